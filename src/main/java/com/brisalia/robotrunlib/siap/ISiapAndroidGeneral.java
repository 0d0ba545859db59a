package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.general.ErrorMessage;

/**
 * Siap Android communication interface defines methods required to commmunicate from client(robot or android) with server.
 * This methods does not change internal state machine of server(robot or andriod in game).
 */
public interface ISiapAndroidGeneral {

	/**
	 * This method send ping request to server and measure time during transaction.
	 * @return return time in milisecond units from ping
	 */
	public float ping() throws ErrorMessage;
	
	/**
	 * This method return user name from server.
	 * @return user name
	 */
	public String getUserName() throws ErrorMessage;

	/**
	 * Set progress of round between 0 to 1.
	 * @param progress progress in round
	 */
	public void setProgress(float progress);

    /**
     * Set round completed notification to server to notify, that acutal robot completed actual round
     */
    public void setRoundCompleted(int  round);
}
