/*
 * A modal dialog that shows a check-box tree with one group for metrics and one for bad smells.
 * Each item is tied to a position in a caller-supplied list of flags. Ok writes the check states
 * back into that list; Cancel or closing the window leaves it unchanged. Call setColumns before
 * open, with a flags list of at least 2 + metrics + bad smells entries.
 */
package telvarex.dialogs;

import java.util.List;

import models.Metric;
import models.serializables.BadSmell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ColumnSelectionDialog extends Dialog{

	/**
	 * The caller's own list, changed in place by saveResult and returned by open, so the caller
	 * sees the same object it passed in.
	 */
	private List<Boolean> enabled;
	private List<Metric> metrics;
	private List<BadSmell> badSmells;
	private TreeItem trtmMetrics;
	private TreeItem trtmBadSmells;
	
	public ColumnSelectionDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public ColumnSelectionDialog(Shell parent) {
		this(parent, SWT.NONE);
	}
	
	public void setColumns(List<Metric> metrics,List<BadSmell> badSmells,List<Boolean> enabled){
		this.enabled = enabled;
		this.metrics = metrics;
		this.badSmells = badSmells;
	}
	
	public List<Boolean> open() {
		Shell parent = getParent();
		Shell shlColumnSelection = new Shell(parent,SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shlColumnSelection.setSize(300, 400);
		shlColumnSelection.setMinimumSize(new Point(200, 400));
		shlColumnSelection.setText("Column Selection");
		shlColumnSelection.setLayout(new FormLayout());

		Button btnCancel = new Button(shlColumnSelection, SWT.NONE);
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.left = new FormAttachment(100, -89);
		fd_btnCancel.bottom = new FormAttachment(100, -10);
		fd_btnCancel.right = new FormAttachment(100, -10);
		btnCancel.setLayoutData(fd_btnCancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlColumnSelection.close();
			}
		});
		btnCancel.setText("Cancel");
		
		Button btnOk = new Button(shlColumnSelection, SWT.NONE);
		FormData fd_btnOk = new FormData();
		fd_btnOk.left = new FormAttachment(100, -174);
		fd_btnOk.bottom = new FormAttachment(100, -10);
		fd_btnOk.right = new FormAttachment(100, -95);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveResult();
				shlColumnSelection.close();
			}
		});
		btnOk.setText("Ok");
		
		Composite composite = new Composite(shlColumnSelection, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(btnCancel, -6);
		fd_composite.left = new FormAttachment(0, 10);
		fd_composite.right = new FormAttachment(100, -10);
		fd_composite.top = new FormAttachment(1, 7);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Tree tree = new Tree(composite, SWT.BORDER | SWT.CHECK | 1);

		// Toggling a check box applies the same state to all of the item's descendants, so
		// checking a group row checks every column in it.
		tree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TreeItem it = (TreeItem) event.item;
				// Plain selection clicks are ignored; only check-box toggles change children.
				if (event.detail == SWT.CHECK) 
					checkItems(it,it.getChecked());
			}
		});
		
		trtmMetrics = new TreeItem(tree, SWT.NONE);
		trtmMetrics.setText("Metrics");
		trtmMetrics.setExpanded(true);
		
		trtmBadSmells = new TreeItem(tree, SWT.NONE);
		trtmBadSmells.setText("BadSmells");
		trtmBadSmells.setExpanded(true);

		// The first two columns are not offered for selection.
		int columnIndex = 2;
		for (Metric metric : metrics) {
			TreeItem item = new TreeItem(trtmMetrics, SWT.CHECK);
			item.setText(metric.getName()+": "+metric.getDescription());
			// Items are read and written in the same order, starting at index 2, so metric k maps
			// to flag 2 + k and bad smell j maps to flag 2 + metrics.size() + j.
			item.setChecked(enabled.get(columnIndex));
			columnIndex++;
		}

		for (BadSmell bs : badSmells) {
			TreeItem item = new TreeItem(trtmBadSmells, SWT.CHECK);
			item.setText(bs.getName());
			item.setChecked(enabled.get(columnIndex));
			columnIndex++;
		}
		shlColumnSelection.open();
		Display display = parent.getDisplay();
		// Blocks until Ok, Cancel or the window frame disposes the shell.
		while (!shlColumnSelection.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return enabled;
	}

	/**
	 * Also clears the grayed state, so a partly marked row becomes a plain check or blank.
	 */
	private void checkItems(TreeItem item,boolean checked) {
		item.setGrayed(false);
		item.setChecked(checked);
		TreeItem[] items = item.getItems();
		for (int i=0; i<items.length; i++) {
			checkItems(items[i],checked);
		}
	}
	
	/**
	 * The group rows' own check marks are not stored. Example: with 3 metrics and 2 smells, the
	 * metric items write flags 2 to 4 and the smell items write flags 5 and 6.
	 */
	private void saveResult(){
		int index = 2;
		for (TreeItem it:trtmMetrics.getItems()){
			enabled.set(index, it.getChecked());
			index++;
		}
		for (TreeItem it:trtmBadSmells.getItems()){
			enabled.set(index, it.getChecked());
			index++;
		}
	}
}
