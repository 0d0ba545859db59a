/*
 * Draws a ViewMenuButton with the text Play into a 400 by 240 bitmap under native graphics. It
 * compares that bitmap pixel for pixel with a white canvas that has Play drawn at 64 px in the
 * bundled font, with the baseline at (10, 200).
 */
package com.brisalia.robotrun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 19: the menu button draws its text in the app's font on white. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewMenuButtonTest {

	@Test
	public void drawsTextInAppFontOnWhite() {
		Context context = RuntimeEnvironment.getApplication();
		ViewMenuButton button = new ViewMenuButton(context);
		button.setText(new SpannedString("Play"));
		button.layout(0, 0, 400, 240);
		Bitmap drawn = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(drawn));
		// A corner pixel checks the background before the full comparison.
		assertEquals(Color.WHITE, drawn.getPixel(5, 5));

		Bitmap expected = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(expected);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(64f);
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/siemensadsans.ttf"));
		canvas.drawText("Play", 10, 200, paint);
		// sameAs needs equal size, config and pixels, so any change to the button's font, text
		// size or text position fails this.
		assertTrue(expected.sameAs(drawn));
	}
}
