/*
 * Loads a product by id or all products, lists a product's team, deletes a product for a user, and
 * averages the real velocity of its done sprints.
 */
package pelnovia.service;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.presentation.model.ProductImpl;
import pelnovia.presentation.model.UserImpl;

import java.util.List;

public interface ProductService {

	public IProduct getProduct(String id);

	public List<ProductImpl> getProductList();

	/** The team of the product. */
	public List<UserImpl> getProductUsers(IProduct p);

	/** Deletes the product with its content; true when deleted. */
	public boolean deleteProduct(IProduct p, IUser user);

	/** Mean real velocity of the product's done sprints, 0 when none. */
	public float teamAverage(IProduct p);
}
