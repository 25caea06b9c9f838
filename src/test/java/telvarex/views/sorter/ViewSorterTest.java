/*
 * Checks a column sorter on a three-column table of int rows. The first sort orders by column 0,
 * then column 1, then column 2. A click on a column makes it lead, and a second click on the same
 * column reverses that column only, while ties are still broken ascending by the other columns in
 * order.
 */
package telvarex.views.sorter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

class ViewSorterTest {

	/**
	 * Row data in the order the table shows it.
	 */
	private static Object[] rows(TableViewer viewer) {
		return List.of(viewer.getTable().getItems()).stream().map(TableItem::getData).toArray();
	}

	@SuppressWarnings("rawtypes")
	@Test
	void clickedColumnLeadsAndTheOthersBreakTiesInOrder() {
		Shell shell = new Shell(Display.getDefault());
		TableViewer viewer = new TableViewer(shell);
		List<Comparator> comparators = new ArrayList<Comparator>();
		for (int c = 0; c < 3; c++) {
			new TableColumn(viewer.getTable(), SWT.NONE);
			final int column = c;
			// Comparator c compares two rows by their element c, in ascending order.
			comparators.add(Comparator.comparingInt(row -> ((int[]) row)[column]));
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setSorter(new ViewSorter(viewer, viewer.getTable().getColumns(), comparators));
		int[] p = {2, 1, 0}, q = {1, 1, 0}, r = {1, 2, 0}, s = {3, 0, 0}, t = {1, 1, 5};
		viewer.setInput(new Object[] {p, q, r, s, t});
		// Sorted by column 0, then 1, then 2: q(1,1,0), t(1,1,5), r(1,2,0), p(2), s(3).
		assertArrayEquals(new Object[] {q, t, r, p, s}, rows(viewer));

		TableColumn second = viewer.getTable().getColumn(1);
		second.notifyListeners(SWT.Selection, new Event());
		// With column 1 leading: s has 0; q, t and p share 1 and fall back to column 0 (q, t
		// before p) and then column 2 (q's 0 before t's 5); r has 2.
		assertArrayEquals(new Object[] {s, q, t, p, r}, rows(viewer));
		second.notifyListeners(SWT.Selection, new Event());
		// Column 1 is now descending, so r (2) comes first and s (0) last, but q, t, p keep their
		// ascending tie order.
		assertArrayEquals(new Object[] {r, q, t, p, s}, rows(viewer));
		shell.dispose();
	}
}
