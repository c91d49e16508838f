/*
 * Finds the cliche snapshot recorded for a sprint.
 */
package pelnovia.service;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.ISprint;

public interface SprintService {

	/** The cliche of the sprint, or null. */
	public ICliche getClicheFromSprint(ISprint s);
}
