/*
 * Checks how a Card answers a released tap, passed straight to onAreaTouched, by its CardType and
 * alpha. A user card back lets the tap through and flips its alpha between 0 and 1. A burn card
 * consumes the tap and, once a callback is registered, reports showing or hiding its face.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a card answers a tap by its type and alpha. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
	/**
	 * Last type the burn card's callback reported; it is set back to null so that a missing report
	 * can be seen.
	 */
	private MsgType mReported;

	private boolean tapUp(Card pCard) {
		return pCard.onAreaTouched(new TouchEvent(TouchEvent.ACTION_UP, 0, 0, 0, null), 0, 0);
	}

	@Test
	public void userCardBackTogglesOnlyFromZeroOrOne() {
		Card back = DealerTest.card("Ah");
		back.setCardType(CardType.USER_CARD_BACK);
		back.setAlpha(0f);
		// False means the tap is not consumed, and alpha 0 becomes 1.
		assertFalse(tapUp(back));
		assertEquals(1f, back.getAlpha(), 0);
		tapUp(back);
		assertEquals(0f, back.getAlpha(), 0);
		// At an alpha other than 0 or 1, such as 0.5, the back is left as it is.
		back.setAlpha(0.5f);
		tapUp(back);
		assertEquals(0.5f, back.getAlpha(), 0);
	}

	@Test
	public void burnCardConsumesTheTapAndReportsByAlpha() {
		Card burn = DealerTest.card("2c");
		burn.setCardType(CardType.BURN_CARD);
		// Without a callback the tap is still consumed.
		assertTrue(tapUp(burn));
		burn.registerMsgCallback((type, name, amount, raised) -> mReported = type);
		assertTrue(tapUp(burn));
		assertEquals(MsgType.SHOW_BURN_CARD_FACE, mReported);
		burn.setAlpha(0f);
		tapUp(burn);
		assertEquals(MsgType.HIDE_BURN_CARD_FACE, mReported);
		mReported = null;
		// At alpha 0.5 the burn card reports nothing.
		burn.setAlpha(0.5f);
		tapUp(burn);
		assertNull(mReported);
	}
}
