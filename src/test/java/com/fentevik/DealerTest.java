/*
 * Tests Dealer without a screen. dealer() builds a dealer over 52 card textures of widths 1 to 52,
 * so a dealt card's width minus one gives its deck index. card() makes a loose card by setting its
 * rank and suit fields directly. rate() gives two cards to the user and five to the board, then
 * evaluates, so a test can read the type and the numeric value.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deck, hand rating and blind seats of Dealer. */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {
	private static final VertexBufferObjectManager VBOM = new VertexBufferObjectManager();

	static ITexture texture(final int pWidth, final int pHeight) {
		return new ITexture() {
			@Override
			public int getWidth() {
				return pWidth;
			}

			@Override
			public int getHeight() {
				return pHeight;
			}

			@Override
			public void load() {
			}
		};
	}

	/** A dealer whose card i has the width i + 1, so that a card tells its index. */
	static Dealer dealer() {
		// The tiled region passed to the constructor is not the card faces; those are set
		// afterwards by setCardsTextureRegion.
		Dealer dealer = new Dealer(0, 0, TextureRegionFactory.extractTiledFromTexture(texture(800, 100), 8, 1), VBOM);
		ITextureRegion[] cards = new ITextureRegion[52];
		for (int i = 0; i < 52; i++) {
			cards[i] = TextureRegionFactory.extractFromTexture(texture(i + 1, 10));
		}
		dealer.setCardsTextureRegion(cards);
		return dealer;
	}

	/** A card such as "Ah", "Tc", "2s": rank then suit (c, h, s, d). */
	static Card card(String pName) {
		Card card = new Card(0, 0, TextureRegionFactory.extractFromTexture(texture(1, 1)), VBOM);
		// Rank is the index in "23456789TJQKA", so 2 is 0 and A is 12; suit is the index in
		// "chsd", so "h" gives 1.
		card.mCardRank = "23456789TJQKA".indexOf(pName.charAt(0));
		card.mCardSuit = "chsd".indexOf(pName.charAt(1));
		return card;
	}

	/** Rates the user's two hole cards with the board given. */
	static Dealer rate(String pHole, String pBoard) {
		Dealer dealer = dealer();
		for (String c : pHole.split(" ")) {
			dealer.addCardPlayer(card(c), "User");
		}
		for (String c : pBoard.split(" ")) {
			dealer.addCardDealer(card(c));
		}
		dealer.evaluateCards("User");
		return dealer;
	}

	@Test
	public void shuffledDeckDealsEachCardOnceThenNone() {
		Dealer dealer = dealer();
		dealer.shuffleCards();
		Set<Integer> seen = new HashSet<>();
		for (int n = 0; n < 52; n++) {
			Card card = dealer.getCard();
			// Deck index i must give suit i / 13, and rank 12 (ace) when i % 13 is 0, else i % 13
			// - 1; for example width 15 is index 14, which gives suit 1 and rank 0, a two.
			int index = (int) card.getWidth() - 1;
			assertTrue(seen.add(index));
			assertEquals(index / 13, card.mCardSuit);
			assertEquals(index % 13 == 0 ? 12 : index % 13 - 1, card.mCardRank);
		}
		// After 52 deals getCard returns null until shuffleCards refills the deck.
		assertNull(dealer.getCard());
		dealer.shuffleCards();
		assertTrue(dealer.getCard() != null);
	}

	@Test
	public void noCardWithoutTextures() {
		// No setCardsTextureRegion call here, so shuffling leaves nothing to deal.
		Dealer dealer = new Dealer(0, 0, TextureRegionFactory.extractTiledFromTexture(texture(800, 100), 8, 1), VBOM);
		dealer.shuffleCards();
		assertNull(dealer.getCard());
	}

	@Test
	public void eachHandTypeOutvaluesTheOneBelow() {
		// Hands are listed from the lowest type to the highest, and same-type hands in rising
		// strength. The ace-low straight comes before the six-high one, and kings full before
		// nines full would break the order.
		String[][] hands = {
				{ "2c 5h", "7s 9d Jc Kh 3s", "HIGH_CARD" },
				{ "2c 2h", "7s 9d Jc Kh 3s", "ONE_PAIR" },
				{ "2c 2h", "7s 7d Jc Kh 3s", "TWO_PAIRS" },
				{ "2c 2h", "2s 9d Jc Kh 3s", "THREE_OF_A_KIND" },
				{ "2c 5h", "3s Kd 4c Ah 9s", "STRAIGHT" },
				{ "6c 5h", "3s Kd 4c 2h 9s", "STRAIGHT" },
				{ "2h 9h", "Jh 3s Kh 4h 5c", "FLUSH" },
				{ "2c 2h", "2s 9d 9c Kh 3s", "FULL_HOUSE" },
				{ "9c 9h", "9s Kd Kc Kh 3s", "FULL_HOUSE" },
				{ "2c 2h", "2s 9d 2d Kh 3s", "FOUR_OF_A_KIND" },
				{ "Ah Kh", "5h 4h 3h 2h 9c", "STRAIGHT_FLUSH" },
				{ "7h 4h", "Kd 5h 3h 6h 9s", "STRAIGHT_FLUSH" },
				{ "9h 8h", "7h 6h 5h Tc 8c", "STRAIGHT_FLUSH" },
				{ "Kh Qh", "Jh Th 9h As 2c", "STRAIGHT_FLUSH" },
				{ "Ah Kh", "2c Jh 9s Th Qh", "ROYAL_FLUSH" } };
		// Starting at -1 lets a first value of 0 pass the strictly-greater check.
		int previous = -1;
		for (String[] hand : hands) {
			Dealer dealer = rate(hand[0], hand[1]);
			assertEquals(hand[0] + " " + hand[1], HandValueType.valueOf(hand[2]), dealer.getType());
			assertTrue(hand[0] + " " + hand[1], dealer.getValue() > previous);
			previous = dealer.getValue();
		}
	}

	@Test
	public void kickersCountByValue() {
		// Both hands pair the board's kings; the ace kicker beats queen and jack.
		assertTrue(rate("Ac 3d", "Kc Kd 9s 4h 2c").getValue() > rate("Qs Jd", "Kc Kd 9s 4h 2c").getValue());
		// Only the best five cards count: the board's K K A Q J outrank both hole pairs, so their
		// values are equal.
		assertEquals(rate("5c 4d", "Kc Kd As Qh Jc").getValue(), rate("6s 2d", "Kc Kd As Qh Jc").getValue());
		// Here the board gives A K Q J 9 high card, and neither hole pair plays.
		assertEquals(rate("2c 3d", "As Kd 9h Qh Jc").getValue(), rate("4s 5d", "As Kd 9h Qh Jc").getValue());
	}

	@Test
	public void boardAloneAndShortHandsLeaveTheirRating() {
		// Aces in the hole with the board's pair of kings rate as two pairs.
		Dealer dealer = rate("Ac Ad", "Kc 7d 9s 4h Kh");
		assertEquals(HandValueType.TWO_PAIRS, dealer.getType());
		int value = dealer.getValue();
		// A player holding a single card is evaluated. The dealer's type and value stay those of
		// the user's last rating.
		dealer.addCardPlayer(card("2s"), "Scarlett");
		dealer.evaluateCards("Scarlett");
		assertSame(HandValueType.TWO_PAIRS, dealer.getType());
		assertEquals(value, dealer.getValue());
		// getTypeDealerCards rates the board alone: its pair of kings.
		assertEquals(HandValueType.ONE_PAIR, dealer.getTypeDealerCards());
	}

	@Test
	public void blindsMoveOnAndWrap() {
		Dealer dealer = dealer();
		// With three players the blinds start on seats 0 and 1, and each call moves both on by
		// one. The big blind wraps from 2 to 0, then the small blind follows.
		dealer.setTotalPlayersCount(3);
		int[][] seats = { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 0, 1 } };
		for (int[] seat : seats) {
			assertEquals(seat[0], dealer.getSmallBlindPlayerIndex());
			assertEquals(seat[1], dealer.getBigBlindPlayerIndex());
			dealer.setNextSmallBlindPlayerIndex();
		}
	}
}
