/*
 * Holds a user's login, name, contact details, language and admin flag, plus the products whose
 * team the user is on. The password and the product list are hidden from JAXB, so a marshalled
 * user, such as a task's owner, carries neither. Equality and hashing use the id only.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.IUser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A user: team member of products, administrator or not. Two users are equal when they have
 * the same id.
 */
public class User implements IUser {

	private Integer idUser;
	private String login;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * New users start in English, and language is the value a per-user bundle lookup can read
	 * through IUser.
	 */
	private String language = "en";
	/**
	 * A primitive that defaults to false, so a new user is not an administrator.
	 */
	private boolean admin;
	private List<Product> products = new ArrayList<Product>();

	public Integer getIdUser() {
		return idUser;
	}

	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	@XmlTransient
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	/** The products whose team the user belongs to. */
	@XmlTransient
	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	/**
	 * A UserImpl equals a User with the same id. Users whose ids are null never compare equal.
	 */
	public boolean equals(Object o) {
		return o instanceof User && idUser != null && idUser.equals(((User) o).idUser);
	}

	public int hashCode() {
		return idUser == null ? 0 : idUser.hashCode();
	}
}
