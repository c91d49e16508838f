/*
 * Builds a planning poker deck as a new list of cards from a deck type and an upper bound. A null
 * type counts as 0, and any type other than 1 or 2 falls back to the usual deck.
 */
package pelnovia.dao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Planning poker decks. Type 0 is the usual deck (0, 1/2, 1, 2, 3, 5, 8, 13, 20, 40, 100 and ?),
 * 1 the Fibonacci suite, 2 every number from 0. Only values up to max are kept.
 */
public class PlanningPokerGame {

	private static final double[] STANDARD = { 0, 0.5, 1, 2, 3, 5, 8, 13, 20, 40, 100 };

	public static List<PlanningPokerCard> get(Integer type, int max) {
		List<PlanningPokerCard> cards = new ArrayList<PlanningPokerCard>();
		int t = type == null ? 0 : type;
		if (t == 1) {
			// a and b walk the Fibonacci numbers: b = a + b, and then a = b - a gives back the old
			// b. With max 10 the deck is 1, 2, 3, 5, 8; it stops when a reaches 13.
			for (int a = 1, b = 2; a <= max; b = a + b, a = b - a)
				cards.add(new PlanningPokerCard(String.valueOf(a)));
		} else if (t == 2) {
			for (int i = 0; i <= max; i++)
				cards.add(new PlanningPokerCard(String.valueOf(i)));
		} else {
			for (double v : STANDARD)
				if (v <= max)
					cards.add(new PlanningPokerCard(v == 0.5 ? "1/2" : String.valueOf((int) v)));
			cards.add(new PlanningPokerCard("?"));
		}
		return cards;
	}
}
