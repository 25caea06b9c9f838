package models.serializables;

import java.util.List;

import models.Path;

import weka.core.Attribute;

/**
 * An ARFF data file and the attributes of its header.
 */
public class DataFile {
	private Path path;
	private List<Attribute> attributes;

	public DataFile(String path, List<Attribute> attributes) {
		setPath(path);
		this.attributes = attributes;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = new Path(path);
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}
}
