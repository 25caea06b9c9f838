/*
 * Stand-in for the Eclipse workbench: the window's page, a tab area where the plug-in's declared
 * views open, each with its tool bar and its pull-down menu.
 */
package org.eclipse.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.w3c.dom.Element;

public class WorkbenchPage implements IWorkbenchPage {

	private Workbench workbench;
	private Shell shell;
	private CTabFolder folder;
	private Map<String, ViewSite> views = new HashMap<String, ViewSite>();

	WorkbenchPage(Workbench workbench, Shell shell) {
		this.workbench = workbench;
		this.shell = shell;
		shell.setLayout(new FillLayout());
		folder = new CTabFolder(shell, SWT.BORDER);
	}

	public IViewReference findViewReference(String viewId) {
		return views.get(viewId);
	}

	public IViewPart showView(String viewId) throws PartInitException {
		ViewSite site = views.get(viewId);
		if (site == null) {
			for (Element view : workbench.getElements("org.eclipse.ui.views", "view")) {
				if (view.getAttribute("id").equals(viewId)) {
					site = new ViewSite(viewId, view);
				}
			}
			if (site == null) {
				throw new PartInitException("No view with id " + viewId);
			}
		}
		folder.setSelection(site.item);
		return site.view;
	}

	/**
	 * One open view: its tab, its site and its action bars.
	 */
	private class ViewSite implements IViewSite, IViewReference, IActionBars {
		private IViewPart view;
		private CTabItem item;
		private ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		private MenuManager menuManager = new MenuManager();

		ViewSite(final String viewId, Element declaration) throws PartInitException {
			view = (IViewPart) Workbench.create(declaration.getAttribute("class"));
			item = new CTabItem(folder, SWT.CLOSE);
			item.setText(declaration.getAttribute("name"));
			Composite pane = new Composite(folder, SWT.NONE);
			pane.setLayout(new GridLayout(2, false));
			toolBarManager.createControl(pane).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			final ToolBar menuBar = new ToolBar(pane, SWT.FLAT);
			ToolItem menuItem = new ToolItem(menuBar, SWT.PUSH);
			menuItem.setText("View Menu");
			menuItem.addListener(SWT.Selection, e -> menuManager.createContextMenu(menuBar).setVisible(true));
			Composite body = new Composite(pane, SWT.NONE);
			body.setLayout(new FillLayout());
			body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			views.put(viewId, this);
			view.init(this);
			view.createPartControl(body);
			toolBarManager.update(true);
			item.setControl(pane);
			item.addDisposeListener(e -> {
				views.remove(viewId);
				view.dispose();
			});
		}

		/**
		 * The restore flag is ignored in this stub, which builds each view as soon as its tab
		 * opens and so always has it to return; in Eclipse a reference to a view that was never
		 * instantiated gives null unless restore is true.
		 */
		public IViewPart getView(boolean restore) {
			return view;
		}

		public IActionBars getActionBars() {
			return this;
		}

		public Shell getShell() {
			return shell;
		}

		public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider) {
			// No other plug-in contributes to the menu here.
		}

		public IMenuManager getMenuManager() {
			return menuManager;
		}

		public IToolBarManager getToolBarManager() {
			return toolBarManager;
		}
	}
}
