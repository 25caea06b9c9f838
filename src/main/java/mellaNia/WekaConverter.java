/*
 * Turns a package's entity tree into WEKA Instances rows and uses them to mark each entity with a
 * bad smell. Entities come from allDescendantsToList, and a header is built from a classifier's
 * data file minus its filter columns, from a list of metrics, or copied from existing Instances.
 * The shared toInstances(entities, Instances) then fills one row per entity by matching column
 * names. Rows keep the entity list's order, which lets classifyEntities pair row i with entity i.
 */
package mellaNia;

import java.util.ArrayList;
import java.util.List;

import models.Metric;
import models.entities.Entity;
import models.entities.PackageEntity;
import models.serializables.BadSmell;
import models.serializables.BadSmellClassifier;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

public class WekaConverter {

	public static void classifyEntities(PackageEntity root, BadSmellClassifier classifier) {
		List<Entity> entities = root.allDescendantsToList();
		if (classifier.getClassifier() != null) {
			Instances newInstances = WekaConverter.toInstances(entities, classifier);
			// Row i belongs to entity i because toInstances adds exactly one row per entity, in
			// list order.
			for (int i = 0; i < newInstances.numInstances(); i++)
				entities.get(i).setBadSmell(classifier.getBadSmell(), classifier.classify(newInstances.instance(i)));
		} else {
			// With no trained classifier, every entity is marked as not having this smell.
			for (int i = 0; i < entities.size(); i++) {
				entities.get(i).setBadSmell(classifier.getBadSmell(), false);
			}
		}
	}

	public static Instances convertEntities(PackageEntity root, Instances instances) {
		List<Entity> entities = root.allDescendantsToList();
		// Only the header of the given set is copied, with room for one row per entity.
		Instances newInstances = new Instances(instances, entities.size());
		return toInstances(entities, newInstances);
	}

	public static Instances convertEntities(PackageEntity root, List<Metric> metrics) {
		List<Entity> entities = root.allDescendantsToList();
		return toInstances(entities, metrics);
	}

	private static Instances toInstances(List<Entity> entities, BadSmellClassifier classifier) {
		// Remove filter columns
		List<Attribute> attributes = new ArrayList<Attribute>(
				classifier.getBadSmell().getDataFile().getAttributes());
		// Each removal shifts later columns left, so removing 1 then 3 from columns 0 to 4 drops
		// the original columns 1 and 4.
		for (int index : classifier.getBadSmell().getFilterColumns())
			attributes.remove(index);
		Instances newInstances = new Instances("instances", (ArrayList<Attribute>) attributes, entities.size());
		// The last remaining column is the class that the classifier predicts.
		newInstances.setClassIndex(attributes.size() - 1);

		return toInstances(entities, newInstances);
	}

	/**
	 * Creates a instances object that can be used by WEKA, using the metrics
	 * passed.
	 */
	private static Instances toInstances(List<Entity> entities, List<Metric> metrics) {
		// Set attributes' names
		List<Attribute> attributes = createAttributesList(metrics, entities.get(0).getBadSmells());
		// Bad smell columns come from the first entity, so the entity list must not be empty.
		Instances newInstances = new Instances("instances", (ArrayList<Attribute>) attributes, entities.size());
		newInstances.setClassIndex(attributes.size() - 1);

		return toInstances(entities, newInstances);
	}

	/**
	 * Creates a instances object that can be used by WEKA, using data from the
	 * entities.
	 */
	private static Instances toInstances(List<Entity> entities, Instances instances) {
		// Add data
		for (Entity e : entities) {
			Instance instance = new DenseInstance(instances.numAttributes());
			instance.setDataset(instances);
			for (int i = 0; i < instances.numAttributes(); i++) {
				String name = instances.attribute(i).name();
				// Each cell starts missing, so a column matching no name, measure or smell keeps
				// no value.
				instance.setMissing(i);

				if (name.equals("Location")) // location attribute
					instance.setValue(i, e.getName());
				else if (name.equals("Type")) // type attribute
					instance.setValue(i, e.getClass().toString());
				else if (name.equals("Stereotype")) { // Stereotype
					// An empty stereotype leaves the cell missing instead of storing empty text.
					if (!e.getStereotype().toString().equals(""))
						instance.setValue(i, e.getStereotype().toString());
				} else if (e.getMeasure(name) != null) // metric
					instance.setValue(i, e.getMeasure(name).getValue());
				else if (e.hasBadSmell(name) != null) // bad smell
					instance.setValue(i, e.hasBadSmell(name).toString());
			}
			instances.add(instance);
		}

		return instances;
	}

	/**
	 * Creates the List<Attribute> with the metrics and bad smells to be used in a
	 * WEKA instances object.
	 */
	private static List<Attribute> createAttributesList(List<Metric> metrics, List<BadSmell> badSmells) {
		List<Attribute> attributes = new ArrayList<Attribute>();

		// Add name, type and stereotype attributes
		List<String> values = null;
		// A null value list makes these string attributes, which accept any text such as entity
		// names and class names.
		attributes.add(new Attribute("Location", values));
		attributes.add(new Attribute("Type", values));
		attributes.add(new Attribute("Stereotype", values));

		// Add the selected metrics attributes
		for (Metric metric : metrics)
			attributes.add(new Attribute(metric.getName()));

		// Add bad smells
		values = new ArrayList<String>();
		// Bad smell columns are nominal, with "false" at index 0 and "true" at index 1, matching
		// the Boolean text stored when rows are filled.
		values.add("false");
		values.add("true");
		for (BadSmell bs : badSmells)
			attributes.add(new Attribute(bs.getName(), values));

		return attributes;
	}

}
