/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

public class PartInitException extends Exception {
	private static final long serialVersionUID = 1L;

	public PartInitException(String message) {
		super(message);
	}
}
