/*
 * Reads, lists and deletes products and computes a team's mean velocity, each in its own
 * HibernateManagerImpl transaction.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.presentation.model.ProductImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.service.ProductService;

import java.util.List;

import org.hibernate.HibernateException;

public class ProductServiceImpl implements ProductService {

	public IProduct getProduct(final String id) {
		// Session.get gives null for an unknown id, so that is what this returns.
		return HibernateManagerImpl.execute(s -> (IProduct) s.get(ProductImpl.class, id));
	}

	@SuppressWarnings("unchecked")
	public List<ProductImpl> getProductList() {
		return HibernateManagerImpl.execute(s -> s.createQuery("from ProductImpl order by name").list());
	}

	@SuppressWarnings("unchecked")
	public List<UserImpl> getProductUsers(final IProduct p) {
		// Joining the product's team collection returns only its members, sorted by login.
		return HibernateManagerImpl.execute(s -> s
				.createQuery("select u from ProductImpl p join p.team u where p.idProduct = :id order by u.login")
				.setString("id", p.getIdProduct()).list());
	}

	public boolean deleteProduct(final IProduct p, IUser user) {
		try {
			return HibernateManagerImpl.execute(s -> {
				// The product is reloaded in this session so that a detached argument can be
				// deleted; an unknown id such as P3 answers false.
				ProductImpl stored = (ProductImpl) s.get(ProductImpl.class, p.getIdProduct());
				if (stored == null)
					return false;
				s.delete(stored);
				return true;
			});
		} catch (HibernateException e) {
			return false;
		}
	}

	public float teamAverage(final IProduct p) {
		Double avg = HibernateManagerImpl.execute(s -> (Double) s.createQuery(
				"select avg(s.velocity) from Sprint s where s.parentRelease.parentProduct.idProduct = :id and s.state = 3")
				.setString("id", p.getIdProduct()).uniqueResult());
		// avg yields null when no sprint of the product is in state 3, so a product without done
		// sprints gets 0.
		return avg == null ? 0 : avg.floatValue();
	}
}
