/*
 * Builds image descriptors from class path files and turns each descriptor into an SWT image only
 * once, caching it in a static map keyed by descriptor.
 */
package telvarex.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Image descriptors for class path resources, and their images made once and kept.
 */
public class ResourceManager {
	private static Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

	public static ImageDescriptor getImageDescriptor(Class<?> clazz, String path) {
		return ImageDescriptor.createFromFile(clazz, path);
	}

	public static Image getImage(ImageDescriptor descriptor) {
		// A descriptor seen before gives back the same Image object. Every caller shares it, so
		// disposing it would affect later callers too.
		Image image = images.get(descriptor);
		if (image == null) {
			image = descriptor.createImage();
			images.put(descriptor, image);
		}
		return image;
	}
}
