/*
 * Exercises the Edit Bad Smells dialog. It adds Shotgun Surgery with a description file, an entity
 * type, a data file, a class column and four unticked attribute rows. It checks that a new smell
 * or a rename that takes a name already in use is refused, and that a declined removal keeps the
 * smell. Between dialog sessions it checks the files written under the home directory, that the
 * new smell trains at once and reads back with the same settings, and that
 * DataLoaderManager.remove deletes the definition. Last, it keeps Data Class unchanged, renames
 * Feature Envy, and confirms that Classify Entities still shows Data Class's earlier rules.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import models.serializables.BadSmell;
import models.serializables.Profile;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import telvarex.preferences.PathManager;

class EditBadSmellsTest {

	@Test
	void addsRefusesADuplicateAndDeletesADefinition() throws Throwable {
		// start returns the home directory under which the badSmells files are checked.
		File home = start();
		Shell window = openWindow();
		// The description lies outside the home directory; a copy is later expected under
		// badSmells/descriptions.
		File description = new File(Files.createTempDirectory("outside").toFile(), "Shotgun.html");
		Files.writeString(description.toPath(), "<p>One change, many classes.</p>");
		later(() -> {
			Shell dialog = shell("Edit Bad Smells");
			select(button(dialog, "Add Bad Smell"));
			List<Text> texts = find(dialog, Text.class);
			texts.get(0).setText("Shotgun Surgery");
			texts.get(1).setText(description.getPath());
			Combo type = find(dialog, Combo.class).get(0);
			type.select(type.indexOf("CLASS"));
			Combo arff = find(dialog, Combo.class).get(1);
			// Choosing the arff file and firing select fills the attribute tree used below.
			arff.select(arff.indexOf("weka.arff"));
			select(arff);
			find(dialog, Spinner.class).get(0).setSelection(18);
			Tree attributes = find(dialog, Tree.class).get(1);
			// Rows 0, 1, 17 and 19 are unticked; they read back as filter columns in descending
			// order.
			for (int row : new int[] {0, 1, 17, 19}) {
				attributes.getItem(row).setChecked(false);
			}
			select(button(dialog, "Apply"));

			// A name in use is refused with a message, and the editor stays open.
			select(button(dialog, "Add Bad Smell"));
			texts.get(0).setText("Data Class");
			answer(() -> select(button(dialog, "Apply")));
			// Apply staying enabled shows the editor remained open after the refusal.
			assertTrue(button(dialog, "Apply").isEnabled());
			select(button(dialog, "Cancel"));
			// So is an edit onto another bad smell's name, which leaves the edited one as it was.
			Tree smells = find(dialog, Tree.class).get(0);
			selectSmell(smells, "God Class");
			select(button(dialog, "Edit Bad Smell"));
			texts.get(0).setText("Data Class");
			answer(() -> select(button(dialog, "Apply")));
			select(button(dialog, "Cancel"));
			// Neither refusal changed the list, so it still holds four smells.
			assertEquals(4, smells.getItemCount());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Edit Bad Smells");
		check();

		// God Class's definition keeps its own file name, so the refused rename wrote nothing over
		// it.
		assertTrue(new File(home, "badSmells/definitions/God Class.xml").isFile());
		// The new bad smell trains in the same session.
		Profile trained = LoadDataAction.loadWekaData(List.of(DataLoaderManager.getInstance().getBadSmell("Shotgun Surgery")), List.of(0.0, 1.0, 5.0, 0.0), 10);
		assertNotNull(trained.getInstance(0).getClassifier().getClassifier());
		assertTrue(new File(home, "badSmells/definitions/Shotgun Surgery.xml").isFile());
		assertTrue(new File(home, "badSmells/descriptions/Shotgun.html").isFile());
		// readData reloads from disk, so the checks after it test what was saved rather than what
		// is held in memory.
		DataLoaderManager.getInstance().readData();
		BadSmell read = DataLoaderManager.getInstance().getBadSmell("Shotgun Surgery");
		assertEquals("<p>One change, many classes.</p>", read.getDescription());
		assertEquals(BadSmell.EntityType.CLASS, read.getEntityType());
		assertEquals("weka.arff", read.getDataFile().getPath().getFilename());
		assertEquals(18, read.getClassIndex());
		assertEquals(Arrays.asList(19, 17, 1, 0), read.getFilterColumns());

		later(() -> {
			Shell dialog = shell("Edit Bad Smells");
			Tree smells = find(dialog, Tree.class).get(0);
			selectSmell(smells, "Shotgun Surgery");
			// Enter answers No, which keeps it. Yes, which keyboard events don't reach under Xvfb,
			// goes on to DataLoaderManager.remove below.
			answer(() -> select(button(dialog, "Remove Bad Smell")));
			// The declined removal leaves the count at four.
			assertEquals(4, smells.getItemCount());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Edit Bad Smells");
		check();
		// Removal is done directly because the Yes answer cannot be given from the keyboard here.
		DataLoaderManager.getInstance().remove(DataLoaderManager.getInstance().getBadSmell("Shotgun Surgery"));
		assertFalse(new File(PathManager.getInstance().getDefinitionsPath() + "Shotgun Surgery.xml").exists());
		assertNull(DataLoaderManager.getInstance().getBadSmell("Shotgun Surgery"));

		// A deleted bad smell's classifiers and profile entries are left out at the next start.
		DataLoaderManager.getInstance().remove(DataLoaderManager.getInstance().getBadSmell("God Class"));
		DataLoaderManager.getInstance().readData();
		assertEquals(2, DataLoaderManager.getInstance().getCurrentProfile().size());

		// In the same session, an edit that keeps the name keeps its trained classifiers, and a
		// rename drops the loaded profiles' entries of the old name, so Classify Entities opens.
		String rules = DataLoaderManager.getInstance().getCurrentProfile().getInstance("Data Class").getClassifier().getRules();
		later(() -> {
			Shell dialog = shell("Edit Bad Smells");
			Tree smells = find(dialog, Tree.class).get(0);
			selectSmell(smells, "Data Class");
			select(button(dialog, "Edit Bad Smell"));
			// Applying with no changes keeps the name, so the trained classifier must survive.
			select(button(dialog, "Apply"));
			selectSmell(smells, "Feature Envy");
			select(button(dialog, "Edit Bad Smell"));
			// Renaming Feature Envy to Envy drops the loaded profiles' entries under the old name.
			find(dialog, Text.class).get(0).setText("Envy");
			select(button(dialog, "Apply"));
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Edit Bad Smells");
		check();
		later(() -> {
			Shell dialog = shell("Classify Entities");
			selectSmell(find(dialog, Tree.class).get(0), "Data Class");
			assertEquals(rules, find(dialog, StyledText.class).get(0).getText());
			select(button(dialog, "Cancel"));
		});
		chooseMenu(window, "Classify Entities");
		check();
	}

	/**
	 * Selects every item whose text equals the name and fires select so the dialog reacts; if
	 * there is no match, it does nothing.
	 */
	private static void selectSmell(Tree smells, String name) {
		for (TreeItem item : smells.getItems()) {
			if (item.getText().equals(name)) {
				smells.setSelection(item);
				select(smells, item, 0);
			}
		}
	}
}
