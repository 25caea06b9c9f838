/*
 * Checks the plug-in's first start in an empty home folder. The bundled files must be copied under
 * badSmells, and the loader must then hold the three smells, one default profile and a classifier
 * for each smell. start() sets user.home to a new temporary folder before starting the plug-in, so
 * no earlier run's files can make the checks pass.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.start;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import models.serializables.BadSmell;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.junit.jupiter.api.Test;

class PluginStartTest {

	private static final List<String> SMELLS = Arrays.asList("Data Class", "God Class", "Feature Envy");

	@Test
	void firstStartFillsTheHomeFolderAndLoadsIt() throws Exception {
		// start() returns the new home folder, and every expected file sits under its badSmells
		// folder.
		File base = new File(start(), "badSmells");
		// These files are shared by all smells. The loop below checks the four files that each
		// smell gets, named after the smell.
		for (String file : new String[] {"stereotypes.csv", "data/weka.arff", "profiles/default.xml"}) {
			assertTrue(new File(base, file).isFile(), file);
		}
		for (String smell : SMELLS) {
			for (String file : new String[] {"definitions/" + smell + ".xml", "descriptions/" + smell + ".html",
					"profiles/classifiers/" + smell + ".xml", "profiles/classifiers/" + smell + ".model"}) {
				assertTrue(new File(base, file).isFile(), file);
			}
		}

		DataLoaderManager loader = DataLoaderManager.getInstance();
		// Both sides are sets, so the order of getBadSmells() is not checked. A smell listed twice
		// would collapse into one entry and still pass.
		assertEquals(new TreeSet<String>(SMELLS), loader.getBadSmells().stream().map(BadSmell::getName).collect(Collectors.toSet()));
		for (BadSmell bs : loader.getBadSmells()) {
			// The class index names the smell's own column; the filter drops the two string
			// columns before it and the other smells' columns.
			List<String> attributes = bs.getDataFile().getAttributes().stream().map(a -> a.name()).collect(Collectors.toList());
			assertEquals("weka.arff", bs.getDataFile().getPath().getFilename());
			// The class index must land on the column named after the smell itself.
			assertEquals(bs.getName(), attributes.get(bs.getClassIndex()));
			// The expected filter for one smell holds columns 0 and 1 plus the columns of the two
			// other smells. For Data Class, that is {0, 1, index of God Class, index of Feature
			// Envy}.
			Set<Integer> filtered = new TreeSet<Integer>(Arrays.asList(0, 1));
			for (String other : SMELLS) {
				if (!other.equals(bs.getName())) filtered.add(attributes.indexOf(other));
			}
			// The filter is compared as a set, so its order and any repeats are not checked. A
			// smell column missing from the file would add -1 to the expected set and fail here.
			assertEquals(filtered, new TreeSet<Integer>(bs.getFilterColumns()), bs.getName());
			assertNotNull(bs.getDescription(), bs.getName());
			// The classifier file is looked up by the smell's name plus ".xml", and the model
			// inside it must be loaded, not null.
			assertNotNull(bs.getClassifier(bs.getName() + ".xml").getClassifier(), bs.getName());
		}

		assertEquals(Arrays.asList("default.xml"), loader.getProfiles().stream().map(p -> p.getPath().getFilename()).collect(Collectors.toList()));
		Profile current = loader.getCurrentProfile();
		assertEquals("default.xml", current.getPath().getFilename());
		// Three instances means one per smell. Each must be active, and its classifier must be one
		// the loader holds for that smell.
		assertEquals(3, current.size());
		for (ClassifierInstance instance : current.getInstances()) {
			assertTrue(instance.getActive());
			assertTrue(loader.getBadSmell(instance.getBadSmellName()).getClassifiers().contains(instance.getClassifier()));
		}
	}
}
