/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture.region;

/** A texture cut into equal tiles; width and height are one tile's. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
