/*
 * Keeps, per dragged class name, the target class and method to use on drop; a second pair for the
 * same dragged class replaces the first.
 */
package pelnovia.presentation.scrumos;

import java.util.HashMap;
import java.util.Map;

/**
 * Which drop target class and method each dragged class maps to.
 */
public class ScrumOSdnd {

	private Map<String, Object[]> mapping = new HashMap<String, Object[]>();

	public void addMappedClassPair(Class<?> dragged, Class<?> target, String method) {
		mapping.put(dragged.getName(), new Object[] { target, method });
	}

	public void clearMapping(String draggedClassName) {
		mapping.remove(draggedClassName);
	}
}
