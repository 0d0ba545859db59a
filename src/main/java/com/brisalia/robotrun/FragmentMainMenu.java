/*
 * Shows the main menu layout and wires its five image buttons. Four of them replace the fragment
 * in R.id.layout_main with a new connecting, score, settings or about screen, using custom
 * animations and a back-stack entry. The exit button finishes the host activity and is hidden in
 * kiosk mode. The buttons are found in the inflated layout, so initComponents runs only after
 * FragmentParent.onCreateView has built it.
 */
package com.brisalia.robotrun;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisalia.robotrun.global.GlobalDataSource;

public class FragmentMainMenu extends FragmentParent {

	private ImageView play;
	private ImageView score;
	private ImageView settings;
	private ImageView about;
	private ImageView exit;

	public FragmentMainMenu() {
		this.setFragmentName("Main menu");
		this.setLayoutResource(R.layout.screen_main_menu);
		// This fragment adds no items to the options menu.
		setHasOptionsMenu(false);
	}

	/**
	 * Uses getContentView(), which is null until super.onCreateView runs, so calling this earlier
	 * throws a NullPointerException at the first findViewById.
	 */
	private void initComponents() {
		play = (ImageView) getContentView()
				.findViewById(R.id.screen_mainmenu_play);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// The four animations cover this transaction's enter and exit, and the reverse pop
				// when the user goes back.
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_enter, R.anim.fragment_exit,
						R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
				FragmentConnecting fragment = new FragmentConnecting();
				// The back-stack entry is named after this menu's tag, while the settings and
				// about entries use the new fragment's name.
				fragmentTransaction.addToBackStack(FragmentMainMenu.this.getTag());
				// replace takes the menu out of layout_main, and the back-stack entry lets Back
				// restore it.
				fragmentTransaction.replace(R.id.layout_main, fragment);
				fragmentTransaction.commit();
			}
		});
		score = (ImageView) getContentView().findViewById(
				R.id.screen_mainmenu_score);
		score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_enter, R.anim.fragment_exit,
						R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
				FragmentScore fragment = new FragmentScore();
				fragmentTransaction.addToBackStack(FragmentMainMenu.this.getTag());
				fragmentTransaction.replace(R.id.layout_main, fragment);
				fragmentTransaction.commit();

			}
		});
		settings = (ImageView) getContentView().findViewById(
				R.id.screen_mainmenu_settings);
		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_enter, R.anim.fragment_exit,
						R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
				FragmentSettings fragment = new FragmentSettings();
				fragmentTransaction.addToBackStack(fragment.getFragmentName());
				fragmentTransaction.replace(R.id.layout_main, fragment);
				fragmentTransaction.commit();
			}
		});
		about = (ImageView) getContentView().findViewById(
				R.id.screen_mainmenu_about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_enter, R.anim.fragment_exit,
						R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
				FragmentAbout fragment = new FragmentAbout();
				fragmentTransaction.addToBackStack(fragment.getFragmentName());
				fragmentTransaction.replace(R.id.layout_main, fragment);
				fragmentTransaction.commit();
			}
		});
		exit = (ImageView) getContentView().findViewById(
				R.id.screen_mainmenu_exit);
		// GONE hides the exit button and also frees its layout space; the click listener below is
		// attached in both cases.
		if (GlobalDataSource.getActualConfiguration().getKioskEnabled()) {
			exit.setVisibility(View.GONE);
		} else {
			exit.setVisibility(View.VISIBLE);
		}
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});

	}

	/**
	 * Runs the lookups, listeners and kiosk check again on the existing content view, so a changed
	 * kiosk setting takes effect without recreating the fragment.
	 */
	@Override
	public void refreshFragment() {
		initComponents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent inflates the menu layout and stores it as the content view that
		// initComponents searches.
		View result = super.onCreateView(inflater, container, savedInstanceState);
		initComponents();
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
