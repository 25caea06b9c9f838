/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Composite;

public interface IViewPart {
	public void init(IViewSite site) throws PartInitException;
	public void createPartControl(Composite parent);
	public void setFocus();
	public void dispose();
}
