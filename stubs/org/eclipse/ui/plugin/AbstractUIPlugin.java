/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui.plugin;

import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.internal.Workbench;
import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin {
	private PreferenceStore preferenceStore;

	public void start(BundleContext context) throws Exception {
	}

	/**
	 * Saves the preferences that differ from their defaults.
	 */
	public void stop(BundleContext context) throws Exception {
		if (preferenceStore != null) {
			preferenceStore.save();
		}
	}

	/**
	 * The store is kept in a file of the workspace. As in Eclipse, the plug-in's declared
	 * preference initializers run the first time it is read.
	 */
	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore(Workbench.getInstance().getPreferenceFile());
			try {
				preferenceStore.load();
			} catch (IOException e) {
				// First start: nothing saved yet.
			}
			Workbench.getInstance().initializePreferences();
		}
		return preferenceStore;
	}
}
