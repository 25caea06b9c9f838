package models.entities;

import java.util.ArrayList;
import java.util.List;

import models.Stereotype;

abstract public class EntityComposite extends Entity {

	public EntityComposite(String name, EntityComposite parent) {
		super(name, parent);
	
	}

	public EntityComposite(String name, EntityComposite parent, Stereotype stereotype) {
		super(name, parent, stereotype);
	}


	
	public List<Entity> allDescendantsToList() {
		List<Entity> entities = new ArrayList<Entity>();
		toEntityList(entities);
		return entities;
	}
	
	private void toEntityList(List<Entity> entities) {
		if (!hasChildren()) return;
		entities.addAll(children);
		for (Entity e : children) {
			if (e.hasChildren()) {
				((EntityComposite)e).toEntityList(entities);
			}
		}
	}
	
	public void addChild (Entity entity) {
		children.add(entity);
		if (entity.getParent() != this)
			entity.setParent(this);
	}
	
	public Entity findChildWithQualifiedName (String name) {
		// Walks down through the child named by each dotted prefix. A prefix with no child, such
		// as "org" above a package named "org.library", is passed over.
		int lastPoint = name.indexOf(".");
		Entity currentEntity = this;
		while (lastPoint > 0) {
			String n = name.substring(0, lastPoint);
			Entity child = currentEntity.findChild(n);
			if (child != null) currentEntity = child;
			lastPoint = name.indexOf(".", lastPoint + 1);
		}
		currentEntity = currentEntity.findChild(name);
		if (currentEntity == null || !currentEntity.getQualifiedName().equals(name)) return null;
		return currentEntity;
	}
	
	@Override
	public Entity findChild (String name) {
		for (Entity child : children) {
			if (name.startsWith(child.getQualifiedName())) {
				return child;
			}
		} return null;
	}
	
	@Override
	public Entity getChild(int index) {
		return children.get(index);
	}


	@Override
	public List<Entity> getChildren() {	
		return children;
	}

	@Override
	public boolean hasChildren() {
		return !children.isEmpty();
	}

}
