/*
 * Sorts table rows by several keys in priority order, one comparator per column. compare tries the
 * keys in list order, and the first non-zero result decides, negated when that key is descending.
 * Clicking a column header flips the direction if that column is already the primary key;
 * otherwise it makes that column the primary key, ascending.
 */
package telvarex.views.sorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public class ViewSorter extends ViewerSorter {
	
	private class SortInfo {
		private Comparator comparator;
		private boolean descending;
		
		public SortInfo(Comparator comparator, boolean descending) {
			this.comparator = comparator;
			this.descending = descending;
		}
	}
	
	private TableViewer viewer;
	private List<SortInfo> infos;
	
	@SuppressWarnings("unchecked")
	public ViewSorter(TableViewer viewer, TableColumn[] columns, List<Comparator> comparators) {
		this.viewer = viewer;
		infos = new ArrayList<SortInfo>(columns.length);
		for (int i =0; i < columns.length; i++) {
			// Comparator i serves column i, so comparators needs at least as many entries as there
			// are columns. Every key starts ascending.
			infos.add(new SortInfo(comparators.get(i), false));
			createSelectionListener(columns[i], infos.get(i));			
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int compare(Viewer viewer, Object element1, Object element2) {
		for (SortInfo info : infos) {
			int result = info.comparator.compare(element1, element2);
			if (result != 0) {
				if (info.descending) {
					return -result;
				} else {
					return result;
				}
			}
		} 
		return 0;
	}
	
	private void createSelectionListener(TableColumn column, SortInfo info) {
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				sortUsing(info);
			}
		});
	}
	
	protected void sortUsing(SortInfo info) {
		if (info == infos.get(0)) {
			info.descending = !info.descending;
		} else {
			for (int i = 0; i < infos.size(); i++) {
				if (info == infos.get(i)) {
					SortInfo aux = infos.get(0);
					// The clicked key swaps places with the current primary key, and the keys in
					// between stay where they are. For example, order A, B, C becomes C, B, A
					// after clicking C.
					infos.set(0, infos.get(i));
					infos.set(i, aux);
					info.descending = false;
					break;
				}	
			}
		}
		// Refreshing makes the viewer sort again with the new key order.
		viewer.refresh();		
	}
}
