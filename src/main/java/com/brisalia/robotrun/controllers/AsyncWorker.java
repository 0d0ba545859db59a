/*
 * Runs an ITaskProvider's background work while a timer ticks every 100 ms from onPreExecute. On
 * the third tick time is 300, which passes 200, so the timer publishes progress (calling doBefore
 * on the UI thread), stops itself and cancels the task. onPostExecute stops the timer and calls
 * doAfterFinish.
 */
package com.brisalia.robotrun.controllers;

import android.os.AsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class AsyncWorker extends AsyncTask<Void, Integer, Void> {
	
	private ITaskProvider taskProvider;
	private Timer myTimer;
	
	public void cancel() {
		cancel (true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (taskProvider != null)
			taskProvider.doInBackground();
		return null;
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		// The timer is created in onPreExecute, which runs before this, so it is not null here.
		myTimer.cancel();
		if (taskProvider != null)
			taskProvider.doAfterFinish();
		super.onPostExecute(result);
	}
	
	@Override
	protected void onPreExecute() {
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			int time = 0;
			@Override
			public void run() {
				time += 100;
				if (time > 200) {
					publishProgress(time);
					myTimer.cancel();
					// Once the task is cancelled, AsyncTask calls onCancelled instead of
					// onPostExecute.
					cancel();
				}
			}
		}, 0, 100);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values ) {
		if (taskProvider != null)
			taskProvider.doBefore();
		super.onProgressUpdate(values);
	}
	
	public void setTaskProvider(ITaskProvider taskProvider) {
		this.taskProvider = taskProvider;
	}	
	
	public void start() {
		execute();
	}
}
