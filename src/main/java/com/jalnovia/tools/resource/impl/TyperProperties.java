/*
 * Turns the stream a getter opened into a Properties object; the argument must be an InputStream,
 * which load reads to the end but leaves open.
 */
package com.jalnovia.tools.resource.impl;

import com.jalnovia.tools.resource.ITyper;

import java.io.InputStream;
import java.util.Properties;

import org.dom4j.Element;

public class TyperProperties implements ITyper {

    public TyperProperties() {
    }

    public void init(Element e) throws Exception {
    }

    public Object type(Object o) throws Exception {
        Properties p = new Properties();
        p.load((InputStream) o);

        return p;
    }

}
