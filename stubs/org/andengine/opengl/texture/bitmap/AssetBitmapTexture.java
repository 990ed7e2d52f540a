/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** An image from the assets: its width and height are read from the file at the path given. */
public class AssetBitmapTexture implements ITexture {
	private final int mWidth;
	private final int mHeight;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath,
			final TextureOptions pTextureOptions) throws IOException {
		final BitmapFactory.Options lOptions = new BitmapFactory.Options();
		lOptions.inJustDecodeBounds = true;
		try (InputStream lInputStream = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(lInputStream, null, lOptions);
		}
		if (lOptions.outWidth <= 0 || lOptions.outHeight <= 0) {
			throw new IOException("Not an image: " + pAssetPath);
		}
		mWidth = lOptions.outWidth;
		mHeight = lOptions.outHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void load() {
	}
}
