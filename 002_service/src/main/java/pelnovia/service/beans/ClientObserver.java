package pelnovia.service.beans;

/**
 * Interface used for the observer pattern. A progressBar observes the action that called by implementing this interface.
 */
public interface ClientObserver {

	/**
	 * Called by ProgressObject each time its value or finish flag is set.
	 */
	public void refreshObserver();

}
