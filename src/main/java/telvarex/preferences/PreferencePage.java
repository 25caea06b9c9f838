package telvarex.preferences;

import telvarex.Activator;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 */
public class PreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Default constructor.
	 * 
	 */
	public PreferencePage() {
		super(GRID);
		setTitle("Bad Smells Automatic Detection");
		// The store is set in the constructor so the field editors load and save the plugin's own
		// keys.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("");
	}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	public void createFieldEditors() {
		// PathManager reads these same keys. Changing the home path here moves every derived
		// folder; a home without the plug-in's folders gets them, with the defaults, at the next
		// start, when PathManager's instance is first built.
		addField(new DirectoryFieldEditor(PreferenceConstants.P_HOME_PATH,
				"Home path:", getFieldEditorParent()));
		addField(new FileFieldEditor(PreferenceConstants.P_PROFILE_FILE,
				"Current profile file:", getFieldEditorParent()));
		addField(new FileFieldEditor(PreferenceConstants.P_ARFF_FILE,
				"Current Data file:", getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}

}
