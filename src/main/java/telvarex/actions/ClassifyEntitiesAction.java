package telvarex.actions;

import telvarex.ClassifierManager;
import telvarex.dialogs.ClassifyEntitiesDialog;
import telvarex.views.BadSmellTableView;
import telvarex.views.BadSmellTreeView;

import java.io.File;
import java.util.List;

import models.Metric;
import models.entities.PackageEntity;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

/**
 * This action implements workbench action delegate.
 * The action proxy will be created by the workbench and
 * shown in the UI. When the user tries to use the action,
 * this delegate will be created and execution will be 
 * delegated to it.
 * @see IWorkbenchWindowActionDelegate
 */
public class ClassifyEntitiesAction implements IWorkbenchWindowActionDelegate {
	/**
	 * Set by init and used as the parent shell for every dialog and to find the active page.
	 */
	private IWorkbenchWindow window;
	/**
	 * The constructor.
	 */
	public ClassifyEntitiesAction() {
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		ClassifyEntitiesDialog dialog = new ClassifyEntitiesDialog(window.getShell(), 4096);
		String filename = dialog.open();
		if (filename == "") return;
		// A path that does not exist ends the action with no message.
		if (!new File(filename).exists())
			return;

		PackageEntity invisibleRoot;
		try {
			// Any exception from loading is reported as a format error, so read failures and parse
			// failures look the same to the user.
			invisibleRoot = ClassifierManager.getInstance().getClassification(filename,dialog.getUsingProfile());
		} catch (Exception e) {
			MessageBox message = new MessageBox(window.getShell(),SWT.ICON_ERROR);
			message.setMessage("The file " + filename + " is not a refactorit file.");
			message.open();			
			return;
		}

		// An empty classification gets the same message as a failed load, so the views never
		// receive a root with no children.
		if (invisibleRoot == null ||
			invisibleRoot.getAllChildren().size() == 0) {
			MessageBox message = new MessageBox(window.getShell(),SWT.ICON_ERROR);
			message.setMessage("The file " + filename + " is not a refactorit file.");
			message.open();			
			return;
		}

		// Both views get the same metric list and the same root object, metrics before root in
		// each.
		List<Metric> metrics = ClassifierManager.getInstance().getMetrics();

		IViewPart vp = openViewPart("telvarex.views.BadSmellTreeView");
		if (vp == null) return;
		BadSmellTreeView badSmellTreeView = (BadSmellTreeView)vp;
		badSmellTreeView.setMetrics(metrics);
		badSmellTreeView.setInvisibleRoot(invisibleRoot);

		vp = openViewPart("telvarex.views.BadSmellTableView");
		if (vp == null) return;
		BadSmellTableView badSmellTableView = (BadSmellTableView)vp;
		badSmellTableView.setMetrics(metrics);
		badSmellTableView.setInvisibleRoot(invisibleRoot);
	}

	/**
	 * Reuses the view already on the active page for this id, restoring it if needed, or opens it;
	 * returns null, after an error message, if it cannot be opened.
	 */
	private IViewPart openViewPart(String id) {
		IViewReference vr = window.getActivePage().findViewReference(id);
		
		IViewPart vp = null;
		if (vr == null) {
			try {
				vp = window.getActivePage().showView(id);
			} catch (PartInitException e) {
				MessageBox message = new MessageBox(window.getShell(),SWT.ICON_ERROR);
				message.setMessage("Cannot open the view " + id + ".");
				message.open();
				return null;
			}
		} else {
			vp = vr.getView(true);
		}
		return vp;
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
