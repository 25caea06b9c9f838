/*
 * Stand-in for the Eclipse workbench: the host program that loads this plug-in. It reads the
 * plug-in's plugin.xml and META-INF/MANIFEST.MF as Eclipse does, starts the Bundle-Activator and
 * opens one window with a menu per action set, a Preferences item and a tab area for the views.
 */
package org.eclipse.ui.internal;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchHelpSystem, ISharedImages {

	private static Workbench instance;

	private Document plugin;
	private Attributes manifest;
	private AbstractUIPlugin activator;
	private Shell shell;
	private WorkbenchPage page;
	private Map<String, IWorkbenchWindowActionDelegate> delegates = new HashMap<String, IWorkbenchWindowActionDelegate>();

	public static void main(String[] args) throws Exception {
		Workbench workbench = start();
		Display display = new Display();
		// As in Eclipse, an exception thrown by an event handler is logged and every event loop,
		// a dialog's own too, goes on.
		display.setRuntimeExceptionHandler(Throwable::printStackTrace);
		display.setErrorHandler(Throwable::printStackTrace);
		workbench.createWindow(display).open();
		while (!workbench.getShell().isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		workbench.stop();
		display.dispose();
	}

	public static Workbench getInstance() {
		return instance;
	}

	/**
	 * Reads the plug-in's descriptors from the class path and starts its activator.
	 */
	public static Workbench start() throws Exception {
		instance = new Workbench();
		URL pluginXml = Workbench.class.getResource("/plugin.xml");
		instance.plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml.openStream());
		instance.manifest = new Manifest(new URL(pluginXml, "META-INF/MANIFEST.MF").openStream()).getMainAttributes();
		instance.activator = (AbstractUIPlugin) create(instance.manifest.getValue("Bundle-Activator").trim());
		instance.activator.start(null);
		return instance;
	}

	public void stop() throws Exception {
		activator.stop(null);
	}

	/**
	 * The window: a menu for each action set, a Window menu with Preferences, and the view tabs.
	 */
	public Shell createWindow(Display display) {
		shell = new Shell(display);
		shell.setText(manifest.getValue("Bundle-Name"));
		shell.setSize(1200, 850);
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		for (Element actionSet : getElements("org.eclipse.ui.actionSets", "actionSet")) {
			Map<String, Menu> menus = new HashMap<String, Menu>();
			NodeList menuList = actionSet.getElementsByTagName("menu");
			for (int i = 0; i < menuList.getLength(); i++) {
				Element menu = (Element) menuList.item(i);
				menus.put(menu.getAttribute("id"), createMenu(bar, menu.getAttribute("label")));
			}
			NodeList actions = actionSet.getElementsByTagName("action");
			for (int i = 0; i < actions.getLength(); i++) {
				final Element action = (Element) actions.item(i);
				MenuItem item = new MenuItem(menus.get(action.getAttribute("menubarPath").split("/")[0]), SWT.PUSH);
				item.setText(action.getAttribute("label"));
				item.addListener(SWT.Selection, e -> run(action));
			}
		}
		MenuItem preferences = new MenuItem(createMenu(bar, "&Window"), SWT.PUSH);
		preferences.setText("&Preferences");
		preferences.addListener(SWT.Selection, e -> openPreferences());
		page = new WorkbenchPage(this, shell);
		return shell;
	}

	private Menu createMenu(Menu bar, String label) {
		MenuItem item = new MenuItem(bar, SWT.CASCADE);
		item.setText(label);
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		item.setMenu(menu);
		return menu;
	}

	/**
	 * Each action's delegate is created and given the window the first time it runs.
	 */
	private void run(Element action) {
		String id = action.getAttribute("id");
		IWorkbenchWindowActionDelegate delegate = delegates.get(id);
		if (delegate == null) {
			delegate = (IWorkbenchWindowActionDelegate) create(action.getAttribute("class"));
			delegate.init(this);
			delegates.put(id, delegate);
		}
		delegate.run(new Action(action.getAttribute("label")) {
		});
	}

	private void openPreferences() {
		PreferenceManager manager = new PreferenceManager();
		for (Element page : getElements("org.eclipse.ui.preferencePages", "page")) {
			IWorkbenchPreferencePage preferencePage = (IWorkbenchPreferencePage) create(page.getAttribute("class"));
			preferencePage.init(this);
			manager.addToRoot(new PreferenceNode(page.getAttribute("id"), preferencePage));
		}
		new PreferenceDialog(shell, manager).open();
	}

	/**
	 * Runs the plug-in's declared preference initializers.
	 */
	public void initializePreferences() {
		for (Element initializer : getElements("org.eclipse.core.runtime.preferences", "initializer")) {
			((AbstractPreferenceInitializer) create(initializer.getAttribute("class"))).initializeDefaultPreferences();
		}
	}

	/**
	 * The plug-in's preference file, where Eclipse keeps it in the default workspace.
	 */
	public String getPreferenceFile() {
		File folder = new File(System.getProperty("user.home"), "workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings");
		folder.mkdirs();
		String name = manifest.getValue("Bundle-SymbolicName").split(";")[0].trim();
		return new File(folder, name + ".prefs").getPath();
	}

	/**
	 * The elements of that name in the plug-in's extensions to the point.
	 */
	List<Element> getElements(String point, String name) {
		List<Element> elements = new ArrayList<Element>();
		NodeList extensions = plugin.getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			if (extension.getAttribute("point").equals(point)) {
				NodeList nodes = extension.getElementsByTagName(name);
				for (int j = 0; j < nodes.getLength(); j++) {
					elements.add((Element) nodes.item(j));
				}
			}
		}
		return elements;
	}

	static Object create(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}

	public Shell getShell() {
		return shell;
	}

	public IWorkbenchPage getActivePage() {
		return page;
	}

	public IWorkbenchHelpSystem getHelpSystem() {
		return this;
	}

	public void setHelp(Control control, String contextId) {
		// No help system in the stand-in.
	}

	public ISharedImages getSharedImages() {
		return this;
	}

	public Image getImage(String symbolicName) {
		return null;
	}

	public ImageDescriptor getImageDescriptor(String symbolicName) {
		return null;
	}
}
