/*
 * Plays single hands against one computer player through the real activity, using GameDriver. The
 * tests tap chips and buttons and poll fields of the deck worker until the background threads have
 * acted, because play runs off the test thread. postBigBlind waits for the bet panel and pays
 * $100. untilUsersTurn builds on it and plays on until Raise shows. When a fold ends a hand first,
 * it taps Continue and posts the next blind.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One hand against Scarlett at $1,000, the user in the big blind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HandTest {
	private final GameDriver mGame = new GameDriver();

	@Before
	public void setUp() {
		// Money box 0 and computer seat 0. The tests rely on $1,000 stacks, with the user at
		// player index 1 and the computer at 0.
		mGame.startTable(0, 0);
	}

	@After
	public void tearDown() {
		mGame.close();
	}

	private boolean shown(String pDeckField) {
		return GameDriver.shown(mGame.deck(pDeckField));
	}

	private String potText() {
		// The text the pot label should show, built from the deck's current pot amount.
		return "Pot $" + mGame.<Integer>deck("mTotalPotAmount");
	}

	private void postBigBlind() {
		mGame.waitFor("the bet panel", () -> shown("mButtonOk"));
		mGame.bet(100);
		// The panel is taken down on the update thread after the text is set.
		mGame.waitFor("the big blind", () -> mGame.text("mTextPlayer").equals("User: Big blind $100") && !shown("mButtonOk"));
	}

	/** Plays on until the user's buttons show. */
	private void untilUsersTurn() {
		postBigBlind();
		// A hand can end by a fold before the user gets buttons. The loop taps Continue at the
		// showdown and pays a blind when the bet panel returns, until Raise appears.
		mGame.waitFor("the user's turn", 40000, () -> {
			if (shown("mButtonRaise")) {
				return true;
			}
			if (mGame.deck("mGameStatus") == GameStatus.SHOWDOWN) {
				mGame.tap(mGame.<ButtonSprite>get("mButtonContinue")); // a fold ended the hand: play the next
			} else if (shown("mButtonOk")) {
				mGame.actForUser();
			}
			return false;
		});
	}

	/** The computer posts the small blind; the user's big blind is checked on OK. */
	@Test
	public void blindsArePosted() {
		mGame.waitFor("the bet panel", () -> shown("mButtonOk"));
		String small = mGame.text("mTextPlayer");
		assertTrue(small, small.matches("Scarlett:\nSmall blind \\$\\d+"));
		// The amount is the number after '$'; "Small blind $25" gives 25, which must be a multiple
		// of 5 from 10 to 45.
		int smallBlind = Integer.parseInt(small.substring(small.indexOf('$') + 1));
		assertTrue(smallBlind >= 10 && smallBlind <= 45 && smallBlind % 5 == 0);
		assertEquals("Pot $" + smallBlind, mGame.text("mTextPot"));
		assertEquals("User: Big blind", mGame.text("mTextUser"));

		ButtonSprite[] chips = mGame.deck("mUserChips");
		// In GameDriver's chip order chips[0] and chips[1] are $5 and $10, so two taps show $15
		// and Clear resets to $0.
		mGame.tap(chips[0]);
		mGame.tap(chips[1]);
		mGame.waitFor("$15", () -> mGame.text("mTextUserBet").equals("$15"));
		mGame.tap(mGame.<ButtonSprite>deck("mButtonClear"));
		mGame.waitFor("$0", () -> mGame.text("mTextUserBet").equals("$0"));

		// $10 is not above the small blind, so a toast refuses it, the panel stays and the typed
		// amount is cleared.
		mGame.bet(10);
		mGame.waitFor("the toast", () -> ("The Big Blind must be greater than $" + smallBlind).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown("mButtonOk"));
		assertEquals("$0", mGame.text("mTextUserBet"));

		mGame.bet(100);
		mGame.waitFor("the big blind", () -> mGame.text("mTextPlayer").equals("User: Big blind $100"));
		mGame.waitFor("the panel gone", () -> mGame.deck("mPanelUserBet") == null);
		assertEquals("Pot $" + (smallBlind + 100), mGame.text("mTextPot"));
		// The user, player 1, pays $100 of $1,000.
		assertEquals(900, mGame.player(1).getGameMoney());
	}

	/** After the big blind each seat gets two cards, covered by backs. */
	@Test
	public void holeCardsAreDealtCovered() {
		postBigBlind();
		Card[] userCards = mGame.deck("mUserCards");
		Card[] userBacks = mGame.deck("mUserCardBacks");
		Card[] aiCards = mGame.deck("mAICards");
		Card[] aiBacks = mGame.deck("mAICardBacks");
		for (int i = 0; i < 2; i++) {
			// Each face is paired with its back at the same position, both attached and the back
			// fully opaque.
			for (Card[] pair : new Card[][] { { userCards[i], userBacks[i] }, { aiCards[i], aiBacks[i] } }) {
				assertTrue(pair[0].hasParent() && pair[1].hasParent());
				assertEquals(1f, pair[1].getAlpha(), 0);
				assertEquals(pair[0].getX(), pair[1].getX(), 0);
				assertEquals(pair[0].getY(), pair[1].getY(), 0);
			}
		}
		// The user's two hole cards differ in rank or suit.
		assertFalse(userCards[0].mCardRank == userCards[1].mCardRank && userCards[0].mCardSuit == userCards[1].mCardSuit);
	}

	/** The computer thinks, then acts, and the pot and its money follow. */
	@Test
	public void computerActs() {
		postBigBlind();
		mGame.waitFor("Thinking...", () -> mGame.text("mTextThink").equals("Thinking..."));
		mGame.waitFor("Scarlett's act", () -> mGame.text("mTextPlayer").startsWith("Scarlett:\n"));
		String act = mGame.text("mTextPlayer");
		// Any act the computer can take; All-in appears with or without an amount.
		assertTrue(act, act.matches("Scarlett:\n(Call \\$\\d+|Raise \\$\\d+|Fold|All-in( \\$\\d+)?|Check)"));
		Player scarlett = mGame.player(0);
		mGame.waitFor("the labels", () -> potText().equals(mGame.text("mTextPot"))
				&& ("$" + scarlett.getGameMoney()).equals(mGame.<org.andengine.entity.text.Text[]>deck("mTextPlayerGameMoney")[0].getText().toString()));
		// Stack plus getAllInTotalAmount must come back to the $1,000 start, so what the computer
		// paid is counted there.
		assertEquals(1000, scarlett.getGameMoney() + scarlett.getAllInTotalAmount());
	}

	/** On the user's turn Raise opens the bet panel and OK raises by the amount. */
	@Test
	public void userRaises() {
		untilUsersTurn();
		assertTrue(mGame.text("mTextUser").endsWith("User's turn"));
		// Exactly one of Check and Call shows.
		assertTrue(shown("mButtonCheck") != shown("mButtonCall"));
		assertTrue(shown("mButtonFold") && shown("mButtonAllIn"));
		// Table bet before the raise; a $10 raise must add exactly 10 to it.
		int before = mGame.deck("mTotalBettingAmount");

		mGame.tap(mGame.<ButtonSprite>deck("mButtonRaise"));
		mGame.waitFor("the bet panel", () -> shown("mButtonOk") && !shown("mButtonRaise"));
		mGame.bet(10);
		mGame.waitFor("the raise", () -> mGame.text("mTextPlayer").equals("User: Raise $10"));
		assertEquals(before + 10, (int) mGame.<Integer>deck("mTotalBettingAmount"));
		mGame.waitFor("Scarlett's answer", () -> mGame.text("mTextPlayer").startsWith("Scarlett:"));
	}

	/** Raise where the table bet reaches the stack goes all-in and play goes on. */
	@Test
	public void raiseWithoutRoomGoesAllIn() {
		untilUsersTurn();
		Player user = mGame.player(1);
		// A stack equal to the table bet leaves no room above a call, so Raise goes all-in without
		// the bet panel.
		user.setGameMoney(mGame.<Integer>deck("mTotalBettingAmount"));
		mGame.tap(mGame.<ButtonSprite>deck("mButtonRaise"));
		mGame.waitFor("the all-in", () -> mGame.text("mTextPlayer").equals("User: All-in"));
		assertEquals(MsgType.ALL_IN, user.getStatus());
		assertEquals(0, user.getGameMoney());
		// Play has gone on if the computer acts, the burn-card-back index passes 1, or the hand
		// reaches the showdown.
		mGame.waitFor("play going on", 20000, () -> mGame.text("mTextPlayer").startsWith("Scarlett:")
				|| mGame.<Integer>deck("mIndexBurnCardBack") > 1 || mGame.deck("mGameStatus") == GameStatus.SHOWDOWN);
	}

	/** A raise above what is left after the bet to call pays exactly the stack. */
	@Test
	public void raiseAboveStackPaysTheStack() {
		postBigBlind();
		Player user = mGame.player(1);
		// May take several hands, since a bet to call smaller than the stack must come up.
		mGame.playHandsUntil("a bet to call", 120000, () -> shown("mButtonRaise") && shown("mButtonCall")
				&& mGame.<Integer>deck("mTotalBettingAmount") < user.getGameMoney());
		int stack = user.getGameMoney();
		int pot = mGame.deck("mTotalPotAmount");
		int allIn = user.getAllInTotalAmount();
		// What the user still owes, counting a negative current bet as 0; a table bet of 200 with
		// 100 in gives 100.
		int toCall = mGame.<Integer>deck("mTotalBettingAmount") - Math.max(0, user.getCurrentBettingAmount());
		mGame.tap(mGame.<ButtonSprite>deck("mButtonRaise"));
		mGame.waitFor("the bet panel", () -> shown("mButtonOk"));
		// Asks for $5 more than the stack covers after the call: a stack of 900 with 100 to call
		// gives 805, yet only the 900 is paid.
		mGame.bet(stack - toCall + 5);
		mGame.waitFor("the all-in", () -> mGame.text("mTextPlayer").equals("User: All-in"));
		assertEquals(pot + stack, (int) mGame.<Integer>deck("mTotalPotAmount"));
		assertEquals(0, user.getGameMoney());
		assertEquals(allIn + stack, user.getAllInTotalAmount());
	}

	/** Chips the user already has in this round count toward a raise, as on Call. */
	@Test
	public void raiseCountsChipsAlreadyIn() {
		postBigBlind();
		Player user = mGame.player(1);
		// Waits until the user has chips in this round and can afford the call plus $5.
		mGame.playHandsUntil("a bet over the user's chips in", 180000, () -> shown("mButtonRaise") && shown("mButtonCall")
				&& user.getCurrentBettingAmount() > 0
				&& mGame.<Integer>deck("mTotalBettingAmount") + 5 < user.getGameMoney());
		// A $5 raise costs the call gap plus 5; a table bet of 100 with 20 in owes 85.
		int owed = mGame.<Integer>deck("mTotalBettingAmount") - user.getCurrentBettingAmount() + 5;
		int stack = user.getGameMoney();
		int pot = mGame.deck("mTotalPotAmount");
		mGame.tap(mGame.<ButtonSprite>deck("mButtonRaise"));
		mGame.waitFor("the bet panel", () -> shown("mButtonOk"));
		mGame.bet(5);
		mGame.waitFor("the raise", () -> mGame.text("mTextPlayer").equals("User: Raise $5"));
		assertEquals(pot + owed, (int) mGame.<Integer>deck("mTotalPotAmount"));
		assertEquals(stack - owed, user.getGameMoney());
	}

	/** Each betting round ends with a burn card and the flop, turn and river. */
	@Test
	public void streetsAreDealt() {
		// Stops once the fifth board card, the river, is dealt; hands ended by a fold are
		// replayed.
		mGame.playHandsUntil("the river", 120000, () -> mGame.<Card[]>deck("mDealerCards")[4] != null);
		assertEquals("Burn card", mGame.text("mTextBurnCard"));
		for (int i = 0; i < 5; i++) {
			assertTrue(mGame.<Card[]>deck("mDealerCards")[i].hasParent());
		}
		// One burn card per street, three in all, each with a back on the table and a face kept.
		for (int i = 0; i < 3; i++) {
			assertTrue(mGame.<Card[]>deck("mBurnCardBacks")[i].hasParent());
			assertNotNull(mGame.<Card[]>deck("mBurnCardFaces")[i]);
		}
	}

	/** The showdown or the last fold names the winner, who takes the pot. */
	@Test
	public void showdownNamesTheWinner() {
		postBigBlind();
		mGame.playUntil("the showdown", 90000, () -> mGame.deck("mGameStatus") == GameStatus.SHOWDOWN);
		mGame.waitFor("the dealer's text", () -> mGame.text("mTextDealer").startsWith("Pot's winner: "));
		String text = mGame.text("mTextDealer");
		// The winner's seat is read from the text: 1 if it names the user, else 0.
		Player winner = mGame.player(text.startsWith("Pot's winner: User") ? 1 : 0);
		assertTrue(text, text.startsWith("Pot's winner: " + winner.mName));
		// The hand type is checked only when all five board cards are out and no fold ended the
		// hand.
		if (mGame.<Card[]>deck("mDealerCards")[4] != null && !text.contains("Fold")) {
			assertTrue(text, text.contains(winner.getType().getDescription()));
		}
		// The two $1,000 stacks plus what is left in the pot must still total 2000.
		assertEquals(2000, mGame.player(0).getGameMoney() + mGame.player(1).getGameMoney() + mGame.<Integer>deck("mTotalPotAmount"));
	}

	/** When the user folds, the one left wins at once. */
	@Test
	public void foldLeavesOneWinner() {
		untilUsersTurn();
		int pot = mGame.deck("mTotalPotAmount");
		int money = mGame.player(0).getGameMoney();
		mGame.tap(mGame.<ButtonSprite>deck("mButtonFold"));
		// The fold hands the whole pot to the computer at once, and the pot label drops to $0.
		mGame.waitFor("the winner", () -> mGame.text("mTextDealer").startsWith("Pot's winner: Scarlett\n\nUser: Fold"));
		assertEquals(GameStatus.SHOWDOWN, mGame.deck("mGameStatus"));
		assertEquals(money + pot, mGame.player(0).getGameMoney());
		assertEquals("Pot $0", mGame.text("mTextPot"));
	}

	/** All-in hands until one player keeps 20 or more: game over, Continue hidden. */
	@Test
	public void allInEndsTheGame() {
		ButtonSprite cont = mGame.get("mButtonContinue");
		// Each poll goes all-in if the button shows. Otherwise it continues a finished hand unless
		// the game is over, then acts for the user. Several hands may be needed.
		mGame.waitFor("game over", 240000, () -> {
			if (shown("mButtonAllIn")) {
				ButtonSprite allIn = mGame.deck("mButtonAllIn");
				mGame.tap(allIn);
				mGame.waitFor("the all-in", () -> !GameDriver.shown(allIn));
			} else if (!shown("mButtonOk") && mGame.deck("mGameStatus") == GameStatus.SHOWDOWN && !mGame.<Boolean>deck("mGameOver")) {
				mGame.tap(cont);
			}
			mGame.actForUser();
			return mGame.<Boolean>deck("mGameOver");
		});
		// The winner is whoever kept 20 or more.
		Player winner = mGame.player(mGame.player(0).getGameMoney() >= 20 ? 0 : 1);
		assertEquals("Winner: " + winner.mName + "\n   Game Over", mGame.text("mTextGameOver"));
		assertTrue(GameDriver.shown(mGame.deck("mTextGameOver")));
		assertFalse(cont.isVisible());
		assertTrue(mGame.player(0).getGameMoney() < 20 || mGame.player(1).getGameMoney() < 20);
	}
}
