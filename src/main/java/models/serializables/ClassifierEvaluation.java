/*
 * Keeps the three texts of one cross-validation together, so they can be stored with a classifier
 * and shown later.
 */
package models.serializables;

/**
 * The texts of a classifier's cross-validation: summary, details by class and confusion matrix.
 */
public class ClassifierEvaluation {
	private String summary;
	private String classDetails;
	private String confusionMatrix;

	public ClassifierEvaluation(String summary, String classDetails, String confusionMatrix) {
		this.summary = summary;
		this.classDetails = classDetails;
		this.confusionMatrix = confusionMatrix;
	}

	public String getSummary() {
		return summary;
	}

	public String getClassDetails() {
		return classDetails;
	}

	public String getConfusionMatrix() {
		return confusionMatrix;
	}

	@Override
	public String toString() {
		// Joins the parts with single line breaks in this order: summary, class details, confusion
		// matrix. A null part prints as "null", as string concatenation does.
		return summary + "\n" + classDetails + "\n" + confusionMatrix;
	}
}
