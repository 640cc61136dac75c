/*
 * Holds one ARGS string, a single argument in a resource request.
 */
package com.jalnovia.tools.exception.pojo;

public class InputI18nResArgsDO {
	
    private String ARGS;
    
    public String getARGS() {
        return ARGS;
    }

    public void setARGS(String ARGS) {
        this.ARGS = ARGS;
    }

}
