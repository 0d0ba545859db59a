/*
 * A Button that paints its own label: setText only records the string, and onDraw draws it on
 * white in a custom asset font.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;

public class ViewMenuButton extends Button {

	private String text;

	private Paint mPaint;
	private Typeface mFace;

	public ViewMenuButton(Context context) {
		super(context);
		// on the UI thread, create some objects that we'll need for the
		// drawing

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(64f);

		mFace = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/siemensadsans.ttf");
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// Not passing the text to super keeps Button's own label empty, so only onDraw shows this
		// text.
		this.text = text == null ? null : text.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// With no super.onDraw call, the standard button look is not drawn.
		canvas.drawColor(Color.WHITE);

			mPaint.setTypeface(mFace);
			canvas.drawText(text, 10, 200, mPaint);
		
	}
}
