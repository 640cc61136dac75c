// Stand-in for com.ai.aif.csf.client.service.factory.CsfServiceFactory (outside CSF client, not served by any registry):
// a service code is mapped by the csf.properties files of the class path as <code>=<class>#<method>; the call runs that public method,
// taking a java.util.Map, in this JVM (static, or on a new instance made by the no-arg constructor).
// Errors: CSF-0001 = unknown code or unusable entry, CSF-0002 = the service threw (the cause is kept).
package com.ai.aif.csf.client.service.factory;

import com.ai.aif.csf.client.service.interfaces.IClientSV;
import com.ai.aif.csf.common.exception.CsfException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfServiceFactory {
	private static final Log LOG = LogFactory.getLog(CsfServiceFactory.class);

	private static final Properties SERVICES = new Properties();

	static {
		try {
			Enumeration<URL> files = CsfServiceFactory.class.getClassLoader().getResources("csf.properties");
			while (files.hasMoreElements()) {
				try (InputStream in = files.nextElement().openStream()) {
					SERVICES.load(in);
				}
			}
		} catch (Exception e) {
			LOG.error("csf.properties could not be read", e);
		}
	}

	public static IClientSV getService(final String srvCode) throws CsfException {
		String entry = SERVICES.getProperty(srvCode);
		if (entry == null || entry.indexOf('#') < 0) {
			throw new CsfException("CSF-0001", "CSF service " + srvCode + " is not configured in csf.properties", null);
		}
		final Method method;
		final Object target;
		try {
			method = Class.forName(entry.substring(0, entry.indexOf('#')).trim()).getMethod(entry.substring(entry.indexOf('#') + 1).trim(), Map.class);
			target = Modifier.isStatic(method.getModifiers()) ? null : method.getDeclaringClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new CsfException("CSF-0001", "CSF service " + srvCode + " (" + entry + ") is not available: " + e, e);
		}
		return new IClientSV() {
			public Object service(Map input) throws CsfException {
				try {
					return method.invoke(target, input);
				} catch (Exception e) {
					Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
					throw new CsfException("CSF-0002", t.getMessage() == null ? t.toString() : t.getMessage(), t);
				}
			}
		};
	}
}
