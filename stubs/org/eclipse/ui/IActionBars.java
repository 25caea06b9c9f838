/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;

public interface IActionBars {
	public IMenuManager getMenuManager();
	public IToolBarManager getToolBarManager();
}
