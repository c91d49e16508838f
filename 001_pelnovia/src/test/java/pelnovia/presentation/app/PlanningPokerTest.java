/*
 * Drives two players' planning poker windows against one shared PlanningPokerServerUI, making each
 * player's desktop current in turn through the scrumOS bean. setUp signs both users in, opens P1
 * on each desktop and builds one window per desktop; the tests then act as one player at a time
 * and assert the server's per-product state, current story, played cards and render pushes.
 */
package pelnovia.presentation.app;

import static org.junit.Assert.*;
import static org.mockito.Mockito.times;

import com.icesoft.faces.async.render.SessionRenderer;

import pelnovia.presentation.TestFaces;
import pelnovia.presentation.app.planningpoker.PlanningPokerServerUI;
import pelnovia.presentation.app.planningpoker.PlanningPokerUI;
import pelnovia.presentation.model.ProductBacklogItemImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.presentation.scrumos.ScrumOSdnd;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.UserService;

import javax.faces.event.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Alice and Bob play on product P1, whose items 6, 7 and 8 (the last one) are in state 2.
 */
public class PlanningPokerTest {

	private TestFaces faces;
	private PlanningPokerServerUI server = new PlanningPokerServerUI();
	private ScrumOScontroller aliceDesktop, bobDesktop;
	private PlanningPokerUI alice, bob;

	@Before
	public void setUp() throws Exception {
		faces = new TestFaces();
		// Registered before any window is built, so windows that look up planningPokerServerUI get
		// this instance.
		faces.beans.put("planningPokerServerUI", server);
		aliceDesktop = desktop("alice", "P1");
		alice = window(aliceDesktop);
		bobDesktop = desktop("bob", "P1");
		bob = window(bobDesktop);
	}

	@After
	public void tearDown() {
		faces.close();
	}

	/**
	 * Signs in with the test password and opens the product, which also sets the btproduct cookie
	 * on the mocked external context.
	 */
	private ScrumOScontroller desktop(String login, String product) {
		ScrumOScontroller desktop = new ScrumOScontroller();
		desktop.setUser((UserImpl) ((UserService) SpringApplicationContext.getBean("UserService")).authentifyUser(login, "secret"));
		desktop.openProduct(product);
		return desktop;
	}

	private PlanningPokerUI window(ScrumOScontroller desktop) {
		// The window is built while its desktop is the scrumOS bean, so whatever its constructor
		// reads through #{scrumOS} belongs to that desktop.
		as(desktop);
		faces.beans.put("scrumOSdnd", new ScrumOSdnd());
		return new PlanningPokerUI();
	}

	private void as(ScrumOScontroller desktop) {
		// Every action must be preceded by this switch, because beans look up #{scrumOS} at call
		// time and would otherwise act for the last player set.
		faces.beans.put("scrumOS", desktop);
	}

	private Integer state() {
		return server.getPokerState().get("P1");
	}

	private void vote(ScrumOScontroller desktop, PlanningPokerUI player, int card) {
		as(desktop);
		// The click's table holds the player's deck and points at index card; by the deck order
		// above, index 5 is the card 5 asserted for Bob.
		player.voteCard(TestFaces.click("card", player.getPlanningPokerGame(), card));
	}

	@Test
	public void aRoundGoesFromStartToTheLastItem() {
		assertEquals(2, server.getUserMap().get("P1").size());
		assertEquals(PlanningPokerServerUI.GAME_NOT_STARTED, state());
		as(aliceDesktop);
		alice.start(null);
		assertEquals(PlanningPokerServerUI.GAME_STARTED, state());
		assertEquals("Charts", server.getCurrentStory().getLabel());
		vote(aliceDesktop, alice, 6);
		assertEquals(PlanningPokerServerUI.GAME_STARTED, state());
		vote(bobDesktop, bob, 5);
		// Once both players have voted, the state moves to NEXT_ITEM.
		assertEquals(PlanningPokerServerUI.NEXT_ITEM, state());
		assertEquals("5", server.getCardsPlayed().get(bobDesktop.getUser().getIdUser()).getValue());

		as(aliceDesktop);
		alice.goNextItem(null);
		assertEquals("Wrong total", server.getCurrentStory().getLabel());
		assertEquals(PlanningPokerServerUI.GAME_STARTED, state());
		assertTrue(server.getCardValue().isEmpty());
		alice.goNextItem(null);
		assertEquals("Print", server.getCurrentStory().getLabel());
		// the last vote comes from Bob, who never showed an item himself
		vote(aliceDesktop, alice, 3);
		vote(bobDesktop, bob, 4);
		assertEquals(PlanningPokerServerUI.ALL_VOTE, state());

		// Vote again and Stop show on the other players' views
		as(aliceDesktop);
		// Dropping earlier render calls limits the verify counts to startAgain and stop: one push
		// after startAgain, two after stop.
		faces.renderer.clearInvocations();
		alice.startAgain(null);
		assertEquals(PlanningPokerServerUI.GAME_STARTED, state());
		faces.renderer.verify(() -> SessionRenderer.render("product-P1"));
		alice.stop(null);
		assertEquals(PlanningPokerServerUI.GAME_NOT_STARTED, state());
		assertTrue(server.getCardValue().isEmpty());
		faces.renderer.verify(() -> SessionRenderer.render("product-P1"), times(2));
	}

	@Test
	public void closingTheWindowOrSwitchingProductRemovesThePlayer() {
		as(aliceDesktop);
		faces.beans.put("planningPokerUI", alice);
		ActionEvent click = TestFaces.click("openPoker", null, -1);
		// The window attribute names the bean that ScrumOScontroller resolves through EL;
		// rebinding planningPokerUI later makes the same click reach Bob's window.
		click.getComponent().getAttributes().put("window", "planningPokerUI");
		aliceDesktop.openWindow(click);
		aliceDesktop.closeWindow(click);
		assertEquals(1, server.getUserMap().get("P1").size());
		as(bobDesktop);
		faces.beans.put("planningPokerUI", bob);
		bobDesktop.openWindow(click);
		// Switching product runs closeDesktop, which closes Bob's open window and so removes him
		// from P1.
		bobDesktop.openProduct("P2");
		assertTrue(server.getUserMap().get("P1").isEmpty());
	}

	@Test
	public void aProductWithoutItemCannotStart() {
		// A second desktop on P2 with its own window; the state for P2 is asserted before anyone
		// starts.
		ScrumOScontroller other = desktop("alice", "P2");
		PlanningPokerUI player = window(other);
		assertEquals(PlanningPokerServerUI.IMPOSSIBLE_START, server.getPokerState().get("P2"));
		player.start(null);
		assertEquals("No backlog item to estimate", faces.messages.get(0));
		assertNull(server.getItemMap().get("P2"));
	}

	/** Puts Alice's items from the given position on in state 3, leaving nothing after them to estimate. */
	private void estimated(int from) {
		// The items are changed in place on the desktop's product object.
		for (int i = from; i < aliceDesktop.getProduct().getProductBacklogItems().size(); i++)
			((ProductBacklogItemImpl) aliceDesktop.getProduct().getProductBacklogItems().get(i)).setState(3);
	}

	@Test
	public void startWithNothingToEstimateLeavesTheGameNotStarted() {
		estimated(0);
		as(aliceDesktop);
		alice.start(null);
		assertEquals("No backlog item to estimate", faces.messages.get(0));
		assertEquals(PlanningPokerServerUI.GAME_NOT_STARTED, state());
	}

	@Test
	public void nextItemWithNothingLeftToEstimateKeepsTheRound() {
		as(aliceDesktop);
		alice.start(null);
		vote(aliceDesktop, alice, 6);
		vote(bobDesktop, bob, 5);
		// Items 6 onward become estimated after the votes, so goNextItem finds nothing left and
		// must keep the current story and both cards.
		estimated(6);
		as(aliceDesktop);
		alice.goNextItem(null);
		assertEquals("No backlog item to estimate", faces.messages.get(0));
		assertEquals(PlanningPokerServerUI.NEXT_ITEM, state());
		assertEquals("Charts", server.getCurrentStory().getLabel());
		assertEquals(2, server.getCardsPlayed().size());
	}

	@Test
	public void aPlayerWhoLeavesWithdrawsTheVote() {
		as(aliceDesktop);
		alice.start(null);
		vote(bobDesktop, bob, 5);
		// Closing the window is the path by which the vote is withdrawn.
		bob.closeWindow();
		assertNull(server.getCardValue().get(bobDesktop.getUser().getIdUser()));
	}

	@Test
	public void theCardStripPagesOverTheDeck() {
		// the usual deck up to 30: 0, 1/2, 1, 2, 3, 5, 8, 13, 20 and ?
		assertEquals(10, alice.getPlanningPokerGame().size());
		assertTrue(alice.getFlecheRight());
		assertFalse(alice.getFlecheLeft());
		// pPlus moves the strip index from 0 to 6 and hides the right arrow; pMoins moves it back
		// to 0.
		alice.changePpWidget(TestFaces.click("pPlus", alice.getPlanningPokerGame(), 0));
		assertEquals(6, alice.getIndex());
		assertFalse(alice.getFlecheRight());
		assertTrue(alice.getFlecheLeft());
		alice.changePpWidget(TestFaces.click("pMoins", alice.getPlanningPokerGame(), 0));
		assertEquals(0, alice.getIndex());
	}

	@Test
	public void reopeningTheWindowKeepsOnePlaceAndTheGame() {
		as(aliceDesktop);
		alice.start(null);
		// Opening again while the game runs must neither add Alice a second time nor reset the
		// game.
		alice.openWindow();
		assertEquals(2, server.getUserMap().get("P1").size());
		assertEquals(PlanningPokerServerUI.GAME_STARTED, state());
	}
}
