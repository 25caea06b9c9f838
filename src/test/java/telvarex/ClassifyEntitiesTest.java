package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;

import models.entities.Entity;
import models.entities.PackageEntity;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.Test;

import telvarex.views.BadSmellTableView;
import telvarex.views.BadSmellTreeView;

class ClassifyEntitiesTest {

	@Test
	void classifiesTheSampleReportIntoBothViews() throws Throwable {
		start();
		Shell window = openWindow();
		later(() -> {
			Shell dialog = shell("Classify Entities");
			find(dialog, Text.class).get(0).setText(new File("src/test/resources/refactorit-sample.xml").getAbsolutePath());
			select(button(dialog, "Ok"));
		});
		chooseMenu(window, "Classify Entities");
		check();

		assertTrue(Workbench.getInstance().getActivePage().findViewReference(BadSmellTreeView.ID) != null);
		assertTrue(Workbench.getInstance().getActivePage().findViewReference(BadSmellTableView.ID) != null);
		PackageEntity root = ClassifierManager.getInstance().getRoot();
		assertEquals(5, find(window, Tree.class).get(0).getItemCount());
		assertEquals(root.getAllChildren().size(), find(window, Table.class).get(0).getItemCount());
		for (String smell : new String[] {"Data Class", "God Class", "Feature Envy"}) {
			long marked = root.getAllChildren().stream().filter(e -> e.hasBadSmell(smell)).count();
			assertTrue(marked > 0 && marked < root.getAllChildren().size(), smell);
		}
		Entity book = root.findChildWithQualifiedName("org.library.model.Book");
		assertTrue(book.hasBadSmell("Data Class"));
	}
}
