/*
 * JAXB root wrapper: marshals as a products element holding one product element per entry; the
 * setter and no-arg constructor let JAXB rebuild it when reading.
 */
package pelnovia.webservice.impl.wrappers;

import pelnovia.dao.model.impl.Product;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * class required for JAXB framework, to render the product list in XML format
 */
@XmlRootElement(name = "products")
public class ProductList {

	private List<Product> products;

	@XmlElement(name = "product")
	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
