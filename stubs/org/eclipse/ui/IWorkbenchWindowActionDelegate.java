/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public interface IWorkbenchWindowActionDelegate {
	public void init(IWorkbenchWindow window);
	public void run(IAction action);
	public void selectionChanged(IAction action, ISelection selection);
	public void dispose();
}
