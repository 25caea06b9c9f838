/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui.part;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

public abstract class ViewPart implements IViewPart {
	private IViewSite site;

	public void init(IViewSite site) throws PartInitException {
		this.site = site;
	}

	public IViewSite getSite() {
		return site;
	}

	public IViewSite getViewSite() {
		return site;
	}

	public void dispose() {
	}
}
