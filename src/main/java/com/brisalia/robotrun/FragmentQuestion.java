package com.brisalia.robotrun;

import android.view.View;

import com.brisalia.robotrun.view.ViewQuestion;

/**
 * Question dialog with positive and negative buttons. Text and listeners set before the view is
 * built are buffered.
 */
public class FragmentQuestion extends FragmentContent implements
		IMessagePublishable, IPositiveClickable, INegativeClickable {

	private ViewQuestion contentView;

	private String descriptionText;

	private View.OnClickListener posListener;
	private View.OnClickListener negListener;

	public FragmentQuestion() {
		this.setFragmentName("Question");
	}

	@Override
	public void refreshFragment() {
		initComponents();
	}

	/**
	 * Rebuilt on every onStart; removeAllViews prevents duplicate views. Buffered text and
	 * listeners are applied to the new view.
	 */
	private void initComponents() {
		removeAllViews();
		setNameDrawable(R.drawable.header_question);
		contentView = new ViewQuestion(getContext());

		if (descriptionText != null) {
			contentView.setDescriptionText(descriptionText);
		}
		if (posListener != null) {
			contentView.setIOnPositiveButtonListener(posListener);
		}

		if (negListener != null) {
			contentView.setIOnNegativeButtonListener(negListener);
		}

		addView(contentView);

	}

	/**
	 * Touches the view directly, so once it exists callers must be on the UI thread.
	 */
	@Override
	public void publishMessage(String message) {
		if (contentView != null) {
			contentView.setDescriptionText(message);
		} else {
			descriptionText = message;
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

	/**
	 * Before the view exists, the listener is kept and applied in initComponents.
	 */
	@Override
	public void setIOnPositiveClickListener(View.OnClickListener listener) {
		if (contentView != null) {
			contentView.setIOnPositiveButtonListener(listener);
		} else {
			posListener = listener;
		}
	}

	@Override
	public void setIOnNegativeClickListener(View.OnClickListener listener) {
		if (contentView != null) {
			contentView.setIOnNegativeButtonListener(listener);
		} else {
			negListener = listener;
		}
	}

}
