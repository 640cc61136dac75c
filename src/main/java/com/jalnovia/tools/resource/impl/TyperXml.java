/*
 * Parses the InputStream a getter opened with dom4j's SAXReader and returns only the root element,
 * the type ServiceConfig casts its configuration resource to.
 */
package com.jalnovia.tools.resource.impl;

import com.jalnovia.tools.resource.ITyper;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TyperXml implements ITyper {

    public void init(Element e) throws Exception {
    }

    public Object type(Object o) throws Exception {
        SAXReader reader = new SAXReader();
        Document document = reader.read((InputStream) o);
        return document.getRootElement();
    }

}
