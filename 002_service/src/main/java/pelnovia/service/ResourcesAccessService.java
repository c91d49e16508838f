/*
 * Selects the message bundle for a user and reads messages from it by key.
 */
package pelnovia.service;

import pelnovia.dao.model.IUser;

/**
 * The messages in the language of a user.
 */
public interface ResourcesAccessService {

	public void findBundle(IUser u);

	public String getString(String key);
}
