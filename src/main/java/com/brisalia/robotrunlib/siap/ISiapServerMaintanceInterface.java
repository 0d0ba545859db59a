package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.general.ErrorMessage;

/**
 * Siap Server Maintance interface interface defines methods required to cooperate with server
 */
public interface ISiapServerMaintanceInterface  extends ISiapServerInterface{

	/**
	 * Send ping message and get response from server.
	 * @return return time in milisecond units from ping
	 */
	public long ping() throws ErrorMessage;
}
