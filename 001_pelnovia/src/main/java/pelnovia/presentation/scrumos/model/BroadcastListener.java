/*
 * Implemented by calls that sendCallToApp queues and getBroadcast runs.
 */
package pelnovia.presentation.scrumos.model;

/**
 * A call sent to the other sessions, run in each of them with its own FacesContext.
 */
public interface BroadcastListener {

	public void execute();
}
