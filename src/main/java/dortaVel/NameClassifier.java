/*
 * Classifies a name by the pattern that occurs furthest right in it. Each key is searched for in
 * the lowercased name, and the stereotype of the key whose last match index is greatest is chosen.
 */
package dortaVel;

import java.util.Hashtable;
import java.util.Iterator;

import models.Stereotype;

public class NameClassifier implements IClassifier{
	private Hashtable<String, Stereotype> stereotypes;
	
	public NameClassifier(final Hashtable<String, Stereotype> stereotypes) {
		this.stereotypes = stereotypes;
	}
	
	public Stereotype classify(Class entity) {
		return classify(entity.getName());
	}
	
	public Stereotype classify(String entityName) {
		int lastIndex = -1;
		// If no key occurs in the name, the result is a stereotype with an empty name.
		Stereotype type = new Stereotype("");
		Iterator<String> it = stereotypes.keySet().iterator();
		while (it.hasNext()) {
			String next = it.next();
			int index = entityName.toLowerCase().lastIndexOf(next);
			// Strict comparison, so on equal indexes the key iterated first wins. For
			// "UserDaoService", "dao" is found at 4 and "service" at 7, so the stereotype for
			// "service" is returned.
			if (index > lastIndex) {
				lastIndex = index;
				type = stereotypes.get(next);
			}
		}
		return type;
	}	
}
