/*
 * Named game stages from SMALL_BLIND to SHOWDOWN, in declaration order.
 */
package com.fentevik;

public enum GameStatus {
	SMALL_BLIND,
	BIG_BLIND,
	HOLE_CARDS,
	FLOP,
	TURN,
	RIVER,
	SHOWDOWN;
}
