package com.jalnovia.tools.xml;

import java.io.StringReader;

import org.dom4j.io.SAXReader;

public class XMLUtil {

	/**
	 * Parses the XML text and gives its root element. A DOCTYPE's external DTD is not fetched.
	 */
	public static XMLMakeup getDataFromString(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return new XMLMakeup(reader.read(new StringReader(xml)).getRootElement());
	}
}
