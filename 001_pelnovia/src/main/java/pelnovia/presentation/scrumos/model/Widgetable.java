/*
 * Adds a widget view path to the window contract of Windowable.
 */
package pelnovia.presentation.scrumos.model;

/**
 * A window that also shows a widget, whose view lies at getWidgetPath.
 */
public interface Widgetable extends Windowable {

	public String getWidgetPath();
}
