/*
 * One test drives the setup window through GameDriver taps, waiting for each change before it
 * asserts, then starts a table and checks the seats. A box's tile index tells its state, 1 checked
 * and 0 not, and tiles() gathers it for a whole row. Each test gets a new GameDriver, closed after
 * it.
 */
package com.fentevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SetupTest {
	private final GameDriver mGame = new GameDriver();

	@After
	public void tearDown() {
		mGame.close();
	}

	private int[] tiles(String pBoxes) {
		ButtonSprite[] boxes = mGame.get(pBoxes);
		int[] tiles = new int[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			tiles[i] = boxes[i].getCurrentTileIndex();
		}
		return tiles;
	}

	/** Money boxes are one radio group, player boxes toggle, Start needs a player. */
	@Test
	public void setupWindowStartsTheTable() {
		mGame.waitFor("the setup window", () -> GameDriver.shown(mGame.get("mButtonStart")));
		ButtonSprite[] money = mGame.get("mCheckBoxMS");
		ButtonSprite[] players = mGame.get("mCheckBoxAI");

		// With no player checked, Start only raises the toast and the window stays up.
		mGame.tap(mGame.<ButtonSprite>get("mButtonStart"));
		mGame.waitFor("the toast", () -> "Select one or more Players".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(GameDriver.shown(mGame.get("mButtonStart")));

		// Tapping the fourth money box and then the second leaves only the second checked and
		// $10,000 selected: the last tap wins.
		mGame.tap(money[3]);
		mGame.tap(money[1]);
		mGame.waitFor("$10,000 checked", () -> mGame.<Integer>get("mSelectedMoney") == 10000);
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, tiles("mCheckBoxMS"));

		// The second player box is tapped on and off again, so only the third, Susan, stays
		// checked.
		mGame.tap(players[1]);
		mGame.tap(players[2]);
		mGame.tap(players[1]);
		mGame.waitFor("Susan checked", () -> mGame.<boolean[]>get("mCheckedAI")[2]);
		assertArrayEquals(new boolean[] { false, false, true, false }, mGame.get("mCheckedAI"));
		assertArrayEquals(new int[] { 0, 0, 1, 0 }, tiles("mCheckBoxAI"));

		mGame.tap(mGame.<ButtonSprite>get("mButtonStart"));
		mGame.waitFor("the table", () -> GameDriver.shown(mGame.get("mButtonContinue")) && mGame.deck("mTextUser") != null);
		mGame.waitFor("the setup window gone", () -> mGame.get("mBgSetupWindow") == null);
		assertNull(mGame.get("mButtonStart"));
		assertTrue(GameDriver.shown(mGame.get("mButtonInfo")));
		assertTrue(GameDriver.shown(mGame.get("mButtonNew")));

		// Two players: the one checked computer, Susan, in seat 0 and the user in seat 1, with
		// seat 2 left empty.
		assertEquals(2, (int) mGame.<Integer>get("mTotalPlayers"));
		assertEquals("Susan", mGame.player(0).mName);
		assertEquals("User", mGame.player(1).mName);
		assertTrue(mGame.player(0).hasParent() && mGame.player(1).hasParent());
		assertNull(mGame.player(2));
		// Each money label shows the chosen stack as $10000, without a comma.
		Text[] moneyLabels = mGame.deck("mTextPlayerGameMoney");
		for (Text label : moneyLabels) {
			assertEquals("$10000", label.getText().toString());
			assertTrue(label.hasParent());
		}
		assertTrue(mGame.<TiledSprite[]>deck("mAIChips")[0].hasParent());
		assertTrue(mGame.<ButtonSprite[]>deck("mUserChips")[0].hasParent());
	}
}
