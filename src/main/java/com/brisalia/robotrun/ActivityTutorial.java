/*
 * Plays the bundled tutorial video in a loop inside the activity_main layout until the user taps
 * that layout, which closes the screen. The VideoView is built in code, centred, and drawn above
 * the window. On KitKat or later the system bars are hidden in sticky immersive mode, with
 * getAndroidAPIlevel supplying the level for that check.
 */
package com.brisalia.robotrun;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

public class ActivityTutorial extends FragmentActivity {
		
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_main);
			        
        final VideoView videoHolder = new VideoView(this);

        // Uses LinearLayout parameters because the view goes into R.id.layout_main, which is cast
        // to LinearLayout below, so that layout must be a LinearLayout.
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        videoHolder.setLayoutParams(videoParams);

        // Places the video surface above the window, so it draws over the activity's own content.
        videoHolder.setZOrderOnTop(true);

        // Builds an android.resource URI from the package name and raw resource id so that
        // VideoView can read the bundled file.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial);
		
        videoHolder.setVideoURI(video);        
        videoHolder.start();
        // Restarting on completion makes the video loop until the activity finishes.
        videoHolder.setOnCompletionListener(new OnCompletionListener() 
        {
                @Override
                public void onCompletion(MediaPlayer mp) 
                {
                		videoHolder.start();
                }           
        });
        
        // The immersive sticky flags exist from KitKat, level 19, so lower levels keep the system
        // bars.
        if(getAndroidAPIlevel() >= Build.VERSION_CODES.KITKAT) {//pouzito proto aby se zanikly navigatce
        	videoHolder.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
        			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
        			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
        			View.SYSTEM_UI_FLAG_FULLSCREEN |
        			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_main);
        layout.setGravity(Gravity.CENTER);
 
        layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        layout.addView(videoHolder);
	}
	
	/**
	 * Maps the leading part of the release string to an API level; for example, "4.4.2" gives 19.
	 * Any release not listed returns Build.VERSION.SDK_INT.
	 */
	protected int getAndroidAPIlevel() {String android_os = android.os.Build.VERSION.RELEASE; //string of android version.
	     // Starts from SDK_INT. No two listed prefixes overlap, so at most one of the assignments
	     // below applies.
	     int api=Build.VERSION.SDK_INT;
	     if (android_os.startsWith("1.6")) api=4;
	     if (android_os.startsWith("2.0")) api=5;
	     if (android_os.startsWith("2.1")) api=7;
	     if (android_os.startsWith("2.2")) api=8;
	     if (android_os.startsWith("2.3")) api=9;
	     if (android_os.startsWith("3.0")) api=11;
	     if (android_os.startsWith("3.1")) api=12;
	     if (android_os.startsWith("3.2")) api=13;
	     if (android_os.startsWith("4.0")) api=14;
	     if (android_os.startsWith("4.1")) api=16;
	     if (android_os.startsWith("4.2")) api=17;
	     if (android_os.startsWith("4.3")) api=18;
	     if (android_os.startsWith("4.4")) api=19;
	     return api;}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs; unlike the other activities, no background is changed here.
		System.out.println("Config changed");
		super.onConfigurationChanged(newConfig);
	};
}
