/*
 * Lets a caller attach the handler for a positive-action click.
 */
package com.brisalia.robotrun;

import android.view.View;

public interface IPositiveClickable {
	public void setIOnPositiveClickListener(View.OnClickListener clickListener);
}
