/*
 * One card whose value is stored as text, so that "1/2" and "?" fit beside the numbers.
 */
package pelnovia.dao.model;

/**
 * One card of a planning poker deck.
 */
public class PlanningPokerCard {

	private String value;

	public PlanningPokerCard(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
