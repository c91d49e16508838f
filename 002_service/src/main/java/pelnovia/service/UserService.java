/*
 * Authenticates users by login and password, lists them, and saves or deletes one. A failed save
 * is reported as a numeric code and not as an exception.
 */
package pelnovia.service;

import pelnovia.dao.model.IUser;
import pelnovia.presentation.model.UserImpl;

import java.util.List;

public interface UserService {

	/** The user with this login and password, or null. */
	public IUser authentifyUser(String login, String pwd);

	public List<UserImpl> getUsersList();

	/**
	 * Creates or updates the user. Returns 0 when saved, or 1 no last name, 2 no first name,
	 * 3 no login, 4 no password, 5 no e-mail, 6 e-mail malformed, 7 login taken by another user.
	 */
	public int saveUser(IUser u);

	/** True when the user was removed. */
	public boolean deleteUser(IUser u);
}
