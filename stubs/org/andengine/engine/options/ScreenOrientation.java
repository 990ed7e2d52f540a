/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_SENSOR
}
