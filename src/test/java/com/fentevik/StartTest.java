/*
 * Launches the game and waits until the Start button is built and attached, then checks the setup
 * window's default state. All four money and player boxes must be on screen, no player checked,
 * and only the first money box, $1000, checked.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {
	private GameDriver mGame;

	@After
	public void tearDown() {
		mGame.close();
	}

	/** The launch loads the art, builds the scene and shows the setup window. */
	@Test
	public void launchShowsSetupWindow() {
		// The driver is made inside the test, so the launch itself is part of what is checked;
		// tearDown closes it.
		mGame = new GameDriver();
		mGame.waitFor("the Start button", () -> mGame.<ButtonSprite>get("mButtonStart") != null
				&& mGame.<ButtonSprite>get("mButtonStart").hasParent());

		assertTrue(mGame.<Sprite>get("mBgSetupWindow").hasParent());
		ButtonSprite[] money = mGame.get("mCheckBoxMS");
		ButtonSprite[] players = mGame.get("mCheckBoxAI");
		boolean[] checked = mGame.get("mCheckedAI");
		for (int i = 0; i < 4; i++) {
			assertTrue(money[i].hasParent());
			assertEquals(i == 0 ? 1 : 0, money[i].getCurrentTileIndex());
			assertTrue(players[i].hasParent());
			assertEquals(0, players[i].getCurrentTileIndex());
			assertFalse(checked[i]);
		}
		assertEquals(1000, (int) mGame.<Integer>get("mSelectedMoney"));
	}
}
