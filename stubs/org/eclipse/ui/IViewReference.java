/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

public interface IViewReference {
	public IViewPart getView(boolean restore);
}
