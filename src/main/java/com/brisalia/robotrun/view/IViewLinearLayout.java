/*
 * Exposes a screen's root view group and the inflater it builds layouts with.
 */
package com.brisalia.robotrun.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface IViewLinearLayout {

	ViewGroup getViewGroup();
	LayoutInflater getInflater();
}
