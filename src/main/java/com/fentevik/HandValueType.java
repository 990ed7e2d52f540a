package com.fentevik;

/**
 * Poker hand types in rank order. The value is the top base-13 digit of a hand's value in Dealer,
 * and the description is the text the showdown shows.
 */
public enum HandValueType {
	HIGH_CARD(0, "High card"),
	ONE_PAIR(1, "One pair"),
	TWO_PAIRS(2, "Two pairs"),
	THREE_OF_A_KIND(3, "Three of a kind"),
	STRAIGHT(4, "Straight"),
	FLUSH(5, "Flush"),
	FULL_HOUSE(6, "Full house"),
	FOUR_OF_A_KIND(7, "Four of a kind"),
	STRAIGHT_FLUSH(8, "Straight flush"),
	ROYAL_FLUSH(9, "Royal flush");

	private final int mValue;
	private final String mDescription;

	HandValueType(int pValue, String pDescription) {
		mValue = pValue;
		mDescription = pDescription;
	}

	public int getValue() {
		return mValue;
	}

	public String getDescription() {
		return mDescription;
	}
}
