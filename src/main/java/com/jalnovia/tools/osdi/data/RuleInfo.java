package com.jalnovia.tools.osdi.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One rule of a service (CFG_OSDI_RULE): its code, its description and its parameters, rule
 * service parameter name to the value or input path it takes.
 */
public class RuleInfo implements Serializable {
	String srvCode;
	String ruleCode;
	String ruleName;
	Map<String, String> pars;

	public void setSrvCode(String srvCode) {
		this.srvCode = srvCode;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Map<String, String> getPars() {
		return pars;
	}

	public void setPars(Map<String, String> pars) {
		this.pars = pars;
	}
}
