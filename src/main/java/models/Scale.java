/*
 * Holds a metric's preferred lower and upper bound, both changeable after construction. toString
 * joins them with a comma, so a scale from 1.0 to 10.0 prints "1.0,10.0".
 */
package models;

/**
 * Preferred range of a metric's values.
 */
public class Scale {
	private double min;
	private double max;

	public Scale(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setMax(double max) {
		this.max = max;
	}

	@Override
	public String toString() {
		return min + "," + max;
	}
}
