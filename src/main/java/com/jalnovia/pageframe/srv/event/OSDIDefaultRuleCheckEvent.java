package com.jalnovia.pageframe.srv.event;

import com.jalnovia.pageframe.data.DefaultValue;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.OSDI;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.RuleInfo;
import com.jalnovia.utils.StringUtil;

import java.util.Map;

import org.dom4j.Element;

/**
 * Default rule check, from &lt;rulecheck clazz="..." rulesrvcode="..."/&gt; of the osdi
 * configuration. Each rule of the service (CFG_OSDI_RULE) calls the rule service with the input
 * its PAR_NAME/PAR_VALUE pairs build from the service's input; a rule fails when the rule service
 * throws or returns false, with the rule code and description.
 */
public class OSDIDefaultRuleCheckEvent implements IEvent {
	String ruleSrvCode;

	@Override
	public void init(Element cfg) throws Exception {
		ruleSrvCode = StringUtil.trim(cfg.attributeValue("rulesrvcode"));
	}

	public String getRuleSrvCode() {
		return ruleSrvCode;
	}

	@Override
	public Object doEvent(String srvCode, ExtMethodParameterProperty context, Object data) throws Exception {
		Map<String, Object> inputs = OSDIConfigManager.getRuleSrvData(srvCode, ruleSrvCode, data);
		if (null != inputs) {
			for (RuleInfo r : OSDIConfigManager.getRules(srvCode)) {
				Object ret = OSDI.invoke(ruleSrvCode, null, inputs.get(r.getRuleCode()), new DefaultValue(), false, false);
				if (Boolean.FALSE.equals(ret) || "false".equals(ret))
					ExceptionUtil.throwBusinessException(r.getRuleCode(), r.getRuleName());
			}
		}
		return data;
	}
}
