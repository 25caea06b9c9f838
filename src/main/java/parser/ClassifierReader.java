/*
 * Parses a classifier XML file into a BadSmellClassifier, with external entity resolution turned
 * off. It reads the bad smell name, the model path and the three evaluation texts from children of
 * the root element, using the names that ClassifierWriter writes.
 */
package parser;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierEvaluation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClassifierReader extends AbstractReader{
	
	public static BadSmellClassifier read(String filename) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new FileInputStream(filename));
		return getClassifier(document,filename);
	}
	
	private static BadSmellClassifier getClassifier(Document document,String filename){
		Element root = document.getDocumentElement();
		BadSmellClassifier classifier = new BadSmellClassifier(getText(root, "badSmell"));
		// The classifier's own path comes from the argument, because the XML records only the
		// model path and not its own location.
		classifier.setPath(filename);
		classifier.setModelPath(getText(root, "path"));
		classifier.setEvaluation(new ClassifierEvaluation(
				getText(root, "summary"), 
				getText(root, "classDetails"), 
				getText(root, "confusionMatrix")));
		
		return classifier;
	}
}
