/*
 * Checks that a home folder stored in the preferences without a trailing separator is filled with
 * the plug-in's files at start, and that the loader then reads the default profile from it.
 */
package telvarex.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.Test;

import telvarex.DataLoaderManager;

class PathManagerTest {

	@Test
	void aHomeChosenWithBrowseAndEmptyIsFilledAtStart() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		// The directory chooser gives the folder with no separator at its end.
		File chosen = Files.createTempDirectory("chosen").toFile();
		// The preference file is written where the plug-in's settings are read from, before the
		// plug-in starts.
		File settings = new File(home, "workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings");
		settings.mkdirs();
		Files.writeString(new File(settings, "telvarex.prefs").toPath(), "homeFilePath=" + chosen.getPath() + "\n");
		Workbench.start();

		// The file must lie inside the chosen folder, so a separator must be added between the
		// stored path and "profiles".
		assertTrue(new File(chosen, "profiles/classifiers/God Class.model").isFile());
		// Three instances means the default profile was read from the new folder.
		assertEquals(3, DataLoaderManager.getInstance().getCurrentProfile().size());
	}
}
