/*
 * Pairs a bad smell classifier with an active flag and keeps its own copy of the path and smell
 * name; setClassifier refreshes both from the classifier.
 */
package models.serializables;

import models.Path;

public class ClassifierInstance {
	
	private Path 			path;
	private BadSmellClassifier classifier;
	private Boolean 		active;
	private String 			badSmell;
	
	public ClassifierInstance(String path, String badSmell, Boolean active) {
		setPath(path);
		this.badSmell = badSmell;
		this.active = active;
	}
	
	public ClassifierInstance(BadSmellClassifier classifier, Boolean active) {
		// The path and smell name are taken from the classifier at this moment; later changes to
		// the classifier reach them only through setClassifier.
		this (classifier.getPath().getAbsolute(), classifier.getBadSmellName(), active);
		this.classifier = classifier;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = new Path(path);
	}

	public BadSmellClassifier getClassifier() {
		return classifier;
	}

	public void setClassifier(BadSmellClassifier classifier) {
		this.classifier = classifier;
		this.path = classifier.getPath();
		this.badSmell = classifier.getBadSmellName(); 
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
	
	public String getBadSmellName () {
		return badSmell;
	}

}
