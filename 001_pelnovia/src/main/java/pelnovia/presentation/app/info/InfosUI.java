/*
 * Backs an information window that implements Windowable and holds only view state for its page:
 * the layout in use (icon or list), three column-header flags and a minimized flag. Action
 * listeners switch the layout, and runGC lets the page ask the JVM for a garbage collection. The
 * title is read from LocaleBean on every call, so it follows locale changes.
 */
package pelnovia.presentation.app.info;

import com.icesoft.faces.context.effects.Effect;

import pelnovia.presentation.scrumos.LocaleBean;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.presentation.scrumos.model.Widgetable;
import pelnovia.presentation.scrumos.model.Windowable;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class InfosUI implements Windowable
{
    /* Fields for window management ------------------------------------------------- */
    private String windowTitle = LocaleBean.get("is2_infosPanel");
    private String windowIdTitle = "is2_infosPanel";
    private Effect widgetEffect;
    private String id = "infosUI";
    /**
     * Header flags default to false, true, false; the page binds each one through its getter and
     * setter.
     */
    private boolean colHeader1 = false;
    private boolean colHeader2 = true;
    private boolean colHeader3 = false;

    public boolean isColHeader3() {
		return colHeader3;
	}


	public void setColHeader3(boolean colHeader3) {
		this.colHeader3 = colHeader3;
	}

	private String windowPath = "/WEB-INF/classes/pelnovia/presentation/app/info/InfosUI.jspx";
    private boolean minimized = false;
    private ScrumOScontroller scrumOS;
    /* Fields for window management ------------------------------------------------- */

    public InfosUI()
    {
        super();
        // The controller is resolved through the current FacesContext, so InfosUI must be created
        // during a JSF request.
        scrumOS = (ScrumOScontroller)((FacesContext.getCurrentInstance())
                .getApplication().createValueBinding("#{scrumOS}")
                .getValue(FacesContext.getCurrentInstance()));
    }
    /********************************************************
     * Windowable interface methods to implement						*
     ********************************************************/
    public void closeWidget() {
    }
    public Effect getWidgetEffect() {
        return widgetEffect;
    }
    public boolean isMinimized() {
        return minimized;
    }
    public void setMinimized(boolean min) {
        minimized = min;
    }
    public void setWidgetEffect(Effect effect) {
        this.widgetEffect = effect;
    }
    public void closeWindow() {
    }
    public Boolean getWidgetable() {
        return this instanceof Widgetable;
    }
    public String getWindowId() {
        return windowIdTitle;
    }
    public String getWindowPath() {
        return windowPath;
    }
    public String getWindowTitle() {
        // The title is looked up again on every call, so a locale change shows up on the next
        // render.
        windowTitle = LocaleBean.get("is2_infosPanel");
        return windowTitle;
    }
    public void openWindow() {
    }

    public boolean prepareWindow()
    {
        return true;
    }

    public boolean processContent()
    {
        return true;
    }
    /*-----------------------------------------------------------------*/

    private String currentView = "icon_view";

    public void goListView(ActionEvent ae)
    {
        // currentView holds "icon_view" (the starting value) or "list_view", and the page reads it
        // back through getCurrentView.
        currentView = "list_view";
    }
    public void goIconView(ActionEvent ae)
    {
        currentView = "icon_view";
    }
    public String getCurrentView()
    {
        return currentView;
    }
    public void runGC(ActionEvent ae)
    {
        // Runtime.gc only asks the JVM to collect, so it may return before, or without, any memory
        // being freed.
        Runtime.getRuntime().gc();
    }


	public boolean isColHeader1() {
		return colHeader1;
	}


	public void setColHeader1(boolean colHeader1) {
		this.colHeader1 = colHeader1;
	}


	public boolean isColHeader2() {
		return colHeader2;
	}


	public void setColHeader2(boolean colHeader2) {
		this.colHeader2 = colHeader2;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

}
