package pelnovia.presentation.model;

import pelnovia.dao.model.impl.Product;

/**
 * The product as the screens and Hibernate load it.
 */
public class ProductImpl extends Product {
}
