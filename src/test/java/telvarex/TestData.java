package telvarex;

import java.io.FileInputStream;
import java.io.InputStream;

import mellaNia.WekaUtils;

import sydaVex.RefactoritReaderXML;

import weka.core.Instances;

import dortaVel.ClassifierCreator;
import dortaVel.NameClassifier;

/**
 * The data the tests share: the sample report, read as ClassifierManager reads it, and the bundled
 * training data made ready for J48.
 */
public class TestData {

	public static final String RSC = "src/main/resources/rsc/";

	public static RefactoritReaderXML report() throws Exception {
		try (InputStream stereotypes = new FileInputStream(RSC + "stereotypes.csv");
				InputStream report = new FileInputStream("src/test/resources/refactorit-sample.xml")) {
			ClassifierCreator creator = new ClassifierCreator(stereotypes);
			RefactoritReaderXML reader = new RefactoritReaderXML(new NameClassifier(creator.getStereotypes()));
			reader.read(report);
			return reader;
		}
	}

	/**
	 * The bundled weka.arff with Data Class as the class and only the metrics beside it.
	 */
	public static Instances training() {
		Instances data = WekaUtils.loadInstances(RSC + "weka.arff");
		data.setClassIndex(17);
		for (int i : new int[] {19, 18, 2, 1, 0}) {
			data.deleteAttributeAt(i);
		}
		return data;
	}
}
