/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.opengl.vbo;

/** Handed to every shape; with no renderer there are no buffers to manage. */
public class VertexBufferObjectManager {
}
