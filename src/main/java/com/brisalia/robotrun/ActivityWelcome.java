package com.brisalia.robotrun;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.ITaskProvider;

/**
 * Splash screen: shows the logo and moves to the tutorial either after six seconds or on a tap,
 * whichever comes first.
 */
public class ActivityWelcome extends FragmentActivity {
	/**
	 * Set once the tutorial has been started. Both the timer and the tap call goNext, so this
	 * keeps it from running twice.
	 */
	private boolean nextDone=false;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen from dimming while the logo is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);	
		
		//ImageView that will show the logo
		ImageView image= new ImageView(this);
		//Needed to center the image view inside the linear layout
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    imageParams.gravity=Gravity.CENTER;
	    // sets the background to be the logo image
	    image.setBackgroundResource(R.drawable.logo_white);
	    image.setLayoutParams(imageParams);
	    
	    //creates an async worker
	    AsyncWorker worker = new AsyncWorker();
	    //sets a task to sleep for 6 seconds before moving on
	    worker.setTaskProvider(new ITaskProvider() {
    		@Override
    		public void doInBackground() {
    			try {
					//sleeps for 6 seconds
    				Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		
    		@Override
    		public void doBefore() {
    		}
    		
    		@Override
    		public void doAfterFinish() {
    			goNext();
    		}
    	});
	    //starts the task
	    worker.start();
	
		// IMMERSIVE_STICKY exists only from API 19, so older releases keep the normal system bars.
		if(getAndroidAPIlevel()>=Build.VERSION_CODES.KITKAT){
	        // fullscreen
	        image.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	            | View.SYSTEM_UI_FLAG_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

		//Find the linear layout
		LinearLayout container = (LinearLayout) findViewById(R.id.layout_main);		
		//Centers the linear layout
		container.setGravity(Gravity.CENTER);
		//Sets an on click to perform the goNext() function
		container.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				goNext();				
			}
		});
		//Adds the image to the linear layout
		container.addView(image);
			
	}

	/**
	 * Causes the activity to change to the tutorial activity.
	 * It checks if it was already done. It it was, or the user already left with back, it ignores
	 * the command.
	 * 
	 */
	private void goNext(){
		if(!nextDone && !isFinishing()){
			// Finishing before starting the tutorial means back from the tutorial does not return
			// to the splash.
			finish();
			Intent intent = new Intent(this,com.brisalia.robotrun.ActivityTutorial.class);
			startActivity(intent);
			nextDone=true;
		}
	}
	
	/**
	 * Returns the current Android API level that this phone is using
	 * 
	 * @return
	 * 			An int with the API number.
	 */
	protected int getAndroidAPIlevel(){
		// Prefixes are checked in order and the last match wins, e.g. "4.4.2" gives 19. A release
		// matching none of them returns Build.VERSION.SDK_INT.
		String androidOS = Build.VERSION.RELEASE;
		int result=Build.VERSION.SDK_INT;
		if(androidOS.startsWith("1.6")){ result=4; }
		if(androidOS.startsWith("2.0")){ result=5; }
		if(androidOS.startsWith("2.1")){ result=7; }
		if(androidOS.startsWith("2.2")){ result=8; }
		if(androidOS.startsWith("2.3")){ result=9; }
		if(androidOS.startsWith("3.0")){ result=11; }
		if(androidOS.startsWith("3.1")){ result=12; }
		if(androidOS.startsWith("3.2")){ result=13; }
		if(androidOS.startsWith("4.0")){ result=14; }
		if(androidOS.startsWith("4.1")){ result=16; }
		if(androidOS.startsWith("4.2")){ result=17; }
		if(androidOS.startsWith("4.3")){ result=18; }
		if(androidOS.startsWith("4.4")){ result=19; }
		return result;
	}

	/**
	 * When the configuration changes, we print a log line and let the parent handle it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("Config changed");
		super.onConfigurationChanged(newConfig);
	}
	
}
