package com.brisalia.robotrunlib.siap;

/**
 * Siap android communication interface defines methods required to commmunicate from client(robot or android) with server in order to change internal state machine of server.
 */
public interface ISiapAndroidState {

	/**
	 * Set state waiting
	 * @param progress progress in initialization phase
	 */
	public void setWaiting(int progress);

	/**
	 * Set game over
	 * @param progress progress in ending game phase
	 */
	public void setGameOver(float progress);

	/**
	 * Set gaming state
	 */
	public void setGaming();

	/**
	 * Maximum robot reached. Because list of users are full.
	 */
	public void setMaxClientsReached();

	/**
	 * Set robot in preparing state
	 */
	public void setRobotPreparing();

	/**
	 * Set to game starting mode
	 * @param progress progress in game starting phase
	 */
	public void setStartingGame(float progress);

	/**
	 * Set robot crashed
	 */
	public void setCrashed(float progress);

	/**
	 * Set victory on the robot
	 * @param progress progress in victory mode
	 */
	public void setVictory(float progress);

	/**
	 * End this game
	 * @param progress progress in game end phase
	 */
	public void setEndGame(boolean progress);

	/**
	 * Robot is active
	 */
	public void setActive();

    /**
     * Set timeout error to server - stop sending command for longer time
     */
    public void setTimeOutError();

    /**
     * Set general error - some error like file not found, etc.
     */
    public void setGeneralError(String description);
}
