/*
 * Lets a table cell pick an Entity's stereotype from a read-only combo. The choices are loaded
 * once per instance from the classpath resource /rsc/stereotypes.csv, through ClassifierCreator.
 * getValue maps the entity's current stereotype onto the matching combo choice, and setValue
 * stores the chosen one and refreshes the row.
 */
package telvarex.views.editingSupport;

import dortaVel.ClassifierCreator;

import java.io.InputStream;
import java.util.List;

import models.Stereotype;
import models.entities.Entity;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class StereotypesEditingSupport extends EditingSupport {
	private ComboBoxViewerCellEditor cellEditor = null;
	private List<Stereotype> stereotypes;
	
	public StereotypesEditingSupport(ColumnViewer viewer) {
		super(viewer);
		cellEditor =	new ComboBoxViewerCellEditor(
				(Composite)getViewer().getControl(), SWT.READ_ONLY);
		cellEditor.setLabelProvider(new LabelProvider() {
			@Override
			public 	String getText(Object element) {
				// Every element in the combo is a Stereotype, so it is shown by its name.
				return ((Stereotype) element).getName();
			}
		});
		cellEditor.setContentProvider(new ArrayContentProvider());
		InputStream stereotypesStream = getClass().getResourceAsStream("/rsc/stereotypes.csv");
		ClassifierCreator creator = new ClassifierCreator(stereotypesStream);
		// stereotypesList drops entries with repeated names, so each stereotype name appears once
		// in the combo even when several patterns share it.
		stereotypes = creator.stereotypesList();
		cellEditor.setInput(stereotypes);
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
			// The combo holds Stereotype objects, so the entity's one is matched by name; with no
			// match nothing is selected.
			for (Stereotype stereotype : stereotypes) {
				if (stereotype.getName().equals(data.getStereotype().getName()))
					return stereotype;
			}
		} 
		return null;		
	}

	@SuppressWarnings("unchecked")
	protected void setValue(Object element, Object value) {
		// The entity receives the very Stereotype object held in the combo list.
		if ((element instanceof Entity) && (value instanceof Stereotype)) {			
			Entity data = (Entity)element;
			Stereotype newValue = (Stereotype) value;
			data.setStereotype(newValue);
			getViewer().refresh(element);
		}			
	}
}
