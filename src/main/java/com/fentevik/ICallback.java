/*
 * Receives Card messages: a MsgType plus one string and two ints.
 */
package com.fentevik;

// custom Java interface

public interface ICallback {
	
	public void notifyCallback(MsgType pMsgType, String pMsgStr1, int pMsgInt1, int pMsgInt2);
	
}
