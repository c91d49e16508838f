/*
 * Read view of a sprint: number, state, real velocity, the counts of each item type, and the total
 * number of tests.
 */
package pelnovia.dao.model;

/**
 * A sprint of a release. State 2 is in progress, 3 is done.
 */
public interface ISprint {

	public Integer getNumber();

	public Integer getState();

	/** Real velocity: the points done in the sprint. */
	public Float getVelocity();

	public Integer getNbUserStory();

	public Integer getNbDefect();

	public Integer getNbTechnical();

	public Integer getNbTotalTests();
}
