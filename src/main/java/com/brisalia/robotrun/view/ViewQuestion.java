/*
 * Builds a yes/no question screen in code: a centred white label filling the top and a bottom row
 * with no and yes buttons. Callers set the question text, may relabel either button, and attach a
 * click listener to each.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisalia.robotrun.R;

public class ViewQuestion extends ViewLinearLayoutAncestor{
	
	private TextView text;
	private LinearLayout textLayout;

	private Button negativeButton;
	private Button positiveButton;
	private LinearLayout buttonsLayout;

	public ViewQuestion(Context context) {
		super(context);

		LayoutParams layouParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layouParam.weight = 1;
		setLayoutParams(layouParam);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// TEXT
		textLayout = new LinearLayout(context);
		LayoutParams textLParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 in the vertical parent gives the text area the height left over after the
		// button row.
		textLParams.weight = 1;
		textLParams.gravity = Gravity.TOP;
		textLayout.setLayoutParams(textLParams);
		addView(textLayout);
		
		text = new TextView(context);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		textParams.weight = 1;
		text.setLayoutParams(textParams);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(getResources().getColor(
				android.R.color.white));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		// Placeholder shown until setDescriptionText is called.
		text.setText("description");
		textLayout.addView(text);

		//BUTTONS
		buttonsLayout = new LinearLayout(context);
		LayoutParams bLParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bLParams.gravity = Gravity.BOTTOM;
		buttonsLayout.setLayoutParams(bLParams);
		addView(buttonsLayout);
		
		// Both buttons share this params object. Weight 1 on WRAP_CONTENT buttons splits the row's
		// leftover width evenly, and the 4 dp margins keep the buttons apart.
		LayoutParams bParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bParams.weight = 1;
		bParams.leftMargin = fromDptoPx(4);
		bParams.rightMargin = fromDptoPx(4);
		
		negativeButton = new Button(context);
		negativeButton.setLayoutParams(bParams);
		negativeButton.setText(getContext().getString(R.string.no));
		// The row keeps its default horizontal orientation and buttons are added left to right, so
		// no sits on the left and yes on the right.
		buttonsLayout.addView(negativeButton);
		
		positiveButton = new Button(context);
		positiveButton.setLayoutParams(bParams);
		positiveButton.setText(getContext().getString(R.string.yes));
		buttonsLayout.addView(positiveButton);

	}
	
	public void setDescriptionText(String text){
		// Replaces the placeholder; no animation is played here.
		this.text.setText(text);
	}

	public void setPositiveButtonText(String string) {
		positiveButton.setText(string);
		
	}
	
	public void setNegativeButtonText(String string) {
		negativeButton.setText(string);
		
	}
	
	public void setIOnPositiveButtonListener(OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
		
	}

	
	public void setIOnNegativeButtonListener(OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
		
	}

	

}
