package com.fentevik;

import android.widget.Toast;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Activity that also listens for scene touches, scrolling and pinch-zoom on the game scene.
 */
public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener,
																	ScrollDetector.IScrollDetectorListener,
																	PinchZoomDetector.IPinchZoomDetectorListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private Dealer mDealer;
	private int mTotalPlayers;
	private Player mPlayers[];
	private WorkerPlayPoker mWorkerPlayPoker;
	

// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

	// ===========================================================
	// Inner Classes - Threads
	// ===========================================================

	private class WorkerDeck implements Runnable,
										ButtonSprite.OnClickListener,
										ICallback {
		// ===========================================================
		// Fields
		// ===========================================================
	
		private ButtonSprite mButtonCheck;
		private ButtonSprite mButtonCall;
		private ButtonSprite mButtonRaise;
		private ButtonSprite mButtonFold;
		private ButtonSprite mButtonAllIn;
		
		private ButtonSprite mUserChips[];
		private ButtonSprite mButtonOk;
		private ButtonSprite mButtonClear;
		private Text mTextUserBet;
		private int mTotalPotAmount;
		private int mTotalBettingAmount;
		private GameStatus mGameStatus;
		private boolean mGameOver;
		private int mWinner1Index;
		private int mUserIndex;
		
		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		@Override
	    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Dispatches on which button was pressed. Every path except the early returns in the
			// OK branch ends by refreshing the user's money label.
			int i;
			int iAmount;
			int lFalseCount = 0;

			if (pButtonSprite.equals(mButtonCheck)) {
				updateTextUser("");
				mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
				updateTextPlayer("User: Check");
				mWorkerPlayPoker.onResumePlay();
				detachUserButtons();
			}
			else if (pButtonSprite.equals(mButtonCall)) {
				updateTextUser("");
				// A positive current bet means the user already has chips in this round, so only
				// the shortfall to the table bet is owed. Otherwise the whole table bet is owed.
				if (mPlayers[mUserIndex].getCurrentBettingAmount() > 0) {
					// If the table bet is 100, the user already has 40 in and has 50 left, the 60
					// owed exceeds 50, so all 50 goes in and money drops to 0.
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
				// This is recorded as the table bet even after a short all-in.
				mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
				
				updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
				
				// ALL_IN is set here, once money is zero, so both short-call paths above end with
				// this status.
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
				// When the table bet already meets or exceeds the user's money, a raise is
				// impossible and the user goes all-in. Otherwise the bet panel opens.
				if(mTotalBettingAmount >= mPlayers[mUserIndex].getGameMoney()) {
					// All in
					mPlayers[mUserIndex].addAllInTotalAmount(mPlayers[mUserIndex].getGameMoney());
					mPlayers[mUserIndex].setCurrentBettingAmount(mPlayers[mUserIndex].getGameMoney());
					mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
					mPlayers[mUserIndex].setGameMoney(0);
					
					updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
					
					mPlayers[mUserIndex].setStatus(MsgType.ALL_IN);
					updateTextPlayer("User: All-in");
					
					detachUserButtons();
				}
				else {
					detachUserButtons();
					attachUserBetPanel();
				}
			}
			else if (pButtonSprite.equals(mButtonFold)) {
				updateTextUser("");
				mPlayers[mUserIndex].setStatus(MsgType.FOLD);
				updateTextPlayer("User: Fold");
				detachUserButtons();
				
				// A non-negative index means only one player is left in, so the pot is awarded
				// without a showdown. A negative index lets play resume.
				if((mWinner1Index = checkOneWinnerByFold()) >= 0) {
					mGameStatus = GameStatus.SHOWDOWN;
					mPlayers[mWinner1Index].setGameMoney(mPlayers[mWinner1Index].getGameMoney() + mTotalPotAmount);
					mTotalPotAmount = 0;
					
					String lTextDealer = "Pot's winner: " + mPlayers[mWinner1Index].mName + "\n\n";
					updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
					
					for (i = 0; i < mTotalPlayers; i++) {
						if(mPlayers[i].getStatus() == MsgType.OUT)
							lTextDealer += mPlayers[i].mName + ": Out\n";
						else if(mPlayers[i].getStatus() == MsgType.FOLD)
							lTextDealer += mPlayers[i].mName + ": Fold\n";
						
						updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[i].getGameMoney()), i);
						
						// Players below 20 are counted, and if every player but one is below it,
						// the game ends.
						if (mPlayers[i].getGameMoney() < 20)
							lFalseCount++;
					}
					
					updateTextDealer(lTextDealer);
					
					if(lFalseCount == mTotalPlayers-1) {
						mGameOver = true;
						if(mTotalPotAmount == 0) updateTextPot("");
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
				
				// The stack is read for the pot and the bet before it is zeroed below, so this
				// order must stay.
				mTotalPotAmount += mPlayers[mUserIndex].getGameMoney();
				// The table bet only rises when the stack exceeds it. With a table bet of 100, a
				// stack of 60 leaves it at 100, while a stack of 300 makes it 300.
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
				// The label text has "$" and "," stripped before parsing, so "$1,250" becomes
				// 1250. Text that is not numeric throws NumberFormatException.
				iAmount = Integer.parseInt( mTextUserBet.getText().toString().
											replace("$", "").replace(",", ""));
				
				// The small blind must be from 10 to 50 and affordable. An invalid amount resets
				// the label and returns before the panel is detached, so the user can retry.
				if (mPlayers[mUserIndex].getRolePosition() == RolePosition.SMALL_BLIND) {
					if (iAmount < 10) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The minimum Small Blind is $" + Integer.toString(10), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > 50) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The maximum Small Blind is $" + Integer.toString(50), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].getGameMoney()) {
						mTextUserBet.setText("$0");
						toastOnUiThread("Not enough amount", Toast.LENGTH_SHORT);
						return;
					}
					else {
						mGameStatus = GameStatus.BIG_BLIND;
						mTotalBettingAmount = iAmount;
						mTotalPotAmount += mTotalBettingAmount;
						mPlayers[mUserIndex].addAllInTotalAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
						mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - mTotalBettingAmount);
						mPlayers[mUserIndex].setRolePosition(RolePosition.NONE);
						
						// The next player to act is the big blind, whose minimum is set to this
						// small blind.
						int lBigBlindIndex = mWorkerPlayPoker.getNextActPlayerIndex();
						mPlayers[lBigBlindIndex].setMinBigBlindAmountRequired(mTotalBettingAmount);
						
						updateTextPot("Pot $" + Integer.toString(mTotalPotAmount));
						updateTextPlayer("User: Small blind $"+Integer.toString(mTotalBettingAmount));
						
						mWorkerPlayPoker.onResumePlay();
					}
				}
				else if (mPlayers[mUserIndex].getRolePosition() == RolePosition.BIG_BLIND) {
					// The big blind must be greater than the small blind, which is held in
					// mTotalBettingAmount, and no more than 100.
					if (iAmount <= mTotalBettingAmount) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The Big Blind must be greater than $" + Integer.toString(mTotalBettingAmount), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > 100) {
						mTextUserBet.setText("$0");
						toastOnUiThread("The maximum Big Blind is $" + Integer.toString(100), Toast.LENGTH_SHORT);
						return;
					}
					else if (iAmount > mPlayers[mUserIndex].getGameMoney()) {
						mTextUserBet.setText("$0");
						toastOnUiThread("Not enough amount", Toast.LENGTH_SHORT);
						return;
					}
					else {
						// After the big blind the round moves to HOLE_CARDS, and the user's cards
						// are shown and evaluated before play resumes.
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
					// An entered amount above the stack is capped at the stack.
					if(iAmount > mPlayers[mUserIndex].getGameMoney()) {
						// All-in
						iAmount = mPlayers[mUserIndex].getGameMoney();
						mPlayers[mUserIndex].addAllInTotalAmount(iAmount);
					}
					else
						mPlayers[mUserIndex].addAllInTotalAmount(mTotalBettingAmount+iAmount);

					mTotalBettingAmount += iAmount;
					mTotalPotAmount += mTotalBettingAmount;
					
					mPlayers[mUserIndex].setCurrentBettingAmount(mTotalBettingAmount);
					mPlayers[mUserIndex].setGameMoney(mPlayers[mUserIndex].getGameMoney() - mTotalBettingAmount);
					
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
				updateTextUser("");
				detachUserBetPanel();
				updateUserChips(mPlayers[mUserIndex].getGameMoney());
			}
			else if (pButtonSprite.equals(mButtonClear)) {
				mTextUserBet.setText("$0");
			}
			else {
				// Chip taps only add to the bet once the bet label exists.
				if(mTextUserBet != null) {
					iAmount = Integer.parseInt( mTextUserBet.getText().toString().
												replace("$", "").replace(",", ""));
					// Slots 0 to 8 add 5, 10, 20, 50, 100, 1000, 5000, 10000 and 50000. Null slots
					// are skipped, and only the first match counts. With "$120" showing, tapping
					// slot 3 gives "$170".
					for(i=0;i<9;i++) {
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
			
			updateTextPlayerGameMoney("$" + Integer.toString(mPlayers[mUserIndex].getGameMoney()), mUserIndex);
		}
	}
}
