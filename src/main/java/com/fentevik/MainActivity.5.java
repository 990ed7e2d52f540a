package com.fentevik;
import android.util.Log;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {
	private int mTotalPlayers;
	private Player[] mPlayers;
	private Dealer mDealer;
	private WorkerPlayPoker mWorkerPlayPoker;
	private Scene mScene;
	private float mCenterX;
	private ITextureRegion mTextureRegionCardBack;
	private ITiledTextureRegion mTiledTextureRegionDealer;

	private class WorkerDeck implements Runnable, ButtonSprite.OnClickListener, ICallback {
		private int mTotalPotAmount, mUserIndex;
		private Text mTextUser, mTextBurnCard, mTextPot, mTextPlayer, mTextDealer, mTextThink, mTextGameOver,
				mTextPlayerGameMoney[];
		private Card mUserCards[], mUserCardBacks[], mBurnCardFaces[], mBurnCardBacks[], mAICards[], mAICardBacks[];
		private TiledSprite mPotChips;
		private ButtonSprite mUserChips[];
		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();

		public void updateTextPlayer(String pText) {
			// Strings longer than the limit are dropped and the old text stays. The same holds in
			// the other update methods.
			if (pText.length() <= 30) {
				mTextPlayer.setText(pText);

				// A player right of centre gets the text on its left, a player left of centre gets
				// it on its right, and a player at the centre gets a fixed Y of 470.
				if (mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getX() > mCenterX)
					mTextPlayer.setPosition(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getX()
							- mTextureRegionCardBack.getHeight()
							- mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getHeight() * 0.5f
							- mTextPlayer.getWidth() * 0.5f - 25, mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()]
							.getY());
				else if (mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getX() == mCenterX)
					mTextPlayer.setPosition(mCenterX, 470);
				else
					mTextPlayer.setPosition(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getX()
							+ mTextureRegionCardBack.getHeight()
							+ mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getHeight() * 0.5f
							+ mTextPlayer.getWidth() * 0.5f + 25, mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()]
							.getY());
			}
		}

		private void updateTextBurnCard(String pText) {
			if (pText.length() <= 12) {
				mTextBurnCard.setText(pText);
				// The label is moved only once the first burn card back exists, and then it goes
				// just below that card.
				if (mBurnCardBacks[0] != null)
					mTextBurnCard
							.setPosition(mBurnCardBacks[0].getX(), mBurnCardBacks[0].getY()
									- mBurnCardBacks[0].getHeight() * 0.5f - mTextBurnCard.getHeight() * 1.2f);
			}
		}

		public void updateTextThink(String pText) {
			if (pText.length() <= 20) {
				mTextThink.setText(pText);

				if (mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getX() > mCenterX)
					mTextThink.setPosition(mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getX()
							- mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getHeight() * 0.5f
							- mTextureRegionCardBack.getHeight() - mTextThink.getWidth() * 0.7f,
							mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getY());
				else if (mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getX() == mCenterX)
					mTextThink.setPosition(mCenterX, 470);
				else
					mTextThink.setPosition(mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getX()
							+ mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getHeight() * 0.5f
							+ mTextureRegionCardBack.getHeight() + mTextThink.getWidth() * 0.7f,
							mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].getY());
			}
		}

		private void updateTextUser(String pText) {
			if (pText.length() <= 30) {
				mTextUser.setText(pText);
				mTextUser.setPosition(mCenterX, 470);
			}
		}

		/**
		 * An amount of 0 hides chips 0 to 8. Otherwise chips 4 to 8 follow their thresholds, and
		 * chips 0 to 3 show for 5 or more. For example, 2500 shows chips 0 to 5.
		 */
		private void updateUserChips(int pAmount) {
			if (pAmount == 0) {
				for (int i = 0; i < 9; i++)
					if (mUserChips[i] != null && mUserChips[i].isVisible())
						mUserChips[i].setVisible(false);
			} else {
				if (pAmount >= 80000 && mUserChips[8] != null && !mUserChips[8].isVisible())
					mUserChips[8].setVisible(true);
				else if (pAmount < 80000 && mUserChips[8] != null && mUserChips[8].isVisible())
					mUserChips[8].setVisible(false);

				if (pAmount >= 20000 && mUserChips[7] != null && !mUserChips[7].isVisible())
					mUserChips[7].setVisible(true);
				else if (pAmount < 20000 && mUserChips[7] != null && mUserChips[7].isVisible())
					mUserChips[7].setVisible(false);

				if (pAmount >= 8000 && mUserChips[6] != null && !mUserChips[6].isVisible())
					mUserChips[6].setVisible(true);
				else if (pAmount < 8000 && mUserChips[6] != null && mUserChips[6].isVisible())
					mUserChips[6].setVisible(false);

				if (pAmount >= 2000 && mUserChips[5] != null && !mUserChips[5].isVisible())
					mUserChips[5].setVisible(true);
				else if (pAmount < 2000 && mUserChips[5] != null && mUserChips[5].isVisible())
					mUserChips[5].setVisible(false);

				if (pAmount >= 200 && mUserChips[4] != null && !mUserChips[4].isVisible())
					mUserChips[4].setVisible(true);
				else if (pAmount < 200 && mUserChips[4] != null && mUserChips[4].isVisible())
					mUserChips[4].setVisible(false);

				// With i from 6 to 9, this reaches chips 3 down to 0.
				for (int i = 6; i <= 9; i++)
					if (pAmount >= 5)
						if (mUserChips[9 - i] != null)
							if (!mUserChips[9 - i].isVisible())
								mUserChips[9 - i].setVisible(true);
			}
		}

		private void updateTextPlayerGameMoney(String pText, int pIndex) {
			if (pText.length() <= 20)
				mTextPlayerGameMoney[pIndex].setText(pText);
		}

		private void updateTextPot(String pText) {
			if (pText.length() <= 20) {
				mTextPot.setText(pText);

				// The tile is chosen from mTotalPotAmount, not from the text, so set the amount
				// before calling. For example, 1500 gives tile 2, and an empty text or a zero pot
				// gives tile 5.
				if (pText.equals("") || mTotalPotAmount == 0)
					mPotChips.setCurrentTileIndex(5);
				else if (mTotalPotAmount >= 10000)
					mPotChips.setCurrentTileIndex(4);
				else if (mTotalPotAmount >= 4000)
					mPotChips.setCurrentTileIndex(3);
				else if (mTotalPotAmount >= 1500)
					mPotChips.setCurrentTileIndex(2);
				else if (mTotalPotAmount >= 500)
					mPotChips.setCurrentTileIndex(1);
				else
					mPotChips.setCurrentTileIndex(0);
			}
		}

		private void updateTextDealer(String pText) {
			if (pText.length() <= 200) {
				mTextDealer.setText(pText);
				mTextDealer.setPosition(mCenterX, mDealer.getY() - mTiledTextureRegionDealer.getHeight() * 0.5f
						- mTextureRegionCardBack.getHeight() * 1.1f - mTextDealer.getHeight() * 0.5f);
				// The text is attached only on first use, because attaching an entity that already
				// has a parent fails.
				if (!mTextDealer.hasParent())
					mScene.attachChild(mTextDealer);
			}
		}

		private void updateTextGameOver(String pText) {
			if (pText.length() <= 50) {
				mTextGameOver.setText(pText);
				if (!mTextGameOver.hasParent())
					mScene.attachChild(mTextGameOver);
			}
		}

		private void attachHoleCards() {
			// This index runs on through both passes. With three AI players, the first cards use
			// slots 0 to 2 and the second cards use slots 3 to 5.
			int lCardBackIndex = 0;
			Card lCard;
			float lCardX, lCardY;

			// 1st card
			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.OUT) {
					lCard = mDealer.getCard();
					mDealer.addCardPlayer(lCard, mPlayers[i].mName);

					// user card
					if (i == mUserIndex) {
						lCardX = mPlayers[mUserIndex].getX() - mUserCardBacks[0].getWidth() * 0.6f;
						lCardY = mUserCardBacks[0].getHeight() * 2.2f;
						mUserCards[0] = lCard;
						mUserCards[0].setPosition(lCardX, lCardY);
						mScene.attachChild(mUserCards[0]);
						mUserCardBacks[0].setPosition(lCardX, lCardY);
						mUserCardBacks[0].setAlpha(1.0f);
						// The back is attached after the face and sits at the same spot at full
						// alpha, so it covers the face until its alpha changes.
						mScene.attachChild(mUserCardBacks[0]);
					} else {
						// other player card
						if (mPlayers[i].getX() > mCenterX) {
							lCardX = mPlayers[i].getX() - mPlayers[i].getHeight() * 0.5f
									- mAICardBacks[lCardBackIndex].getHeight() * 0.5f - 15;
							lCardY = mPlayers[i].getY() - mAICardBacks[lCardBackIndex].getWidth() * 0.6f;
						} else {
							lCardX = mPlayers[i].getX() + mPlayers[i].getHeight() * 0.5f
									+ mAICardBacks[lCardBackIndex].getHeight() * 0.5f + 15;
							lCardY = mPlayers[i].getY() - mAICardBacks[lCardBackIndex].getWidth() * 0.6f;
						}

						mAICards[lCardBackIndex] = lCard;
						mAICards[lCardBackIndex].setPosition(lCardX, lCardY);
						// AI cards are turned 90 degrees. Their height is therefore used as the
						// horizontal offset from the player, and their width as the vertical
						// offset.
						mAICards[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICards[lCardBackIndex]);
						mAICardBacks[lCardBackIndex].setPosition(lCardX, lCardY);
						mAICardBacks[lCardBackIndex].setAlpha(1.0f);
						mAICardBacks[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICardBacks[lCardBackIndex]);

						mPlayers[i].setAICardBackIndex(lCardBackIndex++);
					}
				}

			// 2nd card
			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.OUT) {
					lCard = mDealer.getCard();
					mDealer.addCardPlayer(lCard, mPlayers[i].mName);

					// user card
					if (i == mUserIndex) {
						lCardX = mPlayers[mUserIndex].getX() + mUserCardBacks[1].getWidth() * 0.6f;
						// The second user card takes its Y from the first card back, so both user
						// cards stay on one row.
						lCardY = mUserCardBacks[0].getY();
						mUserCards[1] = lCard;
						mUserCards[1].setPosition(lCardX, lCardY);
						mScene.attachChild(mUserCards[1]);
						mUserCardBacks[1].setPosition(lCardX, lCardY);
						mUserCardBacks[1].setAlpha(1.0f);
						mScene.attachChild(mUserCardBacks[1]);
					} else {
						// other player card
						if (mPlayers[i].getX() > mCenterX) {
							lCardX = mPlayers[i].getX() - mPlayers[i].getHeight() * 0.5f
									- mAICardBacks[lCardBackIndex].getHeight() * 0.5f - 15;
							lCardY = mPlayers[i].getY() + mAICardBacks[lCardBackIndex].getWidth() * 0.6f;
						} else {
							lCardX = mPlayers[i].getX() + mPlayers[i].getHeight() * 0.5f
									+ mAICardBacks[lCardBackIndex].getHeight() * 0.5f + 15;
							lCardY = mPlayers[i].getY() + mAICardBacks[lCardBackIndex].getWidth() * 0.6f;
						}

						mAICards[lCardBackIndex] = lCard;
						mAICards[lCardBackIndex].setPosition(lCardX, lCardY);
						mAICards[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICards[lCardBackIndex]);
						mAICardBacks[lCardBackIndex].setPosition(lCardX, lCardY);
						mAICardBacks[lCardBackIndex].setAlpha(1.0f);
						mAICardBacks[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICardBacks[lCardBackIndex]);

						// This overwrites the index set in the first pass, so the player ends up
						// holding the slot of its second card.
						mPlayers[i].setAICardBackIndex(lCardBackIndex++);
					}
				}
		}

		/**
		 * Returns the seat index only when exactly one player is neither FOLD nor OUT. It returns
		 * -1 when there are none or several.
		 */
		private int checkOneWinnerByFold() {
			int lIndex = -1, lNoneFoldOutCount = 0;

			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.FOLD && mPlayers[i].getStatus() != MsgType.OUT) {
					lIndex = i;
					lNoneFoldOutCount++;
				}

			return lNoneFoldOutCount == 1 ? lIndex : -1;
		}

		/**
		 * True only when exactly one player is not FOLD, OUT or ALL_IN. The loop stops early once
		 * a second such player is found.
		 */
		private boolean isOthersCannotBet() {
			int lNoBetPlayerCount = 0;

			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.FOLD && mPlayers[i].getStatus() != MsgType.OUT
						&& mPlayers[i].getStatus() != MsgType.ALL_IN)
					if (++lNoBetPlayerCount > 1)
						return false;

			return lNoBetPlayerCount == 1;
		}

		private void showBurnCardFace() {
			// Faces and backs stay attached in all three slots. Only their alpha is swapped, and
			// empty slots are skipped.
			for (int i = 0; i < 3; i++) {
				if (mBurnCardBacks[i] != null)
					mBurnCardBacks[i].setAlpha(0f);
				if (mBurnCardFaces[i] != null)
					mBurnCardFaces[i].setAlpha(1f);
			}
		}

		private void hideBurnCardFace() {
			for (int i = 0; i < 3; i++) {
				if (mBurnCardFaces[i] != null)
					mBurnCardFaces[i].setAlpha(0f);
				if (mBurnCardBacks[i] != null)
					mBurnCardBacks[i].setAlpha(1f);
			}
		}

		@Override
		public void run() {
			// Each pass waits for one notify on mPauseLock and then sets up one hand. An interrupt
			// or any exception is only logged, and the loop keeps going until mTerminatedThread is
			// set.
			while (!mTerminatedThread)
				try {
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}

					Thread.sleep(60L); // shuffle delay

					attachDealerAndPlayers();

					// Shuffling and the blind roles come before play resumes, so the first actor
					// starts from the small blind seat.
					mDealer.shuffleCards();
					mPlayers[mDealer.getSmallBlindPlayerIndex()].setRolePosition(RolePosition.SMALL_BLIND);
					mPlayers[mDealer.getBigBlindPlayerIndex()].setRolePosition(RolePosition.BIG_BLIND);

					mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex());
					mWorkerPlayPoker.onResumePlay();
				} catch (InterruptedException ie) {
					Log.d("FenteVik", "Interrupted on WorkerDeck.run()");
				} catch (Exception e) {
					Log.e("FenteVik", "Exception on WorkerDeck.run(): " + e.getMessage());
				}
		}
	}

}
