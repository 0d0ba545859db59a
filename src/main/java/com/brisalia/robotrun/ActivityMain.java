/*
 * Acts as the menu screen that the in-game screen returns to. onCreate sets the orientation
 * background, initializes the three global holders, places FragmentMainMenu on a fresh start, and
 * opens ActivityWelcome on first run. onStart and onStop pair the Google connection and the music
 * player: both start when the screen becomes visible, music only if enabled, and stop when it is
 * hidden.
 */
package com.brisalia.robotrun;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brisalia.robotrun.global.GlobalConstants;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;

public class ActivityMain extends FragmentActivity {

	@Override
	protected void onStop() {
		System.out.println("ActivityMain onStop");
		GlobalSingleton.getMusicPlayer(this).stop();
		GlobalSingleton.getGoogleConnection().onStop();
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		onConfigurationChanged(getResources().getConfiguration());

		// These must stay ahead of the first-run check below and of onStart, which read
		// GlobalDataSource and GlobalSingleton.
		GlobalConstants.initialize(this);
		GlobalDataSource.initialize(this);
		GlobalSingleton.initialize(this);

		// first time
		if (savedInstanceState == null) {
			// Skipped on recreation because the fragment manager restores the menu fragment
			// itself; adding it again would stack a second copy.
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();

			FragmentMainMenu fm = new FragmentMainMenu();

			ft.add(R.id.layout_main, fm);
			ft.commit();

		}

		// when first run open activity Welcome
		if (GlobalDataSource.getActualConfiguration().isFirstRun()) {
			Intent intent = new Intent(this, ActivityWelcome.class);
			startActivity(intent);

			// Cleared right after launching the welcome screen, so later creations go straight to
			// the menu.
			GlobalDataSource.getActualConfiguration().setFirstRun(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ViewGroup mainLayout = (ViewGroup) this
				.findViewById(android.R.id.content); // top Layout

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainLayout.setBackgroundResource(R.drawable.background_landscape);
		} else {
			mainLayout.setBackgroundResource(R.drawable.background_portrait);
		}

		System.out.println("Config changed");

		super.onConfigurationChanged(newConfig);
	};

	@Override
	public void onBackPressed() {
		// Stops and disconnects only an open connection, before the default back handling finishes
		// the activity.
		if (GlobalSingleton.getCommunication().isConnected()) {
			// vypnuti spojeni
			GlobalSingleton.getCommunication().stop();
			GlobalSingleton.getCommunication().disconnect();
		}
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("ActivityMain onStart");
		GlobalSingleton.getGoogleConnection().onStart(this);
		if (GlobalDataSource.getActualConfiguration().getMusicEnabled()) {
			GlobalSingleton.getMusicPlayer(this).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GlobalSingleton.getGoogleConnection().onActivityResult(requestCode, resultCode, data);
	}
}
