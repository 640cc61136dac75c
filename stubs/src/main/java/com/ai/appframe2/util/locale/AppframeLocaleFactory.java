// Stand-in for com.ai.appframe2.util.locale.AppframeLocaleFactory (outside framework, not served by any registry): messages of the class-path
// bundle appframe_message in the locale of the current request (SessionManager), the key itself when there is none.
package com.ai.appframe2.util.locale;

import com.ai.appframe2.common.SessionManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AppframeLocaleFactory {

	public static String getResource(String key) {
		Locale locale = SessionManager.getLocale();
		try {
			return ResourceBundle.getBundle("appframe_message", locale == null ? Locale.getDefault() : locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
