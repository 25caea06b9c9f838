package parser;

import org.w3c.dom.Element;

public abstract class AbstractReader {

	/**
	 * Text of the first element of that name under parent, with the word tokens that
	 * AbstractWriter.createChild wrote turned back into line breaks and tabs.
	 */
	protected static String getText(Element parent, String name) {
		String value = parent.getElementsByTagName(name).item(0).getTextContent();
		value = value.replace("new_line", "\n");
		value = value.replace("tabulator", "\t");
		return value;
	}
}
