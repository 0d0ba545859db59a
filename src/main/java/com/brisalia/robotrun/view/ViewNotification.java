/*
 * Builds a vertical message screen in code: a centred white label at the top and an OK button
 * below it. The button stays invisible until a click listener is attached, so a plain notice shows
 * text only, while one that needs acknowledgement shows the button. New text can play a zoom-in
 * animation when animationEnabled is set.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisalia.robotrun.R;

public class ViewNotification extends ViewLinearLayoutAncestor{
	
	private TextView text;
	private LinearLayout textLayout;
	private LinearLayout buttonsLayout;
	private Button positiveButton;
	private boolean animationEnabled;

	public ViewNotification(Context context) {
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
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLParams.weight = 1;
		textLParams.gravity = Gravity.TOP;
		textLayout.setLayoutParams(textLParams);
		addView(textLayout);
		
		
		text = new TextView(context);
		// The label width comes from the frame_min_width dimension instead of wrapping the text,
		// so long text wraps within that width.
		LayoutParams textParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.frame_min_width), 
				LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		textParams.weight = 1f;
		text.setLayoutParams(textParams);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(getResources().getColor(android.R.color.white));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		textLayout.addView(text);
		
		//BUTTONS
		buttonsLayout = new LinearLayout(context);
		LayoutParams bLParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		bLParams.gravity = Gravity.BOTTOM;
		buttonsLayout.setGravity(Gravity.CENTER);
		buttonsLayout.setLayoutParams(bLParams);
		
		addView(buttonsLayout);
		
		positiveButton = new Button(context);
		LayoutParams bParams = new LayoutParams(
				fromDptoPx(160), LayoutParams.WRAP_CONTENT);
		bParams.bottomMargin = fromDptoPx(2);
		
		positiveButton.setLayoutParams(bParams);
		positiveButton.setText("OK");
		buttonsLayout.addView(positiveButton);
		
		// INVISIBLE keeps the button's space reserved, so the label does not shift when the button
		// appears.
		setPositiveButtonVisibility(View.INVISIBLE);
	}
	
	public View getDescriptionView(){
		return text;
	}
	
	public void setAnimationEnabled(boolean animationEnabled){
		this.animationEnabled = animationEnabled;
	}
	
	public void setDescriptionText(String text){		
		
		// Starts at 14 times normal size and shrinks to normal size around the centre over 400 ms.
		Animation scale = new ScaleAnimation(14, 1, 14, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(400);
        
		// All four offsets are zero, so this translation adds no movement; the visible effect
		// comes from the scale.
		Animation slideUp = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
		slideUp.setDuration(400);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scale);
		animSet.addAnimation(slideUp);
		animSet.setZAdjustment(AnimationSet.ZORDER_TOP);

		// The text is updated even when animation is off.
		if(animationEnabled){
			this.text.startAnimation(animSet);
		}
		
		this.text.setText(text);
	}

	public void setPositiveButtonText(String string) {
		positiveButton.setText(string);
		
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public void setPositiveButtonVisibility(int visibility){
		positiveButton.setVisibility(visibility);
	}
	public void setIOnPositiveButtonListener(OnClickListener listener) {
		// Attaching a listener reveals the button; apart from this, only
		// setPositiveButtonVisibility shows it.
		setPositiveButtonVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(listener);
		
	}

	

}
