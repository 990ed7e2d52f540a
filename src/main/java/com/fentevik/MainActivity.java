package com.fentevik;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;

/**
 * Main game activity: sets up the engine options, loads textures and fonts, builds the scene,
 * handles scroll, pinch-zoom and scene touch input, and starts the worker threads.
 */
public class MainActivity extends SimpleBaseGameActivity
implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener  {

//region Global constant

  private final int TOTAL_BUTTONS = 11;
  private final int TOTAL_CARDS = 52;

  private final long NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC = 50;

  private final int SETUP_WINDOW_MONEY_COUNT = 4;
  private final int SETUP_WINDOW_AI_COUNT = 4;
  private final int TOTAL_USER_CHIPS = 9;

  /**
   * 2 cards per user, 5 for the dealer and 3 burned, so 10 cards per round.
   */
  private final int TOTAL_USER_CARDS = 2;
  private final int TOTAL_DEALER_CARDS = 5;
  private final int TOTAL_BURN_CARDS = 3;

  /**
   * The four money levels line up with the SETUP_WINDOW_MONEY_COUNT check boxes.
   */
  private final int SELECTED_MONEY_0 = 1000;
  private final int SELECTED_MONEY_1 = 10000;
  private final int SELECTED_MONEY_2 = 100000;
  private final int SELECTED_MONEY_3 = 1000000;


//endregion

//region Local class variables

  private Activity mActivity;
  private FileLog  mFLog;

  private WorkerAds         mWorkerAds;
  private WorkerDeck        mWorkerDeck;
  private WorkerMenu        mWorkerMenu;
  private WorkerPlayPoker   mWorkerPlayPoker;
  private WorkerSetupWindow mWorkerSetupWindow;

  private Thread mThreadAds;
  private Thread mThreadDeck;
  private Thread mThreadMenu;
  private Thread mThreadPlayPoker;
  private Thread mThreadSetupWindow;

  private ZoomCamera mZoomCamera;

  private int CAMERA_WIDTH;
  private int CAMERA_HEIGHT;

  private boolean mIsFHDScreenSize;

  private String mScreenSizeDir;

  private float mCenterX;
  private float mCenterY;

  private float mFontSizeUserBet;
  private float mFontSizeHint;
  private float mFontSizeGameOver;

  private int mSelectedMoney;
  private int mTotalPlayers;

  private boolean[]         mCheckedAI;

  private final ReentrantLock mMutex = new ReentrantLock();

  private SurfaceScrollDetector mScrollDetector;
  private PinchZoomDetector     mPinchZoomDetector;

  private float mPinchZoomStartedCameraZoomFactor;

//endregion

//region Local game objects

  private Scene  mScene;
  private Dealer mDealer;

  private ButtonSprite mButtonStart;
  private ButtonSprite mButtonNew;
  private ButtonSprite mButtonContinue;
  private ButtonSprite mButtonInfo;

  private ButtonSprite[] mCheckBoxAI;
  private ButtonSprite[] mCheckBoxMS;

  private Sprite mBgSetupWindow;

  private Player[] mPlayers;

//endregion

//region Game texture and textures regions

  private ITexture mTextureBackground;
  private ITexture mTextureBgSetup;
  private ITexture mTextureCheckBox;
  private ITexture[] mTextureButton;
  private ITexture[] mTextureCards;
  private ITexture   mTextureCardBack;
  private ITexture   mTextureDealer;
  private ITexture   mTextureAIChips;
  private ITexture   mTexturePotChips;
  private ITexture   mTextureBetMoneyDisplay;
  private ITexture[] mTextureUserChips;
  private ITexture[] mTexturePlayers;

  private ITextureRegion  mTextureRegionBackground;
  private ITextureRegion  mTextureRegionBgSetup;
  private ITextureRegion  mTextureRegionCardBack;
  private ITextureRegion  mTextureRegionBetMoneyDisplay;
  private ITextureRegion[] mTextureRegionCards;

  private ITiledTextureRegion   mTiledTextureRegionCheckBox;
  private ITiledTextureRegion[] mTiledTextureRegionButton;
  private ITiledTextureRegion   mTiledTextureRegionDealer;
  private ITiledTextureRegion   mTiledTextureRegionAIChips;
  private ITiledTextureRegion   mTiledTextureRegionPotChips;
  private ITiledTextureRegion   mTiledTextureRegionUserChips[];
  private ITiledTextureRegion   mTiledTextureRegionPlayers[];

//endregion

//region Game fonts

  private IFont mFontUser;
  private IFont mFontDealer;
  private IFont mFontUserBet;
  private IFont mFontPlayer;
  private IFont mFontPlayerGameMoney;
  private IFont mFontThink;   // Индикатор игрока
  private IFont mFontPot;
  private IFont mFontGameOver;

//endregion

//region Local methods: onCreateEngineOptions, onCreateResources, onCreateScene

  @Override
  public EngineOptions onCreateEngineOptions() {

    final DisplayMetrics lDM = new DisplayMetrics();

    getWindowManager().getDefaultDisplay().getMetrics(lDM);

    // Width is fixed at 1080 while height comes from the display. The center is derived from
    // these, e.g. 1080 / 2 = 540 and 1920 / 2 = 960.
    CAMERA_WIDTH = 1080;
    CAMERA_HEIGHT = lDM.heightPixels;

    mCenterX = CAMERA_WIDTH / 2;
    mCenterY = CAMERA_HEIGHT / 2;

    mSelectedMoney = 0;
    mTotalPlayers = 0;

    mActivity = this;

    mFLog = FileLog.getInstance();
    mFLog.setActivity(mActivity);

    // The camera and resolution policy use the real display pixels, not CAMERA_WIDTH.
    mZoomCamera = new ZoomCamera(0, 0, lDM.widthPixels, lDM.heightPixels);
    EngineOptions engOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(lDM.widthPixels, lDM.heightPixels), mZoomCamera);
    // Pinch zoom needs two pointers, so multitouch must be on.
    engOptions.getTouchOptions().setNeedsMultiTouch(true);

    // All assets are read from this one folder whatever the display size; only the camera and zoom
    // adapt.
    mScreenSizeDir = "1080x1920/";

    mFontSizeUserBet = 30f;
    mFontSizeHint = 34f;
    mFontSizeGameOver = 60f;

    // This is a tolerance of 40 px around 1080x1920. For example, 1080x1920 and 1040x1960 count as
    // full HD, while 720x1280 does not.
    if ( (lDM.widthPixels >= 1040 && lDM.widthPixels <= 1120 ) && (lDM.heightPixels >= 1880 && lDM.heightPixels <= 1960)) {
      mIsFHDScreenSize = true;
    }
    else {
      mIsFHDScreenSize = false;
    }

    return engOptions;
  }

  @Override
  protected void onCreateResources() throws IOException {
    String lStrTextureFilename = mScreenSizeDir + "background.png";
    mTextureBackground =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.BILINEAR);
    mTextureRegionBackground = TextureRegionFactory.extractFromTexture(mTextureBackground);
    mTextureBackground.load();

    lStrTextureFilename = mScreenSizeDir + "bg_setup.png";
    mTextureBgSetup =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    mTextureRegionBgSetup = TextureRegionFactory.extractFromTexture(mTextureBgSetup);
    mTextureBgSetup.load();

    lStrTextureFilename = mScreenSizeDir + "check_box.png";
    mTextureCheckBox =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    // The two tiles are the two visual states of the check box.
    mTiledTextureRegionCheckBox = TextureRegionFactory.extractTiledFromTexture(mTextureCheckBox, 2, 1);
    mTextureCheckBox.load();

    mTextureButton = new ITexture[TOTAL_BUTTONS];
    mTiledTextureRegionButton = new ITiledTextureRegion[TOTAL_BUTTONS];
    // Files are btn0.png to btn10.png, each split into two tiles for the button states.
    for (int i = 0; i < TOTAL_BUTTONS; i++) {
      lStrTextureFilename = mScreenSizeDir + "btn" + String.valueOf(i) + ".png";
      mTextureButton[i] =
          new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename,
              TextureOptions.NEAREST);
      mTiledTextureRegionButton[i] = TextureRegionFactory.extractTiledFromTexture(mTextureButton[i], 2, 1);
      mTextureButton[i].load();
    }

    mTextureCards = new ITexture[TOTAL_CARDS];
    mTextureRegionCards = new ITextureRegion[TOTAL_CARDS];
    // Card files card0.png to card51.png map directly to indexes 0 to 51 of mTextureRegionCards.
    for (int i = 0; i < TOTAL_CARDS; i++) {
      lStrTextureFilename = mScreenSizeDir + "card" + String.valueOf(i) + ".png";
      mTextureCards[i] =
          new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename,
              TextureOptions.NEAREST);
      mTextureRegionCards[i] = TextureRegionFactory.extractFromTexture(mTextureCards[i]);
      mTextureCards[i].load();
    }

    lStrTextureFilename = mScreenSizeDir + "back.png";
    mTextureCardBack =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    mTextureRegionCardBack = TextureRegionFactory.extractFromTexture(mTextureCardBack);
    mTextureCardBack.load();

    lStrTextureFilename = mScreenSizeDir + "dealer.png";
    mTextureDealer =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    // The dealer image holds 8 frames in one row, the same layout as each player image.
    mTiledTextureRegionDealer = TextureRegionFactory.extractTiledFromTexture(mTextureDealer, 8, 1);
    mTextureDealer.load();

    // Five player textures match the five entries of mPlayers.
    mTexturePlayers = new ITexture[5];
    mTiledTextureRegionPlayers = new ITiledTextureRegion[5];
    for (int i = 0; i < 5; i++) {
      lStrTextureFilename = mScreenSizeDir + "player" + String.valueOf(i) + ".png";
      mTexturePlayers[i] =
          new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename,
              TextureOptions.NEAREST);
      mTiledTextureRegionPlayers[i] = TextureRegionFactory.extractTiledFromTexture(mTexturePlayers[i], 8, 1);
      mTexturePlayers[i].load();
    }

    lStrTextureFilename = mScreenSizeDir + "bet_panel.png";
    mTextureBetMoneyDisplay =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    mTextureRegionBetMoneyDisplay = TextureRegionFactory.extractFromTexture(mTextureBetMoneyDisplay);
    mTextureBetMoneyDisplay.load();

    mTextureUserChips = new ITexture[TOTAL_USER_CHIPS];
    mTiledTextureRegionUserChips = new ITiledTextureRegion[TOTAL_USER_CHIPS];
    for (int i = 0; i < TOTAL_USER_CHIPS; i++) {
      lStrTextureFilename = mScreenSizeDir + "chip" + String.valueOf(i) + ".png";
      mTextureUserChips[i] =
          new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename,
              TextureOptions.NEAREST);
      mTiledTextureRegionUserChips[i] = TextureRegionFactory.extractTiledFromTexture(mTextureUserChips[i], 2, 1);
      mTextureUserChips[i].load();
    }

    lStrTextureFilename = mScreenSizeDir + "ai_chips.png";
    mTextureAIChips =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    // AI chips and pot chips are each 6 frames in one row.
    mTiledTextureRegionAIChips = TextureRegionFactory.extractTiledFromTexture(mTextureAIChips, 6, 1);
    mTextureAIChips.load();

    lStrTextureFilename = mScreenSizeDir + "pot_chips.png";
    mTexturePotChips =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    mTiledTextureRegionPotChips = TextureRegionFactory.extractTiledFromTexture(mTexturePotChips, 6, 1);
    mTexturePotChips.load();
  }

  @Override
  protected Scene onCreateScene() {

    // This logs frames per second on every engine update.
    mEngine.registerUpdateHandler(new FPSLogger());

    mScene = new Scene();
    SpriteBackground bgSprite;
    bgSprite = new SpriteBackground(new Sprite(mCenterX, mCenterY, mTextureRegionBackground, this.getVertexBufferObjectManager()));
    // The topmost touch area gets the touch first.
    mScene.setOnAreaTouchTraversalFrontToBack();
    mScene.setBackground(bgSprite);

    mScrollDetector = new SurfaceScrollDetector(this);
    mPinchZoomDetector = new PinchZoomDetector(this);

    mScene.setOnSceneTouchListener(this);
    // A touch area that receives the down keeps getting the move and up events of that touch, even
    // after the finger leaves it.
    mScene.setTouchAreaBindingOnActionDownEnabled(true);

    // One check box is created per money level and one per AI slot, 4 of each.
    mCheckBoxMS = new ButtonSprite[SETUP_WINDOW_MONEY_COUNT];
    mCheckBoxAI = new ButtonSprite[SETUP_WINDOW_AI_COUNT];

    mPlayers = new Player[5];

    mFontUserBet =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR,
                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeUserBet, Color.BLACK.hashCode());
    mFontUserBet.load();

    mFontPlayer =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontPlayer.load();

    mFontPot =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.WHITE.hashCode());
    mFontPot.load();

    mFontPlayer =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontPlayer.load();

    mFontUser =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontUser.load();

    mFontDealer =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontDealer.load();

    mFontPlayerGameMoney =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontPlayerGameMoney.load();

    mFontGameOver =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.BOLD), mFontSizeGameOver,
                Color.WHITE.hashCode());
    mFontGameOver.load();

    mFontThink =
        FontFactory
            .create(this.getFontManager(), this.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR, Typeface
                    .create(Typeface.DEFAULT, Typeface.NORMAL), mFontSizeHint,
                Color.BLACK.hashCode());
    mFontThink.load();

    // The threads start after every field above is assigned. Thread.start makes those writes
    // visible to the new threads; starting earlier could expose null fields.
    startThreadAds();

    startThreadSetupWindow();

    startThreadMenu();

    startThreadDeck();

    startThreadPlayPoker();

    return mScene;
  }

//endregion

//region Local methods: onResumeGame, onPauseGame, onDestroy

  @Override
  public void onResumeGame() {
    super.onResumeGame();

    // This relies on the workers built in onCreateScene, so the scene must be created before the
    // game resumes.
    mWorkerPlayPoker.onResumeDevice();
    mWorkerAds.onResumeDevice();
  }

  @Override
  public void onPauseGame() {
    super.onPauseGame();

    mWorkerAds.onPauseDevice();
    mWorkerPlayPoker.onPauseDevice();
  }

  @Override
  protected void onDestroy() {
    // Failures while unloading ads or stopping threads are swallowed so super.onDestroy always
    // runs.
    try {
      mWorkerAds.unloadGoogleAds();

      terminateAllThreads();
    }
    catch (Exception e1) {
    }

    super.onDestroy();
  }


//endregion

//region Scroller and Zoom gestures support methods

  @Override
  public void onScrollStarted(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    // Dividing by the zoom factor keeps the camera following the finger. At zoom 2 a 100 px drag
    // moves the center by 50 scene units. X is negated so the view moves against the drag; Y keeps
    // its sign.
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onScroll(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onScrollFinished(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent) {
    mPinchZoomStartedCameraZoomFactor = mZoomCamera.getZoomFactor();
  }

  @Override
  public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
    // pZoomFactor is relative to the pinch start, so it is applied to the factor saved at that
    // moment, not to the current one; otherwise every event would compound. Started at 1.5 and
    // pinched by 2 gives 3.
    final float lNewZoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
    mZoomCamera.setZoomFactor(lNewZoomFactor);
  }

  @Override
  public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
    // The clamp applies only when the pinch ends, so a pinch on a full HD screen can go below 1
    // while it is in progress.
    float lNewZoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
    // On full HD screens the view is not zoomed out below its native size
    if ((lNewZoomFactor < 1) && (mIsFHDScreenSize)) lNewZoomFactor = 1f;

    mZoomCamera.setZoomFactor(lNewZoomFactor);
    // Exactly 1 means the unzoomed view, which is snapped back to the scene center so any earlier
    // scroll offset is dropped.
    if (lNewZoomFactor == 1) {
      mZoomCamera.setCenter(mCenterX, mCenterY);
    }
  }

  @Override
  public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
    boolean lFlag = false;

    // The pinch detector sees every event, including moves, before the scroll detector is switched
    // on or off.
    mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

    // On each touch down scrolling starts disabled and is enabled only when zoomed. A drag on the
    // unzoomed view therefore never pans the camera.
    if (pSceneTouchEvent.isActionDown()) {
      // Scrolling is only allowed while the view is zoomed
      mScrollDetector.setEnabled(false);
      if (mZoomCamera.getZoomFactor() != 1) {
        mScrollDetector.setEnabled(true);
      }
      // Down and up are reported as handled; moves return false.
      lFlag = true;
    }
    else if (pSceneTouchEvent.isActionMove()) {
    }
    else if (pSceneTouchEvent.isActionUp()) {
      // Lifting the finger always stops scrolling until the next touch down decides again.
      mScrollDetector.setEnabled(false);
      if (mZoomCamera.getZoomFactor() == 1) {
        mZoomCamera.setCenter(mCenterX, mCenterY);
      }
      lFlag = true;
    }

    // This is fed after the enable state is set for this event, so a touch down already uses the
    // new state.
    mScrollDetector.onTouchEvent(pSceneTouchEvent);

    return lFlag;
  }

//endregion

//region Local management threads methods

  private void startThreadSetupWindow() {
    mWorkerSetupWindow = new WorkerSetupWindow();
    // Each worker runs on its own thread at normal priority; the worker and thread references are
    // kept so they can be terminated later.
    mThreadSetupWindow = new Thread(mWorkerSetupWindow);
    mThreadSetupWindow.setPriority(Thread.NORM_PRIORITY);
    mThreadSetupWindow.start();
  }

  private void startThreadMenu() {
    mWorkerMenu = new WorkerMenu();
    mThreadMenu = new Thread(mWorkerMenu);
    mThreadMenu.setPriority(Thread.NORM_PRIORITY);
    mThreadMenu.start();
  }

  private void startThreadDeck() {
    mWorkerDeck = new WorkerDeck();
    mThreadDeck = new Thread(mWorkerDeck);
    mThreadDeck.setPriority(Thread.NORM_PRIORITY);
    mThreadDeck.start();
  }

//endregion

}
