/*
 * Saves a BadSmell as an XML file at its own absolute path, with a BadSmell root and one child per
 * field. These use the element names that BadSmellReader reads back.
 */
package parser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.serializables.BadSmell;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BadSmellWriter extends AbstractWriter{
	
	public static void write(BadSmell badSmell) throws Exception{
		Document document = generateDocument(badSmell);
		writeText(generateXMLText(document), badSmell.getPath().getAbsolute());
	}
	
	private static Document generateDocument(BadSmell badSmell)  throws Exception {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
		
		Document documentXML = docBuilder.newDocument();
		Element element = documentXML.createElement("BadSmell");
		documentXML.appendChild(element);

		element.appendChild(createChild(documentXML, "name",badSmell.getName()));
		// Only the file names of the description and data paths are stored, not their absolute
		// paths.
		element.appendChild(createChild(documentXML, "fileDescription",badSmell.getDescriptionPath().getFilename()));
		element.appendChild(createChild(documentXML, "type",badSmell.getEntityType().toString()));
		element.appendChild(createChild(documentXML, "fileData",badSmell.getDataPath().getFilename()));
		element.appendChild(createChild(documentXML, "classIndex",badSmell.getClassIndex().toString()));
		
		
		// A standard list prints as "[2, 5]", and cutting the first and last characters leaves "2,
		// 5". An empty list prints as "[]" and so becomes "".
		String columns = badSmell.getFilterColumns().toString();
		element.appendChild(createChild(documentXML, "filterColumns", columns.substring(1, columns.length()-1)));

		return documentXML;
	}
	
}
