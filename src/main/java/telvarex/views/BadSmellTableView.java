/*
 * Shows analysed entities in an editable table. The columns are the qualified name, the
 * stereotype, one column per metric in metricList and one per bad smell of the root's first child.
 * setInvisibleRoot rebuilds every column and reloads the rows. setMetrics only stores the list, so
 * it has to be called before setInvisibleRoot for those metrics to appear. Each column is paired
 * by index with a comparator that ViewSorter uses for sorting. The save action writes the current
 * root and metrics to ARFF or CSV. The column action hides or shows columns by changing their
 * width.
 */
package telvarex.views;

import telvarex.dialogs.ColumnSelectionDialog;
import telvarex.views.editingSupport.BadSmellEditingSupport;
import telvarex.views.editingSupport.StereotypesEditingSupport;
import telvarex.views.providers.TableViewContentProvider;
import telvarex.views.providers.ViewLabelProvider;
import telvarex.views.sorter.ViewSorter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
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
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import mellaNia.WekaConverter;
import mellaNia.WekaUtils;

/**
 * View to present the entities and measures in a Table Viewer.
 */
public class BadSmellTableView extends ViewPart {

	/** Table viewer. */
	private TableViewer viewer;

	/** Action to save the table file. */
	private Action actionSave;

	/** Action to edit columns. */
	private Action actionEditColumns;

	/** Action run when an entry is double-clicked. */
	private Action doubleClickAction;

	/** List of metrics calculated. */
	private List<Metric> metricList = new ArrayList<Metric>();

	/** Invisible root. */
	private PackageEntity invisibleRoot;

	/** view */
	public static final String ID = "telvarex.views.BadSmellTableView"; //$NON-NLS-N$

	/**
	 * Sets the model to show the table.
	 * 
	 * @param newRoot
	 *            The invisible root.
	 * 
	 */
	public void setInvisibleRoot(final PackageEntity newRoot) {
		invisibleRoot = newRoot;
		// updateData uses the viewer, so createPartControl must already have run.
		updateData();
	}

	/**
	 * Set the list of metrics shown in the table view.
	 * 
	 * @param metrics
	 *            The metrics calculated.
	 * 
	 */
	public void setMetrics(final List<Metric> metrics) {
		// The table is not refreshed here; the new list is used only at the next setInvisibleRoot.
		metricList = metrics;
	}

	/**
	 * Updates the data on screen.
	 */
	private void updateData() {
		// Redraw is off while the columns are disposed and recreated, so the table is painted
		// once, at the end.
		viewer.getTable().setRedraw(false);
		// Clearing the input first leaves no rows while the columns change; setting the root
		// afterwards fills the rows against the new columns.
		viewer.setInput(null);
		cleanTable();
		// The columns are recreated at their default widths, so any columns hidden with Edit
		// Columns show again after each update.
		initializeColumns();
		viewer.setInput(invisibleRoot);
		viewer.getTable().setRedraw(true);
	}

	/**
	 * Clean all rows and columns in the table.
	 */
	private void cleanTable() {
		viewer.getTable().removeAll();
		// Index 0 is always disposed because the remaining columns shift down; the loop stops when
		// the count reaches zero.
		while (viewer.getTable().getColumnCount() > 0) {
			viewer.getTable().getColumn(0).dispose();
		}
	}

	/**
	 * Initializes the columns in the table.
	 */
	private void initializeColumns() {
		// Comparator i must belong to column i, because both lists are handed to ViewSorter
		// together. A column added without its comparator would shift every later pairing.
		List<Comparator> comparators = new ArrayList<Comparator>();
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(200);
		column.getColumn().setMoveable(true);
		column.getColumn().setText("Qualified Name");
		column.getColumn().setToolTipText("The qualified name");
		column.setLabelProvider(new ViewLabelProvider());
		viewer.getTable().setSortDirection(SWT.UP);
		comparators.add(new Comparator() {
			public int compare(final Object o1, final Object o2) {
				return ((Entity) o1).getQualifiedName().compareTo(
						((Entity) o2).getQualifiedName());
			}
		});

		column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(100);
		column.getColumn().setMoveable(true);
		column.getColumn().setText("Stereotype");
		column.getColumn().setToolTipText("The entity stereotype");
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((Entity) element).getStereotype().getName();
			}

			@Override
			public Color getBackground(final Object element) {
				return viewer.getTable().getDisplay().getSystemColor(
						SWT.COLOR_WHITE);

			}
		});
		comparators.add(new Comparator() {
			public int compare(final Object o1, final Object o2) {
				return ((Entity) o1).getStereotype().getName().compareTo(
						((Entity) o2).getStereotype().getName());
			}
		});
		// The stereotype cell is edited in place through StereotypesEditingSupport.
		EditingSupport stereotypesEditingSupport = new StereotypesEditingSupport(
				column.getViewer());
		column.setEditingSupport(stereotypesEditingSupport);

		// The metric is captured by its label provider and its comparator, and both look up the
		// measure by the metric's name.
		for (final Metric metric : metricList) {
			column = new TableViewerColumn(viewer, SWT.NONE);
			column.getColumn().setWidth(50);
			column.getColumn().setMoveable(true);
			column.getColumn().setText(metric.getName());
			column.getColumn().setToolTipText(metric.getDescription());
			column.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(final Object element) {
					Measure m = ((Entity) element).getMeasure(metric.getName());
					if (m != null) {
						return Double.toString(m.getValue());
					}
					// An entity without this measure shows "-". A measure of 3 shows as "3.0".
					return "-";
				}

				@Override
				public Color getBackground(final Object element) {
					return viewer.getTable().getDisplay().getSystemColor(
							SWT.COLOR_WHITE);

				}
			});
			
			comparators.add(new Comparator() {
				public int compare(final Object o1, final Object o2) {
					Measure m1 = ((Entity) o1).getMeasure(metric.getName());
					Measure m2 = ((Entity) o2).getMeasure(metric.getName());
					
					// An entity without the measure sorts after one that has it; two without it are
					// equal, so the next keys order them.
					if (m1 == null) {
						return m2 == null ? 0 : 1;
					}
					if (m2 == null) {
						return -1;
					}
					// Values compare numerically, so 2.5 sorts before 10.0, unlike a text
					// comparison.
					return ((Double)m1.getValue()).compareTo(m2.getValue());
				}
			});
		}
		// The smell columns come from the root's first child, so the root needs at least one
		// child. That entity's list sets the smell columns for every row.
		for (final BadSmell bs : invisibleRoot.getChild(0).getBadSmells()) {
			column = new TableViewerColumn(viewer, SWT.NONE);
			column.getColumn().setWidth(50);
			column.getColumn().setMoveable(true);
			column.getColumn().setText(bs.getName());
			column.getColumn().setToolTipText(bs.getName());
			column.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(final Object element) {
					Boolean hasBadSmell = ((Entity) element).hasBadSmell(bs
							.getName());
					// The cell shows "true" or "false". BadSmellEditingSupport edits it for the
					// smell named in that column.
					return Boolean.toString(hasBadSmell);
				}

				@Override
				public Color getBackground(final Object element) {
					// A red cell marks an entity that has this smell.
					if (((Entity) element).hasBadSmell(bs.getName())) {
						return viewer.getTable().getDisplay().getSystemColor(
								SWT.COLOR_RED);
					} else {
						return viewer.getTable().getDisplay().getSystemColor(
								SWT.COLOR_WHITE);
					}
				}
			});
			EditingSupport editingSupport = new BadSmellEditingSupport(column
					.getViewer(), bs.getName());
			column.setEditingSupport(editingSupport);
			
			comparators.add(new Comparator() {
				public int compare(final Object o1, final Object o2) {
					// Boolean.compareTo puts false before true, so in ascending order the entities
					// without the smell come first.
					return ((Entity) o1).hasBadSmell(bs.getName()).compareTo(
							((Entity) o2).hasBadSmell(bs.getName()));
				}
			});
		}
		// The table's column array is in the order the columns were created above, which matches
		// the comparators.
		viewer.setSorter(new ViewSorter(viewer, viewer.getTable().getColumns(), comparators));
		}
	
	/**
	 * Called when creating the viewer. This method creates and setups the view
	 * of the table viewer.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	public void createPartControl(final Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(new TableViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		// The view site is the input until a root is set, and no columns exist before the first
		// update.
		viewer.setInput(getViewSite());

		// Create the help context id for the viewer's control
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(),
				"eclipsePlugin.viewer");
		// contributeToActionBars adds the action fields directly, so makeActions has to run before
		// it.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}

	/**
	 * Sets the context menu.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and refilled by the listener, so items do not
		// pile up.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(final IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu lets the workbench add other contributions to this viewer's context
		// menu.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * Adds contribution to action bars.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Fills the pull-down menu.
	 * 
	 * @param manager
	 *            the menu manager.
	 */
	private void fillLocalPullDown(final IMenuManager manager) {
		manager.add(actionSave);
		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
	}

	/**
	 * Fills the context menu.
	 * 
	 * @param manager
	 *            The manager of the menu.
	 */
	private void fillContextMenu(final IMenuManager manager) {
		manager.add(actionSave);

		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
	}

	/**
	 * Creates the toolbar.
	 * 
	 * @param manager
	 *            The manager of the toolbar.
	 */
	private void fillLocalToolBar(final IToolBarManager manager) {
		manager.add(actionSave);
		manager.add(new Separator());
		manager.add(actionEditColumns);
		manager.add(new Separator());
	}

	/**
	 * Creates the actions.
	 */
	private void makeActions() {
		// A single dialog is reused for every save. The filter chosen in it selects the output
		// format.
		final FileDialog fd = new FileDialog(getSite().getShell(), SWT.SAVE);
		fd.setFilterExtensions(new String[] { "*.arff", "*.csv" });
		actionSave = new Action() {
			public void run() {
				// Nothing is shown before a result is set, so there is nothing to save.
				if (invisibleRoot == null) return;
				String output = fd.open();
				// The index follows the order of setFilterExtensions: 0 is "*.arff" and 1 is
				// "*.csv". Any other index gets a message and nothing is written.
				int type = fd.getFilterIndex();
				if (output != null) {
					try {
						switch (type) {
						case 0:
							// The entities and the current metric list are converted to Weka data
							// and saved as ARFF.
							WekaUtils.saveToARFF(WekaConverter.convertEntities(
											invisibleRoot, metricList), output);
							break;
						case 1:
							// The CSV choice writes the root's text for all children and the
							// metric list, as is.
							String text = invisibleRoot
									.toStringAllChildren(metricList);
							// try-with-resources closes the writer even when writing fails; the
							// IOException is reported by the catch below.
							try (BufferedWriter bw = new BufferedWriter(
									new FileWriter(output))) {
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
					// This point is reached only after a successful write, since the default
					// branch and the error branch both return.
					showMessage("Save all entities in " + output + ".");
				}
			}
		};
		actionSave.setText("Save result as...");
		actionSave.setToolTipText("Export all the entities to a file.");
		actionSave.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor(
						ISharedImages.IMG_ETOOL_SAVE_EDIT));

		final ColumnSelectionDialog columnSelection = new ColumnSelectionDialog(
				getSite().getShell(), 4096);
		actionEditColumns = new Action() {
			public void run() {
				// The smell columns come from the result, so there are none to choose before it.
				if (invisibleRoot == null) return;
				// A column counts as shown when its width is non-zero. Hidden columns keep their
				// place, so index i still lines up with the dialog's list of metrics and smells.
				List<Boolean> columnEnabled = new ArrayList<Boolean>();
				for (TableColumn tc : viewer.getTable().getColumns()) {
					columnEnabled.add(tc.getWidth() != 0);
				}
				columnSelection.setColumns(metricList,
						invisibleRoot.getChild(0).getBadSmells(), columnEnabled);
				// When the dialog gives null, every width stays as it was.
				columnEnabled = columnSelection.open();
				int index = 0;
				if (columnEnabled != null) {
					for (TableColumn tc : viewer.getTable().getColumns()) {
						if (!columnEnabled.get(index)) {
							// Width 0 hides the column. Turning resizing off keeps the user from
							// dragging it back open.
							tc.setWidth(0);
							tc.setResizable(false);
						}
						// A column shown again comes back at width 50, whatever its width was
						// before it was hidden.
						if (columnEnabled.get(index) && tc.getWidth() == 0) {
							tc.setWidth(50);
							tc.setResizable(true);
						}
						index++;
					}
				}
				// The table is repainted so the new widths take effect.
				viewer.getTable().redraw();
			}
		};
		actionEditColumns.setText("Edit Columns");
		actionEditColumns.setToolTipText("Select columns to view.");
		actionEditColumns.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor(
						ISharedImages.IMG_OBJS_INFO_TSK));

		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				// Only the first element of the selection is reported.
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				showMessage("Double-click detected on " + obj.toString());
			}
		};
	}

	/**
	 * Attaches the double click action.
	 */
	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(final DoubleClickEvent event) {
				// The listener only forwards to the action built in makeActions, which has to
				// exist by then.
				doubleClickAction.run();
			}
		});
	}

	/**
	 * Shows message to inform the result.
	 * 
	 * @param message
	 *            The message to show.
	 */
	private void showMessage(final String message) {
		// The dialog is parented to the viewer's shell, so it opens over this view.
		MessageDialog.openInformation(viewer.getControl().getShell(),
				"Bad Smells", message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		// Focus goes to the table control itself.
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
