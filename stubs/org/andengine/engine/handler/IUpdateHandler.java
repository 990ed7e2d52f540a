/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.engine.handler;

/** Called by the engine on every tick of its update thread. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
