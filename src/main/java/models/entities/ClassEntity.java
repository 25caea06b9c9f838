/*
 * A composite entity that can hold child entities; both constructors pass straight through to
 * EntityComposite.
 */
package models.entities;

import models.Stereotype;

public class ClassEntity extends EntityComposite {

	public ClassEntity(String name, EntityComposite parent) {
		super(name, parent);
	}
	
	public ClassEntity(String name, EntityComposite parent, Stereotype stereotype) {
		super(name, parent, stereotype);
	}
}
