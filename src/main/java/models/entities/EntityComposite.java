/*
 * Entity that actually holds children. Adding a child also sets the child's parent. Lookups walk
 * the tree either by the longest dotted prefix of a qualified name or by a plain starts-with test
 * on direct children.
 */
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
		// Recurses only into children that report children, and only EntityComposite overrides
		// hasChildren to return true, so the cast below holds.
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
		// Walks down through the child whose qualified name is the longest dotted prefix of name,
		// so "org.library.model.Book" goes through a package "org.library.model" and not through
		// a sibling package "org.library".
		Entity currentEntity = this;
		while (!name.equals(currentEntity.getQualifiedName())) {
			Entity next = null;
			// A node with no children offers an empty list; if no child matches, the search ends
			// with null.
			for (Entity child : currentEntity.hasChildren() ? currentEntity.getChildren() : new ArrayList<Entity>()) {
				String n = child.getQualifiedName();
				if ((name.equals(n) || name.startsWith(n + ".")) && (next == null || n.length() > next.getQualifiedName().length()))
					next = child;
			}
			if (next == null) return null;
			currentEntity = next;
		} return currentEntity;
	}
	
	@Override
	public Entity findChild (String name) {
		for (Entity child : children) {
			// Matches by raw string prefix with no dot check and returns the first match in
			// insertion order, unlike findChildWithQualifiedName.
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
