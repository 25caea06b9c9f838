/*
 * Builds DOM elements whose text has line breaks and tabs replaced by marker words, turns a DOM
 * document into indented XML text, and writes that text to a file. Subclasses build a document
 * with createChild, pass it to generateXMLText, then hand the resulting string to writeText.
 */
package parser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractWriter {
	
	private static final String XML_VERSION ="1.0"; 
	private static final String XML_ENCODING = "ISO-8859-1";
	
	protected static Element createChild(Document parent, String name, String value){
	    Element item = parent.createElement(name);
	    // The alternation tries "\r\n" before the single characters, so a CRLF pair becomes one
	    // marker: "a\r\nb" gives "anew_lineb", not two markers. A null value throws
	    // NullPointerException here.
	    value= value.replaceAll("\\r\\n|\\r|\\n", "new_line");
	    value= value.replaceAll("\\t", "tabulator");
	    item.appendChild(parent.createTextNode(value));
	    return item;
	}
	
	protected static String generateXMLText(Document document)
			throws IOException {
		XMLSerializer serializer = new XMLSerializer();
		StringWriter strWriter = new StringWriter();
		OutputFormat outputFormat = new OutputFormat();

		outputFormat.setEncoding(XML_ENCODING);
		outputFormat.setVersion(XML_VERSION);
		outputFormat.setIndenting(true);
		// Each nesting level is indented by four spaces.
		outputFormat.setIndent(4);
		serializer.setOutputCharStream(strWriter);
		serializer.setOutputFormat(outputFormat);
		
		serializer.serialize(document);
		// Closing a StringWriter leaves its buffer intact, so toString still returns the whole
		// serialized text.
		strWriter.close();
		return strWriter.toString();
	}
	
	/**
	 * Creates the file or overwrites an existing one. The text is written in the encoding that
	 * the XML declaration names.
	 */
	protected static void writeText(String text, String filename) throws IOException{
	    OutputStream fout= new FileOutputStream(filename);
	    OutputStreamWriter out = new OutputStreamWriter(fout, XML_ENCODING);
	    out.write(text);
	    out.flush();
	    out.close();
	}
	
}
