/*
 * Reads the XML file at a given path into a package tree, tagging entities along the way with a
 * name classifier built from the stereotypes file, and then runs each active classifier of a
 * profile over that tree. The singleton keeps the tree and the metric list read with it until the
 * next getClassification call replaces both. getRoot, hasFeedback and getMetrics therefore reflect
 * only the latest run.
 */
package telvarex;

import telvarex.preferences.PathManager;

import dortaVel.ClassifierCreator;
import dortaVel.IClassifier;
import dortaVel.NameClassifier;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import models.Metric;
import models.entities.PackageEntity;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import sydaVex.RefactoritReaderXML;

import mellaNia.WekaConverter;

public class ClassifierManager {
	
	private static ClassifierManager instance = null;
	private PackageEntity invisibleRoot = null;
	private List<Metric> metrics;
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ClassifierManager getInstance(){
		if(instance == null){
			instance = new ClassifierManager();
		}
		return instance;
	}
	
	private ClassifierManager(){		
	}
	
	
	/**
	 * Each active instance of the profile classifies the same tree in turn, in the profile's
	 * order, and inactive ones are skipped.
	 */
	public PackageEntity getClassification(String refactoritPath, Profile profile) throws Exception{
		
		InputStream refactoritFile = new FileInputStream(refactoritPath);
		InputStream stereotypesFile = new FileInputStream(PathManager.getInstance().getStereotypesFile());

		// Replaces the previous tree and metrics even when no instance in the profile is active.
		invisibleRoot = readRefactoritFile(stereotypesFile, refactoritFile);
		
		for(ClassifierInstance instance : profile.getInstances()){
			if(instance.getActive()){
				WekaConverter.classifyEntities(invisibleRoot, instance.getClassifier());
			}
		}
		
		return invisibleRoot;
	}
	
	public List<Metric> getMetrics(){
		return metrics;
	}
	
	/**
	 * True once getClassification has produced a tree.
	 */
	public Boolean hasFeedback(){
		if(invisibleRoot != null){
			return true;
		}
		return false;
	}
	
	public PackageEntity getRoot(){
		return invisibleRoot;			
	}
	
	/**
	 * The stereotypes read from the first stream feed the name classifier that the reader applies
	 * while reading the second stream, and the metrics are stored in the field as a side effect.
	 */
	private PackageEntity readRefactoritFile(InputStream stereotypesFile, InputStream refactoritFile) throws Exception{
		
		ClassifierCreator cc = new ClassifierCreator(stereotypesFile);
				
		IClassifier nc = new NameClassifier(cc.getStereotypes());
		
		RefactoritReaderXML rr = new RefactoritReaderXML(nc);
		rr.read(refactoritFile);
		
		PackageEntity root = rr.getRoot();		
		metrics = rr.getMetrics();
		
		return root;	
	}
	
}
