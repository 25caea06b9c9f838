/*
 * Opens the Preferences dialog from the window menu and checks that its page shows the default
 * paths. The test then points the profile field at another file, confirms, restarts the plug-in
 * and checks that the preference store still holds the new profile.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static telvarex.PluginHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import telvarex.preferences.PreferenceConstants;

class PreferencesTest {

	@Test
	void thePageShowsTheDefaultsAndKeepsAChangeOverARestart() throws Throwable {
		File home = start();
		Shell window = openWindow();
		String base = home.getPath() + "/badSmells/";
		File profile = new File(base + "profiles/mine.xml");
		// A copy of the default profile gives the new profile field a real file to name.
		Files.copy(new File(base + "profiles/default.xml").toPath(), profile.toPath());
		// chooseMenu does not return while the dialog is open, so the checks are scheduled to run
		// inside the dialog's own event loop.
		later(() -> {
			Shell dialog = shell("Preferences");
			// The page's three fields follow the dialog's filter field.
			List<Text> fields = find(dialog, Text.class);
			fields = fields.subList(fields.size() - 3, fields.size());
			// The home path ends with a separator, and the profile and data paths are built on it.
			assertEquals(Arrays.asList(base, base + "profiles/default.xml", base + "data/weka.arff"),
					fields.stream().map(Text::getText).collect(Collectors.toList()));
			fields.get(1).setText(profile.getPath());
			// The default button is the one that stores the fields. check() then rethrows anything
			// the step threw.
			select(dialog.getDefaultButton());
		});
		chooseMenu(window, "Preferences");
		check();

		// After the plug-in stops and starts again, the values can only come from what was stored
		// before the stop.
		restart();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		assertEquals(profile.getPath(), store.getString(PreferenceConstants.P_PROFILE_FILE));
		assertEquals(base, store.getString(PreferenceConstants.P_HOME_PATH));
	}
}
