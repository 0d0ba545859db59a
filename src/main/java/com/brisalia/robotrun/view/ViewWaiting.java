/*
 * Builds a full-screen waiting panel that stacks a large spinner, a centred description line and a
 * bottom bar with two buttons. The buttons start GONE and keep their default cancel and save texts
 * until a caller changes them, so a plain wait shows only the spinner and the text. Callers set
 * the description and button texts, switch each part's visibility using the View constants, and
 * attach button listeners.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisalia.robotrun.R;

public class ViewWaiting extends ViewLinearLayoutAncestor {

	private LinearLayout textLayout;
	private Button negativeButton,positiveButton;
	private ProgressBar progress;
	private TextView text;
	private LinearLayout buttonsLayout;
	public ViewWaiting(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// The large progress style is taken from the platform theme attribute, which gives an
		// indeterminate spinner.
		progress=new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
		LinearLayout.LayoutParams progressParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The spinner and the text block each have weight 1, so they split the height above the
		// button bar evenly.
		progressParams.weight=1;
		progress.setLayoutParams(progressParams);
		addView(progress);
		textLayout=new LinearLayout(context);
		LinearLayout.LayoutParams textLParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textLParams.weight=1;
		// The 30 dp top margin pushes the text block below the spinner's half of the screen.
		textLParams.topMargin=fromDptoPx(30);
		textLParams.gravity=Gravity.TOP;
		textLayout.setLayoutParams(textLParams);
		addView(textLayout);
		text=new TextView(context);
		// A fixed width from frame_min_width makes long descriptions wrap within that width
		// instead of widening the panel.
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.frame_min_width), LayoutParams.WRAP_CONTENT);
		textParams.gravity=Gravity.CENTER;
		textParams.weight=1;
		text.setLayoutParams(textParams);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(getResources().getColor(android.R.color.white));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		textLayout.addView(text);
		
		buttonsLayout=new LinearLayout(context);
		LinearLayout.LayoutParams bLParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bLParams.gravity=Gravity.BOTTOM;
		buttonsLayout.setLayoutParams(bLParams);
		addView(buttonsLayout);
		
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bParams.weight=1;
		bParams.leftMargin=fromDptoPx(4);
		bParams.rightMargin=fromDptoPx(4);
		negativeButton=new Button(context);
		negativeButton.setLayoutParams(bParams);
		negativeButton.setText(ctx.getString(R.string.cancel));
		buttonsLayout.addView(negativeButton);
		
		positiveButton=new Button(context);
		positiveButton.setLayoutParams(bParams);
		positiveButton.setText(ctx.getString(R.string.save));
		buttonsLayout.addView(positiveButton);
		
		// With both buttons GONE, the wrap-content bar collapses to zero height until a caller
		// shows one.
		setNegativeButtonVisibility(View.GONE);
		setPositiveButtonVisibility(View.GONE);
	}

	public void setDescriptionText(String description)
	{
		text.setText(description);
	}
	
	public void setPositiveButtonText(String text)
	{
		positiveButton.setText(text);
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE. INVISIBLE keeps the button's half of the bar's width,
	 * while GONE gives it to the other button.
	 */
	public void setNegativeButtonVisibility(int visibility)
	{
		negativeButton.setVisibility(visibility);
	}
	
	public void setPositiveButtonVisibility(int visibility)
	{
		positiveButton.setVisibility(visibility);
	}
	
	public void setProgressVisibility(int visibility)
	{
		progress.setVisibility(visibility);
	}
	
	public void setNegativeButtonText(String text)
	{
		negativeButton.setText(text);
	}
	
	public void setIOnPositiveButtonListener(OnClickListener clickListener)
	{
		positiveButton.setOnClickListener(clickListener);
	}
	
	public void setIOnNegativeButtonListener(OnClickListener clickListener)
	{
		negativeButton.setOnClickListener(clickListener);
	}
	
}
