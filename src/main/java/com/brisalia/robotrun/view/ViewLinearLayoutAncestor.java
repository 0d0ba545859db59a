/*
 * Base LinearLayout for the app's code-built screens. It keeps the construction context, converts
 * dp to pixels, and meets IViewLinearLayout by returning itself and the context's layout inflater.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class ViewLinearLayoutAncestor extends LinearLayout implements IViewLinearLayout{

	protected Context ctx;

	public ViewLinearLayoutAncestor(Context context) {
		super(context);
		ctx = context;
	}
	
	public ViewLinearLayoutAncestor(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	protected int fromDptoPx(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 5 dp gives
		// 7.5 + 0.5 = 8 px.
		return (int) (dp * scale + 0.5f);
	}

	public ViewGroup getViewGroup() {
		return this;
	}

	public LayoutInflater getInflater() {
		return (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

}
