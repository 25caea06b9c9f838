package telvarex.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Images loaded from the class path, kept for reuse by path, and the system colours.
 */
public class SWTResourceManager {
	private static Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * The image at a class path resource, such as "/rsc/icons/add.gif", or null when there is
	 * none.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		Image image = images.get(path);
		if (image == null) {
			try (InputStream stream = clazz.getResourceAsStream(path)) {
				if (stream == null) return null;
				image = new Image(Display.getCurrent(), stream);
				images.put(path, image);
			} catch (IOException e) {
				return null;
			}
		}
		return image;
	}

	/**
	 * A system colour, such as SWT.COLOR_WHITE.
	 */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}
}
