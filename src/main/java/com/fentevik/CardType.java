package com.fentevik;

/**
 * Picks which touch behaviour a Card applies in onAreaTouched.
 */
public enum CardType {
	NONE,
	BURN_CARD,
	USER_CARD_BACK,
	COMMUNITY_CARD;
}
