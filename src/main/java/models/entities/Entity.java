/*
 * Base node of a tree of code entities. Each node carries a name, a dotted qualified name built
 * from its parent at construction, a stereotype, measures looked up by metric name, and a map from
 * bad smells to a true or false flag. Setting a parent links both sides of the tree through
 * EntityComposite.addChild. Child lists gathered breadth-first per level feed toStringAllChildren,
 * which writes a CSV table with one header row and one row per descendant.
 */
package models.entities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import models.Measure;
import models.Metric;
import models.Stereotype;
import models.serializables.BadSmell;

abstract public class Entity {
	protected String				name;
	protected Stereotype 			stereotype;
	protected List<Measure> 		measures;
	protected Map<BadSmell, Boolean>badSmells;
	protected EntityComposite 		parent;
	protected List<Entity> 			children;
	protected String 				qualifiedName;
	
	public Entity(String name, EntityComposite parent) {
		this.name = name;
		setParent(parent);
		qualifiedName = "";
		// A parent with an empty name adds no prefix: a class "Book" under a package whose
		// qualified name is "org" becomes "org.Book", but under an unnamed root it stays "Book".
		if (this.parent != null && !"".equals(this.parent.getName())) {
			qualifiedName += parent.getQualifiedName() + ".";
		} qualifiedName += name;

		stereotype = new Stereotype("");
		measures = new ArrayList<Measure>();
		children = new ArrayList<Entity>();
		// A Hashtable rejects null keys and null values, so setBadSmell needs both a smell and a
		// flag.
		badSmells = new Hashtable<BadSmell, Boolean>();
	}
	
	public Entity(String name, EntityComposite parent, Stereotype stereotype) {
		this(name, parent);
		this.stereotype = stereotype;
	}
	
	public List<BadSmell> getBadSmells() {
		return new ArrayList<BadSmell>(badSmells.keySet());
	}
	
	public String getName() {
		return name;
	}
	
	public String getQualifiedName () {
		return qualifiedName;
	}
	
	public void setQualifiedName (String qualifiedName) {
		this.qualifiedName = qualifiedName;
	}
	
	public Stereotype getStereotype() {
		return stereotype;
	}

	public List<Measure> getMeasures() {
		return measures;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * An undefined stereotype is replaced by a new Stereotype carrying the parent's stereotype
	 * name; with no parent it stays undefined.
	 */
	public void setStereotype(Stereotype stereotype) {
		this.stereotype = stereotype;
		if (!stereotype.isDefined())
			useParentStereotype();
	}
	
	private void useParentStereotype () {
		if (parent != null) 
			stereotype = new Stereotype(parent.getStereotype().getName());
	}
	
	public Measure getMeasure (String metricName) {
		for (Measure m : measures) {
			if (m.getMetric().getName().equals(metricName)) {
				return m;
			}
		} return null;
	}
	
	public void setMeasures(List<Measure> measures) {
		this.measures = measures;
	}
	
	public void addMeasure (Measure m) {
		measures.add(m);
	}
	
	public void setParent(EntityComposite parent) {
		// The identity check ends the mutual calls with EntityComposite.addChild, which calls back
		// here only while the child's parent differs.
		if (this.parent == parent) return;
		
		this.parent = parent;
		if (parent != null)
			this.parent.addChild(this);
	}
	
	public EntityComposite getParent () {
		return parent;
	}
	
	@Override
	public String toString() {
		String measuresString = "";
		String badSmellsString = "";
		for (Measure m : measures) {
			measuresString += m.getValue() + ",";
		}
		for (Boolean b : badSmells.values()) {
			badSmellsString += (b ? "true" : "false") + ",";
		}
		
		return  "\"" + name + "\"" +  						/*Name*/
				"," + stereotype.toString() 			+	/*Stereotype*/
				"," + measuresString					+	/*Metrics Values*/
				"," + badSmellsString					+	/*Bad smells existence*/
				"\n";
	}
	
	/**
	 * Writes one row with one cell per given metric, found by name, and leaves an empty cell where
	 * the entity has no measure, so the columns line up with the header.
	 */
	public String toString(List<Metric> metrics) {
		String measuresString = "";
		String badSmellsString = "";
		for (Metric metric : metrics) {
			Measure m = getMeasure(metric.getName());
			if (m == null) {
				measuresString += ",";
			} else {
				measuresString += m.getValue() + ",";
			}
		}
		for (Boolean b : badSmells.values()) {
			badSmellsString += (b ? "true," : "false,");
		}
		
		return  "\"" + qualifiedName + "\"" +  				/*Qualified name*/
				"," + stereotype.toString() 			+	/*Stereotype*/
				"," + measuresString					+	/*Metrics Values*/
				badSmellsString							+	/*Bad smells existence*/
				"\n";
	}
	
	public String toStringAllChildren (List<Metric> metrics) {
		String text = "";
		List<Entity> entities = getAllChildren();
		
		// Header bad-smell names come from the first descendant only, and each row writes its
		// flags in its own Hashtable order.
		text += "entity,stereotype,";
		for (Metric metric : metrics) {
			text += metric.getName() + ",";
		}
		// With no entities the table is the header alone.
		for (BadSmell bs : entities.isEmpty() ? new ArrayList<BadSmell>() : entities.get(0).getBadSmells()) {
			text += bs.getName() + ",";
		} text += "\n";
		
		for (Entity e : entities) {
			text += e.toString(metrics);
		} 
		
		return text;
	}
	
	public List<Entity> getAllChildren() {
		List<Entity> entities = new ArrayList<Entity> ();
		addAllChildren(entities);
		return entities;
	}
	
	/**
	 * Adds all direct children before descending into each, so a node with children A (which has
	 * child A1) and B yields A, B, A1.
	 */
	protected void addAllChildren (List<Entity> entities) {
		entities.addAll(children);
		for (Entity e : children) {
			e.addAllChildren(entities);
		}
	}
	
	public Entity getChild (int index) {
		return null;
	}
	
	public Entity findChild (String name) {
		return null;
	}
	
	public List<Entity> getChildren() {
		return null;
	}
	
	public boolean hasChildren() {
		return false;
	}
	
	/**
	 * Returns the previous flag for this smell, or null when it was not yet recorded.
	 */
	public Boolean setBadSmell (BadSmell badSmell, Boolean hasBadSmell) {
		return badSmells.put(badSmell, hasBadSmell);
	}
	
	/**
	 * Only updates a smell already present, matched by name; an unknown name changes nothing and
	 * returns null.
	 */
	public Boolean setBadSmell (String badSmellName, Boolean hasBadSmell) {
		BadSmell bs = findBadSmell(badSmellName);
		if (bs != null) {
			return badSmells.put(bs, hasBadSmell);
		} return null;
	}
	
	private BadSmell findBadSmell (String badSmellName) {
		for (BadSmell bs : badSmells.keySet()) {
			if (bs.getName().equals(badSmellName)) {
				return bs;
			}
		} return null;
	}
	
	/**
	 * Null means the name is unknown, since the Hashtable cannot hold a null flag.
	 */
	public Boolean hasBadSmell (String badSmellName) {
		BadSmell bs = findBadSmell(badSmellName);
		if (bs != null) {
			return badSmells.get(bs);
		} else return null;
	}
}
