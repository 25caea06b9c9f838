/*
 * Stand-in for the Eclipse workbench API (org.eclipse.ui), which cannot be had outside an Eclipse
 * IDE: only the members that the plug-in calls.
 */
package org.eclipse.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The workbench's own images. The stand-in has no art, so every image is null.
 */
public interface ISharedImages {
	public static final String IMG_ETOOL_SAVE_EDIT = "IMG_ETOOL_SAVE_EDIT";
	public static final String IMG_OBJS_INFO_TSK = "IMG_OBJS_INFO_TSK";
	public static final String IMG_OBJ_ELEMENT = "IMG_OBJ_ELEMENTS";

	public Image getImage(String symbolicName);
	public ImageDescriptor getImageDescriptor(String symbolicName);
}
