/*
 * Lets a table cell set one named bad smell on an Entity through a read-only combo that offers
 * true and false. getValue reads the flag for the current selection, and setValue writes the
 * chosen flag back and refreshes that row.
 */
package telvarex.views.editingSupport;

import java.util.ArrayList;
import java.util.List;

import models.entities.Entity;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class BadSmellEditingSupport extends EditingSupport {
	private ComboBoxViewerCellEditor cellEditor = null;
	private String badSmellName;
		
	public BadSmellEditingSupport(ColumnViewer viewer, String badSmellName) {
		super(viewer);
		this.badSmellName = badSmellName;
		// The combo is parented on the viewer's control, which must be a Composite for this cast.
		cellEditor =	new ComboBoxViewerCellEditor(
				(Composite)getViewer().getControl(), SWT.READ_ONLY);
		cellEditor.setLabelProvider(new LabelProvider() {
			@Override
			public 	String getText(Object element) {
				// Booleans are shown through toString, as "true" or "false".
				return element.toString();
			}
		});
		cellEditor.setContentProvider(new ArrayContentProvider());
		List<Boolean> booleanValues = new ArrayList<Boolean>();
		booleanValues.add(true);
		booleanValues.add(false);
		cellEditor.setInput(booleanValues);
	}
	
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}
	
	protected boolean canEdit(Object element) {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	protected Object getValue(Object element) {
		if (element instanceof Entity) {
			Entity data = (Entity)element;
			return data.hasBadSmell(badSmellName);
		} 
		// For any element that is not an Entity, null is returned, so no option is selected.
		return null;		
	}

	@SuppressWarnings("unchecked")
	protected void setValue(Object element, Object value) {
		// Any value other than a Boolean, or any element other than an Entity, leaves the model
		// unchanged.
		if ((element instanceof Entity) && (value instanceof Boolean)) {			
			Entity entity = (Entity)element;
			Boolean newValue = (Boolean) value;
			entity.setBadSmell(badSmellName, newValue);
			getViewer().refresh(element);			
		}			
	}
}
