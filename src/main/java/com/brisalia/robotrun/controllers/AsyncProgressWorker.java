/*
 * Runs an ITaskProgressProvider's three phases through AsyncTask: doBefore before the work,
 * doInBackground on the worker thread, then doAfterFinish, skipping each phase when no provider is
 * set. Text the background work passes to publishMessage reaches the progress listener through
 * onProgressUpdate. Set the provider and listener before start, because an AsyncTask instance can
 * only be executed once.
 */
package com.brisalia.robotrun.controllers;

import android.os.AsyncTask;

public class AsyncProgressWorker extends AsyncTask<Void, String, Void> {

	private ITaskProgressProvider taskProvider;
	private IOnProgresChangedListener progressListener;
	/**
	 * True only while the provider's background work runs, and written from the worker thread.
	 */
	private boolean isRunning;
	
	public void cancel() {
		cancel (true);
	}

	public boolean isRunning() {
		return isRunning;
	}
	
	@Override
	protected void onPreExecute () {
		if (taskProvider != null)
			taskProvider.doBefore();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		isRunning = true;
		if (taskProvider != null)
			taskProvider.doInBackground();
		isRunning = false;
		return null;
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		if (taskProvider != null)
			taskProvider.doAfterFinish();
		super.onPostExecute(result);
	}
	
	@Override
	protected void onProgressUpdate(String... message) {
		if (progressListener != null)
			progressListener.progressChanged(message[0]);
		super.onProgressUpdate(message);
	}
	
	public void publishMessage(String message) {
		publishProgress(message);
	}
	
	public void setTaskProvider(ITaskProgressProvider taskProvider) {
		this.taskProvider = taskProvider;
	}	
	
	public void setIOnProgressChangedListener(IOnProgresChangedListener progressListener) {
		this.progressListener = progressListener;
	}
	public void start() {
		execute();
	}
}
