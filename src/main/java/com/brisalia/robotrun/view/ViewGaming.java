/*
 * Drives the in-game control screen inflated from the screen_gaming layout: direction,
 * onwards/backwards, jump and tilt buttons plus a description label. Callers attach a click
 * listener per button. They can also flash a button, which swaps its image to a hover drawable for
 * BLINK_TIME milliseconds through an AsyncWorker and then restores its selector. The tilt button
 * keeps its own on/off state in tiltActive, and its click wrapper toggles that state before the
 * caller's listener runs. Description changes can play a zoom-in animation, controlled by
 * animationEnabled.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisalia.robotrun.R;
import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.ITaskProvider;

public class ViewGaming extends ViewLinearLayoutAncestor {

	/**
	 * How long, in milliseconds, a blinked button shows its hover image.
	 */
	private static final int BLINK_TIME = 500;

	private LinearLayout container;

	private ImageButton left;
	private ImageButton right;
	private ImageButton up;
	private ImageButton down;
	private ImageButton tiltControl;

	private ImageButton onwards;
	private ImageButton backwards;
	private ImageButton pointer1;
	
	private TextView description;

	/**
	 * Off by default, so description text changes instantly until setAnimationEnabled(true) is
	 * called.
	 */
	private boolean animationEnabled = false;
	/**
	 * Tracks which image the tilt button shows; after construction only setTiltButtonActive writes
	 * it.
	 */
	private boolean tiltActive = false;

	public ViewGaming(Context context) {
		super(context);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		
		// Inflating with a null root drops the layout root's own layout params, so they are set
		// explicitly just below.
		container = (LinearLayout) getInflater().inflate(R.layout.screen_gaming, null);
		addView(container);

		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// BUTTON--------------------------------------------------------
		left = (ImageButton) container.findViewById(R.id.screen_gaming_left);
		right = (ImageButton) container.findViewById(R.id.screen_gaming_right);

		up = (ImageButton) container.findViewById(R.id.screen_gaming_up);
		down = (ImageButton) container.findViewById(R.id.screen_gaming_down);

		tiltControl = (ImageButton) container.findViewById(R.id.screen_gaming_tilt_control);
		// The tilt button starts hidden and in the off state.
		tiltControl.setVisibility(View.INVISIBLE);
		tiltActive = false;

		onwards = (ImageButton) container.findViewById(R.id.screen_gaming_onwards);
		backwards = (ImageButton) container.findViewById(R.id.screen_gaming_backwards);

		// pointer1 serves as the jump button: the jump setters and
		// setIOnDoublePointerClickListener all act on it.
		pointer1 = (ImageButton) container.findViewById(R.id.screen_gaming_pointer1);

		description = (TextView) container.findViewById(R.id.screen_gaming_description);
		// getDimension already returns pixels, so the size is applied as PX to avoid scaling it
		// twice.
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

	}

	public void setDescriptionText(String text) {
		// Shrinks from double size to normal size around the view's centre over 400 ms.
		Animation scale = new ScaleAnimation(2, 1, 2, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(400);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scale);
		animSet.setZAdjustment(AnimationSet.ZORDER_TOP);

		// The new text is set whether or not the animation plays.
		if (animationEnabled) {
			description.startAnimation(animSet);
		}

		description.setText(text);
	}

	/**
	 * Affects only later setDescriptionText calls; it does not stop an animation that is already
	 * running.
	 */
	public void setAnimationEnabled(boolean isEnabled) {
		animationEnabled = isEnabled;
	}

	/**
	 * Each blink creates a fresh AsyncWorker. doBefore shows the hover image, doInBackground waits
	 * BLINK_TIME, and doAfterFinish restores the selector. The other blink methods below follow
	 * the same pattern for their own button.
	 */
	public void setJumpButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setJumpButtonActive(true);
			}

			public void doAfterFinish() {
				// Puts pointer1 back on jump_selector, whatever image was set on it in the
				// meantime.
				setJumpButtonActive(false);
			}
		});
		worker.start();
	}
	
	public void setOnwardsButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setOnwardsButtonActive(true);
			}

			public void doAfterFinish() {
				setOnwardsButtonActive(false);
			}
		});
		worker.start();
	}
	
	public void setBackwardsButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setBackwardsButtonActive(true);
			}

			public void doAfterFinish() {
				setBackwardsButtonActive(false);
			}
		});
		worker.start();
	}
	
	public void setDownButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setDownButtonActive(true);
			}

			public void doAfterFinish() {
				setDownButtonActive(false);
			}
		});
		worker.start();
	}

	public void setUpButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setUpButtonActive(true);
			}

			public void doAfterFinish() {
				setUpButtonActive(false);
			}
		});
		worker.start();
	}

	public void setLeftButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setLeftButtonActive(true);
			}

			public void doAfterFinish() {
				setLeftButtonActive(false);
			}
		});
		worker.start();
	}

	public void setRightButtonBlink() {
		AsyncWorker worker = new AsyncWorker();
		worker.setTaskProvider(new ITaskProvider() {

			public void doInBackground() {
				try {
					Thread.sleep(BLINK_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void doBefore() {
				setRighttButtonActive(true);
			}

			public void doAfterFinish() {
				setRighttButtonActive(false);
			}
		});
		worker.start();
	}
	
	/**
	 * true shows the fixed hover image; false restores the selector drawable the button normally
	 * uses. The other Active setters below work the same way.
	 */
	public void setBackwardsButtonActive(boolean value) {
		if (value) {
			backwards.setImageResource(R.drawable.arrow_backwards_hover);
		} else {
			backwards
					.setImageResource(R.drawable.move_backwards_selector);
		}
	}

	public void setOnwardsButtonActive(boolean value) {
		if (value) {
			onwards.setImageResource(R.drawable.arrow_onwards_hover);
		} else {
			onwards
					.setImageResource(R.drawable.move_onwards_selector);
		}
	}

	public void setUpButtonActive(boolean value) {
		if (value) {
			up.setImageResource(R.drawable.arrow_up_hover);
		} else {
			up
					.setImageResource(R.drawable.move_up_selector);
		}
	}

	public void setDownButtonActive(boolean value) {
		if (value) {
			down.setImageResource(R.drawable.arrow_down_hover);
		} else {
			down
					.setImageResource(R.drawable.move_down_selector);
		}
	}

	public void setLeftButtonActive(boolean value) {
		if (value) {
			left.setImageResource(R.drawable.arrow_left_hover);
		} else {
			left
					.setImageResource(R.drawable.move_left_selector);
		}
	}

	public void setRighttButtonActive(boolean value) {
		if (value) {
			right.setImageResource(R.drawable.arrow_right_hover);
		} else {
			right
					.setImageResource(R.drawable.move_right_selector);
		}
	}

	public void setJumpButtonActive(boolean value) {
		if (value) {
			pointer1.setImageResource(R.drawable.pointer_hover);
		} else {
			pointer1.setImageResource(R.drawable.jump_selector);
		}
	}
	
	/**
	 * Updating tiltActive together with the image keeps isTiltControlActive in step with what the
	 * button shows.
	 */
	public void setTiltButtonActive(boolean value) {
		tiltActive = value;
		if (value) {
			tiltControl.setImageResource(R.drawable.tilt_control_on);
		} else {
			tiltControl.setImageResource(R.drawable.tilt_control_off);
		}
	}
	
	public boolean isTiltControlActive() {
		return tiltActive;
	}

	/**
	 * Each of these setters replaces any listener previously attached to that button.
	 */
	public void setIOnBackwardsButtonClickListener(
			OnClickListener listener) {
		backwards.setOnClickListener(listener);
	}
	
	public void setIOnOnwardsButtonClickListener(
			OnClickListener listener) {
		onwards.setOnClickListener(listener);
	}

	public void setIOnLeftButtonClickListener(
			OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setIOnRightButtonClickListener(
			OnClickListener listener) {
		right.setOnClickListener(listener);
	}

	public void setIOnUpButtonClickListener(
			OnClickListener listener) {
		up.setOnClickListener(listener);
	}

	public void setIOnDownButtonClickListener(
			OnClickListener listener) {
		down.setOnClickListener(listener);
	}

	/**
	 * The caller's listener is wrapped so the tilt state flips first; inside the listener,
	 * isTiltControlActive already reports the new value. The listener must not be null, because
	 * every click calls it.
	 */
	public void setIOnTiltButtonClickListener(final OnClickListener listener) {
		tiltControl.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				if(tiltActive){
					setTiltButtonActive(false);
				}
				else{
					setTiltButtonActive(true);
				}
				listener.onClick(v);
				
			}});
	}

	/**
	 * Bound to pointer1, the same button that setJumpButtonBlink and setJumpButtonActive change.
	 */
	public void setIOnDoublePointerClickListener(
			OnClickListener listener) {
		pointer1.setOnClickListener(listener);
	}

	

}
