/*
 * Contract the desktop relies on to open, close and minimize a window bean; getId keys the
 * desktop's opened map, so it must stay the same while the window is open.
 */
package pelnovia.presentation.scrumos.model;

import com.icesoft.faces.context.effects.Effect;

/**
 * A window of the desktop, a session bean whose view lies at getWindowPath.
 */
public interface Windowable {

	public String getId();

	public String getWindowId();

	public String getWindowTitle();

	public String getWindowPath();

	public Boolean getWidgetable();

	public boolean isMinimized();

	public void setMinimized(boolean min);

	public Effect getWidgetEffect();

	public void setWidgetEffect(Effect effect);

	/** Called before the window opens; false keeps it closed. */
	public boolean prepareWindow();

	public void openWindow();

	/** Called before the window closes; false keeps it open. */
	public boolean processContent();

	public void closeWindow();

	public void closeWidget();
}
