/*
 * Builds and runs a modal dialog where the user picks a profile, ticks which bad smells it keeps
 * active, reads each smell's description and chooses one of its classifiers, whose tree, rules and
 * evaluation appear in three tabs. Choosing a profile loads it from DataLoaderManager and makes a
 * working copy, selectedProfileModified. Ticks and classifier choices change only that copy until
 * Save or Save as writes it back. open() blocks in its own event loop until the shell closes, then
 * returns the chosen XML path, and getUsingProfile() hands back the working copy. Selecting a tree
 * item runs selectBadSmell and then selectClassifier, which rebuilds the prefuse tree inside an
 * AWT frame embedded in SWT.
 */
package telvarex.dialogs;

import telvarex.DataLoaderManager;
import telvarex.components.PrefuseTree;
import telvarex.preferences.PathManager;
import telvarex.resources.SWTResourceManager;

import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import prefuse.Constants;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.filter.FisheyeTreeFilter;
import prefuse.action.layout.graph.NodeLinkTreeLayout;

import utils.StringUtils;

public class ClassifyEntitiesDialog extends Dialog {

	/**
	 * Path that open() returns. It starts empty, Ok sets it from the text box and Cancel resets it
	 * to empty.
	 */
	private String result = "";
	/**
	 * Working copy of selectedProfile, rebuilt each time a profile is selected. Every tick and
	 * classifier change made in the dialog lands here, not in the stored profile.
	 */
	private Profile selectedProfileModified;
	/**
	 * Profile as held by DataLoaderManager. Save copies the working copy into it, and Save as
	 * replaces it with a new Profile that has a new path.
	 */
	private Profile selectedProfile;
	private Text textRefactoritFile;
	private Combo comboProfile;
	private Composite compositeGraphic;
	private TabFolder tabDefinition;
	/**
	 * AWT frame created by SWT_AWT inside compositeGraphic. selectClassifier empties it and adds a
	 * fresh tree panel each time.
	 */
	private Frame frameTree;
	private Browser browser;
	private StyledText styledTextRules;
	private StyledText styledTextEvaluation;
	private Group grpBadSmells;
	private Tree treeBadSmells;
	private Composite compositeClassifier;
	private Combo comboClassifier;
	/**
	 * Stays null until a classifier with a tree has been shown, which is why the toolbar buttons
	 * check it first.
	 */
	private PrefuseTree.TreePanel treeview;
	/**
	 * First tab of tabDefinition. Both switch statements rely on the tab order 0 Tree, 1 Rules, 2
	 * Evaluation.
	 */
	private TabItem tbtmTree;

	public ClassifyEntitiesDialog(Shell parent, int style) {
		super(parent, style);
	}

	public ClassifyEntitiesDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Builds every widget, fills the smell tree and then the profile combo, and shows the shell.
	 * It then pumps events until the shell is disposed and returns result: the validated path
	 * after Ok, or an empty string after Cancel.
	 */
	public String open() {
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other shells while this one is open,
		// so the caller's window waits on open().
		final Shell shlSelectProfile = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.MAX
				| SWT.RESIZE | SWT.BORDER);
		shlSelectProfile.setSize(600, 600);
		shlSelectProfile.setMinimumSize(new Point(600, 600));
		shlSelectProfile.setText("Classify Entities");
		shlSelectProfile.setLayout(new FormLayout());
		shlSelectProfile.setImage(SWTResourceManager.getImage(EditStereotypesDialog.class, "/rsc/icons/analysis.gif"));

		Group grpProfile = new Group(shlSelectProfile, SWT.NONE);
		FormData fd_grpProfile = new FormData();
		// The profile group is pinned to the top of the shell, is 56 pixels tall and spans its
		// full width.
		fd_grpProfile.bottom = new FormAttachment(0, 56);
		fd_grpProfile.left = new FormAttachment(0);
		fd_grpProfile.right = new FormAttachment(100);
		fd_grpProfile.top = new FormAttachment(0);
		grpProfile.setLayoutData(fd_grpProfile);
		grpProfile.setText("Profile");
		grpProfile.setLayout(new FormLayout());

		ComboViewer comboViewer = new ComboViewer(grpProfile, SWT.READ_ONLY);
		comboProfile = comboViewer.getCombo();
		// Picking another profile calls selectProfile, which builds a new working copy, so unsaved
		// ticks on the previous profile are dropped.
		comboProfile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectProfile(comboProfile.getSelectionIndex());
			}
		});

		FormData fd_comboProfile = new FormData();
		fd_comboProfile.top = new FormAttachment(0, 10);
		fd_comboProfile.bottom = new FormAttachment(100, -4);
		fd_comboProfile.left = new FormAttachment(0, 10);
		comboProfile.setLayoutData(fd_comboProfile);

		Button btnSave = new Button(grpProfile, SWT.NONE);
		btnSave.setToolTipText("Save profile");
		FormData fd_btnSave = new FormData();
		fd_btnSave.top = new FormAttachment(0, 7);
		btnSave.setLayoutData(fd_btnSave);
		btnSave.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/save.gif"));
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// copyFrom moves the working copy's state into the stored profile, which is
					// then passed to DataLoaderManager.add. Any exception shows the error box and
					// skips the success message.
					selectedProfile.copyFrom(selectedProfileModified);
					DataLoaderManager.getInstance().add(selectedProfile);
				} catch (Exception e1) {
					MessageBox messageBox = new MessageBox(getParent(), SWT.ICON_ERROR);
					messageBox.setMessage("Couldn't save profile " + selectedProfile.getPath().getFilename());
					messageBox.open();
					return;
				}
				MessageBox messageBox = new MessageBox(getParent(), SWT.OK);
				messageBox.setMessage("Profile saved.");
				messageBox.open();
			}
		});

		Button btnSaveAs = new Button(grpProfile, SWT.NONE);
		// The buttons are chained from the right: Save as is 10 px from the edge, then Save,
		// Delete and Set as default each sit 6 px to the left of the one before, and the combo
		// ends 6 px before Set as default.
		fd_btnSave.right = new FormAttachment(btnSaveAs, -6);
		btnSaveAs.setToolTipText("Save profile as…");
		FormData fd_btnSaveAs = new FormData();
		fd_btnSaveAs.right = new FormAttachment(100, -10);
		fd_btnSaveAs.top = new FormAttachment(0, 7);
		btnSaveAs.setLayoutData(fd_btnSaveAs);
		btnSaveAs.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/saveas.gif"));
		btnSaveAs.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getParent(), SWT.SAVE);
				fileDialog.setText("Save profile to:");
				fileDialog.setFilterExtensions(new String[] { "*.xml" });
				fileDialog.setFilterPath(PathManager.getInstance().getProfilesPath());
				String filename = fileDialog.open();
				if(filename == null || filename == "") return;
				boolean added = false;
				try {
					// From here selectedProfile points to the new Profile at the chosen path, so a
					// later Save writes into that one and not the profile that was loaded.
					selectedProfile = new Profile(selectedProfileModified);
					selectedProfile.setPath(filename);
					added = DataLoaderManager.getInstance().add(selectedProfile);
				} catch (Exception e1) {
					MessageBox messageBox = new MessageBox(getParent(), SWT.OK);
					messageBox.setMessage("Couldn't save profile " + filename);
					messageBox.open();
					return;
				}
				// The file name goes into the combo only when add reports true, so a name is not
				// listed twice.
				if(added) {
					comboProfile.add(selectedProfile.getPath().getFilename());
					// Combo.select sends no selection event, so the working copy is kept as it is
					// rather than rebuilt.
					comboProfile.select(comboProfile.getItemCount()-1);
				}
				MessageBox messageBox = new MessageBox(getParent(), SWT.OK);
				messageBox.setMessage("Profile \"" + filename + "\" has been saved.");
				messageBox.open();
			}
		});

		Button btnDelete = new Button(grpProfile, SWT.NONE);

		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The profile matches the current default when its path equals the selected
				// profile's path, and then deletion is refused.
				if(DataLoaderManager.getInstance().getCurrentProfile().getPath().equals(selectedProfile.getPath())) {
					MessageBox message = new MessageBox(getParent(), SWT.ICON_ERROR);
					message.setMessage("Cannot delete the default profile");
					message.open();
					return;
				}
				if(!DataLoaderManager.getInstance().remove(selectedProfile)) {
					MessageBox message = new MessageBox(getParent(), SWT.ICON_ERROR);
					message.setMessage("Cannot delete the profile file at " + selectedProfile.getPath().getAbsolute());
					message.open();
					return;
				}
				MessageBox message = new MessageBox(getParent(), SWT.OK);
				message.setMessage("Profile deleted.");
				message.open();
				// Removes the first combo entry whose text equals the profile's file name.
				comboProfile.remove(selectedProfile.getPath().getFilename());
			}
		});
		btnDelete.setToolTipText("Delete profile");
		FormData fd_btnDelete = new FormData();
		fd_btnDelete.right = new FormAttachment(btnSave, -6);
		fd_btnDelete.top = new FormAttachment(0, 7);
		btnDelete.setLayoutData(fd_btnDelete);
		btnDelete.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/delete.gif"));

		Button btnSetAsDefault = new Button(grpProfile, SWT.NONE);
		fd_comboProfile.right = new FormAttachment(btnSetAsDefault, -6);
		btnSetAsDefault.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only makes selectedProfile the current profile. Unsaved edits in the working
				// copy are not copied into it.
				DataLoaderManager.getInstance().setCurrentProfile(selectedProfile);
				MessageBox message = new MessageBox(getParent(), SWT.OK);
				message.setMessage("Profile set as default.");
				message.open();
			}
		});
		FormData fd_btnSetAsDefault = new FormData();
		fd_btnSetAsDefault.right = new FormAttachment(btnDelete, -6);
		fd_btnSetAsDefault.top = new FormAttachment(0, 7);
		btnSetAsDefault.setLayoutData(fd_btnSetAsDefault);
		btnSetAsDefault.setToolTipText("Set this profile as default");
		btnSetAsDefault.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/default.gif"));

		// Holds the path of the XML input file. It can be typed in or filled by the button next to
		// it.
		textRefactoritFile = new Text(shlSelectProfile, SWT.NONE);
		FormData fd_textRefactoritFile = new FormData();
		fd_textRefactoritFile.right = new FormAttachment(0, 210);
		fd_textRefactoritFile.bottom = new FormAttachment(100, -15);
		fd_textRefactoritFile.left = new FormAttachment(0, 10);
		textRefactoritFile.setLayoutData(fd_textRefactoritFile);

		Button btnOpenRefactoritXml = new Button(shlSelectProfile, SWT.PUSH);
		FormData fd_btnOpenRefactoritXml = new FormData();
		fd_btnOpenRefactoritXml.top = new FormAttachment(textRefactoritFile, -7, SWT.TOP);
		fd_btnOpenRefactoritXml.left = new FormAttachment(textRefactoritFile, 6);
		btnOpenRefactoritXml.setLayoutData(fd_btnOpenRefactoritXml);
		btnOpenRefactoritXml.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getParent(), SWT.OPEN);
				fileDialog.setFilterExtensions(new String[] { "*.xml" });
				String name = fileDialog.open();
				// The file dialog returns null when cancelled, and the text box then keeps its
				// previous path.
				if (name != null) {
					textRefactoritFile.setText(name);
				}
			}
		});
		btnOpenRefactoritXml.setText("Open Refactorit XML");

		Button btnOk = new Button(shlSelectProfile, SWT.PUSH);
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(100, -8);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checks that the refactorit file exists
				result = textRefactoritFile.getText();
				// A path passes only if it exists and is a regular file. For example, a folder
				// path exists but fails isFile(), so the error box shows and the shell stays open.
				if (!new File(result).exists() || !new File(result).isFile()) {
					MessageBox message = new MessageBox(getParent(), SWT.ICON_ERROR);
					message.setMessage("Cannot load refactorit file " + result);
					message.open();
					return;
				}
				shlSelectProfile.close();
			}
		});
		btnOk.setText("Ok");

		Button btnCancel = new Button(shlSelectProfile, SWT.PUSH);
		// Ok sits 84 px from the right edge, and Cancel sits 10 px from it.
		fd_btnOk.right = new FormAttachment(100, -84);
		FormData fd_btnCancel = new FormData();
		fd_btnCancel.bottom = new FormAttachment(100, -8);
		fd_btnCancel.right = new FormAttachment(100, -10);
		btnCancel.setLayoutData(fd_btnCancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// An empty result tells the caller nothing was chosen.
				result = "";
				shlSelectProfile.close();
			}
		});
		btnCancel.setText("Cancel");

		Composite compositeBadSmell = new Composite(shlSelectProfile, SWT.NONE);
		compositeBadSmell.setLayout(new FormLayout());
		FormData fd_compositeBadSmell = new FormData();
		// The central area fills the space between the profile group (6 px below it) and the XML
		// file button (16 px above it).
		fd_compositeBadSmell.bottom = new FormAttachment(btnOpenRefactoritXml, -16);
		fd_compositeBadSmell.top = new FormAttachment(grpProfile, 6);
		fd_compositeBadSmell.left = new FormAttachment(0);
		fd_compositeBadSmell.right = new FormAttachment(100);
		compositeBadSmell.setLayoutData(fd_compositeBadSmell);

		// Splits the area into a top row of smells plus description and a bottom classifier group.
		// Their 1:1 weights are set near the end of open().
		SashForm sashFormVertical = new SashForm(compositeBadSmell, SWT.VERTICAL);
		FormData fd_sashFormVertical = new FormData();
		fd_sashFormVertical.bottom = new FormAttachment(100);
		fd_sashFormVertical.top = new FormAttachment(0);
		fd_sashFormVertical.right = new FormAttachment(100);
		fd_sashFormVertical.left = new FormAttachment(0);
		sashFormVertical.setLayoutData(fd_sashFormVertical);

		SashForm sashFormHorizontal = new SashForm(sashFormVertical, SWT.NONE);

		grpBadSmells = new Group(sashFormHorizontal, SWT.NONE);
		grpBadSmells.setText("Bad Smells");
		grpBadSmells.setLayout(new FormLayout());

		treeBadSmells = new Tree(grpBadSmells, SWT.CHECK | SWT.BORDER);
		FormData fd_treeBadSmells = new FormData();
		fd_treeBadSmells.bottom = new FormAttachment(100);
		fd_treeBadSmells.right = new FormAttachment(100);
		fd_treeBadSmells.top = new FormAttachment(0);
		fd_treeBadSmells.left = new FormAttachment(0);
		treeBadSmells.setLayoutData(fd_treeBadSmells);
		// One Selection listener handles both cases. A toggled check box changes which smells are
		// active, and any other selection changes which smell is shown.
		treeBadSmells.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				TreeItem it = (TreeItem) event.item;
				// SWT.CHECK means the item's check box was toggled
				if (event.detail == SWT.CHECK) {
					// The new check state is written into the working profile through checkItems.
					checkItems(it, it.getChecked());
				}
				if (event.detail != SWT.CHECK) {
					// The index of the top-level item is the same position that
					// DataLoaderManager.getBadSmell(index) expects.
					selectBadSmell(treeBadSmells.indexOf(it));
				}
			}
		});

		Group grpDescription = new Group(sashFormHorizontal, SWT.NONE);
		grpDescription.setText("Description");
		grpDescription.setLayout(new FormLayout());

		Composite compositeBrowser = new Composite(grpDescription, SWT.NONE);
		FormData fd_compositeBrowser = new FormData();
		fd_compositeBrowser.bottom = new FormAttachment(100);
		fd_compositeBrowser.right = new FormAttachment(100);
		fd_compositeBrowser.top = new FormAttachment(0);
		fd_compositeBrowser.left = new FormAttachment(0);
		compositeBrowser.setLayoutData(fd_compositeBrowser);
		compositeBrowser.setLayout(new FillLayout(SWT.HORIZONTAL));

		browser = new Browser(compositeBrowser, SWT.NONE);
		browser.setEnabled(true);
		// The weights are a ratio. With 160:437, about 27% of the row width goes to the smell tree
		// and the rest to the description.
		sashFormHorizontal.setWeights(new int[] { 160, 437 });

		Group grpClassifier = new Group(sashFormVertical, SWT.NONE);
		grpClassifier.setText("Classifier");
		grpClassifier.setLayout(new FormLayout());

		compositeClassifier = new Composite(grpClassifier, SWT.NONE);
		FormData fd_compositeClassifier = new FormData();
		fd_compositeClassifier.left = new FormAttachment(0, 2);
		fd_compositeClassifier.right = new FormAttachment(100, -6);
		fd_compositeClassifier.bottom = new FormAttachment(100);
		compositeClassifier.setLayoutData(fd_compositeClassifier);
		compositeClassifier.setLayout(new FillLayout(SWT.HORIZONTAL));

		// The tabs are added in the order Tree, Rules, Evaluation, and the indexes in the save and
		// print switches follow that order.
		tabDefinition = new TabFolder(compositeClassifier, SWT.NONE);

		tbtmTree = new TabItem(tabDefinition, SWT.NONE);
		tbtmTree.setText("Tree");

		Composite compositeTree = new Composite(tabDefinition, SWT.NONE);
		tbtmTree.setControl(compositeTree);

		// Setting the same control a second time leaves the tab unchanged.
		tbtmTree.setControl(compositeTree);
		compositeTree.setLayout(new FormLayout());

		Composite compositeButtons = new Composite(compositeTree, SWT.NONE);
		FormData fd_compositeButtons = new FormData();
		// The button strip takes the top 26% of the tree composite, and the embedded graphic
		// starts 38 px from the top.
		fd_compositeButtons.bottom = new FormAttachment(26);
		fd_compositeButtons.right = new FormAttachment(100);
		fd_compositeButtons.top = new FormAttachment(0);
		fd_compositeButtons.left = new FormAttachment(0);
		compositeButtons.setLayoutData(fd_compositeButtons);
		compositeButtons.setLayout(new FormLayout());

		Button buttonFocus = new Button(compositeButtons, SWT.NONE);
		buttonFocus.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// No tree is shown before a smell with a classifier is selected.
				if (treeview == null) return;
				// Gets the current visualization
				Visualization v = treeview.getVisualization();
				// Gets actionlist
				ActionList actions = (ActionList) v.getAction("filter");
				// Gets layout
				NodeLinkTreeLayout layout = (NodeLinkTreeLayout) actions.get(2);
				// The layout is assumed to be the third action of the "filter" list. The parent
				// shell's bounds become the layout area, and running "filter" lays the tree out
				// again inside it.
				Rectangle rect = getParent().getBounds();
				layout.setLayoutBounds(new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height));
				v.run("filter");
			}
		});
		FormData fd_buttonFocus = new FormData();
		fd_buttonFocus.top = new FormAttachment(0, 0);
		fd_buttonFocus.left = new FormAttachment(0, 0);
		buttonFocus.setLayoutData(fd_buttonFocus);
		buttonFocus.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/focus.gif"));

		Button buttonZoomIn = new Button(compositeButtons, SWT.NONE);
		buttonZoomIn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (treeview == null) return;
				// Zooms in 1.0 factor
				treeview.zoom(treeview.getLocation(), treeview.getScale() + 1.0);
				treeview.getVisualization().run("filter");
			}
		});
		FormData fd_buttonZoomIn = new FormData();
		fd_buttonZoomIn.top = new FormAttachment(0, 0);
		fd_buttonZoomIn.left = new FormAttachment(buttonFocus);
		buttonZoomIn.setLayoutData(fd_buttonZoomIn);
		buttonZoomIn.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/zoomIn.gif"));

		Button buttonZoomOut = new Button(compositeButtons, SWT.NONE);
		buttonZoomOut.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (treeview == null) return;
				// Lowers the scale by 1.0, for example from 2.0 to 1.0, around the panel's current
				// location, then reruns "filter" to redraw.
				treeview.zoom(treeview.getLocation(), treeview.getScale() - 1.0);
				// Run filter
				treeview.getVisualization().run("filter");
			}
		});
		FormData fd_buttonZoomOut = new FormData();
		fd_buttonZoomOut.top = new FormAttachment(0, 0);
		fd_buttonZoomOut.left = new FormAttachment(buttonZoomIn);
		buttonZoomOut.setLayoutData(fd_buttonZoomOut);
		buttonZoomOut.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/zoomOut.gif"));

		Button buttonExpand = new Button(compositeButtons, SWT.NONE);
		buttonExpand.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (treeview == null) return;
				// Gets the current visualization
				Visualization v = treeview.getVisualization();
				// Gets actionlist
				ActionList actions = (ActionList) v.getAction("filter");
				// Gets filter
				FisheyeTreeFilter filter = (FisheyeTreeFilter) actions.get(0);
				// The fisheye filter is the first action of "filter". Raising its distance by one
				// shows one more level of nodes around the focus, and the Contract button lowers
				// it by one.
				filter.setDistance(filter.getDistance() + 1);
				v.run("filter");
			}
		});
		FormData fd_buttonExpand = new FormData();
		fd_buttonExpand.top = new FormAttachment(0, 0);
		fd_buttonExpand.left = new FormAttachment(buttonZoomOut);
		buttonExpand.setLayoutData(fd_buttonExpand);
		buttonExpand.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/expand.gif"));

		Button buttonContract = new Button(compositeButtons, SWT.NONE);
		buttonContract.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (treeview == null) return;
				// Gets the current visualization
				Visualization v = treeview.getVisualization();
				// Gets actionlist
				ActionList actions = (ActionList) v.getAction("filter");
				// Gets filter
				FisheyeTreeFilter filter = (FisheyeTreeFilter) actions.get(0);
				filter.setDistance(filter.getDistance() - 1);
				v.run("filter");
			}
		});
		FormData fd_buttonContract = new FormData();
		fd_buttonContract.top = new FormAttachment(0, 0);
		fd_buttonContract.left = new FormAttachment(buttonExpand);
		buttonContract.setLayoutData(fd_buttonContract);
		buttonContract.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/contract.gif"));

		Button buttonRotate = new Button(compositeButtons, SWT.NONE);
		buttonRotate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (treeview == null) return;
				// Rotate orientation
				if (treeview.getOrientation() == Constants.ORIENT_TOP_BOTTOM) {
					treeview.setOrientation(Constants.ORIENT_LEFT_RIGHT);
				} else {
					treeview.setOrientation(Constants.ORIENT_TOP_BOTTOM);
				}
				// Rerunning "filter" applies the new orientation to the layout.
				treeview.getVisualization().run("filter");
			}
		});
		FormData fd_buttonRotate = new FormData();
		fd_buttonRotate.top = new FormAttachment(0, 0);
		fd_buttonRotate.left = new FormAttachment(buttonContract);
		buttonRotate.setLayoutData(fd_buttonRotate);
		buttonRotate.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/rotate.png"));

		// SWT.EMBEDDED is required for SWT_AWT.new_Frame to host an AWT frame in this composite.
		compositeGraphic = new Composite(compositeTree, SWT.EMBEDDED);
		FormData fd_compositeGraphic = new FormData();
		fd_compositeGraphic.left = new FormAttachment(compositeButtons, 0, SWT.LEFT);
		fd_compositeGraphic.right = new FormAttachment(compositeButtons, 0, SWT.RIGHT);
		fd_compositeGraphic.bottom = new FormAttachment(100);
		fd_compositeGraphic.top = new FormAttachment(0, 38);
		compositeGraphic.setLayoutData(fd_compositeGraphic);

		frameTree = SWT_AWT.new_Frame(compositeGraphic);
		// The embedded frame is not resizable by the user; it follows the composite's size.
		frameTree.setResizable(false);

		TabItem tbtmRules = new TabItem(tabDefinition, SWT.NONE);
		tbtmRules.setText("Rules");

		styledTextRules = new StyledText(tabDefinition, SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		tbtmRules.setControl(styledTextRules);

		TabItem tbtmEvaluation = new TabItem(tabDefinition, SWT.NONE);
		tbtmEvaluation.setText("Evaluation");

		styledTextEvaluation = new StyledText(tabDefinition, SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		tbtmEvaluation.setControl(styledTextEvaluation);

		// Lists the file names of the shown smell's classifiers. selectBadSmell refills it, and
		// choosing an entry calls setCurrentClassifier.
		comboClassifier = new Combo(grpClassifier, SWT.READ_ONLY);
		comboClassifier.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setCurrentClassifier();
			}
		});
		FormData fd_comboClassifier = new FormData();
		comboClassifier.setLayoutData(fd_comboClassifier);

		Label lblSelectClassifier = new Label(grpClassifier, SWT.NONE);
		fd_comboClassifier.left = new FormAttachment(0, 100);
		FormData fd_lblSelectClassifier = new FormData();
		fd_lblSelectClassifier.top = new FormAttachment(0, 11);
		fd_lblSelectClassifier.right = new FormAttachment(comboClassifier, -9);
		lblSelectClassifier.setLayoutData(fd_lblSelectClassifier);
		lblSelectClassifier.setText("Select classifier:");

		Button btnSaveInform = new Button(grpClassifier, SWT.NONE);
		// The combo's top is 2 px below the save button's top, and the tab area starts 8 px below
		// the button.
		fd_comboClassifier.top = new FormAttachment(btnSaveInform, 2, SWT.TOP);
		fd_compositeClassifier.top = new FormAttachment(btnSaveInform, 8);
		btnSaveInform.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog;
				String filename = "";
				try {
					switch (tabDefinition.getSelectionIndex()) {
					case 0:
						// Tree inform
						dialog = new FileDialog(getParent(), SWT.SAVE);
						dialog.setFilterExtensions(new String[] { "*.jpg", "*.png", "*.gif" });
						filename = dialog.open();
						if (filename == null || filename == "") return;
						// For the tree tab, the image is written straight into a file stream at
						// scale 1.0.
						OutputStream stream = new FileOutputStream(filename);
						// The format is the chosen filter's extension, such as "png" for "*.png",
						// not the extension typed in the file name.
						treeview.saveImage(stream, dialog.getFilterExtensions()[dialog.getFilterIndex()].substring(2), 1.0);
						stream.close();
						break;
					case 1:
						// Rules inform
						dialog = new FileDialog(getParent(), SWT.SAVE);
						dialog.setFilterExtensions(new String[] { "*.txt"});
						filename = dialog.open();
						if (filename == null || filename == "") return;
						// The smell name comes from the first selected tree item. With no
						// selection the array access throws, and the catch below turns that into
						// the "Cannot save file" message.
						BadSmellClassifier classifier = selectedProfileModified.getInstance(treeBadSmells.getSelection()[0].getText()).getClassifier();
						File file = new File(filename);
						Writer output = new BufferedWriter(new FileWriter(file));
						output.write(classifier.getRules());
						output.close();
						break;
					case 2:
						// Evaluation inform
						dialog = new FileDialog(getParent(), SWT.SAVE);
						dialog.setFilterExtensions(new String[] { "*.txt"});
						filename = dialog.open();
						if (filename == null || filename == "") return;
						classifier = selectedProfileModified.getInstance(treeBadSmells.getSelection()[0].getText()).getClassifier();
						file = new File(filename);
						output = new BufferedWriter(new FileWriter(file));
						output.write(classifier.getEvaluation().toString());
						output.close();
						break;
					}
				} catch (Exception e1) {
					MessageBox message = new MessageBox(getParent(), SWT.ICON_ERROR);
					message.setMessage("Cannot save file " + filename);
					message.open();
					return;
				}
				MessageBox message = new MessageBox(getParent(), SWT.OK);
				message.setMessage("File " + filename + " was saved.");
				message.open();
			}
		});
		btnSaveInform.setToolTipText("Save inform");
		FormData fd_btnSaveInform = new FormData();
		fd_btnSaveInform.top = new FormAttachment(0, 6);
		fd_btnSaveInform.right = new FormAttachment(100, -10);
		btnSaveInform.setLayoutData(fd_btnSaveInform);
		btnSaveInform.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/save.gif"));

		Button btnPrint = new Button(grpClassifier, SWT.NONE);
		fd_comboClassifier.right = new FormAttachment(btnPrint, -24);
		btnPrint.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PrinterData data = new PrintDialog(getParent(), SWT.NONE).open();
				// A null printer means the print dialog was cancelled.
				if (data == null) return;
				Printer printer = new Printer(data);
				try {
					// Same tab order as Save inform: 0 Tree, 1 Rules, 2 Evaluation.
					switch (tabDefinition.getSelectionIndex()) {
					case 0:
						// The tree picture is printed as the PNG that Save inform would write.
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						treeview.saveImage(stream, "png", 1.0);
						// Builds the image on the printer device from the PNG bytes, so it is
						// drawn in the printer's color space.
						Image image = new Image(printer, new ByteArrayInputStream(stream.toByteArray()));
						printer.startJob("Tree");
						printer.startPage();
						GC gc = new GC(printer);
						// The image is drawn once, at its own pixel size, from the top-left corner
						// of the printable area.
						gc.drawImage(image, printer.getClientArea().x, printer.getClientArea().y);
						gc.dispose();
						image.dispose();
						printer.endPage();
						printer.endJob();
						break;
					case 1:
						// StyledText.print returns a Runnable, and calling run() here prints the
						// rules text synchronously on this printer.
						styledTextRules.print(printer).run();
						break;
					case 2:
						styledTextEvaluation.print(printer).run();
						break;
					}
				} catch (Exception e1) {
					MessageBox message = new MessageBox(getParent(), SWT.ICON_ERROR);
					message.setMessage("Cannot print.");
					message.open();
				} finally {
					// The printer is disposed in finally, on success or failure.
					printer.dispose();
				}
			}
		});
		btnPrint.setToolTipText("Print");
		FormData fd_btnPrint = new FormData();
		fd_btnPrint.top = new FormAttachment(btnSaveInform, 0, SWT.TOP);
		fd_btnPrint.right = new FormAttachment(btnSaveInform, -6);
		btnPrint.setLayoutData(fd_btnPrint);
		btnPrint.setImage(SWTResourceManager.getImage(ClassifyEntitiesDialog.class, "/rsc/icons/print.gif"));
		// Gives the smell row and the classifier group equal height.
		sashFormVertical.setWeights(new int[] { 1, 1 });

		// Smells must be loaded first, because selectProfile ticks tree items that it finds by
		// name.
		loadBadSmells();
		loadProfiles();
		
		shlSelectProfile.open();

		Display display = parent.getDisplay();
		// Standard SWT event loop. It keeps dispatching events until Ok, Cancel or the close
		// button disposes the shell.
		while (!shlSelectProfile.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Adds one top-level check item per bad smell, in the order DataLoaderManager returns them.
	 */
	private void loadBadSmells() {
		List<BadSmell> badSmells = DataLoaderManager.getInstance().getBadSmells();
		for (BadSmell bs : badSmells) {
			// Items start unchecked and selectProfile then checks the smells active in the
			// profile. Tree order follows getBadSmells(), and selectBadSmell
			// maps a tree index back with getBadSmell(index), so the two orders must agree.
			TreeItem item = new TreeItem(treeBadSmells, SWT.CHECK);
			item.setText(bs.getName());
			item.setChecked(false);
		}
	}

	/**
	 * Lists every profile's file name in getProfiles() order, then selects the one whose file name
	 * matches PathManager's current profile file. If none matches, the index is -1, selectProfile
	 * does nothing, and no profile is selected.
	 */
	private void loadProfiles() {
		List<Profile> profiles = DataLoaderManager.getInstance().getProfiles();
		for (Profile profile : profiles) {
			comboProfile.add(profile.getPath().getFilename());
		}
		int index = getProfileIndex(StringUtils.extractFilename(PathManager.getInstance().getCurrentProfileFile()));
		selectProfile(index);
	}

	/**
	 * Indexes outside the combo's range are ignored. Otherwise the combo is moved to that entry,
	 * the stored profile is fetched by file name, and a fresh working copy replaces any unsaved
	 * edits.
	 */
	private void selectProfile(int index) {
		if(index < 0 || index >= comboProfile.getItemCount()) {
			return;
		}
		//Gets the selected profile
		comboProfile.select(index);
		String filename = comboProfile.getItem(index);
		selectedProfile = DataLoaderManager.getInstance().getProfile(filename);
		selectedProfileModified = new Profile(selectedProfile);
		//Clears every tick, then checks the active bad smells
		for(TreeItem item : treeBadSmells.getItems()) {
			item.setChecked(false);
		}
		for(int i =0; i<selectedProfile.size();i++) {
			ClassifierInstance instance = selectedProfile.getInstance(i);
			getTreeItem(instance.getClassifier().getBadSmell().getName()).setChecked(instance.getActive());
		}
		// If a smell is still selected, its description and classifier view are rebuilt against
		// the new working copy.
		if(treeBadSmells.getSelectionCount() > 0) {
			selectBadSmell(treeBadSmells.indexOf(treeBadSmells.getSelection()[0]));
		}
	}
	
	/**
	 * Linear search over the top-level items by exact text. It returns the first match, or null
	 * when no item has that name.
	 */
	private TreeItem getTreeItem(String name) {
		for(int i=0; i< treeBadSmells.getItemCount(); i++) {
			TreeItem item = treeBadSmells.getItem(i);
			if(item.getText().equals(name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Writes a toggled check box into the working profile. An existing instance just gets its
	 * active flag set. A smell with no instance gets one on its first classifier, active true; for
	 * example, ticking an unlisted smell whose classifiers are [A, B] adds an active instance on
	 * A.
	 */
	private void checkItems(TreeItem item, boolean checked) {
		item.setGrayed(false);
		item.setChecked(checked);
		ClassifierInstance instance = selectedProfileModified.getInstance(item.getText());
		if (instance != null) {
			instance.setActive(checked);
		} else {
			BadSmell bs = DataLoaderManager.getInstance().getBadSmell(item.getText());
			selectedProfileModified.addInstance(new ClassifierInstance(bs.getClassifiers().get(0), true));
		}
	}

	/**
	 * Returns the first combo index whose text exactly equals the file name, or -1 if there is
	 * none.
	 */
	private int getProfileIndex(String filename) {
		for (int i = 0; i < comboProfile.getItemCount(); i++) {
			if (comboProfile.getItem(i).equals(filename)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows the tree, rules and evaluation for a smell's classifier in the working profile. Merely
	 * viewing a smell with no instance adds one, inactive as its unticked box, on its first
	 * classifier.
	 */
	private void selectClassifier(String badSmellName) {
		// Clears the tree view and the text tabs
		frameTree.removeAll();
		styledTextRules.setText("");
		styledTextEvaluation.setText("");
		//Gets the classifier instance for the bad smell, adding one with its first classifier if missing
		ClassifierInstance instance = selectedProfileModified.getInstance(badSmellName);
		if(instance == null) {
			BadSmell bs = DataLoaderManager.getInstance().getBadSmell(badSmellName);
			instance = new ClassifierInstance(bs.getClassifiers().get(0), false);
			selectedProfileModified.addInstance(instance);
		}
		BadSmellClassifier classifier = instance.getClassifier();
		// If there is no classifier or no trained model behind it, the method stops here and
		// leaves the tree and both text tabs empty.
		if(classifier == null || classifier.getClassifier() == null) return;
		// Selects the combo entry whose text equals the classifier's file name. If several entries
		// match, the last one stays selected.
		for (int i = 0; i < comboClassifier.getItemCount(); i++) {
			if (comboClassifier.getItem(i).equals(classifier.getPath().getFilename())) {
				comboClassifier.select(i);
			}
		}
		
		// After selectBadSmell has emptied and refilled the combo, nothing is selected unless the
		// loop above matched an entry, and then no tree is drawn.
		if(comboClassifier.getSelectionIndex() < 0) return;

		// TREEVIEW, representacao grafica da arvore
		PrefuseTree pt = new PrefuseTree();
		// A new PrefuseTree panel replaces treeview, so the toolbar buttons act on the tree that
		// was drawn most recently.
		treeview = pt.display(classifier.getStringTree(), "Tree");
		frameTree.add(treeview);
		treeview.setVisible(true);
		treeview.invalidate();
		this.compositeGraphic.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		this.compositeGraphic.redraw();
		this.compositeGraphic.update();

		// Tab de informacoes da arvore
		this.styledTextRules.setText(classifier.getRules());
		this.styledTextEvaluation.setText(classifier.getEvaluation().toString());
	}

	/**
	 * Maps a tree index to a bad smell, shows its description in the browser as page content,
	 * lists its classifiers in the combo, and then shows the classifier its instance uses.
	 */
	private void selectBadSmell(int index) {
		browser.setText("");

		BadSmell badSmell = DataLoaderManager.getInstance().getBadSmell(index);

		if (badSmell.getDescription() != null) {
			browser.setText(badSmell.getDescription());
		}
		// Classifiers combobox
		this.comboClassifier.removeAll();
		for (BadSmellClassifier classifier : badSmell.getClassifiers()) {
			this.comboClassifier.add(classifier.getPath().getFilename());
		}
		selectClassifier(badSmell.getName());
	}
	
	//Sets the bad smell classifier to use
	private void setCurrentClassifier() {
		TreeItem[] items = treeBadSmells.getSelection();
		if(items.length <= 0) return;
		ClassifierInstance instance = selectedProfileModified.getInstance(
				treeBadSmells.getSelection()[0].getText());
		String classifierName = comboClassifier.getText();
		//Sets the classifier
		BadSmellClassifier classifier = instance.getClassifier().getBadSmell().getClassifier(classifierName);
		instance.setClassifier(classifier);
		// The tabs show the chosen classifier.
		selectClassifier(items[0].getText());
	}

	//Gets the used profile on the classification process
	public Profile getUsingProfile(){
		return selectedProfileModified;
	}
}
