/*
 * Checks the CSV text that toStringAllChildren writes for the sample report. It must have a header
 * plus one line per entity, each line must have as many fields as the header, and Book's
 * stereotype, measures and smell values must sit under the right headings.
 */
package models.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import models.serializables.BadSmell;

import org.junit.jupiter.api.Test;

import sydaVex.RefactoritReaderXML;

import telvarex.TestData;

class CsvExportTest {

	/**
	 * The fields of a CSV line; commas inside the quoted entity name do not separate.
	 */
	private static List<String> fields(String line) {
		// The lookahead splits only at commas followed by an even number of quotes, that is,
		// commas outside quoted text. The limit of -1 keeps trailing empty fields, so a missing
		// last value still counts as a field.
		return Arrays.asList(line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1));
	}

	@Test
	void everyRowLinesUpWithTheHeader() throws Exception {
		RefactoritReaderXML report = TestData.report();
		PackageEntity root = report.getRoot();
		BadSmell dataClass = new BadSmell("Data Class");
		BadSmell godClass = new BadSmell("God Class");
		for (Entity e : root.getAllChildren()) {
			e.setBadSmell(dataClass, e.getName().equals("Book"));
			e.setBadSmell(godClass, false);
		}

		String[] lines = root.toStringAllChildren(report.getMetrics()).split("\n");
		// There is one line more than there are entities, because the first line is the header.
		assertEquals(root.getAllChildren().size() + 1, lines.length);
		List<String> header = fields(lines[0]);
		for (String line : lines) {
			assertEquals(header.size(), fields(line).size(), line);
		}
		String bookLine = Arrays.stream(lines).filter(l -> l.startsWith("\"org.library.model.Book\",")).findFirst().get();
		List<String> book = fields(bookLine);
		assertEquals("core", book.get(header.indexOf("stereotype")));
		assertEquals("96.0", book.get(header.indexOf("LOC")));
		// Book has no NP measure, so its NP field is empty rather than zero.
		assertEquals("", book.get(header.indexOf("NP")));
		assertEquals("true", book.get(header.indexOf("Data Class")));
		assertEquals("false", book.get(header.indexOf("God Class")));
	}
}
