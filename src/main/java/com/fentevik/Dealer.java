/*
 * Runs the dealer side of a Texas hold'em table and is also an animated, tiled sprite.
 * shuffleCards orders 52 card indices, getCard deals from the end of that list, and addCardPlayer
 * and addCardDealer keep each seat's two hole cards and up to five board cards until
 * deleteAllPlayersCards clears them. evaluateCards merges one seat's cards with the board and
 * fills type and value through a fixed chain: distributions, straight, flush, duplicates, then the
 * hand checks from strongest to weakest. A touch, or setAnimateEnable, starts a frame cycle over
 * the first tile row that onManagedUpdate steps through, and an animation started by
 * setAnimateEnable reports its end to the registered callback.
 */
package com.fentevik;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Dealer extends TiledSprite {

	private HandValueType type;
	/**
	 * Seven slots hold two hole cards plus five board cards.
	 */
	private static final int MAX_NO_OF_CARDS = 7;
	private static final int MAX_NO_OF_PAIRS = 2;
	private ITextureRegion[] mCardsTextureRegion;
	private final int MAX_CARD_COUNT = 52;
	private final int TOTAL_COUNT_EACH_SHAPE = 13;

	private final int MAX_PLAYERS_CARD = 2;
	private final int MAX_DEALERS_CARD = 5;

	/**
	 * Packed hand strength from the last evaluateCards that got past its hole-card check, built
	 * from rankings and RANKING_FACTORS; a higher number is a stronger hand.
	 */
	private int value = 0;
	/**
	 * Working array for evaluation, sorted by rank from high to low over its first
	 * mTotalCardsInEvaluation entries.
	 */
	private Card[] cards = new Card[MAX_NO_OF_CARDS];
	private int[] rankDist = new int[TOTAL_COUNT_EACH_SHAPE];
	private int[] suitDist = new int[Card.NO_OF_SUITS];
	private int noOfPairs = 0;
	/**
	 * Pair ranks, highest first; only noOfPairs entries are meaningful.
	 */
	private int[] pairs = new int[MAX_NO_OF_PAIRS];
	private int flushSuit = -1;
	private int flushRank = -1;
	private int straightRank = -1;
	private boolean wheelingAce = false;
	private int tripleRank = -1;
	private int quadRank = -1;
	private static final int NO_OF_RANKINGS = 6;
	/**
	 * Slot 0 holds the hand type's value, and slots 1..5 hold ranks that break ties in order of
	 * importance; unused slots stay 0.
	 */
	private int[] rankings = new int[NO_OF_RANKINGS];
	/**
	 * Powers of 13 (13^5 down to 13^0), so a rank below 13 in a later slot never outweighs a
	 * difference in an earlier slot.
	 */
	private static final int[] RANKING_FACTORS = { 371293, 28561, 2197, 169,
			13, 1 };

	public final String Player_Scarlett = "Scarlett";
	public final String Player_James = "James";
	public final String Player_Susan = "Susan";
	public final String Player_John = "John";
	public final String Player_User = "User";
	public final String Player_Dealer = "Dealer";

	/**
	 * Number of undealt entries left in mIndexList; getCard reads the entry at this count minus
	 * one.
	 */
	private int mCurrentCardCount = MAX_CARD_COUNT;
	private int mSmallBlindPlayerIndex = 0;
	private int mTotalPlayers = 0;
	private Card[] mCardsScarlett = new Card[MAX_PLAYERS_CARD];// null
	private Card[] mCardsJames = new Card[MAX_PLAYERS_CARD];// null
	private Card[] mCardsSusan = new Card[MAX_PLAYERS_CARD];// null
	private Card[] mCardsJohn = new Card[MAX_PLAYERS_CARD];// null
	private Card[] mCardsUser = new Card[MAX_PLAYERS_CARD];// null
	private Card[] mCardsDealer = new Card[MAX_DEALERS_CARD];
	private int mTotalCardsInEvaluation = 0;

	private final int TOTAL_ROWS = 1;
	/**
	 * Tiles per row in the sprite sheet; row boundaries are found from this and not from the
	 * texture itself.
	 */
	private final int TOTAL_COLUMNS = 8;
	private boolean mAnimateEnable = false;
	private int mAnimateRepeatCount = 0;
	private int mAnimateRepeatRequiredCount = 0;
	private float mCurrentDuration = 0.0f;
	private int mTileIndexBegin = 0;
	private int mTileIndexEnd = 0;
	private int mTileIndex = 0;
	private MsgType mActType = MsgType.NONE;
	private boolean mAnimateByAct = false;
	/**
	 * Deck order as card indices 0..51; it starts in ascending order, so without shuffleCards the
	 * cards come out from index 51 downward.
	 */
	private List<Integer> mIndexList = null;
	private ICallback mNotifyCallback = null;

	public Dealer(float pX, float pY,
			ITiledTextureRegion pITiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pITiledTextureRegion, pVertexBufferObjectManager);

		mIndexList = new ArrayList<Integer>();
		for (int index = 0; index < MAX_CARD_COUNT; index++) {
			mIndexList.add(index);
		}
	}

	public void registerMsgCallback(ICallback pICallback) {
		mNotifyCallback = pICallback;
	}

	public void unregisterMsgCallback() {
		mNotifyCallback = null;
	}

	/**
	 * Returns the first tile index of the given 1-based row by counting each multiple of
	 * TOTAL_COLUMNS; row 1 gives 0 and row 2 gives 8. A row past the last one gives the start of
	 * the last row, and zero tiles gives 0.
	 */
	private int getStartTileIndexInRow(int pCurrentRow) {

		int lRow = 0;
		int lNotFoundTileIndex = 0;

		for (int index = 0; index < this.getTileCount(); index++) {

			if ((index % TOTAL_COLUMNS) == 0) {
				lNotFoundTileIndex = index;
				lRow++;
				if (lRow == pCurrentRow) {
					return lNotFoundTileIndex;
				}
			}
		}
		return lNotFoundTileIndex;
	}

	private int getEndTileIndexInRow(int pStartTileIndexInRow) {
		return pStartTileIndexInRow + TOTAL_COLUMNS - 1;
	}

	/**
	 * A repeat count of 0 only stops any running animation. Otherwise it restarts at the first
	 * tile of row 1 and marks the run as act-driven, so onManagedUpdate sends pActionType to the
	 * callback when it ends.
	 */
	public void setAnimateEnable(MsgType pActionType,
			int pRepeatAnimateRequiredCount) {

		int lRow = 1;// 1st row

		mAnimateEnable = false;
		if (pRepeatAnimateRequiredCount != 0) {
			mTileIndexBegin = getStartTileIndexInRow(lRow);
			mTileIndexEnd = getEndTileIndexInRow(mTileIndexBegin);
			mTileIndex = mTileIndexBegin;
			mActType = pActionType;
			mAnimateRepeatRequiredCount = pRepeatAnimateRequiredCount;
			mAnimateRepeatCount = 0;
			mAnimateByAct = true;
			mAnimateEnable = true;
		}
	}

	public void setCardsTextureRegion(ITextureRegion[] pITextureRegion) {
		mCardsTextureRegion = pITextureRegion;
	}

	public void setTotalPlayersCount(int pCount) {
		mTotalPlayers = pCount;
	}

	/**
	 * Moves the small blind one seat on and wraps to 0 at mTotalPlayers, so setTotalPlayersCount
	 * must be called first.
	 */
	public void setNextSmallBlindPlayerIndex() {
		mSmallBlindPlayerIndex++;

		if (mSmallBlindPlayerIndex == mTotalPlayers) {
			mSmallBlindPlayerIndex = 0;
		}
	}

	public int getSmallBlindPlayerIndex() {
		return mSmallBlindPlayerIndex;
	}

	/**
	 * The big blind is the next seat, wrapping: with 5 players, small blind 4 gives big blind 0
	 * and small blind 2 gives 3.
	 */
	public int getBigBlindPlayerIndex() {
		return (mSmallBlindPlayerIndex == (mTotalPlayers - 1)) ? 0
				: (mSmallBlindPlayerIndex + 1);
	}

	/**
	 * Shuffles in rounds: indices 0..25 and 26..51 are shuffled apart, interleaved and shuffled
	 * again, then split by position, shuffled, interleaved and shuffled a final time. It also
	 * restores the full count of 52, so every card can be dealt again.
	 */
	public void shuffleCards() {
		int lDivider = 2;
		List<Integer> lFirstHalf = null;
		List<Integer> lSecondHalf = null;

		if (mIndexList == null) {
			Log.e("FenteVik", "Dealer.shuffleCards(): Failed to validate variables.");
			return;
		}
		mCurrentCardCount = MAX_CARD_COUNT;

		lFirstHalf = new ArrayList<Integer>();
		lSecondHalf = new ArrayList<Integer>();

		for (int index = 0; index < (MAX_CARD_COUNT / lDivider); index++) {
			lFirstHalf.add(index);
		}
		for (int index = (MAX_CARD_COUNT / lDivider); index < MAX_CARD_COUNT; index++) {
			lSecondHalf.add(index);
		}

		Collections.shuffle(lFirstHalf);
		Collections.shuffle(lSecondHalf);

		mIndexList.clear();

		for (int index = 0; index < (MAX_CARD_COUNT / lDivider); index++) {
			mIndexList.add(lFirstHalf.get(index));
			mIndexList.add(lSecondHalf.get(index));
		}

		Collections.shuffle(mIndexList);

		lFirstHalf.clear();
		lSecondHalf.clear();

		for (int index = 0; index < (MAX_CARD_COUNT / lDivider); index++) {
			lFirstHalf.add(mIndexList.get(index));
		}
		for (int index = (MAX_CARD_COUNT / lDivider); index < MAX_CARD_COUNT; index++) {
			lSecondHalf.add(mIndexList.get(index));
		}

		Collections.shuffle(lFirstHalf);
		Collections.shuffle(lSecondHalf);

		mIndexList.clear();

		for (int index = 0; index < (MAX_CARD_COUNT / lDivider); index++) {
			mIndexList.add(lFirstHalf.get(index));
			mIndexList.add(lSecondHalf.get(index));
		}

		Collections.shuffle(mIndexList);
	}

	/**
	 * Deals the entry at position mCurrentCardCount - 1 and decrements the count. It returns null
	 * and logs when the textures are unset or all 52 cards are gone.
	 */
	public Card getCard() {

		Card lCard = null;
		int lCardIndex = 0;
		int lQuotient = 0;
		int lRemainder = 0;

		if ((mCardsTextureRegion == null) || (mIndexList == null)
				|| (mCurrentCardCount < 1)) {
			Log.e("FenteVik", "Dealer.getCard(): Failed to validate variables.");
			return lCard;
		}

		lCardIndex = mIndexList.get(mCurrentCardCount - 1);

		lCard = new Card(0.0f, 0.0f, mCardsTextureRegion[lCardIndex],
				this.getVertexBufferObjectManager());

		// The index splits into a suit block and a place within it: index 27 gives quotient 2
		// (SPADES) and remainder 1 (rank 0), and index 13 gives HEARTS and ACE.
		lQuotient = lCardIndex / TOTAL_COUNT_EACH_SHAPE;
		lRemainder = lCardIndex % TOTAL_COUNT_EACH_SHAPE;

		// rank goes from 0....12 with 12 being Ace
		// suit goes from 0...3
		if (lQuotient == 0) {
			lCard.mCardSuit = Card.CLUBS;
		} else if (lQuotient == 1) {
			lCard.mCardSuit = Card.HEARTS;
		} else if (lQuotient == 2) {
			lCard.mCardSuit = Card.SPADES;
		} else if (lQuotient == 3) {
			lCard.mCardSuit = Card.DIAMONDS;
		}
		if (lRemainder == 0) {
			lCard.mCardRank = Card.ACE;
		} else {
			// Remainders 1..12 become ranks 0..11, so the first card of each block is the only
			// Ace.
			lCard.mCardRank = lRemainder - 1;
		}

		mCurrentCardCount--;

		return lCard;
	}

	/**
	 * Stores the card in the player's first empty slot. Once both slots are filled, further cards
	 * for that player are not stored, and an unknown name stores nothing.
	 */
	public void addCardPlayer(Card pCard, String pPlayerName) {

		if (pPlayerName.equals(Player_Scarlett)) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if (mCardsScarlett[index] == null) {
					mCardsScarlett[index] = pCard;
					Log.d("FenteVik", "Scarlett: " + mCardsScarlett[index].mCardRank
							+ ", " + mCardsScarlett[index].mCardSuit);
					break;
				}
			}
		} else if (pPlayerName.equals(Player_James)) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if (mCardsJames[index] == null) {
					mCardsJames[index] = pCard;
					Log.d("FenteVik",
							"James: " + mCardsJames[index].mCardRank + ", "
									+ mCardsJames[index].mCardSuit);
					break;
				}
			}
		} else if (pPlayerName.equals(Player_Susan)) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if (mCardsSusan[index] == null) {
					mCardsSusan[index] = pCard;
					Log.d("FenteVik",
							"Susan: " + mCardsSusan[index].mCardRank + ", "
									+ mCardsSusan[index].mCardSuit);
					break;
				}
			}
		} else if (pPlayerName.equals(Player_John)) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if (mCardsJohn[index] == null) {
					mCardsJohn[index] = pCard;
					Log.d("FenteVik",
							"John: " + mCardsJohn[index].mCardRank + ", "
									+ mCardsJohn[index].mCardSuit);
					break;
				}
			}
		} else if (pPlayerName.equals(Player_User)) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if (mCardsUser[index] == null) {
					mCardsUser[index] = pCard;
					Log.d("FenteVik",
							"User: " + mCardsUser[index].mCardRank + ", "
									+ mCardsUser[index].mCardSuit);
					break;
				}
			}
		}
	}

	/**
	 * Board cards fill the first empty of five slots, so they keep the order in which they were
	 * dealt.
	 */
	public void addCardDealer(Card pCard) {
		for (int index = 0; index < MAX_DEALERS_CARD; index++) {
			if (mCardsDealer[index] == null) {
				mCardsDealer[index] = pCard;
				Log.d("FenteVik", "Dealer: " + mCardsDealer[index].mCardRank + ", "
						+ mCardsDealer[index].mCardSuit);
				break;
			}
		}
	}

	/**
	 * Must run between hands: the add methods fill only null slots, so old cards would otherwise
	 * block new ones.
	 */
	public void deleteAllPlayersCards() {
		for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
			mCardsScarlett[index] = null;
			mCardsJames[index] = null;
			mCardsSusan[index] = null;
			mCardsJohn[index] = null;
			mCardsUser[index] = null;
		}
		for (int index = 0; index < MAX_DEALERS_CARD; index++) {
			mCardsDealer[index] = null;
		}
	}

	/**
	 * Builds the seven-card set for one seat, or the board alone for Player_Dealer, and leaves the
	 * result in type and value.
	 */
	public void evaluateCards(String pPlayerName) {
		mTotalCardsInEvaluation = 0;

		// Clears leftovers from the previous seat, because the sort below uses only the first
		// mTotalCardsInEvaluation entries.
		for (int index = 0; index < cards.length; index++) {
			cards[index] = null;
		}

		if (pPlayerName.equals(Player_Dealer) == false) {
			for (int index = 0; index < MAX_PLAYERS_CARD; index++) {
				if ((pPlayerName.equals(Player_Scarlett))
						&& (mCardsScarlett[index] != null)) {
					cards[index] = mCardsScarlett[index];
					mTotalCardsInEvaluation++;
				} else if ((pPlayerName.equals(Player_James))
						&& (mCardsJames[index] != null)) {
					cards[index] = mCardsJames[index];
					mTotalCardsInEvaluation++;
				} else if ((pPlayerName.equals(Player_Susan))
						&& (mCardsSusan[index] != null)) {
					cards[index] = mCardsSusan[index];
					mTotalCardsInEvaluation++;
				} else if ((pPlayerName.equals(Player_John))
						&& (mCardsJohn[index] != null)) {
					cards[index] = mCardsJohn[index];
					mTotalCardsInEvaluation++;
				} else if ((pPlayerName.equals(Player_User))
						&& (mCardsUser[index] != null)) {
					cards[index] = mCardsUser[index];
					mTotalCardsInEvaluation++;
				}
			}
		}

		// A seat without both hole cards returns here, and type and value keep the result of the
		// previous evaluation.
		if ((mTotalCardsInEvaluation != MAX_PLAYERS_CARD)
				&& (pPlayerName.equals(Player_Dealer) == false)) {
			Log.d("FenteVik",
					"The user cards are not added yet for evaluating cards.");
			return;
		}

		// Put the higher-ranked hole card on the left.
		if (pPlayerName.equals(Player_Dealer) == false) {
			// The swap writes rank and suit into the shared Card objects, so the seat's own array
			// and any drawn sprite see the new values.
			if (true == (cards[0].mCardRank < cards[1].mCardRank)) {
				int lHighRank = cards[1].mCardRank;
				int lHighSuit = cards[1].mCardSuit;

				cards[1].mCardRank = cards[0].mCardRank;
				cards[1].mCardSuit = cards[0].mCardSuit;

				cards[0].mCardRank = lHighRank;
				cards[0].mCardSuit = lHighSuit;
			}
		}

		for (int index = 0; index < MAX_DEALERS_CARD; index++) {
			if (mCardsDealer[index] != null) {
				if (pPlayerName.equals(Player_Dealer) == true) {
					cards[index] = mCardsDealer[index];
				} else {
					// Board cards go after the two hole cards, in slots 2..6.
					cards[index + 2] = mCardsDealer[index];
				}
				mTotalCardsInEvaluation++;
			}
		}

		// The rules below read the cards from the highest rank down: kickers, the straight flush walk.
		Arrays.sort(cards, 0, mTotalCardsInEvaluation, (a, b) -> b.mCardRank - a.mCardRank);

		// All result state is reset on every call, because the same fields serve each seat in
		// turn.
		type = HandValueType.HIGH_CARD;
		value = 0;
		noOfPairs = 0;

		for (int index = 0; index < rankDist.length; index++) {
			rankDist[index] = 0;
		}
		for (int index = 0; index < suitDist.length; index++) {
			suitDist[index] = 0;
		}
		for (int index = 0; index < pairs.length; index++) {
			pairs[index] = 0;
		}

		flushSuit = -1;
		flushRank = -1;
		straightRank = -1;
		wheelingAce = false;
		tripleRank = -1;
		quadRank = -1;

		for (int index = 0; index < rankings.length; index++) {
			rankings[index] = 0;
		}

		if (mTotalCardsInEvaluation != 0) {

			// findStraight must come before findFlush, because findFlush reads wheelingAce to skip
			// the Ace in a wheel.
			calculateDistributions();
			findStraight();
			findFlush();
			findDuplicates();
			// Short-circuit evaluation runs the checks from strongest to weakest, and only the
			// first one that matches writes type and rankings.
			boolean valueFound = isStraightFlush() || isFourOfAKind()
					|| isFullHouse() || isFlush() || isStraight()
					|| isThreeOfAKind() || isTwoPairs() || isOnePair();

			// if no value was found it's a high card
			if (valueFound == false) {
				value = 0;
				for (int index = 0; index < rankings.length; index++) {
					rankings[index] = 0;
				}
				calculateHighCard();
			}
			for (int index = 0; index < rankings.length; index++) {
				// For example, two pairs of ranks 10 and 5 with kicker 12 add 10*28561 + 5*2197 +
				// 12*169 = 298623 to the type value times 371293.
				value += rankings[index] * RANKING_FACTORS[index];
			}
		}
	}

	public HandValueType getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Re-evaluates with the board only, which overwrites the type and value of any earlier seat
	 * evaluation.
	 */
	public HandValueType getTypeDealerCards() {
		evaluateCards(Player_Dealer);
		return type;
	}

	private void calculateDistributions() {
		for (int index = 0; index < mTotalCardsInEvaluation; index++) {
			rankDist[cards[index].mCardRank]++;
			suitDist[cards[index].mCardSuit]++;
		}
	}

	/**
	 * The first suit with five or more cards is the flush suit; at most one suit can reach five
	 * among seven cards.
	 */
	private void findFlush() {
		for (int index = 0; index < Card.NO_OF_SUITS; index++) {
			if (suitDist[index] >= 5) {
				flushSuit = index;

				for (int localIndex = 0; localIndex < mTotalCardsInEvaluation; localIndex++) {
					// When the wheel was found, the Ace is skipped, so flushRank is the highest
					// flush card below it.
					if ((cards[localIndex].mCardSuit == flushSuit)
							&& (!wheelingAce || (cards[localIndex].mCardRank != Card.ACE))) {
						flushRank = cards[localIndex].mCardRank;
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Counts runs of ranks that are present, walking down from Ace, and a gap restarts the count.
	 * Ranks 12, 11, 10, 9, 8 give straightRank 12 when 8 is reached. The loop stops at the first
	 * run of five, so the highest straight wins.
	 */
	private void findStraight() {
		int noFound = 0;
		boolean ranksMissing = false;
		int startRank = -1;
		for (int index = Card.ACE; index >= 0; index--) {
			if (rankDist[index] != 0) {
				if (ranksMissing) {
					ranksMissing = false;
					noFound = 0;
				}
				if (noFound++ == 0)
					startRank = index;
				if (noFound >= 5) {
					straightRank = startRank;
					break;
				}
			}

			else { // a gap breaks the current run
				ranksMissing = true;
			}
		}

		// 5-4-3-2 plus an ace counts as a straight with the ace low
		if (noFound == (5 - 1)
				&& startRank == Card.FIVE
				&& rankDist[Card.ACE] > 0) {
			wheelingAce = true;
			straightRank = startRank;
		}
	}

	private void findDuplicates() {
		// Scanning from high to low puts the higher pair in pairs[0]. A second triple counts as a
		// pair. Any pairs after the first two are ignored.
		for (int index = Card.ACE; index >= 0; index--) {
			// Seven cards hold at most one set of four, so quadRank is set no more than once.
			if (rankDist[index] == 4) {
				quadRank = index;
			} else if (rankDist[index] == 3 && tripleRank == -1) {
				tripleRank = index;
			} else if (rankDist[index] >= 2
					&& noOfPairs < MAX_NO_OF_PAIRS) {
				pairs[noOfPairs++] = index;
			}
		}
	}

	/**
	 * Kickers are simply the top five ranks in sorted order.
	 */
	private void calculateHighCard() {
		type = HandValueType.HIGH_CARD;
		rankings[0] = type.getValue();
		int localIndex = 1;
		// Kickers are taken in cards[] order, highest rank first. At most five ranks go into slots
		// 1..5.
		for (int index = 0; index < mTotalCardsInEvaluation; index++) {
			rankings[localIndex++] = cards[index].mCardRank;
			if (localIndex > 5) {
				break;
			}
		}
	}

	private boolean isOnePair() {
		boolean valueFound = false;
		if (noOfPairs == 1) {
			type = HandValueType.ONE_PAIR;
			rankings[0] = type.getValue();

			// The pair goes into slot 1, and up to three other ranks fill slots 2..4.
			int pairRank = pairs[0];
			rankings[1] = pairRank;
			int rankIndex = 2;

			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				int cardRank = cards[index].mCardRank;
				if (cardRank != pairRank) {
					rankings[rankIndex++] = cardRank;
					if (rankIndex > 4)
						break;
				}
			}
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isTwoPairs() {
		boolean valueFound = false;
		if (noOfPairs == 2) {
			type = HandValueType.TWO_PAIRS;
			rankings[0] = type.getValue();
			int highPairRank = pairs[0];
			int lowPairRank = pairs[1];
			rankings[1] = highPairRank;
			rankings[2] = lowPairRank;
			// Only the highest rank outside both pairs is kept, as the single kicker in slot 3.
			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				int cardRank = cards[index].mCardRank;
				if (cardRank != highPairRank && cardRank != lowPairRank) {
					rankings[3] = cardRank;
					break;
				}
			}
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isThreeOfAKind() {
		boolean valueFound = false;
		if (tripleRank != -1) {
			type = HandValueType.THREE_OF_A_KIND;
			rankings[0] = type.getValue();
			rankings[1] = tripleRank;

			int rankIndex = 2;
			// Two kickers go into slots 2 and 3; a card of the triple's rank is never a kicker.
			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				int cardRank = cards[index].mCardRank;
				if (cardRank != tripleRank) {
					rankings[rankIndex++] = cardRank;
					if (rankIndex > 3)
						break;
				}
			}
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isStraight() {
		boolean valueFound = false;
		if (straightRank != -1) {
			type = HandValueType.STRAIGHT;
			rankings[0] = type.getValue();
			// Only the top rank of the run breaks ties; for the wheel it is Card.FIVE and not the
			// Ace.
			rankings[1] = straightRank;
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isFlush() {
		boolean valueFound = false;
		if (flushSuit != -1) {
			type = HandValueType.FLUSH;
			rankings[0] = type.getValue();
			int rankIndex = 1;
			// Up to five flush cards in rank order fill slots 1..5, and the highest of them also
			// becomes flushRank.
			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				if (cards[index].mCardSuit == flushSuit) {
					int cardRank = cards[index].mCardRank;
					if (rankIndex == 1)
						flushRank = cardRank;
					rankings[rankIndex++] = cardRank;
					if (rankIndex > 5)
						break;
				}
			}
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isFullHouse() {
		boolean valueFound = false;
		if (tripleRank != -1 && noOfPairs > 0) {
			type = HandValueType.FULL_HOUSE;
			rankings[0] = type.getValue();
			rankings[1] = tripleRank;
			// The pair part is the higher pair; a second triple already stands in pairs[] from
			// findDuplicates.
			rankings[2] = pairs[0];
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isFourOfAKind() {
		boolean valueFound = false;
		if (quadRank != -1) {
			type = HandValueType.FOUR_OF_A_KIND;
			rankings[0] = type.getValue();
			rankings[1] = quadRank;
			int rankIndex = 2;
			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				int cardRank = cards[index].mCardRank;
				if (cardRank != quadRank) {
					rankings[rankIndex++] = cardRank;
					// The check after the first store ends the loop, so there is one kicker, in
					// slot 2.
					if (rankIndex > 2)
						break;
				}
			}
			valueFound = true;
		}
		return valueFound;
	}

	private boolean isStraightFlush() {
		boolean valueFound = false;
		// A straight and a flush are only a quick filter. The run of consecutive ranks is then
		// confirmed by walking the flush suit's cards in array order, highest rank first.
		if (straightRank != -1 && flushSuit != -1) {
			int straightFlushRank = -1;
			int rank = -1;
			int suit = -1;
			int prevRank = -1;
			int prevSuit = -1;
			int noFound = 1;
			int noInFlush = 1;
			int noToFind = 5;
			boolean aceInFlush = false;
			// Only flush-suit cards are walked. A drop of exactly 1 extends the run, another gap
			// resets the counters, and a drop of 0 leaves them as they are. Hearts K, Q, J, 10, 9
			// reach noFound 5 at the 9 with straightFlushRank K.
			for (int index = 0; index < mTotalCardsInEvaluation; index++) {
				if (cards[index].mCardSuit != flushSuit)
					continue;
				rank = cards[index].mCardRank;
				if (rank == Card.ACE)
					aceInFlush = true;
				// Every walked card has the flush suit, so noInFlush rises with noFound except
				// when a gap resets both.
				suit = cards[index].mCardSuit;
				if (prevRank != -1) {
					int rankDiff = prevRank - rank;

					if (rankDiff == 1)// consecutive rank: extend the run and track its suit
					{

						noFound++;
						if (straightFlushRank == -1)
							straightFlushRank = prevRank;

						if (suit == prevSuit)
							noInFlush++;
						else
							noInFlush = 1;

						if (noFound >= (noToFind) && noInFlush >= (noToFind))
							break;
					} else if (rankDiff != 0) {
						straightFlushRank = -1;
						noFound = 1;
						noInFlush = 1;
					}
				}
				prevRank = rank;
				prevSuit = suit;
			}
			if (noFound >= (noToFind) && noInFlush >= (noToFind))
			{
				// A run that tops at Ace is scored as ROYAL_FLUSH from the type value alone, and
				// rankings[1] stays 0.
				if (straightFlushRank == Card.ACE) {
					type = HandValueType.ROYAL_FLUSH;
					rankings[0] = type.getValue();
				} else {
					type = HandValueType.STRAIGHT_FLUSH;
					rankings[0] = type.getValue();
					rankings[1] = straightFlushRank;
				}
				valueFound = true;
			} else if (aceInFlush && straightFlushRank == Card.FIVE && noFound >= (noToFind - 1)
					&& noInFlush >= (noToFind - 1)) {
				type = HandValueType.STRAIGHT_FLUSH;
				rankings[0] = type.getValue();
				rankings[1] = straightFlushRank;
				valueFound = true;
			}
		}
		return valueFound;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only a finger lift counts. It plays one pass over row 1 without notifying the callback,
		// and it is ignored while an animation runs.
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_UP:

			if (mAnimateEnable == true) {
				return true;
			}

			int lRow = 1;// 1st row
			mTileIndexBegin = getStartTileIndexInRow(lRow);
			mTileIndexEnd = getEndTileIndexInRow(mTileIndexBegin);
			mTileIndex = mTileIndexBegin;
			mAnimateByAct = false;
			mAnimateRepeatRequiredCount = 1;
			mAnimateRepeatCount = 0;
			mAnimateEnable = true;
			break;
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (mAnimateEnable == true) {
			mCurrentDuration += pSecondsElapsed;
			if (mCurrentDuration > 0.15f) {
				if (mAnimateRepeatCount == mAnimateRepeatRequiredCount) {
					mAnimateEnable = false;
					mCurrentDuration = 0.0f;
					setCurrentTileIndex(mTileIndex);

					// Only a run started by setAnimateEnable sends a message, and only once,
					// because mAnimateByAct is cleared before the call.
					if ((mAnimateByAct == true) && (mNotifyCallback != null)) {

						mAnimateByAct = false;

						if (mActType == MsgType.DEALER_FACEUP_CARD) {
							mNotifyCallback.notifyCallback(
									MsgType.DEALER_FACEUP_CARD, "", 0, 0);
						} else if (mActType == MsgType.DEALER_BURN_CARD) {
							mNotifyCallback.notifyCallback(
									MsgType.DEALER_BURN_CARD, "", 0, 0);
						}
					}
				} else {
					mCurrentDuration = 0.0f;

					if (mTileIndex <= mTileIndexEnd) {
						setCurrentTileIndex(mTileIndex);
						mTileIndex++;
					} else {
						mAnimateRepeatCount++;
						mTileIndex = mTileIndexBegin;
					}
				}
			}
		}
	}
}
