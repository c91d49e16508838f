/*
 * Read view of a sprint snapshot: estimated velocity, remaining points per story type, and the
 * number of written tests.
 */
package pelnovia.dao.model;

/**
 * Snapshot of a sprint: remaining points per story type, estimated velocity and written tests.
 */
public interface ICliche {

	public Integer getVelocity();

	public Integer getFonctionalStoryProductRemainingPoints();

	public Integer getDefectProductRemainingPoints();

	public Integer getTechnicalStoryProductRemainingPoints();

	public Integer getWrittenTests();
}
