package com.fentevik;
import android.util.Log;
import java.util.concurrent.locks.ReentrantLock;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {

	private WorkerPlayPoker mWorkerPlayPoker;
	private final ReentrantLock mMutex;
	private int mTotalPlayers;
	private Player[] mPlayers;
	private Dealer mDealer;
	private Scene mScene;
	private float mCenterX;
	private ButtonSprite mButtonContinue;
	
	private ITextureRegion mTextureRegionCardBack;
	
	private class WorkerDeck implements Runnable, ButtonSprite.OnClickListener, ICallback {
		
		private Card[] mAICardBacks;	
		private Card[] mUserCardBacks;
		private GameStatus mGameStatus;		

		private int mAICardBackCount;
		private int mTotalPotAmount;
		private int mTotalBettingAmount;
		private int mUserIndex;

		private Card[] mDealerCards;

		private Card[] mBurnCardBacks;
		private Card[] mBurnCardFaces;
		private int mIndexBurnCardBack;
		private int mIndexDealerCard;
		private int mMaxValue;
		private int mWinner1Index;		
		private int mWinner2Index;
		private boolean mGameOver;

		@Override
		public void notifyCallback(MsgType pMsg, String pCurrentPlayerName, int pCurrentPlayerBettingAmount, int pCurrentPlayerRaisedAmount) {			
			// All state changes happen under mMutex. The finally block releases it even when a
			// case throws.
			mMutex.lock();
			try {
								
				String lTextDealer = "";
				String lTextGameOver = "";
				int lPlayerCount = 0;
				
				updateTextUser("");
				updateTextThink("");
				
				// Winner indices are cleared on every message, so they only hold a result while
				// handling FOLD or showdown.
				mWinner1Index = -1;
				mWinner2Index = -1;
				
				switch (pMsg) {					
					case SMALL_BLIND:
							mTotalPotAmount += pCurrentPlayerBettingAmount;							
							mTotalBettingAmount = pCurrentPlayerBettingAmount;
							// The player after the small blind must post at least the small blind
							// amount as the big blind.
							mPlayers[mWorkerPlayPoker.getNextActPlayerIndex()].setMinBigBlindAmountRequired(mTotalBettingAmount);
							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
							
							updateTextPlayer(pCurrentPlayerName + ":\nSmall blind $" + Integer.toString(mTotalBettingAmount));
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
							
							attachHoleCards();
							
							// Calculate each player the value and the type
							for (int i = 0; i < mTotalPlayers; i++) {
								mDealer.evaluateCards(mPlayers[i].mName);
								// No community cards exist yet, so the dealer-cards type is passed
								// as HIGH_CARD.
								mPlayers[i].setValueAndType(mDealer.getValue(), mDealer.getType(), HandValueType.HIGH_CARD);
							}
							
							mGameStatus = GameStatus.HOLE_CARDS;							
							mWorkerPlayPoker.onResumePlay();
							break;
					
					case USER:
							// A user who is out, folded or all-in has no decision to make, so play
							// resumes at once.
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
							
							// In a blind position play does not resume here. It waits for the user
							// to post through the bet panel.
							if (mPlayers[mUserIndex].getRolePosition() == RolePosition.SMALL_BLIND) {
								updateTextUser("User: Small blind");
								attachUserBetPanel();
								break;
							} else if (mPlayers[mUserIndex].getRolePosition() == RolePosition.BIG_BLIND) {
								updateTextUser("User: Big blind");
								attachUserBetPanel();
								break;
							}
					
							// This reads the seat just before the user, so mUserIndex must be at
							// least 1 here.
							if (mPlayers[mUserIndex - 1].getStatus() == MsgType.FOLD && mTotalBettingAmount > 0) {
								updateTextUser("Bet $" + Integer.toString(mTotalBettingAmount) + ", User's turn");
							} else {
								updateTextUser("User's turn");						
							}
							
							// When nobody else can bet, the user's buttons are skipped and play
							// continues.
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
										lPlayerCount++;
									}					
								}
								updateTextDealer(lTextDealer);									
								if (lPlayerCount == mTotalPlayers - 1) {								
									mGameOver = true;
									if (mTotalPotAmount == 0) {
										updateTextPot("");
									}
									updateTextGameOver("Winner: " + mPlayers[mWinner1Index].mName + "\n" + "   Game Over");
								}								
								
							} else {
								mWorkerPlayPoker.onResumePlay();										
							}				
							
							break;
							
					case CALL:							
							mTotalPotAmount += pCurrentPlayerBettingAmount;							
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);
							mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
							
							updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
							updateTextPlayer(pCurrentPlayerName + ":\n" + "Call $" + Integer.toString(pCurrentPlayerBettingAmount));										
							
							mWorkerPlayPoker.onResumePlay();
							break;
							
					case RAISE:
							mTotalPotAmount += pCurrentPlayerBettingAmount;
							// Only the raise itself is added to the bet to match. The pot grows by
							// the full amount paid.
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
					
						mTotalPotAmount += (pCurrentPlayerBettingAmount);
						
						mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].addAllInTotalAmount(pCurrentPlayerBettingAmount);							
						mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].setGameMoney(mPlayers[mWorkerPlayPoker.getCurrentPlayerIndex()].getGameMoney() - pCurrentPlayerBettingAmount);
						
						// An all-in only raises the bet to match when it is larger. A short all-in
						// leaves the bet unchanged.
						if (pCurrentPlayerBettingAmount > mTotalBettingAmount) {
							mTotalBettingAmount = pCurrentPlayerBettingAmount;
						}
						
						updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));									

						mWorkerPlayPoker.onResumePlay();
						break;
					
					case OUT:
							updateTextPlayer(pCurrentPlayerName + ":\nOut");									
							mWorkerPlayPoker.onResumePlay();
							break;
							
					case SHOW_BURN_CARD_FACE:
							showBurnCardFace();														
							break;
					
					case HIDE_BURN_CARD_FACE:
							hideBurnCardFace();
							break;
							
					case DEALER_BURN_CARD:
							float lCardPositionY = mDealer.getY() - mDealer.getHeight() * 0.5f - mTextureRegionCardBack.getHeight() * 0.5f - 20;
							
							// Only three burn cards are dealt, one before the flop, one before the
							// turn and one before the river.
							if (mIndexBurnCardBack < 3) {
								
								hideBurnCardFace();							
								for (int i = 0; i < 3; i++) {
									// The burn card's face goes into the first empty slot, hidden
									// at alpha 0 until SHOW_BURN_CARD_FACE. Its rotation matches
									// the back, giving 0, 20 and 40 degrees.
									if (mBurnCardFaces[i] == null) {
										mBurnCardFaces[i] = mDealer.getCard();
										mBurnCardFaces[i].setPosition(mTextureRegionCardBack.getWidth() * 1.2f, lCardPositionY);
										mBurnCardFaces[i].setAlpha(0.0f);
										mBurnCardFaces[i].setRotation(mIndexBurnCardBack * 20);
										mScene.attachChild(mBurnCardFaces[i]);
										break;
									}
								}			

							
								mBurnCardBacks[mIndexBurnCardBack] = new Card(mTextureRegionCardBack.getWidth() * 1.2f, 
														lCardPositionY, mTextureRegionCardBack, getVertexBufferObjectManager());
								mBurnCardBacks[mIndexBurnCardBack].setCardType(CardType.BURN_CARD);
								mBurnCardBacks[mIndexBurnCardBack].setRotation(mIndexBurnCardBack * 20);
								// The burn card back is touchable and reports to this worker,
								// which is how the face gets shown and hidden.
								mBurnCardBacks[mIndexBurnCardBack].registerMsgCallback(this);
								mScene.registerTouchArea(mBurnCardBacks[mIndexBurnCardBack]);
								mScene.attachChild(mBurnCardBacks[mIndexBurnCardBack]);
								updateTextBurnCard("Burn card");
								mIndexBurnCardBack++;
								// After the burn card, the dealer goes straight on to dealing a
								// face-up card.
								mDealer.setAnimateEnable(MsgType.DEALER_FACEUP_CARD, 1);
							}							
							break;
					
					case DEALER_FACEUP_CARD:
						
							lCardPositionY = mDealer.getY() - mDealer.getHeight() * 0.5f - mTextureRegionCardBack.getHeight() * 0.52f;

							// The flop arrives as three separate DEALER_FACEUP_CARD messages.
							// Cards 0 and 1 re-arm the animation for the next card; card 2 does
							// not, because the board is then complete for this street.
							if (mGameStatus == GameStatus.FLOP && mIndexDealerCard < 3) {
							
								if (mIndexDealerCard == 0) {
									mDealerCards[mIndexDealerCard] = mDealer.getCard();
									mDealerCards[mIndexDealerCard].setCardType(CardType.COMMUNITY_CARD);
									// Community cards are laid out right to left: flop at +2.2,
									// +1.1 and 0 card widths from center, turn at -1.1, river at
									// -2.2.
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
							
							// Hands are re-evaluated and play resumes only after the third flop
							// card, and again after the turn and the river. This index is 2 or
							// more for all three.
							if (mIndexDealerCard >= 2) {
								// Calculate each player the value, the type, and the type with the dealer's cards
								for (int i = 0; i < mTotalPlayers; i++) {
									mDealer.evaluateCards(mPlayers[i].mName);
									mPlayers[i].setValueAndType(mDealer.getValue(), mDealer.getType(), mDealer.getTypeDealerCards());
								}
								
								mWorkerPlayPoker.onResumePlay();
							}
							
							// Incremented after use, so the turn lands in slot 3 and the river in
							// slot 4.
							mIndexDealerCard++;
							break;
							
					case END_BETTING:
							updateTextPlayer("");
							
							// The next betting round starts from the small blind seat, and the
							// round's bet is cleared so the first player can check.
							mWorkerPlayPoker.setCurrentActPlayerIndex(mDealer.getSmallBlindPlayerIndex()); // the next betting round starts from the small blind
							
							mTotalBettingAmount = 0;
							
							// Computed once, before any player is reset, so every player in the
							// loop gets the same answer.
							boolean lIsOthersCannotBet = isOthersCannotBet();							
							for (int i = 0; i < mTotalPlayers; i++) {
								mPlayers[i].resetForNextRoundPlay();
								if (lIsOthersCannotBet) {
									mPlayers[i].setOthersCannotBet();
								}
							}
							
							// Streets advance in a fixed order: HOLE_CARDS, FLOP, TURN, RIVER,
							// SHOWDOWN. Each step before showdown starts with a burn card.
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
								// An AI card back is revealed unless some player reports it as
								// belonging to a folded hand.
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
								
								if (mPlayers[mUserIndex].getStatus() != MsgType.FOLD) {
									for (int i = 0; i < 2; i++) {
										mUserCardBacks[i].setAlpha(0.0f);
									}
								}								
								
								mMaxValue = 0;
								mWinner1Index = -1;									
								mWinner2Index = -1; // tie
								
								// Folded and out players cannot win. A strictly higher value takes
								// the lead and clears any tie; an equal value becomes
								// mWinner2Index. Only two tied winners are kept, and a later equal
								// hand replaces the second.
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
								
								if (mWinner2Index >= 0) {
									// In a tie each winner gets at most half the pot, passed
									// through getAmountFiveUnitDown. Whatever the winners do not
									// take stays in mTotalPotAmount.
									lSidePotCandidate = mTotalPotAmount / 2;
									
									// winner1								
									lSidePotCandidate = getAmountFiveUnitDown(lSidePotCandidate);
									if (mPlayers[mWinner1Index].getStatus() == MsgType.ALL_IN) {
										// An all-in winner is capped at their all-in total times
										// the player count, halved for two winners. For example,
										// all-in 50 with 4 players gives a cap of 100. If the
										// half-pot share is 150, that winner receives
										// getAmountFiveUnitDown(100) instead.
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
										// A single all-in winner is capped at their all-in total
										// times the player count. For example, 50 with 4 players
										// caps at 200. From a pot of 300, the winner takes
										// getAmountFiveUnitDown(200) and the rest stays in the
										// pot.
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
									lTextGameOver = "Winner: " + mPlayers[mWinner1Index].mName + "\n" + "   Game Over";
								}
								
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
								
								// A remainder under 10 is dropped rather than carried in the pot.
								if (mTotalPotAmount < 10) {
									mTotalPotAmount = 0;
								}
								updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
								
								// players left with less than 20 can no longer play
								for (int i = 0; i < mTotalPlayers; i++) {										
									if (mPlayers[i].getGameMoney() < 20) {
										lPlayerCount++;
									}					
								}
								
								// The game ends when every player but one has under 20.
								if (lPlayerCount == mTotalPlayers - 1) {								
									mGameOver = true;
									if (mTotalPotAmount == 0) {
										updateTextPot("");
									}
									// The continue button is hidden once the game is over.
									mButtonContinue.setVisible(false);
									updateTextGameOver(lTextGameOver);									
								}					
								
							}
							
							break;
							
					default:
							break;
				}
							
				// Money text is refreshed for everyone still in. Chip stacks are redrawn for all
				// players, the user through a separate call.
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
				// Exceptions are logged and swallowed. If a case throws before calling
				// onResumePlay, play is not resumed by this message.
				Log.e("PokerLog", "Exception on MainActivity.notifyCallback(): " + e.getMessage());
			} finally {
				mMutex.unlock();
			}
				
		}		
		
	}	

}
