package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.byteable.IByteable;

/**
 * Listener to  message was sent event
 */
public interface IOnMessageSentListener {
	
	/**
	 * Called when message was sent
	 * @param command ypported type of command transmitted
	 */
	public void onCommantSent(IByteable command);
}
