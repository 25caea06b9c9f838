/*
 * Wraps a Weka classifier for one bad smell, together with the paths of its source and saved model
 * and the text of a cross-validation evaluation. The classifier comes either from a serialized
 * model file, read whenever a path is set, or from training on Instances through
 * loadClassifierAndEvaluation. classify then turns the predicted class index into true or false.
 */
package models.serializables;

import java.util.List;
import java.util.Random;

import models.Path;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.meta.CostSensitiveClassifier;
import weka.core.Drawable;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;

import mellaNia.WekaUtils;

public class BadSmellClassifier {
	
	private Path 			path;
	private Path 			modelPath;
	private Classifier 		classifier;
	private ClassifierEvaluation evaluation;
	
	private BadSmell 		badSmell;
	private String 			badSmellName;
	
	public BadSmellClassifier (String badSmellName) {
		this.path 			= new Path("");
		this.modelPath 		= new Path("");
		this.badSmell 		= null;
		this.badSmellName 	= badSmellName;
	}
	
	public BadSmellClassifier (BadSmell badSmell) {
		this(badSmell.getName());
		this.badSmell = badSmell;
	}
	
	public BadSmell getBadSmell() {
		return badSmell;
	}
	
	public String getBadSmellName() {
		return badSmellName;
	}
	
	public void setBadSmell (BadSmell badSmell) {
		this.badSmell = badSmell;
	}
	
	public Path getModelPath() {
		return modelPath;
	}
	
	public Classifier getClassifier () {
		return classifier;
	}
	
	public void setClassifier (Classifier classifier) {
		this.classifier = classifier;
	}
	
	public String getRules () {
		// Both this and getStringTree need a classifier that implements Drawable; getStringTree
		// returns null when building the graph throws.
		return ((Drawable)classifier).toString();
	}
	
	public String getStringTree () {
		try {
			return ((Drawable)classifier).graph();
		} catch (Exception e) {
			return null;
		}
	}
	
	public Boolean classify (Instance instance) {
		if (classifier == null) return false;
		
		try {
			double c = classifier.classifyInstance(instance); 
			// Any class index above 0 counts as the smell being present, so index 0 is the
			// negative class in the data.
			if (c > 0) {
				return true;
			} else return false;
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}

	public void loadModel () {
		if (modelPath != null) {
			// A model is read only while no classifier is set. Any read error, including a model
			// that is not a CostSensitiveClassifier, leaves it null.
			if (classifier == null) {
				try {
					classifier = (CostSensitiveClassifier) SerializationHelper.read(modelPath.getAbsolute());
				} catch (Exception e) {}
			}
		}
	}
	
	public void loadClassifierAndEvaluation (Instances data, List<Double> costs, int numFolds) {
		Classifier classifier = WekaUtils.createClassifier(data, costs);
		try {
			/*Evaluate Model*/
			Evaluation eval = new Evaluation(data);
			// The fixed seed of 1 makes the fold split, and so the evaluation text, repeatable for
			// the same data and fold count.
			Random rand = new Random(1);
			eval.crossValidateModel(classifier, data, numFolds, rand);
			
			setEvaluation(new ClassifierEvaluation(
					eval.toSummaryString(), 
					eval.toClassDetailsString(), 
					eval.toMatrixString()));
			// The classifier is stored only after evaluation succeeds; on an exception the
			// previous classifier and evaluation stay.
			setClassifier(classifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ClassifierEvaluation getEvaluation() {
		return evaluation;
	}
	
	public void setEvaluation(ClassifierEvaluation evaluation) {
		this.evaluation = evaluation;
	}
	
	public Path getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = new Path(path);
		modelPath = new Path (this.path.getBase() + this.path.getName() + ".model");
		loadModel();
	}
	
	public void setModelPath(String path) {
		this.modelPath = new Path(path);
		loadModel();
	}
}
