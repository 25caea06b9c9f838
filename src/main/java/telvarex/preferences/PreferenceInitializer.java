/*
 * Registers default values for the home path, the current data file and the current profile file
 * in the plug-in's preference store; a default applies only while no value of its own is stored
 * for that key. The data and profile defaults are both built on the default base path, so they
 * point inside the default home folder. For example, with user.home "/home/u" the profile default
 * is "/home/u/badSmells/profiles/default.xml".
 */
package telvarex.preferences;

import telvarex.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
     * initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setDefault(PreferenceConstants.P_HOME_PATH, 
        		getDefaultBasePath());
        store.setDefault(PreferenceConstants.P_ARFF_FILE, 
        		getDefaultDataFile());
        store.setDefault(PreferenceConstants.P_PROFILE_FILE, 
        		getDefaultProfilePath());
    }

    private String getDefaultBasePath() {
        String home = System.getProperty("user.home");
        // The result ends with "/" so the folder constants can be appended directly, as the two
        // methods below do.
        return home + "/badSmells/";
    }

    private String getDefaultProfilePath() {
        return getDefaultBasePath()
                + PreferenceConstants.PROFILES_FOLDER + "default.xml";
    }
    
    private String getDefaultDataFile() {
        return getDefaultBasePath()
                + PreferenceConstants.DATA_FOLDER + "weka.arff";
    }
}
