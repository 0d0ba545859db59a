/*
 * Three phases a worker calls: before, in background, after finishing.
 */
package com.brisalia.robotrun.controllers;

public interface ITaskProvider {
	public void doBefore();
	public void doInBackground();
	public void doAfterFinish();
}
