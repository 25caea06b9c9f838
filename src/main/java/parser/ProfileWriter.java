/*
 * Writes a Profile as XML at the profile's own path. The profile root holds one classifier element
 * per instance, each with a bad smell name, a classifier XML path and an active flag, which is the
 * layout ProfileReader parses. writeClassifiers saves the classifiers themselves through
 * ClassifierWriter, separately from the profile XML.
 */
package parser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.BadSmellClassifier;
import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProfileWriter extends AbstractWriter{
	
	public static void write(Profile profile) throws Exception {
		Document document = generateDocument(profile);
		writeText(generateXMLText(document), profile.getPath().getAbsolute());
	}
	
	/**
	 * Writes the model and XML file of every instance's classifier; an instance without a loaded
	 * classifier is skipped. write only writes the profile XML itself.
	 */
	public static void writeClassifiers(Profile profile) throws Exception {
		for(int i=0;i<profile.size();i++){
			// Instances are visited by index from 0 to size minus 1.
			BadSmellClassifier classifier = profile.getInstance(i).getClassifier();
			if (classifier != null)
				ClassifierWriter.write(classifier);
		}
	}
	
	private static Document generateDocument(Profile profile) throws Exception {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
		Document documentXML = docBuilder.newDocument();

		Element element = documentXML.createElement("profile");
		documentXML.appendChild(element);
		
		for(ClassifierInstance instance: profile.getInstances()){
			// Passing "" gives the element an empty text node, and the three child elements are
			// appended after it.
			Element badSmellElement = createChild(documentXML, "classifier", "");
			element.appendChild(badSmellElement);
			badSmellElement.appendChild(createChild(documentXML, "badSmell", instance.getBadSmellName()));
			
			// The path recorded is the classifier's XML file, not its model file. ClassifierReader
			// later recovers the model path from that XML.
			if(instance.getClassifier()!=null){
				badSmellElement.appendChild(createChild(documentXML, "path", instance.getClassifier().getPath().getAbsolute()));
			}
			else{
				// An instance without a loaded classifier still gets a path element, left empty,
				// so every classifier element keeps the same three children.
				badSmellElement.appendChild(createChild(documentXML, "path", ""));
			}
			
			// The flag is written as text that ProfileReader turns back into a boolean with
			// parseBoolean.
			badSmellElement.appendChild(createChild(documentXML, "active", instance.getActive().toString()));
		}
		
		return documentXML;

	}
	
}
