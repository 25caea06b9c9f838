package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.Profile;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import telvarex.dialogs.CompareClassifierDialog;
import telvarex.preferences.PathManager;

class CreateClassifiersTest {

	@Test
	void trainsComparesAndSavesClassifiers() throws Throwable {
		start();
		Shell window = openWindow();
		later(() -> {
			Shell dialog = shell("Create Classifiers");
			List<Text> costs = find(dialog, Text.class);
			for (TreeItem item : find(dialog, Tree.class).get(0).getItems()) {
				item.setChecked(item.getText().equals("God Class"));
			}
			costs.get(1).setText("x");
			answer(() -> select(button(dialog, "Ok")));
			assertFalse(dialog.isDisposed());
			costs.get(1).setText("7");
			select(button(dialog, "Ok"));
			assertTrue(dialog.isDisposed());
			later(() -> {
				// The new God Class classifier, trained with the matrix given, beside the current one.
				Shell compare = shell("Compare Classifiers");
				Combo smells = find(compare, Combo.class).get(0);
				assertEquals(Arrays.asList("God Class"), Arrays.asList(smells.getItems()));
				// Before a bad smell is chosen there is no choice to make.
				select(button(compare, "Use previous"));
				smells.select(0);
				select(smells);
				String rules = find(compare, StyledText.class).get(1).getText();
				assertTrue(rules.matches("(?s).*Cost Matrix\\s+0\\s+7\\s+5\\s+0\\s*"), rules);
				select(button(compare, "Cancel"));
			});
		});
		chooseMenu(window, "Create Classifiers");
		check();

		// Cancelling the file dialog that names the profile, after the comparison is accepted,
		// saves nothing.
		DataLoaderManager loader = DataLoaderManager.getInstance();
		int profiles = loader.getProfiles().size();
		int classifiers = loader.getBadSmell("God Class").getClassifiers().size();
		Runnable answerSaved = PluginHarness::pressEnter;
		later(() -> {
			Shell dialog = shell("Create Classifiers");
			for (TreeItem item : find(dialog, Tree.class).get(0).getItems()) {
				item.setChecked(item.getText().equals("God Class"));
			}
			select(button(dialog, "Ok"));
			later(() -> {
				Display.getDefault().timerExec(700, PluginHarness::pressEscape);
				Display.getDefault().timerExec(2000, answerSaved);
				select(button(shell("Compare Classifiers"), "Ok"));
			});
		});
		chooseMenu(window, "Create Classifiers");
		Display.getDefault().timerExec(-1, answerSaved);
		check();
		assertEquals(profiles, loader.getProfiles().size());
		assertEquals(classifiers, loader.getBadSmell("God Class").getClassifiers().size());

		// What the action does after its dialogs; the file dialog that names the profile is left out.
		Profile current = loader.getCurrentProfile();
		List<BadSmell> chosen = Arrays.asList(loader.getBadSmell("God Class"), loader.getBadSmell("Feature Envy"));
		Profile trained = LoadDataAction.loadWekaData(chosen, Arrays.asList(0.0, 1.0, 5.0, 0.0), 10);
		Profile mixed = usePreviousFeatureEnvy(window, current, trained);
		// The previous classifier is the current profile's one for the same smell, whatever its place.
		assertSame(trained.getInstance("God Class").getClassifier(), mixed.getInstance("God Class").getClassifier());
		assertSame(current.getInstance("Feature Envy").getClassifier(), mixed.getInstance("Feature Envy").getClassifier());
		// A previous profile without that smell leaves the new classifier in place.
		Profile lacking = new Profile(current);
		lacking.getInstances().remove(lacking.getInstance("Feature Envy"));
		Profile partial = usePreviousFeatureEnvy(window, lacking, trained);
		assertSame(trained.getInstance("Feature Envy").getClassifier(), partial.getInstance("Feature Envy").getClassifier());
		mixed.setPath(PathManager.getInstance().getProfilesPath() + "trained.xml");
		loader.addClassifiers(trained);
		loader.add(mixed);

		loader.readData();
		Profile read = loader.getProfile("trained.xml");
		assertTrue(read.getInstance("God Class").getPath().getFilename().endsWith("_God Class.xml"));
		assertEquals("Feature Envy.xml", read.getInstance("Feature Envy").getPath().getFilename());
		for (BadSmell bs : chosen) {
			// Beside the empty classifier that every bad smell gets on reading.
			List<BadSmellClassifier> stored = loader.getBadSmell(bs.getName()).getClassifiers().stream()
					.filter(c -> c.getPath().isDefined()).collect(Collectors.toList());
			assertEquals(2, stored.size(), bs.getName());
			for (BadSmellClassifier classifier : stored) {
				assertNotNull(classifier.getClassifier(), classifier.getPath().getFilename());
			}
		}
	}

	/**
	 * Compares the previous profile with the trained one, takes the previous Feature Envy and
	 * accepts.
	 */
	private static Profile usePreviousFeatureEnvy(Shell window, Profile previous, Profile trained) throws Throwable {
		CompareClassifierDialog compare = new CompareClassifierDialog(window, 4096);
		compare.setProfiles(previous, trained);
		later(() -> {
			Shell dialog = shell("Compare Classifiers");
			Combo smells = find(dialog, Combo.class).get(0);
			smells.select(smells.indexOf("Feature Envy"));
			select(smells);
			select(button(dialog, "Use previous"));
			select(button(dialog, "Ok"));
		});
		assertTrue(compare.open());
		check();
		return compare.getProfile();
	}
}
