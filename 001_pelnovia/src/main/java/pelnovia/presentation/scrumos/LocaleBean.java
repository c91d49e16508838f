/*
 * Looks up message texts in the resource bundle for the locale of the current view, and sets that
 * locale.
 */
package pelnovia.presentation.scrumos;

import pelnovia.service.impl.ResourcesAccessServiceImpl;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * The messages in the language of the current view.
 */
public class LocaleBean {

	public static String get(String key) {
		FacesContext fc = FacesContext.getCurrentInstance();
		// Outside a JSF request, or before a view exists, English is used.
		Locale locale = fc == null || fc.getViewRoot() == null ? Locale.ENGLISH : fc.getViewRoot().getLocale();
		return ResourceBundle.getBundle(ResourcesAccessServiceImpl.BUNDLE, locale).getString(key);
	}

	public static void setViewRootLocale(String language) {
		FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale(language == null ? "en" : language));
	}
}
