package pelnovia.service.beans;

/**
 * Object that plays a role of bridge between the action that updates itself and the
 * object associated to its.
 */
public class ProgressObject {

	/**
	 * The value 
	 */
	private Integer value;
	/**
	 * boolean that indicates if the action is terminated
	 */
	private Boolean finish;
	/**
	 * The observer to update
	 */
	private ClientObserver obs;
	/**
	 * The action that "updates" the values itself
	 */
	private Action act;

	/**
	 * Constructor of the class 
	 * @param o The observer concerned
	 * @param a The action associated 
	 */
	public ProgressObject(ClientObserver o, Action a) {
		// Initialisation value to 0
		value = 0;
		// Initialisation finish to false
		finish = false;
		// The observer may be null. Both setters check it before notifying.
		obs = o;
		act = a;
	}

	/**
	 * @return the value
	 */
	public Integer getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Integer value) {
		this.value = value;
		// With no observer attached, the value is only stored.
		if (obs != null)
			obs.refreshObserver();
	}

	/**
	 * @return the finish
	 */
	public Boolean getFinish() {
		return finish;
	}

	/**
	 * @param finish the finish to set
	 */
	public void setFinish(Boolean finish) {
		this.finish = finish;
		// Any call, whatever the flag passed, sets the value to 100. The observer is refreshed
		// once inside setValue and once again below.
		this.setValue(100);
		if (obs != null)
			obs.refreshObserver();
	}

	/**
	 * @return the obs
	 */
	public ClientObserver getObs() {
		return obs;
	}

	/**
	 * @param obs the obs to set
	 */
	public void setObs(ClientObserver obs) {
		this.obs = obs;
	}

	/**
	 * @return the act
	 */
	public Action getAct() {
		return act;
	}

	/**
	 * @param act the act to set
	 */
	public void setAct(Action act) {
		this.act = act;
	}

}
