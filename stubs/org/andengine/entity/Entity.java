/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.input.touch.TouchEvent;

/**
 * The shared base of everything in a scene: centre position, size, rotation (degrees, clockwise),
 * alpha, visibility, colour, parent and children. Children are kept in a copy-on-write list, so
 * the update thread walks a copy while workers attach and detach.
 */
public class Entity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float mRotation;
	private float mAlpha = 1.0f;
	private boolean mVisible = true;
	private float mRed = 1.0f;
	private float mGreen = 1.0f;
	private float mBlue = 1.0f;
	private boolean mDisposed;
	private Entity mParent;
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();

	public Entity() {
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public void attachChild(final Entity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.mParent = null;
			return true;
		}
		return false;
	}

	public void dispose() {
		mDisposed = true;
	}

	/** Whether a point in scene units lies inside this entity, its rotation taken into account. */
	public boolean contains(final float pX, final float pY) {
		final double lRadians = Math.toRadians(mRotation);
		final float lDX = pX - mX;
		final float lDY = pY - mY;
		final double lLocalX = lDX * Math.cos(lRadians) - lDY * Math.sin(lRadians);
		final double lLocalY = lDX * Math.sin(lRadians) + lDY * Math.cos(lRadians);
		return Math.abs(lLocalX) <= mWidth * 0.5f && Math.abs(lLocalY) <= mHeight * 0.5f;
	}

	/** Called by the scene for a registered touch area that contains the touch; true consumes it. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Called by the engine on every tick of its update thread. */
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Called on every tick of the update thread; updates the children in turn. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final Entity lChild : mChildren) {
			lChild.onManagedUpdate(pSecondsElapsed);
		}
	}
}
