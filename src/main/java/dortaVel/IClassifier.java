/*
 * Maps an entity, given as a class or a name, to a Stereotype.
 */
package dortaVel;

import models.Stereotype;

public interface IClassifier {
	public Stereotype classify(Class entity);
	public Stereotype classify(String entityName);
}
