/*
 * Lets a caller attach the handler for a negative-action click.
 */
package com.brisalia.robotrun;

import android.view.View;

public interface INegativeClickable {
	public void setIOnNegativeClickListener(View.OnClickListener clickListener);
}
