package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
		PackageEntity root = ClassifierManager.getInstance().getClasification(report, DataLoaderManager.getInstance().getCurrentProfile());
		assertEquals("util", root.findChildWithQualifiedName("org.library.util.IsbnValidator").getStereotype().getName());
		later(() -> {
			Shell dialog = shell("Edit Stereotypes");
			List categories = find(dialog, List.class).get(0);
			categories.setSelection(categories.indexOf("core"));
			select(categories);
			find(dialog, Text.class).get(1).setText("isbn");
			select(button(dialog, "Add type"));
			assertTrue(Arrays.asList(find(dialog, List.class).get(1).getItems()).contains("isbn"));
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Edit Stereotypes");
		check();

		assertTrue(Files.readAllLines(Paths.get(PathManager.getInstance().getStereotypesFile())).contains("isbn,core"));
		root = ClassifierManager.getInstance().getClasification(report, DataLoaderManager.getInstance().getCurrentProfile());
		assertEquals("core", root.findChildWithQualifiedName("org.library.util.IsbnValidator").getStereotype().getName());
	}
}
