/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.font;

/** A font of one size and colour. */
public interface IFont {
	float getSize();

	int getColor();

	void load();
}
