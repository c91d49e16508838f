/*
 * Listens to every render phase but acts only on the login view, where it forces the loginUI bean
 * into being before rendering starts.
 */
package pelnovia.presentation.scrumos;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

/**
 * Creates loginUI before the login page renders, so that the sign-in it may do at once (POST
 * parameters, remember-me cookies) navigates before rendering starts.
 */
public class LoginPhaseListener implements PhaseListener {

	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}

	public void beforePhase(PhaseEvent event) {
		// The EL lookup creates the session bean if it is absent; its result is ignored, and only
		// the creation matters.
		if (event.getFacesContext().getViewRoot() != null
				&& "/login.jspx".equals(event.getFacesContext().getViewRoot().getViewId()))
			ScrumOScontroller.getManagedValue("#{loginUI}");
	}

	public void afterPhase(PhaseEvent event) {
	}
}
