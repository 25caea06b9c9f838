/*
 * Checks that an edited stereotype list drives the next classification. It first classifies the
 * sample report and expects IsbnValidator's stereotype to be util. In Edit Stereotypes it then
 * adds the type isbn under core, has a category named helper refused because helper is already a
 * type, and deletes the exception category. After Ok, the stereotypes file must hold "isbn,core"
 * and "helper,util", and a new classification must give IsbnValidator the stereotype core.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import models.entities.PackageEntity;

import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import telvarex.preferences.PathManager;

class EditStereotypesTest {

	@Test
	void anAddedTypeIsSavedAndUsedByTheNextClassification() throws Throwable {
		start();
		Shell window = openWindow();
		String report = new File("src/test/resources/refactorit-sample.xml").getAbsolutePath();
		PackageEntity root = ClassifierManager.getInstance().getClassification(report, DataLoaderManager.getInstance().getCurrentProfile());
		assertEquals("util", root.findChildWithQualifiedName("org.library.util.IsbnValidator").getStereotype().getName());
		later(() -> {
			Shell dialog = shell("Edit Stereotypes");
			// The first list holds categories and the second holds the selected category's types;
			// the first Text names a new category and the second a new type.
			List categories = find(dialog, List.class).get(0);
			List types = find(dialog, List.class).get(1);
			Text newType = find(dialog, Text.class).get(1);
			// With nothing selected, the deletes do nothing.
			categories.deselectAll();
			select(button(dialog, "Delete category"));
			categories.setSelection(categories.indexOf("core"));
			select(categories);
			select(button(dialog, "Delete type"));
			// An empty type, as a warning leaves the field, is not added.
			newType.setText("");
			select(button(dialog, "Add type"));
			assertEquals(-1, types.indexOf(""));
			newType.setText("isbn");
			select(button(dialog, "Add type"));
			assertTrue(Arrays.asList(types.getItems()).contains("isbn"));
			// A category may not take the name of a type, which would move that type.
			find(dialog, Text.class).get(0).setText("helper");
			// The warning's OK is queued before the button that opens it, because the warning
			// blocks until answered.
			later(() -> select(button(shell("Warning"), "OK")));
			select(button(dialog, "Add category"));
			assertEquals(-1, categories.indexOf("helper"));
			// After a category is deleted, a new type waits until a category is picked.
			categories.setSelection(categories.indexOf("exception"));
			select(categories);
			select(button(dialog, "Delete category"));
			// The type field stays disabled until another category is picked.
			assertFalse(newType.isEnabled());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Edit Stereotypes");
		check();

		// The stereotypes file stores one "type,category" pair per line.
		java.util.List<String> lines = Files.readAllLines(Paths.get(PathManager.getInstance().getStereotypesFile()));
		assertTrue(lines.contains("isbn,core") && lines.contains("helper,util"), lines.toString());
		// Classifying again reads the edited file, and the result changes to core.
		root = ClassifierManager.getInstance().getClassification(report, DataLoaderManager.getInstance().getCurrentProfile());
		assertEquals("core", root.findChildWithQualifiedName("org.library.util.IsbnValidator").getStereotype().getName());
	}
}
