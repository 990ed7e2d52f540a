/*
 * Taps the main menu buttons, read by field name, at a table against one computer player. Continue
 * is refused with a toast until the hand reaches the showdown. After that it starts the next hand
 * with the blinds swapped. New clears the seats and reopens setup, and Info shows a toast about
 * the app.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The menu's Continue, New and Info at a table with Scarlett. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuTest {
	private final GameDriver mGame = new GameDriver();

	@Before
	public void setUp() {
		mGame.startTable(0, 0);
	}

	@After
	public void tearDown() {
		mGame.close();
	}

	private void tapMenu(String pButton) {
		mGame.tap(mGame.<ButtonSprite>get(pButton));
	}

	@Test
	public void continueStartsTheNextHandAfterTheShowdown() {
		mGame.waitFor("the bet panel", () -> GameDriver.shown(mGame.deck("mButtonOk")));
		// While the user still owes a blind, Continue is refused with a toast.
		tapMenu("mButtonContinue");
		mGame.waitFor("the toast", () -> "The current play round has not been finished".equals(ShadowToast.getTextOfLatestToast()));

		// Plays until the user could fold or the hand is over; folding when possible reaches the
		// showdown sooner.
		mGame.playUntil("the user's turn", 60000, () -> GameDriver.shown(mGame.deck("mButtonFold"))
				|| mGame.deck("mGameStatus") == GameStatus.SHOWDOWN);
		if (GameDriver.shown(mGame.deck("mButtonFold"))) {
			mGame.tap(mGame.<ButtonSprite>deck("mButtonFold"));
		}
		mGame.waitFor("the showdown", () -> mGame.deck("mGameStatus") == GameStatus.SHOWDOWN);
		int pot = mGame.deck("mTotalPotAmount");

		tapMenu("mButtonContinue");
		mGame.waitFor("the user's small blind", () -> GameDriver.shown(mGame.deck("mButtonOk")));
		// The next hand swaps the blinds: user small, computer big.
		assertEquals("User: Small blind", mGame.text("mTextUser"));
		assertEquals(RolePosition.SMALL_BLIND, mGame.player(1).getRolePosition());
		assertEquals(RolePosition.BIG_BLIND, mGame.player(0).getRolePosition());
		// The dealer text, hole cards and board are cleared, while the pot amount is unchanged by
		// Continue.
		assertEquals("", mGame.text("mTextDealer"));
		assertNull(mGame.<Card[]>deck("mUserCards")[0]);
		assertNull(mGame.<Card[]>deck("mDealerCards")[0]);
		assertEquals(pot, (int) mGame.<Integer>deck("mTotalPotAmount"));

		// $5 is under the $10 minimum small blind, so it is refused. $20 is accepted and the
		// computer answers with its big blind.
		mGame.bet(5);
		mGame.waitFor("the toast", () -> "The minimum Small Blind is $10".equals(ShadowToast.getTextOfLatestToast()));
		mGame.bet(20);
		mGame.waitFor("the small blind", () -> mGame.text("mTextPlayer").equals("User: Small blind $20"));
		mGame.waitFor("Scarlett's big blind", () -> mGame.text("mTextPlayer").startsWith("Scarlett:\nBig blind $"));
	}

	@Test
	public void newClearsTheTableAndReopensTheSetupWindow() {
		// Hole cards in hand mean a hand is under way when New is tapped.
		mGame.playUntil("hole cards", 10000, () -> mGame.<Card[]>deck("mUserCards")[0] != null);
		tapMenu("mButtonNew");
		mGame.waitFor("the setup window", () -> GameDriver.shown(mGame.get("mButtonStart")) && mGame.get("mDealer") == null);
		// After New, money box 0 shows tile 1 and the money is back to $1,000. All five seats,
		// Continue and the user's chips are cleared.
		assertEquals(1, mGame.<ButtonSprite[]>get("mCheckBoxMS")[0].getCurrentTileIndex());
		assertEquals(1000, (int) mGame.<Integer>get("mSelectedMoney"));
		for (int i = 0; i < 5; i++) {
			assertNull(mGame.player(i));
		}
		assertNull(mGame.get("mButtonContinue"));
		assertNull(mGame.<ButtonSprite[]>deck("mUserChips")[0]);

		// A second table with money box 1 and computer seat 3 opens with that player on the small
		// blind.
		mGame.startTable(1, 3);
		mGame.waitFor("John's small blind", () -> mGame.text("mTextPlayer").startsWith("John:\nSmall blind $"));
	}

	@Test
	public void infoShowsTheVersion() {
		tapMenu("mButtonInfo");
		// The Info toast's first line names the app, and the text mentions the game played.
		mGame.waitFor("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Poker AI  v1.0\n"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Texas Hold'em"));
	}
}
