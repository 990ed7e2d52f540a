/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture.region;

/** A part of a texture: the size a sprite made from it has. */
public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
