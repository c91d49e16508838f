/*
 * Runs each unit of work in a fresh session and transaction and closes the session afterwards. The
 * factory is a static field set through an instance setter, so the static helpers work only once
 * some instance has been configured.
 */
package pelnovia.service.impl;

import pelnovia.service.HibernateManager;

import java.io.Serializable;

import org.hibernate.Hibernate;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Opens the sessions of the services and reattaches or reloads detached objects.
 */
public class HibernateManagerImpl implements HibernateManager {

	private static SessionFactory sessionFactory;

	/** A unit of work done in one session and transaction. */
	public interface Work<T> {
		T run(Session s);
	}

	public void setSessionFactory(SessionFactory sf) {
		sessionFactory = sf;
	}

	/** Runs the work in a new session, committed when it returns, rolled back when it throws. */
	public static <T> T execute(Work<T> work) {
		Session s = sessionFactory.openSession();
		Transaction tx = s.beginTransaction();
		try {
			T result = work.run(s);
			tx.commit();
			return result;
		} catch (RuntimeException e) {
			// Only runtime exceptions are caught. The rollback runs before the rethrow so nothing
			// from the failed work is committed, and finally closes the session in both cases.
			tx.rollback();
			throw e;
		} finally {
			s.close();
		}
	}

	public void init(final Object owner, final Object collection, Serializable id) {
		// Returns early, without opening a session, when the collection is already loaded.
		if (Hibernate.isInitialized(collection))
			return;
		execute(s -> {
			// A lock request with no lock mode reattaches the detached owner, so that its lazy
			// collection can be loaded in this session.
			s.buildLockRequest(LockOptions.NONE).lock(owner);
			Hibernate.initialize(collection);
			return null;
		});
	}

	/** Reads again the state of o, whose id is given, from the database. */
	public static void refreshObject(final Object o, final Serializable id) {
		execute(s -> {
			s.load(o, id);
			return null;
		});
	}
}
