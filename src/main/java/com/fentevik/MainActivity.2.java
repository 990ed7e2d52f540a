package com.fentevik;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener
{
	private Scene mScene;
	private Dealer mDealer;
	private Player mPlayers[];
	private ButtonSprite mCheckBoxMS[];
	private ButtonSprite mCheckBoxAI[];
	private boolean mCheckedAI[];
	private int mTotalPlayers;
	private Thread mThreadMenu;
	private WorkerMenu mWorkerMenu;
	private Thread mThreadSetupWindow;
	private WorkerSetupWindow mWorkerSetupWindow;
	private Thread mThreadDeck;
	private WorkerDeck mWorkerDeck;
	private Thread mThreadPlayPoker;
	private WorkerPlayPoker mWorkerPlayPoker;
	private Thread mThreadAds;
	private WorkerAds mWorkerAds;

	private class WorkerPlayPoker implements Runnable
	{
		private boolean mTerminatedThread = false;
		private boolean mPausedDevice = false;
		private final Object mPauseLockDevice = new Object();
		private final Object mPauseLockPlay = new Object();
		private int mCurrentActPlayerIndex = 0;

		public WorkerPlayPoker()
		{

		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true;
		}

		public void onPauseDevice()
		{
			synchronized (mPauseLockDevice)
			{
				mPausedDevice = true;
			}
		}

		public void onResumeDevice()
		{
			synchronized (mPauseLockDevice)
			{
				mPausedDevice = false;
				mPauseLockDevice.notifyAll();
			}
		}

		public void onResumePlay()
		{
			synchronized (mPauseLockPlay)
			{
				mPauseLockPlay.notifyAll();
			}
		}

		public void setCurrentActPlayerIndex(int pIndex)
		{
			mCurrentActPlayerIndex = pIndex;
		}

		/**
		 * This wraps past the last seat back to 0. With 4 players, an index of 4 gives 0.
		 */
		public int getNextActPlayerIndex()
		{
			int lIndex = mCurrentActPlayerIndex;
			if (lIndex >= mTotalPlayers)
			{
				lIndex = 0;
			}
			return lIndex;
		}

		/**
		 * This is the seat that last acted, one behind mCurrentActPlayerIndex. For example, an
		 * index of 3 gives seat 2, and an index of 0 would give -1, which falls back to seat 0.
		 */
		public int getCurrentPlayerIndex()
		{
			int lIndex = mCurrentActPlayerIndex;
			lIndex--;
			if ((lIndex < 0) || (lIndex >= mTotalPlayers))
			{
				lIndex = 0;
			}
			return lIndex;
		}

		/**
		 * Each pass handles exactly one player's turn: it blocks until onResumePlay() notifies
		 * mPauseLockPlay. An interrupt from terminateAllThreads() breaks the wait, and the loop
		 * then sees mTerminatedThread and exits.
		 */
		public void run()
		{
			while (!mTerminatedThread)
			{
				try
				{
					// Wait here until the next player's action is requested.
					synchronized (mPauseLockPlay)
					{
						mPauseLockPlay.wait();
					}

					// The device pause is checked only after a turn has been requested, so the
					// pending turn waits until onResumeDevice() notifies.
					if (mPausedDevice)
					{
						synchronized (mPauseLockDevice)
						{
							mPauseLockDevice.wait();
						}
					}

					Thread.sleep(65L);

					if (mDealer != null)
					{
						if (mCurrentActPlayerIndex >= mTotalPlayers)
						{
							mCurrentActPlayerIndex = 0;
						}
						// The dealer state is pushed to the player before setAction, so the player
						// decides with the current game status and total bet.
						mPlayers[mCurrentActPlayerIndex].setGameStatus(mWorkerDeck.getGameStatus());

						// "Thinking..." is shown only for players still in the hand.
						if ((mPlayers[mCurrentActPlayerIndex].getStatus() != MsgType.FOLD) && (mPlayers[mCurrentActPlayerIndex].getStatus() != MsgType.OUT))
						{
							mWorkerDeck.updateTextThink("Thinking...");
						}
						mPlayers[mCurrentActPlayerIndex].setAction(mWorkerDeck.getTotalBettingAmount());
						// The index is advanced after acting, so it always points one seat past
						// the player who just acted.
						mCurrentActPlayerIndex++;
					}
				} catch (InterruptedException e)
				{
					Log.d("Halvor", "Interrupted on WorkerPlayPoker.run()");
				} catch (Exception e)
				{
					Log.e("Halvor", "Exception on WorkerPlayPoker.run(): " + e.getMessage());
				}
			}
		}
	}

	private class WorkerDeck implements Runnable, ButtonSprite.OnClickListener, ICallback
	{
		private int mMaxValue;
		private int mTotalPotAmount;
		private boolean mGameOver;
		private int mTotalCurrentPlayers;
		private int mTotalBettingAmount;
		private int mUserIndex;
		private int mWinner1Index;
		private int mWinner2Index;
		private int mAICardBackCount;
		private GameStatus mGameStatus;

		// Cards
		private Card mUserCards[];
		private Card mUserCardBacks[];
		private Card mAICards[];
		private Card mAICardBacks[];
		private Card mBurnCardFaces[];
		private Card mBurnCardBacks[];
		private Card mDealerCards[];
		private int mIndexBurnCardBack;
		private int mIndexDealerCard;
		// Captions
		private String mAINames[];
		private Text mTextThink;
		private Text mTextUser;
		private Text mTextUserBet;
		private Text mTextPlayer;
		private Text mTextPlayerGameMoney[];
		private Text mTextDealer;
		private Text mTextBurnCard;
		private Text mTextGameOver;
		private Text mTextPot;
		// Chips
		private TiledSprite mPotChips;
		private int mAIChipsCount;
		private TiledSprite mAIChips[];
		private int mAiChipTileIndex;
		private ButtonSprite mUserChips[];
		// Buttons
		private ButtonSprite mButtonAllIn;
		private ButtonSprite mButtonCall;
		private ButtonSprite mButtonCheck;
		private ButtonSprite mButtonRaise;
		private ButtonSprite mButtonFold;
		private ButtonSprite mButtonOk;
		private ButtonSprite mButtonClear;
		// Panels
		private Sprite mPanelUserBet;

		private boolean mTerminatedThread = false;
		private Object mPauseLock = new Object();

		public WorkerDeck()
		{

		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true;
		}

		public void onResume()
		{
			synchronized (mPauseLock)
			{
				mPauseLock.notifyAll();
			}
		}

		/**
		 * A new hand starts only from SHOWDOWN; calls in any other status just show a toast.
		 */
		public void continuePlay()
		{
			if (!mGameOver)
			{
				if (mGameStatus == GameStatus.SHOWDOWN)
				{
					mTotalBettingAmount = 0;
					mIndexBurnCardBack = 0;
					mIndexDealerCard = 0;

					updateTextDealer("");
					updateTextBurnCard("");
					updateTextPlayer("");
					updateTextUser("");

					int i;

					for (i = 0; i < mTotalPlayers; i++)
					{
						mPlayers[i].resetForNewPlay();
					}

					for (i = 0; i < mTotalPlayers; i++)
					{
						if (mPlayers[i].getStatus() == MsgType.OUT)
						{
							updateTextPlayerGameMoney("", i);
						}
					}

					// Update the roles of the next hand.
					for (i = 0; i < mTotalPlayers; i++)
					{
						mDealer.setNextSmallBlindPlayerIndex();
						if (mPlayers[mDealer.getSmallBlindPlayerIndex()].getStatus() != MsgType.OUT)
						{
							break;
						}
					}

					mPlayers[mDealer.getSmallBlindPlayerIndex()].setRolePosition(RolePosition.SMALL_BLIND);
					// The big blind is the next seat after the small blind that is not OUT,
					// wrapping at the end. With 4 players and the small blind at seat 3, the
					// search starts at seat 0.
					int lBigBlindPlayerIndex = mDealer.getSmallBlindPlayerIndex();
					for (i = 0; i < mTotalPlayers; i++)
					{
						lBigBlindPlayerIndex++;
						if (lBigBlindPlayerIndex == mTotalPlayers)
						{
							lBigBlindPlayerIndex = 0;
						}
						if (mPlayers[lBigBlindPlayerIndex].getStatus() != MsgType.OUT)
						{
							break;
						}
					}
					mPlayers[lBigBlindPlayerIndex].setRolePosition(RolePosition.BIG_BLIND);
					// Play restarts at the small blind, and the status is set to SMALL_BLIND
					// before onResumePlay(), so the first turn reads the new status.
					mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex());

					// Change game status to small blind
					mGameStatus = GameStatus.SMALL_BLIND;

					// Remove all cards
					for (i = 0; i < mAICardBackCount; i++)
					{
						if (mAICardBacks[i] != null)
						{
							mScene.detachChild(mAICardBacks[i]);
						}
						if (mAICards[i] != null)
						{
							mScene.detachChild(mAICards[i]);
							mAICards[i].dispose();
							mAICards[i] = null;
						}
					}
					for (i = 0; i < 2; i++)
					{
						if (mUserCardBacks[i] != null)
						{
							mScene.detachChild(mUserCardBacks[i]);
						}
						if (mUserCards[i] != null)
						{
							mScene.detachChild(mUserCards[i]);
							mUserCards[i].dispose();
							mUserCards[i] = null;
						}
					}
					for (i = 0; i < 3; i++)
					{
						if (mBurnCardBacks[i] != null)
						{
							mScene.unregisterTouchArea(mBurnCardBacks[i]);
							mScene.detachChild(mBurnCardBacks[i]);
							mBurnCardBacks[i].unregisterMsgCallback();
							mBurnCardBacks[i].dispose();
							mBurnCardBacks[i] = null;
						}
						if (mBurnCardFaces[i] != null)
						{
							mScene.detachChild(mBurnCardFaces[i]);
							mBurnCardFaces[i].dispose();
							mBurnCardFaces[i] = null;
						}
					}
					for (i = 0; i < 5; i++)
					{
						if (mDealerCards[i] != null)
						{
							mScene.unregisterTouchArea(mDealerCards[i]);
							mScene.detachChild(mDealerCards[i]);
							mDealerCards[i].dispose();
							mDealerCards[i] = null;
						}
					}
					if (mTextDealer.hasParent())
					{
						mScene.detachChild(mTextDealer);
					}

					// Shuffle again and resume play
					mDealer.deleteAllPlayersCards();
					mDealer.shuffleCards();
					mWorkerPlayPoker.onResumePlay();
				} else
				{
					MainActivity.this.toastOnUiThread("The current play round has not been finished", Toast.LENGTH_SHORT);
				}
			}
		}

		public int getTotalBettingAmount()
		{
			return mTotalBettingAmount;
		}

		public GameStatus getGameStatus()
		{
			return mGameStatus;
		}
	}

	private class WorkerAds implements Runnable
	{
		private boolean mTerminatedThread = false;
		private final Object mPauseLockDevice = new Object();
		/**
		 * This starts paused, so run() blocks until loadGoogleAdMob() clears the flag.
		 */
		private boolean mPausedDevice = true;
		private AdView mAdView = null;
		private WebView mWebView = null;
		private boolean mAdsNeverShown = true;
		private FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		private AdListener adListenerCallback = new AdListener()
		{
			@Override
			public void onAdClosed()
			{

			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{

			}

			@Override
			public void onAdLeftApplication()
			{

			}

			@Override
			public void onAdOpened()
			{

			}

			@Override
			public void onAdLoaded()
			{
				// This switches run() from the 5-second retry interval to the 30-second reload
				// interval.
				mAdsNeverShown = false;
			}
		};

		public WorkerAds()
		{
			// The banner is anchored at the bottom centre of the content view.
			this.adViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true;
		}

		public void onPauseDevice()
		{
			synchronized (mPauseLockDevice)
			{
				mPausedDevice = true;
			}

			// The AdView and WebView are touched only on the UI thread, here and in every method
			// below.
			MainActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (mAdView != null)
							mAdView.pause();

						// WebView timers are process-wide, so pausing this one WebView pauses
						// timers for all WebViews in the app, including any used by ads.
						if (mWebView != null)
							mWebView.pauseTimers();
					} catch (Exception e)
					{
						Log.e("Halvor", "Exception on WorkerAds.onPauseDevice(): " + e.getMessage());
					}
				}
			});
		}

		public void onResumeDevice()
		{
			// This acts only if ads were loaded. Resuming before loadGoogleAdMob() leaves the ad
			// loop blocked.
			if ((mPausedDevice) && (mAdView != null))
			{
				synchronized (mPauseLockDevice)
				{
					mPausedDevice = false;
					mPauseLockDevice.notifyAll();
				}

				MainActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (mWebView != null)
								mWebView.resumeTimers();

							if (mAdView != null)
								mAdView.resume();
						} catch (Exception e)
						{
							Log.e("Halvor", "Exception on WorkerAds.onResumeDevice(): " + e.getMessage());
						}
					}
				});
			}
		}

		public void loadGoogleAdMob()
		{
			// After a reload, requests use the short 5-second interval again until onAdLoaded
			// reports success.
			mAdsNeverShown = true;

			synchronized (mPauseLockDevice)
			{
				mPausedDevice = false;
				mPauseLockDevice.notifyAll();
			}

			MainActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (mAdView == null)
						{
							mAdView = new AdView(MainActivity.this.getApplicationContext());
							mAdView.setAdSize(AdSize.BANNER);
							mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
							mAdView.setAdListener(adListenerCallback);
							mAdView.setVisibility(View.VISIBLE);
							MainActivity.this.addContentView(mAdView, adViewLayoutParams);
						}

						if (mWebView == null)
						{
							// Kept to pause and resume the WebView timers
							mWebView = new WebView(MainActivity.this.getApplicationContext());
							mWebView.resumeTimers();
						}
					} catch (Exception e)
					{
						Log.e("Halvor", "Exception on WorkerAds.loadGoogleAdMob(): " + e.getMessage());
					}
				}
			});
		}

		public void unloadGoogleAds()
		{
			// run() finishes its current sleep and then blocks on the next pass.
			mPausedDevice = true;

			MainActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (mAdView != null)
						{
							mAdView.setVisibility(View.GONE);
							mAdView.removeAllViews();
							mAdView.destroy();
							mAdView = null;
						}

						if (mWebView != null)
						{
							for (int i = 0; i < mWebView.getChildCount(); i++)
								mWebView.pauseTimers();
							mWebView.pauseTimers();
							mWebView.destroy();
							mWebView = null;
						}
					} catch (Exception e)
					{
						Log.e("Halvor", "Exception on WorkerAds.unloadGoogleAds(): " + e.getMessage());
					}
				}
			});
		}

		public void run()
		{
			while (!mTerminatedThread)
			{
				try
				{
					// This blocks while the device is paused or ads are unloaded. onResumeDevice()
					// and loadGoogleAdMob() notify to wake it.
					if (mPausedDevice)
					{
						synchronized (mPauseLockDevice)
						{
							mPauseLockDevice.wait();
						}
					}

					MainActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (mAdView != null)
							{
								AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
								mAdView.loadAd(adRequestBuilder.build());
							}
						}
					});

					// Until the first ad loads, a new request goes out every 5 seconds. After
					// that, requests go out every 30 seconds.
					if (mAdsNeverShown)
					{
						Thread.sleep(5000L);
					} else
					{
						// Reload every 30 seconds once an ad has loaded
						Thread.sleep(30000L);
					}
				} catch (InterruptedException e)
				{

				} catch (Exception e)
				{
					Log.e("Halvor", "Exception on WorkerAds.run(): " + e.getMessage());
				}
			}
		}
	}

	private void startThreadPlayPoker()
	{
		mWorkerPlayPoker = new WorkerPlayPoker();
		mThreadPlayPoker = new Thread(mWorkerPlayPoker);
		mThreadPlayPoker.setPriority(Thread.NORM_PRIORITY);
		mThreadPlayPoker.start();
	}

	private void startThreadAds()
	{
		mWorkerAds = new WorkerAds();
		mThreadAds = new Thread(mWorkerAds);
		mThreadAds.setPriority(Thread.NORM_PRIORITY);
		mThreadAds.start();
	}

	/**
	 * This works like a radio group over exactly four boxes: tile 1 marks the selected box and
	 * tile 0 the rest. An index outside 0 to 3 clears all four.
	 */
	private void updateCheckBoxMS(int pSelectedIndex)
	{
		for (int i = 0; i < 4; i++)
		{
			if (i == pSelectedIndex)
			{
				mCheckBoxMS[i].setCurrentTileIndex(1);
			} else
			{
				mCheckBoxMS[i].setCurrentTileIndex(0);
			}
		}
	}

	/**
	 * This toggles one AI box, keeping mCheckedAI and the tile index in step.
	 */
	private void updateCheckBoxAI(int pSelectedIndex)
	{
		if (mCheckedAI[pSelectedIndex])
		{
			mCheckedAI[pSelectedIndex] = false;
			mCheckBoxAI[pSelectedIndex].setCurrentTileIndex(0);
		} else
		{
			mCheckedAI[pSelectedIndex] = true;
			mCheckBoxAI[pSelectedIndex].setCurrentTileIndex(1);
		}
	}

	// Round the amount down to a multiple of 5
	private int getAmountFiveUnitDown(int pAmount)
	{
		int lVal = pAmount;
		if (pAmount % 5 != 0)
			lVal = pAmount - (pAmount % 5);
		return lVal;
	}

	/**
	 * Each worker is flagged first, then interrupted so it leaves wait() or sleep(), then joined.
	 * The caller blocks until every thread has ended. After this, all worker and thread fields are
	 * null.
	 */
	private void terminateAllThreads()
	{
		try
		{
			if (mWorkerSetupWindow != null)
			{
				mWorkerSetupWindow.terminateThreadFunc();
				if (mThreadSetupWindow != null)
				{
					mThreadSetupWindow.interrupt();
					try
					{
						mThreadSetupWindow.join();
					} catch (InterruptedException e)
					{
						Log.d("Halvor", "Interrupted on mThreadSetupWindow.join()");
					}
					mThreadSetupWindow = null;
				}
				mWorkerSetupWindow = null;
			}

			if (mWorkerMenu != null)
			{
				mWorkerMenu.terminateThreadFunc();
				if (mThreadMenu != null)
				{
					mThreadMenu.interrupt();
					try
					{
						mThreadMenu.join();
					} catch (InterruptedException e)
					{
						Log.d("Halvor", "Interrupted on mThreadMenu.join()");
					}
					mThreadMenu = null;
				}
				mWorkerMenu = null;
			}

			if (mWorkerDeck != null)
			{
				mWorkerDeck.terminateThreadFunc();
				if (mThreadDeck != null)
				{
					mThreadDeck.interrupt();
					try
					{
						mThreadDeck.join();
					} catch (InterruptedException e)
					{
						Log.d("Halvor", "Interrupted on mThreadDeck.join()");
					}
					mThreadDeck = null;
				}
				mWorkerDeck = null;
			}

			if (mWorkerPlayPoker != null)
			{
				mWorkerPlayPoker.terminateThreadFunc();
				if (mThreadPlayPoker != null)
				{
					mThreadPlayPoker.interrupt();
					try
					{
						mThreadPlayPoker.join();
					} catch (InterruptedException e)
					{
						Log.d("Halvor", "Interrupted on mThreadPlayPoker.join()");
					}
					mThreadPlayPoker = null;
				}
				mWorkerPlayPoker = null;
			}

			if (mWorkerAds != null)
			{
				mWorkerAds.terminateThreadFunc();
				if (mThreadAds != null)
				{
					mThreadAds.interrupt();
					try
					{
						mThreadAds.join();
					} catch (InterruptedException e)
					{

					}
					mThreadAds = null;
				}
				mWorkerAds = null;
			}
		} catch (Exception e)
		{
			Log.e("Halvor", "Exception on terminateAllThreads(): " + e.getMessage());
		}
	}
}
