package com.fentevik;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Game activity whose menu and setup window are each built by a worker Runnable that sleeps on its
 * own lock until its onResume() wakes it.
 */
public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener
{
	// ===========================================================
	// Fields
	// ===========================================================
	private Scene mScene;

	// Workers
	private WorkerDeck mWorkerDeck;
	private WorkerAds mWorkerAds;

	// for Menu
	private WorkerMenu mWorkerMenu;
	/**
	 * Index 0 is the Start button, 1 Info, 2 New and 3 Continue, as used by attachSetupWindow()
	 * and attachMenu().
	 */
	private ITiledTextureRegion[] mTiledTextureRegionButton;
	private ButtonSprite mButtonInfo, mButtonNew, mButtonContinue;

	// for SetupWindow
	private boolean[] mCheckedAI;
	private WorkerSetupWindow mWorkerSetupWindow;
	private int CAMERA_WIDTH, CAMERA_HEIGHT;
	private float mCenterX, mCenterY;

	private Sprite mBgSetupWindow;
	private ITextureRegion mTextureRegionBgSetup;
	private ITiledTextureRegion mTiledTextureRegionCheckBox;
	private ButtonSprite mButtonStart;
	private ButtonSprite[] mCheckBoxMS;
	private ButtonSprite[] mCheckBoxAI;

	private int mSelectedMoney;
	/**
	 * Set on Start to the checked AI count plus one for the user, so 2 to 5. Zero while the setup
	 * window is open.
	 */
	private int mTotalPlayers;

	/**
	 * Menu worker: waits first, so the menu only appears after onResume(), which the setup
	 * window's Start click calls.
	 */
	private class WorkerMenu implements Runnable, ButtonSprite.OnClickListener
	{
		private boolean mTerminatedThread = false; // thread
		private Object mPauseLock = new Object(); // thread

		public WorkerMenu()
		{
		}

		public void terminateThreadFunc()
		{
			// Only read at the top of the loop, so a thread blocked in wait() stops only after a
			// further onResume() or an interrupt.
			mTerminatedThread = true; // thread
		}

		public void onResume()
		{
			// notifyAll() only wakes a thread already in wait(). The wake-up is not stored, so a
			// call made before run() reaches wait() is lost.
			synchronized(mPauseLock)
			{
				mPauseLock.notifyAll(); // thread
			}
		}

		public void detachMenu()
		{
			// Posted to the update thread so the sprites are not removed while the scene is being
			// drawn.
			runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Remove buttons
					if(mButtonInfo != null)
					{
						mScene.unregisterTouchArea(mButtonInfo);
						mScene.detachChild(mButtonInfo);
						mButtonInfo.dispose();
						mButtonInfo = null;

						mScene.unregisterTouchArea(mButtonNew);
						mScene.detachChild(mButtonNew);
						mButtonNew.dispose();
						mButtonNew = null;

						mScene.unregisterTouchArea(mButtonContinue);
						mScene.detachChild(mButtonContinue);
						mButtonContinue.dispose();
						mButtonContinue = null;
					}
				}
			});
		}

		/**
		 * Positions are sprite centres. Each button sits 8 px left of the previous one. With
		 * CAMERA_WIDTH 800 and 100 px buttons, Info is at 740 and New at 740 - 50 - 50 - 8 = 632.
		 */
		private void attachMenu()
		{
			// menus, laid out right to left along the top edge
			mButtonInfo = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionButton[1].getWidth() * 0.6f, CAMERA_HEIGHT - mTiledTextureRegionButton[1].getHeight() * 0.53f, mTiledTextureRegionButton[1], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonInfo);
			mButtonNew = new ButtonSprite(mButtonInfo.getX() - mButtonInfo.getWidth() * 0.5f - mTiledTextureRegionButton[2].getWidth() * 0.5f - 8.0f, CAMERA_HEIGHT - mTiledTextureRegionButton[2].getHeight() * 0.53f, mTiledTextureRegionButton[2], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonNew);
			mButtonContinue = new ButtonSprite(mButtonNew.getX() - mButtonNew.getWidth() * 0.5f - mTiledTextureRegionButton[3].getWidth() * 0.5f - 8.0f, CAMERA_HEIGHT - mTiledTextureRegionButton[3].getHeight() * 0.53f, mTiledTextureRegionButton[3], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonContinue);

			mScene.attachChild(mButtonInfo);
			mScene.attachChild(mButtonNew);
			mScene.attachChild(mButtonContinue);
		}

		@Override
		public void run() // thread
		{
			while(!mTerminatedThread)
			{
				try
				{
					synchronized(mPauseLock)
					{
						mPauseLock.wait(); // thread
					}

					Thread.sleep(55);

					attachMenu();
				}
				catch(InterruptedException e)
				{
					Log.d("FenteVik", "Interrupted on WorkerMenu.run()");
				}
				catch(Exception e)
				{
					Log.e("FenteVik", "Exception on WorkerMenu.run(): " + e.getMessage());
				}
			}
		}

		@Override
		public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		{
			if(pButtonSprite.equals(mButtonNew))
			{
				// detach components and AI/player hand card
				detachMenu();
				mWorkerDeck.detachDealerAndPlayers();
				mWorkerDeck.detachUserButtons();
				mWorkerDeck.detachUserBetPanel();
				// Zeroed so Start is refused until attachSetupWindow() sets the default 1000
				// again.
				mTotalPlayers = 0;
				mSelectedMoney = 0;

				// setup new play option
				mWorkerSetupWindow.onResume();
				mWorkerAds.unloadGoogleAds();
			}
			else if(pButtonSprite.equals(mButtonContinue))
			{
				mWorkerDeck.continuePlay();
			}
			else if(pButtonSprite.equals(mButtonInfo))
			{
				try
				{
					String mVersion = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
					// The package looked up is this app's own, so NameNotFoundException is not
					// expected here.
					toastOnUiThread("Poker AI " + " v" + mVersion + "\nCopyright (c) 2015 by Brightfold Studio" + "\n\n" + "In Texas Hold'em, you must make the best hand possible using any combination of your two cards and the five community cards on the table.", Toast.LENGTH_LONG);
				}
				catch(PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Setup worker: attaches first and then waits, so the window appears once at start-up and
	 * again on every onResume().
	 */
	private class WorkerSetupWindow implements Runnable, ButtonSprite.OnClickListener
	{
		private boolean mTerminatedThread = false; // thread
		private Object mPauseLock = new Object(); // thread

		public WorkerSetupWindow()
		{
			// One flag per AI seat. The four AI checkboxes index it by position.
			mCheckedAI = new boolean[4];
		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true; // thread
		}

		public void onResume()
		{
			synchronized(mPauseLock)
			{
				mPauseLock.notifyAll(); // thread
			}
		}

		/**
		 * Every element is null-checked, so a second detach or a detach before any attach leaves
		 * the scene untouched.
		 */
		public void detachSetupWindow()
		{
			runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					int i;

					// Remove background
					if(mBgSetupWindow != null)
					{
						mScene.detachChild(mBgSetupWindow);
						mBgSetupWindow.dispose();
						mBgSetupWindow = null;
					}

					// Remove button
					if(mButtonStart != null)
					{
						mScene.unregisterTouchArea(mButtonStart);
						mScene.detachChild(mButtonStart);
						mButtonStart.dispose();
						mButtonStart = null;
					}

					// Remove checkboxes
					for(i = 0; i < 4; i++)
					{
						if(mCheckBoxMS[i] != null)
						{
							mScene.unregisterTouchArea(mCheckBoxMS[i]);
							mScene.detachChild(mCheckBoxMS[i]);
							mCheckBoxMS[i].dispose();
							mCheckBoxMS[i] = null;
						}
					}

					for(i = 0; i < 4; i++)
					{
						if(mCheckBoxAI[i] != null)
						{
							mScene.unregisterTouchArea(mCheckBoxAI[i]);
							mScene.detachChild(mCheckBoxAI[i]);
							mCheckBoxAI[i].dispose();
							mCheckBoxAI[i] = null;
						}
					}
				}
			});
		}

		private void attachSetupWindow()
		{
			int i;

			mBgSetupWindow = new Sprite(mCenterX, mCenterY, mTextureRegionBgSetup, getVertexBufferObjectManager());
			// Money checkboxes form a 2x2 grid. Indexes 0 and 1 form the upper row, 3.0 box
			// heights below the window top, and 2 and 3 form the row at 4.3.
			mCheckBoxMS[0] = new ButtonSprite(mCenterX - mTiledTextureRegionCheckBox.getWidth() * 0.75f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 3.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[1] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 3.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[2] = new ButtonSprite(mCenterX - mTiledTextureRegionCheckBox.getWidth() * 0.75f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 4.3f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[3] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 4.3f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			for(i = 0; i < 4; i++)
			{
				mScene.registerTouchArea(mCheckBoxMS[i]);
			}
			// Default stake matches checkbox 0, so Start works without touching the money boxes.
			mSelectedMoney = 1000;
			updateCheckBoxMS(0);

			// AI checkboxes stacked downwards from the center
			for(i = 0; i < 4; i++)
			{
				// The first AI box sits just above the centre, and each later one is 2 box heights
				// lower, leaving one box of gap.
				if(i == 0)
				{
					mCheckBoxAI[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mTiledTextureRegionCheckBox.getHeight() * 0.62f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
				}
				else
				{
					mCheckBoxAI[i] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCheckBoxAI[i - 1].getY() - mCheckBoxAI[i - 1].getHeight() * 2.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
				}

				mScene.registerTouchArea(mCheckBoxAI[i]);
				// Every new window starts with no AI seat checked.
				mCheckedAI[i] = false;
				updateCheckBoxAI(i);
			}

			// Placed 1.1 button heights above the bottom edge of the background.
			mButtonStart = new ButtonSprite(mCenterX, mCenterY - mBgSetupWindow.getHeight() * 0.5f + mTiledTextureRegionButton[0].getHeight() * 1.1f, mTiledTextureRegionButton[0], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonStart);

			mScene.attachChild(mBgSetupWindow);
			for(i = 0; i < 4; i++)
			{
				mScene.attachChild(mCheckBoxMS[i]);
			}
			for(i = 0; i < 4; i++)
			{
				mScene.attachChild(mCheckBoxAI[i]);
			}
			mScene.attachChild(mButtonStart);
		}

		@Override
		public void run() // thread
		{
			while(!mTerminatedThread)
			{
				try
				{
					Thread.sleep(50);

					attachSetupWindow();

					synchronized(mPauseLock)
					{
						mPauseLock.wait(); // thread
					}
				}
				catch(InterruptedException e)
				{
					Log.d("FenteVik", "Interrupted on WorkerSetupWindow.run()");
				}
				catch(Exception e)
				{
					Log.e("FenteVik", "Exception on WorkerSetupWindow.run(): " + e.getMessage());
				}
			}
		}

		@Override
		public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		{
			if(pButtonSprite.equals(mButtonStart))
			{
				int lAICount = 0;
				// Both checks must pass before the setup window closes and the menu, deck and ads
				// start.
				if(mSelectedMoney == 0)
				{
					toastOnUiThread("Select a Play Money", Toast.LENGTH_SHORT);
				}
				else
				{
					for(int i = 0; i < 4; i++)
					{
						if(mCheckedAI[i])
						{
							lAICount++;
						}
					}

					if(lAICount == 0)
					{
						toastOnUiThread("Select one or more Players", Toast.LENGTH_SHORT);
					}
					else
					{
						mTotalPlayers = lAICount + 1;
						detachSetupWindow();
						mWorkerMenu.onResume();
						mWorkerDeck.onResume();
						mWorkerAds.loadGoogleAdMob();
					}
				}
			}
			else if(pButtonSprite.equals(mCheckBoxMS[0]))
			{
				mSelectedMoney = 1000;
				updateCheckBoxMS(0);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[1]))
			{
				mSelectedMoney = 10000;
				updateCheckBoxMS(1);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[2]))
			{
				mSelectedMoney = 100000;
				updateCheckBoxMS(2);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[3]))
			{
				mSelectedMoney = 1000000;
				updateCheckBoxMS(3);
			}
			else if(pButtonSprite.equals(mCheckBoxAI[0]))
			{
				updateCheckBoxAI(0);
			}
			else if(pButtonSprite.equals(mCheckBoxAI[1]))
			{
				updateCheckBoxAI(1);
			}
			else if(pButtonSprite.equals(mCheckBoxAI[2]))
			{
				updateCheckBoxAI(2);
			}
			else if(pButtonSprite.equals(mCheckBoxAI[3]))
			{
				updateCheckBoxAI(3);
			}
			else
			{
				toastOnUiThread("Unknown button", Toast.LENGTH_SHORT);
			}
		}
	}
}
