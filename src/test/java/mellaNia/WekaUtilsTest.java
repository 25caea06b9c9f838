/*
 * Checks the Weka file helpers in a temporary folder. Converting CSV to ARFF and back gives the
 * same text, readHeader gives the attribute names or null for a path it cannot read, and
 * createClassifier builds its cost matrix from a list of exactly four costs.
 */
package mellaNia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telvarex.TestData;

import weka.classifiers.meta.CostSensitiveClassifier;
import weka.core.Instances;

class WekaUtilsTest {

	@TempDir
	File dir;

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	void convertsCsvToArffAndBack() throws Exception {
		// The exact text comparison at the end needs 96 to come back without a decimal part and
		// 104.5 to keep its fraction.
		String csv = "entity,LOC,smell\nBook,96,true\nLoan,104.5,false\n";
		Files.writeString(new File(path("in.csv")).toPath(), csv);
		WekaUtils.convertCSVToARFF(path("in.csv"), path("data.arff"));

		assertEquals(List.of("entity", "LOC", "smell"), WekaUtils.readHeader(path("data.arff")).getAttributes()
				.stream().map(a -> a.name()).toList());
		Instances data = WekaUtils.loadInstances(path("data.arff"));
		assertEquals(2, data.numInstances());
		// Column 1 is LOC and row 1 is Loan.
		assertEquals(104.5, data.instance(1).value(1));

		WekaUtils.convertARFFToCSV(path("data.arff"), path("back.csv"));
		assertEquals(csv, Files.readString(new File(path("back.csv")).toPath()));
	}

	@Test
	void readHeaderGivesNullForAFileItCannotRead() {
		assertNull(WekaUtils.readHeader(path("missing.arff")));
	}

	@Test
	void createClassifierReadsFourCostsInRowOrder() throws Exception {
		Instances data = TestData.training();
		// The four costs fill the 2x2 cost matrix row by row: 0.0 at (0,0), 1.0 at (0,1), 5.0 at
		// (1,0), 0.0 at (1,1).
		CostSensitiveClassifier classifier = (CostSensitiveClassifier) WekaUtils.createClassifier(data,
				List.of(0.0, 1.0, 5.0, 0.0));
		assertEquals(5.0, classifier.getCostMatrix().getElement(1, 0));
		assertEquals(1.0, classifier.getCostMatrix().getElement(0, 1));
		// Three costs cannot fill the matrix, so createClassifier returns null instead of
		// throwing.
		assertNull(WekaUtils.createClassifier(data, List.of(0.0, 1.0, 5.0)));
	}
}
