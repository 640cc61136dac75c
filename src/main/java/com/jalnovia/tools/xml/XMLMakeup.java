package com.jalnovia.tools.xml;

import java.util.List;

import org.dom4j.Element;

/**
 * One element of a parsed XML text.
 */
public class XMLMakeup {

	Element element;

	public XMLMakeup(Element element) {
		this.element = element;
	}

	/**
	 * The child elements of that name, in document order (an empty array when there are none).
	 */
	public XMLMakeup[] getChild(String name) {
		List<Element> es = element.elements(name);
		XMLMakeup[] ret = new XMLMakeup[es.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = new XMLMakeup(es.get(i));
		return ret;
	}

	/**
	 * The element's text, trimmed.
	 */
	public String getText() {
		return element.getTextTrim();
	}
}
