package com.fentevik;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity
extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener
{
	private int CAMERA_HEIGHT;
	private int CAMERA_WIDTH;
	private float mCenterX;
	private float mCenterY;
	private boolean[] mCheckedAI;
	private Dealer mDealer;
	private IFont mFontDealer;
	private IFont mFontGameOver;
	private IFont mFontPlayer;
	private IFont mFontPlayerGameMoney;
	private IFont mFontPot;
	private IFont mFontThink;
	private IFont mFontUser;
	private Player[] mPlayers;
	private Scene mScene;
	private int mSelectedMoney;
	private ITextureRegion mTextureRegionCardBack;
	private ITextureRegion[] mTextureRegionCards;
	private ITiledTextureRegion mTiledTextureRegionAIChips;
	private ITiledTextureRegion[] mTiledTextureRegionButton;
	private ITiledTextureRegion mTiledTextureRegionDealer;
	private ITiledTextureRegion[] mTiledTextureRegionPlayers;
	private ITiledTextureRegion mTiledTextureRegionPotChips;
	private ITiledTextureRegion[] mTiledTextureRegionUserChips;
	private int mTotalPlayers;
	
	/**
	 * Per-table state for one game. The seat, chip and money-text arrays are sized from
	 * mTotalPlayers, so they are built again by attachDealerAndPlayers rather than reused across
	 * player counts.
	 */
	private class WorkerDeck 
	implements Runnable, ButtonSprite.OnClickListener, ICallback
	{
		private TiledSprite mPotChips;
		private TiledSprite[] mAIChips;
		private ButtonSprite[] mUserChips;
		
		private Text mTextPlayer;
		private Text mTextThink;
		private Text mTextPot;
		private Text mTextUser;
		private Text mTextDealer;
		
		private Text mTextBurnCard;
		private Text mTextGameOver;
		
		private int mAICardBackCount;
		private int mAIChipsCount;
		private int mUserIndex;
		private int mTotalCurrentPlayers;
		private int mAiChipTileIndex;
		
		private Card[] mAICardBacks;
		private Card[] mAICards;
		private Card[] mUserCardBacks;
		private Card[] mUserCards;
		private Card[] mBurnCardBacks;
		private Card[] mBurnCardFaces;
		private Card[] mDealerCards;
		
		private Text[] mTextPlayerGameMoney;
		
		private int mTotalBettingAmount;
		private int mTotalPotAmount;
		
		private int mMaxValue;
		private int mIndexBurnCardBack;
		private int mIndexDealerCard;
		private int mWinner1Index;
		private int mWinner2Index;
		private GameStatus mGameStatus;
		
		private String[] mAINames;
		
		private boolean mGameOver;
		//---------------------------------------------------------
		// Attach Dealer
		//---------------------------------------------------------
		
		private void attachDealerAndPlayers() {
			// Builds and attaches the dealer, the seats, the chip sprites and all table texts for
			// mTotalPlayers from 2 to 5. Other counts create no players. Each AI gets two hole
			// cards, so 5 players gives (5-1)*2 = 8 AI card backs.
			mAICardBackCount = (mTotalPlayers-1) * 2;
			mAIChipsCount = mTotalPlayers-1;
			mTotalCurrentPlayers = mTotalPlayers;
			
			mGameOver = false;
			mTotalBettingAmount = 0;
			mTotalPotAmount = 0;
			
			// The user's seat is index 1 with 2 or 3 players and index 2 with 4 or 5. The branches
			// below overwrite this value.
			mUserIndex = 1;
			mGameStatus = GameStatus.SMALL_BLIND; //pre-flop...
			
			//totalplayers2 : 0-> AI; 1-> user;
			//totalplayers3 : 0,2-> AI; 1-> user;
			//totalplayers4 : 0,1,3-> AI; 2->user;
			//totalplayers5 : 0,1,3,4-> AI; 2->user;
			
			mMaxValue = 0;
			// -1 means no winner has been picked yet.
			mWinner1Index = -1;
			mWinner2Index = -1;
			mIndexBurnCardBack = 0;
			mIndexDealerCard = 0;
			// Default chip tile. The money checks further down keep it for any amount they do not
			// list.
			mAiChipTileIndex = 2;
			
			mAINames = new String[4];
			mAICardBacks = new Card[mAICardBackCount];
			mAICards = new Card[mAICardBackCount];
			mUserCardBacks = new Card[2];
			mUserCards = new Card[2];
			
			mUserChips = new ButtonSprite[9];
			
			mDealerCards = new Card[5];
			mBurnCardBacks = new Card[3];
			mBurnCardFaces = new Card[3];
			mAIChips = new TiledSprite[mAIChipsCount];
			
			mTextPlayerGameMoney = new Text[mTotalPlayers];
			
			// Placed so the dealer sits just inside the top edge. The sprite's own height sets the
			// offset.
			mDealer = new Dealer(mCenterX, CAMERA_HEIGHT - mTiledTextureRegionDealer.getHeight() * 0.52f,
					mTiledTextureRegionDealer, getVertexBufferObjectManager());
	    	mScene.registerTouchArea(mDealer);
			mScene.attachChild(mDealer);
			
			mDealer.setCardsTextureRegion(mTextureRegionCards);
			mDealer.setTotalPlayersCount(mTotalPlayers);
			// The dealer reports back through this worker's ICallback.
			mDealer.registerMsgCallback(this);
			
	        //Texts related with dealer....
			mTextDealer = new Text(mCenterX, mCenterY, mFontDealer, 
	        		"12345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890", getVertexBufferObjectManager());
			mTextDealer.setText("");
			
			mPotChips = new TiledSprite(mCenterX, mCenterY, mTiledTextureRegionPotChips, getVertexBufferObjectManager());
			// Initial pot chip tile. The real position is set once mTextPot exists.
			mPotChips.setCurrentTileIndex(5);
			mScene.attachChild(mPotChips);
			
			//AI Players : 4
			mAINames[0] = "Scarlett";
			mAINames[1] = "James";
			mAINames[2] = "Susan";
			mAINames[3] = "John";

	        //AI Deck...
			for (int i = 0; i < mAICardBackCount; i++) {
				mAICardBacks[i] = new Card(mCenterX, mCenterY, mTextureRegionCardBack, getVertexBufferObjectManager());
				// Created hidden. AI card backs are neither attached nor made touchable here.
				mAICardBacks[i].setAlpha(0.0f); //Hide...
			}
	        
			for (int i = 0; i < 2; i++) {
				mUserCardBacks[i] = new Card(mCenterX, mCenterY, mTextureRegionCardBack, getVertexBufferObjectManager());
				mUserCardBacks[i].setCardType(CardType.USER_CARD_BACK);
				mUserCardBacks[i].setAlpha(0.0f);
				// Only the user's card backs take touches.
				mScene.registerTouchArea(mUserCardBacks[i]);
			}
	        
	        // Indexes 0 to 3 of mCheckedAI, mAINames and mTiledTextureRegionPlayers refer to the
	        // same AI. Index 4 of the player regions is the user's. Each checked AI fills the
	        // first empty seat in order. The seat checks rely on the mPlayers slots being null on
	        // entry. AIs checked beyond the free seats are ignored. If too few are checked, seats
	        // stay null, which the attach loop below tolerates.
	        if(mTotalPlayers == 2) {
	        	// 0 AI, 1 user
	        	for (int i = 0; i < 4; i++) {
					if(mCheckedAI[i]) {
						mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT/2 + 100,
								mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
						mPlayers[0].mName = mAINames[i];
						// Right-side seats face inward at 90 degrees. Their chips and money text
						// turn -90 and sit to the seat's left. Left-side seats mirror this.
						mPlayers[0].setRotation(90);
						
						mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
				        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
						mAIChips[0].setRotation(-90);
						
						mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
								"12345678901234567890", getVertexBufferObjectManager());
						mTextPlayerGameMoney[0].setRotation(-90);
						
						// With two players only the first checked AI is seated.
						break;
					}
				}
	        	
	        	//2. User...
	        	mPlayers[1] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	mPlayers[1].mName = "User";
	        	mUserIndex = 1;
	        }
	        else if(mTotalPlayers == 3) {
	        	// 0,2 AI -> User .. so 1st index is user
	        	for (int i = 0; i < 4; i++) {
					if(mCheckedAI[i]) {
						if(mPlayers[0] == null) {
							mPlayers[0] = new Player(CAMERA_WIDTH - mTiledTextureRegionPlayers[i].getHeight() * 0.53f, CAMERA_HEIGHT/2 + 100,
									mTiledTextureRegionPlayers[i], getVertexBufferObjectManager());
							
							mPlayers[0].mName = mAINames[i];
							mPlayers[0].setRotation(90);
							
							// mAIChips is indexed by AI order (0 to mTotalPlayers-2), while
							// mPlayers and mTextPlayerGameMoney are indexed by seat. The two
							// differ once the user's seat falls between AIs, as with seat 3 and
							// mAIChips[2].
							mAIChips[0] = new TiledSprite(mPlayers[0].getX() - mTiledTextureRegionAIChips.getHeight(), mPlayers[0].getY() + mTiledTextureRegionAIChips.getWidth() * 2.0f, 
					        		mTiledTextureRegionAIChips, getVertexBufferObjectManager());
							mAIChips[0].setRotation(-90);
							
							mTextPlayerGameMoney[0] = new Text(mAIChips[0].getX() - mAIChips[0].getHeight() * 0.8f, mAIChips[0].getY(), mFontPlayerGameMoney, 
									"12345678901234567890", getVertexBufferObjectManager());
							mTextPlayerGameMoney[0].setRotation(-90);
						}
						else if(mPlayers[2] == null) {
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
	        	
	        	mPlayers[1] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	mPlayers[1].mName = "User";
	        	mUserIndex = 1;
	        }
	        else if(mTotalPlayers == 4) {
	        	// 0,1,3 AI -> User .. so 2nd index is user
	        	for (int i = 0; i < 4; i++) {
					if(mCheckedAI[i]) {
						if(mPlayers[0] == null) {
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
	        	// The user is seated after the AIs so their seat index stays out of the fill order
	        	// above.
	        	mPlayers[2] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
						mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	        	mPlayers[2].mName = "User";
	        	mUserIndex = 2;
	        }
	        else if(mTotalPlayers == 5) {
	        	// 0,1,3,4 AI -> User .. so 2nd index is user
	        	for (int i = 0; i < 4; i++) {
					if(mCheckedAI[i]) {
						if(mPlayers[0] == null) {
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
	    		mPlayers[2] = new Player(mCenterX, mTiledTextureRegionPlayers[4].getHeight() * 0.5f, 
	    					mTiledTextureRegionPlayers[4], getVertexBufferObjectManager());
	    		mPlayers[2].mName = "User";
	    		mUserIndex = 2;
	        }
	        
	        // Every seated player starts with the selected money as both current and original
	        // amount.
	        for(int i=0; i<mTotalPlayers; i++) {
	        	if(mPlayers[i] != null) {
					mPlayers[i].setGameMoneyOrig(mSelectedMoney);
	        		mPlayers[i].setGameMoney(mSelectedMoney);
					mPlayers[i].registerMsgCallback(this);
					mScene.registerTouchArea(mPlayers[i]);
					mScene.attachChild(mPlayers[i]);
	        	}
	        	
	        	// Skipped because the user's money text is created later, placed relative to the
	        	// chip buttons. The player itself has already been attached above.
	        	if(i == mUserIndex) continue; //Skip updating AI's list...
				
				if(mTextPlayerGameMoney[i] != null) {
					updateTextPlayerGameMoney("$"+Integer.toString(mSelectedMoney), i);
					mScene.attachChild(mTextPlayerGameMoney[i]);
				}
	        }
	        
	        // 1M and 100k both use tile 4. Unlisted amounts keep tile 2.
	        if(mSelectedMoney == 1000000) 
	        	mAiChipTileIndex = 4; //1M Struct
	        else if(mSelectedMoney == 100000) 
	        	mAiChipTileIndex = 4; //100k Struct
	        else if(mSelectedMoney == 10000) 
	        	mAiChipTileIndex = 3; //10k Struct
	        else if(mSelectedMoney == 1000) 
	        	mAiChipTileIndex = 2; //1k Struct
	        
	        // Null checks cover seats left empty when too few AIs were checked.
	        for(int i=0; i<mAIChipsCount; i++) {
	        	if(mAIChips[i] != null) {
	        		mAIChips[i].setCurrentTileIndex(mAiChipTileIndex);
	        		mScene.attachChild(mAIChips[i]);
	        	}
	        }
			
	        //User buttons...
	        for (int i = 0; i < 9; i++) {
				//0 ~ 2: 1st row...
	        	if(i < 3) {
	        		// Nine chip buttons in rows of three. Rows grow downward, since each row's y
	        		// is the previous row's y minus one chip height and a 10 px gap. Above 10000 a
	        		// third row exists, so row one starts one chip height higher, at 4x instead of
	        		// 3x. This keeps the bottom row clear of the button area.
	        		if(i == 0) {
	        			if(mSelectedMoney > 10000) 
	        				mUserChips[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionUserChips[0].getWidth() * 2.5f - 30, mTiledTextureRegionUserChips[0].getHeight() * 4.0f
	        						+ mTiledTextureRegionButton[8].getHeight() + 30,
	        						mTiledTextureRegionUserChips[0], getVertexBufferObjectManager(), this);
	        			else 
		        			mUserChips[0] = new ButtonSprite(CAMERA_WIDTH - mTiledTextureRegionUserChips[0].getWidth() * 2.5f - 30, mTiledTextureRegionUserChips[0].getHeight() * 3.0f
		        					+ mTiledTextureRegionButton[8].getHeight() + 30,
		        					mTiledTextureRegionUserChips[0], getVertexBufferObjectManager(), this);
	        		}
	        		else {
	        			// Each chip after the first in a row sits 10 px to the right of the
	        			// previous one.
	        			mUserChips[i] = new ButtonSprite(mUserChips[i-1].getX() + mUserChips[i-1].getWidth() + 10.0f,
	        					mUserChips[i-1].getY(),
	        					mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		}
	        		
		        	mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//3 is 2nd row...
	        	else if(i == 3) {
	        		// The second row starts under chip 0.
	        		mUserChips[i] = new ButtonSprite(mUserChips[0].getX(),
	        				mUserChips[0].getY() - mUserChips[0].getHeight() - 10.0f,
	        				mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//4 ~ 5: 2nd row...
	        	else if(i >= 4 && i <=5) {
	        		mUserChips[i] = new ButtonSprite(mUserChips[i-1].getX() + mUserChips[i-1].getWidth() + 10.0f,
	        				mUserChips[i-1].getY(),
	        				mTiledTextureRegionUserChips[i], getVertexBufferObjectManager(), this);
	        		mScene.registerTouchArea(mUserChips[i]); //Let it be pressable...
	    			mScene.attachChild(mUserChips[i]);
	        	}
	        	//6 ~ 8: 3rd row, only for larger money...
	        	else {
	        		// At 1000 only chips 0 to 4 stay visible. Chips 6 to 8 are never created for
	        		// amounts of 10000 or less, so those slots remain null.
	        		if(mSelectedMoney == 1000) {
	        			mUserChips[5].setVisible(false);
	        		}
	        		
	        		if(mSelectedMoney > 10000) {
						if(i == 6) {
							// The third row starts under chip 3.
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
	        
			if(mSelectedMoney == 1000) {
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
			
			mTextThink = new Text(mCenterX, mCenterY, mFontThink, "12345678901234567890", getVertexBufferObjectManager());
			mTextThink.setText("");
			mScene.attachChild(mTextThink);
			
			mTextPot = new Text(mCenterX, mCenterY - 100, mFontPot, "12345678901234567890", getVertexBufferObjectManager());
			mTextPot.setColor(0,0.145098f,0.886274f);
			mTextPot.setText("");
			mScene.attachChild(mTextPot);
			
			// Must follow mTextPot's creation, because the pot chips sit 10 px beyond the pot
			// text, using half of each height. For example, a 40 px text and 60 px chip place the
			// chips 20 + 30 + 10 = 60 px above the text's centre.
			mPotChips.setPosition(
					mTextPot.getX(),
					mTextPot.getY() + mTextPot.getHeight() * 0.5f + mTiledTextureRegionPotChips.getHeight() * 0.5f + 10);
			
			mTextUser = new Text(mCenterX, mCenterY, mFontUser, "123456789012345678901234567890", getVertexBufferObjectManager());
			mTextUser.setText("");
			mScene.attachChild(mTextUser);
			
			//User Game Money..
			mTextPlayerGameMoney[mUserIndex] = new Text(mUserChips[1].getX(),
					mUserChips[1].getY() + mUserChips[1].getHeight() * 0.5f + 30, mFontPlayerGameMoney, 
					"12345678901234567890", getVertexBufferObjectManager());
			mTextPlayerGameMoney[mUserIndex].setText("$"+Integer.toString(mSelectedMoney));
			mScene.attachChild(mTextPlayerGameMoney[mUserIndex]);
			
			mTextGameOver = new Text(mCenterX, mCenterY - 500, mFontGameOver, 
					"12345678901234567890123456789012345678901234567890", getVertexBufferObjectManager());
			// Colour components are in the 0 to 1 range.
			mTextGameOver.setColor(0,0.6117647f,1);
			mTextGameOver.setText("");
		}
	}
}
