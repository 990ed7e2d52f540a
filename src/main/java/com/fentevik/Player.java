/*
 * Animates one seat at a card table and decides that seat's bets, as an AndEngine tiled sprite.
 * The game passes state in through setters and setAction. setAction either starts a tile animation
 * whose end sets mBettingRoundActNow, or sets that flag at once. On a later frame, onManagedUpdate
 * clears the flag and runs the decision routine picked by mName. Each computer routine lets
 * isPrimaryAction settle matched bets, all-ins and blinds, then rolls chances against the hand and
 * dealer-card types; calcAmountByDecision turns the choice into mCurrentBettingAmount and mStatus.
 * The result goes to the registered ICallback, and resetForNextRoundPlay and resetForNewPlay clear
 * per-round and per-hand state.
 */
package com.fentevik;

import android.util.Log;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Two sides share state here: the setters the game calls and the per-frame onManagedUpdate.
 * mBettingRoundActNow is the hand-off flag between them. setAction clears it and then sets it,
 * either at once or through an act animation, and onManagedUpdate clears it before deciding. So
 * one setAction leads to a single decision and at most one callback.
 */
public class Player extends TiledSprite {

    /**
     * Blind limits in chips. isPrimaryAction draws the small blind from 10..45 and the big blind
     * from its required floor up to 95. Each range stops five below its maximum because the random
     * span subtracts 5 before adding one.
     */
    public final int MIN_SMALL_BLIND_AMOUNT = 10;
    public final int MAX_SMALL_BLIND_AMOUNT = 50;
    /**
     * Twice the small-blind limits, giving 20 and 100. MIN_BIG_BLIND_AMOUNT is also the stack size
     * at or below which resetForNewPlay marks the player OUT.
     */
    public final int MIN_BIG_BLIND_AMOUNT   = 2 * MIN_SMALL_BLIND_AMOUNT;
    public final int MAX_BIG_BLIND_AMOUNT   = 2 * MAX_SMALL_BLIND_AMOUNT;
    
	/**
	 * Tile-grid layout used by the animation: rows of 8 tiles. TOTAL_ROWS picks the row that a
	 * touch plays.
	 */
	private final int TOTAL_ROWS            = 1;
	private final int TOTAL_COLUMNS         = 8;
    /**
     * Size of mAICardBackIndexes; a slot holding -1 is free.
     */
    private final int TOTAL_CARD_BACK_COUNT = 2;

	/**
	 * onManagedUpdate matches this case-insensitively to choose the decision routine. The value
	 * "User" also skips the act animation in setAction and makes the callback report MsgType.USER.
	 */
	public String mName                                        = "";
	/**
	 * Hand-off flag read and cleared in onManagedUpdate; when true, the next frame runs a decision
	 * and reports it.
	 */
	private boolean mBettingRoundActNow                        = false;
	/**
	 * -1 means nothing placed yet this round, and both reset methods restore it. isPrimaryAction
	 * fills it from mNewBettingAmount for an all-in player, and each computer routine clamps it to
	 * 0 before choosing.
	 */
	private int mCurrentBettingAmount                          = -1;
	/**
	 * Amount this player is asked to match, given by setAction. 0 means nothing to call, so the
	 * routines choose between CHECK and RAISE.
	 */
	private int mNewBettingAmount                              = 0;
	private int mGameMoney                                     = 0;
	/**
	 * Starting stack. calcAmountByDecision scales raises by it only when it is exactly 10000,
	 * 100000 or 1000000.
	 */
	private int mGameMoneyOrig                                = 0;
	/**
	 * Last move. FOLD, OUT and ALL_IN survive resetForNextRoundPlay, and FOLD or OUT makes a turn
	 * do nothing but report that status.
	 */
	private MsgType mStatus                                    = MsgType.CHECK;
	private RolePosition mRolePosition                         = RolePosition.NONE;
    /**
     * Extra chips a routine chooses for a RAISE. It is zeroed at the start of each computer
     * decision and sent as the fourth callback argument.
     */
    private int mRaisedAmount                                  = 0;
    private int mValue                                         = 0;
    private HandValueType mType                               = HandValueType.HIGH_CARD;
    /**
     * Set when the placed amount already matches the asked amount; it turns the next callback into
     * END_BETTING.
     */
    private boolean mEndBetting                                = false;
    /**
     * Lower bound for a drawn big blind; 0 means unset, and isPrimaryAction then uses 15.
     */
    private int mMinBigBlindAmountRequired                     = 0;
    /**
     * Street of the hand. It picks which branches the routines use and how many animation passes
     * setAction asks for.
     */
    private GameStatus mGameStatus                            = GameStatus.SMALL_BLIND;
    
	/**
	 * The animation runs while mAnimateEnable is true. It steps mTileIndex through
	 * mTileIndexBegin..mTileIndexEnd, one tile each time mCurrentDuration passes 0.15 seconds,
	 * until mAnimateRepeatCount equals mAnimateRepeatRequiredCount.
	 */
	private boolean mAnimateEnable                             = false;
	private int mAnimateRepeatCount                            = 0;
	private int mAnimateRepeatRequiredCount                    = 0;
	private float mCurrentDuration                             = 0;
	private int mTileIndexBegin                                = 0;
	private int mTileIndexEnd                                  = 0;
	private int mTileIndex                                     = 0;
    /**
     * Type the dealer cards make on their own. Most strength checks in the routines apply only
     * when this is HIGH_CARD.
     */
    private HandValueType mTypeDealerCards                    = HandValueType.HIGH_CARD;
    /**
     * Raises made while facing a bet, counted over the whole hand. Only resetForNewPlay clears it,
     * and each routine stops re-raising past its own limit.
     */
    private int mRaisedCountWhenCall                           = 0;
    private int [] mAICardBackIndexes                          = new int[TOTAL_CARD_BACK_COUNT];
    /**
     * Grows through addAllInTotalAmount and is cleared in resetForNewPlay; inside this class only
     * its getter reads it.
     */
    private int mAllInTotalAmount                              = 0;
	/**
	 * Once set, isPrimaryAction turns a move into a plain CHECK and setAction asks for zero
	 * animation passes. It stays set until resetForNewPlay.
	 */
	private boolean mOthersCannotBet                           = false;
	/**
	 * Marks the running animation as started by setAction, so that its end hands over to a
	 * decision. Touch-started animations clear it.
	 */
	private boolean mAnimateByAct                              = false;
    /**
     * Receiver of results. While it is null, decisions still run but nothing is reported, and
     * mEndBetting and a blind role are not cleared.
     */
    private ICallback mNotifyCallback                          = null;

	/**
	 * All card-back slots start at -1 so that setAICardBackIndex can fill them in order.
	 */
	public Player(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom) {
		super(pX, pY, pTiledTextureRegion, vbom);
		
		for (int i=0; i<TOTAL_CARD_BACK_COUNT; i++)
		{
		    mAICardBackIndexes[i] = -1;
		}
	}
	
	/**
	 * Only the exact values 10000, 100000 and 1000000 change how calcAmountByDecision scales
	 * raises.
	 */
	public void setGameMoneyOrig(int pAmount) {
		mGameMoneyOrig = pAmount;
	}	

	/**
	 * A negative amount is stored as 0, so -30 gives 0 and the stack never reads below zero.
	 */
	public void setGameMoney(int pAmount) {
		mGameMoney = pAmount;
		
		if (mGameMoney < 0) {
			mGameMoney = 0;
		}
	}
	
	public int getGameMoney() {
		return mGameMoney;
	}	

    /**
     * SMALL_BLIND or BIG_BLIND makes the next decision a blind bet. The callback step clears the
     * role back to NONE after reporting it.
     */
    public void setRolePosition (RolePosition pRolePosition) {
        mRolePosition = pRolePosition;
    }

    public RolePosition getRolePosition () {
        return mRolePosition;
    }

    /**
     * onManagedUpdate sends every decision through this receiver; a later call replaces the
     * earlier one.
     */
    public void registerMsgCallback (ICallback pCallback) 
    {
        mNotifyCallback = pCallback;
    }

    public void unregisterMsgCallback () 
    {
        mNotifyCallback = null;
    }

    /**
     * Stores pIndex in the first free slot. When both slots are filled the call changes nothing,
     * and the same index may be stored twice.
     */
    public void setAICardBackIndex (int pIndex) 
    {
        for (int i=0; i<TOTAL_CARD_BACK_COUNT; i++)
        {
            if (mAICardBackIndexes[i] == -1) 
            {
                mAICardBackIndexes[i] = pIndex;
                break;
            }
        }
    }

    /**
     * True only when this player has folded and pIndex is one of the stored card-back indexes. Any
     * other status gives false, even for a stored index.
     */
    public boolean isAICardBackPlayerFold (int pIndex) 
    {
        boolean lResult = false;
        
        if (mStatus == MsgType.FOLD)
        {
            for (int i=0; i<TOTAL_CARD_BACK_COUNT; i++)
            {
                if (mAICardBackIndexes[i] == pIndex)
                {
                    lResult = true;
                    break;
                }
            }
        }

        return lResult;
    }
    
    /**
     * Finds the first tile of the 1-based row pRow by counting row starts (multiples of
     * TOTAL_COLUMNS) below getTileCount. With 8 columns, row 1 gives 0 and row 2 gives 8. A pRow
     * beyond the texture, or below 1, never matches, and the loop returns the start of the last
     * row.
     */
    private int getStartTileIndexInRow(int pRow) {
        int lTileIndex = 0;
        int lRowCount  = 0;

        for (int i=0; i<getTileCount(); i++) 
        {
            if ((i % TOTAL_COLUMNS) == 0)  
            {
                lTileIndex = i;

                lRowCount++;

                if (lRowCount == pRow)
                {
                    break;
                }
            }
        }
            
        return lTileIndex;
    }

    /**
     * Last tile of the row that starts at the given index; 0 gives 7. The result is not checked
     * against getTileCount.
     */
    private int getEndTileIndexInRow(int pStartTileIndexInRow) {
        return pStartTileIndexInRow + TOTAL_COLUMNS - 1;
    }

 	/**
 	 * Starts this player's turn. It stores the amount to match, then either plays an act animation
 	 * whose end triggers the decision, or flags the decision for the next frame right away.
 	 */
 	public void setAction(int pNewBettingAmount) {
		mNewBettingAmount = pNewBettingAmount;// Contain value in case of CALL or RAISE
		mAnimateRepeatCount = 0;
		mAnimateRepeatRequiredCount = 0;
		mAnimateByAct = true;
        
        // For UI
        mAnimateEnable = false;// Prevent to overwrite on mAnimateRepeatRequiredCount
        // Act animations play the first tile row.
        int lRow = 1;
       
        // Cleared first so that a decision flagged earlier cannot run with the new amount before
        // this turn's animation ends.
        mBettingRoundActNow = false;
        
        // Only a computer player whose placed amount differs from the asked amount animates. The
        // user, or a player already matching, goes straight to the decision, where a match ends
        // betting.
        if (mName.equalsIgnoreCase("User") == false && mCurrentBettingAmount != mNewBettingAmount) {

            // Drawn every time but used only at FLOP, TURN and RIVER.
            int lAnimeCount = (int)(Math.random() * 3) + 1;// 1~3
            
            // Inactive players get zero passes, so the animation ends at the first tick past 0.15
            // seconds and adds only that delay. A street matching none of these branches, such as
            // SMALL_BLIND, also keeps 0.
            if (mStatus == MsgType.FOLD || mStatus == MsgType.OUT || mStatus == MsgType.ALL_IN || mOthersCannotBet == true)
            {
                mAnimateRepeatRequiredCount = 0;
            }
            else if (mGameStatus == GameStatus.HOLE_CARDS) 
            {
                mAnimateRepeatRequiredCount = 1;
            }
            else if (mGameStatus == GameStatus.FLOP) 
            {
                mAnimateRepeatRequiredCount = lAnimeCount;
            }
            else if (mGameStatus == GameStatus.TURN) 
            {
                mAnimateRepeatRequiredCount = lAnimeCount;
            }
            else if (mGameStatus == GameStatus.RIVER) 
            {
                mAnimateRepeatRequiredCount = lAnimeCount;
            }
            
            // The range and start tile are set before mAnimateEnable turns on, so the first tick
            // steps from tile 0 of row 1.
            mTileIndexBegin = getStartTileIndexInRow(lRow);
            mTileIndexEnd = getEndTileIndexInRow(mTileIndexBegin);
            mTileIndex = mTileIndexBegin;

            // Animation start
            mAnimateEnable = true;
        } else {
            mBettingRoundActNow = true;// Later, check the betting by myself, category & amount.
        }        
    }

	public MsgType getStatus() {
		return mStatus;
	}

	/**
	 * FOLD or OUT set here makes later turns report that status without deciding. ALL_IN makes
	 * isPrimaryAction skip the choice.
	 */
	public void setStatus(MsgType pMsgType) {
		mStatus = pMsgType;
	}

    public void setGameStatus(GameStatus pGameStatus) {
        mGameStatus = pGameStatus;
    }

	public int getCurrentBettingAmount() {
		return mCurrentBettingAmount;
	}
	
	public void setCurrentBettingAmount(int pAmount) {
		mCurrentBettingAmount = pAmount;
	}
	
    /**
     * Stores this player's evaluated hand value and type, and the type of the dealer cards alone.
     * The routines compare mType.getValue() with fixed thresholds.
     */
    public void setValueAndType (int pValue, HandValueType pType, HandValueType pTypeDealerCards) {
        mValue = pValue;
        mType  = pType;
        mTypeDealerCards = pTypeDealerCards;
    }
    
    public int getValue () {
        return mValue;
    }
    
    public HandValueType getType () {
        return mType;
    }

	/**
	 * Only adds; nothing here subtracts from the total.
	 */
	public void addAllInTotalAmount(int pAmount) {
		mAllInTotalAmount += pAmount;
	}
	
	public int getAllInTotalAmount() {
		return mAllInTotalAmount;
	}

    /**
     * Stores pSmallBlindAmount + 5 as the big-blind floor; 25 gives 30, and isPrimaryAction then
     * draws the big blind from 30..95.
     */
    public void setMinBigBlindAmountRequired (int pSmallBlindAmount) {
        mMinBigBlindAmountRequired = pSmallBlindAmount + 5;
    }

	/**
	 * Stays set until resetForNewPlay.
	 */
	public void setOthersCannotBet() {
	    mOthersCannotBet = true;
	}
	
    /**
     * Runs between betting rounds of one hand. It clears amounts and role, keeps FOLD, ALL_IN and
     * OUT, and turns any other status into CHECK. mRaisedCountWhenCall, mGameStatus, the all-in
     * total and the card-back slots carry over.
     */
    public void resetForNextRoundPlay() {
        mRaisedAmount   = 0;
        mCurrentBettingAmount      = -1;
        mNewBettingAmount = 0;
        mRolePosition   = RolePosition.NONE;
        
        if (mStatus == MsgType.FOLD || mStatus == MsgType.ALL_IN || mStatus == MsgType.OUT) {
        } else {
            mStatus = MsgType.CHECK;
        }
    }
    
    /**
     * Runs before a new hand. It clears what resetForNextRoundPlay clears plus the per-hand
     * counters and flags, and sets status from the stack alone, so a player who folded or went
     * all-in becomes active again.
     */
    public void resetForNewPlay() {
        mRaisedAmount   = 0;
        mCurrentBettingAmount      = -1;
        mNewBettingAmount = 0;
        mRolePosition   = RolePosition.NONE;
        mEndBetting = false;
        mMinBigBlindAmountRequired = 0;
        mGameStatus = GameStatus.SMALL_BLIND;
        mRaisedCountWhenCall = 0;
        mAllInTotalAmount    = 0;
        mOthersCannotBet = false;
        
        // A stack at or below the big-blind minimum sits out the hand: 20 gives OUT, 25 gives
        // CHECK.
        if (mGameMoney <=  MIN_BIG_BLIND_AMOUNT) {
            mStatus = MsgType.OUT;
        } else {
            mStatus = MsgType.CHECK;
        }

        for (int i=0; i<TOTAL_CARD_BACK_COUNT; i++)
        {
            mAICardBackIndexes[i] = -1;
        }
    }
    
    /**
     * Uniform from 1 to 100, so a test lChance <= 70 passes 70 times in 100.
     */
    private int getChancePercent () {
        return (int)(Math.random() * 100) + 1;// 1~100
    }

    /**
     * Rounds a positive amount up to a multiple of five: 23 gives 25, 25 stays 25, 51 gives 55.
     */
    private int getAmountFiveUnitUp (int pAmount) {
        int lVal = pAmount;
        
        if ((pAmount % 5) != 0) {
            lVal = pAmount + (5 - (pAmount % 5));
        }
        
        return lVal;
    }

    /**
     * Settles moves that need no personality and returns true for them: FOLD or OUT (nothing
     * done), an already matched amount, ALL_IN, a due blind, or others unable to bet. It returns
     * false only for an active player facing a real choice, and the caller then decides.
     */
    private boolean isPrimaryAction()
    {
        boolean lResult = true;
        
        if (mStatus != MsgType.FOLD && mStatus != MsgType.OUT) {            
            // A matched amount ends this player's part of the round; the callback then reports
            // END_BETTING.
            if (mCurrentBettingAmount == mNewBettingAmount) {
                mEndBetting = true;
            }
            else if (mStatus == MsgType.ALL_IN){
                // An all-in player with no amount yet takes the asked amount, so the report
                // carries a value.
                if (mCurrentBettingAmount == -1) {
                    mCurrentBettingAmount = mNewBettingAmount;
                }
            }
            else if (mRolePosition == RolePosition.SMALL_BLIND) 
            {
                // 10 plus a random int in 0..35 gives 10..45, and rounding keeps it inside that
                // range; 10 + 17 = 27 rounds to 30.
                mCurrentBettingAmount = MIN_SMALL_BLIND_AMOUNT + (int)(Math.random() * (MAX_SMALL_BLIND_AMOUNT - 5 - MIN_SMALL_BLIND_AMOUNT + 1)); 
                mCurrentBettingAmount = getAmountFiveUnitUp(mCurrentBettingAmount);
                // A blind equal to or above the stack becomes an all-in for the whole stack.
                if (mCurrentBettingAmount >= mGameMoney) 
                { 
                    mCurrentBettingAmount = mGameMoney;
                    mStatus = MsgType.ALL_IN; 
                }
            }
            else if (mRolePosition == RolePosition.BIG_BLIND) 
            {                
                if (mMinBigBlindAmountRequired == 0) {
                    // Floor of 20 - 10 + 5 = 15 when setMinBigBlindAmountRequired was not called
                    // this hand.
                    mMinBigBlindAmountRequired = MIN_BIG_BLIND_AMOUNT - MIN_SMALL_BLIND_AMOUNT + 5;
                }
                // The floor plus a random int in 0..(95 - floor) gives floor..95; with floor 15,
                // 15 + 42 = 57 rounds to 60.
                mCurrentBettingAmount = mMinBigBlindAmountRequired + (int)(Math.random() * (MAX_BIG_BLIND_AMOUNT - 5 - mMinBigBlindAmountRequired + 1));
                mCurrentBettingAmount = getAmountFiveUnitUp(mCurrentBettingAmount);
                // Here only a blind strictly above the stack goes all-in; a blind equal to the
                // stack stays a normal blind.
                if (mCurrentBettingAmount > mGameMoney) 
                { 
                    mCurrentBettingAmount = mGameMoney;
                    mStatus = MsgType.ALL_IN; 
                }
            }
            else if (mOthersCannotBet == true) 
            {
                // With others unable to bet, the player checks and the amount is left unchanged.
                mStatus = MsgType.CHECK;
            }
            else 
            {
                lResult = false;
            }
        }

        return lResult;
    }
    
    /**
     * Turns a routine's choice into mCurrentBettingAmount and mStatus. A raise is first multiplied
     * for the larger starting stacks: 50 becomes 400, 4000 or 40000 for 10000, 100000 or 1000000,
     * and any other stack keeps 50.
     */
    private void calcAmountByDecision (MsgType pDecision)
    {
        if (mGameMoneyOrig == 10000) {
            mRaisedAmount *= 8;
        } else if (mGameMoneyOrig == 100000) {
            mRaisedAmount *= 80;
        }  else if (mGameMoneyOrig == 1000000) {
            mRaisedAmount *= 800;
        }
        
        // A call or raise reaching the whole stack becomes an all-in. With 300 chips, asked 500
        // and placed 100, the gap of 400 is at least 300, so the amount becomes 300 and the status
        // ALL_IN.
        if ((pDecision == MsgType.CALL || pDecision == MsgType.RAISE) &&
             (mNewBettingAmount - mCurrentBettingAmount >= mGameMoney ||
              mRaisedAmount >= mGameMoney))
        {
            mCurrentBettingAmount = mGameMoney;
            mStatus = MsgType.ALL_IN;
        }
        else 
        {
            if (pDecision == MsgType.FOLD || pDecision == MsgType.CHECK || pDecision == MsgType.ALL_IN)
            {
                // Do nothing!
            }
            else if (pDecision == MsgType.CALL)
            {
                // The amount becomes the difference: asked 60 and placed 20 give 40.
                mCurrentBettingAmount = mNewBettingAmount - mCurrentBettingAmount;
            }
            else if (pDecision == MsgType.RAISE)
            {
                // The amount becomes the sum: asked 60 plus a scaled raise of 400 gives 460.
                mCurrentBettingAmount = mNewBettingAmount + mRaisedAmount;
            }

            // The status takes the decision. FOLD and CHECK change only the status and leave the
            // amount as it was.
            mStatus = pDecision;
        }        
    }
    
    /**
     * Decision routine picked by mName in onManagedUpdate. The stack goes all-in once it drops to
     * a random 140..160. Otherwise the player checks or raises when nothing is asked, and calls,
     * folds or raises when something is, with at most one raise while calling per hand.
     */
    private void thinkScarlett() {
                                                              
        // Think about it...
        mRaisedAmount = 0;

        // Blinds, matched bets and inactive players are settled in isPrimaryAction and skip the
        // rest.
        if (isPrimaryAction() == false) {
            
            // Confirm money
            if (mCurrentBettingAmount < 0) {
                // Turns the -1 marker into 0 so that the CALL difference in calcAmountByDecision
                // starts from a real amount.
                mCurrentBettingAmount = 0;                
            }
            
            // A short stack, at or below a random 140..160, goes all-in with everything without
            // looking at the cards.
            int lTmpAmount = 140 + (int)(Math.random() * 21);
            if (mGameMoney <= lTmpAmount) {
                mCurrentBettingAmount = mGameMoney;
                mStatus = MsgType.ALL_IN;
            } else {
                int lChance = 0;
                MsgType lDecision = MsgType.FOLD;

                // Nothing to match: start from CHECK and raise by chance according to street and
                // hand. At HOLE_CARDS the result stays CHECK.
                if (mNewBettingAmount == 0) {// CHECK or RAISE
                    lDecision = MsgType.CHECK;
                    
                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // ignore
                    } else if (mGameStatus == GameStatus.FLOP) {
                        // Each strength branch applies only when the dealer cards alone are
                        // HIGH_CARD. The getValue threshold sets the chance and size of the raise,
                        // and a failed roll leaves CHECK.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 70) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 50);// 50~80
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 60) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 70);// 70~100
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType == HandValueType.HIGH_CARD) {
                            // 10% fold. Of the rest, 20% raise 20..30, which is 18% overall.
                            lChance = getChancePercent();
                            if (lChance <= 10) {
                                lDecision = MsgType.FOLD;
                            } else {
                                lChance = getChancePercent();
                                if (lChance <= 20) {
                                    mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 11) + 20);// 20~30
                                    lDecision = MsgType.RAISE;
                                }
                            }
                        } else {
                            // Dealer cards already form more than HIGH_CARD: 20% chance of a small
                            // raise.
                            lChance = getChancePercent();
                            if (lChance <= 20) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 85) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 50);// 50~80
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 10) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() == 9) {
                            // A top value of 9 raises without a roll.
                            mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 501) + 500);// 500~1000
                            lDecision = MsgType.RAISE;
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 7) {
                            lChance = getChancePercent();
                            if (lChance <= 98) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 300);// 300~500
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 90) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 100);// 100~300
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 5) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    }
                    
                } else {// mNewBettingAmount > 0
                    // Facing a bet: start from CALL, with chances to fold a weak hand early and to
                    // re-raise a strong one on later streets.
                    lDecision = MsgType.CALL;

                    if (mRaisedCountWhenCall > 0) {
                        // Returns before calcAmountByDecision, so mStatus and
                        // mCurrentBettingAmount keep their earlier values apart from the clamp to
                        // 0 above, and mRaisedAmount stays 0.
                        return;// Prevent from reraise
                    }

                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // Before the flop a HIGH_CARD hand folds 3% of the time; every other case
                        // calls.
                        if (mType == HandValueType.HIGH_CARD) {
                            lChance = getChancePercent();
                            if (lChance <= 3) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() <= 2) {
                            lChance = getChancePercent();
                            if (lChance <= 30) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 40) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                                // Counted so that a later bet faced in this hand hits the limit
                                // above.
                                mRaisedCountWhenCall++;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 6) {
                            lChance = getChancePercent();
                            if (lChance <= 60) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 101) + 300);// 300~400
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 5) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 100);// 100~300
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    }
                }
                
                // Applies the chosen move, scaling any raise and capping it at the stack.
                calcAmountByDecision (lDecision);
            }
        }
    }

    /**
     * Same flow as the routine above, with an all-in threshold of 180..200. It allows up to two
     * raises while calling per hand, since the limit test is > 1, and uses different branch
     * thresholds and raise sizes.
     */
    private void thinkJames() {
                                                                  
        // Think about it...
        mRaisedAmount = 0;

        if (isPrimaryAction() == false) {
            
            // Confirm money
            if (mCurrentBettingAmount < 0) {
                mCurrentBettingAmount = 0;                
            }
            
            // Random 180..200; a stack at or below it goes all-in.
            int lTmpAmount = 180 + (int)(Math.random() * 21);
            if (mGameMoney <= lTmpAmount) {
                mCurrentBettingAmount = mGameMoney;
                mStatus = MsgType.ALL_IN;
            } else {
                int lChance = 0;
                MsgType lDecision = MsgType.FOLD;

                if (mNewBettingAmount == 0) {// CHECK or RAISE
                    lDecision = MsgType.CHECK;
                    
                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // ignore
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 70) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 60) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 81) + 20);// 20~100
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType == HandValueType.HIGH_CARD) {
                            // Weak flop with nothing to match: 30% fold. Of the rest, 40% raise
                            // 20..50, which is 28% overall.
                            lChance = getChancePercent();
                            if (lChance <= 30) {
                                lDecision = MsgType.FOLD;
                            } else {
                                lChance = getChancePercent();
                                if (lChance <= 40) {
                                    mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                    lDecision = MsgType.RAISE;
                                }
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 15) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 21) + 20);// 20~40
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 90) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 101) + 200);// 200~300
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 2) {
                            lChance = getChancePercent();
                            if (lChance <= 70) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 10) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 61) + 20);// 20~80
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        // A top value of 9 raises 700..1500 without a roll.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() == 9) {
                            mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 801) + 700);// 700~1500
                            lDecision = MsgType.RAISE;
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 7) {
                            lChance = getChancePercent();
                            if (lChance <= 92) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 401) + 400);// 400~800
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 85) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 100);// 100~300
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 3) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    }
                    
                } else {// mNewBettingAmount > 0
                    lDecision = MsgType.CALL;

                    if (mRaisedCountWhenCall > 1) {
                        return;// Prevent from reraise
                    }

                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // Before the flop a HIGH_CARD hand folds 5% of the time.
                        if (mType == HandValueType.HIGH_CARD) {
                            lChance = getChancePercent();
                            if (lChance <= 5) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() <= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 30) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        // From TURN on, raises while calling count toward the limit of two.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 61) + 60);// 60~120
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 6) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 300);// 300~500
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 5) {
                            lChance = getChancePercent();
                            if (lChance <= 60) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 101) + 200);// 200~300
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    }
                }
                
                calcAmountByDecision (lDecision);
            }
        }
    }

    /**
     * Same flow with an all-in threshold of 150..170 and one raise while calling per hand. Facing
     * a bet before the flop, this routine never folds.
     */
    private void thinkSusan() {

        // Think about it...
        mRaisedAmount = 0;

        if (isPrimaryAction() == false) {
            
            // Confirm money
            if (mCurrentBettingAmount < 0) {
                mCurrentBettingAmount = 0;                
            }
            
            // Random 150..170; a stack at or below it goes all-in.
            int lTmpAmount = 150 + (int)(Math.random() * 21);
            if (mGameMoney <= lTmpAmount) {
                mCurrentBettingAmount = mGameMoney;
                mStatus = MsgType.ALL_IN;
            } else {
                int lChance = 0;
                MsgType lDecision = MsgType.FOLD;

                if (mNewBettingAmount == 0) {// CHECK or RAISE
                    lDecision = MsgType.CHECK;
                    
                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // ignore
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 41) + 70);// 70~110
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 2) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType == HandValueType.HIGH_CARD) {
                            // Weak flop with nothing to match: 20% fold. Of the rest, 40% raise
                            // 10..50, which is 32% overall.
                            lChance = getChancePercent();
                            if (lChance <= 20) {
                                lDecision = MsgType.FOLD;
                            } else {
                                lChance = getChancePercent();
                                if (lChance <= 40) {
                                    mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 41) + 10);// 10~50
                                    lDecision = MsgType.RAISE;
                                }
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 30) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        // At TURN, any dealer-HIGH_CARD hand with value 1 or more raises half the
                        // time; other hands raise 10%.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 10) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        // A top value of 9 raises 400..600 without a roll.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() == 9) {
                            mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 400);// 400~600
                            lDecision = MsgType.RAISE;
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 7) {
                            lChance = getChancePercent();
                            if (lChance <= 95) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 300);// 300~500
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 151) + 50);// 50~200
                                lDecision = MsgType.RAISE;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 10) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                            }
                        }
                    }
                    
                } else {// mNewBettingAmount > 0
                    lDecision = MsgType.CALL;

                    if (mRaisedCountWhenCall > 0) {
                        return;// Prevent from reraise
                    }

                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // Ignore
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() <= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 40) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        // At TURN facing a bet, a value of 5 or more re-raises 60%, and any other
                        // hand still re-raises 5%.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 5) {
                            lChance = getChancePercent();
                            if (lChance <= 60) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 5) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 31) + 20);// 20~50
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        // A value of 7 or more stops here with a 6% raise and never reaches the
                        // 50% branch below.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 7) {
                            lChance = getChancePercent();
                            if (lChance <= 6) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 200);// 200~400
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 5) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 101) + 100);// 100~200
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    }
                }
                
                calcAmountByDecision (lDecision);
            }
        }
    }

    /**
     * Same flow with an all-in threshold of 250..350 and up to three raises while calling per
     * hand, since the limit test is > 2. Its river raises are the largest of the four routines.
     */
    private void thinkJohn() {
                                                     
        // Think about it...
        mRaisedAmount = 0;

        if (isPrimaryAction() == false) {
            
            // Confirm money
            if (mCurrentBettingAmount < 0) {
                mCurrentBettingAmount = 0;                
            }
            
            // Random 250..350; a stack at or below it goes all-in.
            int lTmpAmount = 250 + (int)(Math.random() * 101);
            if (mGameMoney <= lTmpAmount) {
                mCurrentBettingAmount = mGameMoney;
                mStatus = MsgType.ALL_IN;
            } else {
                int lChance = 0;
                MsgType lDecision = MsgType.FOLD;

                if (mNewBettingAmount == 0) {// CHECK or RAISE
                    lDecision = MsgType.CHECK;
                    
                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        // ignore
                    } else if (mGameStatus == GameStatus.FLOP) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 2) {
                            lChance = getChancePercent();
                            if (lChance <= 40) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 121) + 50);// 50~170
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 1) {
                            lChance = getChancePercent();
                            if (lChance <= 50) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 101) + 20);// 20~120
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType == HandValueType.HIGH_CARD) {
                            // Weak flop with nothing to match: 40% fold, otherwise check, with no
                            // raise in this branch.
                            lChance = getChancePercent();
                            if (lChance <= 40) {
                                lDecision = MsgType.FOLD;
                            }
                        } else {
                            lChance = getChancePercent();
                            if (lChance <= 45) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 51) + 50);// 50~100
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.TURN) {
                        // At TURN with nothing to match, a hand below value 2 matches no branch
                        // and stays CHECK.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 90) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 501) + 500);// 500~1000
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 2) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 70);// 70~270
                                lDecision = MsgType.RAISE;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() == 9) {
                            // At 10000..100000 before scaling, this often reaches the stack, and
                            // calcAmountByDecision then makes it an all-in.
                            mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 90001) + 10000);// 10000~100000
                            lDecision = MsgType.RAISE;
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 6) {
                            lChance = getChancePercent();
                            if (lChance <= 95) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 1001) + 1000);// 1000~2000
                                lDecision = MsgType.RAISE;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 500);// 500~700
                                lDecision = MsgType.RAISE;
                            }
                        }
                    }
                    
                } else {// mNewBettingAmount > 0
                    lDecision = MsgType.CALL;

                    if (mRaisedCountWhenCall > 2) {
                        return;// Prevent from reraise
                    }

                    if (mGameStatus == GameStatus.HOLE_CARDS) {
                        if (mType == HandValueType.HIGH_CARD) {
                            lChance = getChancePercent();
                            if (lChance <= 2) {
                                lDecision = MsgType.FOLD;
                            }
                        }
                    } else if (mGameStatus == GameStatus.FLOP) {
                        // ignore
                    } else if (mGameStatus == GameStatus.TURN) {
                        // At FLOP facing a bet this routine neither folds nor raises. From TURN
                        // on, a value of 5 or more re-raises 70%, and at least 3 but below 5
                        // re-raises 40%.
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 5) {
                            lChance = getChancePercent();
                            if (lChance <= 70) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 300);// 300~500
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 3) {
                            lChance = getChancePercent();
                            if (lChance <= 40) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 201) + 100);// 100~300
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    } else if (mGameStatus == GameStatus.RIVER) {
                        if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 6) {
                            lChance = getChancePercent();
                            if (lChance <= 90) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 1001) + 500);// 500~1500
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        } else if (mTypeDealerCards == HandValueType.HIGH_CARD && mType.getValue() >= 4) {
                            lChance = getChancePercent();
                            if (lChance <= 80) {
                                mRaisedAmount = getAmountFiveUnitUp((int)(Math.random() * 401) + 300);// 300~700
                                lDecision = MsgType.RAISE;
                                mRaisedCountWhenCall++;
                            }
                        }
                    }
                }
                
                calcAmountByDecision (lDecision);
            }
        }
    }

    /**
     * The user's move is not chosen here. A matched amount ends betting, and an all-in with no
     * amount takes the asked amount. The reported amount is whatever mCurrentBettingAmount already
     * holds.
     */
    private void thinkUser() {

        if (mStatus == MsgType.FOLD || mStatus == MsgType.OUT) 
        {
        }
        else 
        {
            if (mCurrentBettingAmount == mNewBettingAmount) {
                mEndBetting = true;
            }
            else if (mStatus == MsgType.ALL_IN) {
                if (mCurrentBettingAmount == -1) {
                    mCurrentBettingAmount = mNewBettingAmount;
                }
            }
        }
    }

    /**
     * A finger lifted while no animation runs plays one pass over row TOTAL_ROWS. mAnimateByAct is
     * false, so its end starts no decision. Returns true only when the touch lands during a
     * running animation; other actions, and touches that start one, return false.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        final boolean lResult;

        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:

                if (mAnimateEnable) {
                    lResult = true;
                } else {
                    // With TOTAL_ROWS at 1 this is row 1 again, tiles 0..7.
                    mTileIndexBegin = getStartTileIndexInRow(TOTAL_ROWS);
                    mTileIndexEnd = getEndTileIndexInRow(mTileIndexBegin);
                    mTileIndex = mTileIndexBegin;
                    mAnimateByAct = false;
                    // One pass only, counted from zero.
                    mAnimateRepeatRequiredCount = 1;
                    mAnimateRepeatCount = 0;
                    mAnimateEnable = true;

                    lResult = false;
                }
                
                break;

            default:
                lResult = false;
                break;

        }

        return lResult;
    }
	
    /**
     * Runs every frame. It advances the tile animation and, when mBettingRoundActNow is set, runs
     * the decision and reports it through the callback.
     */
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        
        if (mAnimateEnable) {
            // Time builds up across frames. A step happens only once more than 0.15 seconds have
            // gathered, and the total resets to 0 after each step.
            mCurrentDuration += pSecondsElapsed;
            
            if (mCurrentDuration > 0.15f) {
                
                // The end check comes before stepping. With 1 required pass, tiles 0..7 take 8
                // steps, the 9th counts the pass and rewinds, and the 10th ends the animation on
                // tile 0.
                if (mAnimateRepeatCount == mAnimateRepeatRequiredCount) {
                    mAnimateEnable = false;
                    
                    // Only an animation started by setAction hands over to the decision; touch
                    // animations just stop.
                    if (mAnimateByAct) {
                        mAnimateByAct = false;
                        mBettingRoundActNow = true;
                    }

                    mCurrentDuration = 0;
                    // Leaves the sprite on the rewound start tile.
                    setCurrentTileIndex(mTileIndex);
                    // The decision is made on the next update
                    return;
                } else {
                    // Next tiles
                    mCurrentDuration = 0;
                    
                    // Check if the last tile
                    if (mTileIndex <= mTileIndexEnd) {
                        setCurrentTileIndex(mTileIndex);
                        mTileIndex++;
                    } else {
                        // One step past the last tile counts a finished pass and rewinds without
                        // changing the shown tile.
                        mAnimateRepeatCount++;
                        mTileIndex = mTileIndexBegin;
                    }
                }
            }
        }
        
        if (mBettingRoundActNow)
        {
            // Cleared before deciding, so one flag gives one decision and at most one callback.
            mBettingRoundActNow = false;
            
            // A name matching no routine decides nothing and reports the state setAction left.
            if (mName.equalsIgnoreCase("Scarlett")) { thinkScarlett(); }
            else if (mName.equalsIgnoreCase("James")) { thinkJames(); }
            else if (mName.equalsIgnoreCase("Susan")) { thinkSusan(); }
            else if (mName.equalsIgnoreCase("John")) { thinkJohn(); }
            else if (mName.equalsIgnoreCase("User")) { thinkUser(); }

            // Debug trace of the stack and both amounts after each decision.
            Log.d("PlayerTrace",">>> " + mName + ": after decision mGameMoney=" + mGameMoney +
                                ", mCurrentBettingAmount=" + mCurrentBettingAmount +  
                                ", mNewBettingAmount=" + mNewBettingAmount);

            if (mNotifyCallback != null) 
            {
                // A matched amount is reported as END_BETTING with no amounts, and the flag is
                // cleared so that it is sent only once.
                if (mEndBetting == true) {
                    mEndBetting = false;
                    mNotifyCallback.notifyCallback (MsgType.END_BETTING, mName, 0, 0);      
                }
                else 
                {
                    // FOLD and OUT carry no amounts.
                    if (mStatus == MsgType.FOLD || mStatus == MsgType.OUT) {
                        mNotifyCallback.notifyCallback (mStatus, mName, 0, 0);      
                    } else {

                        if (mStatus == MsgType.ALL_IN) {
                            // An all-in reports the whole remaining stack, not
                            // mCurrentBettingAmount.
                            mNotifyCallback.notifyCallback (mStatus, mName, mGameMoney, 0);
                        } else {

                            if (mName.equalsIgnoreCase("User")) {
                                mNotifyCallback.notifyCallback (MsgType.USER, mName, mCurrentBettingAmount, 0);
                            } else {
                                // A blind role is reported once and then cleared to NONE, so the
                                // player's next turn is not taken as another blind by
                                // isPrimaryAction.
                                if (mRolePosition == RolePosition.SMALL_BLIND) {
                                    mRolePosition = RolePosition.NONE;
                                    mNotifyCallback.notifyCallback (MsgType.SMALL_BLIND, mName, mCurrentBettingAmount, 0);
                                } 
                                else if (mRolePosition == RolePosition.BIG_BLIND) {
                                    mRolePosition = RolePosition.NONE;
                                    mNotifyCallback.notifyCallback (MsgType.BIG_BLIND, mName, mCurrentBettingAmount, 0);
                                } else {
                                    // Any other move reports its status with the amount and, for a
                                    // raise, the scaled extra chips.
                                    mNotifyCallback.notifyCallback (mStatus, mName, mCurrentBettingAmount, mRaisedAmount);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
