/*
 * Edits the bad smell definitions held by the DataLoaderManager singleton in a modal SWT dialog.
 * The left group lists bad smells by name. Selecting one loads its fields into the editor group on
 * the right through selectBadSmell, which fills the attribute tree from the bad smell's data file
 * through selectDataFile. Add and Edit put the dialog into edit mode, which enables the editor and
 * locks the list. Cancel or a successful Apply returns to browse mode, and Apply builds a fresh
 * BadSmell with fillResult and swaps it into both the manager and the tree. The open method blocks
 * in its own event loop until the shell is disposed.
 */
package telvarex.dialogs;

import telvarex.DataLoaderManager;
import telvarex.resources.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.DataFile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import utils.StringUtils;

import weka.core.Attribute;

/**
 * All widgets are kept in fields so that the listeners and the private helpers can read and toggle
 * them after open has built the layout. They are created only inside open, so no helper may run
 * before open has reached the point where its widgets exist.
 */
public class EditBadSmellsDialog extends Dialog {
	
	private BadSmell badSmell = null;
	private Text textDescription;
	private Text textName;
	private Combo comboType;
	private Combo comboARFF;
	private Tree treeAttributes;
	private Tree treeBadSmells;
	private Spinner spinnerClassIndex;
	private Button btnEdit;
	private Button btnAdd;
	private Button btnDelete;
	private Button btnLoadDescription;
	private Button btnLoadARFF;
	private Button btnApply;
	private Button btnCancel;
	private Button btnSelectedColumn;
	private Label lblColumnFilter;

	/**
	 * The style goes to the SWT Dialog base; open builds its own shell with explicit trim and
	 * modality flags and does not read this style.
	 */
	public EditBadSmellsDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public EditBadSmellsDialog(Shell parent){
		this(parent, SWT.NONE);
	}
	
	public BadSmell open() {
		// Create the dialog window
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open; RESIZE and MAX let the form-attached widgets stretch with the window.
		final Shell shlEditBadSmells = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MAX | SWT.APPLICATION_MODAL);
		shlEditBadSmells.setSize(500, 450);
		shlEditBadSmells.setMinimumSize(new Point(180, 200));
		shlEditBadSmells.setText("Edit Bad Smells");
		shlEditBadSmells.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/saveDataMining.gif"));
		shlEditBadSmells.setLayout(new FormLayout());
		
		// Sash Form
		SashForm sashForm = new SashForm(shlEditBadSmells, SWT.NONE);
		// The sash form spans the full width and hangs from the top. Its bottom is attached to the
		// Ok button further down, once that button exists.
		FormData fd_sashForm = new FormData();
		fd_sashForm.left = new FormAttachment(0);
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		sashForm.setLayoutData(fd_sashForm);
		
		// Bad Smells treeview
		Group group = new Group(sashForm, SWT.NONE);
		group.setText("Bad Smells");
		group.setLayout(new FormLayout());
		treeBadSmells = new Tree(group, SWT.BORDER);
		// Tree items carry only the name, so each click looks the BadSmell up in the manager by
		// the item's text before loading it into the editor.
		treeBadSmells.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(treeBadSmells.getSelection().length > 0){
					BadSmell bs = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getSelection()[0].getText());
					selectBadSmell(bs);
				}
			}
		});
		FormData fd_treeBadSmells = new FormData();
		fd_treeBadSmells.top = new FormAttachment(0, 10);
		fd_treeBadSmells.left = new FormAttachment(0, 10);
		fd_treeBadSmells.right = new FormAttachment(100, -10);
		treeBadSmells.setLayoutData(fd_treeBadSmells);
		
		// Bad Smells bottom
		btnAdd = new Button(group, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Enable edition
				enableEditZone(true);
				enableSelectionZone(false);
				// Deselect treeview
				treeBadSmells.deselectAll();
				// Clear editing fields
				clearEditZone();
			}
		});
		// The tree stops 44 pixels above the group's bottom, leaving a strip for the three icon
		// buttons, which sit 6 pixels above that bottom.
		fd_treeBadSmells.bottom = new FormAttachment(100, -44);
		btnAdd.setToolTipText("Add Bad Smell");
		FormData fd_btnAdd = new FormData();
		fd_btnAdd.bottom = new FormAttachment(100, -6);
		// The icon buttons line up from the right edge: Delete at -10, Edit at -56 and Add at
		// -103, so they are about 47 pixels apart.
		fd_btnAdd.right = new FormAttachment(100, -103);
		btnAdd.setLayoutData(fd_btnAdd);
		btnAdd.setImage(SWTResourceManager.getImage(EditBadSmellsDialog.class, "/rsc/icons/add.gif"));
		
		btnDelete = new Button(group, SWT.NONE);
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(treeBadSmells.getSelection().length == 0){
					MessageBox message = new MessageBox(getParent(), SWT.ERROR);
					message.setMessage("No bad smell selected.");
					message.open();
					return;
				}
				// Only a result equal to SWT.NO aborts; any other value returned by the box goes
				// on to delete.
				MessageBox message = new MessageBox(getParent(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				message.setText("Deleting");
				BadSmell bs = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getSelection()[0].getText());
				message.setMessage("Do you really want to delete the bad smell "+bs.getName()+"?");
				if(message.open() == SWT.NO)
					return;
				// The manager entry and the tree item are removed together. Later lookups by the
				// item's text would otherwise find nothing. The loaded profiles drop its entries.
				DataLoaderManager.getInstance().remove(bs);
				DataLoaderManager.getInstance().removeProfileEntries(bs.getName());
				// Remove element
				treeBadSmells.getSelection()[0].dispose();
				// Clean the edit zone
				clearEditZone();
			}
		});
		btnDelete.setToolTipText("Remove Bad Smell");
		FormData fd_btnDelete = new FormData();
		fd_btnDelete.bottom = new FormAttachment(100, -6);
		fd_btnDelete.right = new FormAttachment(100, -10);
		btnDelete.setLayoutData(fd_btnDelete);
		btnDelete.setImage(SWTResourceManager.getImage(EditBadSmellsDialog.class, "/rsc/icons/delete.gif"));
		
		btnEdit = new Button(group, SWT.NONE);
		// Fields are not reloaded here, because selecting the item already filled the editor
		// through the tree listener.
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(treeBadSmells.getSelection().length == 0){
					MessageBox message = new MessageBox(getParent(), SWT.ERROR);
					message.setMessage("No bad smell selected.");
					message.open();
					return;
				}
				// Enable edition
				enableEditZone(true);
				// Locking the list stops the selection from changing mid-edit, which would change
				// the entry that Apply replaces.
				enableSelectionZone(false);
			}
		});
		btnEdit.setToolTipText("Edit Bad Smell");
		FormData fd_btnEdit = new FormData();
		fd_btnEdit.bottom = new FormAttachment(100, -6);
		fd_btnEdit.right = new FormAttachment(100, -56);
		btnEdit.setLayoutData(fd_btnEdit);
		btnEdit.setImage(SWTResourceManager.getImage(EditBadSmellsDialog.class, "/rsc/icons/edit.gif"));
		
		// Edit composite
		Group compositeEdit = new Group(sashForm, SWT.NONE);
		compositeEdit.setText("Bad Smell Editor");
		compositeEdit.setLayout(new FormLayout());
		
		textName = new Text(compositeEdit, SWT.BORDER);
		FormData fd_textName = new FormData();
		fd_textName.top = new FormAttachment(0, 10);
		// The name field starts 97 pixels from the left to leave room for the labels, which attach
		// to its left side. Its right edge is attached later to the Cancel button's right edge.
		fd_textName.left = new FormAttachment(0, 97);
		textName.setLayoutData(fd_textName);
		
		textDescription = new Text(compositeEdit, SWT.BORDER);
		FormData fd_textDescription = new FormData();
		fd_textDescription.left = new FormAttachment(textName, 0, SWT.LEFT);
		fd_textDescription.top = new FormAttachment(0, 35);
		textDescription.setLayoutData(fd_textDescription);
		
		btnLoadDescription = new Button(compositeEdit, SWT.FLAT);
		fd_textDescription.right = new FormAttachment(btnLoadDescription, -6);
		FormData fd_btnLoadDescription = new FormData();
		fd_btnLoadDescription.top = new FormAttachment(textName, 6);
		fd_btnLoadDescription.right = new FormAttachment(textName, 0, SWT.RIGHT);
		fd_btnLoadDescription.bottom = new FormAttachment(0, 54);
		btnLoadDescription.setLayoutData(fd_btnLoadDescription);
		btnLoadDescription.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The chosen path is copied into the description field as plain text; fillResult
				// later passes that text to loadDescription.
				FileDialog dialog = new FileDialog(getParent(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.html" });
				String file = dialog.open();
				if (file != "" && file != null)
					textDescription.setText(file);
			}
		});
		btnLoadDescription.setToolTipText("Load description");
		btnLoadDescription.setImage(SWTResourceManager.getImage(EditBadSmellsDialog.class, "/rsc/icons/import.gif"));
		
		comboType = new Combo(compositeEdit, SWT.READ_ONLY);
		FormData fd_comboType = new FormData();
		fd_comboType.top = new FormAttachment(textDescription, 6);
		fd_comboType.left = new FormAttachment(textName, 0, SWT.LEFT);
		fd_comboType.right = new FormAttachment(textName, 0, SWT.RIGHT);
		comboType.setLayoutData(fd_comboType);
		// The read-only combo has an empty first entry. fillResult passes the chosen text
		// unchanged to setEntityType, and selectBadSmell sets it back from
		// getEntityType().toString().
		comboType.setItems(new String[]{"", "PACKAGE", "CLASS", "METHOD"});
		
		comboARFF = new Combo(compositeEdit, SWT.READ_ONLY);
		// Picking a file name looks the DataFile up in the manager by that name and rebuilds the
		// attribute tree. When the lookup gives null, selectDataFile clears the tree and sets the
		// spinner range to 0.
		comboARFF.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DataFile df = DataLoaderManager.getInstance().getDatafile(comboARFF.getText());
				selectDataFile(df);
			}
		});
		FormData fd_comboARFF = new FormData();
		fd_comboARFF.left = new FormAttachment(textName, 0, SWT.LEFT);
		fd_comboARFF.top = new FormAttachment(comboType, 6);
		comboARFF.setLayoutData(fd_comboARFF);
		
		btnLoadARFF = new Button(compositeEdit, SWT.FLAT);
		fd_comboARFF.right = new FormAttachment(btnLoadARFF, -6);
		FormData fd_btnLoadARFF = new FormData();
		fd_btnLoadARFF.bottom = new FormAttachment(comboType, 25, SWT.BOTTOM);
		fd_btnLoadARFF.top = new FormAttachment(comboType, 6);
		fd_btnLoadARFF.right = new FormAttachment(textName, 0, SWT.RIGHT);
		btnLoadARFF.setLayoutData(fd_btnLoadARFF);
		btnLoadARFF.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getParent(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.arff" });
				String file = dialog.open();				
				// The file is registered with the manager first. If registration throws, its
				// message is shown and the combo is left unchanged.
				if (file != null && !file.isEmpty()) {
					DataFile datafile = null;				
					try{
						datafile = DataLoaderManager.getInstance().addDatafile(file);
					}catch(Exception e1){
						// Show message
						MessageBox message = new MessageBox(getParent(), SWT.ERROR);
						message.setMessage(e1.getMessage());
						message.open();
						return;
					}
					// On success the short file name is inserted at index 0 and selected, so the
					// new file heads the list, and its attributes fill the tree.
					comboARFF.add(StringUtils.extractFilename(file), 0);
					comboARFF.select(0);
					selectDataFile(datafile);
				}
			}
		});
		btnLoadARFF.setToolTipText("Load ARFF file");
		btnLoadARFF.setImage(SWTResourceManager.getImage(EditBadSmellsDialog.class, "/rsc/icons/import.gif"));
		
		btnCancel = new Button(compositeEdit, SWT.PUSH);
		fd_textName.right = new FormAttachment(btnCancel, 0, SWT.RIGHT);
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.bottom = new FormAttachment(100, -10);
		fd_btnCancel.right = new FormAttachment(100, -10);
		btnCancel.setLayoutData(fd_btnCancel);
		// Leaving edit mode reloads the selected entry from the manager, which discards the
		// unsaved field values. When no item is selected, the fields are left as they are.
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disable edition
				enableEditZone(false);
				enableSelectionZone(true);				
				// Load data
				if(treeBadSmells.getSelection().length > 0){
					BadSmell bs = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getSelection()[0].getText());
					selectBadSmell(bs);
				}
			}
		});
		btnCancel.setText("Cancel");
		
		Label lblName = new Label(compositeEdit, SWT.NONE);
		FormData fd_lblName = new FormData();
		// Each label sits 3 pixels below the top of its field and 6 pixels to its left, so the
		// labels right-align against the fields' shared left edge.
		fd_lblName.top = new FormAttachment(textName, 3, SWT.TOP);
		fd_lblName.right = new FormAttachment(textName, -6);
		lblName.setLayoutData(fd_lblName);
		lblName.setText("Name:");
		
		Label lblDescription = new Label(compositeEdit, SWT.NONE);
		FormData fd_lblDescription = new FormData();
		fd_lblDescription.right = new FormAttachment(textDescription, -6);
		fd_lblDescription.top = new FormAttachment(lblName, 11);
		lblDescription.setLayoutData(fd_lblDescription);
		lblDescription.setText("Description:");
		
		Label lblType = new Label(compositeEdit, SWT.NONE);
		FormData fd_lblType = new FormData();
		fd_lblType.top = new FormAttachment(comboType, 3, SWT.TOP);
		fd_lblType.right = new FormAttachment(comboType, -6);
		lblType.setLayoutData(fd_lblType);
		lblType.setText("Type:");
		
		Label lblArffFile = new Label(compositeEdit, SWT.NONE);
		FormData fd_lblArffFile = new FormData();
		fd_lblArffFile.top = new FormAttachment(comboARFF, 3, SWT.TOP);
		fd_lblArffFile.right = new FormAttachment(comboARFF, -6);
		lblArffFile.setLayoutData(fd_lblArffFile);
		lblArffFile.setText("ARFF file:");
		
		Label lblClassIndex = new Label(compositeEdit, SWT.NONE);
		FormData fd_lblClassIndex = new FormData();
		fd_lblClassIndex.top = new FormAttachment(lblArffFile, 16);
		// Labels without a field of their own right-align with the Name label instead.
		fd_lblClassIndex.right = new FormAttachment(lblName, 0, SWT.RIGHT);
		lblClassIndex.setLayoutData(fd_lblClassIndex);
		lblClassIndex.setText("Class Index:");
		
		btnApply = new Button(compositeEdit, SWT.PUSH);
		FormData fd_btnApply = new FormData();
		fd_btnApply.top = new FormAttachment(btnCancel, 0, SWT.TOP);
		fd_btnApply.right = new FormAttachment(btnCancel, -6);
		btnApply.setLayoutData(fd_btnApply);
		// Apply decides between replace and create from the tree selection: a selected item means
		// an edit (Edit keeps the selection), no selection means a new entry (Add clears it).
		// fillResult runs first and refuses a name that another bad smell holds, so a refused edit
		// leaves the old entry as it was; only then is the old entry removed.
		btnApply.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Create selected bad smell
				BadSmell badSmell = null;
				try{
					badSmell = fillResult();
					// Edit the bad smell
					if(treeBadSmells.getSelection().length > 0){
						// Delete previous bad smell
						BadSmell previous = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getSelection()[0].getText());
						DataLoaderManager.getInstance().remove(previous);
						// On a rename the classifiers are not carried over, and the profile
						// entries kept under the old name are dropped. Each moved classifier is
						// pointed at the new object before it is attached to that object.
						if(previous.getName().equals(badSmell.getName())){
							// The same name keeps its trained classifiers, as after a restart.
							for(BadSmellClassifier classifier : previous.getClassifiers()){
								classifier.setBadSmell(badSmell);
								badSmell.addClassifier(classifier);
							}
						}else{
							DataLoaderManager.getInstance().removeProfileEntries(previous.getName());
						}
						// Remove element
						treeBadSmells.getSelection()[0].dispose();
					}
					// This line runs for both create and replace. The catch below covers the
					// refusals from fillResult as well as any failure in the manager calls. It
					// shows the message and returns while the dialog is still in edit mode.
					DataLoaderManager.getInstance().add(badSmell);
				}catch (Exception e1) {
					// Show message
					MessageBox message = new MessageBox(getParent(), SWT.ERROR);
					message.setMessage(e1.getMessage());
					message.open();
					return;
				}
				// Add to list
				TreeItem item = new TreeItem(treeBadSmells, SWT.NONE);
				item.setText(badSmell.getName());
				// Disable edition
				enableEditZone(false);
				enableSelectionZone(true);
				if(treeBadSmells.getSelection().length > 0){
					BadSmell bs = DataLoaderManager.getInstance().getBadSmell(treeBadSmells.getSelection()[0].getText());
					selectBadSmell(bs);
				}
			}
		});
		btnApply.setText("Apply");
		
		// Each attribute row has a checkbox, and fillResult turns the unchecked rows into filter
		// columns.
		treeAttributes = new Tree(compositeEdit, SWT.CHECK | SWT.BORDER);
		FormData fd_treeAttributes = new FormData();
		fd_treeAttributes.bottom = new FormAttachment(btnCancel, -6);
		fd_treeAttributes.left = new FormAttachment(textName, 0, SWT.LEFT);
		fd_treeAttributes.right = new FormAttachment(100, -10);
		treeAttributes.setLayoutData(fd_treeAttributes);
		
		spinnerClassIndex = new Spinner(compositeEdit, SWT.BORDER);
		// The attribute tree is bounded by the spinner above and the Cancel button below, so it
		// takes the remaining vertical space.
		fd_treeAttributes.top = new FormAttachment(spinnerClassIndex, 6);
		FormData fd_spinnerClassIndex = new FormData();
		fd_spinnerClassIndex.right = new FormAttachment(textName, -122, SWT.RIGHT);
		fd_spinnerClassIndex.top = new FormAttachment(comboARFF, 6);
		fd_spinnerClassIndex.left = new FormAttachment(lblClassIndex, 6);
		spinnerClassIndex.setLayoutData(fd_spinnerClassIndex);
		
		Button btnOk = new Button(shlEditBadSmells, SWT.NONE);
		// Ok only closes the shell, which ends the event loop in open. Edits reach the manager
		// only through Apply, so a form left unapplied is not stored.
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEditBadSmells.close();
			}
		});
		fd_sashForm.bottom = new FormAttachment(btnOk, -6);
		// The weights split the width roughly 31% for the list and 69% for the editor (155 of
		// 497).
		sashForm.setWeights(new int[] {155, 342});
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(100, -10);
		fd_btnOk.right = new FormAttachment(100, -10);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.setText("Ok");
		
		// The tree is filled in the order the manager returns the bad smells.
		for(BadSmell bs : DataLoaderManager.getInstance().getBadSmells()){
			TreeItem item = new TreeItem(treeBadSmells, SWT.NONE);
			item.setText(bs.getName());
		}
		
		for(DataFile data : DataLoaderManager.getInstance().getDatafiles()){
			comboARFF.add(data.getPath().getFilename());
		}
		comboARFF.add("");
		
		lblColumnFilter = new Label(compositeEdit, SWT.NONE);
		lblColumnFilter.setText("Column Filter:");
		FormData fd_lblColumnFilter = new FormData();
		fd_lblColumnFilter.top = new FormAttachment(lblClassIndex, 20);
		fd_lblColumnFilter.right = new FormAttachment(lblName, 0, SWT.RIGHT);
		lblColumnFilter.setLayoutData(fd_lblColumnFilter);
		
		btnSelectedColumn = new Button(compositeEdit, SWT.FLAT);
		btnSelectedColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(treeAttributes.getSelection().length > 0){
					// Sets the class index to the selected row's position. That position matches
					// the attribute's order in the data file because selectDataFile adds the rows
					// in that order. For example, selecting the third row sets the spinner to 2.
					spinnerClassIndex.setSelection(treeAttributes.indexOf(treeAttributes.getSelection()[0]));
				}
			}
		});
		FormData fd_btnSelectedColumn = new FormData();
		fd_btnSelectedColumn.right = new FormAttachment(textName, 0, SWT.RIGHT);
		fd_btnSelectedColumn.bottom = new FormAttachment(lblClassIndex, 3, SWT.BOTTOM);
		fd_btnSelectedColumn.top = new FormAttachment(comboARFF, 6);
		fd_btnSelectedColumn.left = new FormAttachment(spinnerClassIndex, 6);
		btnSelectedColumn.setLayoutData(fd_btnSelectedColumn);
		btnSelectedColumn.setText("Selected Column");
		
		// The dialog starts in browse mode, with the editor disabled and the list enabled.
		enableEditZone(false);
		
		// Open window
		shlEditBadSmells.open();
		
		// Event loop
		Display display = parent.getDisplay();
		// This is the standard SWT loop: it dispatches events while any are queued and sleeps
		// otherwise, so open returns only after the shell is disposed.
		while (!shlEditBadSmells.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return badSmell;
	}

	/**
	 * Rebuilds the attribute tree with every row checked, which means no filter columns, and
	 * limits the spinner to zero-based indices. A file with 5 attributes gives a maximum of 4. A
	 * null file leaves the tree empty and the maximum at 0.
	 */
	private void selectDataFile(DataFile datafile) {
		treeAttributes.removeAll();
		if(datafile == null){
			spinnerClassIndex.setMaximum(0);
			return;
		}
		for(Attribute attribute : datafile.getAttributes()){
			TreeItem item = new TreeItem(treeAttributes, SWT.CHECK);
			item.setText(attribute.name());
			item.setChecked(true);
		}
		spinnerClassIndex.setMaximum(datafile.getAttributes().size()-1);
	}

	/**
	 * Fills the editor from a stored bad smell. A null argument leaves the editor untouched.
	 */
	private void selectBadSmell(BadSmell badSmell) {
		if(badSmell == null)
			return;
		
		textName.setText(badSmell.getName());
		textDescription.setText(badSmell.getDescriptionPath().getAbsolute());
		comboARFF.setText(badSmell.getDataPath().getFilename());
		// The combo is read-only, so setting its text only takes effect when the name matches one
		// of its items. The selection index is read back to check this, and the attribute tree is
		// rebuilt only after a match.
		int selectedIndex = comboARFF.getSelectionIndex();
		if (selectedIndex >= 0) {
			DataFile df = badSmell.getDataFile();
			selectDataFile(df);
		}
		// The class index is set after selectDataFile because that call changes the spinner
		// maximum, and the spinner clamps any value above it.
		spinnerClassIndex.setSelection(badSmell.getClassIndex());
		comboType.setText(badSmell.getEntityType().toString());
		// Filter columns are applied last by unchecking their rows, which needs the tree to be
		// filled first.
		for(Integer index : badSmell.getFilterColumns()){
			treeAttributes.getItem(index).setChecked(false);
		}
	}

	/**
	 * Resets every editor field. selectDataFile(null) empties the attribute tree and leaves the
	 * spinner range at 0.
	 */
	private void clearEditZone(){
		textName.setText("");
		textDescription.setText("");
		spinnerClassIndex.setSelection(0);
		spinnerClassIndex.setMaximum(0);
		selectDataFile(null);
		comboARFF.setText("");
		comboType.setText("");
	}
	/**
	 * When disabling, the loop also grays each attribute row that is in the tree at that moment.
	 * Rows added later by selectDataFile are not touched by it.
	 */
	private void enableEditZone(Boolean enabled){
		textName.setEnabled(enabled);
		textDescription.setEnabled(enabled);
		spinnerClassIndex.setEnabled(enabled);
		treeAttributes.setEnabled(enabled);
		for(int i=0; i<treeAttributes.getItemCount(); i++){
			treeAttributes.getItem(i).setGrayed(!enabled);
		}
		comboARFF.setEnabled(enabled);
		comboType.setEnabled(enabled);
		btnLoadARFF.setEnabled(enabled);
		btnLoadDescription.setEnabled(enabled);
		btnCancel.setEnabled(enabled);
		btnApply.setEnabled(enabled);
		btnSelectedColumn.setEnabled(enabled);
	}
	/**
	 * Every caller pairs this call with the opposite value passed to enableEditZone, so the list
	 * and the editor are never both editable.
	 */
	private void enableSelectionZone(Boolean enabled){
		btnAdd.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
		btnEdit.setEnabled(enabled);
		treeBadSmells.setEnabled(enabled);
	}
	/**
	 * Builds a BadSmell from the edit fields. Throws with a message for the user when the name is
	 * empty or used by another bad smell than the one edited. Names act as keys: tree items store only the name, and every lookup
	 * goes through getBadSmell(name).
	 */
	private BadSmell fillResult() throws Exception {
		String name = textName.getText();
		if(name.equals(""))
			throw new Exception("Name cannot be void.");
		// The name passes if no bad smell holds it, or if it equals the selected item's name,
		// which is an edit that keeps its own name. For example, while editing A, renaming it to
		// an existing B is refused, and keeping A passes.
		if(DataLoaderManager.getInstance().getBadSmell(name) != null
				&& (treeBadSmells.getSelection().length == 0 || !treeBadSmells.getSelection()[0].getText().equals(name)))
			throw new Exception("BadSmell alredy exists.");
		BadSmell badSmell = new BadSmell(name);
		badSmell.loadDescription(textDescription.getText());
		badSmell.setEntityType(comboType.getText());
		badSmell.setDataPath(comboARFF.getText());
		// The data file is looked up by the file name derived from the path set just above.
		badSmell.setDataFile(DataLoaderManager.getInstance().getDatafile(badSmell.getDataPath().getFilename()));
		badSmell.setClassIndex(spinnerClassIndex.getSelection());
		List<Integer> filterColumns = new ArrayList<>();
		// Filter columns are the zero-based positions of the unchecked rows. With rows 0 to 4 and
		// rows 1 and 3 unchecked, the list is [1, 3].
		for(int i=0; i<treeAttributes.getItemCount(); i++){
			if(!treeAttributes.getItem(i).getChecked()){
				filterColumns.add(i);
			}
		}
		badSmell.setFilterColumns(filterColumns);
		return badSmell;
	}
}
