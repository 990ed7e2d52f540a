/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Makes fonts that keep their typeface, size and colour (ARGB). */
public class FontFactory {
	public static IFont create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth,
			final int pTextureHeight, final TextureOptions pTextureOptions, final Typeface pTypeface, final float pSize,
			final int pColor) {
		return new IFont() {
			@Override
			public float getSize() {
				return pSize;
			}

			@Override
			public int getColor() {
				return pColor;
			}

			@Override
			public void load() {
			}
		};
	}
}
