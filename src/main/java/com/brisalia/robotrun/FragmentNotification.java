/*
 * Dialog content built around a ViewNotification that onStart and refreshFragment rebuild through
 * initComponents. The setters and publishMessage write both the cached field and the live view
 * when one exists, so either path reaches the same state.
 */
package com.brisalia.robotrun;

import android.view.View;

import com.brisalia.robotrun.view.ViewNotification;

/**
 * Information dialog content with one positive button. Settings are kept and applied each time the
 * view is built.
 */
public class FragmentNotification extends FragmentContent implements
		IMessagePublishable, IPositiveClickable {

	private ViewNotification contentView;
	private View.OnClickListener listener;
	private String descriptionText;
	/**
	 * Boxed so that null means never set, and in that case initComponents leaves the view's
	 * animation setting untouched.
	 */
	private Boolean enableAnimation;

	public FragmentNotification() {
		this.setFragmentName("Notification");
	}

	@Override
	public void refreshFragment() {
		initComponents();
	}

	private void initComponents() {
		removeAllViews();
		setNameDrawable(R.drawable.header_info);
		contentView = new ViewNotification(getContext());
		if (listener != null) {
			contentView.setIOnPositiveButtonListener(listener);
		}
		if (enableAnimation != null) {
			contentView.setAnimationEnabled(enableAnimation);
		}
		if (descriptionText != null) {
			contentView.setDescriptionText(descriptionText);
		}
		addView(contentView);

	}

	public void setAnimationEnabled(boolean enabled) {
		enableAnimation = enabled;
		if (contentView != null) {
			contentView.setAnimationEnabled(enabled);
		}
	}

	@Override
	public void publishMessage(final String message) {
		descriptionText = message;
		if (contentView != null) {
			// Goes through runOnUiThread so callers on other threads can publish; the text was
			// stored first, so a view built later still shows it.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					contentView.setDescriptionText(message);
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		initComponents();
	}

	@Override
	public void setIOnPositiveClickListener(View.OnClickListener listener) {
		this.listener = listener;
		if (contentView != null) {
			contentView.setIOnPositiveButtonListener(listener);
		}

	}

}
