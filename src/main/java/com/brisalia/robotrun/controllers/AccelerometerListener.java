/*
 * Turns accelerometer readings into discrete tilt gestures and reports each one to the registered
 * move listener. Each reading is checked against fixed axis ranges for six directions. Once a
 * gesture fires, zEventReady goes false and nothing else fires until z is back between 9.5 and
 * 10.5 and within 0.2 of the previous reading. Up and down take two readings: z >= 13 followed by
 * z <= 7 fires onMoveUp, and the reverse order fires onMoveDown. lastEvent stops the same forward,
 * backward or sideways gesture from firing twice in a row.
 */
package com.brisalia.robotrun.controllers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.brisalia.robotrunlib.global.GlobalToolkit;

public class AccelerometerListener implements SensorEventListener {
	
	public interface IOnMoveListener {
	    void onMoveDown();
	    void onMoveUp();
	    void onMoveLeft();
	    void onMoveRight();
	    void onMoveOnwards();
	    void onMoveBackwards();
	}

	private float lastZ;
	float positi;
	boolean zEventReady = true;
	
	boolean gestureUp;
	boolean gestureDown;
	
	private int lastEvent;
	
	private IOnMoveListener listener;
	
	public void setIOnMoveListener(IOnMoveListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = GlobalToolkit.round(event.values[0], 1);
		float y = GlobalToolkit.round(event.values[1], 1);
		// The checks below run in order, and the first one that fires clears zEventReady, so at
		// most one gesture fires per reading.
		float z = GlobalToolkit.round(event.values[2], 1);
				
		//Backwards
		if (x >= 3 && y > -0.5 && y < 0.5 && z < 12 && z > 8 && lastEvent != 1 && zEventReady) {
			if (listener != null)
				listener.onMoveBackwards();
			System.out.println("onMoveBackwards");
			lastEvent = 1;
			zEventReady = false;
		}
		
		//Onwards
		if (x <= -2 && y > -0.5 && y < 0.5 && z < 12 && z > 8 && lastEvent != 2 && zEventReady) {
			if (listener != null)
				listener.onMoveOnwards();
			System.out.println("onMoveOnwards");
			lastEvent = 2;
			zEventReady = false;
		}
		
		//Left
		if (y <= -1.5 && x > -1 && x < 1 && z < 13 && z > 7 && lastEvent != 3 && zEventReady) {
			if (listener != null)
				listener.onMoveLeft();
			System.out.println("onMoveLeft");
			lastEvent = 3;
			// Clearing both flags drops any half-finished up or down gesture, so a sideways tilt
			// restarts the two-step z sequence.
			gestureUp = false;
			gestureDown = false;
			zEventReady = false;
		}

		//Right
		if (y >= 1.5 && x > -1 && x < 1 && z < 13 && z > 7 && lastEvent != 4 && zEventReady) {
			if (listener != null) 
				listener.onMoveRight();
			System.out.println("onMoveRight");
			lastEvent = 4;
			gestureUp = false;
			gestureDown = false;
			zEventReady = false;
		}
		
		//Down
		if (z >= 13 && y > -2 && y < 2 && zEventReady) {
			// The first extreme reading only arms the gesture: z = 13.5 with both flags clear sets
			// gestureUp, and a later reading with z <= 7 then fires onMoveUp.
			if (!gestureDown && !gestureUp)
				gestureUp = true;
			if (gestureDown) {
				System.out.println("onMoveDown");
				if (listener != null)
					listener.onMoveDown();
				gestureDown = false;
				zEventReady = false;
				lastEvent = 5;
			}
		}

		
		//Up
		if (z <= 7 && y > -2 && y < 2 && zEventReady) {
			if (!gestureDown && !gestureUp)
				gestureDown = true;
			if (gestureUp) {
				System.out.println("onMoveUp");
				if (listener != null)
					listener.onMoveUp();
				gestureUp = false;
				zEventReady = false;
				lastEvent = 6;
			}
		}
		
		// Re-arm once the device has settled back near the resting z value
		if (Math.abs(lastZ - z) <= 0.2 && !zEventReady && z <= 10.5 && z >= 9.5) {
			zEventReady = true;
			System.out.println("zEventReady = true");
		}
		
		// Keeps this reading's z so that the next reading's re-arm check can compare against it.
		if (lastZ != z) {
			lastZ = z;
		}
	}
}
