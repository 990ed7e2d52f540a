/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.texture;

/** Handed to textures and fonts; with no renderer nothing is uploaded. */
public class TextureManager {
}
