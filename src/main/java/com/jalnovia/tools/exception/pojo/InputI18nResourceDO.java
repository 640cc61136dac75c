/*
 * Request for a resource lookup, carrying a RES_KEY and an optional list of argument holders.
 */
package com.jalnovia.tools.exception.pojo;

import java.util.List;

public class InputI18nResourceDO {
	
    private String RES_KEY;
    /**
     * ResI18nSVImpl reads these in list order; null or empty means no arguments are passed.
     */
    private List<InputI18nResArgsDO> ARGS_LIST;
    
    public String getRES_KEY() {
        return RES_KEY;
    }

    public void setRES_KEY(String RES_KEY) {
        this.RES_KEY = RES_KEY;
    }

	public List<InputI18nResArgsDO> getARGS_LIST() {
		return ARGS_LIST;
	}

	public void setARGS_LIST(List<InputI18nResArgsDO> ARGS_LIST) {
		this.ARGS_LIST = ARGS_LIST;
	}

}
