/*
 * Drives the Classify Entities dialog from start to finish. It first trains an extra Data Class
 * classifier and registers it. It then selects God Class and checks that the two text areas show
 * that classifier's J48 rules and evaluation, and that the embedded prefuse tree has one visual
 * node per graph node. It also checks that the six graph buttons change the focus bounds, scale,
 * fisheye distance and orientation. Next it saves the rules and the tree picture through file
 * dialogs answered by timed keystrokes. Finally it picks the extra Data Class classifier in the
 * combo and expects its rules to be shown.
 */
package telvarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telvarex.PluginHarness.*;

import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import models.serializables.BadSmellClassifier;
import models.serializables.Profile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.filter.FisheyeTreeFilter;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import telvarex.components.PrefuseTree;

class ClassifierInspectionTest {

	@Test
	void selectingASmellShowsItsClassifierAndTheButtonsChangeTheGraph() throws Throwable {
		start();
		Shell window = openWindow();
		// The current profile's God Class classifier is the expected value for every text and
		// graph check below.
		BadSmellClassifier classifier = DataLoaderManager.getInstance().getCurrentProfile().getInstance("God Class").getClassifier();
		// A fresh temporary directory keeps the saved rules in a known place; the tree picture is
		// written beside it later.
		File rules = new File(Files.createTempDirectory("inform").toFile(), "rules.txt");
		// Create Classifiers adds another classifier of Data Class.
		Profile trained = LoadDataAction.loadWekaData(List.of(DataLoaderManager.getInstance().getBadSmell("Data Class")), List.of(0.0, 1.0, 50.0, 0.0), 10);
		// Registering the trained profile is what makes its classifier appear in the dialog's
		// classifier combo.
		DataLoaderManager.getInstance().addClassifiers(trained);
		// Index 0 is the only instance, because the trained profile was built from a single smell.
		BadSmellClassifier other = trained.getInstance(0).getClassifier();
		later(() -> {
			Shell dialog = shell("Classify Entities");
			Composite graph = null;
			// Of all composites, the one with the SWT.EMBEDDED style bit hosts the AWT graph; if
			// several match, the last one found is kept.
			for (Composite c : find(dialog, Composite.class)) {
				if ((c.getStyle() & SWT.EMBEDDED) != 0) graph = c;
			}
			// Focus, zoom in, zoom out, expand, contract, rotate: before any tree they do nothing.
			Control[] buttons = ((Composite) graph.getParent().getChildren()[0]).getChildren();
			// Pressing every button before a smell is chosen shows they run without a tree to act
			// on.
			for (Control button : buttons) {
				select(button);
			}
			Tree smells = find(dialog, Tree.class).get(0);
			// setSelection alone fires no event, so select is also sent to make the dialog's
			// listener load the classifier.
			for (TreeItem item : smells.getItems()) {
				if (item.getText().equals("God Class")) {
					smells.setSelection(item);
					select(smells, item, 0);
				}
			}

			// The first StyledText holds the rules and the second holds the evaluation.
			assertEquals(classifier.getRules(), find(dialog, StyledText.class).get(0).getText());
			assertTrue(classifier.getRules().contains("J48"));
			String evaluation = find(dialog, StyledText.class).get(1).getText();
			assertTrue(evaluation.contains("Correctly Classified Instances") && evaluation.contains("Confusion Matrix"), evaluation);

			Frame frame = SWT_AWT.getFrame(graph);
			// The embedded frame must hold exactly one component, which is cast to the tree panel.
			assertEquals(1, frame.getComponentCount());
			PrefuseTree.TreePanel panel = (PrefuseTree.TreePanel) frame.getComponent(0);
			// One visual node for each node of the J48 graph.
			long nodes = classifier.getStringTree().lines().filter(l -> l.contains("[label=") && !l.contains("->")).count();
			assertEquals(nodes, panel.getVisualization().getVisualGroup("Tree.nodes").getTupleCount());

			// The casts rely on the filter list's order: the fisheye filter at index 0 and the
			// tree layout at index 2.
			ActionList filter = (ActionList) panel.getVisualization().getAction("filter");
			FisheyeTreeFilter fisheye = (FisheyeTreeFilter) filter.get(0);
			NodeLinkTreeLayout layout = (NodeLinkTreeLayout) filter.get(2);
			// The first button is focus, which sets the layout bounds to the window's bounds.
			select(buttons[0]);
			Rectangle bounds = window.getBounds();
			assertEquals(new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height), layout.getLayoutBounds());
			double scale = panel.getScale();
			// Zoom in adds 1 and the first zoom out subtracts 1; for example, 1.0 becomes 2.0,
			// then 1.0, then 0.5 after the second zoom out.
			select(buttons[1]);
			assertEquals(scale + 1, panel.getScale(), 1e-9);
			select(buttons[2]);
			assertEquals(scale, panel.getScale(), 1e-9);
			// Below 1.0 zoom out halves the scale.
			select(buttons[2]);
			assertEquals(scale / 2, panel.getScale(), 1e-9);
			// Expand and contract move the fisheye distance up and down by one.
			int distance = fisheye.getDistance();
			select(buttons[3]);
			assertEquals(distance + 1, fisheye.getDistance());
			select(buttons[4]);
			assertEquals(distance, fisheye.getDistance());
			// Orientation starts top to bottom, and each rotate toggles the layout between left to
			// right and top to bottom.
			assertEquals(Constants.ORIENT_TOP_BOTTOM, panel.getOrientation());
			select(buttons[5]);
			assertEquals(Constants.ORIENT_LEFT_RIGHT, layout.getOrientation());
			select(buttons[5]);
			assertEquals(Constants.ORIENT_TOP_BOTTOM, layout.getOrientation());

			// Save inform writes the rules of the classifier shown, after its file dialog and message.
			find(dialog, TabFolder.class).get(0).setSelection(1);
			// The keystrokes are queued before the button is pressed, because the file dialog then
			// blocks; each waits 700 ms for the dialog to be ready.
			Display.getDefault().timerExec(700, () -> {
				// The file dialog adds the filter's extension.
				type(rules.getPath().replace(".txt", ""));
				Display.getDefault().timerExec(700, PluginHarness::pressEnter);
			});
			select(button(dialog, "Save inform"));
			// The saved file must equal the rules text exactly.
			assertEquals(classifier.getRules(), Files.readString(rules.toPath()));
			// The tree picture, in the first filter's format, is written and its file closed.
			find(dialog, TabFolder.class).get(0).setSelection(0);
			// The path is typed without ".jpg", so the dialog's filter supplies the extension.
			File image = new File(rules.getParentFile(), "tree.jpg");
			Display.getDefault().timerExec(700, () -> {
				type(image.getPath().replace(".jpg", ""));
				Display.getDefault().timerExec(700, PluginHarness::pressEnter);
			});
			select(button(dialog, "Save inform"));
			assertNotNull(ImageIO.read(image));
			// Under Linux, /proc/self/fd lists this process's open descriptors; no entry resolving
			// to the picture means its stream was closed.
			for (File fd : new File("/proc/self/fd").listFiles()) {
				assertNotEquals(image.getCanonicalPath(), fd.getCanonicalPath());
			}

			// The classifier chosen for a smell is the one the tabs show.
			for (TreeItem item : smells.getItems()) {
				if (item.getText().equals("Data Class")) {
					smells.setSelection(item);
					select(smells, item, 0);
				}
			}
			// The second combo lists the selected smell's classifiers by file name.
			Combo classifiers = find(dialog, Combo.class).get(1);
			classifiers.select(classifiers.indexOf(other.getPath().getFilename()));
			select(classifiers);
			assertEquals(other.getRules(), find(dialog, StyledText.class).get(0).getText());
			select(button(dialog, "Cancel"));
		});
		// The dialog steps were queued with later before this call opens the dialog.
		chooseMenu(window, "Classify Entities");
		check();
	}
}
