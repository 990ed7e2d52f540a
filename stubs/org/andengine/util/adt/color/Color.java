/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.util.adt.color;

/** A colour with components from 0 to 1; hashCode() packs it as ARGB. */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color WHITE = new Color(1, 1, 1);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = 1;
	}

	@Override
	public int hashCode() {
		return (Math.round(mAlpha * 255) << 24) | (Math.round(mRed * 255) << 16) | (Math.round(mGreen * 255) << 8) | Math.round(mBlue * 255);
	}

	@Override
	public boolean equals(final Object pOther) {
		return pOther instanceof Color && ((Color) pOther).hashCode() == hashCode();
	}
}
