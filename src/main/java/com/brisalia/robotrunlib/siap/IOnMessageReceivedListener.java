package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.byteable.IByteable;

/**
 * Listener to message received event
 */
public interface IOnMessageReceivedListener {
	
	/**
	 * Called when message was received
	 * @param command information object received from server
	 */
	public void onCommandReceived(IByteable command);
}
