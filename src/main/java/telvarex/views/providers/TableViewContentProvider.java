package telvarex.views.providers;

import models.entities.EntityComposite;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives every descendant of the invisible root as a flat list. Any other input gives no rows.
 */
public class TableViewContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object parent) {
		if (parent instanceof EntityComposite) {
			return ((EntityComposite) parent).allDescendantsToList().toArray();
		}
		return new Object[0];
	}
}
