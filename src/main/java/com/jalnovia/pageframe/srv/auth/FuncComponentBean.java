/*
 * Serializable holder for one function component: its code and name, plus the page and service
 * configuration records attached to it. Helper getters flatten these arrays into code lists or
 * filter the pages by type. Each helper returns null, not an empty list, when its array is null or
 * empty.
 */
package com.jalnovia.pageframe.srv.auth;

import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能组件clazz</p>
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: FuncComponentBean
 */
public class FuncComponentBean implements Serializable {

	private static final long serialVersionUID = 4198460414563266362L;
	String funcCode;
	String funcName;
	IBOCfgPageValue [] pages;
	IBOOsdiServiceValue [] services;

	public String getFuncCode() {
		return funcCode;
	}
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}
	public String getFuncName() {
		return funcName;
	}
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
	public IBOCfgPageValue[] getPages() {
		return pages;
	}
	public void setPages(IBOCfgPageValue[] pages) {
		this.pages = pages;
	}
	public IBOOsdiServiceValue[] getServices() {
		return services;
	}
	public void setServices(IBOOsdiServiceValue[] services) {
		this.services = services;
	}

	/**
	 *<p>Title: getPageCodes</p>
	 *<p>Description: 获取页面编码</p>
	 * @return
	 */
	public List<String> getPageCodes() {
		// The list is presized to the array length and keeps the array order, with one code per
		// page and duplicates kept.
		if(pages!=null&&pages.length!=0){
			List<String> list = new ArrayList<String>(pages.length);
			for(IBOCfgPageValue v:pages){
				list.add(v.getPageCode());
			}
			return list;
		}else{
			return null;
		}

	}

	/**
	 *<p>Title: getServiceCodes</p>
	 *<p>Description: 获取服务编码</p>
	 * @return
	 */
	public List<String> getServiceCodes() {
		if(services!=null&&services.length!=0){
			List<String> list = new ArrayList<String>(services.length);
			for(IBOOsdiServiceValue v:services){
				list.add(v.getSrvId());
			}
			return list;
		}else{
			return null;
		}

	}

	/**
	 * The HTML, TPL and JSP filters all go through sortPage and differ only in the type string
	 * they match.
	 */
	public List<IBOCfgPageValue> getRelatHtml() {
		return sortPage("HTML");
	}

	public List<IBOCfgPageValue> getRelatTpl() {
		return sortPage("TPL");
	}

	public List<IBOCfgPageValue> getRelatJsp() {
		return sortPage("JSP");
	}

	private List<IBOCfgPageValue> sortPage(String sortType) {
		if(pages!=null&&pages.length!=0){
			List<IBOCfgPageValue> r = new ArrayList<IBOCfgPageValue>();
			for(IBOCfgPageValue v:pages){
				// Matching ignores case, so a page typed "html" is returned by getRelatHtml. When
				// pages exist but none match, an empty list comes back instead of null.
				if(v.getPageType().equalsIgnoreCase(sortType)){
					r.add(v);
				}

			}
			return r;
		}else {
			return null;
		}
	}

}
