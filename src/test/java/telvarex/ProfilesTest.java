/*
 * Drives the Classify Entities dialog through its profile actions: switching profiles, saving an
 * untick, refusing to delete the default, setting another profile as default and then deleting the
 * old one. After a restart, the test checks that the profile chosen as default becomes current.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import parser.ProfileReader;
import telvarex.preferences.PathManager;

class ProfilesTest {

	@Test
	void saveDeleteAndSetAsDefaultInTheClassifyEntitiesDialog() throws Throwable {
		start();
		Shell window = openWindow();
		DataLoaderManager loader = DataLoaderManager.getInstance();
		String profiles = PathManager.getInstance().getProfilesPath();
		// Save As needs a file dialog: the other profiles are made as it makes them.
		for (String name : new String[] {"second.xml", "third.xml"}) {
			// Each copy starts from the current profile and differs only in its path.
			Profile profile = new Profile(loader.getCurrentProfile());
			profile.setPath(profiles + name);
			loader.add(profile);
		}
		// This profile lacks the Feature Envy instance, so its tree should show that smell
		// unticked.
		Profile lacking = new Profile(loader.getCurrentProfile());
		lacking.getInstances().remove(lacking.getInstance("Feature Envy"));
		lacking.setPath(profiles + "lacking.xml");
		loader.add(lacking);
		loader.readData();
		// The new default is the one read last, so only the preference can make it current again.
		List<String> order = loader.getProfiles().stream().map(p -> p.getPath().getFilename()).collect(Collectors.toList());
		// The chosen profile is whichever of the two has the higher index. With the order
		// [default, second, third, lacking], that is third.xml, since 2 > 1.
		final String chosen = order.indexOf("second.xml") > order.indexOf("third.xml") ? "second.xml" : "third.xml";

		later(() -> {
			Shell dialog = shell("Classify Entities");
			// The first combo in the dialog is taken to be the profile chooser.
			Combo combo = find(dialog, Combo.class).get(0);
			assertEquals("default.xml", combo.getText());
			Tree smells = find(dialog, Tree.class).get(0);
			// A profile shows its own ticks only.
			combo.select(combo.indexOf("lacking.xml"));
			select(combo);
			for (TreeItem item : smells.getItems()) {
				// Every smell except Feature Envy must be ticked.
				assertEquals(!item.getText().equals("Feature Envy"), item.getChecked());
			}
			combo.select(combo.indexOf("default.xml"));
			select(combo);
			for (TreeItem item : smells.getItems()) {
				if (item.getText().equals("Feature Envy")) {
					// setChecked sends no event, so the untick is reported as a user's would be: a
					// Selection with the item and SWT.CHECK.
					item.setChecked(false);
					select(smells, item, SWT.CHECK);
				}
			}
			// Only Save takes the untick into the stored profile.
			assertTrue(loader.getProfile("default.xml").getInstance("Feature Envy").getActive());
			// answer() fails unless Save opens a message box, and it closes the box with its
			// default button.
			answer(() -> select(button(dialog, "Save profile")));
			// The saved file is read back: only Feature Envy is inactive.
			for (ClassifierInstance instance : ProfileReader.read(profiles + "default.xml").getInstances()) {
				assertEquals(!instance.getBadSmellName().equals("Feature Envy"), instance.getActive());
			}
			// The default profile is refused.
			answer(() -> select(button(dialog, "Delete profile")));
			// The refusal must leave the file on disk.
			assertTrue(new File(profiles + "default.xml").exists());

			combo.select(combo.indexOf(chosen));
			select(combo);
			// Once chosen is the default, default.xml is no longer protected, so the next delete
			// removes it from the combo.
			answer(() -> select(button(dialog, "Set this profile as default")));
			combo.select(combo.indexOf("default.xml"));
			select(combo);
			answer(() -> select(button(dialog, "Delete profile")));
			assertEquals(-1, combo.indexOf("default.xml"));
			// Cancel closes the dialog, letting chooseMenu return.
			select(button(dialog, "Cancel"));
		});
		chooseMenu(window, "Classify Entities");
		check();

		assertFalse(new File(profiles + "default.xml").exists());
		assertNull(loader.getProfile("default.xml"));

		// After the restart, only the stored default preference can make chosen the current
		// profile.
		restart();
		DataLoaderManager.getInstance().readData();
		assertEquals(chosen, DataLoaderManager.getInstance().getCurrentProfile().getPath().getFilename());
	}
}
