/*
 * Runs Classify Entities twice on the sample RefactorIt report. The first run checks that both
 * views open and that the tree has five top items. It also checks that the table has one row per
 * entity, that each of three smells marks some but not all entities, and that Book is a Data
 * Class. The second run uses a profile without Feature Envy, selects Feature Envy in the dialog
 * without ticking it, and expects no entity to carry any Feature Envy result.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;

import models.entities.Entity;
import models.entities.PackageEntity;
import models.serializables.Profile;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.Test;

import telvarex.preferences.PathManager;
import telvarex.views.BadSmellTableView;
import telvarex.views.BadSmellTreeView;

class ClassifyEntitiesTest {

	@Test
	void classifiesTheSampleReportIntoBothViews() throws Throwable {
		start();
		Shell window = openWindow();
		later(() -> {
			Shell dialog = shell("Classify Entities");
			// The first Text takes the report's path.
			find(dialog, Text.class).get(0).setText(new File("src/test/resources/refactorit-sample.xml").getAbsolutePath());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Classify Entities");
		check();

		assertTrue(Workbench.getInstance().getActivePage().findViewReference(BadSmellTreeView.ID) != null);
		assertTrue(Workbench.getInstance().getActivePage().findViewReference(BadSmellTableView.ID) != null);
		PackageEntity root = ClassifierManager.getInstance().getRoot();
		// The window's first tree shows the classification's top level, and the sample report
		// yields five items.
		assertEquals(5, find(window, Tree.class).get(0).getItemCount());
		assertEquals(root.getAllChildren().size(), find(window, Table.class).get(0).getItemCount());
		// The count must lie strictly between zero and all entities: each smell marks some
		// entities and spares others.
		for (String smell : new String[] {"Data Class", "God Class", "Feature Envy"}) {
			long marked = root.getAllChildren().stream().filter(e -> e.hasBadSmell(smell)).count();
			assertTrue(marked > 0 && marked < root.getAllChildren().size(), smell);
		}
		Entity book = root.findChildWithQualifiedName("org.library.model.Book");
		assertTrue(book.hasBadSmell("Data Class"));

		// Merely viewing a smell that the profile lacks, unticked, leaves it out.
		Profile lacking = new Profile(DataLoaderManager.getInstance().getCurrentProfile());
		lacking.getInstances().remove(lacking.getInstance("Feature Envy"));
		lacking.setPath(PathManager.getInstance().getProfilesPath() + "lacking.xml");
		DataLoaderManager.getInstance().add(lacking);
		later(() -> {
			Shell dialog = shell("Classify Entities");
			Combo combo = find(dialog, Combo.class).get(0);
			// The first combo chooses the profile by file name, and select fires its listener.
			combo.select(combo.indexOf("lacking.xml"));
			select(combo);
			Tree smells = find(dialog, Tree.class).get(0);
			for (TreeItem item : smells.getItems()) {
				if (item.getText().equals("Feature Envy")) {
					smells.setSelection(item);
					select(smells, item, 0);
				}
			}
			find(dialog, Text.class).get(0).setText(new File("src/test/resources/refactorit-sample.xml").getAbsolutePath());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Classify Entities");
		check();
		// hasBadSmell returns a Boolean, and null means the smell was not evaluated for that
		// entity, rather than false.
		assertTrue(ClassifierManager.getInstance().getRoot().getAllChildren().stream().allMatch(e -> e.hasBadSmell("Feature Envy") == null));
	}
}
