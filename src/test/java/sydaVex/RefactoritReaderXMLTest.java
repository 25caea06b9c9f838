/*
 * Checks what RefactoritReaderXML reads from the sample report. It reads the tree of packages,
 * types, methods and constructors in file order, each entity's measures, and the metric
 * definitions with their description and limits. Measures share these definitions rather than
 * holding copies.
 */
package sydaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import models.Metric;
import models.entities.ClassEntity;
import models.entities.Entity;
import models.entities.MethodEntity;

import org.junit.jupiter.api.Test;

import telvarex.TestData;

class RefactoritReaderXMLTest {

	private static List<String> names(List<Entity> entities) {
		return entities.stream().map(Entity::getName).toList();
	}

	@Test
	void readsPackagesClassesInterfacesMethodsAndConstructors() throws Exception {
		Entity root = TestData.report().getRoot();
		assertEquals(List.of("org.library.model", "org.library.service", "org.library.view", "org.library.util",
				"org.library.test"), names(root.getChildren()));
		Entity model = root.getChild(0);
		assertEquals(List.of("Book", "Member", "Loan", "Reservation", "Author", "Searchable"),
				names(model.getChildren()));
		// Searchable, the sixth type of the package, is held as a ClassEntity like the classes.
		assertTrue(model.getChild(5) instanceof ClassEntity);
		Entity loanService = root.getChild(1).getChild(1);
		assertEquals(List.of("LoanService(LibraryManager)", "computeFine(Loan, Member, Date)", "findLoans(Member)"),
				names(loanService.getChildren()));
		// The constructor is a MethodEntity and is named with its parameter types, like the
		// methods.
		assertTrue(loanService.getChild(0) instanceof MethodEntity);
	}

	@Test
	void readsMeasuresAndMetricDefinitionsWithTheirLimits() throws Exception {
		RefactoritReaderXML reader = TestData.report();
		Entity model = reader.getRoot().getChild(0);
		Entity book = model.getChild(0);
		// Packages carry measures of their own: three for org.library.model, NOT among them.
		assertEquals(3, model.getMeasures().size());
		assertEquals(6.0, model.getMeasure("NOT").getValue());
		assertEquals(9, book.getMeasures().size());
		assertEquals(96.0, book.getMeasure("LOC").getValue());
		// Book's second member has an NP of 1.
		assertEquals(1.0, book.getChild(1).getMeasure("NP").getValue());

		List<Metric> metrics = reader.getMetrics();
		// The report defines 14 metrics in all.
		assertEquals(14, metrics.size());
		Metric complexity = metrics.stream().filter(m -> m.getName().equals("V(G)")).findFirst().get();
		assertEquals("Cyclomatic Complexity", complexity.getDescription());
		assertEquals(1.0, complexity.getMinValue());
		assertEquals(10.0, complexity.getMaxValue());
		// assertSame shows that the measure refers to the very Metric object in the list, so the
		// limits are shared, not copied.
		assertSame(complexity, book.getChild(0).getMeasure("V(G)").getMetric());
		// As toMetric first builds it, before its description is set.
		assertEquals("V(G),,0.0,0.0", new Metric("V(G)").toString());
	}
}
