/*
 * Describes one bad smell: its name, a description read from a file, the entity type it applies
 * to, its data source and filter settings, and the classifiers kept for it. Entities use these
 * objects as keys in their smell maps. The keys are compared by identity, since equals is not
 * overridden here.
 */
package models.serializables;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.Path;

import utils.StringUtils;

public class BadSmell {

	public static enum EntityType {NOTYPE, METHOD, CLASS, PACKAGE};
	
	private String 	name;
	private String 	description;
	private List<BadSmellClassifier> classifiers;
	private EntityType 	entityType = EntityType.NOTYPE;
	
	private Path 			dataPath;
	private DataFile 		dataFile;
	
	private List<Integer> 	filterColumns;
	private Integer 		classIndex;
	
	private Path 			path;
	private Path 			descriptionPath;
	
	public BadSmell(String name) {
		this.name = name;
		classifiers = new ArrayList<BadSmellClassifier>();
	}
	
	public void addClassifier (BadSmellClassifier classifier) {
		// Adds the classifier only when getClassifier finds no match for the file name of its
		// model path; otherwise the list is left unchanged.
		if (getClassifier(classifier.getModelPath().getFilename()) == null) {
			classifiers.add(classifier);
		}
	}
	
	public BadSmellClassifier getClassifier (String filename) {
		for (BadSmellClassifier c : classifiers) {
			if (c.getPath().getFilename().equals(filename)) {
				return c;
			}
		}
		return null;
	}
	
	public List<BadSmellClassifier> getClassifiers() {
		return classifiers;
	}
	
	public Integer getClassIndex() {
		return classIndex;
	}
	
	public Path getDataPath() {
		return dataPath;
	}
	
	public String getDescription() {
		return description;
	}
	
	public Path getDescriptionPath() {
		return descriptionPath;
	}
	
	public EntityType getEntityType() {
		return entityType;
	}
	
	public List<Integer> getFilterColumns() {
		return filterColumns;
	}
	
	public String getName() {
		return name;
	}
	
	public Path getPath() {
		return path;
	}
	
	public void loadDescription (String filepath) {
		setDescriptionPath(filepath);
		try {
			InputStream is = new FileInputStream(filepath);
			description = StringUtils.convertStreamToString(is);
		} catch (Exception e) {}
	}
	
	public void setClassIndex(Integer classIndex) {
		this.classIndex = classIndex;
	}
	
	public void setDataPath(String path) {
		dataPath = new Path(path);
	}
	
	public void setDescriptionPath (String path) {
		descriptionPath = new Path(path);
	}
	
	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}
	
	public void setEntityType(String entityType) {
		try {
			// Matches enum names without regard to case, so "method" gives METHOD; null or any
			// unknown text falls back to NOTYPE.
			this.entityType = EntityType.valueOf(entityType.toUpperCase());
		} catch (Exception e) {
			this.entityType = EntityType.NOTYPE;
		}
	}
	
	public void setFilterColumns(List<Integer> filterColumns) {
		this.filterColumns = filterColumns;
		// Sorts the given list itself into descending order, so the caller's [2, 5, 3] becomes [5,
		// 3, 2].
		Collections.sort(this.filterColumns);
		Collections.reverse(this.filterColumns);
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPath (String path) {
		this.path = new Path(path);
	}

	public DataFile getDataFile() {
		return dataFile;
	}

	public void setDataFile(DataFile dataFile) {
		this.dataFile = dataFile;
	}
	
}
