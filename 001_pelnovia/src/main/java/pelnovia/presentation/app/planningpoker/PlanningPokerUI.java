/*
 * Drives one user's planning poker window and widget, while the game itself is kept per product in
 * a shared PlanningPokerServerUI. openWindow fetches that object, creates the product's player
 * list and first state, and adds the user. It must run before start, stop, voteCard or goNextItem,
 * which all read planningPokerServer. start and goNextItem pick a backlog item in state 2 through
 * AfficheItem. voteCard stores the user's card and moves the state once every listed player has
 * one, and stop, startAgain and closeWindow withdraw votes.
 */
package pelnovia.presentation.app.planningpoker;

import com.icesoft.faces.component.dragdrop.DragEvent;
import com.icesoft.faces.context.effects.BlindDown;
import com.icesoft.faces.context.effects.Effect;

import pelnovia.dao.model.PlanningPokerCard;
import pelnovia.dao.model.PlanningPokerGame;
import pelnovia.presentation.model.ProductBacklogItemImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.LocaleBean;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.presentation.scrumos.ScrumOSdnd;
import pelnovia.presentation.scrumos.ScrumOSutil;
import pelnovia.presentation.scrumos.model.Widgetable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class PlanningPokerUI implements Widgetable {

    private boolean minimized = false;
    private String windowTitle = LocaleBean.get("is2_planningpoker");
    private String windowIdTitle = "is2_planningpoker";
    private String windowPath =
            "/WEB-INF/classes/pelnovia/presentation/app/planningpoker/PlanningPokerUI.jspx";
    private String widgetPath =
            "/WEB-INF/classes/pelnovia/presentation/app/planningpoker/WidgetPlanningPokerUI.jspx";

    /**
     * The session's scrumOS and scrumOSdnd are looked up by EL expression. Without a current
     * product, openWindow is skipped and planningPokerServer stays null until openWindow is called
     * later.
     */
    public PlanningPokerUI() {

        scrumOS =
                (ScrumOScontroller) FacesContext.getCurrentInstance().getApplication()
                        .createValueBinding("#{scrumOS}").getValue(FacesContext.getCurrentInstance());
        scrumOSdnd =
                (ScrumOSdnd) FacesContext.getCurrentInstance().getApplication().createValueBinding("#{scrumOSdnd}")
                        .getValue(FacesContext.getCurrentInstance());

        // A PlanningPokerCard dropped on a ProductBacklogItemImpl goes to
        // productBacklogUI.dragCardVersItem.
        scrumOSdnd.addMappedClassPair(PlanningPokerCard.class, ProductBacklogItemImpl.class,
                "#{productBacklogUI.dragCardVersItem}");
        if (scrumOS.getProduct() != null) {
            openWindow();
        }

    }

    private Effect widgetEffect;

    public String getWindowTitle() {
        return windowTitle;
    }

    public void closeWidget() {
    }

    /**
     * Clears the drag and drop mapping of planning poker cards.
     **/
    public boolean processContent() {
        scrumOSdnd.clearMapping(PlanningPokerCard.class.getName());
        return true;
    }

    /**
     * Position in the deck of the first card the widget shows; nbElemWidget is how many it shows
     * per page.
     */
    private int index = 0;
    private int nbElemWidget = 6;
    private ProductBacklogItemImpl item;
    private String id = "planningPokerUI";
    /**
     * The deck for the product's game type, loaded in openWindow.
     */
    private List<PlanningPokerCard> planningPokerGame;
    private ScrumOScontroller scrumOS;
    private ScrumOSdnd scrumOSdnd;

    private PlanningPokerServerUI planningPokerServer;

    private Effect propertiesEffect;

    private String currentPanel;

    public String getWindowId() {
        return windowIdTitle;
    }

    /**
     * Always true, since this class implements Widgetable.
     */
    public Boolean getWidgetable() {
        return this instanceof Widgetable;
    }

    public Effect getWidgetEffect() {
        return widgetEffect;
    }

    public void setWidgetEffect(Effect e) {
        widgetEffect = e;
    }

    // Shows the first backlog item in state 2, starting from position i; false when there is none
    public boolean AfficheItem(int i) {
        if (i < scrumOS.getProduct().getProductBacklogItems().size()) {

            for (; i < scrumOS.getProduct().getProductBacklogItems().size(); i++) {
                // item is reassigned on every pass, so when no item from i onward is in state 2 it
                // ends as null. With states [1, 2, 3] and i = 0, the loop stops at position 1 with
                // that item.
                item =
                        ((ProductBacklogItemImpl) scrumOS.getProduct().getProductBacklogItems().get(i)).getState()
                                .intValue() == 2 ? (ProductBacklogItemImpl) scrumOS
                                .getProduct().getProductBacklogItems().get(i)
                                : null;
                if(item !=null){
                    break;
                }
            }
            if (item != null) {
                // The item goes into the shared map under the product id, so getCurrentStory gives
                // it to every player of that product.
                planningPokerServer.getItemMap().put(scrumOS.getProduct().getIdProduct(), item);
                scrumOS.getRSession().renderProduct();
                return true;
            }
        }
        // Reached both when i is past the end of the backlog (item keeps its old value) and when
        // no item in state 2 was found.
        ScrumOSutil.displayFatal("is2_pp_nopbifound");
        return false;

    }

    /**
     * Needs the product's list made by openWindow; otherwise userPlayingList is null. UserImpl
     * equality decides what contains and remove match.
     */
    public void updateUserPlaying(boolean open) {
        List<UserImpl> userPlayingList =
                planningPokerServer.getUserMap().get(scrumOS.getProduct().getIdProduct());

        // The user is removed first, so opening twice still leaves a single entry, and open ==
        // false only removes.
        if (userPlayingList.contains(scrumOS.getUser()) || open == false) {
            userPlayingList.remove(scrumOS.getUser());
        }
        if (open) {
            userPlayingList.add(scrumOS.getUser());
        }
        scrumOS.getRSession().renderProduct();
    }

    public void start(ActionEvent ae) {

        // The game starts only when an item to estimate is found.
        if (AfficheItem(0)) {
            planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                    PlanningPokerServerUI.GAME_STARTED);
            scrumOS.getRSession().renderProduct();
        }
    }

    /**
     * The product's item stays in itemMap; only the votes and the state are reset.
     */
    public void stop(ActionEvent ae) {
        // The players listed lose their vote; a player who left withdrew it in closeWindow.
        for (UserImpl u : planningPokerServer.getUserMap().get(scrumOS.getProduct().getIdProduct())) {
            planningPokerServer.getCardValue().remove(u.getIdUser());

        }
        planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                PlanningPokerServerUI.GAME_NOT_STARTED);
        scrumOS.getRSession().renderProduct();

    }

    public void goNextItem(ActionEvent ae) {

        // indexOf gives -1 when no item has been shown yet for the product or when that item is no
        // longer in the backlog, and then nothing happens.
        int i = scrumOS.getProduct().getProductBacklogItems().indexOf(
                planningPokerServer.getItemMap().get(scrumOS.getProduct().getIdProduct()));
        if (i != -1) {
            i++;

            // Example: with the current item at position 2 of 5, the search resumes at 3; at
            // position 4, i becomes 5 and nothing is searched.
            if (i < scrumOS.getProduct().getProductBacklogItems().size()) {
                // When no further item is found, the round just played stays as it is.
                if (AfficheItem(i)) {
                    startAgain(null);
                }
            }
        }

    }

    /**
     * Keeps the current item and clears only the listed players' votes, so the same item is voted
     * on again.
     */
    public void startAgain(ActionEvent ae) {
        for (UserImpl u : planningPokerServer.getUserMap().get(scrumOS.getProduct().getIdProduct())) {
            planningPokerServer.getCardValue().remove(u.getIdUser());

        }

        planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                PlanningPokerServerUI.GAME_STARTED);
        scrumOS.getRSession().renderProduct();
    }

    public void voteCard(ActionEvent ae) {
        boolean allVote = true;
        // The card comes from the row of the repeat component that was clicked.
        PlanningPokerCard cardValue = (PlanningPokerCard) ScrumOSutil.getObjectFromRepeatTag(ae.getComponent());
        planningPokerServer.getCardValue().put(scrumOS.getUser().getIdUser(), cardValue);

        // Only players in the product's list count, so a vote from someone not in the list is
        // stored but never awaited. With an empty list, allVote stays true.
        for (UserImpl u : planningPokerServer.getUserMap().get(scrumOS.getProduct().getIdProduct())) {
            if (planningPokerServer.getCardValue().get(u.getIdUser()) == null) {
                allVote = false;
            }
        }

        if (allVote) {
            // The last item in the backlog ends the game; otherwise the next item can be played.
            // With 5 items, index 4 gives 4 >= 4, hence ALL_VOTE. The item is the shared one: the
            // last voter may not be the player who showed it.
            if (scrumOS.getProduct().getProductBacklogItems().indexOf(
                    planningPokerServer.getItemMap().get(scrumOS.getProduct().getIdProduct())) >= scrumOS.getProduct()
                    .getProductBacklogItems().size() - 1) {
                planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                        PlanningPokerServerUI.ALL_VOTE);
            } else {
                planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                        PlanningPokerServerUI.NEXT_ITEM);
            }
            // The two fields now share one map, so votes removed later by stop or startAgain also
            // vanish from cardsPlayed.
            planningPokerServer.setCardsPlayed(planningPokerServer.getCardValue());
        }

        scrumOS.getRSession().renderProduct();

    }

    public String getCurrentPanel() {
        return currentPanel;
    }

    public void setCurrentPanel(String currentPanel) {
        this.currentPanel = currentPanel;
    }

    /**
     * Clears the user's vote and then removes the user from the player list, so the remaining
     * players are no longer waiting for that user.
     */
    public void closeWindow() {
        currentPanel = "";
        planningPokerServer.getCardValue().remove(scrumOS.getUser().getIdUser());
        updateUserPlaying(false);
    }

    public void openWindow() {
        // Must come first: every other method here reaches the shared game through this field.
        planningPokerServer = (PlanningPokerServerUI) ScrumOScontroller.getManagedValue("#{planningPokerServerUI}");
        // processContent cleared the cards' drop mapping when the window closed.
        scrumOSdnd.addMappedClassPair(PlanningPokerCard.class, ProductBacklogItemImpl.class,
                "#{productBacklogUI.dragCardVersItem}");
        planningPokerGame =
                PlanningPokerGame.get(scrumOS.getProduct().getPlanningPokerGameType(), 30);

        // One empty player list is created per product, only once. updateUserPlaying relies on it.
        // The players' sessions share it, so it is one that they can change while others read it.
        if (!planningPokerServer.getUserMap().containsKey(scrumOS.getProduct().getIdProduct())) {
            List<UserImpl> list = new CopyOnWriteArrayList<UserImpl>();
            planningPokerServer.getUserMap().put(scrumOS.getProduct().getIdProduct(), list);
        }

        // The state is set only on the first open for a product, so IMPOSSIBLE_START stays after
        // items are added unless start or stop changes it.
        if (!planningPokerServer.getPokerState().containsKey(scrumOS.getProduct().getIdProduct())) {
            if (scrumOS.getProduct().getProductBacklogItems().size() == 0) {
                planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                        PlanningPokerServerUI.IMPOSSIBLE_START);
            } else {
                planningPokerServer.getPokerState().put(scrumOS.getProduct().getIdProduct(),
                        PlanningPokerServerUI.GAME_NOT_STARTED);
            }
        }
        // Adds the current user as a player; run last, after the list it needs exists.
        updateUserPlaying(true);
    }

    public Effect getPropertiesEffect() {
        return propertiesEffect;
    }

    public void openProperties() {
        // A new BlindDown is made each time, so the effect plays again on every open.
        propertiesEffect = new BlindDown();
    }

    public void resetCurrentProperties() {
        currentPanel = "";
        scrumOS.getBtn_disableRendered().requestFocus();
    }

    public void dragCard(DragEvent dragEvent) {
    }

    public List<PlanningPokerCard> getPlanningPokerGame() {
        return planningPokerGame;
    }

    public boolean getFlecheRight() {
        // True while at least one card lies past the page shown. With 13 cards and nbElemWidget 6:
        // index 0 gives 13 >= 7, index 6 gives 13 >= 13, and index 12 gives 13 >= 19, which is
        // false.
        if (planningPokerGame != null && planningPokerGame.size() != index) {
            if (planningPokerGame.size() >= index + nbElemWidget + 1) {
                return true;
            }
        }
        return false;

    }

    public boolean getFlecheLeft() {
        // True once the page has moved off the first card, as long as the deck is not empty.
        if (planningPokerGame != null && index != 0 && planningPokerGame.size() != 0) {
            return true;
        }
        return false;

    }

    public void changePpWidget(ActionEvent ae) {

        // "pPlus" moves a whole page forward while more than one card is left past the page, and
        // moves one step when exactly one is left. With 13 cards: index 0 goes to 6 (13 > 7), then
        // 6 goes to 7 (13 == 13).
        if (ae.getComponent().getId().equals("pPlus")) {
            if (planningPokerGame.size() > index + nbElemWidget + 1) {
                index += nbElemWidget;

            } else if (planningPokerGame.size() == index + nbElemWidget + 1) {
                index++;

            }

        } else if (ae.getComponent().getId().equals("pMoins")) {
            if (index - nbElemWidget >= 0) {

                index -= nbElemWidget;

            } else if (index - nbElemWidget - 1 == 0) {

                index = index - nbElemWidget - 1;

            } else if (index - 1 == 0) {

                index--;

            }

        }

    }

    public String getWidgetPath() {
        return widgetPath;
    }

    public String getWindowPath() {
        return windowPath;
    }

    public boolean prepareWindow() {
        return true;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public void setPlanningPokerServer(PlanningPokerServerUI planningPokerServer) {
        this.planningPokerServer = planningPokerServer;
    }

    public PlanningPokerServerUI getPlanningPokerServer() {
        return planningPokerServer;
    }

    public ProductBacklogItemImpl getItem() {
        return item;
    }

    public void setItem(ProductBacklogItemImpl item) {
        this.item = item;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlanningPokerGame(List<PlanningPokerCard> planningPokerGame) {
        this.planningPokerGame = planningPokerGame;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNbElemWidget() {
        return nbElemWidget;
    }

    public void setNbElemWidget(int nbElemWidget) {
        this.nbElemWidget = nbElemWidget;
    }

}
