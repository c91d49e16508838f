package pelnovia.presentation.model;

import pelnovia.dao.model.IStory;
import pelnovia.dao.model.impl.ProductBacklogItem;

/**
 * The backlog item as the screens and Hibernate load it.
 */
public class ProductBacklogItemImpl extends ProductBacklogItem implements IStory {
}
