/*
 * Read view of a release: its id and its sprints.
 */
package pelnovia.dao.model;

import java.util.List;

/**
 * A release of a product, made of numbered sprints.
 */
public interface IRelease {

	public Integer getIdRelease();

	public List<?> getSprints();
}
