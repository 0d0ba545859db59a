/*
 * Fills the app-wide static strings (name, package, version, storage paths and Wi-Fi settings)
 * from an Android Context. Every field stays null until initialize runs, and the paths are built
 * from the package name.
 */
package com.brisalia.robotrun.global;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brisalia.robotrun.R;

public class GlobalConstants {
	public static String APP_NAME;
	public static String APP_PACKAGE;
	public static String APP_VERSION;
	private static String DATA_PATH_FOLDER;
	public static String DATA_PATH_USB_FOLDER;
	public static String DATA_ACTUAL_CONFIGURATION_PATH_FILE;//App specific file
	public static String TEMP_FILE_PATH_FILE;
	public static String WIFI_SSID;
	public static String WIFI_PASS;
		
	private static boolean inited = false;
	/**
	 * Must run before any code reads the paths; for example, GlobalDataSource loads and saves
	 * through DATA_ACTUAL_CONFIGURATION_PATH_FILE. If the version lookup throws, only APP_NAME and
	 * APP_PACKAGE get set.
	 */
	public static void initialize(Context context){
		APP_NAME = context.getResources().getString(R.string.app_name);
		APP_PACKAGE = context.getPackageName();
		try {
	 		APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			
			// A package name of com.brisalia.robotrun gives
			// /data/data/com.brisalia.robotrun/actual_config.xml.
			DATA_PATH_FOLDER = "/data/data/" + APP_PACKAGE+ "/";
			DATA_ACTUAL_CONFIGURATION_PATH_FILE = DATA_PATH_FOLDER+"actual_config.xml";
			
			DATA_PATH_USB_FOLDER = "/storage/sdcard2";
			TEMP_FILE_PATH_FILE = DATA_PATH_FOLDER + "temp";
			WIFI_SSID = "DemoWifi";
			WIFI_PASS="WIFI_PASSWORD_PLACEHOLDER";
			
			// Set last, so it is true only when every assignment in the try block has run.
			inited = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the static flag, so any instance gives the same answer.
	 */
	public boolean isInited(){
		return inited;
	}
}
