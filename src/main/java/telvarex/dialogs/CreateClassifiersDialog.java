/*
 * Builds and runs a modal SWT dialog that gathers settings for creating classifiers: four cost
 * values in a two-by-two grid, a fold count, whether feedback data is used, and which bad smells
 * to include. open() creates every widget, fills the bad-smell tree, then runs the display event
 * loop until the shell is disposed. Only the Ok handler copies the matrix, fold count and checked
 * smells into fields and sets result to true; Cancel or closing the window keeps the constructor
 * defaults. The feedback checkbox swaps the tree between smells taken from classifier feedback and
 * smells that have a defined data path.
 */
package telvarex.dialogs;

import telvarex.ClassifierManager;
import telvarex.DataLoaderManager;
import telvarex.resources.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import models.serializables.BadSmell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Modal dialog that collects a 2x2 cost matrix, a fold count, a feedback flag and a set of
 * checked bad smells. open() blocks until the shell is disposed, and the getters are meant to be
 * read after it returns.
 */
public class CreateClassifiersDialog extends Dialog{
	/**
	 * Starts false and becomes true only after Ok parses every input. Cancel, the window's close
	 * button or a parse error leave it false, so callers should check it before trusting the other
	 * getters.
	 */
	private Boolean result;
	/**
	 * Follows the checkbox on every toggle, so it holds the last state even when the dialog is
	 * cancelled.
	 */
	private Boolean feedbackActive = false;
	/**
	 * Filled row by row from text00, text01, text10 and text11, so index 2 is row 1, column 0.
	 * With the default texts, Ok yields [0.0, 1.0, 5.0, 0.0].
	 */
	private List<Double> matrix;
	/**
	 * Holds 2 from the constructor until Ok copies the spinner. A cancelled dialog therefore
	 * reports 2, even though the spinner showed 10.
	 */
	private int foldNum;
	/**
	 * Stays null until the Ok handler creates it.
	 */
	private List<BadSmell> selectedBadSmells;
	
	private Text text00;
	private Text text01;
	private Text text10;
	private Text text11;
	private Tree treeBadSmells;
	private Spinner spinnerFoldNum;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CreateClassifiersDialog(Shell parent, int style) {
		super(parent, style);
		this.result = false;
		this.foldNum = 2;
		this.matrix = new ArrayList<>();
	}
	
	public CreateClassifiersDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Boolean open() {
		
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open.
		final Shell shlCreateClassifiers = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shlCreateClassifiers.setSize(360, 300);
		shlCreateClassifiers.setMinimumSize(new Point(180, 200));
		shlCreateClassifiers.setText("Create Classifiers");
		shlCreateClassifiers.setLayout(new FormLayout());
		shlCreateClassifiers.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/saveDataMining.gif"));
		
		Button btnOk = new Button(shlCreateClassifiers, SWT.PUSH);
		// The FormData objects are filled in interleaved order, and some attach to widgets created
		// later, such as fd_text10 to text11. FormLayout reads them only when the shell is laid
		// out, so each attachment just has to be set before the shell opens.
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(100, -8);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				try {
					// parseDouble throws on empty or non-numeric text. Then the matrix is emptied
					// and the dialog stays open.
					matrix.add(Double.parseDouble(text00.getText()));
					matrix.add(Double.parseDouble(text01.getText()));
					matrix.add(Double.parseDouble(text10.getText()));
					matrix.add(Double.parseDouble(text11.getText()));
					
					// The spinner's bounds of 2 to 100 keep this value in range without further
					// checks.
					foldNum = spinnerFoldNum.getSelection();
					
					// A new list on each Ok, so entries from an earlier press are not kept.
					selectedBadSmells = new ArrayList<>();
					for(int i = 0; i < treeBadSmells.getItemCount(); i++) {
						if(treeBadSmells.getItem(i).getChecked()) {
							// Checked items are mapped back to BadSmell objects by their displayed
							// name. A name the data loader does not resolve gives null and is
							// skipped, so the list can be shorter than the number of checked
							// items.
							BadSmell bs = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getItem(i).getText());
							if(bs != null) {
								selectedBadSmells.add(bs);
							}
						}
					}
					
				} catch (Exception e1) {
					
					// Any exception in the block shows this same message, including one from the
					// bad-smell lookup. Clearing discards values already added, so a later
					// successful Ok leaves exactly four entries instead of appending to a partial
					// list.
					MessageBox messageBox = new MessageBox( getParent(), SWT.ICON_ERROR );
					messageBox.setMessage("Bad matrix.");
					messageBox.open();
					matrix.clear();
					return;
				}
				// Reached only after all four parses and the lookup loop succeed. close() disposes
				// the shell, which ends the event loop in open().
				result = true;
				shlCreateClassifiers.close();
			}
		});
		btnOk.setText("Ok");
		
		Button btnCancel = new Button(shlCreateClassifiers, SWT.PUSH);
		fd_btnOk.right = new FormAttachment(100, -84);
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.bottom = new FormAttachment(100, -8);
		btnCancel.setLayoutData(fd_btnCancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closes without touching any field, so result stays false and the getters keep
				// their defaults.
				shlCreateClassifiers.close();
			}
		});
		btnCancel.setText("Cancel");
		
		Group grpCostMatrix = new Group(shlCreateClassifiers, SWT.NONE);
		fd_btnCancel.right = new FormAttachment(100, -10);
		grpCostMatrix.setText("Cost Matrix:");
		grpCostMatrix.setLayout(new FormLayout());
		FormData fd_grpCostMatrix = new FormData();
		fd_grpCostMatrix.right = new FormAttachment(100, -10);
		grpCostMatrix.setLayoutData(fd_grpCostMatrix);
		
		text00 = new Text(grpCostMatrix, SWT.BORDER | SWT.CENTER);
		FormData fd_text00 = new FormData();
		fd_text00.right = new FormAttachment(0, 73);
		text00.setLayoutData(fd_text00);
		text00.setText("0");
		
		text01 = new Text(grpCostMatrix, SWT.BORDER | SWT.CENTER);
		fd_text00.top = new FormAttachment(0, 10);
		FormData fd_text01 = new FormData();
		fd_text01.top = new FormAttachment(text00, 0, SWT.TOP);
		fd_text01.left = new FormAttachment(text00, 6);
		fd_text01.right = new FormAttachment(100, -9);
		text01.setLayoutData(fd_text01);
		text01.setText("1");
		
		text10 = new Text(grpCostMatrix, SWT.BORDER | SWT.CENTER);
		fd_text00.left = new FormAttachment(0, 10);
		FormData fd_text10 = new FormData();
		fd_text10.left = new FormAttachment(0, 10);
		fd_text10.top = new FormAttachment(0, 35);
		text10.setLayoutData(fd_text10);
		text10.setText("5");
		
		text11 = new Text(grpCostMatrix, SWT.BORDER | SWT.CENTER);
		fd_text10.right = new FormAttachment(text11, -6);
		FormData fd_text11 = new FormData();
		fd_text11.top = new FormAttachment(text01, 6);
		fd_text11.right = new FormAttachment(text01, 0, SWT.RIGHT);
		fd_text11.left = new FormAttachment(text01, 0, SWT.LEFT);
		text11.setLayoutData(fd_text11);
		text11.setText("0");
		
		Group grpEvaluationParams = new Group(shlCreateClassifiers, SWT.NONE);
		fd_grpCostMatrix.bottom = new FormAttachment(grpEvaluationParams, -6);
		grpEvaluationParams.setText("Evaluation:");
		grpEvaluationParams.setLayout(new FormLayout());
		FormData fd_grpEvaluationParams = new FormData();
		fd_grpEvaluationParams.right = new FormAttachment(100, -10);
		fd_grpEvaluationParams.bottom = new FormAttachment(btnOk, -29);
		fd_grpEvaluationParams.top = new FormAttachment(0, 158);
		grpEvaluationParams.setLayoutData(fd_grpEvaluationParams);
		
		Label lblFoldNum = new Label(grpEvaluationParams, SWT.NONE);
		FormData fd_lblFoldNum = new FormData();
		lblFoldNum.setLayoutData(fd_lblFoldNum);
		lblFoldNum.setText("Folders num:");
		
		Group grpFeedback = new Group(shlCreateClassifiers, SWT.NONE);
		fd_grpCostMatrix.top = new FormAttachment(grpFeedback, 6);
		grpFeedback.setText("Feedback:");
		grpFeedback.setLayout(new FormLayout());
		FormData fd_grpFeedback = new FormData();
		fd_grpFeedback.right = new FormAttachment(100, -10);
		fd_grpFeedback.top = new FormAttachment(0, 7);
		fd_grpFeedback.bottom = new FormAttachment(100, -216);
		grpFeedback.setLayoutData(fd_grpFeedback);
		
		Button btnFeedback = new Button(grpFeedback, SWT.CHECK);
		FormData fd_btnFeedback = new FormData();
		fd_btnFeedback.top = new FormAttachment(0, 10);
		fd_btnFeedback.left = new FormAttachment(0, 10);
		btnFeedback.setLayoutData(fd_btnFeedback);
		btnFeedback.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each toggle rebuilds the tree from scratch, so any checks the user had set are
				// lost.
				feedbackActive = btnFeedback.getSelection();
				if(feedbackActive) {
					selectFeedbackBadSmells();
				} else {
					selectCompatibleBadSmells();
				}
			}
		});
		btnFeedback.setText("Feedback data");
		
		Group grpBadSmells = new Group(shlCreateClassifiers, SWT.NONE);
		fd_grpFeedback.left = new FormAttachment(grpBadSmells, 6);
		fd_grpEvaluationParams.left = new FormAttachment(grpBadSmells, 6);
		
		spinnerFoldNum = new Spinner(grpEvaluationParams, SWT.BORDER);
		spinnerFoldNum.setMinimum(2);
		spinnerFoldNum.setMaximum(100);
		// Allowed fold counts are 2 to 100, starting at 10.
		spinnerFoldNum.setSelection(10);
		fd_lblFoldNum.top = new FormAttachment(spinnerFoldNum, 5, SWT.TOP);
		fd_lblFoldNum.right = new FormAttachment(spinnerFoldNum, -6);
		FormData fd_spinnerFoldNum = new FormData();
		fd_spinnerFoldNum.top = new FormAttachment(0, 10);
		fd_spinnerFoldNum.left = new FormAttachment(0, 90);
		spinnerFoldNum.setLayoutData(fd_spinnerFoldNum);
		fd_grpCostMatrix.left = new FormAttachment(0, 195);
		grpBadSmells.setText("Bad Smells");
		grpBadSmells.setLayout(new FormLayout());
		FormData fd_grpBadSmells = new FormData();
		fd_grpBadSmells.right = new FormAttachment(grpCostMatrix, -6);
		fd_grpBadSmells.left = new FormAttachment(0, 10);
		fd_grpBadSmells.bottom = new FormAttachment(100, -8);
		fd_grpBadSmells.top = new FormAttachment(0, 10);
		grpBadSmells.setLayoutData(fd_grpBadSmells);
		
		treeBadSmells = new Tree(grpBadSmells, SWT.BORDER | SWT.CHECK | SWT.RESIZE);
		FormData fd_treeBadSmells = new FormData();
		fd_treeBadSmells.bottom = new FormAttachment(100, -10);
		fd_treeBadSmells.right = new FormAttachment(100, -10);
		fd_treeBadSmells.top = new FormAttachment(0, 10);
		fd_treeBadSmells.left = new FormAttachment(0, 10);
		treeBadSmells.setLayoutData(fd_treeBadSmells);
		
		// With no feedback the checkbox can't be ticked, so the tree only ever shows compatible
		// smells and feedbackActive stays false.
		if(!ClassifierManager.getInstance().hasFeedback()) {
			btnFeedback.setEnabled(false);
		}
		
		// Fills the tree before the shell opens; without this call it would start empty.
		selectCompatibleBadSmells();
		
		shlCreateClassifiers.open();
		Display display = parent.getDisplay();
		// Dispatches pending events and sleeps when none are queued. The loop ends once Ok or
		// Cancel disposes the shell, and only then is result returned.
		while (!shlCreateClassifiers.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		return result;
	}
	
	/**
	 * Lists the bad smells of the first child of the classifier root, each unchecked. It expects
	 * that root to have at least one child.
	 */
	private void selectFeedbackBadSmells() {
		
		treeBadSmells.removeAll();
		for(BadSmell bs : ClassifierManager.getInstance().getRoot().getChild(0).getBadSmells()) {
			TreeItem item = new TreeItem(treeBadSmells, SWT.CHECK);
			item.setText(bs.getName());
			item.setChecked(false);
		}
	}
	
	/**
	 * Lists only the loader's bad smells whose data path is defined, each unchecked.
	 */
	private void selectCompatibleBadSmells() {
		
		treeBadSmells.removeAll();
		for(BadSmell bs : DataLoaderManager.getInstance().getBadSmells()) {
			if(bs.getDataPath().isDefined()) {
				TreeItem item = new TreeItem(treeBadSmells, SWT.CHECK);
				item.setText(bs.getName());
				item.setChecked(false);
			}
		}
	}
	
	/**
	 * This returns the field itself, which stays empty until Ok parses all four matrix values.
	 */
	public List<Double> getMatrix() {
		// Callers should read this only when open() returned true.
		return matrix;
	}
	
	public int getFoldNumber() {
		return foldNum;
	}

	public Boolean getFeedbackActive() {
		return feedbackActive;
	}
	
	/**
	 * Returns null if Ok was never pressed.
	 */
	public List<BadSmell> getSelectedBadSmells() {
		return selectedBadSmells;
	}
}
