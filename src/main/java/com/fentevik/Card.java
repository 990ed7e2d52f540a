/*
 * A playing-card sprite that reacts to touch according to its CardType. Community cards follow the
 * finger on press and drag. User card backs flip between fully transparent and opaque on release.
 * Burn cards swallow the release and ask a registered ICallback to hide or show the card face,
 * depending on the current alpha.
 */
package com.fentevik;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Card extends Sprite {
	/* ----- CONSTANTS ----- */
	
	public static final int CLUBS				= 0;
	public static final int HEARTS				= 1;
	public static final int SPADES				= 2;
	public static final int DIAMONDS			= 3;

	public static final int NO_OF_SUITS 		= 4;
	public static final int NO_OF_RANKS 		= 13;
	
	/**
	 * Ranks run from 0 to NO_OF_RANKS - 1, so ACE is the top index.
	 */
	public static final int FIVE 		        = 3;
	public static final int ACE 		        = 12;
	
	
	/* ----- MEMBER VARIABLES ----- */
	
	public int mCardRank = 0;
	public int mCardSuit = 0;
	
	/**
	 * NONE matches no branch in onAreaTouched, so the card ignores touches until setCardType is
	 * called.
	 */
	private CardType mCardType = CardType.NONE;
	
	// member variables for callback
	private ICallback mNotifyCallback = null;
	
	public Card(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
	
	public void setCardType(CardType pCardType) {
		mCardType = pCardType;
	}
	
	//-------------------------------------------------------------
	// Callback Functions
	//-------------------------------------------------------------
	
	public void registerMsgCallback(ICallback pCallback) {
		// Only one receiver is held, and registering replaces any earlier one.
		mNotifyCallback = pCallback;
	}
	
	public void unregisterMsgCallback() {
		mNotifyCallback = null;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	
		// Stays false unless a branch consumes the event, so unhandled touches reach whatever lies
		// beneath.
		boolean lResult = false;
		
		switch (pSceneTouchEvent.getAction()) {
		// The press moves the card but still returns false, so only dragging consumes events.
		case TouchEvent.ACTION_DOWN:
			if (mCardType == CardType.COMMUNITY_CARD) {
				setPosition(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			break;
		case TouchEvent.ACTION_MOVE:
			if (mCardType == CardType.COMMUNITY_CARD) {
				lResult = true;
				setPosition(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			break;
		case TouchEvent.ACTION_UP:
			if (mCardType == CardType.USER_CARD_BACK) {
				// Exact comparisons mean an alpha between 0 and 1 leaves the card unchanged.
				if (this.getAlpha() == 0.0F) {
					this.setAlpha(1.0F);
				}
				else if (this.getAlpha() == 1.0F){
					this.setAlpha(0.0F);
				}
			}
			else if (mCardType == CardType.BURN_CARD) {
				lResult = true; // prevents the touch event from propagating through the burn card
				// With no callback, the burn card still consumes the release but sends nothing.
				if (mNotifyCallback != null) {
					if (this.getAlpha() == 0.0F) {
						mNotifyCallback.notifyCallback(MsgType.HIDE_BURN_CARD_FACE, "", 0, 0);
					}
					else if (this.getAlpha() == 1.0F){
						mNotifyCallback.notifyCallback(MsgType.SHOW_BURN_CARD_FACE, "", 0, 0);
					}	
				}
			}
			break;
		default:
			break;
		}
		return lResult;
	}

}
