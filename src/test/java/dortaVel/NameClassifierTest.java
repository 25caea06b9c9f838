/*
 * Checks name-based stereotypes. A classifier built from the stereotypes file picks the pattern
 * that matches furthest right in a name and gives an empty stereotype when nothing matches. In the
 * sample report, entities without a stereotype of their own take their parent's.
 */
package dortaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;

import models.entities.PackageEntity;

import org.junit.jupiter.api.Test;

import telvarex.TestData;

class NameClassifierTest {

	@Test
	void rightmostPatternWinsAndNoMatchGivesAnEmptyStereotype() throws Exception {
		NameClassifier classifier = new NameClassifier(
				new ClassifierCreator(new FileInputStream(TestData.RSC + "stereotypes.csv")).getStereotypes());
		// "service" matches at 4, "test" at 11.
		assertEquals("test", classifier.classify("LoanServiceTest").getName());
		// No pattern matches "Book", so the name is the empty string, which Stereotype.isDefined
		// reports as not defined.
		assertEquals("", classifier.classify("Book").getName());
	}

	@Test
	void entitiesWithoutAStereotypeTakeTheirParents() throws Exception {
		PackageEntity root = TestData.report().getRoot();
		assertEquals("core", stereotype(root, "org.library.model.Book"));
		// The method getTitle() gets "core" from its class Book.
		assertEquals("core", stereotype(root, "org.library.model.Book.getTitle()"));
		assertEquals("exception", stereotype(root, "org.library.service.LoanException"));
	}

	private static String stereotype(PackageEntity root, String name) {
		return root.findChildWithQualifiedName(name).getStereotype().getName();
	}
}
