/*
 * Callback receiving the first string of each update from AsyncProgressWorker.
 */
package com.brisalia.robotrun.controllers;

public interface IOnProgresChangedListener {
	public void progressChanged(String progressMessage);
}
