/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.engine;

import android.util.Log;
import android.view.MotionEvent;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Owns the update thread. While started it ticks about every 16 ms with the real seconds elapsed:
 * it runs the queued runnables (touches among them), the update handlers, then the scene and
 * every entity below it.
 */
public class Engine {
	private static final long TICK_MILLISEC = 16;

	private final EngineOptions mEngineOptions;
	private final ZoomCamera mCamera;
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Object mRunningLock = new Object();
	private final Thread mUpdateThread;
	private volatile boolean mRunning;
	private volatile boolean mDestroyed;
	private volatile Scene mScene;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
		mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				runUpdateThread();
			}
		}, "UpdateThread");
		mUpdateThread.setDaemon(true);
		// The constructor starts the thread here, whereas AndEngine starts it only through
		// startUpdateThread.
		mUpdateThread.start();
	}

	public ZoomCamera getCamera() {
		return mCamera;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		synchronized (mRunningLock) {
			mRunning = true;
			mRunningLock.notifyAll();
		}
	}

	public void stop() {
		mRunning = false;
	}

	/** Ends the update thread. */
	public void onDestroy() {
		mDestroyed = true;
		mUpdateThread.interrupt();
		try {
			mUpdateThread.join(1000);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void setSurfaceSize(final int pWidth, final int pHeight) {
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
	}

	/**
	 * Turns a MotionEvent of the view (pixels, y down) into touch events in scene units (y up)
	 * through the camera, handled on the update thread.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		if (!mEngineOptions.getTouchOptions().needsMultiTouch() && pMotionEvent.getPointerId(pMotionEvent.getActionIndex()) != 0) {
			return true;
		}
		final MotionEvent lMotionEvent = MotionEvent.obtain(pMotionEvent);
		final int lActionMasked = lMotionEvent.getActionMasked();
		switch (lActionMasked) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				queueTouchEvent(TouchEvent.ACTION_DOWN, lMotionEvent, lMotionEvent.getActionIndex());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				queueTouchEvent(TouchEvent.ACTION_UP, lMotionEvent, lMotionEvent.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < lMotionEvent.getPointerCount(); i++) {
					queueTouchEvent(TouchEvent.ACTION_MOVE, lMotionEvent, i);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void queueTouchEvent(final int pAction, final MotionEvent pMotionEvent, final int pPointerIndex) {
		final float lViewWidth = mSurfaceWidth > 0 ? mSurfaceWidth : mCamera.getWidth();
		final float lViewHeight = mSurfaceHeight > 0 ? mSurfaceHeight : mCamera.getHeight();
		final float lCameraX = pMotionEvent.getX(pPointerIndex) * mCamera.getWidth() / lViewWidth;
		final float lCameraY = (lViewHeight - pMotionEvent.getY(pPointerIndex)) * mCamera.getHeight() / lViewHeight;
		final float lSceneX = mCamera.getCenterX() + (lCameraX - mCamera.getWidth() * 0.5f) / mCamera.getZoomFactor();
		final float lSceneY = mCamera.getCenterY() + (lCameraY - mCamera.getHeight() * 0.5f) / mCamera.getZoomFactor();
		final TouchEvent lTouchEvent = new TouchEvent(pAction, lSceneX, lSceneY, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent);
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (mScene != null) {
					mScene.onSceneTouchEvent(lTouchEvent);
				}
			}
		});
	}

	private void runUpdateThread() {
		long lLastTick = System.nanoTime();
		while (!mDestroyed) {
			try {
				synchronized (mRunningLock) {
					while (!mRunning && !mDestroyed) {
						mRunningLock.wait();
						lLastTick = System.nanoTime();
					}
				}
				// Without a renderer, this fixed sleep paces the ticks, whereas AndEngine makes
				// each update wait for the frame to be drawn.
				Thread.sleep(TICK_MILLISEC);
				final long lNow = System.nanoTime();
				final float lSecondsElapsed = (lNow - lLastTick) / 1000000000f;
				lLastTick = lNow;
				if (mRunning) {
					onTickUpdate(lSecondsElapsed);
				}
			} catch (final InterruptedException e) {
				// onDestroy ends the loop
			} catch (final RuntimeException e) {
				Log.e("AndEngine", "Exception on the update thread", e);
			}
		}
	}

	private void onTickUpdate(final float pSecondsElapsed) {
		Runnable lRunnable;
		while ((lRunnable = mUpdateThreadRunnables.poll()) != null) {
			lRunnable.run();
		}
		for (final IUpdateHandler lUpdateHandler : mUpdateHandlers) {
			lUpdateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene lScene = mScene;
		if (lScene != null) {
			lScene.onUpdate(pSecondsElapsed);
		}
	}
}
