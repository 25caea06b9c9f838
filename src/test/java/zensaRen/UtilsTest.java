/*
 * Tests the text-file helpers and the lookup of entities by qualified name. Files are written into
 * a fresh temporary folder for each test. The lookups run over the sample report and over small
 * trees built by hand, with packages nested or named flat with dots.
 */
package zensaRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import models.entities.ClassEntity;
import models.entities.MethodEntity;
import models.entities.PackageEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telvarex.TestData;

class UtilsTest {

	@TempDir
	File dir;

	/**
	 * Writes the text to a file in the test's folder and returns the file's path.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	@Test
	void preprocessKeepsTheSecondFieldOfEachLine() throws Exception {
		// Each line is split on the tab. The second line starts with a tab, so its empty first
		// field is skipped and "p.C.go()" is kept.
		String input = write("jd.txt", "Feature Envy\tp.A.run()\tp.B\n\tp.C.go()\t\n");
		assertEquals(List.of("p.A.run()", "p.C.go()"), Utils.preprocessJdeodorantFile(input, "\t"));
	}

	@Test
	void mergeFlagsTheRowsMatchedInOrderAndSkipsRepeatedEntries() throws Exception {
		String input = write("in.csv", "entity,LOC,\n\"p.A\",1,\n\"p.B\",2,\n\"p.C\",3,\n");
		String output = new File(dir, "out.csv").getPath();
		// Each line keeps its own line break, and the new column its separator, as in the export.
		new Utils().mergeBadSmell(input, output, List.of("p.A", "p.A", "p.C"), ",", "Feature Envy");
		// The header gains the smell's name. p.A is flagged 1 only once despite appearing twice in
		// the list, p.B is not listed and gets 0, and p.C gets 1.
		assertEquals("entity,LOC,Feature Envy,\n\"p.A\",1,1,\n\"p.B\",2,0,\n\"p.C\",3,1,\n",
				Files.readString(new File(output).toPath()));
	}

	@Test
	void findsByQualifiedNameUnderFlatPackages() throws Exception {
		PackageEntity root = TestData.report().getRoot();
		// One name each for a package, a class, and a method with its parameters.
		String[] names = {"org.library.util", "org.library.model.Book",
				"org.library.service.LoanService.computeFine(Loan, Member, Date)"};
		for (String name : names) {
			assertEquals(name, root.findChildWithQualifiedName(name).getQualifiedName());
		}
		// Bookshelf starts with Book, but a prefix is not a match.
		assertNull(root.findChildWithQualifiedName("org.library.model.Bookshelf"));
		assertNull(root.findChildWithQualifiedName("org.library.model.Nothing"));
	}

	@Test
	void findsByQualifiedNameUnderNestedPackages() {
		// The root has an empty name, so qualified names start at org.
		PackageEntity root = new PackageEntity("", null);
		PackageEntity library = new PackageEntity("library", new PackageEntity("org", root));
		MethodEntity title = new MethodEntity("getTitle()", new ClassEntity("Book", library));
		// The method's qualified name joins the name of each level with dots.
		assertSame(title, root.findChildWithQualifiedName("org.library.Book.getTitle()"));
		assertSame(library, root.findChildWithQualifiedName("org.library"));
		// A missing class under an existing package gives null.
		assertNull(root.findChildWithQualifiedName("org.library.Page"));
	}

	@Test
	void findsByQualifiedNamePastSiblingsWhoseNameIsAPrefix() {
		PackageEntity root = new PackageEntity("", null);
		// This sibling's name is a prefix of "org.library.model", and it comes first.
		new PackageEntity("org.library", root);
		PackageEntity model = new PackageEntity("org.library.model", root);
		new ClassEntity("Loan", model);
		ClassEntity service = new ClassEntity("LoanService", model);
		assertSame(model, root.findChildWithQualifiedName("org.library.model"));
		// The search must continue past the prefix sibling, and past Loan under model, to reach
		// LoanService.
		assertSame(service, root.findChildWithQualifiedName("org.library.model.LoanService"));
	}
}
