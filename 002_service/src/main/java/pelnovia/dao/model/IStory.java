/*
 * Exposes only the label of a backlog item.
 */
package pelnovia.dao.model;

/**
 * A backlog item. Type 0 story, 1 feature, 2 defect, 3 technical.
 */
public interface IStory {

	public String getLabel();
}
