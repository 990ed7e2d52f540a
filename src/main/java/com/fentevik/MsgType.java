/*
 * Message kinds for ICallback; Card sends only the burn-card face values.
 */
package com.fentevik;

public enum MsgType {
	NONE,
	SMALL_BLIND,
	BIG_BLIND,
	FOLD,
	CALL,
	RAISE,
	CHECK,
	ALL_IN,
	END_BETTING,
	USER,
	OUT,	
	DEALER_FACEUP_CARD,
	DEALER_BURN_CARD,
	SHOW_BURN_CARD_FACE,
	HIDE_BURN_CARD_FACE;
}
