/*
 * Method parameter property that adds an action code field to MethodParameterProperty and
 * publishes three lowercase key strings as static fields for callers to use.
 */
package com.jalnovia.tools.osdi.data;

import com.jalnovia.tools.pojo.MethodParameterProperty;

import java.io.Serializable;

public class ExtMethodParameterProperty extends MethodParameterProperty implements Serializable {
    public static String ActionCode = "actioncode";
    public static String InputParameters = "inputparameters";
    public static String ReturnParameter = "returnparameter";
    String actionCode;
    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
