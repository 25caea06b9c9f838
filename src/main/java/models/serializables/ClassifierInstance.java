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

	public void setClassifier(BadSmellClassifier profile) {
		this.classifier = profile;
		this.path = profile.getPath();
		this.badSmell = profile.getBadSmellName(); 
	}

	public Boolean getActive() {
		return active;
	}

	public void setActived(Boolean actived) {
		this.active = actived;
	}
	
	public String getBadSmellName () {
		return badSmell;
	}

}
