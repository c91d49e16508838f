/*
 * Read view of a user: id, first name, language and admin flag.
 */
package pelnovia.dao.model;

/**
 * A user of the application.
 */
public interface IUser {

	public Integer getIdUser();

	public String getFirstName();

	public String getLanguage();

	public boolean isAdmin();
}
