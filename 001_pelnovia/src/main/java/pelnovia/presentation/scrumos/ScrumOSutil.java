/*
 * Static helpers for screen beans: finding a repeated row's object, posting localized messages and
 * reaching the scrumOS desktop of the current request.
 */
package pelnovia.presentation.scrumos;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;

public class ScrumOSutil {

	/** The row object of the table or series that holds the component. */
	public static Object getObjectFromRepeatTag(UIComponent c) {
		while (c != null && !(c instanceof UIData))
			c = c.getParent();
		// Returns null when no table or series encloses the component; otherwise returns the row
		// at the table's current index.
		return c == null ? null : ((UIData) c).getRowData();
	}

	public static void displayInfo(String key) {
		display(FacesMessage.SEVERITY_INFO, key);
	}

	public static void displayFatal(String key) {
		display(FacesMessage.SEVERITY_FATAL, key);
	}

	private static void display(FacesMessage.Severity severity, String key) {
		// A null client id makes the message global to the page.
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severity, LocaleBean.get(key), null));
	}

	public static ScrumOScontroller getCurrentScrumOS() {
		return (ScrumOScontroller) ScrumOScontroller.getManagedValue("#{scrumOS}");
	}
}
