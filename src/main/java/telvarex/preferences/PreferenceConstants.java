package telvarex.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

	/** Path to set the home path. */
	public static final String P_HOME_PATH = "homeFilePath"; //$NON-NLS-N$

	/** Path to set the current profile path. */
	public static final String P_PROFILE_FILE = "profileFilePath"; //$NON-NLS-N$

	/** Path to set the current ARFF data file path. */
	public static final String P_ARFF_FILE = "arffFilePath"; //$NON-NLS-N$
		
	/** Boolean indicating if the metrics has been defined. */
	public static final String P_DEFINED = "booleanDefined"; //$NON-NLS-N$
	
	// Paths
	/** Main path to classifiers folder. */
	public static final String CLASSIFIERS_FOLDER = "profiles/classifiers/"; //$NON-NLS-N$

	/** Main path to profiles folder. */
	public static final String PROFILES_FOLDER = "profiles/"; //$NON-NLS-N$

	/** Main path to data folder. */
	public static final String DATA_FOLDER = "data/"; //$NON-NLS-N$

	/** Main path to definitions folder. */
	public static final String DEFINITIONS_FOLDER = "definitions/"; //$NON-NLS-N$

	/** Main path to descriptions folder. */
	public static final String DESCRIPTIONS_FOLDER = "descriptions/"; //$NON-NLS-N$
	
}
