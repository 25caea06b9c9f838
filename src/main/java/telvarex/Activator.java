package telvarex;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	/** The plug-in ID. */
	public static final String PLUGIN_ID = "telvarex"; //$NON-NLS-N$

	/** The shared instance. */
	private static Activator plugin;

	/**
	 * Loads the home folder's data files, bad smell definitions, classifiers and profiles.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		DataLoaderManager.initialize();
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
