/*
 * Result of a resource lookup, holding the key and the text fields ZH_CN and EN_US.
 */
package com.jalnovia.tools.exception.pojo;

public class OutputI18nResourceDO {
	
    private String RES_KEY;
    private String ZH_CN;
    /**
     * ResI18nSVImpl sets only RES_KEY and ZH_CN, so this stays null on that path.
     */
    private String EN_US;
    
    public String getRES_KEY() {
        return RES_KEY;
    }

    public void setRES_KEY(String RES_KEY) {
        this.RES_KEY = RES_KEY;
    }

    public String getZH_CN() {
        return ZH_CN;
    }

    public void setZH_CN(String ZH_CN) {
        this.ZH_CN = ZH_CN;
    }

    public String getEN_US() {
        return EN_US;
    }

    public void setEN_US(String EN_US) {
        this.EN_US = EN_US;
    }

}
