/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Makes regions from whole textures: the whole image, or equal tiles side by side. */
public class TextureRegionFactory {
	public static ITextureRegion extractFromTexture(final ITexture pTexture) {
		return extractTiledFromTexture(pTexture, 1, 1);
	}

	public static ITiledTextureRegion extractTiledFromTexture(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		final float lTileWidth = (float) pTexture.getWidth() / pTileColumns;
		final float lTileHeight = (float) pTexture.getHeight() / pTileRows;
		final int lTileCount = pTileColumns * pTileRows;
		return new ITiledTextureRegion() {
			@Override
			public float getWidth() {
				return lTileWidth;
			}

			@Override
			public float getHeight() {
				return lTileHeight;
			}

			@Override
			public int getTileCount() {
				return lTileCount;
			}
		};
	}
}
