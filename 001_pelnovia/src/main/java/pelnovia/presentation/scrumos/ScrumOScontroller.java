/*
 * Holds one session's desktop and ties sessions together through ICEfaces render groups. A desktop
 * joins the group of all sessions when created, and the group product-<id> while that product is
 * open, so renderProduct pushes renders only to sessions on the same product. sendCallToApp queues
 * a BroadcastListener on every other live desktop and renders all sessions; each session runs its
 * queue when its view reads getBroadcast. Windows are session beans named by a component's window
 * attribute and resolved through EL.
 */
package pelnovia.presentation.scrumos;

import com.icesoft.faces.async.render.SessionRenderer;
import com.icesoft.faces.component.ext.HtmlCommandButton;
import com.icesoft.faces.context.BridgeExternalContext;

import pelnovia.presentation.model.ProductImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.model.BroadcastListener;
import pelnovia.presentation.scrumos.model.Windowable;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.Cookie;

/**
 * The desktop of a session (managed bean scrumOS): the signed-in user, the open product and the
 * open windows.
 */
public class ScrumOScontroller {

	/** The desktops of the live sessions, for sendCallToApp. */
	private static final Set<ScrumOScontroller> DESKTOPS = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ScrumOScontroller, Boolean>()));

	private UserImpl user;
	/**
	 * Null when no product is open, and then renderProduct does nothing.
	 */
	private ProductImpl product;
	private boolean animationActivated;
	private boolean rememberMe;
	private List<Windowable> windows = new ArrayList<Windowable>();
	/**
	 * Maps window id to true for each open window and is read by the view; closing removes the key
	 * rather than setting false.
	 */
	private Map<String, Boolean> opened = new HashMap<String, Boolean>();
	/**
	 * Filled from other sessions' threads in sendCallToApp and drained by this session in
	 * getBroadcast, hence a concurrent queue.
	 */
	private Queue<BroadcastListener> calls = new ConcurrentLinkedQueue<BroadcastListener>();
	private HtmlCommandButton btn_disableRendered = new HtmlCommandButton();
	private RSession rSession = new RSession();

	/**
	 * Renders again the views of the sessions that have the same product open.
	 */
	public class RSession {
		public void renderProduct() {
			if (product != null)
				SessionRenderer.render(group(product.getIdProduct()));
		}
	}

	/**
	 * Registering here makes a desktop reachable by broadcasts from creation; the weak set drops
	 * it once nothing else holds it.
	 */
	public ScrumOScontroller() {
		DESKTOPS.add(this);
		SessionRenderer.addCurrentSession(SessionRenderer.ALL_SESSIONS);
	}

	public static Object getManagedValue(String el) {
		FacesContext fc = FacesContext.getCurrentInstance();
		// Needs a current FacesContext; the lookup may create the named bean.
		return fc.getApplication().createValueBinding(el).getValue(fc);
	}

	private static String group(String idProduct) {
		// For example, idProduct P1 gives group product-P1.
		return "product-" + idProduct;
	}

	/**
	 * Opens the product on the desktop and remembers it in the btproduct cookie.
	 */
	public void openProduct(String idProduct) {
		ProductImpl p = (ProductImpl) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP"))
				.getProduct(idProduct);
		// An unknown id leaves the current product and windows untouched.
		if (p == null)
			return;
		// Closing first leaves the old product's render group and closes its windows before the
		// new product is set.
		closeDesktop();
		product = p;
		SessionRenderer.addCurrentSession(group(idProduct));
		Cookie btproduct = new Cookie("btproduct", idProduct);
		btproduct.setMaxAge(3153600);
		((BridgeExternalContext) FacesContext.getCurrentInstance().getExternalContext()).addCookie(btproduct);
	}

	/**
	 * Closes the windows and the product.
	 */
	public void closeDesktop() {
		// Iterates over a copy because close removes entries from windows, which would break
		// iteration of the live list.
		for (Windowable w : new ArrayList<Windowable>(windows))
			close(w);
		if (product != null)
			SessionRenderer.removeCurrentSession(group(product.getIdProduct()));
		product = null;
	}

	/** The window whose bean the "window" attribute of the event's component names. */
	private static Windowable window(ActionEvent ae) {
		return (Windowable) getManagedValue("#{" + ae.getComponent().getAttributes().get("window") + "}");
	}

	/** Opens the window whose bean the "window" attribute of the component names. */
	public void openWindow(ActionEvent ae) {
		Windowable w = window(ae);
		if (!windows.contains(w) && w.prepareWindow()) {
			w.openWindow();
			windows.add(w);
			opened.put(w.getId(), true);
		}
	}

	/** Closes the window whose bean the "window" attribute of the component names. */
	public void closeWindow(ActionEvent ae) {
		close(window(ae));
	}

	/** Minimizes the window whose bean the "window" attribute of the component names, or restores it. */
	public void minimizeWindow(ActionEvent ae) {
		Windowable w = window(ae);
		// Each call flips the flag, so a second call restores the window.
		w.setMinimized(!w.isMinimized());
	}

	private void close(Windowable w) {
		// A window that is not open here is ignored, so a second close does nothing.
		if (windows.contains(w) && w.processContent()) {
			w.closeWindow();
			windows.remove(w);
			opened.remove(w.getId());
		}
	}

	/**
	 * Sends the call to the other sessions; each runs it when its view renders again.
	 */
	public void sendCallToApp(BroadcastListener call) {
		// Iterating a synchronized set needs its lock held, or adds from new sessions could break
		// the loop.
		synchronized (DESKTOPS) {
			// The sender is skipped, so the call runs in every session but its own.
			for (ScrumOScontroller desktop : DESKTOPS)
				if (desktop != this)
					desktop.calls.add(call);
		}
		SessionRenderer.render(SessionRenderer.ALL_SESSIONS);
	}

	/** Read by the desktop view: runs the calls received from the other sessions. */
	public String getBroadcast() {
		BroadcastListener call;
		// Calls run in this session's request in arrival order, each only once because poll
		// removes it.
		while ((call = calls.poll()) != null)
			call.execute();
		return "";
	}

	public Map<String, Boolean> getOpened() {
		return opened;
	}

	public UserImpl getUser() {
		return user;
	}

	public void setUser(UserImpl user) {
		this.user = user;
	}

	public ProductImpl getProduct() {
		return product;
	}

	public RSession getRSession() {
		return rSession;
	}

	public HtmlCommandButton getBtn_disableRendered() {
		return btn_disableRendered;
	}

	public void setBtn_disableRendered(HtmlCommandButton btn) {
		this.btn_disableRendered = btn;
	}

	public void setAnimationActivated(boolean animationActivated) {
		this.animationActivated = animationActivated;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
}
