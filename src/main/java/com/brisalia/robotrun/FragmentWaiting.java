package com.brisalia.robotrun;

import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;

import com.brisalia.robotrun.controllers.AsyncProgressWorker;
import com.brisalia.robotrun.controllers.IOnProgresChangedListener;
import com.brisalia.robotrun.controllers.ITaskProgressProvider;
import com.brisalia.robotrun.view.ViewWaiting;

/**
 * Shows a waiting view whose text follows messages from a progress worker.
 */
public class FragmentWaiting extends FragmentContent implements
		IMessagePublishable {

	private ViewWaiting contentView;

	private AsyncProgressWorker worker;
	private String descriptionText;

	public FragmentWaiting() {
		super();
		setFragmentName("Waiting");
	}

	@Override
	public void refreshFragment() {
		initComponents();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Disable options menu
	}

	private void initComponents() {
		removeAllViews();
		setNameDrawable(R.drawable.header_waiting);
		contentView = new ViewWaiting(getContext());

		if (descriptionText != null) {
			contentView.setDescriptionText(descriptionText);
		}

		addView(contentView);

		// A new worker is created on the first onStart and after the last one was cancelled or
		// finished; one still pending or running is kept with its task provider. setITaskProvider
		// and startTask must come after onStart, because the worker is null before then.
		if (worker == null || worker.isCancelled() || worker.getStatus() == AsyncTask.Status.FINISHED)
			worker = new AsyncProgressWorker();
		worker.setIOnProgressChangedListener(new IOnProgresChangedListener() {
			@Override
			public void progressChanged(String message) {
				if (contentView != null) {
					contentView.setDescriptionText(message);
				}
			}
		});
	}

	public void startTask() {
		worker.start();
	}

	public void cancelTask() {
		worker.cancel();
	}

	@Override
	public void publishMessage(String text) {
		// Once a worker exists, text goes only through it and is dropped unless the worker is
		// running.
		if (worker != null) {
			if (worker.isRunning()) {
				worker.publishMessage(text);
			}
		} else if (contentView != null) {
			contentView.setDescriptionText(text);
		} else {
			descriptionText = text;
		}
	}

	public void setITaskProvider(ITaskProgressProvider taskProvider) {
		worker.setTaskProvider(taskProvider);
	}

	@Override
	public void onStart() {
		super.onStart();
		initComponents();
	}
}
