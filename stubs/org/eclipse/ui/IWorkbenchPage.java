/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

public interface IWorkbenchPage {
	/**
	 * The open view with that id, or null.
	 */
	public IViewReference findViewReference(String viewId);
	/**
	 * Opens the declared view with that id, or brings it to the front when it is open.
	 */
	public IViewPart showView(String viewId) throws PartInitException;
}
