/*
 * Holds a named metric with an optional description and a Scale that bounds its values. The min
 * and max accessors read and write through to that Scale object, and toString gives a
 * comma-separated line of name, description and scale.
 */
package models;

public class Metric {
	private String name;
	private String description;
	private Scale scale;

	public Metric (String name) {
		this.name 		= name;
		this.description= null;
		this.scale = new Scale(0.0, 0.0);
	}
	
	public Metric(String name, String description, Scale scale) {
		this.name = name;
		this.description = description;
		this.scale = scale;
	}
	
	public String getDescription() {
		return description;
	}
	
	public double getMaxValue() {
		return scale.getMax();
	}
	
	public double getMinValue() {
		return scale.getMin();
	}
	
	public String getName() {
		return name;
	}
	
	public Scale getScale() {
		return scale;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Changes the Scale object in place, so any other holder of the same Scale sees the new bound.
	 */
	public void setMaxValue(double valueMax) {
		scale.setMax(valueMax);
	}
	
	public void setMinValue(double valueMin) {
		scale.setMin(valueMin);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setScale(Scale scale) {
		this.scale = scale;
	}
	
	@Override
	public String toString() {
		// A null description is written as an empty field, so the line keeps the same number of
		// commas.
		return 	this.name.toString() 			+ "," +
			   	(this.description == null ? "" : this.description) + "," +
			   	this.scale.toString();
	}
}
