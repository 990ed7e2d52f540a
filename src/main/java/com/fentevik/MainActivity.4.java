package com.fentevik;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {

	// Camera size
	private int CAMERA_WIDTH;

	private int mTotalPlayers; // players in this game

	private Dealer mDealer;
	private Player[] mPlayers;
	private Scene mScene;
	private IFont mFontUserBet;
	private ITextureRegion mTextureRegionBetMoneyDisplay;
	private ITiledTextureRegion[] mTiledTextureRegionButton;

	/**
	 * Removes cards, chips, texts, players and the dealer from the scene, and
	 * builds and clears the user's action buttons and bet panel.
	 */
	private class WorkerDeck implements Runnable, ButtonSprite.OnClickListener, ICallback {

		private Card[] mBurnCardFaces, mBurnCardBacks, mAICards, mUserCardBacks, mUserCards, mDealerCards, mAICardBacks;
		private TiledSprite[] mAIChips;
		private ButtonSprite[] mUserChips;
		private Sprite mPanelUserBet;
		private Text mTextPlayer, mTextDealer, mTextBurnCard, mTextUser, mTextPot, mTextGameOver, mTextThink, mTextUserBet;
		private Text[] mTextPlayerGameMoney;
		/**
		 * Zero means there is nothing to call, so attachUserButtons shows check instead of call.
		 */
		private int mTotalBettingAmount;
		private ButtonSprite mButtonCall, mButtonCheck, mButtonRaise, mButtonFold, mButtonAllIn, mButtonClear, mButtonOk;
		private int mAIChipsCount, mAICardBackCount;
		private int mTotalCurrentPlayers, mUserIndex;
		private TiledSprite mPotChips;

		/**
		 * Scene changes are posted to the update thread so children are not detached or disposed
		 * while the engine is iterating the scene. Each entity is unregistered as a touch area
		 * before it is detached and disposed. It is then nulled, so a second call skips it.
		 */
		public void detachDealerAndPlayers() {
			runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					int _ctr = 0;
					for (_ctr = 0; _ctr < 5; _ctr++) {
						if (mPlayers[_ctr] != null) {
							mScene.unregisterTouchArea(mPlayers[_ctr]);
							mPlayers[_ctr].unregisterMsgCallback();
							mScene.detachChild(mPlayers[_ctr]);
							mPlayers[_ctr].dispose();
							mPlayers[_ctr] = null;
						}
					}

					// mAICardBackCount bounds both mAICardBacks and mAICards, so both arrays must
					// be at least that long.
					for (_ctr = 0; _ctr < mAICardBackCount; _ctr++) {
						if (mAICardBacks[_ctr] != null) {
							mScene.detachChild(mAICardBacks[_ctr]);
							mAICardBacks[_ctr].dispose();
							mAICardBacks[_ctr] = null;
						}
						if (mAICards[_ctr] != null) {
							mScene.detachChild(mAICards[_ctr]);
							mAICards[_ctr].dispose();
							mAICards[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < 2; _ctr++) {
						if (mUserCardBacks[_ctr] != null) {
							mScene.unregisterTouchArea(mUserCardBacks[_ctr]);
							mScene.detachChild(mUserCardBacks[_ctr]);
							mUserCardBacks[_ctr].dispose();
							mUserCardBacks[_ctr] = null;
						}
						if (mUserCards[_ctr] != null) {
							mScene.detachChild(mUserCards[_ctr]);
							mUserCards[_ctr].dispose();
							mUserCards[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < 9; _ctr++) {
						if (mUserChips[_ctr] != null) {
							mScene.unregisterTouchArea(mUserChips[_ctr]);
							mScene.detachChild(mUserChips[_ctr]);
							mUserChips[_ctr].dispose();
							mUserChips[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < 3; _ctr++) {
						if (mBurnCardBacks[_ctr] != null) {
							mScene.unregisterTouchArea(mBurnCardBacks[_ctr]);
							mScene.detachChild(mBurnCardBacks[_ctr]);
							mBurnCardBacks[_ctr].unregisterMsgCallback();
							mBurnCardBacks[_ctr].dispose();
							mBurnCardBacks[_ctr] = null;
						}
						if (mBurnCardFaces[_ctr] != null) {
							mScene.detachChild(mBurnCardFaces[_ctr]);
							mBurnCardFaces[_ctr].dispose();
							mBurnCardFaces[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < 5; _ctr++) {
						if (mDealerCards[_ctr] != null) {
							mScene.unregisterTouchArea(mDealerCards[_ctr]);
							mScene.detachChild(mDealerCards[_ctr]);
							mDealerCards[_ctr].dispose();
							mDealerCards[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < mAIChipsCount; _ctr++) {
						if (mAIChips[_ctr] != null) {
							mScene.detachChild(mAIChips[_ctr]);
							mAIChips[_ctr].dispose();
							mAIChips[_ctr] = null;
						}
					}

					// The money texts are bounded by mTotalCurrentPlayers, not by the array
					// length.
					for (_ctr = 0; _ctr < mTotalCurrentPlayers; _ctr++) {
						if (mTextPlayerGameMoney[_ctr] != null) {
							mScene.detachChild(mTextPlayerGameMoney[_ctr]);
							mTextPlayerGameMoney[_ctr].dispose();
							mTextPlayerGameMoney[_ctr] = null;
						}
					}

					if (mTextPlayer != null) {
						mScene.detachChild(mTextPlayer);
						mTextPlayer.dispose();
						mTextPlayer = null;
					}
					if (mTextBurnCard != null) {
						mScene.detachChild(mTextBurnCard);
						mTextBurnCard.dispose();
						mTextBurnCard = null;
					}
					if (mTextPot != null) {
						mScene.detachChild(mTextPot);
						mTextPot.dispose();
						mTextPot = null;
					}
					if (mTextUser != null) {
						mScene.detachChild(mTextUser);
						mTextUser.dispose();
						mTextUser = null;
					}
					if (mTextThink != null) {
						mScene.detachChild(mTextThink);
						mTextThink.dispose();
						mTextThink = null;
					}
					if (mTextDealer != null) {
						// mTextDealer is the only text checked for a parent, because it may
						// already be off the scene here.
						if (mTextDealer.hasParent()) {
							mScene.detachChild(mTextDealer);
						}
						mTextDealer.dispose();
						mTextDealer = null;
					}
					if (mTextGameOver != null) {
						mScene.detachChild(mTextGameOver);
						mTextGameOver.dispose();
						mTextGameOver = null;
					}
					if (mPotChips != null) {
						mScene.detachChild(mPotChips);
						mPotChips.dispose();
						mPotChips = null;
					}
					if (mDealer != null) {
						mScene.unregisterTouchArea(mDealer);
						mDealer.unregisterMsgCallback();
						// Players' cards are deleted while the dealer is still attached, before it
						// is detached and disposed.
						mDealer.deleteAllPlayersCards();
						mScene.detachChild(mDealer);
						mDealer.dispose();
						mDealer = null;
					}
				}
			});
		}

		/**
		 * Lays out the action buttons from the right edge leftwards. Texture indices used: 8
		 * all-in, 7 fold, 6 raise, then 5 call or 4 check. Each button sits half its own width
		 * plus half its neighbour's width plus 8 to the left of that neighbour.
		 */
		public void attachUserButtons() {
			int _userButton = 8;

			// The x offset of 0.7 of its width keeps the all-in button inside the right edge. The
			// y is 3.5 button heights down, and every other action button reuses it.
			mButtonAllIn = new ButtonSprite((float) (CAMERA_WIDTH - (mTiledTextureRegionButton[_userButton].getWidth() * 0.7f)), (float) (mTiledTextureRegionButton[_userButton].getHeight() * 3.5f),
					mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonAllIn);

			_userButton--;
			mButtonFold = new ButtonSprite(
					(float) (mButtonAllIn.getX() - (mButtonAllIn.getWidth() * 0.5f) - (mTiledTextureRegionButton[_userButton].getWidth() * 0.5f) - 8), mButtonAllIn.getY(),
					mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonFold);

			_userButton--;
			mButtonRaise = new ButtonSprite((float) (mButtonFold.getX() - (mButtonFold.getWidth() * 0.5f) - (mTiledTextureRegionButton[_userButton].getWidth() * 0.5f) - 8), mButtonFold.getY(),
					mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonRaise);

			_userButton--;
			// with nothing to call, the check button (one index lower) replaces the call button
			if (mTotalBettingAmount == 0) {
				_userButton--;
				mButtonCheck = new ButtonSprite((float) (mButtonRaise.getX() - (mButtonRaise.getWidth() * 0.5f) - (mTiledTextureRegionButton[_userButton].getWidth() * 0.5f) - 8), mButtonRaise.getY(),
						mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
				mScene.registerTouchArea(mButtonCheck);
				mScene.attachChild(mButtonCheck);
			} else {
				mButtonCall = new ButtonSprite((float) (mButtonRaise.getX() - (mButtonRaise.getWidth() * 0.5f) - (mTiledTextureRegionButton[_userButton].getWidth() * 0.5f) - 8), mButtonRaise.getY(),
						mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
				mScene.registerTouchArea(mButtonCall);
				mScene.attachChild(mButtonCall);
			}

			// Only one of check or call is attached, so the detach code must test both for null.
			mScene.attachChild(mButtonRaise);
			mScene.attachChild(mButtonFold);
			mScene.attachChild(mButtonAllIn);
		}

		public void detachUserButtons() {
			runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					if (mButtonCheck != null) {
						mScene.unregisterTouchArea(mButtonCheck);
						mScene.detachChild(mButtonCheck);
						mButtonCheck.dispose();
						mButtonCheck = null;
					}
					if (mButtonCall != null) {
						mScene.unregisterTouchArea(mButtonCall);
						mScene.detachChild(mButtonCall);
						mButtonCall.dispose();
						mButtonCall = null;
					}
					if (mButtonRaise != null) {
						mScene.unregisterTouchArea(mButtonRaise);
						mScene.detachChild(mButtonRaise);
						mButtonRaise.dispose();
						mButtonRaise = null;
					}
					if (mButtonFold != null) {
						mScene.unregisterTouchArea(mButtonFold);
						mScene.detachChild(mButtonFold);
						mButtonFold.dispose();
						mButtonFold = null;
					}
					if (mButtonAllIn != null) {
						mScene.unregisterTouchArea(mButtonAllIn);
						mScene.detachChild(mButtonAllIn);
						mButtonAllIn.dispose();
						mButtonAllIn = null;
					}
				}
			});
		}

		/**
		 * Requires mTextPlayerGameMoney[mUserIndex] to exist, since the panel row is placed just
		 * below the user's money text. Texture index 10 is clear and 9 is ok. The display panel
		 * goes to the left of ok with the same 8 gap.
		 */
		private void attachUserBetPanel() {
			int _userButton = 10;

			mButtonClear = new ButtonSprite((float) (CAMERA_WIDTH - (mTiledTextureRegionButton[_userButton].getWidth() * 0.6f)), (float) (mTextPlayerGameMoney[mUserIndex].getY()
					+ (mTiledTextureRegionButton[_userButton].getHeight() * 0.5f) + mTextPlayerGameMoney[mUserIndex].getHeight()), mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonClear);

			_userButton--;
			mButtonOk = new ButtonSprite((float) (mButtonClear.getX() - (mButtonClear.getWidth() * 0.5f) - (mTiledTextureRegionButton[_userButton].getWidth() * 0.5f) - 8), mButtonClear.getY(),
					mTiledTextureRegionButton[_userButton], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonOk);

			mPanelUserBet = new Sprite((float) (mButtonOk.getX() - (mButtonOk.getWidth() * 0.5f) - (mTextureRegionBetMoneyDisplay.getWidth() * 0.5f) - 8), mButtonOk.getY(), mTextureRegionBetMoneyDisplay,
					getVertexBufferObjectManager());

			// AndEngine sizes a Text's character buffer from its initial string. Starting with
			// "$1,000,000" lets later bets show up to 10 characters.
			mTextUserBet = new Text(mPanelUserBet.getX(), mPanelUserBet.getY(), mFontUserBet, "$1,000,000", getVertexBufferObjectManager());

			// initialize user bet text panel to ZERO
			mTextUserBet.setText("$0");

			mScene.attachChild(mPanelUserBet);
			mScene.attachChild(mTextUserBet);

			mScene.attachChild(mButtonOk);
			mScene.attachChild(mButtonClear);
		}

		public void detachUserBetPanel() {
			runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					// The panel, its text and the ok and clear buttons are always created
					// together, so the panel alone is tested. The other three are assumed
					// non-null.
					if (mPanelUserBet != null) {
						mScene.detachChild(mPanelUserBet);
						mPanelUserBet.dispose();
						mPanelUserBet = null;

						mScene.detachChild(mTextUserBet);
						mTextUserBet.dispose();
						mTextUserBet = null;

						mScene.unregisterTouchArea(mButtonOk);
						mScene.detachChild(mButtonOk);
						mButtonOk.dispose();
						mButtonOk = null;

						mScene.unregisterTouchArea(mButtonClear);
						mScene.detachChild(mButtonClear);
						mButtonClear.dispose();
						mButtonClear = null;
					}
				}
			});
		}

		private void updateAiChips(int pAiIndex, int pCurrentGameMoney) {
			int _aiIndex = pAiIndex;

			// map the player index onto the AI chip array, which skips the user's seat
			if ((mTotalPlayers == 3 && pAiIndex == 2) || (mTotalPlayers == 4 && pAiIndex == 3) || (mTotalPlayers == 5 && pAiIndex > 2)) {
				// For example, with 5 players, player indices 3 and 4 map to chip slots 2 and 3.
				// With 4 players, only index 3 shifts, to slot 2.
				_aiIndex--;
			}

			// Tile choice by money: 0 gives tile 5, and 100000 or more gives tile 4. 10000 or more
			// gives 3, 1000 or more gives 2, and 500 or more gives 1. Anything else, including
			// negatives, gives tile 0. For example, 25000 shows tile 3 and 499 shows tile 0.
			if (pCurrentGameMoney == 0) {
				mAIChips[_aiIndex].setCurrentTileIndex(5);
			} else if (pCurrentGameMoney >= 100000) {
				mAIChips[_aiIndex].setCurrentTileIndex(4);
			} else if (pCurrentGameMoney >= 10000) {
				mAIChips[_aiIndex].setCurrentTileIndex(3);
			} else if (pCurrentGameMoney >= 1000) {
				mAIChips[_aiIndex].setCurrentTileIndex(2);
			} else if (pCurrentGameMoney >= 500) {
				mAIChips[_aiIndex].setCurrentTileIndex(1);
			} else {
				mAIChips[_aiIndex].setCurrentTileIndex(0);
			}

		}
	}

}
