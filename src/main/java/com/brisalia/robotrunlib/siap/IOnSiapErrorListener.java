package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.general.ErrorMessage;

/**
 * Listener to notify about error during siap
 */
public interface IOnSiapErrorListener {
	
	/**
	 * Called whenever error durring siap process occurs
	 * @param error ErroMessage with error inof
	 */
	public void onSiapCommunicationError(ErrorMessage error);
}
