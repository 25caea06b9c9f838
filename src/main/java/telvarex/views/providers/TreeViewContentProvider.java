/*
 * Feeds a JFace tree viewer from the Entity tree. The top rows are the input's children, each
 * entity's children are listed only when hasChildren is true, and getParent walks back up.
 */
package telvarex.views.providers;

import models.entities.Entity;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Gives the entity tree under the invisible root. Any other input gives no rows.
 */
public class TreeViewContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}

	public Object[] getChildren(Object parent) {
		// The hasChildren check returns an empty array instead of asking a childless entity for
		// its list.
		if (parent instanceof Entity && ((Entity) parent).hasChildren()) {
			return ((Entity) parent).getChildren().toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object child) {
		if (child instanceof Entity) {
			return ((Entity) child).getParent();
		}
		// Elements that are not entities report no parent.
		return null;
	}

	public boolean hasChildren(Object parent) {
		return parent instanceof Entity && ((Entity) parent).hasChildren();
	}
}
