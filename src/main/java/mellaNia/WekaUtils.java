package mellaNia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.serializables.DataFile;

import weka.classifiers.Classifier;
import weka.classifiers.CostMatrix;
import weka.classifiers.meta.CostSensitiveClassifier;
import weka.classifiers.trees.J48;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.converters.ArffLoader;
import weka.core.converters.ArffSaver;
import weka.core.converters.CSVLoader;
import weka.core.converters.CSVSaver;
import weka.core.converters.ConverterUtils;

public class WekaUtils {

	/**
	 * Converts a CSV file to ARFF format.
	 */
	public static void convertCSVToARFF(String inputCSV, String outputARFF) throws Exception {
		CSVLoader loader = new CSVLoader();
		File fileCSV = new File(inputCSV);
		if (fileCSV != null) {
			loader.setSource(fileCSV);
			Instances data = loader.getDataSet();
			saveToARFF(data, outputARFF);
		}
	}

	/**
	 * Saves an Instances object to ARFF format.
	 */
	public static void saveToARFF(Instances instances, String outputARFF) throws IOException {
		ArffSaver saver = new ArffSaver();
		saver.setInstances(instances);
		File fileARFF = new File(outputARFF);
		if (fileARFF != null) {
			saver.setFile(fileARFF);
			saver.writeBatch();
		}
	}

	/**
	 * Converts an ARFF file to a CSV format file
	 */
	public static void convertARFFToCSV(String inputARFF, String outputCSV) throws IOException {
		ArffLoader loader = new ArffLoader();
		loader.setSource(new File(inputARFF));
		Instances data = loader.getDataSet();
		CSVSaver saver = new CSVSaver();
		saver.setInstances(data);
		saver.setFile(new File(outputCSV));
		saver.setDestination(new File(outputCSV));
		saver.writeBatch();
	}

	/**
	 * Creates a classifier using the given instances and costs.
	 * <p>
	 * If execution failed, returns <code>null</code>.
	 */
	public static Classifier createClassifier(Instances instances, List<Double> costs) {
		try {
			// J48 flags: -O keeps the tree uncollapsed, -U skips pruning, -M 2 sets two instances
			// per leaf at minimum, -A applies Laplace smoothing at leaves.
			String[] options = new String[] { "-O", "-U", "-M", "2", "-A" };
			J48 tree = new J48();
			tree.setOptions(options);

			CostSensitiveClassifier classifier = new CostSensitiveClassifier();
			classifier.setClassifier(tree);

			// costs is read in row-major order: with [0, 1, 5, 0], cell (0,1) costs 1 and cell
			// (1,0) costs 5. Fewer than four entries throw and end in null.
			CostMatrix costMatrix = new CostMatrix(2);
			costMatrix.setElement(0, 0, costs.get(0));
			costMatrix.setElement(0, 1, costs.get(1));
			costMatrix.setElement(1, 0, costs.get(2));
			costMatrix.setElement(1, 1, costs.get(3));
			classifier.setCostMatrix(costMatrix);
			// The wrapper is trained with its costs, which trains the tree inside it.
			classifier.buildClassifier(instances);

			return classifier;

		} catch (Exception e) {
			// Any failure, in options, training or cost setup, yields null.
			return null;
		}

	}
	
	public static Boolean isArff(String path) {
		return ConverterUtils.DataSource.isArff(path);
	}

	/**
	 * Creates a models.serializables.DataFile object with a list of
	 * the attributes present in the file.
	 * <p>
	 * If the file can't be read, returns <code>null</code>.
	 */
	public static DataFile readHeader(String inputARFF) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		try {
			ConverterUtils.DataSource dataSource = new ConverterUtils.DataSource(inputARFF);
			// getStructure reads only the header, so no data rows are loaded.
			Instances instances = dataSource.getStructure();
			for (int i = 0; i < instances.numAttributes(); i++)
				attributes.add(instances.attribute(i));
		} catch (Exception e) {
			return null;
		}

		return new DataFile(inputARFF, attributes);
	}

	public static Instances loadInstances(String inputARFF) {
		Instances data = null;
		try {
			ConverterUtils.DataSource dataSource = new ConverterUtils.DataSource(inputARFF);
			data = dataSource.getDataSet();
		} catch (Exception e) {
			// On failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}

		return data;
	}

}
