/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture;

/** An image's size; load() keeps nothing more, as nothing is drawn. */
public interface ITexture {
	int getWidth();

	int getHeight();

	void load();
}
