package com.brisalia.robotrunlib.siap;

/**
 * Siap Android communication interface defines methods required to commmunicate from client(robot or android) with server.
 * This interface is composition of interfaces ISiapAndroidGeneral and ISiapAndroidState
 */
public interface ISiapAndroidInterface extends ISiapAndroidState,ISiapAndroidGeneral{
	
	/** server command code from android */
	public static final int ANDROID_GET_USER_NAME = 2000;
	
	/** server command code from android */
	public static final int ANDROID_SET_GAME_OVER = 2001;
	
	/** server command code from android */
	public static final int ANDROID_SET_GAME_PROGRESS = 2002;
	
	/** server command code from android */
	public static final int ANDROID_SET_WAITING = 2003;
	
	/** server command code from android */
	public static final int ANDROID_SET_GAMING = 2004;
	
	/** server command code from android */
	public static final int ANDROID_SET_MAX_CLIENT_REACHED = 2005;
	
	/** server command code from android */
	public static final int ANDROID_SET_ROBOT_PREPARING = 2006;
	
	/** server command code from android */
	public static final int ANDROID_SET_STARTING_GAME = 2007;
	
	/** server command code from android */
	public static final int ANDROID_SET_CRASHED = 2008;
	
	/** server command code from android */
	public static final int ANDROID_SET_VICTORY = 2009;
	
	/** server command code from android */
	public static final int ANDROID_SET_END_GAME = 2010;
	
	/** server command code from android */
	public static final int ANDROID_SET_ACTIVE = 2011;
	
	/** server command code from android */
	public static final int ANDROID_PING = 2012;

    /** server command code from android */
    public static final int ANDROID_SET_TIMEOUT_ERROR = 2013;

    /** server command code from android */
    public static final int ANDROID_SET_ROUND_COMPLETED = 2014;

    /** server command code from android */
    public static final int ANDROID_SET_GENERAL_ERROR = 2015;
}
