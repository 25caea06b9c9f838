/*
 * Saves a BadSmellClassifier as two files. The Weka model is serialized to the model path, and an
 * XML descriptor at the classifier's own path records the model path, the bad smell name and the
 * evaluation texts. write serializes the model first, so if that throws, no XML is written.
 */
package parser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.BadSmellClassifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import weka.core.SerializationHelper;

public class ClassifierWriter extends AbstractWriter{
	
	public static void write(BadSmellClassifier classifier) throws Exception {
		serializeClassifierModel(classifier);
		Document document = generateDocument(classifier);
		writeText(generateXMLText(document), classifier.getPath().getAbsolute());
	}
	
	private static void serializeClassifierModel(BadSmellClassifier classifier) throws Exception{
		SerializationHelper.write(classifier.getModelPath().getAbsolute(), classifier.getClassifier());
	}
	
	private static Document generateDocument(BadSmellClassifier classifier) throws Exception {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
		Document documentXML = docBuilder.newDocument();

		Element element = documentXML.createElement("Classifier");
		documentXML.appendChild(element);
		// The absolute model path is stored so that ClassifierReader can find the model without
		// knowing where this XML lives.
		element.appendChild(createChild(documentXML, "path", classifier.getModelPath().getAbsolute()));
		element.appendChild(createChild(documentXML, "badSmell", classifier.getBadSmell().getName()));

		// These texts go through createChild, so multi-line summaries and matrices are stored with
		// their line breaks and tabs replaced by marker words.
		element.appendChild(createChild(documentXML, "summary", classifier.getEvaluation().getSummary()));
		element.appendChild(createChild(documentXML, "classDetails", classifier.getEvaluation().getClassDetails()));
		element.appendChild(createChild(documentXML, "confusionMatrix", classifier.getEvaluation().getConfusionMatrix()));
		
		return documentXML;

	}
	
}
