/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;

public interface IViewSite {
	public IActionBars getActionBars();
	public Shell getShell();
	public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider);
}
