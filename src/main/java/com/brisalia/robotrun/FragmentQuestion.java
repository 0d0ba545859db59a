package com.brisalia.robotrun;

import android.view.View;

import com.brisalia.robotrun.view.ViewQuestion;

/**
 * Question dialog with positive and negative buttons. Text and listeners are kept and applied each
 * time the view is built.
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
		descriptionText = message;
		if (contentView != null) {
			contentView.setDescriptionText(message);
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
	 * The listener is kept and applied in initComponents, and set on the view once it exists.
	 */
	@Override
	public void setIOnPositiveClickListener(View.OnClickListener listener) {
		posListener = listener;
		if (contentView != null) {
			contentView.setIOnPositiveButtonListener(listener);
		}
	}

	@Override
	public void setIOnNegativeClickListener(View.OnClickListener listener) {
		negListener = listener;
		if (contentView != null) {
			contentView.setIOnNegativeButtonListener(listener);
		}
	}

}
