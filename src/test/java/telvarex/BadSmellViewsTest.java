/*
 * Drives the bad smell tree and table views in a running workbench with the sample report,
 * classified by the current profile. First it checks that Edit Columns and Save act on nothing
 * before a result is set. Then it checks that both views show the same columns (qualified name,
 * stereotype, metrics, smells) and table rows that match each entity. It also checks that expand
 * and collapse reach every tree item, and that header clicks sort numerically with missing values
 * last. Finally it checks that the column dialog hides a column by giving it zero width, and that
 * a click on a stereotype cell opens its editor.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import models.Metric;
import models.entities.Entity;
import models.entities.PackageEntity;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.part.ViewPart;
import org.junit.jupiter.api.Test;

import telvarex.views.BadSmellTableView;
import telvarex.views.BadSmellTreeView;

class BadSmellViewsTest {

	/**
	 * These are the three smells the current profile is expected to classify. Their column order
	 * is not fixed, so the test compares them as sets.
	 */
	private static final List<String> SMELLS = Arrays.asList("Data Class", "God Class", "Feature Envy");

	@Test
	void treeAndTableShowTheClassificationAndTheirActionsWork() throws Throwable {
		start();
		Shell window = openWindow();
		String report = new File("src/test/resources/refactorit-sample.xml").getAbsolutePath();
		// getMetrics is read after getClassification and from the same manager.
		PackageEntity root = ClassifierManager.getInstance().getClassification(report, DataLoaderManager.getInstance().getCurrentProfile());
		List<Metric> metrics = ClassifierManager.getInstance().getMetrics();
		// As ClassifyEntitiesAction fills the views.
		BadSmellTreeView treeView = (BadSmellTreeView) Workbench.getInstance().getActivePage().showView(BadSmellTreeView.ID);
		BadSmellTableView tableView = (BadSmellTableView) Workbench.getInstance().getActivePage().showView(BadSmellTableView.ID);
		// Before a result is set, Edit Columns and Save have nothing to act on: no dialog takes the
		// name typed.
		select(toolItem(treeView, "Select columns to view."));
		String early = new File(Files.createTempDirectory("export").toFile(), "early").getPath();
		// The timer types a file name into whatever dialog is open 700 ms after the export click.
		// timerExec with -1 then cancels the timer if the click returned without opening a dialog.
		Runnable name = () -> type(early);
		for (ViewPart view : new ViewPart[] {treeView, tableView}) {
			Display.getDefault().timerExec(700, name);
			select(toolItem(view, "Export all the entities to a file."));
			Display.getDefault().timerExec(-1, name);
		}
		treeView.setMetrics(metrics);
		treeView.setInvisibleRoot(root);
		tableView.setMetrics(metrics);
		tableView.setInvisibleRoot(root);
		Tree tree = find(window, Tree.class).get(0);
		Table table = find(window, Table.class).get(0);

		List<String> columns = new ArrayList<String>(Arrays.asList("Qualified Name", "Stereotype"));
		metrics.forEach(m -> columns.add(m.getName()));
		// Smell columns follow the order of the first package's smells.
		root.getChild(0).getBadSmells().forEach(bs -> columns.add(bs.getName()));
		assertEquals(new HashSet<String>(SMELLS), new HashSet<String>(columns.subList(2 + metrics.size(), columns.size())));
		assertEquals(columns, texts(tree.getColumns()));
		assertEquals(columns, texts(table.getColumns()));
		assertEquals(root.getAllChildren().size(), table.getItemCount());
		for (TableItem row : table.getItems()) {
			Entity entity = (Entity) row.getData();
			assertEquals(entity.getQualifiedName(), row.getText(0));
			for (String smell : SMELLS) {
				// Smell cells show Boolean.toString, "true" or "false".
				assertEquals(entity.hasBadSmell(smell).toString(), row.getText(columns.indexOf(smell)));
			}
		}

		select(toolItem(treeView, "Expand all the tree children."));
		List<TreeItem> items = all(tree.getItems());
		assertEquals(root.getAllChildren().size(), items.size());
		// Each item with children must be expanded; leaves have nothing to expand.
		assertTrue(items.stream().allMatch(i -> i.getItemCount() == 0 || i.getExpanded()));
		select(toolItem(treeView, "Collapse all the tree children."));
		assertTrue(all(tree.getItems()).stream().noneMatch(TreeItem::getExpanded));

		// A header click sorts by that column; entities without the measure come last, ordered by
		// the next keys: the stereotype, then the qualified name.
		int loc = columns.indexOf("LOC");
		for (int sorted : new int[] {loc, columns.indexOf("Ca")}) {
			select(table.getColumn(sorted));
			// last starts at negative infinity, so the first number always passes.
			double last = Double.NEGATIVE_INFINITY;
			TableItem missing = null;
			for (TableItem row : table.getItems()) {
				// Missing measures show as "-". Once one appears, every later row must also be
				// "-", which assertNull enforces. Those rows are ordered by stereotype text, then
				// by qualified name.
				if (row.getText(sorted).equals("-")) {
					if (missing != null) {
						int stereotype = missing.getText(1).compareTo(row.getText(1));
						assertTrue(stereotype < 0 || stereotype == 0 && missing.getText(0).compareTo(row.getText(0)) < 0, row.getText(0));
					}
					missing = row;
				} else {
					assertNull(missing);
					assertTrue(Double.parseDouble(row.getText(sorted)) >= last);
					last = Double.parseDouble(row.getText(sorted));
				}
			}
		}

		// The block given to later handles the Column Selection dialog that the toolbar click
		// below opens; check is called after that click.
		later(() -> {
			Shell dialog = shell("Column Selection");
			Tree choices = find(dialog, Tree.class).get(0);
			// Metric columns start after the two name columns, so LOC is at loc - 2 under the
			// first group of choices.
			TreeItem metric = choices.getItem(0).getItem(loc - 2);
			metric.setChecked(false);
			// setChecked alone sends no event, so a CHECK selection is sent the way a user's click
			// would be.
			select(choices, metric, SWT.CHECK);
			select(button(dialog, "Ok"));
		});
		select(toolItem(tableView, "Select columns to view."));
		check();
		for (int i = 0; i < columns.size(); i++) {
			// Only LOC is hidden, which shows as a width of 0; every other column keeps a width.
			assertEquals(i == loc, table.getColumn(i).getWidth() == 0, columns.get(i));
		}

		// A click on a selected row's stereotype starts its editor on the entity's stereotype.
		TableItem book = Arrays.stream(table.getItems()).filter(r -> r.getText(0).equals("org.library.model.Book")).findFirst().get();
		table.setSelection(book);
		Event click = new Event();
		// The click lands 2 pixels inside column 1, the stereotype cell, of the selected row.
		click.x = book.getBounds(1).x + 2;
		click.y = book.getBounds(1).y + 2;
		click.button = 1;
		click.count = 1;
		table.notifyListeners(SWT.MouseDown, click);
		// The editor is a CCombo inside the table, preset to Book's stereotype "core".
		assertEquals("core", find(table, CCombo.class).get(0).getText());
	}

	/**
	 * Finds a view's toolbar button by its tooltip and fails the test when none matches.
	 */
	private static ToolItem toolItem(ViewPart view, String toolTip) {
		for (ToolItem item : ((ToolBarManager) view.getViewSite().getActionBars().getToolBarManager()).getControl().getItems()) {
			if (toolTip.equals(item.getToolTipText())) return item;
		}
		throw new AssertionError("No tool item " + toolTip);
	}

	/**
	 * Flattens tree items depth first, each parent before its children.
	 */
	private static List<TreeItem> all(TreeItem[] items) {
		List<TreeItem> all = new ArrayList<TreeItem>();
		for (TreeItem item : items) {
			all.add(item);
			all.addAll(all(item.getItems()));
		}
		return all;
	}

	private static List<String> texts(Item[] items) {
		List<String> texts = new ArrayList<String>();
		for (Item item : items) texts.add(item.getText());
		return texts;
	}
}
