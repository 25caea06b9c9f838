/*
 * Leaf entity: addChild ignores its argument and getChild always returns null, so nothing is added
 * below it.
 */
package models.entities;

import models.Stereotype;

public class MethodEntity extends Entity {

	public MethodEntity(String name, EntityComposite parent) {
		super(name, parent);
	}
	
	public MethodEntity(String name, EntityComposite parent, Stereotype stereotype) {
		super(name, parent, stereotype);
	}
	
	public void addChild(Entity entity) {
	}
	
	@Override
	public Entity getChild(int index) {
		return null;
	}
}
