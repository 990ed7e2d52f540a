/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

/**
 * A second pointer going down starts a pinch; each move reports the ratio of the two fingers'
 * distance now to their distance at the start; a pointer going up finishes it with the last ratio.
 * Distances are measured in view pixels.
 */
public class PinchZoomDetector {
	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private boolean mPinching;
	private float mStartDistance;
	private float mZoomFactor = 1.0f;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
		mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	private static float getDistance(final MotionEvent pMotionEvent) {
		final float lDX = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		final float lDY = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(lDX * lDX + lDY * lDY);
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent lMotionEvent = pSceneTouchEvent.getMotionEvent();
		final int lAction = lMotionEvent.getActionMasked();
		if (lAction == MotionEvent.ACTION_POINTER_DOWN && lMotionEvent.getPointerCount() == 2 && !mPinching) {
			mStartDistance = getDistance(lMotionEvent);
			if (mStartDistance > 0) {
				mPinching = true;
				mZoomFactor = 1.0f;
				mPinchZoomDetectorListener.onPinchZoomStarted(this, pSceneTouchEvent);
			}
		} else if (mPinching && lAction == MotionEvent.ACTION_MOVE && lMotionEvent.getPointerCount() >= 2) {
			mZoomFactor = getDistance(lMotionEvent) / mStartDistance;
			mPinchZoomDetectorListener.onPinchZoom(this, pSceneTouchEvent, mZoomFactor);
		} else if (mPinching && (lAction == MotionEvent.ACTION_POINTER_UP || lAction == MotionEvent.ACTION_UP)) {
			mPinching = false;
			mPinchZoomDetectorListener.onPinchZoomFinished(this, pSceneTouchEvent, mZoomFactor);
		}
		return mPinching;
	}

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}
}
