/*
 * Gives each table cell the entity's qualified name and an icon chosen by the entity's kind.
 * Package, class and method entities get bundled icons, and anything else gets the workbench's
 * generic element image.
 */
package telvarex.views.providers;

import telvarex.resources.ResourceManager;

import java.net.URL;

import models.entities.ClassEntity;
import models.entities.Entity;
import models.entities.MethodEntity;
import models.entities.PackageEntity;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ViewLabelProvider extends CellLabelProvider {
	
    public String getText(Object obj) {
    	// Every element is cast to Entity, so an element of any other type throws a
    	// ClassCastException.
    	return ((Entity) obj).getQualifiedName();
    }
    
    public Image getImage(Object obj) {
    	URL url = null;
    	if (obj instanceof PackageEntity) {
    		url = getClass().getResource("/rsc/icons/package.gif");
    	} else if (obj instanceof ClassEntity) {
    		url = getClass().getResource("/rsc/icons/class.gif");
    	} else if (obj instanceof MethodEntity) {
    		url = getClass().getResource("/rsc/icons/method.gif");
    	}
    	if (url != null) {
    		// The bundled icon is turned into an Image through ResourceManager from its
    		// descriptor.
    		return ResourceManager.getImage(ImageDescriptor.createFromURL(url));
    	}
        // Reached for elements of other kinds, or when the icon resource cannot be found.
        String imageKey = ISharedImages.IMG_OBJ_ELEMENT;
        return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
    }

	@Override
	public void update(ViewerCell cell) {
		cell.setImage(getImage(cell.getElement()));
        cell.setText(getText(cell.getElement()));
		
	}
}
