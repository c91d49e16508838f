package pelnovia.service;

import pelnovia.dao.model.impl.Release;

import java.util.List;

/**
 * Computations of the release charts. Each list has one entry per sprint, in sprint order.
 */
public interface ReleaseService {

	/**
	 * The points of the release's backlog items; with initialOnly, without the items added after
	 * the release began. Null when none of them is estimated.
	 */
	public Double pointsFor(Release r, boolean initialOnly);

	/** The points left after each sprint. */
	public List<Double> calculateLeftPoints(Release r, Double total);

	/** The points done in each sprint. */
	public List<Double> calculateRealLeftPoints(Release r);

	/** The points of the items added to the release during each sprint. */
	public List<Double> calculateNewItemsPointsBySprint(Release r);

	/** The total less the estimated velocities cumulated up to each sprint. */
	public List<Double> calculateEstimatedLeftPoints(Release r, Double total);
}
