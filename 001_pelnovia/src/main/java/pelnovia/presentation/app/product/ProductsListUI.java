/*
 * Fills the products menu on first read and opens the clicked entry; both steps go through the
 * scrumOS desktop of the current request, one to read the signed-in user, the other to switch its
 * open product.
 */
package pelnovia.presentation.app.product;

import pelnovia.dao.model.impl.Product;
import pelnovia.presentation.model.ProductImpl;
import pelnovia.presentation.scrumos.ScrumOSutil;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

/**
 * The products menu of the desktop (managed bean productsListUI): every product for an
 * administrator, the products of the user's teams otherwise.
 */
public class ProductsListUI {

	private List<ProductImpl> productsList;

	public List<ProductImpl> getProductsList() {
		// The list is built once and then kept; a caller that needs a fresh one calls
		// generateMenuProduct.
		if (productsList == null)
			generateMenuProduct();
		return productsList;
	}

	/** Builds the menu again from the signed-in user. */
	public void generateMenuProduct() {
		if (ScrumOSutil.getCurrentScrumOS().getUser().isAdmin()) {
			productsList = ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProductList();
			return;
		}
		productsList = new ArrayList<ProductImpl>();
		// Each product of a non-admin user must be a ProductImpl, or the cast throws
		// ClassCastException.
		for (Product p : ScrumOSutil.getCurrentScrumOS().getUser().getProducts())
			productsList.add((ProductImpl) p);
	}

	/** Opens the product of the menu entry. */
	public void openProduct(ActionEvent ae) {
		ProductImpl p = (ProductImpl) ScrumOSutil.getObjectFromRepeatTag(ae.getComponent());
		ScrumOSutil.getCurrentScrumOS().openProduct(p.getIdProduct());
	}
}
