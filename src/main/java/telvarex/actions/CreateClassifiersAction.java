/*
 * Turns a dialog choice of bad smells, cost matrix and fold count into a new classifier profile
 * and registers it with DataLoaderManager. When feedback is on, each selected smell first gets a
 * data file: its existing file is mixed with the current classification root, or a fresh ARFF file
 * is written from that root. The new profile is then compared against the current one, and the
 * profile the user keeps is given a path and saved. init must run before run, because every dialog
 * and message box needs the cached window's shell.
 */
package telvarex.actions;

import telvarex.ClassifierManager;
import telvarex.DataLoaderManager;
import telvarex.LoadDataAction;
import telvarex.dialogs.CompareClassifierDialog;
import telvarex.dialogs.CreateClassifiersDialog;
import telvarex.preferences.PathManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.Metric;
import models.entities.PackageEntity;
import models.serializables.BadSmell;
import models.serializables.Profile;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

import weka.core.Instances;

import mellaNia.WekaConverter;
import mellaNia.WekaUtils;

public class CreateClassifiersAction implements IWorkbenchWindowActionDelegate {
	/**
	 * Set by init; gives the parent shell for every dialog opened here.
	 */
	private IWorkbenchWindow window;

	/**
	 * The constructor.
	 */
	public CreateClassifiersAction() {
	}



	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		CreateClassifiersDialog dialog = new CreateClassifiersDialog(window.getShell(), 4096);
		if (!dialog.open()){
			return;
		}

		List<Double> matrix = dialog.getMatrix();
		int foldNum = dialog.getFoldNumber();
		List<BadSmell> badSmells = dialog.getSelectedBadSmells();
		// Nothing is built when no bad smell is selected.
		if (badSmells.size() <= 0){
			return;
		}
		// This runs before the profile is built, so any data path set during feedback is already
		// on the bad smell objects passed to loadWekaData.
		if (dialog.getFeedbackActive()){
			for (BadSmell bs: badSmells){
				feedBack(bs);
			}
		}
		Profile newProfile = LoadDataAction.loadWekaData(badSmells, matrix, foldNum);
		Profile currentProfile = DataLoaderManager.getInstance().getCurrentProfile();
		CompareClassifierDialog compareDialog = new CompareClassifierDialog(window.getShell(), 4096);
		compareDialog.setProfiles(currentProfile,newProfile);
		// Returning here on cancel leaves both profiles unsaved.
		if (!compareDialog.open()){
			return;
		}
		FileDialog fileDialog = new FileDialog(window.getShell(), SWT.SAVE);
		fileDialog.setFilterExtensions(new String[]{"*.xml"});
		fileDialog.setFilterPath(PathManager.getInstance().getProfilesPath());
		// Cancelling the file dialog saves nothing either.
		if (fileDialog.open() == null){
			return;
		}
		// Only the file name is used, not the folder picked in the dialog, so the profile path
		// always starts with the profiles path.
		String name = fileDialog.getFileName();
		Profile finalProfile = compareDialog.getProfile();
		finalProfile.setPath(PathManager.getInstance().getProfilesPath()+name);
		// Classifiers are saved before the profile; if either step throws, the user sees an error
		// and nothing after it runs.
		try {
			DataLoaderManager.getInstance().addClassifiers(newProfile);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage("Classifier couldn't be save.");
			messageBox.open();
			return;
		}

		try {
			DataLoaderManager.getInstance().add(finalProfile);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage("Profile \"" + name + "\" couldn't be save.");
			messageBox.open();
			return;
		}

		MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK);
		messageBox.setMessage("Profile \"" + name + "\" was saved.");
		messageBox.open();
	}
	
	/**
	 * Asks where to save this smell's data file; cancelling the dialog skips the smell without
	 * changing it.
	 */
	private void feedBack(BadSmell bs){
		
		FileDialog fileDialog = new FileDialog(window.getShell(), SWT.SAVE);
		fileDialog.setFileName(bs.getDataPath().getFilename());
		fileDialog.setFilterPath(PathManager.getInstance().getDataPath());
		fileDialog.setFilterExtensions(new String[]{"*.arff"});
		fileDialog.setText("Save data file for "+bs.getName()+":");
		String filename = fileDialog.open();

		if (filename != null){
			// A smell that already has data gets the current root's entities mixed into the chosen
			// file; otherwise a new file is built from scratch.
			if (bs.getDataPath().isDefined()){
				LoadDataAction.dataFeedBack(bs, filename, ClassifierManager.getInstance().getRoot());
				MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK);
				messageBox.setMessage("Saved and mixed data file " + filename + " for bad smell " + bs.getName());
				messageBox.open();			
			}else{
				setNewData(bs,filename);
			}
		}
	}


	/**
	 * Needs a classification root with at least one child, because the bad smell column order
	 * comes from child 0.
	 */
	private void setNewData(BadSmell badSmell,String filename){
		PackageEntity root = ClassifierManager.getInstance().getRoot();
		List<Metric> metrics = ClassifierManager.getInstance().getMetrics();
		List<BadSmell> badSmells = root.getChild(0).getBadSmells();
		Instances instances = WekaConverter.convertEntities(root, metrics);
		List<Integer> filterColumns = new ArrayList<Integer>();
		filterColumns.add(0);
		filterColumns.add(1);
		int classIndex=0;
		// Bad smell columns start at 3 + metrics.size(). Columns 0, 1 and every other smell's
		// column are filtered out, and this smell's column becomes the class. Example: 5 metrics,
		// 3 smells, target at i = 1 gives classIndex 9 and filters [0, 1, 8, 10]. If no smell is
		// equal, classIndex stays 0 and all smell columns are filtered.
		for (int i=0;i<badSmells.size();i++){
			if (badSmells.get(i).equals(badSmell)){
				classIndex = 3 + metrics.size() + i;
			}else{
				filterColumns.add(3 + metrics.size() + i);
			}
		}
		try {
			DataLoaderManager.getInstance().addDatafile(filename);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage("Cannot add the datafile " + filename);
			messageBox.open();
		}
		try {
			WekaUtils.saveToARFF(instances, filename);
			badSmell.setDataPath(filename);
			// Looks up the data file registered just above, by the file name of the path that was
			// just set.
			badSmell.setDataFile(DataLoaderManager.getInstance().getDatafile(badSmell.getDataPath().getFilename()));
			badSmell.setFilterColumns(filterColumns);
			badSmell.setClassIndex(classIndex);
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK);
			messageBox.setMessage("Created data file " + filename + " for bad smell " + badSmell.getName());
			messageBox.open();
		} catch (IOException e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage("Failed to create data file " + filename + " for bad smell " + badSmell.getName());
			messageBox.open();
			return;
		}

		// The old definition with the same name is removed before the updated one is added.
		BadSmell previous = DataLoaderManager.getInstance().getBadSmell(badSmell.getName());
		DataLoaderManager.getInstance().remove(previous);
		try {
			DataLoaderManager.getInstance().add(badSmell);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage("Failed to save bad smell definition for " + badSmell.getName());
			messageBox.open();
		}

	}


	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to
	 * be able to provide parent shell for the message dialog.
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
