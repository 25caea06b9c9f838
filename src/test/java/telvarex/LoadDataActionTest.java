/*
 * Trains Weka classifiers directly. The first test builds one classifier per smell from the test
 * definitions and arff file. It checks that each is a CostSensitiveClassifier bound to its smell
 * and cross-validated over 265 instances, and that the confusion matrix's true row sums to the
 * number of rows having the smell. The second test trains twice on TestData.training, with the
 * third cost value set to 5 and then 50, and expects the second classifier to mark more rows.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.TestData.RSC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mellaNia.WekaUtils;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.Profile;

import org.junit.jupiter.api.Test;

import parser.BadSmellReader;

import weka.classifiers.Classifier;
import weka.classifiers.meta.CostSensitiveClassifier;
import weka.core.Instance;
import weka.core.Instances;

class LoadDataActionTest {

	/**
	 * Sum of the confusion matrix row of the rows that are truly "true".
	 */
	private static int trueRow(String confusionMatrix) {
		// Takes the matrix line ending "b = true" and sums the counts before '|'; for example, "
		// 12  30 |   b = true" gives 42.
		String row = Arrays.stream(confusionMatrix.split("\n")).filter(l -> l.endsWith("b = true")).findFirst().get();
		return Arrays.stream(row.substring(0, row.indexOf('|')).trim().split(" +")).mapToInt(Integer::parseInt).sum();
	}

	@Test
	void trainsAndCrossValidatesACostSensitiveClassifierPerSmell() throws Exception {
		List<BadSmell> smells = new ArrayList<BadSmell>();
		for (String name : new String[] {"Data Class", "God Class", "Feature Envy"}) {
			BadSmell smell = BadSmellReader.read(RSC + "definitions/" + name + ".xml");
			// The data path is pointed at the test arff so training reads the known 265 rows.
			smell.setDataPath(RSC + "weka.arff");
			smells.add(smell);
		}
		Profile profile = LoadDataAction.loadWekaData(smells, List.of(0.0, 1.0, 5.0, 0.0), 10);

		Instances data = WekaUtils.loadInstances(RSC + "weka.arff");
		assertEquals(3, profile.size());
		for (int i = 0; i < 3; i++) {
			BadSmellClassifier classifier = profile.getInstance(i).getClassifier();
			BadSmell smell = smells.get(i);
			assertSame(smell, classifier.getBadSmell());
			assertTrue(classifier.getClassifier() instanceof CostSensitiveClassifier);
			assertTrue(classifier.getEvaluation().getSummary().contains("Total Number of Instances              265"));
			// The class was the smell's column: its true rows are the rows that have the smell.
			int withSmell = data.attributeStats(data.attribute(smell.getName()).index()).nominalCounts[1];
			assertEquals(withSmell, trueRow(classifier.getEvaluation().getConfusionMatrix()), smell.getName());
		}
	}

	@Test
	void theCostsShapeTheClassifierThatIsKept() throws Exception {
		Instances data = TestData.training();
		long[] marked = new long[2];
		for (int i = 0; i < 2; i++) {
			Classifier classifier = WekaUtils.createClassifier(data, List.of(0.0, 1.0, i == 0 ? 5.0 : 50.0, 0.0));
			for (Instance row : data) {
				// classifyInstance returns the class index as a double, so any value above 0
				// counts as a marked row.
				if (classifier.classifyInstance(row) > 0) marked[i]++;
			}
		}
		assertTrue(marked[1] > marked[0], Arrays.toString(marked));
	}
}
