package com.brisalia.robotrunlib.siap;

/**
 * Siap Server intreface interface defines all methods to create siap communication interface
 */
public interface ISiapServerInterface {
	
	/** constant code for set game difficulty command */
	public static final int SERVER_SET_GAME_DIFFICULTY = 5002;

	/** constant code for move jump command */
	public static final int SERVER_JUMP = 5004;

	/** constant code for move left command */
	public static final int SERVER_MOVE_LEFT = 5005;

	/** constant code for move right command */
	public static final int SERVER_MOVE_RIGHT = 5006;
	
	/** constant code for check game availability */
	public static final int SERVER_IS_GAME_AVAILABLE = 5007;
	
	/** constant code for end game */
	public static final int SERVER_END_GAME = 5008;
	
	/** constant code for set user */
	public static final int SERVER_SET_USER_NAME = 5009;
	
	/** constant code for transition request from waiting mode to active mode */
	public static final int SERVER_REQ_POSITIVE_TRANSITION = 5010;
	
	/** constant code for transition request from active mode to waiting mode */
	public static final int SERVER_REQ_NEGATIVE_TRANSITION = 5011;
	
	/** constant code for move down command */
	public static final int SERVER_MOVE_DOWN = 5012;
	
	/** constant code for move up command */
	public static final int SERVER_MOVE_UP = 5013;
	
	/** constant code for attached robot to stand */
	public static final int SERVER_SET_ATTACHED = 5014;
	
	/** constant code for dettached robot from stand */
	public static final int SERVER_SET_DETACHED = 5015;
	
	/** constant code for move onwards command */
	public static final int SERVER_MOVE_ONWARDS = 5016;
	
	/** constant code for move backwards command */
	public static final int SERVER_MOVE_BACKWARDS = 5017;
	
	/** constant code for ping on server command */
	public static final int SERVER_PING = 5018;
	
	/**
	 * Set game difficulty.
	 *
	 * @param difficulty
	 *            Game difficulty.
	 */
	public void setGameDificulty(int difficulty);

	/**
	 * Move up
	 */
	public void moveUp();
	
	/**
	 * Move down
	 */
	public void moveDown();

	/**
	 * Move left
	 */
	public void moveLeft();

	/**
	 * Move right
	 */
	public void moveRight();

	/**
	 * Move onwards
	 */
	public void moveOnwards();
	
	/**
	 * Move backwards
	 */
	public void moveBackwards();
	
	/**
	 * Jump
	 */
	public void jump();

	/**
	 * End game
	 */
	public void endGame();

	/**
	 * @return true - when robot is available for game or false, when is busi
	 */
	public boolean isGameAvailable();

	/**
	 * Set user name to server for use
	 * @param userName
	 */
	public void setUserName(String userName);

	/**
	 * Request positive transition from waiting mode to active mode
	 */
	public void requirePositiveTransition();

	/**
	 * Request negative transition from active mode to waiting mode 
	 */
	public void requireNegativeTransition();

	/**
	 * Set robot attached
	 */
	public void setAttached();

	/**
	 * Set robot detached
	 */
	public void setDettached();
}
