package pelnovia.service.beans;

/**
 * Interface that has to be implemented by all actions that requires to update themselves.
 * 
 */
public interface Action {

	/**
	 * Runs the action. The meaning of the returned flag is left to each implementation.
	 */
	public boolean perform();

}
