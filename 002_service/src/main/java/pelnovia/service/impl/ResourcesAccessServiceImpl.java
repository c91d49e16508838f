/*
 * Holds one message bundle chosen by a user's language and reads strings from it. The bundle is
 * shared by every caller of this instance until findBundle is called again.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.IUser;
import pelnovia.service.ResourcesAccessService;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourcesAccessServiceImpl implements ResourcesAccessService {

	/** The message bundle, named after the is2_ prefix of its keys. */
	public static final String BUNDLE = "pelnovia.is2_messages";

	private ResourceBundle bundle;

	public void findBundle(IUser u) {
		String language = u == null || u.getLanguage() == null ? "en" : u.getLanguage();
		bundle = ResourceBundle.getBundle(BUNDLE, new Locale(language));
	}

	public String getString(String key) {
		// The first read without a chosen bundle falls back to English.
		if (bundle == null)
			findBundle(null);
		return bundle.getString(key);
	}
}
