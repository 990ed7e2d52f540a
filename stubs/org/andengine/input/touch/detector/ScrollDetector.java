/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

/**
 * While enabled, turns one pointer's drag into scroll started, scroll and scroll finished, each
 * with the distance moved in view pixels (y down) since the last event.
 */
public class ScrollDetector {
	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private int mPointerID = -1;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		final MotionEvent lMotionEvent = pSceneTouchEvent.getMotionEvent();
		final int lPointerIndex = lMotionEvent.findPointerIndex(pSceneTouchEvent.getPointerID());
		if (lPointerIndex < 0) {
			return false;
		}
		final float lX = lMotionEvent.getX(lPointerIndex);
		final float lY = lMotionEvent.getY(lPointerIndex);

		if (pSceneTouchEvent.isActionDown()) {
			if (mPointerID == -1) {
				mPointerID = pSceneTouchEvent.getPointerID();
				mTriggered = false;
				mLastX = lX;
				mLastY = lY;
			}
			return true;
		}
		if (pSceneTouchEvent.getPointerID() != mPointerID) {
			return false;
		}
		final float lDistanceX = lX - mLastX;
		final float lDistanceY = lY - mLastY;
		mLastX = lX;
		mLastY = lY;
		if (pSceneTouchEvent.isActionMove()) {
			if (mTriggered) {
				mScrollDetectorListener.onScroll(this, mPointerID, lDistanceX, lDistanceY);
			} else {
				// In this stub a scroll starts on the first move, however short; AndEngine's
				// ScrollDetector waits until the pointer has moved past a minimum trigger
				// distance.
				mTriggered = true;
				mScrollDetectorListener.onScrollStarted(this, mPointerID, lDistanceX, lDistanceY);
			}
		} else if (pSceneTouchEvent.isActionUp()) {
			if (mTriggered) {
				mScrollDetectorListener.onScrollFinished(this, mPointerID, lDistanceX, lDistanceY);
			}
			mPointerID = -1;
		}
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
