/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.font;

/** Handed to fonts; with no renderer nothing is uploaded. */
public class FontManager {
}
