/*
 * tableTouches plays until the user's turn after the flop, then checks each touchable part of the
 * table. cameraZoomsAndPans stays on the setup window and checks only the camera. touch() is given
 * scene units, such as the flop card's own position, while touchView() and touch2() are given view
 * pixels, 1080 by 1920 under these xxhdpi qualifiers.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TouchTest {
	private final GameDriver mGame = new GameDriver();

	@After
	public void tearDown() {
		mGame.close();
	}

	private void animatesOnce(TiledSprite pSprite) {
		// Waits for the tile index to leave 0 and then return, so a whole animation run must
		// finish, not just begin.
		mGame.tap(pSprite);
		mGame.waitFor("the animation", () -> pSprite.getCurrentTileIndex() > 0);
		mGame.waitFor("the animation's end", () -> pSprite.getCurrentTileIndex() == 0);
	}

	/** Card backs peek, burn cards show and hide, community cards drag, sprites animate. */
	@Test
	public void tableTouches() {
		mGame.startTable(0, 0);
		mGame.playHandsUntil("the user's turn after the flop", 120000,
				() -> mGame.<Card[]>deck("mDealerCards")[2] != null && GameDriver.shown(mGame.deck("mButtonRaise")));

		Card back = mGame.<Card[]>deck("mUserCardBacks")[1];
		mGame.tap(back);
		mGame.waitFor("the card shown", () -> back.getAlpha() == 0f);
		mGame.tap(back);
		mGame.waitFor("the card covered", () -> back.getAlpha() == 1f);

		Card burnBack = mGame.<Card[]>deck("mBurnCardBacks")[0];
		Card burnFace = mGame.<Card[]>deck("mBurnCardFaces")[0];
		mGame.tap(burnBack);
		mGame.waitFor("the burn face shown", () -> burnFace.getAlpha() == 1f && burnBack.getAlpha() == 0f);
		mGame.tap(burnBack);
		mGame.waitFor("the burn face hidden", () -> burnFace.getAlpha() == 0f && burnBack.getAlpha() == 1f);

		Card flop = mGame.<Card[]>deck("mDealerCards")[0];
		float x = flop.getX();
		float y = flop.getY();
		// Ten steps of -10, -30 end 100 left and 300 below the start, and the card must land on
		// that point within 1e-3.
		mGame.touch(MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 10; step++) {
			mGame.touch(MotionEvent.ACTION_MOVE, x - 10 * step, y - 30 * step);
		}
		mGame.touch(MotionEvent.ACTION_UP, x - 100, y - 300);
		mGame.waitFor("the card dragged", () -> Math.abs(flop.getX() - (x - 100)) + Math.abs(flop.getY() - (y - 300)) < 1e-3);

		// Tapping the dealer and a player only animates them: the action text, the money and the
		// raise button stay as they were.
		String act = mGame.text("mTextPlayer");
		int money = mGame.player(0).getGameMoney();
		animatesOnce(mGame.get("mDealer"));
		animatesOnce(mGame.player(0));
		assertEquals(act, mGame.text("mTextPlayer"));
		assertEquals(money, mGame.player(0).getGameMoney());
		assertTrue(GameDriver.shown(mGame.deck("mButtonRaise")));
	}

	/** Two fingers on a row of the view, from x0, x1 to x2, x3. */
	private void pinch(float pX0, float pX1, float pX2, float pX3) {
		mGame.touchView(MotionEvent.ACTION_DOWN, pX0, 1100);
		mGame.touch2(MotionEvent.ACTION_POINTER_DOWN, pX0, 1100, pX1, 1100);
		mGame.touch2(MotionEvent.ACTION_MOVE, pX2, 1100, pX3, 1100);
		mGame.touch2(MotionEvent.ACTION_POINTER_UP, pX2, 1100, pX3, 1100);
		mGame.touchView(MotionEvent.ACTION_UP, pX2, 1100);
	}

	/** A pinch zooms, a drag pans only while zoomed, a pinch below 1 re-centres. */
	@Test
	public void cameraZoomsAndPans() {
		mGame.waitFor("the setup window", () -> GameDriver.shown(mGame.get("mButtonStart")));
		ZoomCamera camera = mGame.get("mZoomCamera");

		mGame.touchView(MotionEvent.ACTION_DOWN, 200, 1100);
		mGame.touchView(MotionEvent.ACTION_MOVE, 300, 1000);
		mGame.touchView(MotionEvent.ACTION_UP, 300, 1000);
		// Fingers 250 apart spread to 350, so the zoom goes from 1 to 350/250 = 1.4, and the
		// centre stays at 540, 960, the middle of 1080 by 1920.
		pinch(150, 400, 100, 450);
		mGame.waitFor("the zoom", () -> Math.abs(camera.getZoomFactor() - 1.4f) < 1e-4);
		assertEquals(540f, camera.getCenterX(), 0);
		assertEquals(960f, camera.getCenterY(), 0);

		mGame.touchView(MotionEvent.ACTION_DOWN, 300, 1100);
		mGame.touchView(MotionEvent.ACTION_MOVE, 400, 1150);
		mGame.touchView(MotionEvent.ACTION_UP, 400, 1150);
		mGame.waitFor("the pan", () -> camera.getCenterX() != 540f);
		// A drag of 100 right and 50 down moves the centre the other way, divided by the zoom:
		// 100/1.4 ≈ 71.4 left and, with the scene's y pointing up, 50/1.4 ≈ 35.7 up.
		assertEquals(540f - 100f / 1.4f, camera.getCenterX(), 1e-3);
		assertEquals(960f + 50f / 1.4f, camera.getCenterY(), 1e-3);

		// The span shrinks from 350 to 50, a seventh, which would take the zoom below 1, so the
		// camera returns to zoom 1 and a centre of 540, 960.
		pinch(100, 450, 250, 300);
		mGame.waitFor("zoom back to 1", () -> camera.getZoomFactor() == 1f);
		assertEquals(540f, camera.getCenterX(), 0);
		assertEquals(960f, camera.getCenterY(), 0);
	}
}
