/*
 * Writes bad smells, classifiers and profiles to XML in a temporary folder and reads them back to
 * see which values survive and how. Paths in another folder come back as bare file names. Filter
 * columns come back in a different order. A classifier's model is written to its own file and
 * predicts as before. Evaluation texts keep their tabs and line breaks but lose a carriage return.
 */
package parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mellaNia.WekaUtils;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierEvaluation;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telvarex.TestData;

import weka.core.Instance;
import weka.core.Instances;

class RoundTripTest {

	@TempDir
	File dir;

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	void badSmell() throws Exception {
		BadSmell smell = new BadSmell("Long Method");
		smell.setPath(path("Long Method.xml"));
		smell.setDescriptionPath("/elsewhere/descriptions/Long Method.html");
		smell.setEntityType(BadSmell.EntityType.METHOD);
		smell.setDataPath("/elsewhere/data/methods.arff");
		smell.setClassIndex(7);
		// Written in the order 0, 9, 1 and read back as 9, 1, 0, so this round trip does not keep
		// the list's order.
		smell.setFilterColumns(new ArrayList<Integer>(List.of(0, 9, 1)));
		BadSmellWriter.write(smell);

		BadSmell read = BadSmellReader.read(path("Long Method.xml"));
		assertEquals("Long Method", read.getName());
		// A path under another folder is read back as the file name only.
		assertEquals("Long Method.html", read.getDescriptionPath().getAbsolute());
		assertEquals(BadSmell.EntityType.METHOD, read.getEntityType());
		assertEquals("methods.arff", read.getDataPath().getAbsolute());
		assertEquals(7, read.getClassIndex());
		assertEquals(List.of(9, 1, 0), read.getFilterColumns());

		// An empty filter list is written and read back as an empty list, not null.
		smell.setFilterColumns(new ArrayList<Integer>());
		BadSmellWriter.write(smell);
		assertEquals(List.of(), BadSmellReader.read(path("Long Method.xml")).getFilterColumns());
	}

	@Test
	void classifier() throws Exception {
		Instances data = TestData.training();
		BadSmellClassifier classifier = new BadSmellClassifier(new BadSmell("Data Class"));
		// Costs 0, 1, 5, 0 in row order put 5.0 at row 1, column 0 of the cost matrix.
		classifier.setClassifier(WekaUtils.createClassifier(data, List.of(0.0, 1.0, 5.0, 0.0)));
		// The texts start and end with line breaks and hold tabs and one carriage return.
		// AbstractReader.getText restores tabs and line breaks from the words the file stores for
		// them.
		classifier.setEvaluation(new ClassifierEvaluation("\nCorrect\t263\n", "TP\tFP\r\n1.0\t0.1", "a b\n"));
		classifier.setPath(path("Data Class.xml"));
		classifier.setModelPath(path("Data Class.model"));
		ClassifierWriter.write(classifier);

		BadSmellClassifier read = ClassifierReader.read(path("Data Class.xml"));
		assertEquals("Data Class", read.getBadSmellName());
		assertEquals(path("Data Class.model"), read.getModelPath().getAbsolute());
		// The model read back must predict exactly like the one written, row by row over the
		// training data.
		for (Instance row : data) {
			assertEquals(classifier.getClassifier().classifyInstance(row), read.getClassifier().classifyInstance(row));
		}
		assertEquals("\nCorrect\t263\n", read.getEvaluation().getSummary());
		// The carriage return before the line break does not come back.
		assertEquals("TP\tFP\n1.0\t0.1", read.getEvaluation().getClassDetails());
		assertEquals("a b\n", read.getEvaluation().getConfusionMatrix());
	}

	@Test
	void profile() throws Exception {
		Profile profile = new Profile();
		profile.setPath(path("mine.xml"));
		// The file says it is ISO-8859-1, whatever the platform's own encoding.
		for (String name : new String[] {"God Class", "Feature Envy", "Envidia de características"}) {
			BadSmellClassifier classifier = new BadSmellClassifier(name);
			classifier.setPath(path(name + ".xml"));
			// Only God Class is active, so the flags read back must differ per instance.
			profile.addInstance(new ClassifierInstance(classifier, name.equals("God Class")));
		}
		ProfileWriter.write(profile);

		Profile read = ProfileReader.read(path("mine.xml"));
		assertEquals(3, read.size());
		for (int i = 0; i < 3; i++) {
			ClassifierInstance written = profile.getInstance(i);
			// Each instance keeps its position, smell name, path and active flag.
			assertEquals(written.getBadSmellName(), read.getInstance(i).getBadSmellName());
			assertEquals(written.getPath().getAbsolute(), read.getInstance(i).getPath().getAbsolute());
			assertEquals(written.getActive(), read.getInstance(i).getActive());
		}
		// Read instances name their bad smell but have no classifier loaded yet.
		assertSame(read.getInstance(1), read.getInstance("Feature Envy"));
		// writeClassifiers runs on instances whose classifiers are not loaded. The test only
		// requires that the call does not throw.
		ProfileWriter.writeClassifiers(read);
	}
}
