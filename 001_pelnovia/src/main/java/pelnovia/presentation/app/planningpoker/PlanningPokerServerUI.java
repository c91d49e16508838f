/*
 * Holds the planning poker game that the session views read and change, mostly kept per product
 * id: the players, the backlog item being estimated and the game state. The votes are kept apart,
 * keyed by user id rather than by product. Every map starts as a ConcurrentHashMap, and the class
 * only hands out and replaces these maps. getCurrentStory looks up the item for the product the
 * current session has open.
 */
package pelnovia.presentation.app.planningpoker;

import pelnovia.dao.model.IStory;
import pelnovia.dao.model.PlanningPokerCard;
import pelnovia.presentation.model.ProductBacklogItemImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.ScrumOSutil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlanningPokerServerUI {

    /**
     * Player list per product id; each list is created in PlanningPokerUI.openWindow and filled by
     * updateUserPlaying.
     */
    private Map<String, List<UserImpl>> userMap = new ConcurrentHashMap<String, List<UserImpl>>();
    /**
     * Each user's chosen card, keyed by user id; a new vote replaces the old one, and stop,
     * startAgain and closeWindow remove entries.
     */
    private Map<Integer, PlanningPokerCard> cardValue = new ConcurrentHashMap<Integer, PlanningPokerCard>();
    /**
     * voteCard passes the cardValue map itself to setCardsPlayed, so from then on both fields
     * refer to the same map object.
     */
    private Map<Integer, PlanningPokerCard> cardsPlayed = new ConcurrentHashMap<Integer, PlanningPokerCard>();
    private Map<String, ProductBacklogItemImpl> itemMap = new ConcurrentHashMap<String, ProductBacklogItemImpl>();
    /**
     * Game state per product id, holding one of the constants below.
     */
    private Map<String, Integer> pokerState = new ConcurrentHashMap<String, Integer>();

    // 0 : non demarré
    // 1 : started
    // 2 : tous les joueurs ont voter
    // 3 : tous les joueurs ont voter et il reste des pbis
    // -1 impossible de lancer si 0 pbi
    public static final Integer IMPOSSIBLE_START = -1;
    public static final Integer GAME_NOT_STARTED = 0;
    public static final Integer GAME_STARTED = 1;
    public static final Integer ALL_VOTE = 2;
    /**
     * voteCard picks NEXT_ITEM when the voted item is not the last one in the backlog, and
     * ALL_VOTE when it is.
     */
    public static final Integer NEXT_ITEM = 3;


    public Map<Integer, PlanningPokerCard> getCardValue() {
        return cardValue;
    }

    public void setCardValue(Map<Integer, PlanningPokerCard> cardValue) {
        this.cardValue = cardValue;
    }

    public Map<String, List<UserImpl>> getUserMap() {
        return userMap;
    }

    public void setUserMap(Map<String, List<UserImpl>> userList) {
        userMap = userList;
    }

    public Map<String, ProductBacklogItemImpl> getItemMap() {
        return itemMap;
    }

    public void setItemMap(Map<String, ProductBacklogItemImpl> itemMap) {
        this.itemMap = itemMap;
    }

    public Map<String, Integer> getPokerState() {
        return pokerState;
    }

    public void setPokerState(Map<String, Integer> pokerState) {
        this.pokerState = pokerState;
    }

    public Map<Integer, PlanningPokerCard> getCardsPlayed() {
        return cardsPlayed;
    }

    public void setCardsPlayed(Map<Integer, PlanningPokerCard> cardPlayed) {
        this.cardsPlayed = cardPlayed;
    }

    public IStory getCurrentStory() {
        // Map.get returns null here until AfficheItem has stored an item for this product.
        return itemMap.get(ScrumOSutil.getCurrentScrumOS().getProduct().getIdProduct());
    }

}
