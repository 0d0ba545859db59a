/*
 * Keeps app-wide service objects in static fields: the Google games helper, a lazily built music
 * player and the SiapCom link to the game server. Both initialize and getCommunication read
 * GlobalDataSource's configuration, so that must be loaded first.
 */
package com.brisalia.robotrun.global;

import android.app.Activity;
import android.content.Context;

import com.brisalia.robotrun.controllers.GameHelper;
import com.brisalia.robotrun.controllers.MyMediaPlayer;
import com.brisalia.robotrun.tcp.SiapCom;

public class GlobalSingleton {
	private static GameHelper googleConnection;

	private static MyMediaPlayer musicPlayer;
	
	private static SiapCom communication;
	
	public static void initialize(Activity activity) {
		googleConnection = new GameHelper(activity, 1);
		// Until the first Google setup is recorded as done, the helper does not connect
		// automatically on start.
		if (!GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone()) googleConnection.setConnectOnStart(false);
		googleConnection.setup(null);
	}

	public static GameHelper getGoogleConnection(){
		return googleConnection;
	}
	
	public static MyMediaPlayer getMusicPlayer(Context ctx){
		// The first caller's Context is the one kept; ctx is ignored on later calls.
		if (musicPlayer==null)musicPlayer = new MyMediaPlayer(ctx);
		return musicPlayer;
	}
	

	public static SiapCom getCommunication(){
		// Built again when the stored server address is not the one the cached instance uses.
		String address = GlobalDataSource.getActualConfiguration().getServerIpAddress();
		if (communication == null || !communication.toString().equals(address)) communication = new SiapCom(address);
		return communication;
	}
}
