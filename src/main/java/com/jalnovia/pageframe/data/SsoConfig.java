/*
 * Holds settings used around filtering requests as a plain mutable bean: request paths to
 * intercept, an implementation class name, a log flag, two server names, two home addresses, a
 * boolean route flag and an IPopedom instance. Values go in through setters and come back
 * unchanged through getters, and nothing here validates, parses or derives them. The path list is
 * the one member that is filled by changing a returned object rather than through a setter.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.portal.framework.external.IPopedom;

import java.util.ArrayList;

public class SsoConfig
{
    // 需要过滤拦截的请求
    private ArrayList arrPathList = new ArrayList();

    /**
     * Only the class name is stored; nothing here loads or creates that class.
     */
    private String strImplClassName;

    /**
     * Kept as a string rather than a boolean, and public, so it can be read or changed directly as
     * well as through getIsLog and setIsLog; it starts as "false".
     */
    public String isLog = "false";

    /**
     * Starts as "" rather than null, as do ssoServerNameOf4A, successHome and successGrayHome, so
     * their getters return "" until a setter runs.
     */
    private String crmSSOServerName = "";
    
    private String ssoServerNameOf4A = "";

    private String successHome = "";

    private String successGrayHome = "";

    /**
     * Defaults to false; it is read through isGrayRoute and written through setGrayRoute.
     */
    private boolean isGrayRoute;

    /**
     * Every instance holds "activeSession"; getActionName returns it, and there is no setter.
     */
    public final String actionName = "activeSession";

    private IPopedom ipopedom;

    public String getStrImplClassName()
    {
        return strImplClassName;
    }

    public void setStrImplClassName(String strImplClassName)
    {
        this.strImplClassName = strImplClassName;
    }

    public String getIsLog()
    {
        return isLog;
    }

    public void setIsLog(String isLog)
    {
        this.isLog = isLog;
    }

    public String getCrmSSOServerName()
    {
        return crmSSOServerName;
    }

    public void setCrmSSOServerName(String crmSSOServerName)
    {
        this.crmSSOServerName = crmSSOServerName;
    }

    public String getSsoServerNameOf4A() {
		return ssoServerNameOf4A;
	}
    
    public void setSsoServerNameOf4A(String ssoServerNameOf4A) {
		this.ssoServerNameOf4A = ssoServerNameOf4A;
	}

	public IPopedom getIpopedom()
    {
        return ipopedom;
    }

    public void setIpopedom(IPopedom ipopedom)
    {
        this.ipopedom = ipopedom;
    }

    public ArrayList getArrPathList()
    {
        return arrPathList;
    }

    public String getActionName()
    {
        return actionName;
    }

    public String getSuccessHome()
    {
        return successHome;
    }

    public void setSuccessHome(String successHome)
    {
        this.successHome = successHome;
    }

    public String getSuccessGrayHome()
    {
        return successGrayHome;
    }

    public void setSuccessGrayHome(String successGrayHome)
    {
        this.successGrayHome = successGrayHome;
    }

    public boolean isGrayRoute()
    {
        return isGrayRoute;
    }

    public void setGrayRoute(boolean isGrayRoute)
    {
        this.isGrayRoute = isGrayRoute;
    }

}
