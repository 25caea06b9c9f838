package telvarex.preferences;

import telvarex.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Path manager. Class to store paths of directories and copy files and
 * directories to a location.
 */
public class PathManager {

	/** Singleton pattern. */
	private static PathManager instance = null;

	/**
	 * Constructor.
	 */
	private PathManager() {
	}

	/**
	 * Use singleton pattern to initialize the Path Manager.
	 * 
	 * @return Path manager.
	 */
	public static PathManager getInstance() {
		// The instance is assigned before the folder check because createProjectFolder reads every
		// sub-folder path through instance; creating the folder before the assignment would leave
		// it reading null.
		if (instance == null) {
			instance = new PathManager();
			File path = new File(instance.getClassificationPath());
			try {
				// The folder tree and default files are created only when the instance is first
				// built and the home path does not hold the plug-in's folders: a missing home or an
				// existing one without them, such as a new empty folder. A home that holds them is
				// left as it is.
				if (!path.isDirectory()) {
					PathManager.createProjectFolder(instance.getBasePath());
				}
			} catch (Exception e) {
				// A creation failure is only printed, and the instance is still returned.
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Creates home folder and its sub-folders. Also copies default resources.
	 * 
	 * @param homeFolder
	 *            The path of the home folder.
	 * @return If everything is ok.
	 * @throws IOException
	 *             If files cannot be read or written.
	 */
	public static Boolean createProjectFolder(String homeFolder)
			throws IOException {
		Boolean correct = true;
		// The order of the mkdir calls matters because mkdir creates only the last path level. The
		// home folder comes first, and profiles comes before classifiers, since the classifiers
		// folder is profiles/classifiers/.
		correct = correct | (new File(homeFolder)).mkdir();
		correct = correct | (new File(instance.getProfilesPath())).mkdir();
		correct = correct | (new File(instance.getClassificationPath()))
				.mkdir();
		correct = correct | (new File(instance.getDataPath())).mkdir();
		correct = correct | (new File(instance.getDefinitionsPath())).mkdir();
		correct = correct | (new File(instance.getDescriptionsPath())).mkdir();

		// Copy files
		copyFileFromResources("/rsc/stereotypes.csv", homeFolder
				+ "/stereotypes.csv");
		// FileOutputStream truncates the target, so existing files of the same name are
		// overwritten. Appending "/" to a folder path that already ends in "/" gives, for example,
		// "data//weka.arff".
		copyFileFromResources("/rsc/weka.arff", instance.getDataPath()
				+ "/weka.arff");
		copyFileFromResources("/rsc/default.xml", instance.getProfilesPath()
				+ "/default.xml");
		copyFileFromResources("/rsc/definitions/Data Class.xml",
				instance.getDefinitionsPath() + "/Data Class.xml");
		copyFileFromResources("/rsc/definitions/God Class.xml",
				instance.getDefinitionsPath() + "/God Class.xml");
		copyFileFromResources("/rsc/definitions/Feature Envy.xml",
				instance.getDefinitionsPath() + "/Feature Envy.xml");
		copyFileFromResources("/rsc/classifiers/Data Class.xml",
				instance.getClassificationPath() + "/Data Class.xml");
		copyFileFromResources("/rsc/classifiers/God Class.xml",
				instance.getClassificationPath() + "/God Class.xml");
		copyFileFromResources("/rsc/classifiers/Feature Envy.xml",
				instance.getClassificationPath() + "/Feature Envy.xml");
		copyFileFromResources("/rsc/classifiers/Data Class.model",
				instance.getClassificationPath() + "/Data Class.model");
		copyFileFromResources("/rsc/classifiers/God Class.model",
				instance.getClassificationPath() + "/God Class.model");
		copyFileFromResources("/rsc/classifiers/Feature Envy.model",
				instance.getClassificationPath() + "/Feature Envy.model");
		copyFileFromResources("/rsc/descriptions/Data Class.html",
				instance.getDescriptionsPath() + "/Data Class.html");
		copyFileFromResources("/rsc/descriptions/God Class.html",
				instance.getDescriptionsPath() + "/God Class.html");
		copyFileFromResources("/rsc/descriptions/Feature Envy.html",
				instance.getDescriptionsPath() + "/Feature Envy.html");
		return correct;
	}

	/**
	 * Copies a file.
	 * 
	 * @param inputPath
	 *            the input of the file to be copied.
	 * @param outputPath
	 *            the output of the file.
	 * @throws IOException
	 *             If files cannot be read or written.
	 */
	public static void copyFile(final String inputPath,
			final String outputPath) throws IOException {
		try (InputStream input = new FileInputStream(inputPath);
				OutputStream output = new FileOutputStream(outputPath)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
		}
	}

	/**
	 * Copies a file located in a resource location.
	 * 
	 * @param inputPath
	 *            the input of the file to be copied.
	 * @param outputPath
	 *            the output of the file.
	 * @throws IOException
	 *             If files cannot be read or written.
	 */
	private static void copyFileFromResources(final String inputPath,
			final String outputPath) throws IOException {
		// The leading slash resolves the resource from the classpath root rather than from this
		// class's package.
		try (InputStream input = PathManager.class.getResourceAsStream(inputPath);
				OutputStream output = new FileOutputStream(outputPath)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
		}
	}

	public String getClassificationPath() {
		return getBasePath() + PreferenceConstants.CLASSIFIERS_FOLDER;
	}

	public String getProfilesPath() {
		return getBasePath() + PreferenceConstants.PROFILES_FOLDER;
	}

	public String getDataPath() {
		return getBasePath() + PreferenceConstants.DATA_FOLDER;
	}

	public String getDefinitionsPath() {
		return getBasePath() + PreferenceConstants.DEFINITIONS_FOLDER;
	}

	public String getStereotypesFile() {
		return getBasePath() + "/" + "stereotypes.csv";
	}

	public String getDescriptionsPath() {
		return getBasePath() + PreferenceConstants.DESCRIPTIONS_FOLDER;
	}

	/**
	 * Derived paths append the folder constants directly, so the home path is given with a
	 * separator at its end, whether or not the stored one has it. For example, "/home/u/badSmells"
	 * + "profiles/classifiers/" gives "/home/u/badSmells/profiles/classifiers/".
	 */
	public String getBasePath() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String path = store.getString(PreferenceConstants.P_HOME_PATH);
		// Backslashes become "/" so that Windows paths join consistently with the "/"-based folder
		// constants.
		path = path.replace("\\", "/");
		return path.endsWith("/") ? path : path + "/";
	}

	public String getCurrentProfileFile() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getString(PreferenceConstants.P_PROFILE_FILE);
	}

	public void setCurrentProfileFile(String filename) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue(PreferenceConstants.P_PROFILE_FILE, filename);
	}
}
