/*
 * Runs a Texas Hold'em table on AndEngine: the activity sizes a zoomable camera from the display,
 * loads every texture and font, builds one scene and starts five worker threads that share it. The
 * setup worker shows the stake and opponent window and waits; its Start button wakes the menu and
 * deck workers, and the deck worker seats the players, shuffles and wakes the play worker. The
 * play worker asks one seat per wake-up for an action. Player and dealer messages come back
 * through WorkerDeck.notifyCallback under a shared ReentrantLock, which moves money, updates text
 * and usually wakes the play worker for the next seat. Scroll and pinch gestures move the camera,
 * and an ads worker requests a banner while the game is resumed.
 */
package com.fentevik;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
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
  /**
   * One face texture per card, loaded from card0.png to card51.png; the index is the one the
   * dealer gets through setCardsTextureRegion.
   */
  private final int TOTAL_CARDS = 52;

  /**
   * Used only by WorkerSetupWindow, which sleeps this long before each time it attaches the setup
   * window.
   */
  private final long NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC = 50;

  /**
   * Four stake checkboxes in the setup window, matching the four SELECTED_MONEY values below.
   */
  private final int SETUP_WINDOW_MONEY_COUNT = 4;
  /**
   * Number of AI opponents offered; it also sizes mCheckedAI, mCheckBoxAI and mAINames, so with
   * the user a table holds 2 to 5 players.
   */
  private final int SETUP_WINDOW_AI_COUNT = 4;
  /**
   * Bet chip buttons chip0 to chip8; onClick adds 5, 10, 20, 50, 100, 1000, 5000, 10000 or 50000
   * to the bet panel for index 0 to 8.
   */
  private final int TOTAL_USER_CHIPS = 9;

  /**
   * Hole cards per player, community cards and burn cards per hand; they size the card arrays in
   * WorkerDeck.
   */
  private final int TOTAL_USER_CARDS = 2;
  private final int TOTAL_DEALER_CARDS = 5;
  private final int TOTAL_BURN_CARDS = 3;

  /**
   * Starting stacks for stake checkboxes 0 to 3. The chosen value also sets the first AI chip tile
   * and whether the third row of user chips (6 to 8) is built.
   */
  private final int SELECTED_MONEY_0 = 1000;
  private final int SELECTED_MONEY_1 = 10000;
  private final int SELECTED_MONEY_2 = 100000;
  private final int SELECTED_MONEY_3 = 1000000;


//endregion

//region Local class variables

  private Activity mActivity;
  /**
   * Shared FileLog instance; it is handed this activity in onCreateEngineOptions.
   */
  private FileLog  mFLog;

  /**
   * Each worker is a Runnable run on the matching thread field below; terminateAllThreads stops
   * them in a fixed order through both references.
   */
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

  /**
   * Camera whose zoom factor and center are changed by the scroll and pinch callbacks; zoom 1 with
   * center mCenterX, mCenterY is the home view.
   */
  private ZoomCamera mZoomCamera;

  /**
   * Layout width and height used to place sprites; assigned once in onCreateEngineOptions despite
   * the constant-style names.
   */
  private int CAMERA_WIDTH;
  private int CAMERA_HEIGHT;

  /**
   * True when the display is within about 40 pixels of 1080 by 1920; only onPinchZoomFinished
   * reads it, to stop zooming out below 1.
   */
  private boolean mIsFHDScreenSize;

  /**
   * Folder prefix put in front of every texture asset path.
   */
  private String mScreenSizeDir;

  /**
   * Center of the layout; home point for the camera and anchor for many sprites and texts.
   */
  private float mCenterX;
  private float mCenterY;

  /**
   * Point sizes for the bet panel text, most table texts and the game over banner.
   */
  private float mFontSizeUserBet;
  private float mFontSizeHint;
  private float mFontSizeGameOver;

  /**
   * Starting stack picked in setup; 0 means nothing is picked yet. The New button puts it back to
   * 0.
   */
  private int mSelectedMoney;
  /**
   * Number of seated players, the checked AI count plus the user; 0 between games. WorkerDeck
   * sizes its per-game arrays from it.
   */
  private int mTotalPlayers;

  /**
   * Which AI opponents are checked in setup; index i also selects AI name i and portrait texture
   * player<i>.
   */
  private boolean[]         mCheckedAI;

  /**
   * Held for the whole body of notifyCallback, so player and dealer messages change pot, stacks
   * and texts one at a time.
   */
  private final ReentrantLock mMutex = new ReentrantLock();

  /**
   * Gesture detectors fed from onSceneTouchEvent; scrolling is enabled only while the camera is
   * zoomed.
   */
  private SurfaceScrollDetector mScrollDetector;
  private PinchZoomDetector     mPinchZoomDetector;

  /**
   * Zoom factor captured at pinch start; pinch factors are multiplied onto it, so each pinch is
   * relative to the zoom it began with.
   */
  private float mPinchZoomStartedCameraZoomFactor;

//endregion

//region Local game objects

  private Scene  mScene;
  /**
   * Null until WorkerDeck seats a game and again after detachDealerAndPlayers; the play worker
   * skips its turn step while it is null.
   */
  private Dealer mDealer;

  /**
   * Start belongs to the setup window; New, Continue and Info form the menu. The fields are nulled
   * when their windows are detached.
   */
  private ButtonSprite mButtonStart;
  private ButtonSprite mButtonNew;
  private ButtonSprite mButtonContinue;
  private ButtonSprite mButtonInfo;

  /**
   * AI and stake checkboxes of the setup window; tile 1 marks a checked box and tile 0 an
   * unchecked one.
   */
  private ButtonSprite[] mCheckBoxAI;
  private ButtonSprite[] mCheckBoxMS;

  /**
   * Setup window background; its height positions the checkboxes and Start button.
   */
  private Sprite mBgSetupWindow;

  /**
   * Five seats; only slots 0 to mTotalPlayers minus 1 are used in a game, and the user sits in
   * slot 1 or 2.
   */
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

  /**
   * Whole-image regions for sprites that have a single look.
   */
  private ITextureRegion  mTextureRegionBackground;
  private ITextureRegion  mTextureRegionBgSetup;
  private ITextureRegion  mTextureRegionCardBack;
  private ITextureRegion  mTextureRegionBetMoneyDisplay;
  private ITextureRegion[] mTextureRegionCards;

  /**
   * Tiled regions split horizontally: checkbox, buttons and user chips have 2 tiles, dealer and
   * player portraits 8, AI and pot chips 6 with tile 5 drawn for an empty stack or pot.
   */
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
  private IFont mFontThink;   // the "Thinking..." indicator
  private IFont mFontPot;
  private IFont mFontGameOver;

//endregion

//region Local methods: onCreateEngineOptions, onCreateResources, onCreateScene

  @Override
  public EngineOptions onCreateEngineOptions() {

    // Filled with the real window size, which drives the camera, resolution policy and full HD
    // check.
    final DisplayMetrics lDM = new DisplayMetrics();

    getWindowManager().getDefaultDisplay().getMetrics(lDM);

    // Layout width is fixed at 1080 while the height follows the display, so placement is in a
    // 1080-wide space.
    CAMERA_WIDTH = 1080;
    CAMERA_HEIGHT = lDM.heightPixels;

    // Integer division happens before the float store: 1080 / 2 gives 540, and a height of 1921
    // gives 960.
    mCenterX = CAMERA_WIDTH / 2;
    mCenterY = CAMERA_HEIGHT / 2;

    // No stake and no players until the setup window's Start button fills these in.
    mSelectedMoney = 0;
    mTotalPlayers = 0;

    // Kept so inner workers and the log helper can reach the activity.
    mActivity = this;

    mFLog = FileLog.getInstance();
    mFLog.setActivity(mActivity);

    // The camera covers the actual display pixels, and the ratio policy keeps that aspect ratio
    // when the surface is scaled.
    mZoomCamera = new ZoomCamera(0, 0, lDM.widthPixels, lDM.heightPixels);
    EngineOptions engOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(lDM.widthPixels, lDM.heightPixels), mZoomCamera);
    // Multi-touch is needed so the pinch detector sees two pointers.
    engOptions.getTouchOptions().setNeedsMultiTouch(true);

    // One asset folder is used for every screen size; smaller or larger screens get the same
    // bitmaps.
    mScreenSizeDir = "1080x1920/";

    mFontSizeUserBet = 30f;
    mFontSizeHint = 34f;
    mFontSizeGameOver = 60f;

    // Example: 1080 by 1920 sets the flag; 720 by 1280 and 1080 by 2160 do not, since 2160 is
    // above 1960.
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
    // Each texture follows the same steps: build it from the asset path, cut a whole or tiled
    // region from it, then load it so it can be drawn.
    String lStrTextureFilename = mScreenSizeDir + "background.png";
    mTextureBackground =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.BILINEAR);
    // The background is the only texture filtered bilinearly; the rest use nearest sampling.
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
    // Two tiles: 0 unchecked and 1 checked, as updateCheckBoxMS and updateCheckBoxAI set them.
    mTiledTextureRegionCheckBox = TextureRegionFactory.extractTiledFromTexture(mTextureCheckBox, 2, 1);
    mTextureCheckBox.load();

    // Button images by index: 0 Start, 1 Info, 2 New, 3 Continue, 4 Check, 5 Call, 6 Raise, 7
    // Fold, 8 All-in, 9 Ok, 10 Clear, as the attach methods pick them.
    mTextureButton = new ITexture[TOTAL_BUTTONS];
    mTiledTextureRegionButton = new ITiledTextureRegion[TOTAL_BUTTONS];
    for (int i = 0; i < TOTAL_BUTTONS; i++) {
      lStrTextureFilename = mScreenSizeDir + "btn" + String.valueOf(i) + ".png";
      mTextureButton[i] =
          new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename,
              TextureOptions.NEAREST);
      mTiledTextureRegionButton[i] = TextureRegionFactory.extractTiledFromTexture(mTextureButton[i], 2, 1);
      mTextureButton[i].load();
    }

    // One texture and region per card file, so 52 separate loads.
    mTextureCards = new ITexture[TOTAL_CARDS];
    mTextureRegionCards = new ITextureRegion[TOTAL_CARDS];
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
    // Dealer portrait sheet with eight tiles.
    mTiledTextureRegionDealer = TextureRegionFactory.extractTiledFromTexture(mTextureDealer, 8, 1);
    mTextureDealer.load();

    // Portraits player0 to player3 belong to the four AI checkboxes and player4 to the user; each
    // has eight tiles.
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

    // Backdrop drawn behind the amount text of the bet panel.
    lStrTextureFilename = mScreenSizeDir + "bet_panel.png";
    mTextureBetMoneyDisplay =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    mTextureRegionBetMoneyDisplay = TextureRegionFactory.extractFromTexture(mTextureBetMoneyDisplay);
    mTextureBetMoneyDisplay.load();

    // Chip button images chip0 to chip8, each with two tiles for the button's states.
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
    // Six tiles; updateAiChips picks one from the AI's stack, with tile 5 for an empty stack.
    mTiledTextureRegionAIChips = TextureRegionFactory.extractTiledFromTexture(mTextureAIChips, 6, 1);
    mTextureAIChips.load();

    lStrTextureFilename = mScreenSizeDir + "pot_chips.png";
    mTexturePotChips =
        new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), lStrTextureFilename, TextureOptions.NEAREST);
    // Six tiles; updateTextPot picks one from the pot size, with tile 5 for an empty pot.
    mTiledTextureRegionPotChips = TextureRegionFactory.extractTiledFromTexture(mTexturePotChips, 6, 1);
    mTexturePotChips.load();
  }

  @Override
  protected Scene onCreateScene() {

    // Logs the frame rate from the engine's update loop.
    mEngine.registerUpdateHandler(new FPSLogger());

    mScene = new Scene();
    SpriteBackground bgSprite;
    // The background sprite is centered on the layout center, so it covers the layout when the
    // camera is at home.
    bgSprite = new SpriteBackground(new Sprite(mCenterX, mCenterY, mTextureRegionBackground, this.getVertexBufferObjectManager()));
    // Touch areas are tested front to back, so the topmost sprite under a finger gets the touch
    // first.
    mScene.setOnAreaTouchTraversalFrontToBack();
    mScene.setBackground(bgSprite);

    // Both detectors call back into this activity's scroll and pinch methods.
    mScrollDetector = new SurfaceScrollDetector(this);
    mPinchZoomDetector = new PinchZoomDetector(this);

    mScene.setOnSceneTouchListener(this);
    // A touch area hit on action down keeps getting that pointer's move and up events even if the
    // finger leaves it.
    mScene.setTouchAreaBindingOnActionDownEnabled(true);

    // Empty arrays that attachSetupWindow fills each time the setup window is shown.
    mCheckBoxMS = new ButtonSprite[SETUP_WINDOW_MONEY_COUNT];
    mCheckBoxAI = new ButtonSprite[SETUP_WINDOW_AI_COUNT];

    // Five seats cover the user plus the four possible AI opponents.
    mPlayers = new Player[5];

    // Every font uses a 256 by 256 texture; the text sizes come from the fields set in
    // onCreateEngineOptions.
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

    // All workers are created before this returns, so the Start button, which calls into the menu,
    // deck and ads workers, finds them set. The setup worker attaches its window after a 50 ms
    // sleep; the others wait to be woken.
    startThreadAds();

    startThreadSetupWindow();

    startThreadMenu();

    startThreadDeck();

    startThreadPlayPoker();

    // The scene is returned before any worker has attached its sprites; they add them later.
    return mScene;
  }

//endregion

//region Local methods: onResumeGame, onPauseGame, onDestroy

  @Override
  public void onResumeGame() {
    // The engine resumes first, then the play worker is released from a device pause and the ads
    // worker resumes its views.
    super.onResumeGame();

    mWorkerPlayPoker.onResumeDevice();
    mWorkerAds.onResumeDevice();
  }

  @Override
  public void onPauseGame() {
    // Pausing sets each worker's pause flag; the play worker checks it after its next turn
    // request, and the ads worker pauses its views on the UI thread.
    super.onPauseGame();

    mWorkerAds.onPauseDevice();
    mWorkerPlayPoker.onPauseDevice();
  }

  @Override
  protected void onDestroy() {
    // Ad views are scheduled for teardown on the UI thread and all threads are stopped; any
    // exception is swallowed so super.onDestroy still runs.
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
  public void onScrollStarted(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    // Dividing by the zoom maps finger travel to scene distance: at zoom 2 a 100 pixel drag moves
    // the center 50 units. X is negated and Y is not.
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onScroll(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    // Same camera shift as onScrollStarted, applied for each move of the scroll.
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onScrollFinished(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
    // The last scroll delta is applied the same way.
    final float lZoomFactor = mZoomCamera.getZoomFactor();
    mZoomCamera.offsetCenter(-pDistanceX / lZoomFactor, pDistanceY / lZoomFactor);
  }

  @Override
  public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent) {
    // Remembers the zoom at the start so onPinchZoom can scale from it.
    mPinchZoomStartedCameraZoomFactor = mZoomCamera.getZoomFactor();
  }

  @Override
  public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
    // Example: started at 1.5, fingers spread to twice their distance, giving 1.5 times 2 = 3.0.
    final float lNewZoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
    mZoomCamera.setZoomFactor(lNewZoomFactor);
  }

  @Override
  public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
    // Example: on a full HD screen a pinch ending at 0.8 is raised to 1; on other screens it stays
    // 0.8.
    float lNewZoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
    // On full HD screens the view is not zoomed out below its native size
    if ((lNewZoomFactor < 1) && (mIsFHDScreenSize)) lNewZoomFactor = 1f;

    mZoomCamera.setZoomFactor(lNewZoomFactor);
    // Back at exactly zoom 1 the camera is recentered, so the whole table shows again.
    if (lNewZoomFactor == 1) {
      mZoomCamera.setCenter(mCenterX, mCenterY);
    }
  }

  @Override
  public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
    // Only down and up are reported as handled; a move returns false.
    boolean lFlag = false;

    // The pinch detector sees every event before the scroll enable state changes.
    mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

    // On each new touch scrolling is switched off, then back on only while zoomed, so a drag at
    // zoom 1 never moves the camera.
    if (pSceneTouchEvent.isActionDown()) {
      // Scrolling is only allowed while the view is zoomed
      mScrollDetector.setEnabled(false);
      if (mZoomCamera.getZoomFactor() != 1) {
        mScrollDetector.setEnabled(true);
      }
      lFlag = true;
    }
    else if (pSceneTouchEvent.isActionMove()) {
    }
    else if (pSceneTouchEvent.isActionUp()) {
      // Scrolling stops when the finger lifts, and at zoom 1 the view snaps back to the home
      // center.
      mScrollDetector.setEnabled(false);
      if (mZoomCamera.getZoomFactor() == 1) {
        mZoomCamera.setCenter(mCenterX, mCenterY);
      }
      lFlag = true;
    }

    // The scroll detector gets the event after its enable state is set for this event.
    mScrollDetector.onTouchEvent(pSceneTouchEvent);

    return lFlag;
  }

//endregion

//region Local management threads methods

  private void startThreadSetupWindow() {
    // The worker is kept so its methods can be called; the thread is kept so terminateAllThreads
    // can interrupt and join it.
    mWorkerSetupWindow = new WorkerSetupWindow();
    mThreadSetupWindow = new Thread(mWorkerSetupWindow);
    mThreadSetupWindow.setPriority(Thread.NORM_PRIORITY);
    mThreadSetupWindow.start();
  }

  private void startThreadMenu() {
    // Menu worker thread; it waits until the setup window's Start button wakes it.
    mWorkerMenu = new WorkerMenu();
    mThreadMenu = new Thread(mWorkerMenu);
    mThreadMenu.setPriority(Thread.NORM_PRIORITY);
    mThreadMenu.start();
  }

  private void startThreadDeck() {
    // Deck worker thread; it waits until Start wakes it and then seats a game.
    mWorkerDeck = new WorkerDeck();
    mThreadDeck = new Thread(mWorkerDeck);
    mThreadDeck.setPriority(Thread.NORM_PRIORITY);
    mThreadDeck.start();
  }

//endregion


	private class WorkerPlayPoker implements Runnable
	{
		/**
		 * Set by terminateThreadFunc and read once per loop; the loop only sees it after a wait
		 * ends, which terminateAllThreads forces with an interrupt.
		 */
		private boolean mTerminatedThread = false;
		/**
		 * True between onPauseDevice and onResumeDevice; run() blocks on mPauseLockDevice while it
		 * is set.
		 */
		private boolean mPausedDevice = false;
		/**
		 * Separate monitors: one for the device pause and one for the per-turn wake-up sent by
		 * onResumePlay.
		 */
		private final Object mPauseLockDevice = new Object();
		private final Object mPauseLockPlay = new Object();
		/**
		 * Seat that acts on the next wake-up. run() increments it after each action, so it ranges
		 * 0 to mTotalPlayers and wraps to 0 on the next turn.
		 */
		private int mCurrentActPlayerIndex = 0;

		public WorkerPlayPoker()
		{

		}

		public void terminateThreadFunc()
		{
			// Only sets the flag; the loop exits at its next check.
			mTerminatedThread = true;
		}

		public void onPauseDevice()
		{
			synchronized (mPauseLockDevice)
			{
				// run() reads this flag after it is woken for a turn and then waits on this same
				// lock.
				mPausedDevice = true;
			}
		}

		public void onResumeDevice()
		{
			synchronized (mPauseLockDevice)
			{
				mPausedDevice = false;
				// Wakes run() if it is waiting in the device pause block.
				mPauseLockDevice.notifyAll();
			}
		}

		/**
		 * Requests one turn. No flag stores the request, so it only takes effect if run() is
		 * waiting on mPauseLockPlay at that moment.
		 */
		public void onResumePlay()
		{
			synchronized (mPauseLockPlay)
			{
				mPauseLockPlay.notifyAll();
			}
		}

		public void setCurrentActPlayerIndex(int pIndex)
		{
			// Used to start a betting round at the small blind and after each hand.
			mCurrentActPlayerIndex = pIndex;
		}

		/**
		 * Returns the stored index, wrapped to 0 once it has passed the last seat; with 3 players
		 * an index of 3 gives seat 0. After run() has advanced the index, this is the seat that
		 * will act next.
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
		 * One less than the stored index, with 0 used when the result is out of range; stored 3
		 * gives seat 2 and stored 0 gives seat 0. After run() has advanced the index, this names
		 * the seat that acted last.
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

		public void run()
		{
			// Each loop does one player action per turn request.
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
					// pending turn waits until onResumeDevice() notifies. The flag is read again
					// under the lock, so a resume that came in between is not missed.
					if (mPausedDevice)
					{
						synchronized (mPauseLockDevice)
						{
							if (mPausedDevice)
								mPauseLockDevice.wait();
						}
					}

					// A 65 ms pause before the seat acts.
					Thread.sleep(65L);

					// With no dealer there is no game, so the wake-up does nothing.
					if (mDealer != null)
					{
						// Wraps past the last seat, so the order goes round the table.
						if (mCurrentActPlayerIndex >= mTotalPlayers)
						{
							mCurrentActPlayerIndex = 0;
						}
						// The seat learns the current street before it decides.
						mPlayers[mCurrentActPlayerIndex].setGameStatus(mWorkerDeck.getGameStatus());

						// The Thinking text shows only for seats that can still act; folded and
						// busted seats are passed silently.
						if ((mPlayers[mCurrentActPlayerIndex].getStatus() != MsgType.FOLD) && (mPlayers[mCurrentActPlayerIndex].getStatus() != MsgType.OUT))
						{
							mWorkerDeck.updateTextThink("Thinking...");
						}
						// The seat is given the table bet it has to match; its choice comes back
						// as a message to notifyCallback.
						mPlayers[mCurrentActPlayerIndex].setAction(mWorkerDeck.getTotalBettingAmount());
						// Advancing here is what makes getCurrentPlayerIndex and
						// getNextActPlayerIndex name the acting and following seats.
						mCurrentActPlayerIndex++;
					}
				} catch (InterruptedException e)
				{
					// An interrupt from terminateAllThreads lands here; the loop then sees the
					// termination flag and ends.
					Log.d("Halvor", "Interrupted on WorkerPlayPoker.run()");
				} catch (Exception e)
				{
					Log.e("Halvor", "Exception on WorkerPlayPoker.run(): " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Per-table state for one game. The seat, chip and money-text arrays are sized from
	 * mTotalPlayers, so they are built again by attachDealerAndPlayers rather than reused across
	 * player counts.
	 *
	 * Removes cards, chips, texts, players and the dealer from the scene, and
	 * builds and clears the user's action buttons and bet panel.
	 */
	private class WorkerDeck implements Runnable, ButtonSprite.OnClickListener, ICallback
	{
		/**
		 * Highest hand value found at showdown.
		 */
		private int mMaxValue;
		/**
		 * Chips in the middle for this hand; every bet path adds to it and wins take from it.
		 */
		private int mTotalPotAmount;
		/**
		 * Set when all but one player are below 20; continuePlay then does nothing.
		 */
		private boolean mGameOver;
		/**
		 * Copy of mTotalPlayers taken at seating. detachDealerAndPlayers uses it because the New
		 * button resets mTotalPlayers to 0 before the posted removal runs.
		 */
		private int mTotalCurrentPlayers;
		/**
		 * Bet each seat has to match in the current betting round; END_BETTING sets it back to 0.
		 */
		private int mTotalBettingAmount;
		/**
		 * Seat of the user: 1 for two or three players and 2 for four or five.
		 */
		private int mUserIndex;
		/**
		 * Showdown winners; -1 for none. The second is set only when a hand ties the best value.
		 */
		private int mWinner1Index;
		private int mWinner2Index;
		/**
		 * Two hidden card slots per AI: 4 players give 6 slots.
		 */
		private int mAICardBackCount;
		/**
		 * Street of the hand; continuePlay, the blind handlers and END_BETTING move it along.
		 */
		private GameStatus mGameStatus;

		// Cards
		private Card mUserCards[];
		/**
		 * Face cards come from the dealer each hand; backs of the same size lie on top and are
		 * hidden by alpha to reveal them.
		 */
		private Card mUserCardBacks[];
		private Card mAICards[];
		private Card mAICardBacks[];
		/**
		 * Burn cards are faces drawn from the dealer covered by fresh back sprites, at most
		 * TOTAL_BURN_CARDS per hand.
		 */
		private Card mBurnCardFaces[];
		private Card mBurnCardBacks[];
		private Card mDealerCards[];
		/**
		 * Count of burn cards and community cards dealt this hand; both go back to 0 in
		 * continuePlay.
		 */
		private int mIndexBurnCardBack;
		private int mIndexDealerCard;
		// Captions
		private String mAINames[];
		/**
		 * Texts are built with long placeholder strings so they can later hold that many
		 * characters; each update method refuses longer strings.
		 */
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
		/**
		 * Chip tile the AI seats start with, chosen from the starting stack.
		 */
		private int mAiChipTileIndex;
		/**
		 * Bet chip buttons; slots 6 to 8 stay null for stakes of 10000 or less.
		 */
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

		/**
		 * Set by terminateThreadFunc; checked once per loop.
		 */
		private boolean mTerminatedThread = false;
		/**
		 * run() waits here until onResume, which the Start button calls.
		 */
		private Object mPauseLock = new Object();

		public WorkerDeck()
		{

		}

		public void terminateThreadFunc()
		{
			// Only sets the flag; terminateAllThreads also interrupts the wait.
			mTerminatedThread = true;
		}

		public void onResume()
		{
			synchronized (mPauseLock)
			{
				// Wakes run() to seat a new game.
				mPauseLock.notifyAll();
			}
		}

		public void continuePlay()
		{
			// After game over the Continue button is hidden and this call does nothing.
			if (!mGameOver)
			{
				// A new hand starts only from SHOWDOWN; in any other state the user gets a toast.
				if (mGameStatus == GameStatus.SHOWDOWN)
				{
					// Bet, burn count and community count go back to 0 for the new hand.
					mTotalBettingAmount = 0;
					mIndexBurnCardBack = 0;
					mIndexDealerCard = 0;

					// Empty strings blank the texts but keep them in the scene.
					updateTextDealer("");
					updateTextBurnCard("");
					updateTextPlayer("");
					updateTextUser("");

					int i;

					for (i = 0; i < mTotalPlayers; i++)
					{
						// Each seat clears its per-hand state; busted seats keep their OUT status,
						// which the next loop reads.
						mPlayers[i].resetForNewPlay();
					}

					for (i = 0; i < mTotalPlayers; i++)
					{
						if (mPlayers[i].getStatus() == MsgType.OUT)
						{
							// Seats that are OUT get their money text blanked.
							updateTextPlayerGameMoney("", i);
						}
					}

					// Update the roles of the next hand.
					for (i = 0; i < mTotalPlayers; i++)
					{
						// Moves the small blind forward until it lands on a seat that is not OUT,
						// at most mTotalPlayers tries. With 4 seats, SB at 1 and seat 2 out, it
						// passes 2 and stops at 3.
						mDealer.setNextSmallBlindPlayerIndex();
						if (mPlayers[mDealer.getSmallBlindPlayerIndex()].getStatus() != MsgType.OUT)
						{
							break;
						}
					}

					mPlayers[mDealer.getSmallBlindPlayerIndex()].setRolePosition(RolePosition.SMALL_BLIND);
					// The big blind is the first seat after the small blind that is not OUT,
					// wrapping at the last seat: with 3 seats and SB at 2, seat 0 is checked
					// first.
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
					// Betting in the new hand starts from the small blind.
					mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex());

					// Change game status to small blind
					mGameStatus = GameStatus.SMALL_BLIND;

					// Remove all cards
					for (i = 0; i < mAICardBackCount; i++)
					{
						// AI backs are detached but kept, since attachHoleCards attaches them
						// again; the faces came from the dealer and are disposed.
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
					for (i = 0; i < TOTAL_USER_CARDS; i++)
					{
						// User backs are likewise kept for reuse, while the dealt faces are
						// disposed.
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
					for (i = 0; i < TOTAL_BURN_CARDS; i++)
					{
						// Burn backs are created per burn, so they lose their touch area, callback
						// and sprite here.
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
					for (i = 0; i < TOTAL_DEALER_CARDS; i++)
					{
						// Community cards are unregistered, detached and disposed; the next hand
						// deals new ones.
						if (mDealerCards[i] != null)
						{
							mScene.unregisterTouchArea(mDealerCards[i]);
							mScene.detachChild(mDealerCards[i]);
							mDealerCards[i].dispose();
							mDealerCards[i] = null;
						}
					}
					// The dealer text comes off the scene; updateTextDealer attaches it again when
					// the next summary is shown.
					if (mTextDealer.hasParent())
					{
						mScene.detachChild(mTextDealer);
					}

					// Shuffle again and resume play
					mDealer.deleteAllPlayersCards();
					// The dealer's hands are emptied before the reshuffle, and only then is the
					// play worker woken for the small blind.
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

		//---------------------------------------------------------
		// Attach Dealer
		//---------------------------------------------------------
		
		private void attachDealerAndPlayers() {
			// Two hidden card slots per AI and one chip sprite per AI: 4 players give 6 slots and
			// 3 chip sprites.
			mAICardBackCount = (mTotalPlayers-1) * 2;
			mAIChipsCount = mTotalPlayers-1;
			mTotalCurrentPlayers = mTotalPlayers;
			
			// A fresh game starts with no bets, an empty pot and the SMALL_BLIND street.
			mGameOver = false;
			mTotalBettingAmount = 0;
			mTotalPotAmount = 0;
			
			// Default user seat; each player-count branch below sets it again.
			mUserIndex = 1;
			mGameStatus = GameStatus.SMALL_BLIND; //pre-flop...
			
			//totalplayers2 : 0-> AI; 1-> user;
			//totalplayers3 : 0,2-> AI; 1-> user;
			//totalplayers4 : 0,1,3-> AI; 2->user;
			//totalplayers5 : 0,1,3,4-> AI; 2->user;
			
			mMaxValue = 0;
			// Showdown and dealing state start over for the new game.
			mWinner1Index = -1;
			mWinner2Index = -1;
			mIndexBurnCardBack = 0;
			mIndexDealerCard = 0;
			mAiChipTileIndex = 2;
			
			// Arrays are sized for this player count; detachDealerAndPlayers later walks them with
			// the counts stored above.
			mAINames = new String[SETUP_WINDOW_AI_COUNT];
			mAICardBacks = new Card[mAICardBackCount];
			mAICards = new Card[mAICardBackCount];
			mUserCardBacks = new Card[TOTAL_USER_CARDS];
			mUserCards = new Card[TOTAL_USER_CARDS];
			
			mUserChips = new ButtonSprite[TOTAL_USER_CHIPS];
			
			mDealerCards = new Card[TOTAL_DEALER_CARDS];
			mBurnCardBacks = new Card[TOTAL_BURN_CARDS];
			mBurnCardFaces = new Card[TOTAL_BURN_CARDS];
			mAIChips = new TiledSprite[mAIChipsCount];
			
			mTextPlayerGameMoney = new Text[mTotalPlayers];
			
			// Dealer portrait at top center: its y is the layout height less 0.52 of the portrait
			// height.
			mDealer = new Dealer(mCenterX, CAMERA_HEIGHT - mTiledTextureRegionDealer.getHeight() * 0.52f,
					mTiledTextureRegionDealer, getVertexBufferObjectManager());
	    	mScene.registerTouchArea(mDealer);
			mScene.attachChild(mDealer);
			
			// The dealer gets the card faces and seat count, and sends its messages to this
			// worker's notifyCallback.
			mDealer.setCardsTextureRegion(mTextureRegionCards);
			mDealer.setTotalPlayersCount(mTotalPlayers);
			mDealer.registerMsgCallback(this);
			
	        //Texts related with dealer....
			mTextDealer = new Text(mCenterX, mCenterY, mFontDealer, 
	        		"12345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890", getVertexBufferObjectManager());
			// Cleared and not attached; updateTextDealer attaches it when there is something to
			// show.
			mTextDealer.setText("");
			
			mPotChips = new TiledSprite(mCenterX, mCenterY, mTiledTextureRegionPotChips, getVertexBufferObjectManager());
			// Tile 5 shows an empty pot until chips go in.
			mPotChips.setCurrentTileIndex(5);
			mScene.attachChild(mPotChips);
			
			//AI Players : 4
			mAINames[0] = "Scarlett";
			mAINames[1] = "James";
			mAINames[2] = "Susan";
			mAINames[3] = "John";

	        //AI Deck...
			for (int i = 0; i < mAICardBackCount; i++) {
				// Backs start hidden; attachHoleCards makes them visible when it deals.
				mAICardBacks[i] = new Card(mCenterX, mCenterY, mTextureRegionCardBack, getVertexBufferObjectManager());
				mAICardBacks[i].setAlpha(0.0f); //Hide...
			}
	        
			for (int i = 0; i < TOTAL_USER_CARDS; i++) {
				mUserCardBacks[i] = new Card(mCenterX, mCenterY, mTextureRegionCardBack, getVertexBufferObjectManager());
				// User backs are marked USER_CARD_BACK and registered for touch so the Card sprite
				// can react to them.
				mUserCardBacks[i].setCardType(CardType.USER_CARD_BACK);
				mUserCardBacks[i].setAlpha(0.0f);
				mScene.registerTouchArea(mUserCardBacks[i]);
			}
	        
	        // Two players: the first checked AI takes seat 0 on the right edge and the user takes
	        // seat 1.
	        if(mTotalPlayers == 2) {
	        	// 0 AI, 1 user
	        	for (int i = 0; i < SETUP_WINDOW_AI_COUNT; i++) {
					// The loop stops at the first checked box, which the Start check guarantees to
					// exist.
					if(mCheckedAI[i]) {
						// The portrait is turned 90 degrees, so its height spans x: it sits 0.53
						// of that height in from the right edge, 100 units above the middle.
						mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT/2 + 100,
								mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
						mPlayers[0].mName = mAINames[i];
						mPlayers[0].setRotation(90);
						
						// Chip sprite and money text are placed toward the table from the portrait
						// and turned -90 degrees to match it.
						mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
				        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
						mAIChips[0].setRotation(-90);
						
						mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
								"12345678901234567890", getVertexBufferObjectManager());
						mTextPlayerGameMoney[0].setRotation(-90);
						
						break;
					}
				}
	        	
	        	//2. User...
	        	mPlayers[1] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	// The user sits at bottom center, half a portrait height above the bottom edge,
	        	// with portrait 4.
	        	mPlayers[1].mName = "User";
	        	mUserIndex = 1;
	        }
	        else if(mTotalPlayers == 3) {
	        	// 0,2 AI -> User .. so 1st index is user
	        	for (int i = 0; i < SETUP_WINDOW_AI_COUNT; i++) {
					if(mCheckedAI[i]) {
						// Three players: checked AIs fill seat 0 on the right, then seat 2 on the
						// left. With boxes 1 and 3 checked, James takes seat 0 and John seat 2.
						if(mPlayers[0] == null) {
							mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT/2 + 100,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							
							mPlayers[0].mName = mAINames[i];
							mPlayers[0].setRotation(90);
							
							mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[0].setRotation(-90);
							
							mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[0].setRotation(-90);
						}
						else if(mPlayers[2] == null) {
							// The left seat mirrors the right one: same height, turned -90
							// degrees. Its chips go in mAIChips[1] because the chip array skips
							// the user's seat.
							mPlayers[2] = new Player(mTiledTextureRegionPlayers[i].getHeight() * 0.53f, mPlayers[0].getY(),
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[2].mName = mAINames[i];
							mPlayers[2].setRotation(-90);
							
							mAIChips[1] = new TiledSprite(mPlayers[2].getX() + mTiledTextureRegionAIChips.getHeight(), mPlayers[2].getY() - mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[1].setRotation(90);
							
							mTextPlayerGameMoney[2] = new Text(mAIChips[1].getX() + mAIChips[1].getHeight() * 0.8f, mAIChips[1].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[2].setRotation(90);
						}
					}
				}
	        	
	        	// In this branch the user takes seat 1, between the two AI seats.
	        	mPlayers[1] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	mPlayers[1].mName = "User";
	        	mUserIndex = 1;
	        }
	        else if(mTotalPlayers == 4) {
	        	// 0,1,3 AI -> User .. so 2nd index is user
	        	for (int i = 0; i < SETUP_WINDOW_AI_COUNT; i++) {
					if(mCheckedAI[i]) {
						if(mPlayers[0] == null) {
							// Four players: right-edge seats 0 and 1 at 63% and 37.5% of the
							// height, then seat 3 on the left; the user takes seat 2.
							mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.63f,
							mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[0].mName = mAINames[i];
							mPlayers[0].setRotation(90);
							
							mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[0].setRotation(-90);
							
							mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[0].setRotation(-90);
						}
						else if(mPlayers[1] == null) {
							mPlayers[1] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.375f,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[1].mName = mAINames[i];
							mPlayers[1].setRotation(90);
							
							mAIChips[1] = new TiledSprite(mPlayers[1].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[1].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[1].setRotation(-90);
							
							mTextPlayerGameMoney[1] = new Text(mAIChips[1].getX() - mAIChips[1].getHeight() * 0.8f, mAIChips[1].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[1].setRotation(-90);
						}
						else if(mPlayers[3] == null) {
							// Seat 3 on the left edge sits 70 units above the middle; its chips
							// are in slot 2 of the chip array.
							mPlayers[3] = new Player(mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT / 2 + 70,
								mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[3].mName = mAINames[i];
							mPlayers[3].setRotation(-90);
							
							mAIChips[2] = new TiledSprite(mPlayers[3].getX() + mTiledTextureRegionAIChips.getHeight(), mPlayers[3].getY() - mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[2].setRotation(90);
							
							mTextPlayerGameMoney[3] = new Text(mAIChips[2].getX() + mAIChips[2].getHeight() * 0.8f, mAIChips[2].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[3].setRotation(90);
						}
					}
				}
	        	// The user goes in seat 2, which leaves seats 0, 1 and 3 for the AIs.
	        	mPlayers[2] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	mPlayers[2].mName = "User";
	        	mUserIndex = 2;
	        }
	        else if(mTotalPlayers == 5) {
	        	// 0,1,3,4 AI -> User .. so 2nd index is user
	        	for (int i = 0; i < SETUP_WINDOW_AI_COUNT; i++) {
					if(mCheckedAI[i]) {
						if(mPlayers[0] == null) {
							// Five players: seats 0 and 1 on the right, 3 and 4 on the left, each
							// side at 63% and 37.5% of the height, with the user in seat 2.
							mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.63f,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[0].mName = mAINames[i];
							mPlayers[0].setRotation(90);
							
							mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[0].setRotation(-90);
							
							mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[0].setRotation(-90);
						}
						else if(mPlayers[1] == null) {
							mPlayers[1] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.375f,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[1].mName = mAINames[i];
							mPlayers[1].setRotation(90);
							
							mAIChips[1] = new TiledSprite(mPlayers[1].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[1].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[1].setRotation(-90);
							
							mTextPlayerGameMoney[1] = new Text(mAIChips[1].getX() - mAIChips[1].getHeight() * 0.8f, mAIChips[1].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[1].setRotation(-90);
						}
						else if(mPlayers[3] == null) {
							mPlayers[3] = new Player(mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.375f,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[3].mName = mAINames[i];
							mPlayers[3].setRotation(-90);
							
							mAIChips[2] = new TiledSprite(mPlayers[3].getX() + mTiledTextureRegionAIChips.getHeight(), mPlayers[3].getY() - mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[2].setRotation(90);
							
							mTextPlayerGameMoney[3] = new Text(mAIChips[2].getX() + mAIChips[2].getHeight() * 0.8f, mAIChips[2].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[3].setRotation(90);
						}
						else if(mPlayers[4] == null) {
							// The fourth AI fills seat 4, mirroring seat 0 on the left edge; its
							// chips are chip slot 3.
							mPlayers[4] = new Player(mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT * 0.63f,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							mPlayers[4].mName = mAINames[i];
							mPlayers[4].setRotation(-90);
							
							mAIChips[3] = new TiledSprite(mPlayers[4].getX() + mTiledTextureRegionAIChips.getHeight(), mPlayers[4].getY() - mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[3].setRotation(90);
							
							mTextPlayerGameMoney[4] = new Text(mAIChips[3].getX() + mAIChips[3].getHeight() * 0.8f, mAIChips[3].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[4].setRotation(90);
						}
					}
				}
	    		// The user portrait again takes seat 2 at bottom center.
	    		mPlayers[2] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
	    					mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	    		mPlayers[2].mName = "User";
	    		mUserIndex = 2;
	        }
	        
	        for(int i=0; i<mTotalPlayers; i++) {
	        	if(mPlayers[i] != null) {
					// Every seated player starts with the chosen stack, both as its original and
					// its current amount.
					mPlayers[i].setGameMoneyOrig(mSelectedMoney);
	        		mPlayers[i].setGameMoney(mSelectedMoney);
					// Each player reports its actions to notifyCallback and takes touches.
					mPlayers[i].registerMsgCallback(this);
					mScene.registerTouchArea(mPlayers[i]);
					mScene.attachChild(mPlayers[i]);
	        	}
	        	
	        	if(i == mUserIndex) continue; //Skip updating AI's list...
				
				// AI money texts show the starting stack; the user's text is built further down.
				if(mTextPlayerGameMoney[i] != null) {
					updateTextPlayerGameMoney("$"+Integer.toString(mSelectedMoney), i);
					mScene.attachChild(mTextPlayerGameMoney[i]);
				}
	        }
	        
	        // First AI chip tile from the stake: 1000000 and 100000 give tile 4, 10000 tile 3,
	        // 1000 tile 2, using the same tiles updateAiChips later picks by stack.
	        if(mSelectedMoney == SELECTED_MONEY_3) 
	        	mAiChipTileIndex = 4; //1M Struct
	        else if(mSelectedMoney == SELECTED_MONEY_2) 
	        	mAiChipTileIndex = 4; //100k Struct
	        else if(mSelectedMoney == SELECTED_MONEY_1) 
	        	mAiChipTileIndex = 3; //10k Struct
	        else if(mSelectedMoney == SELECTED_MONEY_0) 
	        	mAiChipTileIndex = 2; //1k Struct
	        
	        for(int i=0; i<mAIChipsCount; i++) {
	        	if(mAIChips[i] != null) {
	        		mAIChips[i].setCurrentTileIndex(mAiChipTileIndex);
	        		mScene.attachChild(mAIChips[i]);
	        	}
	        }
			
	        //User buttons...
	        for (int i = 0; i < TOTAL_USER_CHIPS; i++) {
				//0 ~ 2: 1st row...
	        	if(i < 3) {
	        		// Chip 0 starts the first row near the right edge; stakes above 10000 lift it
	        		// by one more chip height to leave room for the third row. Example: 100000
	        		// puts it at 4 chip heights plus the All-in button height plus 30.
	        		if(i == 0) {
	        			if(mSelectedMoney > SELECTED_MONEY_1) 
	        				mUserChips[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionUserChips[0].getWidth() * 2.5f - 30, mTiledTextureRegionUserChips[0].getHeight() * 4.0f
	        						+ mTiledTextureRegionButton[8].getHeight() + 30,
	        						mTiledTextureRegionUserChips[0], getVertexBufferObjectManager(), this);
	        			else 
		        			mUserChips[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionUserChips[0].getWidth() * 2.5f - 30, mTiledTextureRegionUserChips[0].getHeight() * 3.0f
		        					+ mTiledTextureRegionButton[8].getHeight() + 30,
		        					mTiledTextureRegionUserChips[0], getVertexBufferObjectManager(), this);
	        		}
	        		else {
	        			// Chips 1 and 2 continue the row to the right with a 10 unit gap.
	        			mUserChips[i] = new ButtonSprite(mUserChips[i-1].getX() + mUserChips[i-1].getWidth() + 10.0f,
	        					mUserChips[i-1].getY(),
	        					mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		}
	        		
		        	// Each chip is both touchable and drawn; onClick adds its value to the bet
		        	// panel.
		        	mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//3 is 2nd row...
	        	else if(i == 3) {
	        		// Chip 3 starts the second row, one chip height plus 10 lower than chip 0.
	        		mUserChips[i] = new ButtonSprite(mUserChips[0].getX(),
	        				mUserChips[0].getY() - mUserChips[0].getHeight() - 10.0f,
	        				mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//4 ~ 5: 2nd row...
	        	else if(i >= 4 && i <=5) {
	        		// Chips 4 and 5 continue the second row to the right.
	        		mUserChips[i] = new ButtonSprite(mUserChips[i-1].getX() + mUserChips[i-1].getWidth() + 10.0f,
	        				mUserChips[i-1].getY(),
	        				mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//6 ~ 8: 3rd row, only for larger money...
	        	else {
	        		// For the 1000 stake the 1000 chip (slot 5) is hidden.
	        		if(mSelectedMoney == SELECTED_MONEY_0) {
	        			mUserChips[5].setVisible(false);
	        		}
	        		
	        		// Chips 6 to 8 form a third row below chip 3 only for stakes above 10000;
	        		// otherwise they stay null.
	        		if(mSelectedMoney > SELECTED_MONEY_1) {
						if(i == 6) {
							mUserChips[6] = new ButtonSprite(mUserChips[3].getX(),
									mUserChips[3].getY() - mUserChips[3].getHeight() - 10.0f,
									mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
						}
						else {
		        			mUserChips[i] = new ButtonSprite(mUserChips[i-1].getX() + mUserChips[i-1].getWidth() + 10.0f,
		        					mUserChips[i-1].getY(),
		        					mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
						}
		        		mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
		    			mScene.attachChild(mUserChips[i]);
	        		}
	        	}
			}
	        
			// Hides chip 5 again after the loop for the 1000 stake.
			if(mSelectedMoney == SELECTED_MONEY_0) {
    			mUserChips[5].setVisible(false);
    		}
	        
	        //Player hand...
	        mTextPlayer = new Text(mCenterX, mCenterY, mFontPlayer, "123456789012345678901234567890", getVertexBufferObjectManager());
	        mTextPlayer.setText("");
			mScene.attachChild(mTextPlayer);
			
	        //Burn Card.
			mTextBurnCard = new Text(mCenterX, mCenterY, mFontPlayer, "123456789012", getVertexBufferObjectManager());
			mTextBurnCard.setText("");
			mScene.attachChild(mTextBurnCard);
			
			// Twenty characters, matching updateTextThink.
			mTextThink = new Text(mCenterX, mCenterY, mFontThink, "12345678901234567890", getVertexBufferObjectManager());
			mTextThink.setText("");
			mScene.attachChild(mTextThink);
			
			// Pot text sits 100 units below the center in a blue tint.
			mTextPot = new Text(mCenterX, mCenterY - 100, mFontPot, "12345678901234567890", getVertexBufferObjectManager());
			mTextPot.setColor(0,0.145098f,0.886274f);
			mTextPot.setText("");
			mScene.attachChild(mTextPot);
			
			// Pot chips sit above the pot text: its y plus half the text height, half a chip
			// height and 10.
			mPotChips.setPosition(
					mTextPot.getX(),
					mTextPot.getY() + mTextPot.getHeight() * 0.5f + mTiledTextureRegionPotChips.getHeight() * 0.5f + 10);
			
			// The 30-character placeholder matches updateTextUser.
			mTextUser = new Text(mCenterX, mCenterY, mFontUser, "123456789012345678901234567890", getVertexBufferObjectManager());
			mTextUser.setText("");
			mScene.attachChild(mTextUser);
			
			//User Game Money..
			mTextPlayerGameMoney[mUserIndex] = new Text(mUserChips[1].getX(),
					mUserChips[1].getY() + mUserChips[1].getHeight() * 0.5f + 30, mFontPlayerGameMoney, 
					"12345678901234567890", getVertexBufferObjectManager());
			// The user's money text, built just above, is centered on chip 1 and 30 units above
			// its top edge; attachUserBetPanel places Ok and Clear relative to it.
			mTextPlayerGameMoney[mUserIndex].setText("$"+Integer.toString(mSelectedMoney));
			mScene.attachChild(mTextPlayerGameMoney[mUserIndex]);
			
			// Game over banner 500 units below center; it stays off the scene until
			// updateTextGameOver attaches it.
			mTextGameOver = new Text(mCenterX, mCenterY - 500, mFontGameOver, 
					"12345678901234567890123456789012345678901234567890", getVertexBufferObjectManager());
			mTextGameOver.setColor(0,0.6117647f,1);
			mTextGameOver.setText("");
		}

		public void detachDealerAndPlayers() {
			// The removals run later on the engine's update thread, after the caller has returned.
			runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					int _ctr = 0;
					// All five seat slots are cleared so the null checks in attachDealerAndPlayers
					// can fill them again for the next game.
					for (_ctr = 0; _ctr < 5; _ctr++) {
						if (mPlayers[_ctr] != null) {
							mScene.unregisterTouchArea(mPlayers[_ctr]);
							mPlayers[_ctr].unregisterMsgCallback();
							mScene.detachChild(mPlayers[_ctr]);
							mPlayers[_ctr].dispose();
							mPlayers[_ctr] = null;
						}
					}

					// Slot counts come from the last seating.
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

					for (_ctr = 0; _ctr < TOTAL_USER_CARDS; _ctr++) {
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

					// Null slots are skipped, which covers the third chip row for small stakes.
					for (_ctr = 0; _ctr < TOTAL_USER_CHIPS; _ctr++) {
						if (mUserChips[_ctr] != null) {
							mScene.unregisterTouchArea(mUserChips[_ctr]);
							mScene.detachChild(mUserChips[_ctr]);
							mUserChips[_ctr].dispose();
							mUserChips[_ctr] = null;
						}
					}

					for (_ctr = 0; _ctr < TOTAL_BURN_CARDS; _ctr++) {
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

					for (_ctr = 0; _ctr < TOTAL_DEALER_CARDS; _ctr++) {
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

					// Uses the player count stored at seating, since mTotalPlayers may already be
					// 0.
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
					// The dealer text may be off the scene, so it is detached only if it has a
					// parent.
					if (mTextDealer != null) {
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
					// The dealer goes last: touch area, callback and its players' cards are
					// removed before it is disposed, and the null lets the play worker skip turns.
					if (mDealer != null) {
						mScene.unregisterTouchArea(mDealer);
						mDealer.unregisterMsgCallback();
						mDealer.deleteAllPlayersCards();
						mScene.detachChild(mDealer);
						mDealer.dispose();
						mDealer = null;
					}
				}
			});
		}

		public void attachUserButtons() {
			// Buttons go right to left from All-in (index 8), each placed one half-width left of
			// the previous one's half-width, less 8: x = previous x - previous width/2 - new
			// width/2 - 8.
			int lButtonIndex = 8;

			mButtonAllIn = new ButtonSprite(CAMERA_WIDTH - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.7f), mTiledTextureRegionButton[lButtonIndex].getHeight() * 3.5f,
					mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonAllIn);

			lButtonIndex--;
			mButtonFold = new ButtonSprite(
					mButtonAllIn.getX() - (mButtonAllIn.getWidth() * 0.5f) - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.5f) - 8, mButtonAllIn.getY(),
					mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonFold);

			lButtonIndex--;
			mButtonRaise = new ButtonSprite(mButtonFold.getX() - (mButtonFold.getWidth() * 0.5f) - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.5f) - 8, mButtonFold.getY(),
					mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonRaise);

			lButtonIndex--;
			// with nothing to call, the check button (one index lower) replaces the call button
			if (mTotalBettingAmount == 0) {
				// Index 4 is Check, which replaces Call when there is no bet to match.
				lButtonIndex--;
				mButtonCheck = new ButtonSprite(mButtonRaise.getX() - (mButtonRaise.getWidth() * 0.5f) - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.5f) - 8, mButtonRaise.getY(),
						mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
				mScene.registerTouchArea(mButtonCheck);
				mScene.attachChild(mButtonCheck);
			} else {
				mButtonCall = new ButtonSprite(mButtonRaise.getX() - (mButtonRaise.getWidth() * 0.5f) - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.5f) - 8, mButtonRaise.getY(),
						mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
				mScene.registerTouchArea(mButtonCall);
				mScene.attachChild(mButtonCall);
			}

			// Raise, Fold and All-in are attached after the Check or Call button.
			mScene.attachChild(mButtonRaise);
			mScene.attachChild(mButtonFold);
			mScene.attachChild(mButtonAllIn);
		}

		public void detachUserButtons() {
			// The removals are posted to the update thread; nulled fields no longer match in
			// onClick.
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

		private void attachUserBetPanel() {
			int lButtonIndex = 10;

			// Clear (index 10) sits at the right edge above the user's money text: that text's y
			// plus half the button height plus the text height.
			mButtonClear = new ButtonSprite(CAMERA_WIDTH - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.6f), mTextPlayerGameMoney[mUserIndex].getY()
					+ (mTiledTextureRegionButton[lButtonIndex].getHeight() * 0.5f) + mTextPlayerGameMoney[mUserIndex].getHeight(), mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonClear);

			lButtonIndex--;
			// Ok (index 9) goes left of Clear with an 8 unit gap, and the panel backdrop left of
			// Ok.
			mButtonOk = new ButtonSprite(mButtonClear.getX() - (mButtonClear.getWidth() * 0.5f) - (mTiledTextureRegionButton[lButtonIndex].getWidth() * 0.5f) - 8, mButtonClear.getY(),
					mTiledTextureRegionButton[lButtonIndex], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonOk);

			mPanelUserBet = new Sprite(mButtonOk.getX() - (mButtonOk.getWidth() * 0.5f) - (mTextureRegionBetMoneyDisplay.getWidth() * 0.5f) - 8, mButtonOk.getY(), mTextureRegionBetMoneyDisplay,
					getVertexBufferObjectManager());

			// The widest expected amount is the placeholder so the text can hold it; it starts at
			// $0. onClick strips the dollar sign and commas before parsing.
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
					// All four panel sprites come and go together, so only the backdrop is
					// checked.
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
			// Turns a seat index into an AI chip index, skipping the user's seat: with 5 players
			// seats 0, 1, 3, 4 use chips 0, 1, 2, 3; with 3 players seat 2 uses chip 1.
			int lAiChipIndex = pAiIndex;

			// map the player index onto the AI chip array, which skips the user's seat
			if ((mTotalPlayers == 3 && pAiIndex == 2) || (mTotalPlayers == 4 && pAiIndex == 3) || (mTotalPlayers == 5 && pAiIndex > 2)) {
				lAiChipIndex--;
			}

			// Tile by stack: 0 gives 5, 100000 or more 4, 10000 or more 3, 1000 or more 2, 500 or
			// more 1, else 0. Example: 25000 gives 3 and 750 gives 1.
			if (pCurrentGameMoney == 0) {
				mAIChips[lAiChipIndex].setCurrentTileIndex(5);
			} else if (pCurrentGameMoney >= 100000) {
				mAIChips[lAiChipIndex].setCurrentTileIndex(4);
			} else if (pCurrentGameMoney >= 10000) {
				mAIChips[lAiChipIndex].setCurrentTileIndex(3);
			} else if (pCurrentGameMoney >= 1000) {
				mAIChips[lAiChipIndex].setCurrentTileIndex(2);
			} else if (pCurrentGameMoney >= 500) {
				mAIChips[lAiChipIndex].setCurrentTileIndex(1);
			} else {
				mAIChips[lAiChipIndex].setCurrentTileIndex(0);
			}

		}

		public void updateTextPlayer(String pText) {
			// Longer strings are ignored. The text goes beside the seat that acted last, toward
			// the table.
			if (pText.length() <= 30) {
				mTextPlayer.setText(pText);

				// Right-side seats put the text left of the portrait by half its height, a card
				// height, half the text width and 25; the bottom-center user seat uses y 470; left
				// seats mirror the right.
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
			// Longer than 12 characters is ignored; the text is placed under the first burn card,
			// 1.2 text heights below its lower edge.
			if (pText.length() <= 12) {
				mTextBurnCard.setText(pText);
				if (mBurnCardBacks[0] != null)
					mTextBurnCard
							.setPosition(mBurnCardBacks[0].getX(), mBurnCardBacks[0].getY()
									- mBurnCardBacks[0].getHeight() * 0.5f - mTextBurnCard.getHeight() * 1.2f);
			}
		}

		public void updateTextThink(String pText) {
			// Placed beside the seat about to act, found with getNextActPlayerIndex, using 0.7 of
			// the text width as the gap.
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
			// The user line always sits at center x and y 470.
			if (pText.length() <= 30) {
				mTextUser.setText(pText);
				mTextUser.setPosition(mCenterX, 470);
			}
		}

		private void updateUserChips(int pAmount) {
			// A stack of 0 hides every chip. Otherwise chip 8 shows from 80000, 7 from 20000, 6
			// from 8000, 5 from 2000, 4 from 200, and chips 0 to 3 from 5. Example: 2500 shows
			// chips 0 to 5 and hides 6 to 8.
			if (pAmount == 0) {
				for (int i = 0; i < TOTAL_USER_CHIPS; i++)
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

				// With i from 6 to 9, this reaches chips 3 down to 0. Below $5 they are hidden.
				for (int i = 6; i <= 9; i++)
					if (pAmount >= 5) {
						if (mUserChips[9 - i] != null)
							if (!mUserChips[9 - i].isVisible())
								mUserChips[9 - i].setVisible(true);
					} else if (mUserChips[9 - i] != null)
						mUserChips[9 - i].setVisible(false);
			}
		}

		private void updateTextPlayerGameMoney(String pText, int pIndex) {
			// The seat must have a money text; longer than 20 characters is ignored.
			if (pText.length() <= 20)
				mTextPlayerGameMoney[pIndex].setText(pText);
		}

		private void updateTextPot(String pText) {
			// Tile from mTotalPotAmount, not from the text: empty text or empty pot 5, 10000 or
			// more 4, 4000 or more 3, 1500 or more 2, 500 or more 1, else 0. Example: 4200 gives
			// 3.
			if (pText.length() <= 20) {
				mTextPot.setText(pText);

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
			// Placed below the dealer portrait and the card row: dealer y less half its height,
			// 1.1 card heights and half the text height. It is attached on first use after
			// continuePlay removed it.
			if (pText.length() <= 200) {
				mTextDealer.setText(pText);
				mTextDealer.setPosition(mCenterX, mDealer.getY() - mTiledTextureRegionDealer.getHeight() * 0.5f
						- mTextureRegionCardBack.getHeight() * 1.1f - mTextDealer.getHeight() * 0.5f);
				if (!mTextDealer.hasParent())
					mScene.attachChild(mTextDealer);
			}
		}

		private void updateTextGameOver(String pText) {
			// Attached on first use so the banner appears only when a game ends.
			if (pText.length() <= 50) {
				mTextGameOver.setText(pText);
				if (!mTextGameOver.hasParent())
					mScene.attachChild(mTextGameOver);
			}
		}

		private void attachHoleCards() {
			// Two passes round the table give each seat not OUT one card per pass. The AI slot
			// index runs on across both passes: with two AIs the first pass fills slots 0 and 1,
			// the second 2 and 3.
			int lCardBackIndex = 0;
			Card lCard;
			float lCardX, lCardY;

			// 1st card
			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.OUT) {
					// The dealer records the card against the player's name, which evaluateCards
					// uses later.
					lCard = mDealer.getCard();
					mDealer.addCardPlayer(lCard, mPlayers[i].mName);

					// user card
					if (i == mUserIndex) {
						// First user card 0.6 card widths left of the user's x and 2.2 card
						// heights up; its back is placed on top and made visible.
						lCardX = mPlayers[mUserIndex].getX() - mUserCardBacks[0].getWidth() * 0.6f;
						lCardY = mUserCardBacks[0].getHeight() * 2.2f;
						mUserCards[0] = lCard;
						mUserCards[0].setPosition(lCardX, lCardY);
						mScene.attachChild(mUserCards[0]);
						mUserCardBacks[0].setPosition(lCardX, lCardY);
						mUserCardBacks[0].setAlpha(1.0f);
						mScene.attachChild(mUserCardBacks[0]);
					} else {
						// other player card
						if (mPlayers[i].getX() > mCenterX) {
							// Right-side AI cards go left of the portrait, left-side ones to its
							// right, 15 units clear; turned 90 degrees, the first sits 0.6 card
							// widths lower and the second as far higher.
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
						mAICards[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICards[lCardBackIndex]);
						mAICardBacks[lCardBackIndex].setPosition(lCardX, lCardY);
						mAICardBacks[lCardBackIndex].setAlpha(1.0f);
						mAICardBacks[lCardBackIndex].setRotation(90f);
						mScene.attachChild(mAICardBacks[lCardBackIndex]);

						// The seat records which back slot it holds, so showdown can find the
						// backs of folded seats.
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
						// Second user card 0.6 card widths right of the user's x, at the first
						// card's height.
						lCardX = mPlayers[mUserIndex].getX() + mUserCardBacks[1].getWidth() * 0.6f;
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

						mPlayers[i].setAICardBackIndex(lCardBackIndex++);
					}
				}
		}

		private int checkOneWinnerByFold() {
			// Returns the seat only when exactly one is neither folded nor out; all-in seats count
			// as still in. With 3 seats and two folded, the third seat's index comes back;
			// otherwise -1.
			int lIndex = -1, lNoneFoldOutCount = 0;

			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.FOLD && mPlayers[i].getStatus() != MsgType.OUT) {
					lIndex = i;
					lNoneFoldOutCount++;
				}

			return lNoneFoldOutCount == 1 ? lIndex : -1;
		}

		private boolean isOthersCannotBet() {
			int lNoBetPlayerCount = 0;

			// Counts seats that can still bet (not folded, out or all-in) and returns false as
			// soon as a second is found; true only for exactly one.
			for (int i = 0; i < mTotalPlayers; i++)
				if (mPlayers[i].getStatus() != MsgType.FOLD && mPlayers[i].getStatus() != MsgType.OUT
						&& mPlayers[i].getStatus() != MsgType.ALL_IN)
					if (++lNoBetPlayerCount > 1)
						return false;

			return lNoBetPlayerCount == 1;
		}

		private void showBurnCardFace() {
			// Burn faces and backs share positions, so swapping alphas flips the whole burn pile.
			for (int i = 0; i < TOTAL_BURN_CARDS; i++) {
				if (mBurnCardBacks[i] != null)
					mBurnCardBacks[i].setAlpha(0f);
				if (mBurnCardFaces[i] != null)
					mBurnCardFaces[i].setAlpha(1f);
			}
		}

		private void hideBurnCardFace() {
			for (int i = 0; i < TOTAL_BURN_CARDS; i++) {
				if (mBurnCardFaces[i] != null)
					mBurnCardFaces[i].setAlpha(0f);
				if (mBurnCardBacks[i] != null)
					mBurnCardBacks[i].setAlpha(1f);
			}
		}

		@Override
		public void run() {
			// One game per wake-up: waits for Start, seats the players, shuffles, gives out the
			// blinds and starts play.
			while (!mTerminatedThread)
				try {
					synchronized (mPauseLock) {
						mPauseLock.wait();
					}

					Thread.sleep(60L); // shuffle delay

					attachDealerAndPlayers();

					mDealer.shuffleCards();
					// The first hand takes its blind seats from the dealer; continuePlay works out
					// later hands itself.
					mPlayers[mDealer.getSmallBlindPlayerIndex()].setRolePosition(RolePosition.SMALL_BLIND);
					mPlayers[mDealer.getBigBlindPlayerIndex()].setRolePosition(RolePosition.BIG_BLIND);

					mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex());
					// Play starts at the small blind seat.
					mWorkerPlayPoker.onResumePlay();
				} catch (InterruptedException ie) {
					Log.d("FenteVik", "Interrupted on WorkerDeck.run()");
				} catch (Exception e) {
					Log.e("FenteVik", "Exception on WorkerDeck.run(): " + e.getMessage());
				}
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		@Override
	    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// The touched sprite is matched against each button field; removed buttons are null
			// and never match.
			int i;
			int iAmount;
			int lFalseCount = 0;

			// Check costs nothing: the user's current bet is set to the table bet, then the next
			// seat is woken and the buttons go.
			if (pButtonSprite.equals(mButtonCheck)) {
				updateTextUser("");
				mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
				updateTextPlayer("User: Check");
				mWorkerPlayPoker.onResumePlay();
				detachUserButtons();
			}
			else if (pButtonSprite.equals(mButtonCall)) {
				updateTextUser("");
				// When the user already has chips in, only the difference is owed. Example: bet
				// 200, already 50, stack 100: 150 is more than 100, so the user pays 100 and goes
				// all-in.
				if (mPlayers[mUserIndex].getCurrentBettingAmount() > 0) {
					if((mTotalBettingAmount - mPlayers[mUserIndex].getCurrentBettingAmount()) > mPlayers[mUserIndex].getGameMoney()) {
						// All in
						mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
						mPlayers[mUserIndex].addAllInTotalAmount(mPlayers[mUserIndex].getGameMoney());
						mPlayers[mUserIndex].setGameMoney(0);
					}
					else {
						mTotalPotAmount += (mTotalBettingAmount - mPlayers[mUserIndex].getCurrentBettingAmount());
						mPlayers[mUserIndex].addAllInTotalAmount(
									(mTotalBettingAmount - mPlayers[mUserIndex].getCurrentBettingAmount()) );
						mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() -
							(mTotalBettingAmount - mPlayers[mUserIndex].getCurrentBettingAmount()) );
					}
				}
				else {
					// All in
					if(mTotalBettingAmount > mPlayers[mUserIndex].getGameMoney()) {
						mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
						mPlayers[mUserIndex].addAllInTotalAmount(mPlayers[mUserIndex].getGameMoney());
						mPlayers[mUserIndex].setGameMoney(0);
					}
					else {
						mTotalPotAmount += mTotalBettingAmount;
						mPlayers[mUserIndex].addAllInTotalAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - mTotalBettingAmount);
					}
				}
				// The user now counts as having matched the table bet.
				mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
				
				updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
				
				// An empty stack after calling means ALL_IN.
				if (mPlayers[mUserIndex].getGameMoney() == 0) {
					mPlayers[mUserIndex].setStatus(MsgType.ALL_IN);
					updateTextPlayer("User: All-in");
				}
				else
					updateTextPlayer("User: Call $" + Integer.toString(mTotalBettingAmount));

				mWorkerPlayPoker.onResumePlay();
				detachUserButtons();
				updateUserChips(mPlayers[mUserIndex].getGameMoney());
			}
			else if (pButtonSprite.equals(mButtonRaise)) {
				// If the table bet already reaches the stack, Raise acts as all-in; otherwise the
				// buttons make way for the bet panel, where Ok settles the raise.
				if(mTotalBettingAmount >= mPlayers[mUserIndex].getGameMoney()) {
					// All in
					mPlayers[mUserIndex].addAllInTotalAmount(mPlayers[mUserIndex].getGameMoney());
					mPlayers[mUserIndex].setCurrentBettingAmount(mPlayers[mUserIndex].getGameMoney());
					mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
					mPlayers[mUserIndex].setGameMoney(0);
					
					updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
					
					mPlayers[mUserIndex].setStatus(MsgType.ALL_IN);
					updateTextPlayer("User: All-in");
					
					mWorkerPlayPoker.onResumePlay();
					detachUserButtons();
				}
				else {
					detachUserButtons();
					attachUserBetPanel();
				}
			}
			else if (pButtonSprite.equals(mButtonFold)) {
				updateTextUser("");
				// After folding, a single remaining player takes the whole pot and the hand ends
				// at SHOWDOWN.
				mPlayers[mUserIndex].setStatus(MsgType.FOLD);
				updateTextPlayer("User: Fold");
				detachUserButtons();
				
				if((mWinner1Index = checkOneWinnerByFold()) >= 0) {
					mGameStatus = GameStatus.SHOWDOWN;
					mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + mTotalPotAmount);
					mTotalPotAmount = 0;
					
					String lTextDealer = "Pot's winner: " + mPlayers[mWinner1Index].mName + "\n\n";
					updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
					
					// Builds the summary of out and folded seats, refreshes every money text and
					// counts stacks below 20.
					for (i = 0; i < mTotalPlayers; i++) {
						if(mPlayers[i].getStatus() == MsgType.OUT)
							lTextDealer += mPlayers[i].mName + ": Out\n";
						else if(mPlayers[i].getStatus() == MsgType.FOLD)
							lTextDealer += mPlayers[i].mName + ": Fold\n";
						
						updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[i].getGameMoney()), i);
						
						if (mPlayers[i].getGameMoney() < 20)
							lFalseCount++;
					}
					
					updateTextDealer(lTextDealer);
					
					// The game is over when mTotalPlayers minus 1 seats hold less than 20;
					// Continue is hidden so no hand follows.
					if(lFalseCount == mTotalPlayers-1) {
						mGameOver = true;
						if(mTotalPotAmount == 0) updateTextPot("");
						mButtonContinue.setVisible(false);
						updateTextGameOver("Winner: " + mPlayers[mWinner1Index].mName + "\n   Game Over");
					}
				}
				else
					mWorkerPlayPoker.onResumePlay();
			}
			else if (pButtonSprite.equals(mButtonAllIn)) {
				updateTextUser("");
				mPlayers[mUserIndex].setStatus(MsgType.ALL_IN);
				updateTextPlayer("User: All-in");
				
				// The whole stack goes into the pot; the table bet rises only if the stack beats
				// it. Example: bet 300, stack 500 gives a bet of 500; stack 200 leaves it at 300.
				mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
				if(mPlayers[mUserIndex].getGameMoney() > mTotalBettingAmount ) {
					mPlayers[mUserIndex].setCurrentBettingAmount(mPlayers[mUserIndex].getGameMoney());
					mTotalBettingAmount = mPlayers[mUserIndex].getGameMoney();
				}
				
				mPlayers[mUserIndex].addAllInTotalAmount(mPlayers[mUserIndex].getGameMoney());
				mPlayers[mUserIndex].setGameMoney(0);
				updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
				
				mWorkerPlayPoker.onResumePlay();
				detachUserButtons();
				updateUserChips(mPlayers[mUserIndex].getGameMoney());
			}
			else if (pButtonSprite.equals(mButtonOk)) {
				// Reads the panel: "$1,050" parses to 1050.
				iAmount = Integer.parseInt( mTextUserBet.getText().toString().
											replace("$", "").replace(",", ""));
				
				// A small blind outside the player's limits or above the stack resets the panel to
				// $0, shows a toast and returns with the panel still open.
				if (mPlayers[mUserIndex].getRolePosition() == RolePosition.SMALL_BLIND) {
					if (iAmount < mPlayers[mUserIndex].MIN_SMALL_BLIND_AMOUNT) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The minimum Small Blind is $" + Integer.toString(mPlayers[mUserIndex].MIN_SMALL_BLIND_AMOUNT), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].MAX_SMALL_BLIND_AMOUNT) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The maximum Small Blind is $" + Integer.toString(mPlayers[mUserIndex].MAX_SMALL_BLIND_AMOUNT), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].getGameMoney()) {
						mTextUserBet.setText("$0");
						toastOnUiThread("Not enough amount", Toast.LENGTH_SHORT);
						return;
					}
					else {
						// A valid small blind sets the table bet, moves to BIG_BLIND and gives the
						// next seat its minimum big blind.
						mGameStatus = GameStatus.BIG_BLIND;
						mTotalBettingAmount = iAmount;
						mTotalPotAmount += mTotalBettingAmount;
						mPlayers[mUserIndex].addAllInTotalAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - mTotalBettingAmount);
						mPlayers[mUserIndex].setRolePosition(RolePosition.NONE);
						
						// After run() has advanced the index, the next seat to act is the big
						// blind.
						int lBigBlindIndex = mWorkerPlayPoker.getNextActPlayerIndex();
						mPlayers[lBigBlindIndex].setMinBigBlindAmountRequired(mTotalBettingAmount);
						
						updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
						updateTextPlayer("User: Small blind $"+Integer.toString(mTotalBettingAmount));
						
						mWorkerPlayPoker.onResumePlay();
					}
				}
				else if (mPlayers[mUserIndex].getRolePosition() == RolePosition.BIG_BLIND) {
					// The big blind must be above the small blind, at most the player's limit and
					// within the stack.
					if (iAmount <= mTotalBettingAmount) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The Big Blind must be greater than $" + Integer.toString(mTotalBettingAmount), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].MAX_BIG_BLIND_AMOUNT) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The maximum Big Blind is $" + Integer.toString(mPlayers[mUserIndex].MAX_BIG_BLIND_AMOUNT), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].getGameMoney()) {
						mTextUserBet.setText("$0");
						toastOnUiThread("Not enough amount", Toast.LENGTH_SHORT);
						return;
					}
					else {
						// A valid big blind starts HOLE_CARDS: cards are dealt and only the user's
						// hand is evaluated here, then the next seat is woken.
						mGameStatus = GameStatus.HOLE_CARDS;
						mTotalBettingAmount = iAmount;
						mTotalPotAmount += mTotalBettingAmount;
						mPlayers[mUserIndex].addAllInTotalAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - iAmount);
						mPlayers[mUserIndex].setRolePosition(RolePosition.NONE);
						
						updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
						updateTextPlayer("User: Big blind $" + Integer.toString(mTotalBettingAmount));
						
						attachHoleCards();
						mDealer.evaluateCards("User");
						mPlayers[mUserIndex].setValueAndType(mDealer.getValue(), mDealer.getType(), HandValueType.HIGH_CARD);
						
						mWorkerPlayPoker.onResumePlay();
					}
				}
				else {
					// Chips the user already has in this round (-1 means none) count toward the
					// table bet, as on Call. An entered amount above what the stack holds after
					// the rest of the bet to call is capped there, so the user pays exactly the stack.
					int lCurrentBet = Math.max(0, mPlayers[mUserIndex].getCurrentBettingAmount());
					// Example: bet 100, user has 40 in, stack 500, entry 50: 100 - 40 + 50 = 110
					// fits, the bet becomes 150 and 110 is paid. With a stack of 80 the entry is
					// cut to 80 + 40 - 100 = 20, the bet becomes 120 and 80 is paid, leaving 0.
					if(mTotalBettingAmount - lCurrentBet + iAmount > mPlayers[mUserIndex].getGameMoney()) {
						// All-in
						iAmount = mPlayers[mUserIndex].getGameMoney() + lCurrentBet - mTotalBettingAmount;
					}
					// The entered amount is a raise on top of the table bet.
					mTotalBettingAmount += iAmount;
					// What the user puts in now: the new table bet less the chips already in.
					int lPaid = mTotalBettingAmount - lCurrentBet;
					// Only the new chips go to the pot and the all-in total.
					mPlayers[mUserIndex].addAllInTotalAmount(lPaid);
					mTotalPotAmount += lPaid;
					
					mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
					mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - lPaid);
					
					updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
					if (mPlayers[mUserIndex].getGameMoney() == 0) {
						mPlayers[mUserIndex].setStatus(MsgType.ALL_IN);
						updateTextPlayer("User: All-in");
					}
					else if (iAmount == 0 && mTotalBettingAmount == 0) {
						updateTextPlayer("User: Check");
					}
					else if (iAmount == 0 && mTotalBettingAmount > 0) {
						updateTextPlayer("User: Call $" + Integer.toString(mTotalBettingAmount));
					}
					else {
						updateTextPlayer("User: Raise $" + Integer.toString(iAmount));
					}
					
					mWorkerPlayPoker.onResumePlay();
				}
				// Every accepted Ok closes the panel and refreshes the chip buttons; the rejected
				// paths returned earlier.
				updateTextUser("");
				detachUserBetPanel();
				updateUserChips(mPlayers[mUserIndex].getGameMoney());
			}
			else if (pButtonSprite.equals(mButtonClear)) {
				// Resets the amount to $0 and leaves the panel open.
				mTextUserBet.setText("$0");
			}
			else {
				// Chip buttons only count while the panel is open; each adds its value to the
				// panel. Example: $100 plus chip 4 gives $200.
				if(mTextUserBet != null) {
					iAmount = Integer.parseInt( mTextUserBet.getText().toString().
												replace("$", "").replace(",", ""));
					for(i=0;i<TOTAL_USER_CHIPS;i++) {
						if(mUserChips[i] == null) continue;
		
						if (pButtonSprite.equals(mUserChips[i])) {
							if(i == 0) iAmount += 5;
							else if(i == 1) iAmount += 10;
							else if(i == 2) iAmount += 20;
							else if(i == 3) iAmount += 50;
							else if(i == 4) iAmount += 100;
							else if(i == 5) iAmount += 1000;
							else if(i == 6) iAmount += 5000;
							else if(i == 7) iAmount += 10000;
							else if(i == 8) iAmount += 50000;
							
							break;
						}
					}
					mTextUserBet.setText("$" + Integer.toString(iAmount));
				}
			}
			
			// Refreshes the user's money text after every click that did not return early.
			updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[mUserIndex].getGameMoney()), mUserIndex);
		}

		@Override
		public void notifyCallback(MsgType pMsg, String pCurrentPlayerName, int pCurrentPlayerBettingAmount, int pCurrentPlayerRaisedAmount) {			
			// One message at a time: lock before any change, unlock in finally even if something
			// throws.
			mMutex.lock();
			try {
								
				String lTextDealer = "";
				String lTextGameOver = "";
				int lPlayerCount = 0;
				
				// Both hint texts clear on every message.
				updateTextUser("");
				updateTextThink("");
				
				mWinner1Index = -1;
				mWinner2Index = -1;
				
				switch (pMsg) {					
					case SMALL_BLIND:
							// An AI small blind sets the table bet and pot, and the seat that
							// acted pays it.
							mTotalPotAmount += pCurrentPlayerBettingAmount;							
							mTotalBettingAmount = pCurrentPlayerBettingAmount;
							// The next seat after the small blind is the big blind, so it learns
							// the minimum it must post.
							mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].setMinBigBlindAmountRequired(mTotalBettingAmount);
							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
							
							updateTextPlayer(pCurrentPlayerName + ":\nSmall blind $" + Integer.toString(mTotalBettingAmount));
							// The next seat is woken to post the big blind.
							mGameStatus = GameStatus.BIG_BLIND;
							mWorkerPlayPoker.onResumePlay();
							break;
						
					case BIG_BLIND:
							mTotalPotAmount += pCurrentPlayerBettingAmount;
							mTotalBettingAmount = pCurrentPlayerBettingAmount;
							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));							
							updateTextPlayer(pCurrentPlayerName + ":\nBig blind $" + Integer.toString(mTotalBettingAmount));
							
							// Once the big blind is posted, hole cards are dealt and every seat's
							// hand is evaluated before HOLE_CARDS betting starts.
							attachHoleCards();
							
							// Calculate each player the value and the type
							for (int i = 0; i < mTotalPlayers; i++) {
								mDealer.evaluateCards(mPlayers[i].mName);
								mPlayers[i].setValueAndType(mDealer.getValue(), mDealer.getType(), HandValueType.HIGH_CARD);
							}
							
							mGameStatus = GameStatus.HOLE_CARDS;							
							mWorkerPlayPoker.onResumePlay();
							break;
					
					case USER:
							// User turn: out, folded or all-in users are passed with a message and
							// the next seat is woken.
							if (mPlayers[mUserIndex].getStatus() == MsgType.OUT) {
								updateTextUser("User: Out");
								mWorkerPlayPoker.onResumePlay();
								break;								
							} else if (mPlayers[mUserIndex].getStatus() == MsgType.FOLD) {
								updateTextUser("User: Fold");
								mWorkerPlayPoker.onResumePlay();
								break;
							} else if (mPlayers[mUserIndex].getStatus() == MsgType.ALL_IN) {
								updateTextUser("User: All-in");
								mWorkerPlayPoker.onResumePlay();
								break;
							}
							
							// As a blind the user gets the bet panel; play waits until Ok wakes
							// it.
							if (mPlayers[mUserIndex].getRolePosition() == RolePosition.SMALL_BLIND) {
								updateTextUser("User: Small blind");
								attachUserBetPanel();
								break;
							} else if (mPlayers[mUserIndex].getRolePosition() == RolePosition.BIG_BLIND) {
								updateTextUser("User: Big blind");
								attachUserBetPanel();
								break;
							}
					
							// The hint shows the bet to match when the seat before the user folded
							// and a bet stands.
							if (mPlayers[mUserIndex - 1].getStatus() == MsgType.FOLD && mTotalBettingAmount > 0) {
								updateTextUser("Bet $" + Integer.toString(mTotalBettingAmount) + ", User's turn");
							} else {
								updateTextUser("User's turn");						
							}
							
							// If the user is the only seat that can still bet, the turn is
							// skipped; otherwise the action buttons appear and play waits for a
							// click.
							if (isOthersCannotBet()) {
								mWorkerPlayPoker.onResumePlay();
							} else {
								attachUserButtons();
							}
							
							break;
					
					case FOLD:
							updateTextPlayer(pCurrentPlayerName + ":\nFold");		
														
							/* Check if there is the only winner by Fold. */
							mWinner1Index = checkOneWinnerByFold();							
							// An AI fold that leaves one player ends the hand the same way as the
							// user's Fold button.
							if (mWinner1Index >= 0) {
								mGameStatus = GameStatus.SHOWDOWN;
								
								mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + mTotalPotAmount);
								mTotalPotAmount = 0;
								
								lTextDealer = "Pot's winner: " + mPlayers[mWinner1Index].mName + "\n" + "\n";
								
								updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
								for (int i = 0; i < mTotalPlayers; i++) {
									
									if (mPlayers[i].getStatus() == MsgType.OUT) {
										lTextDealer += mPlayers[i].mName + ": Out" + "\n";
									} else if (mPlayers[i].getStatus() == MsgType.FOLD) {
										lTextDealer += mPlayers[i].mName + ": Fold" + "\n";
									}								
									updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[i].getGameMoney()), i);
									// players left with less than 20 can no longer play
									if (mPlayers[i].getGameMoney() < 20) {
										// Counts busted seats for the game over check below.
										lPlayerCount++;
									}					
								}
								updateTextDealer(lTextDealer);									
								// Game over when every other seat holds less than 20.
								if (lPlayerCount == mTotalPlayers - 1) {								
									mGameOver = true;
									if (mTotalPotAmount == 0) {
										updateTextPot("");
									}
									mButtonContinue.setVisible(false);
									updateTextGameOver("Winner: " + mPlayers[mWinner1Index].mName + "\n" + "   Game Over");
								}								
								
							} else {
								mWorkerPlayPoker.onResumePlay();										
							}				
							
							break;
							
					case CALL:							
							// A call adds the paid amount to pot and seat; the table bet stays the
							// same.
							mTotalPotAmount += pCurrentPlayerBettingAmount;							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
							updateTextPlayer(pCurrentPlayerName + ":\n" + "Call $" + Integer.toString(pCurrentPlayerBettingAmount));										
							
							mWorkerPlayPoker.onResumePlay();
							break;
							
					case RAISE:
							// The pot gets the full payment and the table bet rises by the raise
							// part. Example: bet 100, AI pays 150 with a raise of 50, and the bet
							// becomes 150.
							mTotalPotAmount += pCurrentPlayerBettingAmount;
							mTotalBettingAmount += (pCurrentPlayerRaisedAmount);
							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
							updateTextPlayer(pCurrentPlayerName + ":\n" + "Raise $" + Integer.toString(pCurrentPlayerRaisedAmount));				

							mWorkerPlayPoker.onResumePlay();
							break;
							
					case CHECK:
							updateTextPlayer(pCurrentPlayerName + ":\nCheck");
							mWorkerPlayPoker.onResumePlay();
							break;
					
					case ALL_IN:
						if (pCurrentPlayerBettingAmount > 0) {
							updateTextPlayer(pCurrentPlayerName + ":\n" + "All-in $" + Integer.toString(pCurrentPlayerBettingAmount));
						} else {
							updateTextPlayer(pCurrentPlayerName + ":\n" + "All-in");
						}
					
						// An all-in moves the whole payment and raises the table bet only when the
						// payment exceeds it.
						mTotalPotAmount += (pCurrentPlayerBettingAmount);
						
						mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);							
						mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
						
						if (pCurrentPlayerBettingAmount > mTotalBettingAmount) {
							mTotalBettingAmount = pCurrentPlayerBettingAmount;
						}
						
						updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));									

						mWorkerPlayPoker.onResumePlay();
						break;
					
					case OUT:
							// A busted seat is announced and passed.
							updateTextPlayer(pCurrentPlayerName + ":\nOut");									
							mWorkerPlayPoker.onResumePlay();
							break;
							
					case SHOW_BURN_CARD_FACE:
							// Burn face show and hide come from the dealer and wake nobody.
							showBurnCardFace();														
							break;
					
					case HIDE_BURN_CARD_FACE:
							hideBurnCardFace();
							break;
							
					case DEALER_BURN_CARD:
							// Burn cards sit just below the dealer portrait, at x 1.2 card widths
							// from the left edge.
							float lCardPositionY = mDealer.getY() - mDealer.getHeight() * 0.5f - mTextureRegionCardBack.getHeight() * 0.5f - 20;
							
							// At most three burns per hand; any further burn message is ignored.
							if (mIndexBurnCardBack < TOTAL_BURN_CARDS) {
								
								// The new face goes in the first empty slot, hidden under a new
								// back and fanned 20 degrees per burn: 0, 20, 40.
								hideBurnCardFace();							
								for (int i = 0; i < TOTAL_BURN_CARDS; i++) {
									if (mBurnCardFaces[i] == null) {
										mBurnCardFaces[i] = mDealer.getCard();
										mBurnCardFaces[i].setPosition(mTextureRegionCardBack.getWidth() * 1.2f, lCardPositionY);
										mBurnCardFaces[i].setAlpha(0.0f);
										mBurnCardFaces[i].setRotation(mIndexBurnCardBack * 20);
										mScene.attachChild(mBurnCardFaces[i]);
										break;
									}
								}			

							
								// The back is a touchable burn card that reports to this worker.
								mBurnCardBacks[mIndexBurnCardBack] = new Card(mTextureRegionCardBack.getWidth() * 1.2f, 
														lCardPositionY, mTextureRegionCardBack, getVertexBufferObjectManager());
								mBurnCardBacks[mIndexBurnCardBack].setCardType(CardType.BURN_CARD);
								mBurnCardBacks[mIndexBurnCardBack].setRotation(mIndexBurnCardBack * 20);
								mBurnCardBacks[mIndexBurnCardBack].registerMsgCallback(this);
								mScene.registerTouchArea(mBurnCardBacks[mIndexBurnCardBack]);
								mScene.attachChild(mBurnCardBacks[mIndexBurnCardBack]);
								updateTextBurnCard("Burn card");
								mIndexBurnCardBack++;
								// After a burn the dealer is asked to animate the next face-up
								// card.
								mDealer.setAnimateEnable(MsgType.DEALER_FACEUP_CARD, 1);
							}							
							break;
					
					case DEALER_FACEUP_CARD:
						
							// Community cards go in a row just below the dealer portrait.
							lCardPositionY = mDealer.getY() - mDealer.getHeight() * 0.5f - mTextureRegionCardBack.getHeight() * 0.52f;

							// The flop takes three messages: right to left at center plus 2.2
							// widths, plus 1.1 widths and center; the first two ask the dealer for
							// the next card animation.
							if (mGameStatus == GameStatus.FLOP && mIndexDealerCard < 3) {
							
								if (mIndexDealerCard == 0) {
									mDealerCards[mIndexDealerCard] = mDealer.getCard();
									mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
									mDealerCards[mIndexDealerCard].setPosition(mCenterX + mDealerCards[mIndexDealerCard].getWidth() * 2.2f, lCardPositionY);
									mScene.registerTouchArea(mDealerCards[mIndexDealerCard]);
									mScene.attachChild(mDealerCards[mIndexDealerCard]);
									mDealer.addCardDealer(mDealerCards[mIndexDealerCard]);
									mDealer.setAnimateEnable(MsgType.DEALER_FACEUP_CARD, 1);
								} else if (mIndexDealerCard == 1) {
									mDealerCards[mIndexDealerCard] = mDealer.getCard();
									mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
									mDealerCards[mIndexDealerCard].setPosition(mCenterX + mDealerCards[mIndexDealerCard].getWidth() * 1.1f, lCardPositionY);
									mScene.registerTouchArea(mDealerCards[mIndexDealerCard]);
									mScene.attachChild(mDealerCards[mIndexDealerCard]);
									mDealer.addCardDealer(mDealerCards[mIndexDealerCard]);
									mDealer.setAnimateEnable(MsgType.DEALER_FACEUP_CARD, 1);
								} else if (mIndexDealerCard == 2) {
									mDealerCards[mIndexDealerCard] = mDealer.getCard();
									mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
									mDealerCards[mIndexDealerCard].setPosition(mCenterX, lCardPositionY);
									mScene.registerTouchArea(mDealerCards[mIndexDealerCard]);
									mScene.attachChild(mDealerCards[mIndexDealerCard]);
									mDealer.addCardDealer(mDealerCards[mIndexDealerCard]);
								}
														
							} else if (mGameStatus == GameStatus.TURN) {
								
								// The turn goes 1.1 widths left of center and the river 2.2 widths
								// left.
								mDealerCards[mIndexDealerCard] = mDealer.getCard();
								mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
								mDealerCards[mIndexDealerCard].setPosition(mCenterX - mDealerCards[mIndexDealerCard].getWidth() * 1.1f, lCardPositionY);
								mScene.registerTouchArea(mDealerCards[mIndexDealerCard]);
								mScene.attachChild(mDealerCards[mIndexDealerCard]);
								mDealer.addCardDealer(mDealerCards[mIndexDealerCard]);
								
							} else if (mGameStatus == GameStatus.RIVER) {
								
								mDealerCards[mIndexDealerCard] = mDealer.getCard();
								mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
								mDealerCards[mIndexDealerCard].setPosition(mCenterX - mDealerCards[mIndexDealerCard].getWidth() * 2.2f, lCardPositionY);
								mScene.registerTouchArea(mDealerCards[mIndexDealerCard]);
								mScene.attachChild(mDealerCards[mIndexDealerCard]);
								mDealer.addCardDealer(mDealerCards[mIndexDealerCard]);
								
							}
							
							// Hands are evaluated and play woken only from the third card on:
							// index 2 ends the flop, 3 is the turn and 4 the river.
							if (mIndexDealerCard >= 2) {
								// Calculate each player the value, the type, and the type with the dealer's cards
								for (int i = 0; i < mTotalPlayers; i++) {
									mDealer.evaluateCards(mPlayers[i].mName);
									mPlayers[i].setValueAndType(mDealer.getValue(), mDealer.getType(), mDealer.getTypeDealerCards());
								}
								
								mWorkerPlayPoker.onResumePlay();
							}
							
							// Counts the card just placed.
							mIndexDealerCard++;
							break;
							
					case END_BETTING:
							// Ends a betting round: the next round starts at the small blind with
							// no bet.
							updateTextPlayer("");
							
							mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex()); // the next betting round starts from the small blind
							
							mTotalBettingAmount = 0;
							
							// If only one seat can still bet, every player is told so after its
							// round reset.
							boolean lIsOthersCannotBet = isOthersCannotBet();							
							for (int i = 0; i < mTotalPlayers; i++) {
								mPlayers[i].resetForNextRoundPlay();
								if (lIsOthersCannotBet) {
									mPlayers[i].setOthersCannotBet();
								}
							}
							
							// Each street moves to the next and starts a burn animation; after the
							// river comes SHOWDOWN.
							if (mGameStatus == GameStatus.HOLE_CARDS) {								
								mGameStatus = GameStatus.FLOP;
								mDealer.setAnimateEnable(MsgType.DEALER_BURN_CARD, 1);
							} else if (mGameStatus == GameStatus.FLOP) {
								mGameStatus = GameStatus.TURN;
								mDealer.setAnimateEnable(MsgType.DEALER_BURN_CARD, 1);
							} else if (mGameStatus == GameStatus.TURN) {
								mGameStatus = GameStatus.RIVER;
								mDealer.setAnimateEnable(MsgType.DEALER_BURN_CARD, 1);
							} else if (mGameStatus == GameStatus.RIVER) {
								mGameStatus = GameStatus.SHOWDOWN;
								
								/* Show all back cards which are not fold. */
								boolean lIsFold = false;
								// Every AI back is revealed unless its slot belongs to a folded
								// seat.
								for (int i = 0; i < mAICardBackCount; i++) {
									lIsFold = false;
									for (int j = 0; j < mTotalPlayers; j++) {
										if (mPlayers[j].isAICardBackPlayerFold(i)) {
											lIsFold = true;
											break;
										}
									}
									
									if (lIsFold == false) {
										mAICardBacks[i].setAlpha(0.0f);
									}
								}
								
								// The user's backs lift unless the user folded.
								if (mPlayers[mUserIndex].getStatus() != MsgType.FOLD) {
									for (int i = 0; i < TOTAL_USER_CARDS; i++) {
										mUserCardBacks[i].setAlpha(0.0f);
									}
								}								
								
								mMaxValue = 0;
								mWinner1Index = -1;									
								mWinner2Index = -1; // tie
								
								// Highest value wins; a value equal to the current best sets the
								// second winner, and a higher one clears it. Example: values 300,
								// 500, 500 give winners 1 and 2.
								for (int i = 0; i < mTotalPlayers; i++) {														
									if (mPlayers[i].getStatus() == MsgType.FOLD || mPlayers[i].getStatus() == MsgType.OUT) {
										continue;
									}
									
									if (mPlayers[i].getValue() > mMaxValue) {
										mWinner1Index = i;
										mWinner2Index = -1;
										mMaxValue = mPlayers[i].getValue();
									} else if (mPlayers[i].getValue() == mMaxValue) {
										mWinner2Index = i;
									}									
								}
								
								// Check Side Pot (All-in total amount)
								int lSidePotCandidate = 0;
								
								// A tie gives each winner half the pot, rounded down to a multiple
								// of 5: pot 1005 gives 500 each and 5 remains.
								if (mWinner2Index >= 0) {
									lSidePotCandidate = mTotalPotAmount / 2;
									
									// winner1								
									lSidePotCandidate = getAmountFiveUnitDown(lSidePotCandidate);
									if (mPlayers[mWinner1Index].getStatus() == MsgType.ALL_IN) {
										// An all-in winner's share is capped at its all-in total
										// times players halved, also rounded down to 5.
										int lAllInTotalAmount = mPlayers[mWinner1Index].getAllInTotalAmount() * mTotalPlayers / 2; // divide by two winner
										if (lAllInTotalAmount > lSidePotCandidate) {
											mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + lSidePotCandidate);
											mTotalPotAmount -= lSidePotCandidate;										
										} else {	
											lAllInTotalAmount = getAmountFiveUnitDown(lAllInTotalAmount);
											mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + lAllInTotalAmount);
											mTotalPotAmount -= lAllInTotalAmount;
										}
									} else {
										mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + lSidePotCandidate);
										mTotalPotAmount -= lSidePotCandidate;
									}								
									
									// winner2
									if (mPlayers[mWinner2Index].getStatus() == MsgType.ALL_IN) {
										int lAllInTotalAmount = mPlayers[mWinner2Index].getAllInTotalAmount() * mTotalPlayers / 2; // divide by two winner
										if (lAllInTotalAmount > lSidePotCandidate) {
											mPlayers[mWinner2Index].setGameMoney(mPlayers[mWinner2Index].getGameMoney() + lSidePotCandidate);
											mTotalPotAmount -= lSidePotCandidate;
										} else {	
											lAllInTotalAmount = getAmountFiveUnitDown(lAllInTotalAmount);
											mPlayers[mWinner2Index].setGameMoney(mPlayers[mWinner2Index].getGameMoney() + lAllInTotalAmount);
											mTotalPotAmount -= lAllInTotalAmount;
										}
									} else {
										mPlayers[mWinner2Index].setGameMoney(mPlayers[mWinner2Index].getGameMoney() + lSidePotCandidate);
										mTotalPotAmount -= lSidePotCandidate;
									}
																	
									lTextDealer = "Pot's winner: " + mPlayers[mWinner1Index].mName + ", " + mPlayers[mWinner2Index].mName + "\n       " + mPlayers[mWinner1Index].getType().getDescription();	
								} else {
									// winner is only one
									if (mPlayers[mWinner1Index].getStatus() == MsgType.ALL_IN) {
										// A single all-in winner gets at most its all-in total
										// times players. Example: all-in 100, 3 players, pot 500:
										// 300 is paid and 200 stays in the pot.
										int lAllInTotalAmount = mPlayers[mWinner1Index].getAllInTotalAmount() * mTotalPlayers;
										if (lAllInTotalAmount > mTotalPotAmount) {
											mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + mTotalPotAmount);
											mTotalPotAmount = 0;
										} else {	
											lAllInTotalAmount = getAmountFiveUnitDown(lAllInTotalAmount);
											mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + lAllInTotalAmount);
											mTotalPotAmount -= lAllInTotalAmount;
										}
									} else {
										mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + mTotalPotAmount);
										mTotalPotAmount = 0;
									}
									
									lTextDealer = "Pot's winner: " + mPlayers[mWinner1Index].mName + "\n       " + mPlayers[mWinner1Index].getType().getDescription();		
									// The game over text is built only for a single winner.
									lTextGameOver = "Winner: " + mPlayers[mWinner1Index].mName + "\n" + "   Game Over";
								}
								
								// The summary lists out and folded seats, then the other hands;
								// winners are skipped.
								lTextDealer += "\n" + "\n";
								for (int i = 0; i < mTotalPlayers; i++) {
									
									if (mPlayers[i].getStatus() == MsgType.OUT) {
										lTextDealer += mPlayers[i].mName + ": Out" + "\n";
									} else if (mPlayers[i].getStatus() == MsgType.FOLD) {
										lTextDealer += mPlayers[i].mName + ": Fold" + "\n";
									} else if (i == mWinner1Index) {
										continue;
									} else if ((mWinner2Index >= 0) && i == mWinner2Index) {
										continue;
									} else {
										lTextDealer += mPlayers[i].mName + ": " + mPlayers[i].getType().getDescription() + "\n";						
									}
									
								}
								updateTextDealer(lTextDealer);	
								
								// A remainder below 10 is dropped from the pot.
								if (mTotalPotAmount < 10) {
									mTotalPotAmount = 0;
								}
								updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
								
								// players left with less than 20 can no longer play
								for (int i = 0; i < mTotalPlayers; i++) {										
									// Stacks below 20 count as busted for the game over check.
									if (mPlayers[i].getGameMoney() < 20) {
										lPlayerCount++;
									}					
								}
								
								// Game over when all seats but one are busted; Continue is hidden.
								if (lPlayerCount == mTotalPlayers - 1) {								
									mGameOver = true;
									if (mTotalPotAmount == 0) {
										updateTextPot("");
									}
									mButtonContinue.setVisible(false);
									updateTextGameOver(lTextGameOver);									
								}					
								
							}
							
							break;
							
					default:
							break;
				}
							
				// After every message, money texts of seats not OUT and all chip pictures are
				// refreshed.
				for (int i = 0; i < mTotalPlayers; i++) {
					
					if (mPlayers[i].getStatus() != MsgType.OUT) {
						updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[i].getGameMoney()), i);
					}
					
					if (i == mUserIndex) {
						updateUserChips(mPlayers[mUserIndex].getGameMoney());										
					} else {
						updateAiChips(i, mPlayers[i].getGameMoney());					
					}
				}		
				

			} catch (Exception e) {
				// Errors are logged; the finally block still releases the lock.
				Log.e("PokerLog", "Exception on MainActivity.notifyCallback(): " + e.getMessage());
			} finally {
				mMutex.unlock();
			}
				
		}		
	}

	private class WorkerAds implements Runnable
	{
		/**
		 * Set by terminateThreadFunc; read once per loop.
		 */
		private boolean mTerminatedThread = false;
		private final Object mPauseLockDevice = new Object();
		/**
		 * Starts true so run() waits until loadGoogleAdMob, called on Start, or onResumeDevice
		 * with an ad view.
		 */
		private boolean mPausedDevice = true;
		/**
		 * Both views are created and destroyed on the UI thread.
		 */
		private AdView mAdView = null;
		private WebView mWebView = null;
		/**
		 * True until onAdLoaded; it chooses a 5 second retry or a 30 second refresh in run().
		 */
		private boolean mAdsNeverShown = true;
		/**
		 * Banner layout: full width, wrapped height, gravity set in the constructor.
		 */
		private FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		/**
		 * Only onAdLoaded does anything: it switches run() to the slower refresh.
		 */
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
				mAdsNeverShown = false;
			}
		};

		public WorkerAds()
		{
			// The banner sits at the bottom, centered.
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
				// run() checks this flag before each request.
				mPausedDevice = true;
			}

			// The ad view and the WebView timers pause on the UI thread.
			MainActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (mAdView != null)
							mAdView.pause();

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
			// Resume is skipped before an ad view exists, so ads stay paused until Start loads
			// them.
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
			// Back to the fast retry until an ad loads, and run() is unpaused.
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
						// Each view is created once; addContentView lays the banner over the game
						// view.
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
			// Sets the flag without the lock or a notify; run() blocks at its next check.
			mPausedDevice = true;

			MainActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// On the UI thread the banner is hidden, emptied and destroyed, then the
						// WebView's timers are paused and it is destroyed.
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
			// Each loop waits while paused, asks the UI thread to request a new ad if the view
			// exists, then sleeps 5 or 30 seconds; an interrupt ends the sleep early.
			while (!mTerminatedThread)
			{
				try
				{
					// This blocks while the device is paused or ads are unloaded. onResumeDevice()
					// and loadGoogleAdMob() notify to wake it; the flag is read again under the lock.
					if (mPausedDevice)
					{
						// The flag is read again under the lock, so a resume between the two
						// checks is not missed.
						synchronized (mPauseLockDevice)
						{
							if (mPausedDevice)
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
		// Play worker thread; it waits for the deck worker's first turn request.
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

	private void updateCheckBoxMS(int pSelectedIndex)
	{
		// Works like a radio group: the selected box shows tile 1 and the others tile 0.
		for (int i = 0; i < SETUP_WINDOW_MONEY_COUNT; i++)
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

	private void updateCheckBoxAI(int pSelectedIndex)
	{
		// Flips the flag and the tile together.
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
		// Subtracts the remainder of division by 5: 1003 gives 1000 and 1005 stays 1005.
		int lVal = pAmount;
		if (pAmount % 5 != 0)
			lVal = pAmount - (pAmount % 5);
		return lVal;
	}

	private void terminateAllThreads()
	{
		// For each worker in turn: set its flag, interrupt its thread to break a wait or sleep,
		// then join until its run() returns. The calling thread blocks during each join.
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

	private class WorkerMenu implements Runnable, ButtonSprite.OnClickListener
	{
		/**
		 * Set by terminateThreadFunc; read once per loop.
		 */
		private boolean mTerminatedThread = false; // thread
		private Object mPauseLock = new Object(); // thread

		public WorkerMenu()
		{
		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true; // thread
		}

		/**
		 * Wakes run(), which attaches a new menu.
		 */
		public void onResume()
		{
			synchronized(mPauseLock)
			{
				mPauseLock.notifyAll(); // thread
			}
		}

		public void detachMenu()
		{
			// The removals are posted to the update thread; all three buttons exist together, so
			// only Info is checked.
			runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Remove buttons
					if(mButtonInfo != null)
					{
						// Each button loses its touch area before it is detached and disposed.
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

		private void attachMenu()
		{
			// menus, laid out right to left along the top edge
			mButtonInfo = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionButton[1].getWidth() * 0.6f, CAMERA_HEIGHT - mTiledTextureRegionButton[1].getHeight() * 0.53f, mTiledTextureRegionButton[1], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonInfo);
			// New sits left of Info and Continue left of New, each with an 8 unit gap and 0.53 of
			// a button height below the top edge.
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
			// Every Start wakes the loop once and attaches one menu.
			while(!mTerminatedThread)
			{
				try
				{
					synchronized(mPauseLock)
					{
						mPauseLock.wait(); // thread
					}

					// A 55 ms pause before attaching.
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
			// New tears down the game through posted removals, then resets the player count and
			// stake at once, brings back the setup window and removes the ads.
			if(pButtonSprite.equals(mButtonNew))
			{
				// detach components and AI/player hand card
				detachMenu();
				// The deck worker removes seats, cards, texts and the dealer, then any user
				// buttons and the bet panel.
				mWorkerDeck.detachDealerAndPlayers();
				mWorkerDeck.detachUserButtons();
				mWorkerDeck.detachUserBetPanel();
				mTotalPlayers = 0;
				mSelectedMoney = 0;

				// setup new play option
				mWorkerSetupWindow.onResume();
				mWorkerAds.unloadGoogleAds();
			}
			else if(pButtonSprite.equals(mButtonContinue))
			{
				// Continue starts the next hand only after a showdown.
				mWorkerDeck.continuePlay();
			}
			else if(pButtonSprite.equals(mButtonInfo))
			{
				try
				{
					// The version comes from the package manager and is shown in a long toast.
					String lVersion = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
					toastOnUiThread("Poker AI " + " v" + lVersion + "\nCopyright (c) 2015 by Brightfold Studio" + "\n\n" + "In Texas Hold'em, you must make the best hand possible using any combination of your two cards and the five community cards on the table.", Toast.LENGTH_LONG);
				}
				catch(PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private class WorkerSetupWindow implements Runnable, ButtonSprite.OnClickListener
	{
		private boolean mTerminatedThread = false; // thread
		private Object mPauseLock = new Object(); // thread

		public WorkerSetupWindow()
		{
			// Allocates the shared AI flags; this worker is created before the others, so the
			// flags exist before any seating.
			mCheckedAI = new boolean[SETUP_WINDOW_AI_COUNT];
		}

		public void terminateThreadFunc()
		{
			mTerminatedThread = true; // thread
		}

		public void onResume()
		{
			// Wakes run() to attach the setup window again.
			synchronized(mPauseLock)
			{
				mPauseLock.notifyAll(); // thread
			}
		}

		public void detachSetupWindow()
		{
			// Removal runs on the update thread; each part is null-checked.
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
					for(i = 0; i < SETUP_WINDOW_MONEY_COUNT; i++)
					{
						if(mCheckBoxMS[i] != null)
						{
							mScene.unregisterTouchArea(mCheckBoxMS[i]);
							mScene.detachChild(mCheckBoxMS[i]);
							mCheckBoxMS[i].dispose();
							mCheckBoxMS[i] = null;
						}
					}

					for(i = 0; i < SETUP_WINDOW_AI_COUNT; i++)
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

			// Stake checkboxes form a 2 by 2 grid: boxes 0 and 2 left of center, 1 and 3 near the
			// right edge, the second row 4.3 box heights down from the window's top.
			mBgSetupWindow = new Sprite(mCenterX, mCenterY, mTextureRegionBgSetup, getVertexBufferObjectManager());
			mCheckBoxMS[0] = new ButtonSprite(mCenterX - mTiledTextureRegionCheckBox.getWidth() * 0.75f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 3.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[1] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 3.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[2] = new ButtonSprite(mCenterX - mTiledTextureRegionCheckBox.getWidth() * 0.75f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 4.3f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			mCheckBoxMS[3] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mBgSetupWindow.getHeight() * 0.5f - mTiledTextureRegionCheckBox.getHeight() * 4.3f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
			for(i = 0; i < SETUP_WINDOW_MONEY_COUNT; i++)
			{
				mScene.registerTouchArea(mCheckBoxMS[i]);
			}
			// The smallest stake is preselected, so Start never sees 0 after this.
			mSelectedMoney = SELECTED_MONEY_0;
			updateCheckBoxMS(0);

			// AI checkboxes stacked downwards from the center
			for(i = 0; i < SETUP_WINDOW_AI_COUNT; i++)
			{
				// AI checkboxes stack downward near the right edge, each two box heights below the
				// previous one.
				if(i == 0)
				{
					mCheckBoxAI[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCenterY + mTiledTextureRegionCheckBox.getHeight() * 0.62f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
				}
				else
				{
					mCheckBoxAI[i] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionCheckBox.getWidth() * 1.2f, mCheckBoxAI[i - 1].getY() - mCheckBoxAI[i - 1].getHeight() * 2.0f, mTiledTextureRegionCheckBox, getVertexBufferObjectManager(), this);
				}

				mScene.registerTouchArea(mCheckBoxAI[i]);
				mCheckedAI[i] = true; // updateCheckBoxAI toggles it off
				updateCheckBoxAI(i);
			}

			// Start sits near the bottom of the window, 1.1 button heights above its lower edge.
			mButtonStart = new ButtonSprite(mCenterX, mCenterY - mBgSetupWindow.getHeight() * 0.5f + mTiledTextureRegionButton[0].getHeight() * 1.1f, mTiledTextureRegionButton[0], getVertexBufferObjectManager(), this);
			mScene.registerTouchArea(mButtonStart);

			// The background is attached before the boxes and button so it is drawn beneath them.
			mScene.attachChild(mBgSetupWindow);
			for(i = 0; i < SETUP_WINDOW_MONEY_COUNT; i++)
			{
				mScene.attachChild(mCheckBoxMS[i]);
			}
			for(i = 0; i < SETUP_WINDOW_AI_COUNT; i++)
			{
				mScene.attachChild(mCheckBoxAI[i]);
			}
			mScene.attachChild(mButtonStart);
		}

		@Override
		public void run() // thread
		{
			// Unlike the other workers, this one attaches its window before it waits, so the
			// window appears at launch and after each New.
			while(!mTerminatedThread)
			{
				try
				{
					// A 50 ms pause before each attach.
					Thread.sleep(NORMAL_DELAY_TIME_FOR_THREAD_RUN_MILLISEC);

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
			// Start needs a stake and at least one checked AI, otherwise it shows a toast.
			if(pButtonSprite.equals(mButtonStart))
			{
				int lAICount = 0;
				if(mSelectedMoney == 0)
				{
					toastOnUiThread("Select a Play Money", Toast.LENGTH_SHORT);
				}
				else
				{
					for(int i = 0; i < SETUP_WINDOW_AI_COUNT; i++)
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
						// Players are the checked AIs plus the user: 3 checked gives 4. The window
						// goes, then the menu, deck and ads workers are woken.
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
				// Each stake box sets its stack and moves the check mark to itself.
				mSelectedMoney = SELECTED_MONEY_0;
				updateCheckBoxMS(0);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[1]))
			{
				mSelectedMoney = SELECTED_MONEY_1;
				updateCheckBoxMS(1);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[2]))
			{
				mSelectedMoney = SELECTED_MONEY_2;
				updateCheckBoxMS(2);
			}
			else if(pButtonSprite.equals(mCheckBoxMS[3]))
			{
				mSelectedMoney = SELECTED_MONEY_3;
				updateCheckBoxMS(3);
			}
			else if(pButtonSprite.equals(mCheckBoxAI[0]))
			{
				// Each AI box toggles its own flag.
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
				// Any other sprite routed here shows a toast.
				toastOnUiThread("Unknown button", Toast.LENGTH_SHORT);
			}
		}
	}
}
