/*
 * Builds a two-part vertical screen in code. A padded content area at the top holds one
 * caller-supplied view at a time. A bottom row holds back and next buttons whose text and click
 * handling the caller sets.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brisalia.robotrun.R;

public class ViewAbout extends ViewLinearLayoutAncestor{

	private Button negativeButton;
	private Button positiveButton;
	private LinearLayout buttonsLayout;
	private LinearLayout contentLayout;

	public ViewAbout(Context context) {
		super(context);

		// Weight 1 lets this screen take a share of spare space when its parent is a LinearLayout.
		LayoutParams layouParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layouParam.weight = 1;
		setLayoutParams(layouParam);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// CONTENT
		contentLayout = new LinearLayout(context);
		LayoutParams textLParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Five dp of padding on each side; at density 2.0 that is 10 px.
		contentLayout.setPadding(fromDptoPx(5), fromDptoPx(5), fromDptoPx(5), fromDptoPx(5));
		// With weight 1 the content area takes the height left after the button row, which pushes
		// the buttons to the bottom.
		textLParams.weight = 1;
		textLParams.gravity = Gravity.TOP;
		contentLayout.setLayoutParams(textLParams);
		addView(contentLayout);


		//BUTTONS
		buttonsLayout = new LinearLayout(context);
		LayoutParams bLParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bLParams.gravity = Gravity.BOTTOM;
		buttonsLayout.setLayoutParams(bLParams);
		addView(buttonsLayout);
		
		LayoutParams bParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both buttons share this params object. Weight 1 on each splits the row's spare width
		// equally between them, and any later change to this object affects both.
		bParams.weight = 1;
		bParams.leftMargin = fromDptoPx(4);
		bParams.rightMargin = fromDptoPx(4);
		
		negativeButton = new Button(context);
		negativeButton.setLayoutParams(bParams);
		negativeButton.setText(getContext().getString(R.string.back));
		buttonsLayout.addView(negativeButton);
		
		positiveButton = new Button(context);
		positiveButton.setLayoutParams(bParams);
		// Added after the back button, so next sits to its right in the row.
		positiveButton.setText(getContext().getString(R.string.next));
		buttonsLayout.addView(positiveButton);

	}
	
	public void setContent(View view){
		// Clearing first keeps at most one content view. A view that already has another parent
		// makes addView throw.
		contentLayout.removeAllViews();
		contentLayout.addView(view);		
	}

	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	public void setNegativeButtonText(String text) {
		negativeButton.setText(text);
	}

	public void setIOnPositiveButtonListener(OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setIOnNegativeButtonListener(OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

}
