/*
 * Shows a tree of entities as a table with one row per element and columns for qualified name,
 * stereotype, each metric value and each bad smell flag. A caller first sets the metric list with
 * setMetrics, then sets the root with setInvisibleRoot, which disposes every column, rebuilds them
 * from that list and from the smells of the root's first child, and refills the viewer. Save, Edit
 * Columns and Expand/Collapse actions are built once and shared by the pull-down menu, context
 * menu and toolbar. Save writes ARFF or CSV, and Edit Columns hides columns by giving them zero
 * width.
 */
package telvarex.views;

import telvarex.dialogs.ColumnSelectionDialog;
import telvarex.resources.ResourceManager;
import telvarex.views.editingSupport.BadSmellEditingSupport;
import telvarex.views.editingSupport.StereotypesEditingSupport;
import telvarex.views.providers.TreeViewContentProvider;
import telvarex.views.providers.ViewLabelProvider;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.Measure;
import models.Metric;
import models.entities.Entity;
import models.entities.PackageEntity;
import models.serializables.BadSmell;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import mellaNia.WekaConverter;
import mellaNia.WekaUtils;

public class BadSmellTreeView extends ViewPart {
	public static final String ID = "telvarex.views.BadSmellTreeView";
	private TreeViewer viewer;
	private Action actionSave;
	private Action actionEditColumns;
	private Action doubleClickAction;
	private Action actionExpandAll;
	/**
	 * Drives both the metric columns and both export formats; it starts empty, so no metric
	 * columns appear until setMetrics runs before the next rebuild.
	 */
	private List<Metric> metricList = new ArrayList<>();
	/**
	 * Null until setInvisibleRoot is called; Save and Edit Columns return early while it is null.
	 */
	private PackageEntity invisibleRoot;

	/**
	 * Rebuilds at once, so createPartControl must already have created the viewer, and the new
	 * root must have a child at index 0 for the smell columns.
	 */
	public void setInvisibleRoot(PackageEntity newRoot) {
		this.invisibleRoot = newRoot;
		updateData();
	}	
	
	/**
	 * Stores the caller's list without redrawing; the new metrics only show up in columns on the
	 * next setInvisibleRoot.
	 */
	public void setMetrics(List<Metric> metrics) {
		this.metricList = metrics;
	}
	
	private void updateData() {
		viewer.getTree().setRedraw(false);
		// Input is cleared before the columns are disposed, so the viewer holds no rows tied to
		// columns that are about to go away.
		viewer.setInput(null);
		cleanTree();
		initializeColumns();
		viewer.setInput(invisibleRoot);
		viewer.getTree().setRedraw(true);
	}
	
	private void cleanTree() {
		viewer.getTree().removeAll();
		// Column 0 is disposed repeatedly because each disposal shifts the rest down; the loop
		// stops when the count reaches 0.
		while (viewer.getTree().getColumnCount() > 0) {
			viewer.getTree().getColumn(0).dispose();
		}
	}
	
	// columns: qualified name, stereotype, one per metric and one per bad smell
	private void initializeColumns() {
		TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(200);
		column.getColumn().setMoveable(true);
		column.getColumn().setText("Qualified Name");
		column.getColumn().setToolTipText("The qualified name");
		column.setLabelProvider(new ViewLabelProvider());

		column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(100);
		column.getColumn().setMoveable(true);
		column.getColumn().setText("Stereotype");
		column.getColumn().setToolTipText("The entity stereotype");
		// Background stays white here, unlike smell cells, which turn red.
		column.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((Entity)element).getStereotype().getName();
			}

			public Color getBackground(Object element) {
				return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_WHITE);
			}
		});
		EditingSupport stereotypesEditingSupport = new StereotypesEditingSupport(column.getViewer());
		column.setEditingSupport(stereotypesEditingSupport);

		
		// One column per metric, in list order, each 50 wide with the metric description as
		// tooltip.
		for (final Metric metric : metricList) {
			column = new TreeViewerColumn(viewer, SWT.NONE);
			column.getColumn().setWidth(50);
			column.getColumn().setMoveable(true);
			column.getColumn().setText(metric.getName());
			column.getColumn().setToolTipText(metric.getDescription());
			column.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(final Object element) {
					// Measures are looked up by metric name; a missing one shows "-", and a value
					// of 3 shows "3.0" through Double.toString.
					final Measure m = ((Entity)element).getMeasure(metric.getName());
					if (m != null)
						return Double.toString(m.getValue());
					return "-";
				}

				public Color getBackground(Object element) {
					return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_WHITE);
				}
			});
		}
		
		// Smell names come only from the root's first child, so every entity is read against that
		// same set of names.
		for (final BadSmell bs : invisibleRoot.getChild(0).getBadSmells()) {
			column = new TreeViewerColumn(viewer, SWT.NONE);
			column.getColumn().setWidth(50);
			column.getColumn().setMoveable(true);
			column.getColumn().setText(bs.getName());
			column.getColumn().setToolTipText(bs.getName());
			column.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(final Object element) {
					// Each cell reads "true" or "false" for the smell named by this column.
					final Boolean hasBadSmell = ((Entity)element).hasBadSmell(bs.getName());
					return Boolean.toString(hasBadSmell);			
				}
				
				@Override
				public Color getBackground(Object element) {
					if (  ((Entity)element).hasBadSmell(bs.getName()))	
						return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
					return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_WHITE);
				}
			});
			
			// Each editing support gets its column's smell name, so an edit changes only that
			// smell.
			EditingSupport editingSupport = new BadSmellEditingSupport(column.getViewer(), bs.getName());
			column.setEditingSupport(editingSupport);			
		}
		
	}
	
	@Override
	public void createPartControl(Composite parent) {
		// FULL_SELECTION highlights the whole row, not just the first cell.
		viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);
		
		viewer.setContentProvider(new TreeViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		// The view site is only a placeholder input; no columns exist until setInvisibleRoot
		// rebuilds them.
		viewer.setInput(getViewSite());
		
		// Set contribution to the help system (F1)
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "eclipsePlugin.viewer");

		// Actions must exist before the menus and toolbar add them.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and refilled by fillContextMenu.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				BadSmellTreeView.this.fillContextMenu(manager);
			}
		});
		
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the manager lets other workbench contributions add entries to this menu.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(actionSave);
		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
		manager.add(actionExpandAll);
	}

	private void fillContextMenu(IMenuManager manager) {
		manager.add(actionSave);
		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
		manager.add(actionExpandAll);
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(actionSave);
		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
		manager.add(actionExpandAll);
		manager.add(new Separator());
	}

	private void makeActions() {

		// One dialog is created per view and reused by every save.
		final FileDialog fd = new FileDialog(this.getSite().getShell(), SWT.SAVE);
		fd.setFilterExtensions(new String[] {"*.arff", "*.csv"});
		actionSave = new Action() {
			public void run() {
				// Nothing is shown before a result is set, so there is nothing to save.
				if (invisibleRoot == null) return;
				final String output = fd.open();
				// The filter index picks the format in the order given above: 0 is ARFF, 1 is CSV.
				// The chosen file name's extension is not checked, and any other index reaches the
				// default branch.
				final int type = fd.getFilterIndex();
				String text;
				if (output != null) {
					try {
						switch (type) {
						// Save to ARFF file
						case 0:
							WekaUtils.saveToARFF(WekaConverter.convertEntities(invisibleRoot, metricList), output);
							break;
						// Save to CSV file
						case 1:
							text = invisibleRoot.toStringAllChildren(metricList);
							// The writer is closed even if writing fails; its IOException goes to
							// the outer catch.
							try (BufferedWriter bw = new BufferedWriter(new FileWriter(output))) {
								bw.write(text);
							}
							break;
						default:
							showMessage("Not valid extension!");
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						showMessage("failed!!");
						return;
					}
					// Only reached after case 0 or 1 completes; the failure and default paths
					// return first.
					showMessage("Save all entities in " + output + ".");
				}
			}
		};		
		actionSave.setText("Save result as...");
		actionSave.setToolTipText("Export all the entities to a file.");
		actionSave.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_SAVE_EDIT));		

		final ColumnSelectionDialog columnSelection = new ColumnSelectionDialog(getSite().getShell(), 4096);
		actionEditColumns = new Action() {
			public void run() {
				// The smell columns come from the result, so there are none to choose before it.
				if (invisibleRoot == null) return;
				final List<Boolean> columnEnabled = new ArrayList<>();
				// A column counts as visible when its width is nonzero, matching how hiding is
				// done below.
				for (TreeColumn tc : viewer.getTree().getColumns())
					columnEnabled.add(tc.getWidth() != 0);
				columnSelection.setColumns(metricList, invisibleRoot.getChild(0).getBadSmells(), columnEnabled);
				
				final List<Boolean> selection = columnSelection.open();
				if (selection != null) {
					int index = 0;
					// The selection is read by position, so it needs one entry per tree column in
					// creation order: name, stereotype, metrics, then smells.
					for (TreeColumn tc : viewer.getTree().getColumns()) {
						if (!selection.get(index))	{
							tc.setWidth(0);
							tc.setResizable(false);
						}
						// A hidden column comes back at width 50 whatever its first width was, so
						// showing Qualified Name again gives 50, not 200.
						if (selection.get(index) && tc.getWidth() == 0) {
							tc.setWidth(50);
							tc.setResizable(true);
						}
						index++;
					}
				}
				// Repaints even when the dialog was cancelled and nothing changed.
				viewer.getTree().redraw();
			}
		};
		actionEditColumns.setText("Edit Columns");
		actionEditColumns.setToolTipText("Select columns to view.");
		actionEditColumns.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));		
		
		
		actionExpandAll = new Action() {
			public void run() {
				toggleExpand();
			}
		};
		actionExpandAll.setText("Expand All");
		actionExpandAll.setToolTipText("Expand all the tree children.");
		actionExpandAll.setImageDescriptor(ResourceManager.getImageDescriptor(BadSmellTreeView.class, "/rsc/icons/expandall.gif"));		
		
		
		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				// Only the first selected element is reported, through its toString.
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				showMessage("Double-click detected on "+obj.toString());
			}
		};
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}
	
	private void showMessage(String message) {
		// Every message uses the same "Bad Smells" title and is parented to the viewer's shell.
		MessageDialog.openInformation(viewer.getControl().getShell(), "Bad Smells", message);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	@Override
	public void dispose() {
		// Only delegates; the viewer's widgets belong to the parent composite passed to
		// createPartControl.
		super.dispose();
	}
	
	/**
	 * The action's own label holds the toggle state: "Collapse All" means the tree is expanded. On
	 * the first click the label reads "Expand All", so the else branch expands everything and
	 * relabels it.
	 */
	private void toggleExpand() {
		// Redraw is off while every node expands or collapses, and it is turned back on at the end
		// of both branches.
		viewer.getTree().setRedraw(false);
		if (actionExpandAll.getText().equals("Collapse All")) {

			viewer.collapseAll();
			actionExpandAll.setText("Expand All");
			actionExpandAll.setToolTipText("Expand all the tree children.");
			actionExpandAll.setImageDescriptor(ResourceManager.getImageDescriptor(BadSmellTreeView.class, "/rsc/icons/expandall.gif"));			
		} else {
			viewer.expandAll();
			actionExpandAll.setText("Collapse All");
			actionExpandAll.setToolTipText("Collapse all the tree children.");
			actionExpandAll.setImageDescriptor(ResourceManager.getImageDescriptor(BadSmellTreeView.class, "/rsc/icons/collapseall.gif"));			
		}
		viewer.getTree().setRedraw(true);
	}

}
