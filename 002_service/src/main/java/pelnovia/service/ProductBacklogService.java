/*
 * Lists a product's backlog items in two ways: every item, or only those locked into the sprint in
 * progress.
 */
package pelnovia.service;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.impl.ProductBacklogItem;

import java.util.List;

public interface ProductBacklogService {

	/** All the backlog items of the product. */
	public List<ProductBacklogItem> filterByAllItems(IProduct p);

	/** The backlog items locked in the product's sprint in progress. */
	public List<ProductBacklogItem> filterByLockItems(IProduct p);
}
