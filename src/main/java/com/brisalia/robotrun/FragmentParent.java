/*
 * Base class for the app's screens. It keeps a display name, a layout resource and the inflating
 * context, inflates the layout in onCreateView and returns it, and logs every lifecycle callback
 * with the name to standard output. Subclasses set the name and layout in their constructors and
 * override refreshFragment to rebuild their content. getContext is served from ctx, so it returns
 * null until onCreateView runs.
 */
package com.brisalia.robotrun;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FragmentParent extends Fragment {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Set from the inflater's context in onCreateView; a subclass that skips super.onCreateView
	 * sets it itself, as FragmentGaming does.
	 */
	protected Context ctx;
	private String name;
	public static int z;
	/**
	 * Holds the view inflated from layoutId; FragmentMainMenu searches it through getContentView.
	 */
	protected View contentView;
	/**
	 * Zero until setLayoutResource is called, and onCreateView inflates whatever value is here, so
	 * subclasses set it in their constructor.
	 */
	private int layoutId;
	private int identNumber;

	public void setLayoutResource(int layoutResourceId) {
		this.layoutId = layoutResourceId;
	}

	public View getContentView() {
		return this.contentView;
	}

	public int getIdentNumber() {
		return identNumber;
	}

	public void setIdentNumber(int identNumber) {
		this.identNumber = identNumber;
	}

	public String getFragmentName() {
		return name;
	}

	public void setFragmentName(String name) {
		this.name = name;
	}

	/**
	 * Returns ctx rather than the host activity, so it gives null before onCreateView.
	 */
	public Context getContext() {
		return ctx;
	}

	/**
	 * Empty by default; subclasses override it to rebuild their views, for example with fresh
	 * configuration values.
	 */
	public void refreshFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		System.out.println("fragment" + name + " onAttach");
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("fragment" + name + " onCreate");
		super.onCreate(savedInstanceState);

	}


	@Override
	public void onDestroy() {
		System.out.println("fragment " + name + " onDestraoy");
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		System.out.println("fragment " + name + " onDetach");
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		System.out.println("fragment " + name + " onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		System.out.println("fragment " + name + " onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		System.out.println("fragment " + name + " onresume");
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		System.out.println("fragment " + name + " onSaveInstanceState");
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onStart() {
		System.out.println("fragment " + name + " onStart");

		super.onStart();

	}

	@Override
	public void onStop() {
		System.out.println("fragment " + name + " onStop");
		super.onStop();
	}

	/**
	 * Maps the Build.VERSION.RELEASE prefix to an API level, for example "4.4.2" gives 19 and
	 * "4.0.3" gives 14. Any release not listed, such as "5.0", gives Build.VERSION.SDK_INT.
	 */
	protected int getAndroidAPIlevel() {
		String androidOS = Build.VERSION.RELEASE;
		int versionCode = Build.VERSION.SDK_INT;
		// Matching is by prefix, so a release such as "4.4W" also gives 19.
		if (androidOS.startsWith("1.6")) {
			versionCode = 4;
		} else
			if (androidOS.startsWith("2.0")) {
			versionCode = 5;
		} else
				if (androidOS.startsWith("2.1")) {
			versionCode = 7;
		} else
					if (androidOS.startsWith("2.2")) {
			versionCode = 8;
		} else
						if (androidOS.startsWith("2.3")) {
			versionCode = 9;
		} else
							if (androidOS.startsWith("3.0")) {
			versionCode = 11;
		} else
								if (androidOS.startsWith("3.1")) {
			versionCode = 12;
		} else
									if (androidOS.startsWith("3.2")) {
			versionCode = 13;
		} else
										if (androidOS.startsWith("4.0")) {
			versionCode = 14;
		} else
											if (androidOS.startsWith("4.1")) {
			versionCode = 16;
		} else
												if (androidOS.startsWith("4.2")) {
			versionCode = 17;
		} else
													if (androidOS.startsWith("4.3")) {
			versionCode = 18;
		} else
														if (androidOS.startsWith("4.4")) {
			versionCode = 19;
		}
		return versionCode;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("fragment " + name + " onCreateView");
		this.ctx = inflater.getContext();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(this.layoutId, container, false);

		// At API 19 or higher the content hides the status and navigation bars in sticky immersive
		// mode.
		if (getAndroidAPIlevel() >= Build.VERSION_CODES.KITKAT) {
			contentView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		return contentView;
	}
}
