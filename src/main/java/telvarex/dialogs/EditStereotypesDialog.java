/*
 * Lets the user edit a table that maps type names to categories; the table is read from the
 * stereotypes file and written back to it. open reads the file through ClassifierCreator into the
 * stereotypes table. It lists the distinct categories on the left and, for a picked category, that
 * category's types on the right, then runs the SWT event loop until the modal shell is disposed.
 * The add and delete buttons change the table and the lists at once, but the file is only
 * rewritten when Ok writes the whole table back; Cancel just closes the shell. All listeners share
 * the table, its key-set view and the two lists, and the type field starts disabled until a
 * category is picked.
 */
package telvarex.dialogs;

import telvarex.preferences.PathManager;
import telvarex.resources.SWTResourceManager;

import dortaVel.ClassifierCreator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import models.Stereotype;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditStereotypesDialog extends Dialog {

	/**
	 * Returned by open; in the code shown it only ever receives the empty string set by the
	 * constructors.
	 */
	String result;
	private Text textNewType;
	private Text textNewStereotype;
	/**
	 * Replaced in open by the table ClassifierCreator reads, so this empty table is only what the
	 * field holds before open runs.
	 */
	private Hashtable<String,Stereotype> stereotypes=new Hashtable<String,Stereotype>();
	/**
	 * Set in open from stereotypes.keySet(); the listeners iterate it to snapshot the current type
	 * names.
	 */
	private Set<String> typeKeys;
	
	
	/**
	 * Hands parent and style to the SWT Dialog base; open later builds its own shell as a child of
	 * getParent().
	 */
	public EditStereotypesDialog(Shell parent, int style) {
		super(parent, style);
		result="";
	}

	public EditStereotypesDialog(Shell parent) {
		this(parent, SWT.NONE);
		result="";
	}

	/**
	 * Builds the whole window, then blocks in the event loop until the shell is disposed by Ok,
	 * Cancel or the window's close control, and returns result.
	 */
	public String open() {
		
		Shell parent = getParent();
		// Application-modal, so the rest of the application gets no input while this dialog runs;
		// the dialog can also be resized and maximized.
		final Shell shlEditStereotypes = new Shell(parent, SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shlEditStereotypes.setSize(382, 327);
		shlEditStereotypes.setText("Edit Stereotypes");
		shlEditStereotypes.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/stereotypes.gif"));
		
    	InputStream stereotypesStream=null;
		// If the stereotypes file cannot be opened, the shell is disposed before any widget is
		// added and open returns the empty string without showing anything.
		try {
			stereotypesStream = new FileInputStream(PathManager.getInstance().getStereotypesFile());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			shlEditStereotypes.dispose();
			return "";
		}
       	ClassifierCreator cc= new ClassifierCreator(stereotypesStream);
       	// stereotypes maps each type name to its category, so a category exists only as a value
       	// shared by one or more keys.
       	stereotypes=cc.getStereotypes();
       	// typeKeys is the key-set view of stereotypes, so later reads of it see types added or
       	// removed while the dialog is open.
       	typeKeys=stereotypes.keySet();
       	ArrayList<String> types= new ArrayList<String>();
       	Iterator<String> iterator = typeKeys.iterator();
       	while (iterator.hasNext()){
    		String s=iterator.next();
    		types.add(s);
    	}
		
		shlEditStereotypes.setLayout(new FormLayout());
		
		SashForm sashForm = new SashForm(shlEditStereotypes, SWT.BORDER);
		FormData fd_sashForm = new FormData();
		// The sash starts at 3 percent of the shell height and 10 pixels from the left edge; its
		// right and bottom sides are attached further down, once the buttons exist.
		fd_sashForm.top = new FormAttachment(3);
		fd_sashForm.left = new FormAttachment(0,10);
		sashForm.setLayoutData(fd_sashForm);
		
		Composite compositeCategories = new Composite(sashForm, SWT.NONE);
		compositeCategories.setLayout(new FormLayout());
		
		Group grpStereotypes = new Group(compositeCategories, SWT.NONE);
		FormData fd_grpStereotypes = new FormData();
		fd_grpStereotypes.top = new FormAttachment(0);
		fd_grpStereotypes.right = new FormAttachment(100);
		fd_grpStereotypes.left = new FormAttachment(0);
		grpStereotypes.setLayoutData(fd_grpStereotypes);
		grpStereotypes.setText("Categories");
		grpStereotypes.setLayout(new FormLayout());
		
		final List listStereotype = new List(grpStereotypes, SWT.BORDER | SWT.V_SCROLL);
		FormData fd_listStereotype = new FormData();
		fd_listStereotype.top = new FormAttachment(0,10);
		fd_listStereotype.right = new FormAttachment(100,-10);
		fd_listStereotype.left = new FormAttachment(0,8);
		listStereotype.setLayoutData(fd_listStereotype);
		
		textNewStereotype = new Text(grpStereotypes, SWT.BORDER);
		{
			Iterator<String> iter = typeKeys.iterator();
			while (iter.hasNext())	
				{
				String key = iter.next();
				// One entry is added per type, so a category shared by three types first appears
				// three times; the loop below removes the repeats.
				listStereotype.add(stereotypes.get(key).toString());
				}
			// Several types share a category, so drop repeated category names
			for (int i=0;i < listStereotype.getItems().length; i++){
				String aux = listStereotype.getItem(i);
				for(int j=i+1;j<listStereotype.getItems().length;j++){
					if(listStereotype.getItem(j).equals(aux)){
						listStereotype.remove(j);
						// Removing item j shifts every later item left by one, so j is set back to
						// i, and j++ resumes the scan at i+1 without skipping the shifted item.
						// For example, [a,b,a,a] with i=0 becomes [a,b,a] and then [a,b].
						j=i;
					}
				}
			}
		}
		// Leaves 32 pixels under the category list for the new-category text field, which is
		// attached 6 pixels below the list.
		fd_listStereotype.bottom = new FormAttachment(100, -32);
		FormData fd_textNewStereotype = new FormData();
		fd_textNewStereotype.top = new FormAttachment(listStereotype, 6);
		fd_textNewStereotype.right = new FormAttachment(100, -10);
		fd_textNewStereotype.left = new FormAttachment(0, 8);
		fd_textNewStereotype.bottom = new FormAttachment(100, -7);
		textNewStereotype.setLayoutData(fd_textNewStereotype);
		
		Button btnDeleteStereotype = new Button(compositeCategories, SWT.NONE);
		btnDeleteStereotype.setToolTipText("Delete category");
		// Keeps the Categories group 6 pixels above the delete button, so the buttons sit in a row
		// under the group.
		fd_grpStereotypes.bottom = new FormAttachment(btnDeleteStereotype, -6);
		FormData fd_btnDeleteStereotype = new FormData();
		fd_btnDeleteStereotype.bottom = new FormAttachment(100, -10);
		fd_btnDeleteStereotype.right = new FormAttachment(100, -10);
		btnDeleteStereotype.setLayoutData(fd_btnDeleteStereotype);
		btnDeleteStereotype.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/delete.gif"));
		
		Composite compositeTypes = new Composite(sashForm, SWT.NONE);
		compositeTypes.setLayout(new FormLayout());
		
		Group grpTypes = new Group(compositeTypes, SWT.NONE);
		FormData fd_grpTypes = new FormData();
		fd_grpTypes.left = new FormAttachment(0);
		fd_grpTypes.top = new FormAttachment(0);
		fd_grpTypes.right = new FormAttachment(100);
		grpTypes.setLayoutData(fd_grpTypes);
		grpTypes.setText("Types");
		grpTypes.setLayout(new FormLayout());
		
		final List listType = new List(grpTypes, SWT.V_SCROLL | SWT.BORDER);
		FormData fd_listType = new FormData();
		fd_listType.top = new FormAttachment(0,10);
		fd_listType.left = new FormAttachment(0,10);
		fd_listType.right = new FormAttachment(100,-10);
		listType.setLayoutData(fd_listType);
		
		final Button btnAddType = new Button(compositeTypes, SWT.NONE);
		fd_grpTypes.bottom = new FormAttachment(btnAddType, -6);
		btnAddType.setToolTipText("Add type");
		FormData fd_btnAddType = new FormData();
		btnAddType.setLayoutData(fd_btnAddType);
		// Stays disabled until the verify listener on the type field sees an edit.
		btnAddType.setEnabled(false);
		btnAddType.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/add.gif"));
		
		textNewType = new Text(grpTypes, SWT.BORDER);
		fd_listType.bottom = new FormAttachment(100, -37);
		FormData fd_textNewType = new FormData();
		fd_textNewType.top = new FormAttachment(listType, 6);
		fd_textNewType.left = new FormAttachment(0, 10);
		fd_textNewType.right = new FormAttachment(100, -10);
		fd_textNewType.bottom = new FormAttachment(100, -10);
		textNewType.setLayoutData(fd_textNewType);
		// A verify event arrives for every change to the field's text, so any change enables the
		// add-type button; the handler does not look at the text itself.
		textNewType.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				btnAddType.setEnabled(true);
			}
		});
		// Enabled only by the category-list selection listener, so a type can only be typed after
		// a category has been picked.
		textNewType.setEnabled(false);
		
		Button btnDeleteType = new Button(compositeTypes, SWT.NONE);
		btnDeleteType.setToolTipText("Delete type");
		fd_btnAddType.top = new FormAttachment(btnDeleteType, 0, SWT.TOP);
		fd_btnAddType.right = new FormAttachment(btnDeleteType, -6);
		FormData fd_btnDeleteType = new FormData();
		fd_btnDeleteType.bottom = new FormAttachment(100, -10);
		fd_btnDeleteType.right = new FormAttachment(100, -10);
		btnDeleteType.setLayoutData(fd_btnDeleteType);
		btnDeleteType.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/delete.gif"));
	
		btnDeleteType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With no type selected there is nothing to delete.
				if (listType.getSelectionIndex() < 0) return;
				// The selected list item is itself the type name, which is the table key, so the
				// table entry is removed before the list row.
				stereotypes.remove(listType.getItem(listType.getSelectionIndex()));
				listType.remove(listType.getSelectionIndex());
			}
		});
	
		btnAddType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean newValidType=true;
				String newType=textNewType.getText();
				int indexSelectedStereotype=listStereotype.getSelectionIndex();
				// The new type gets its own Stereotype built from the selected category's list
				// text, not the instance already stored for the category's other types.
				Stereotype newStereotype = new Stereotype(listStereotype.getItem(indexSelectedStereotype));
				// Accepts only characters from a to z and 0 to 9. In "my type" the space at index
				// 2 fails, so one warning is shown and i is set to the length to end the loop.
				for (int i=0;i<newType.length();i++)
					if ((newType.charAt(i)<'a' || newType.charAt(i)>'z') && (newType.charAt(i)<'0' || newType.charAt(i)>'9'))
					{
						MessageDialog.openWarning(shlEditStereotypes, "Warning", "Please write a type in lowercase letters or without blank spaces");
						i=newType.length();
						newValidType=false;
						textNewType.setText("");

					}
				// An empty type, such as one cleared by a warning, is not added.
				if (newValidType && !newType.isEmpty())
				{
					// A snapshot of the current keys, used only for the duplicate check.
					ArrayList<String> types= new ArrayList<String>();
		        	Iterator<String> iterator = typeKeys.iterator();
		        	while (iterator.hasNext()){
		        		String s=iterator.next();
		        		types.add(s);
		        	}
		        	// Type names are the keys of stereotypes, so a repeated name would overwrite the
		        	// existing entry's category.
		        	if (types.contains(newType))
		        	{
						MessageDialog.openWarning(shlEditStereotypes, "Warning", "It is not available add duplicated types");
						textNewType.setText("");
		        	}
		        	else
		        	{
		        		stereotypes.put(newType, newStereotype);
		        		// After the put, the right list is rebuilt from the table rather than just
		        		// appended to. Every key whose category text matches the new type's
		        		// category is collected, in the table's iteration order. For example, with
		        		// car and bus under vehicle, adding van shows car, bus and van.
		        		ArrayList<String> typesToDisplay= new ArrayList<String>();
		        		Set<String> keys=stereotypes.keySet();
		        		types.clear();
		        		iterator = keys.iterator();
			        	while (iterator.hasNext()){
			        		String s=iterator.next();
			        		types.add(s);
			        	}
			        	
			        	for (int i=0; i<types.size(); i++)
			        	{
			        		if (stereotypes.get(types.get(i)).toString().equals(newStereotype.toString()))
			        		typesToDisplay.add(types.get(i));
			        	}
		        		listType.removeAll();
			        	for (int i=0; i<typesToDisplay.size(); i++)
		        		listType.add(typesToDisplay.get(i));
			        	typesToDisplay.clear();
			        	textNewType.setText("");
			        	// The button is disabled after the field is cleared, because the clear
			        	// itself passes through the verify listener, which would turn the button
			        	// back on.
			        	btnAddType.setEnabled(false);
		        	}
				}
			}
		});

		btnDeleteStereotype.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With no category selected there is nothing to delete.
				if (listStereotype.getSelectionIndex() < 0) return;
				// types is filled from the same key set in the same order as the second walk
				// below, so types.get(index) is the key at that step.
				Set<String> keys = stereotypes.keySet(); 
				ArrayList<String> types= new ArrayList<String>();
				ArrayList<String> typesToRemove= new ArrayList<String>();
	        	Iterator<String> iterator1 = keys.iterator();
	        	while (iterator1.hasNext()){
	        		String s=iterator1.next();
	        		types.add(s);
	        	}  				
				Iterator<String> iter = keys.iterator();
				int index=-1;
				while (iter.hasNext())	
				{
					index++;
					String key = iter.next();
					if (stereotypes.get(key).toString().equals(listStereotype.getItem(listStereotype.getSelectionIndex())))
					{
						typesToRemove.add(types.get(index));
					}
				}
				// Keys are collected first and removed afterwards, because removing from the
				// Hashtable while its key-set iterator is running would make the iterator fail.
				for (int i=0;i<typesToRemove.size();i++)
				{
					stereotypes.remove(typesToRemove.get(i));
				}
				listStereotype.remove(listStereotype.getSelectionIndex());
				// The right list is cleared because the types it showed were removed along with
				// the category. A new type waits until a category is picked again.
				listType.removeAll();
				textNewType.setEnabled(false);
				btnAddType.setEnabled(false);
			}
		});

		listStereotype.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int indexSelectedStereotype=listStereotype.getSelectionIndex();
				String stereotype = listStereotype.getItem(indexSelectedStereotype);
				ArrayList<String> typesToDisplay= new ArrayList<String>();
				// Every key whose category text equals the picked list item is collected, in table
				// iteration order, and these keys replace the right list.
				Set<String> keys=stereotypes.keySet();
				ArrayList<String> types= new ArrayList<String>();
		        Iterator<String> iterator = keys.iterator();
		        	while (iterator.hasNext()){
		        		String s=iterator.next();
		        		types.add(s);
		        	}
				
				Iterator<String> iter = keys.iterator();
			
				int index=-1;
				while (iter.hasNext())	
				{
					index++;
					String key = iter.next();
					if (stereotypes.get(key).toString().equals(stereotype))
					typesToDisplay.add(types.get(index));
				}
				listType.removeAll();
				for (int i=0; i<typesToDisplay.size(); i++)
					listType.add(typesToDisplay.get(i));
				textNewType.setEnabled(true);

			}
		});

		
		Button btnOk = new Button(shlEditStereotypes, SWT.NONE);
		fd_sashForm.bottom = new FormAttachment(100, -44);
		FormData fd_btnOk = new FormData();
		btnOk.setLayoutData(fd_btnOk);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Edits are written back to the stereotypes file that was read, through
					// ClassifierCreator.
					FileWriter fw= new FileWriter(PathManager.getInstance().getStereotypesFile());
	       			new ClassifierCreator(fw,stereotypes);
					
					shlEditStereotypes.close();
				
				} catch (IOException e1) {
					e1.printStackTrace();
					MessageDialog.openError(shlEditStereotypes, "Error", "Cannot save the stereotypes file.");
				}
				
			}
		});
		btnOk.setText("Ok");
		
		Button btnAddStereotype = new Button(compositeCategories, SWT.NONE);
		btnAddStereotype.setToolTipText("Add category");
		FormData fd_btnAddStereotype = new FormData();
		fd_btnAddStereotype.top = new FormAttachment(btnDeleteStereotype, 0, SWT.TOP);
		fd_btnAddStereotype.right = new FormAttachment(btnDeleteStereotype, -6);
		btnAddStereotype.setLayoutData(fd_btnAddStereotype);
		btnAddStereotype.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean newValidStereotype=true;
				String newStereotype=textNewStereotype.getText();				
				Stereotype stereotype=new Stereotype(newStereotype);
				// Same character rule as for types: only a to z and 0 to 9 are accepted, and the
				// first bad character ends the loop with one warning.
				for (int i=0;i<newStereotype.length();i++)
				if ((newStereotype.charAt(i)<'a' || newStereotype.charAt(i)>'z') && (newStereotype.charAt(i)<'0' || newStereotype.charAt(i)>'9'))
				{
					MessageDialog.openWarning(shlEditStereotypes, "Warning", "Please write a stereotype in lowercase letters or without blank spaces");
					i=newStereotype.length();
					newValidStereotype=false;
					textNewStereotype.setText("");

				}
				// An empty name passes the character loop because it has no characters, so it is
				// caught by the isEmpty check below.
				if (newValidStereotype)
				{
					// A name used by a type is taken too: the category is stored under a type of
					// its own name, which would move that type.
					if (listStereotype.indexOf(newStereotype)>=0 || stereotypes.containsKey(newStereotype))
					{
						MessageDialog.openWarning(shlEditStereotypes, "Warning", "It is not available add duplicated stereotypes");
						textNewStereotype.setText("");
					}
					else
					{
						if(!newStereotype.isEmpty())
						{
							// Because categories exist only as values in stereotypes, the new category
							// is stored under a type of the same name; otherwise it would have no
							// entry at all.
							stereotypes.put(newStereotype, stereotype);
							// The array has one extra slot for the new name after the existing
							// categories. Both lists are cleared, and the categories are refilled
							// from the array, so the new one comes last.
							String stereotypesList[] = new String[listStereotype.getItemCount() + 1]; 
							for (int i=0; i<listStereotype.getItemCount();i++)
							{
								stereotypesList[i]=listStereotype.getItem(i);
							}
							stereotypesList[listStereotype.getItemCount()]=newStereotype;
							listStereotype.removeAll();
							listType.removeAll();
							for (int i=0; i<stereotypesList.length;i++)
								if (stereotypesList[i]!=null)
								listStereotype.add(stereotypesList[i]);
									else i=stereotypesList.length;
							// The right list now shows the new category's only type, the entry
							// stored under its own name.
							listType.add(newStereotype);
							
							textNewStereotype.setText("");
							// Selects the new category, which is last in the list, so an add-type
							// click afterwards reads this category through getSelectionIndex.
							listStereotype.setSelection(listStereotype.getItems().length-1);
						}
						else 
						{
							MessageDialog.openWarning(shlEditStereotypes, "Warning", "It is not available add null stereotypes");
							textNewStereotype.setText("");
						}
					}
					
				}
				
			}
		});
		btnAddStereotype.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/add.gif"));
		
		Button btnCancel = new Button(shlEditStereotypes, SWT.NONE);
		fd_btnOk.top = new FormAttachment(btnCancel, 0, SWT.TOP);
		fd_btnOk.right = new FormAttachment(btnCancel, -6);
		fd_sashForm.right = new FormAttachment(100, -10);
		// Splits the sash almost evenly between the Categories and Types panes.
		sashForm.setWeights(new int[] {178, 179});
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.bottom = new FormAttachment(100, -10);
		fd_btnCancel.right = new FormAttachment(100, -10);
		btnCancel.setLayoutData(fd_btnCancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing without writing leaves the file as it was; edits made to the table in
				// this dialog are not saved.
				shlEditStereotypes.close();
			}
		});
		btnCancel.setText("Cancel");
		
		shlEditStereotypes.open();
		Display display = parent.getDisplay();
		// Keeps dispatching events until close or dispose destroys the shell, so open does not
		// return while the dialog is showing.
		while (!shlEditStereotypes.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
	
}
