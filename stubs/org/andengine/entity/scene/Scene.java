/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.entity.scene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root entity. A touch goes to the registered touch areas that contain it, in registration
 * order or front to back (last registered first); the first whose onAreaTouched returns true
 * consumes it. With binding on action down, the area that consumed a down keeps that pointer's
 * moves and up. What no area consumes goes to the scene touch listener.
 */
public class Scene extends Entity {
	private final List<Entity> mTouchAreas = new CopyOnWriteArrayList<Entity>();
	private final Map<Integer, Entity> mBoundTouchAreas = new HashMap<Integer, Entity>();
	private boolean mFrontToBack;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private SpriteBackground mBackground;

	public void setBackground(final SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mFrontToBack = true;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final Entity pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	private static boolean onAreaTouchEvent(final Entity pTouchArea, final TouchEvent pSceneTouchEvent) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pTouchArea.getX() + pTouchArea.getWidth() * 0.5f,
				pSceneTouchEvent.getY() - pTouchArea.getY() + pTouchArea.getHeight() * 0.5f);
	}

	/** Runs on the update thread. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int lPointerID = pSceneTouchEvent.getPointerID();
		final Entity lBound = mBoundTouchAreas.get(lPointerID);
		if (pSceneTouchEvent.isActionUp()) {
			mBoundTouchAreas.remove(lPointerID);
		}
		if (lBound != null && !pSceneTouchEvent.isActionDown() && mTouchAreas.contains(lBound)
				&& onAreaTouchEvent(lBound, pSceneTouchEvent)) {
			return true;
		}

		final Object[] lTouchAreas = mTouchAreas.toArray();
		for (int i = 0; i < lTouchAreas.length; i++) {
			final Entity lTouchArea = (Entity) lTouchAreas[mFrontToBack ? lTouchAreas.length - 1 - i : i];
			if (lTouchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& onAreaTouchEvent(lTouchArea, pSceneTouchEvent)) {
				if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					mBoundTouchAreas.put(lPointerID, lTouchArea);
				}
				return true;
			}
		}

		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
