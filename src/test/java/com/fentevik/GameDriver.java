package com.fentevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches MainActivity, reads its private state, touches its window and waits for its workers. */
final class GameDriver {
	final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	final MainActivity activity = controller.get();
	private boolean mClosed;

	@SuppressWarnings("unchecked")
	static <T> T read(Object pOwner, String pName) {
		for (Class<?> c = pOwner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(pName);
				f.setAccessible(true);
				return (T) f.get(pOwner);
			} catch (NoSuchFieldException e) {
				// look in the super class
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + pName);
	}

	<T> T get(String pName) {
		return read(activity, pName);
	}

	<T> T deck(String pName) {
		return read(get("mWorkerDeck"), pName);
	}

	Player player(int pIndex) {
		return this.<Player[]>get("mPlayers")[pIndex];
	}

	String text(String pDeckField) {
		org.andengine.entity.text.Text t = deck(pDeckField);
		return t == null ? "" : t.getText().toString();
	}

	/** The view pixel where a scene point is seen through the camera. */
	float[] toView(float pSceneX, float pSceneY) {
		ZoomCamera cam = get("mZoomCamera");
		float x = (pSceneX - cam.getCenterX()) * cam.getZoomFactor() + cam.getWidth() / 2;
		float y = (pSceneY - cam.getCenterY()) * cam.getZoomFactor() + cam.getHeight() / 2;
		return new float[] { x, cam.getHeight() - y };
	}

	void touch(int pAction, float pSceneX, float pSceneY) {
		float[] v = toView(pSceneX, pSceneY);
		touchView(pAction, v[0], v[1]);
	}

	void touchView(int pAction, float pViewX, float pViewY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, pAction, pViewX, pViewY, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A two-pointer event at view pixels; the action's pointer index is that of the second finger. */
	void touch2(int pAction, float pX0, float pY0, float pX1, float pY1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] at = { { pX0, pY0 }, { pX1, pY1 } };
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i][0];
			coords[i].y = at[i][1];
		}
		long now = SystemClock.uptimeMillis();
		int action = pAction == MotionEvent.ACTION_MOVE ? pAction : pAction | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(float pSceneX, float pSceneY) {
		touch(MotionEvent.ACTION_DOWN, pSceneX, pSceneY);
		touch(MotionEvent.ACTION_UP, pSceneX, pSceneY);
	}

	void tap(Entity pEntity) {
		tap(pEntity.getX(), pEntity.getY());
	}

	/** Runs what is posted to the main looper. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper and polls until the condition holds, failing after the time given. */
	void waitFor(String pWhat, long pMillis, BooleanSupplier pCondition) {
		long end = System.currentTimeMillis() + pMillis;
		while (true) {
			idle();
			if (pCondition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + pWhat);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	void waitFor(String pWhat, BooleanSupplier pCondition) {
		waitFor(pWhat, 10000, pCondition);
	}

	static boolean shown(Entity pEntity) {
		return pEntity != null && pEntity.hasParent();
	}

	/** Checks the computer players given (0 Scarlett to 3 John) and the money box, then taps Start. */
	void startTable(int pMoneyBox, int... pPlayers) {
		waitFor("the setup window", () -> shown(get("mButtonStart")));
		tap(this.<ButtonSprite[]>get("mCheckBoxMS")[pMoneyBox]);
		for (int p : pPlayers) {
			tap(this.<ButtonSprite[]>get("mCheckBoxAI")[p]);
		}
		waitFor("the boxes checked", () -> this.<boolean[]>get("mCheckedAI")[pPlayers[pPlayers.length - 1]]);
		tap(this.<ButtonSprite>get("mButtonStart"));
		waitFor("the table", () -> shown(get("mButtonContinue")) && deck("mTextUser") != null);
	}

	/** Types an amount on the bet panel with the chips, largest first, and taps OK. */
	void bet(int pAmount) {
		int[] values = { 5, 10, 20, 50, 100, 1000, 5000, 10000, 50000 };
		ButtonSprite[] chips = deck("mUserChips");
		for (int i = values.length - 1; i >= 0; i--) {
			while (chips[i] != null && pAmount >= values[i]) {
				tap(chips[i]);
				pAmount -= values[i];
			}
		}
		tap(this.<ButtonSprite>deck("mButtonOk"));
	}

	/** Acts once for the user where the game waits for it: posts a blind, checks or calls. */
	boolean actForUser() {
		if (shown(deck("mButtonOk"))) {
			ButtonSprite ok = deck("mButtonOk");
			bet(player(this.<Integer>deck("mUserIndex")).getRolePosition() == RolePosition.SMALL_BLIND ? 20 : 100);
			waitFor("the blind posted", () -> !shown(ok));
		} else if (shown(deck("mButtonCheck"))) {
			ButtonSprite b = deck("mButtonCheck");
			tap(b);
			waitFor("the check", () -> !shown(b));
		} else if (shown(deck("mButtonCall"))) {
			ButtonSprite b = deck("mButtonCall");
			tap(b);
			waitFor("the call", () -> !shown(b));
		} else {
			return false;
		}
		return true;
	}

	/** Plays for the user until the condition holds. */
	void playUntil(String pWhat, long pMillis, BooleanSupplier pCondition) {
		waitFor(pWhat, pMillis, () -> pCondition.getAsBoolean() || actForUser() && pCondition.getAsBoolean());
	}

	/** Like playUntil; where a fold ended the hand before the condition held, plays the next one. */
	void playHandsUntil(String pWhat, long pMillis, BooleanSupplier pCondition) {
		playUntil(pWhat, pMillis, () -> {
			if (deck("mGameStatus") == GameStatus.SHOWDOWN) {
				tap(this.<ButtonSprite>get("mButtonContinue"));
			}
			return pCondition.getAsBoolean();
		});
	}

	void close() {
		if (!mClosed) {
			mClosed = true;
			controller.pause().stop().destroy();
			idle();
		}
	}
}
