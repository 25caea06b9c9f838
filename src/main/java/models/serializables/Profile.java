/*
 * Keeps an ordered list of classifier instances and an optional path. An instance is found by
 * position or as the first one whose bad smell name matches.
 */
package models.serializables;

import java.util.ArrayList;
import java.util.List;

import models.Path;

public class Profile {

	private Path 			path;
	private List<ClassifierInstance> instancesList;
	
	public Profile () {
		instancesList = new ArrayList<ClassifierInstance>();
	}
	
	public Profile (Profile profile) {
		this();
		copyFrom(profile);
	}
	
	public void copyFrom (Profile profile) {		
		this.instancesList = new ArrayList<ClassifierInstance>();
		// Each copy holds its own instances, so changes reach the other profile only by a copy.
		for (int i = 0; i < profile.size(); i++) {
			// Only the ClassifierInstance wrappers are new: each still points to the same
			// BadSmellClassifier, and its path and name come from that classifier rather than from
			// the source instance.
			this.instancesList.add(new ClassifierInstance(profile.getInstance(i).getClassifier(), profile.getInstance(i).getActive()));
		}
	}
	
	public ClassifierInstance getInstance (int index) {
		return instancesList.get(index);
	}
	
	public ClassifierInstance getInstance (String badSmellName) {
		for (ClassifierInstance instance : instancesList) {
			if (instance.getBadSmellName().equals(badSmellName)) {
				return instance;
			}
		} return null;
	}
	
	public List<ClassifierInstance> getInstances () {
		return instancesList;
	}
	
	public void addInstance (ClassifierInstance classifier) {
		instancesList.add(classifier);
	}
		
	public int size () {
		return instancesList.size();
	}
	
	public Path getPath () {
		return path;
	}
	
	public void setPath (String path) {
		this.path = new Path(path);
	}
}
