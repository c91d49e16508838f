package pelnovia.service;

import java.io.Serializable;

/**
 * Makes the collections of objects loaded in a closed session readable.
 */
public interface HibernateManager {

	/**
	 * Reattaches owner (whose id is given) and loads its collection when it is not loaded yet.
	 */
	public void init(Object owner, Object collection, Serializable id);
}
