/*
 * Parses a profile XML file into a Profile that holds one ClassifierInstance for each classifier
 * element. Each element gives the bad smell name, the path of the classifier XML and an active
 * flag. After parsing, the file name is recorded as the profile's path.
 */
package parser;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.ClassifierInstance;
import models.serializables.Profile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProfileReader extends AbstractReader{
	
	public static Profile read(String filename) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new FileInputStream(filename));
		Profile p = getProfile(document);
		p.setPath(filename);
        return p;
	}
	
	private static Profile getProfile(Document document) throws Exception{
		Profile profile = new Profile();
		Element root = document.getDocumentElement();
		// getElementsByTagName matches classifier elements at any depth, not only direct children
		// of the root.
		NodeList nl = root.getElementsByTagName("classifier");
		for(int i=0;i<nl.getLength();i++){	
			String badSmellName = getText((Element)nl.item(i),"badSmell");
			String path  = getText((Element)nl.item(i),"path");
			// parseBoolean gives true only for "true", in any letter case. Any other text,
			// including an empty string, gives false.
			Boolean active = Boolean.parseBoolean(getText((Element)nl.item(i),"active"));
			
			profile.addInstance(new ClassifierInstance(path, badSmellName, active));
		}
		
		return profile;
	}
}
