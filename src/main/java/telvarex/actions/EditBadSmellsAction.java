package telvarex.actions;

import telvarex.DataLoaderManager;
import telvarex.dialogs.EditBadSmellsDialog;

import models.serializables.BadSmell;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens the bad smell editor and stores the result.
 */
public class EditBadSmellsAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	/**
	 * The constructor.
	 */
	public EditBadSmellsAction() {
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		EditBadSmellsDialog dialog = new EditBadSmellsDialog(window.getShell(), 4096);
		BadSmell badSmell = dialog.open();
		// A null result means the dialog was cancelled; nothing is stored.
		if (badSmell == null) return;

		try {
			// On failure the exception message is shown as is and no success message follows.
			DataLoaderManager.getInstance().add(badSmell);
		} catch (Exception e) {
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR);
			messageBox.setMessage(e.getMessage());
			messageBox.open();
			return;
		}		
		
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK);
		messageBox.setMessage("Bad Smell " + badSmell.getName() + " has been created.");
		messageBox.open();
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
