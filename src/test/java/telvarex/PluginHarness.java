package telvarex;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.internal.Workbench;

/**
 * Starts the plug-in as the host does, in a home folder of the test's own, and drives its window
 * and dialogs. Each test class runs in a JVM of its own.
 */
public class PluginHarness {

	/**
	 * Sets user.home to a new folder and starts the plug-in there.
	 */
	public static File start() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		Workbench.start();
		return home;
	}

	/**
	 * Stops the plug-in, as the host does on exit, and starts it again.
	 */
	public static void restart() throws Exception {
		Workbench.getInstance().stop();
		Workbench.start();
	}

	public static Shell openWindow() {
		Shell shell = Workbench.getInstance().createWindow(Display.getDefault());
		shell.open();
		return shell;
	}

	/**
	 * Chooses an item of the window's menus, as a user does.
	 */
	public static void chooseMenu(Shell window, String label) {
		for (MenuItem top : window.getMenuBar().getItems()) {
			for (MenuItem item : top.getMenu().getItems()) {
				if (item.getText().replace("&", "").equals(label)) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		throw new AssertionError("No menu item " + label);
	}

	/**
	 * Runs step once the event loop is idle for a moment, inside whatever dialog is open by then.
	 * An exception in step is kept and thrown by check(), and the open dialogs are closed.
	 */
	public static void later(final Step step) {
		Display.getDefault().timerExec(700, () -> {
			try {
				step.run();
			} catch (Throwable e) {
				failures.add(e);
				// Closes the dialogs left open, so that the test ends.
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.getParent() != null) shell.dispose();
				}
			}
		});
	}

	public interface Step {
		void run() throws Exception;
	}

	private static List<Throwable> failures = new ArrayList<Throwable>();

	public static void check() throws Throwable {
		if (!failures.isEmpty()) throw failures.remove(0);
	}

	/**
	 * Answers the native message box that is open: its default button.
	 */
	public static void pressEnter() {
		press(SWT.CR);
	}

	/**
	 * Cancels the native dialog that is open, such as a file dialog.
	 */
	public static void pressEscape() {
		press(SWT.ESC);
	}

	private static void press(char key) {
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.character = key;
		e.keyCode = key;
		Display.getDefault().post(e);
		e.type = SWT.KeyUp;
		Display.getDefault().post(e);
	}

	/**
	 * Types text and Enter into the native dialog that is open, such as a file dialog's name field.
	 */
	public static void type(String text) {
		for (char c : text.toCharArray()) {
			Event e = new Event();
			e.type = SWT.KeyDown;
			e.character = c;
			Display.getDefault().post(e);
			e.type = SWT.KeyUp;
			Display.getDefault().post(e);
		}
		pressEnter();
	}

	/**
	 * Runs click, which must open a native message box, and answers the box with its default
	 * button. Fails when no box held the click open.
	 */
	public static void answer(Runnable click) {
		final boolean[] state = {true, false};
		Runnable answer = () -> {
			state[1] = state[0];
			pressEnter();
		};
		Display.getDefault().timerExec(700, answer);
		click.run();
		state[0] = false;
		Display.getDefault().timerExec(-1, answer);
		if (!state[1]) throw new AssertionError("No message box");
	}

	public static void sleep(int millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch()) Display.getDefault().sleep();
		}
	}

	public static Shell shell(String title) {
		for (Shell shell : Display.getDefault().getShells()) {
			if (title.equals(shell.getText()) && !shell.isDisposed()) return shell;
		}
		return null;
	}

	/**
	 * Every control of that type under parent, in creation order.
	 */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Composite) found.addAll(find((Composite) child, type));
		}
		return found;
	}

	/**
	 * The button with that text or, for an icon button, that tool tip.
	 */
	public static Button button(Composite parent, String text) {
		for (Button button : find(parent, Button.class)) {
			if (text.equals(button.getText()) || text.equals(button.getToolTipText())) return button;
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * A selection as the user makes it; item and detail as the widget would report them.
	 */
	public static void select(Widget widget, Widget item, int detail) {
		Event e = new Event();
		e.item = item;
		e.detail = detail;
		widget.notifyListeners(SWT.Selection, e);
	}

	public static void select(Widget widget) {
		select(widget, null, 0);
	}
}
