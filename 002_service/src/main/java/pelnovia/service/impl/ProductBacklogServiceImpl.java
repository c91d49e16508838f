/*
 * Lists a product's backlog items in id order: either all of them or only those whose parent
 * sprint is in state 2. An extra HQL condition is appended to one shared query.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.service.ProductBacklogService;

import java.util.List;

public class ProductBacklogServiceImpl implements ProductBacklogService {

	public List<ProductBacklogItem> filterByAllItems(IProduct p) {
		return items(p, "");
	}

	public List<ProductBacklogItem> filterByLockItems(IProduct p) {
		return items(p, " and i.parentSprint.state = 2");
	}

	@SuppressWarnings("unchecked")
	private List<ProductBacklogItem> items(final IProduct p, final String condition) {
		return HibernateManagerImpl.execute(s -> s.createQuery("select i from ProductBacklogItemImpl i"
				+ " where i.parentProduct.idProduct = :id" + condition + " order by i.idProductBacklogItem")
				.setString("id", p.getIdProduct()).list());
	}
}
