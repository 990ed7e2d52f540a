/*
 * Each test makes a fresh Player with player(), which sets its name, current and starting stack
 * and a callback that keeps the last report in mReported. act() sets the game status and the bet
 * to meet, then feeds 0.16 s updates until the player reports. The checks read the decision from
 * that array and the timing from the update count that act returns.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The betting rules of Player, each act read from the message it reports. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/** The last message a player reported: type, amount, raise. */
	private Object[] mReported;

	private Player player(String pName, int pMoney, int pStartMoney) {
		Player player = new Player(0, 0, TextureRegionFactory.extractTiledFromTexture(DealerTest.texture(800, 100), 8, 1),
				new VertexBufferObjectManager());
		player.mName = pName;
		player.setGameMoneyOrig(pStartMoney);
		player.setGameMoney(pMoney);
		player.registerMsgCallback((type, name, amount, raised) -> mReported = new Object[] { type, amount, raised });
		return player;
	}

	/** Asks the player to act and runs its updates until it reports; returns the updates taken. */
	private int act(Player pPlayer, GameStatus pStatus, int pBet) {
		// Cleared first so that a report left from an earlier act in the same test is not taken
		// for this one.
		mReported = null;
		pPlayer.setGameStatus(pStatus);
		pPlayer.setAction(pBet);
		// Counting starts at 1, so a report on the first update returns 1; after 199 updates,
		// about 32 s of game time, the act counts as missing.
		for (int updates = 1; updates < 200; updates++) {
			pPlayer.onManagedUpdate(0.16f);
			if (mReported != null) {
				return updates;
			}
		}
		throw new AssertionError("no act");
	}

	@Test
	public void blindsAreInRangeRoundedOrAllIn() {
		// Forty rounds with fresh players, so amounts that differ from act to act are each held to
		// the range.
		for (int n = 0; n < 40; n++) {
			Player small = player("Scarlett", 1000, 1000);
			small.setRolePosition(RolePosition.SMALL_BLIND);
			act(small, GameStatus.SMALL_BLIND, 0);
			int amount = (Integer) mReported[1];
			assertEquals(MsgType.SMALL_BLIND, mReported[0]);
			// From a 1000 stack the small blind must be one of 10, 15, ... 45.
			assertTrue(amount >= 10 && amount <= 45 && amount % 5 == 0);

			Player big = player("James", 1000, 1000);
			big.setRolePosition(RolePosition.BIG_BLIND);
			big.setMinBigBlindAmountRequired(30);
			act(big, GameStatus.BIG_BLIND, 30);
			amount = (Integer) mReported[1];
			assertEquals(MsgType.BIG_BLIND, mReported[0]);
			assertTrue(amount >= 35 && amount <= 95 && amount % 5 == 0);
		}
		// A stack of 8 is below the smallest small blind of 10, so the whole 8 goes in as ALL_IN.
		Player shortStack = player("Susan", 8, 1000);
		shortStack.setRolePosition(RolePosition.SMALL_BLIND);
		act(shortStack, GameStatus.SMALL_BLIND, 0);
		assertEquals(MsgType.ALL_IN, mReported[0]);
		assertEquals(8, mReported[1]);
	}

	@Test
	public void callBeyondTheStackGoesAllIn() {
		Player scarlett = player("Scarlett", 300, 1000);
		scarlett.setValueAndType(0, HandValueType.ONE_PAIR, HandValueType.HIGH_CARD);
		// Meeting 1000 with 300 left reports ALL_IN for the 300, and the status stays ALL_IN.
		act(scarlett, GameStatus.HOLE_CARDS, 1000);
		assertEquals(MsgType.ALL_IN, mReported[0]);
		assertEquals(300, mReported[1]);
		assertEquals(MsgType.ALL_IN, scarlett.getStatus());
	}

	@Test
	public void raiseScalesWithTheStartingStack() {
		Player scarlett = player("Scarlett", 10000, 10000);
		scarlett.setValueAndType(0, HandValueType.ROYAL_FLUSH, HandValueType.HIGH_CARD);
		act(scarlett, GameStatus.RIVER, 0);
		int raised = (Integer) mReported[2];
		assertEquals(MsgType.RAISE, mReported[0]);
		// From a 10000 start the raise lies between 40% and 80% of it in steps of 40; the amount
		// equals the raise because nothing is owed.
		assertTrue(raised >= 4000 && raised <= 8000 && raised % 40 == 0);
		assertEquals(raised, mReported[1]);
	}

	@Test
	public void newPlayPutsShortStacksOut() {
		Player low = player("John", 20, 1000);
		low.resetForNewPlay();
		assertEquals(MsgType.OUT, low.getStatus());
		Player enough = player("John", 25, 1000);
		enough.setStatus(MsgType.FOLD);
		enough.resetForNewPlay();
		assertEquals(MsgType.CHECK, enough.getStatus());
	}

	@Test
	public void userTurnEndsWhenTheAmountMatches() {
		Player user = player("User", 1000, 1000);
		// Named User, the player reports USER on the first update instead of deciding; once its
		// betting amount matches the bet of 50, acting ends its betting.
		assertEquals(1, act(user, GameStatus.FLOP, 50));
		assertEquals(MsgType.USER, mReported[0]);
		user.setCurrentBettingAmount(50);
		act(user, GameStatus.FLOP, 50);
		assertEquals(MsgType.END_BETTING, mReported[0]);
	}

	@Test
	public void computerActsOnlyAfterItsAnimation() {
		Player james = player("James", 1000, 1000);
		int updates = act(james, GameStatus.FLOP, 0);
		// At 0.16 s an update, 10 updates is at least 1.6 s before a computer acts, and 30 more
		// updates bring no second report.
		assertTrue(updates >= 10);
		mReported = null;
		for (int i = 0; i < 30; i++) {
			james.onManagedUpdate(0.16f);
		}
		assertNull(mReported);
	}
}
