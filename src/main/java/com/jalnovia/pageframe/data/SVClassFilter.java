/*
 * Matches class names against a regular expression taken from the pattern child of the
 * configuration element; init must run before isFind.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.IClassFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;

public class SVClassFilter implements IClassFilter {

    Pattern pattern = null;

    public void init(Object o) {
        Element e = (Element) o;
        pattern = Pattern.compile(e.element("pattern").getText());
    }

    public boolean isFind(String clazz) {

        if (null != clazz) {

            Matcher m = pattern.matcher(clazz);
            // find() accepts a match anywhere in the name: the pattern SV matches
            // com.a.UserSVImpl.
            return m.find();

        }
        return false;
        
    }

}
