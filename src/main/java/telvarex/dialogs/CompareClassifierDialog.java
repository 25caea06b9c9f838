/*
 * Shows an old and a new classifier profile side by side, one bad smell at a time, and lets the
 * user pick for each bad smell which side's classifier to keep. setProfiles must run before open:
 * open fills the bad smell combo from the new profile, and the per-smell flags are sized from that
 * same profile. Choosing a smell in the combo loads its tree, rules and evaluation into the left
 * (old) and right (new) panes and restores that smell's stored choice. The toggle buttons
 * overwrite that choice. Ok merges the choices into a new profile, readable through getProfile,
 * while open blocks in its event loop and returns whether Ok was pressed.
 */
package telvarex.dialogs;

import telvarex.components.PrefuseTree;
import telvarex.resources.SWTResourceManager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class CompareClassifierDialog extends Dialog {
	
	/**
	 * Stays FALSE unless Ok is pressed, so closing through Cancel or the window frame makes open
	 * return FALSE.
	 */
	private Boolean result = Boolean.FALSE;
	/**
	 * Null until Ok builds the merged profile, so getProfile returns null after a cancel.
	 */
	private Profile newProfile = null;
	private Profile profileLeft;
	private Profile profileRight;
	
	/**
	 * One flag per instance of the new profile, at the same position as in the new profile and in
	 * comboBadSmells; true means keep the old profile's classifier for that bad smell. Example: a
	 * new profile with three instances starts as [false, false, false].
	 */
	private List<Boolean> selectedLeft;
	
	/**
	 * AWT frames inside the embedded tree composites; each holds at most one tree panel at a time,
	 * because selectBadSmell clears a frame before adding to it.
	 */
	private Frame frameTreeLeft;
	private Frame frameTreeRight;
	
	private StyledText styledTextRulesLeft;
	private StyledText styledTextRulesRight;
	
	private StyledText styledTextEvaluationLeft;
	private StyledText styledTextEvaluationRight;
	private Combo comboBadSmells;
	private Composite compositeTreeLeft;
	private Composite compositeTreeRight;
	private Composite compositeRulesLeft;
	private Composite compositeRulesRight;
	private Composite compositeEvaluationLeft;
	private Composite compositeEvaluationRight;
	private Button btnSelectLeft;
	private Button btnSelectRight;
	private Combo comboClassifier;

	/**
	 * Create the dialog.
	 */
	public CompareClassifierDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public CompareClassifierDialog(Shell parent){
		// SWT.NONE adds no extra style bits to the Dialog.
		this(parent, SWT.NONE);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Boolean open() {
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while the comparison
		// is open.
		final Shell shlCompareClassifiers = new Shell(parent,  SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shlCompareClassifiers.setSize(600, 600);
		shlCompareClassifiers.setMinimumSize(new Point(600, 600));
		shlCompareClassifiers.setText("Compare Classifiers");
		shlCompareClassifiers.setLayout(new FormLayout());
		shlCompareClassifiers.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/feedback.gif"));
		
		Button btnOk = new Button(shlCompareClassifiers, SWT.PUSH);
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(100, -10);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Setting result before close means open's event loop returns TRUE once the shell
				// is disposed.
				result = Boolean.TRUE;
				newProfile = createProfile();
				shlCompareClassifiers.close();
			}
		});
		btnOk.setText("Ok");
		
		Button btnCancel = new Button(shlCompareClassifiers, SWT.PUSH);
		// Ok's right edge sits 84 pixels from the shell's right, leaving room for Cancel, which
		// sits 10 pixels from it.
		fd_btnOk.right = new FormAttachment(100, -84);
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.right = new FormAttachment(100, -10);
		fd_btnCancel.bottom = new FormAttachment(100, -10);
		btnCancel.setLayoutData(fd_btnCancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlCompareClassifiers.close();
			}
		});
		btnCancel.setText("Cancel");
		
		Group grpClassifier = new Group(shlCompareClassifiers, SWT.NONE);
		FormData fd_grpClassifier = new FormData();
		fd_grpClassifier.right = new FormAttachment(100, -10);
		fd_grpClassifier.left = new FormAttachment(0, 10);
		grpClassifier.setLayoutData(fd_grpClassifier);
		grpClassifier.setText("Classifier");
		grpClassifier.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite compositeClassifier = new Composite(grpClassifier, SWT.NONE);
		compositeClassifier.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		TabFolder tabDefinition = new TabFolder(compositeClassifier, SWT.NONE);
		
		TabItem tbtmTree = new TabItem(tabDefinition, SWT.NONE);
		tbtmTree.setText("Tree");
		
		SashForm sashFormTree = new SashForm(tabDefinition, SWT.NONE);
		tbtmTree.setControl(sashFormTree);
		
		// SWT.EMBEDDED is required for SWT_AWT.new_Frame, which hosts the AWT tree view inside
		// this SWT composite.
		compositeTreeLeft = new Composite(sashFormTree, SWT.EMBEDDED);
		compositeTreeLeft.setLayout(new FillLayout(SWT.HORIZONTAL));
		frameTreeLeft = SWT_AWT.new_Frame( compositeTreeLeft );
		frameTreeLeft.setResizable(false);
		
		compositeTreeRight = new Composite(sashFormTree, SWT.EMBEDDED);
		// Equal weights split the tab into two halves, old on the left and new on the right; the
		// rules and evaluation tabs are split the same way.
		sashFormTree.setWeights(new int[] {1, 1});
		frameTreeRight = SWT_AWT.new_Frame( compositeTreeRight );
		frameTreeRight.setResizable(false);
		
		TabItem tbtmRules = new TabItem(tabDefinition, SWT.NONE);
		tbtmRules.setText("Rules");
		
		SashForm sashFormRules = new SashForm(tabDefinition, SWT.NONE);
		tbtmRules.setControl(sashFormRules);
		
		compositeRulesLeft = new Composite(sashFormRules, SWT.NONE);
		compositeRulesLeft.setLayout(new FormLayout());
		
		styledTextRulesLeft = new StyledText(compositeRulesLeft, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		FormData fd_styledTextRulesLeft = new FormData();
		fd_styledTextRulesLeft.bottom = new FormAttachment(100, -3);
		fd_styledTextRulesLeft.right = new FormAttachment(100, -3);
		fd_styledTextRulesLeft.top = new FormAttachment(0, 3);
		fd_styledTextRulesLeft.left = new FormAttachment(0, 3);
		styledTextRulesLeft.setLayoutData(fd_styledTextRulesLeft);
		
		compositeRulesRight = new Composite(sashFormRules, SWT.NONE);
		compositeRulesRight.setLayout(new FormLayout());
		
		styledTextRulesRight = new StyledText(compositeRulesRight, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		FormData fd_styledTextRulesRight = new FormData();
		fd_styledTextRulesRight.bottom = new FormAttachment(100, -3);
		fd_styledTextRulesRight.right = new FormAttachment(100, -3);
		fd_styledTextRulesRight.top = new FormAttachment(0, 3);
		fd_styledTextRulesRight.left = new FormAttachment(0, 3);
		styledTextRulesRight.setLayoutData(fd_styledTextRulesRight);
		sashFormRules.setWeights(new int[] {1, 1});
		
		TabItem tbtmEvaluation = new TabItem(tabDefinition, SWT.NONE);
		tbtmEvaluation.setText("Evaluation");
		
		SashForm sashFormEvaluation = new SashForm(tabDefinition, SWT.NONE);
		tbtmEvaluation.setControl(sashFormEvaluation);
		
		compositeEvaluationLeft = new Composite(sashFormEvaluation, SWT.NONE);
		compositeEvaluationLeft.setLayout(new FormLayout());
		
		styledTextEvaluationLeft = new StyledText(compositeEvaluationLeft, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		FormData fd_styledTextEvaluationLeft = new FormData();
		fd_styledTextEvaluationLeft.bottom = new FormAttachment(100, -3);
		fd_styledTextEvaluationLeft.right = new FormAttachment(100, -3);
		fd_styledTextEvaluationLeft.top = new FormAttachment(0, 3);
		fd_styledTextEvaluationLeft.left = new FormAttachment(0, 3);
		styledTextEvaluationLeft.setLayoutData(fd_styledTextEvaluationLeft);
		
		compositeEvaluationRight = new Composite(sashFormEvaluation, SWT.NONE);
		compositeEvaluationRight.setLayout(new FormLayout());
		
		styledTextEvaluationRight = new StyledText(compositeEvaluationRight, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		FormData fd_styledTextEvaluationRight = new FormData();
		fd_styledTextEvaluationRight.bottom = new FormAttachment(100, -3);
		fd_styledTextEvaluationRight.right = new FormAttachment(100, -3);
		fd_styledTextEvaluationRight.top = new FormAttachment(0, 3);
		fd_styledTextEvaluationRight.left = new FormAttachment(0, 3);
		styledTextEvaluationRight.setLayoutData(fd_styledTextEvaluationRight);
		sashFormEvaluation.setWeights(new int[] {1, 1});
		
		comboBadSmells = new Combo(shlCompareClassifiers, SWT.READ_ONLY);
		// Restores the stored choice of the newly selected bad smell on the toggles and colours;
		// the listener added further down loads that smell's content on the same selection event.
		comboBadSmells.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changeSelected(selectedLeft.get(comboBadSmells.getSelectionIndex()));
			}
		});
		FormData fd_comboBadSmells = new FormData();
		fd_comboBadSmells.right = new FormAttachment(btnCancel, 0, SWT.RIGHT);
		fd_comboBadSmells.top = new FormAttachment(0, 13);
		comboBadSmells.setLayoutData(fd_comboBadSmells);
		
		btnSelectLeft = new Button(shlCompareClassifiers, SWT.TOGGLE);
		// The group fills from just below the combos down to 6 pixels above the selection toggles.
		fd_grpClassifier.bottom = new FormAttachment(btnSelectLeft, -6);
		btnSelectLeft.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changeSelected(true);
			}
		});
		FormData fd_btnSelectLeft = new FormData();
		fd_btnSelectLeft.bottom = new FormAttachment(100, -40);
		fd_btnSelectLeft.left = new FormAttachment(0, 10);
		btnSelectLeft.setLayoutData(fd_btnSelectLeft);
		btnSelectLeft.setText("Use previous");
		
		btnSelectRight = new Button(shlCompareClassifiers, SWT.TOGGLE);
		btnSelectRight.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				changeSelected(false);
			}
		});
		btnSelectRight.setText("Use new");
		FormData fd_btnSelectRight = new FormData();
		fd_btnSelectRight.bottom = new FormAttachment(100, -40);
		fd_btnSelectRight.right = new FormAttachment(100, -10);
		btnSelectRight.setLayoutData(fd_btnSelectRight);
		
		comboClassifier = new Combo(shlCompareClassifiers, SWT.READ_ONLY);
		// A top of 72 keeps the group below the bad smell combo at 13 and the classifier combo at
		// 37.
		fd_grpClassifier.top = new FormAttachment(0, 72);
		FormData fd_comboClassifier = new FormData();
		fd_comboClassifier.right = new FormAttachment(btnCancel, 0, SWT.RIGHT);
		fd_comboClassifier.top = new FormAttachment(0, 37);
		comboClassifier.setLayoutData(fd_comboClassifier);
		
		Label lblSelectBadSmell = new Label(shlCompareClassifiers, SWT.NONE);
		fd_comboBadSmells.left = new FormAttachment(0, 108);
		FormData fd_lblSelectBadSmell = new FormData();
		fd_lblSelectBadSmell.top = new FormAttachment(0, 14);
		fd_lblSelectBadSmell.left = new FormAttachment(grpClassifier, 0, SWT.LEFT);
		lblSelectBadSmell.setLayoutData(fd_lblSelectBadSmell);
		lblSelectBadSmell.setText("Select Bad Smell:");
		
		Label lblSelectPreviousClassifier = new Label(shlCompareClassifiers, SWT.NONE);
		fd_comboClassifier.left = new FormAttachment(lblSelectPreviousClassifier, 6);
		FormData fd_lblSelectPreviousClassifier = new FormData();
		fd_lblSelectPreviousClassifier.top = new FormAttachment(lblSelectBadSmell, 12);
		fd_lblSelectPreviousClassifier.left = new FormAttachment(grpClassifier, 0, SWT.LEFT);
		lblSelectPreviousClassifier.setLayoutData(fd_lblSelectPreviousClassifier);
		lblSelectPreviousClassifier.setText("Select Classifier:");
		
		// Items are added in the new profile's order, so combo index i names the new profile's
		// instance i and also indexes selectedLeft; bad smells found only in the old profile are
		// not offered.
		for (ClassifierInstance instance : profileRight.getInstances()){
			comboBadSmells.add(instance.getClassifier().getBadSmell().getName());
		}
		
		// Loads content by name rather than by index, since the old profile may hold its instances
		// in a different order.
		comboBadSmells.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
            	selectBadSmell(comboBadSmells.getText());
             }
        });
		
		// Open the dialog
		shlCompareClassifiers.open();
		
		// Event loop
		Display display = parent.getDisplay();
		// Blocks until the shell is disposed by Ok, Cancel or the window frame, dispatching events
		// meanwhile, then returns the flag set by Ok.
		while (!shlCompareClassifiers.isDisposed()){
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Must be called before open. Resets every flag to false, so if no toggle is pressed, Ok
	 * yields the new profile's instances unchanged.
	 */
	public void setProfiles(Profile oldProfile, Profile newProfile) {
		this.profileLeft = oldProfile;
		this.profileRight = newProfile;
		selectedLeft = new ArrayList<Boolean>();
		for (int i = 0; i < newProfile.getInstances().size(); i++){
			this.selectedLeft.add(Boolean.FALSE);
		}
	}
	
	/**
	 * Entry i comes from the new profile's position i, or, when flag i is set and the old profile
	 * has that bad smell, from the old profile's instance of it, the one shown on the left. The
	 * result always has as many entries as the new profile.
	 */
	private Profile createProfile() {
		Profile profile = new Profile();
		for (int i = 0; i < selectedLeft.size(); i++){
			// The lookup matches by bad smell name, so positions in the old profile don't matter.
			// Example: flags [true, false] with the old profile lacking smell 0 give new instance
			// 0, then new instance 1.
			ClassifierInstance previous = profileLeft.getInstance(profileRight.getInstance(i).getBadSmellName());
			if (selectedLeft.get(i) && previous != null){
				profile.addInstance(previous);
			} else {
				profile.addInstance(profileRight.getInstance(i));
			}
		}
		return profile;
	}


	/**
	 * Null unless Ok was pressed during the last open.
	 */
	public Profile getProfile() {
		return this.newProfile;
	}
	
	
	/**
	 * Overwrites the flag of the bad smell selected in the combo; with none selected nothing
	 * changes and neither toggle stays pressed. The chosen side turns green, the other red.
	 */
	private void changeSelected(Boolean left){
		if (comboBadSmells.getSelectionIndex() < 0){
			btnSelectLeft.setSelection(false);
			btnSelectRight.setSelection(false);
			return;
		}
		// The combo index equals the position in the new profile, because the combo was filled in
		// that order.
		selectedLeft.set(comboBadSmells.getSelectionIndex(), left);
		int leftColor;
		int rightColor;
		if (left){
			leftColor = SWT.COLOR_GREEN;
			rightColor = SWT.COLOR_RED;
		} else {
			leftColor = SWT.COLOR_RED;
			rightColor = SWT.COLOR_GREEN;
		}
		
		// The colours mark the choice for the currently selected bad smell only; switching smells
		// reapplies them through the combo's selection listener.
		compositeRulesLeft.setBackground(SWTResourceManager.getColor(leftColor));
		compositeTreeLeft.setBackground(SWTResourceManager.getColor(leftColor));
		compositeEvaluationLeft.setBackground(SWTResourceManager.getColor(leftColor));
		
		compositeRulesRight.setBackground(SWTResourceManager.getColor(rightColor));
		compositeTreeRight.setBackground(SWTResourceManager.getColor(rightColor));
		compositeEvaluationRight.setBackground(SWTResourceManager.getColor(rightColor));
		
		// The toggles act as a pair: after a choice, only the chosen side stays pressed.
		btnSelectLeft.setSelection(left);
		btnSelectRight.setSelection(!left);
	}
	
	/**
	 * Looks up the name in each profile and refreshes a side only when its profile has that bad
	 * smell; a side without it keeps whatever it showed before.
	 */
	private void selectBadSmell(String name){
		BadSmellClassifier classifierLeft = null;

		ClassifierInstance instanceLeft = profileLeft.getInstance(name);
		if (instanceLeft != null)
			classifierLeft = instanceLeft.getClassifier();
		
		BadSmellClassifier classifierRight = null;

		ClassifierInstance instanceRight = profileRight.getInstance(name);
		if (instanceRight != null)
			classifierRight = instanceRight.getClassifier();
		
		if (classifierLeft != null){
			// Clearing first keeps only the latest tree panel in the frame.
			frameTreeLeft.removeAll();
			PrefuseTree pt = new PrefuseTree();
			PrefuseTree.TreePanel treeview = pt.display( classifierLeft.getStringTree(), "Tree");
			frameTreeLeft.add(treeview); 
			treeview.setVisible( true );
			// Both sides get the same pan, so the two trees start at the same offset.
			treeview.pan(40, -220);
			treeview.invalidate();
			
			styledTextRulesLeft.setText(classifierLeft.getRules());
			// The evaluation is shown through its toString.
			styledTextEvaluationLeft.setText(classifierLeft.getEvaluation().toString());
		}
		
		if (classifierRight != null){
			frameTreeRight.removeAll();
			PrefuseTree pt = new PrefuseTree();
			PrefuseTree.TreePanel treeview = pt.display( classifierRight.getStringTree(), "Tree");
			frameTreeRight.add(treeview);
			treeview.setVisible( true );
			treeview.pan(40, -220);
			treeview.invalidate();
			
			styledTextRulesRight.setText(classifierRight.getRules());
			styledTextEvaluationRight.setText(classifierRight.getEvaluation().toString());
		}
		
	}
}
