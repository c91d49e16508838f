/*
 * Creates the first administrator, signs users in, validates and saves users, and deletes them,
 * each in its own transaction. saveUser returns the number of the first failed check: 1 to 5 for
 * an empty last name, first name, login, password or mail, 6 for a malformed mail, 7 for a login
 * held by another user, and 0 on success.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.Product;
import pelnovia.presentation.model.UserImpl;
import pelnovia.service.UserService;

import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;

public class UserServiceImpl implements UserService {

	private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/** Leaves one administrator (login admin, password admin) in an empty database. */
	public void createAdministrator() {
		HibernateManagerImpl.execute(s -> {
			// Counting first means repeated calls save nothing once any user exists.
			if (((Number) s.createQuery("select count(*) from UserImpl").uniqueResult()).intValue() == 0) {
				UserImpl admin = new UserImpl();
				admin.setLogin("admin");
				admin.setPassword("admin");
				admin.setFirstName("Administrator");
				admin.setLastName("PelnoVia");
				admin.setEmail("admin@localhost.localdomain");
				admin.setAdmin(true);
				s.save(admin);
			}
			return null;
		});
	}

	/**
	 * Returns null unless a user matches both the login and the password.
	 */
	public IUser authentifyUser(final String login, final String pwd) {
		return HibernateManagerImpl.execute(s -> (IUser) s
				.createQuery("from UserImpl where login = :login and password = :pwd")
				.setString("login", login).setString("pwd", pwd).uniqueResult());
	}

	@SuppressWarnings("unchecked")
	public List<UserImpl> getUsersList() {
		return HibernateManagerImpl.execute(s -> s.createQuery("from UserImpl order by login").list());
	}

	public int saveUser(IUser user) {
		final UserImpl u = (UserImpl) user;
		if (empty(u.getLastName()))
			return 1;
		if (empty(u.getFirstName()))
			return 2;
		if (empty(u.getLogin()))
			return 3;
		if (empty(u.getPassword()))
			return 4;
		if (empty(u.getEmail()))
			return 5;
		if (!MAIL.matcher(u.getEmail()).matches())
			return 6;
		return HibernateManagerImpl.execute(s -> {
			UserImpl other = (UserImpl) s.createQuery("from UserImpl where login = :login")
					.setString("login", u.getLogin()).uniqueResult();
			// equals decides whether the login belongs to the user being saved; a different user
			// with that login gives 7.
			if (other != null && !other.equals(u))
				return 7;
			// The loaded copy is evicted so that saveOrUpdate can attach u with the same id
			// without a second instance in the session.
			if (other != null)
				s.evict(other);
			s.saveOrUpdate(u);
			return 0;
		});
	}

	public boolean deleteUser(final IUser u) {
		try {
			return HibernateManagerImpl.execute(s -> {
				UserImpl stored = (UserImpl) s.get(UserImpl.class, u.getIdUser());
				if (stored == null)
					return false;
				// The user is taken out of every product team before its own row is deleted.
				for (Product p : stored.getProducts())
					p.getTeam().remove(stored);
				s.delete(stored);
				return true;
			});
		} catch (HibernateException e) {
			// still referenced, by the tasks it owns for instance
			return false;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
