/*
 * Parses a bad-smell XML file into a BadSmell object. read builds a DOM with external entities
 * turned off, and getBadSmell then pulls each field from the root element by tag name through the
 * getText helper from AbstractReader. The filterColumns text is the comma-separated list that
 * BadSmellWriter produces.
 */
package parser;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.BadSmell;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BadSmellReader extends AbstractReader{
	
	public static BadSmell read(String filename) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new FileInputStream(filename));
		return getBadSmell(document);
	}
	
	private static BadSmell getBadSmell(Document document){
		Element root = document.getDocumentElement();
		BadSmell newBadSmell = new BadSmell(getText(root, "name"));
		newBadSmell.setDescriptionPath(getText(root, "fileDescription"));
		newBadSmell.setEntityType(getText(root, "type"));
		newBadSmell.setDataPath(getText(root, "fileData"));
		// classIndex must hold an integer; any other text throws NumberFormatException.
		newBadSmell.setClassIndex(Integer.parseInt((getText(root, "classIndex"))));
		
		String col = getText(root, "filterColumns");
		List<Integer> filterColumnsList = new ArrayList<Integer>();
		// An empty filterColumns gives an empty list instead of failing on parseInt(""). Otherwise
		// "2, 5" becomes [2, 5], because each piece is trimmed first.
		if(!col.isEmpty()){
			String[] columns = col.split(",");
			
			for (String c : columns) {
				filterColumnsList.add(Integer.parseInt(c.trim()));
			}
		}
		newBadSmell.setFilterColumns(filterColumnsList);
		return newBadSmell;
	}
}
