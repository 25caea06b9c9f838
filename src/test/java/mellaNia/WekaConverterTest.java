/*
 * Checks how the sample report's entities are turned into Weka data and classified for bad smells.
 * The helper smell reads a smell definition and attaches the header of the shared ARFF file, and
 * has looks an entity up by qualified name. One test runs the three bundled classifiers with their
 * model files and checks entities that are marked and unmarked. One runs a classifier that has no
 * model. One checks the attribute layout that convertEntities produces.
 */
package mellaNia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.TestData.RSC;

import java.util.ArrayList;
import java.util.List;

import models.Metric;
import models.entities.Entity;
import models.entities.PackageEntity;
import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;

import org.junit.jupiter.api.Test;

import parser.BadSmellReader;
import parser.ClassifierReader;

import sydaVex.RefactoritReaderXML;

import telvarex.TestData;

import weka.core.Instance;
import weka.core.Instances;

class WekaConverterTest {

	private static BadSmell smell(String name) throws Exception {
		BadSmell smell = BadSmellReader.read(RSC + "definitions/" + name + ".xml");
		// readHeader returns null for a file it cannot read (see WekaUtilsTest), which would leave
		// the smell with no data file.
		smell.setDataFile(WekaUtils.readHeader(RSC + "weka.arff"));
		return smell;
	}

	private static boolean has(PackageEntity root, String entity, String smell) {
		return root.findChildWithQualifiedName(entity).hasBadSmell(smell);
	}

	@Test
	void bundledClassifiersMarkSomeEntitiesOfTheSample() throws Exception {
		PackageEntity root = TestData.report().getRoot();
		for (String name : new String[] {"Data Class", "God Class", "Feature Envy"}) {
			BadSmellClassifier classifier = ClassifierReader.read(RSC + "classifiers/" + name + ".xml");
			// The model file is set apart from the XML read; both are named after the smell under
			// classifiers/.
			classifier.setModelPath(RSC + "classifiers/" + name + ".model");
			classifier.setBadSmell(smell(name));
			// The three classifications run one after another on the same tree, each adding its
			// own smell.
			WekaConverter.classifyEntities(root, classifier);
		}
		assertTrue(has(root, "org.library.model.Book", "Data Class"));
		assertFalse(has(root, "org.library.model.Loan", "Data Class"));
		assertTrue(has(root, "org.library.service.LibraryManager", "God Class"));
		assertFalse(has(root, "org.library.service.LoanService", "God Class"));
		assertTrue(has(root, "org.library.service.LoanService.computeFine(Loan, Member, Date)", "Feature Envy"));
		assertFalse(has(root, "org.library.service.LoanService.findLoans(Member)", "Feature Envy"));
	}

	@Test
	void withoutAModelNoEntityHasTheSmell() throws Exception {
		PackageEntity root = TestData.report().getRoot();
		// A classifier built from a smell alone has no model path. The loop then checks that no
		// entity has the smell.
		WekaConverter.classifyEntities(root, new BadSmellClassifier(smell("Data Class")));
		for (Entity e : root.getAllChildren()) {
			assertFalse(e.hasBadSmell("Data Class"), e.getQualifiedName());
		}
	}

	@Test
	void entitiesBecomeLocationTypeStereotypeMetricsThenSmells() throws Exception {
		RefactoritReaderXML report = TestData.report();
		PackageEntity root = report.getRoot();
		BadSmell dataClass = new BadSmell("Data Class");
		for (Entity e : root.getAllChildren()) {
			// Only entities named Book get true; the rest get false, so the class column holds
			// both values.
			e.setBadSmell(dataClass, e.getName().equals("Book"));
		}
		Instances data = WekaConverter.convertEntities(root, report.getMetrics());

		// Expected layout: three text columns, then one column per report metric in report order,
		// then the smell as the last column, which is also the class index.
		List<String> expected = new ArrayList<String>(List.of("Location", "Type", "Stereotype"));
		for (Metric m : report.getMetrics()) {
			expected.add(m.getName());
		}
		expected.add("Data Class");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < data.numAttributes(); i++) {
			names.add(data.attribute(i).name());
		}
		assertEquals(expected, names);
		assertEquals(data.numAttributes() - 1, data.classIndex());
		// The class attribute's nominal values are ordered false, then true.
		assertEquals("false", data.classAttribute().value(0));
		assertEquals("true", data.classAttribute().value(1));
		assertEquals(root.getAllChildren().size(), data.numInstances());

		// The test expects the sixth row to be Book. Its type column holds the entity's Class
		// printed by toString.
		Instance book = data.instance(5);
		assertEquals("Book", book.stringValue(0));
		assertEquals("class models.entities.ClassEntity", book.stringValue(1));
		assertEquals("core", book.stringValue(2));
		assertEquals(96.0, book.value(data.attribute("LOC")));
		assertEquals("true", book.stringValue(data.classIndex()));
	}
}
