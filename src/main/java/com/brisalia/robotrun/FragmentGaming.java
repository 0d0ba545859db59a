/*
 * Builds the robot controller screen as a ViewGaming created in code. It turns the view's button
 * taps, and accelerometer moves when the configuration enables tilt control, into commands on the
 * server reached through GlobalSingleton's communication. Each command is sent only while
 * isConnected() is true, and directional commands also vibrate briefly when the configuration
 * enables vibration. onCreateView and refreshFragment both build the view through initComponents,
 * and onStop unregisters the accelerometer listener. publishMessage routes status text to the
 * view, or holds it until a view exists.
 */
package com.brisalia.robotrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.brisalia.robotrun.controllers.AccelerometerListener;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrun.view.ViewGaming;

public class FragmentGaming extends FragmentParent implements
		IMessagePublishable {

	/**
	 * Set only when tilt control is enabled, so it stays null if tilt was never turned on, and
	 * onStop then skips unregistering.
	 */
	private SensorManager sensorManager;
	/**
	 * Created once per fragment and reused on every enable and disable, so unregisterListener
	 * removes the same object that registerListener added.
	 */
	private AccelerometerListener accListener = new AccelerometerListener();

	/**
	 * Separate from FragmentParent's contentView, which this class's onCreateView does not set, so
	 * the layout resource given in the constructor is not inflated here.
	 */
	private ViewGaming contentView;

	/**
	 * Holds text published before the view exists, and initComponents copies it into each new
	 * view.
	 */
	private String descriptionText;

	private Vibrator vibrator;

	/**
	 * Vibrator.vibrate takes milliseconds, so each command buzzes for 20 ms; the field is public
	 * and not final, so other code can change it for every instance.
	 */
	public static int VIBRATE_TIME = 20;

	public FragmentGaming() {
		this.setFragmentName("Gaming");
		this.setLayoutResource(R.layout.screen_gaming);
	}

	@Override
	public void refreshFragment() {
		initComponents();
	}

	/**
	 * Each call builds a new ViewGaming and binds all listeners to it again. It passes
	 * getContext(), which FragmentParent serves from ctx, so ctx must already be set, as
	 * onCreateView does.
	 */
	private void initComponents() {

		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		contentView = new ViewGaming(getContext());
		if (descriptionText != null) {
			contentView.setDescriptionText(descriptionText);
		}
		contentView.setAnimationEnabled(true);
		// The same tilt flag sets both the button's active look and whether the accelerometer
		// listener is registered, which keeps the two in step.
		contentView.setTiltButtonActive(GlobalDataSource.getActualConfiguration().getTiltControl());
		enableTiltControl(GlobalDataSource.getActualConfiguration().getTiltControl());
		// A double pointer tap sends jump and, unlike the directional buttons, never vibrates.
		contentView.setIOnDoublePointerClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer().jump();
				}
			}
		});
		contentView.setIOnBackwardsButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer()
							.moveBackwards();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
			}
		});
		contentView.setIOnOnwardsButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer()
							.moveOnwards();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
				System.out.println("onwards");
			}
		});
		contentView.setIOnUpButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer().moveUp();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
			}
		});
		contentView.setIOnDownButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer()
							.moveDown();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
			}
		});
		contentView.setIOnLeftButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer()
							.moveLeft();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
			}
		});
		contentView.setIOnRightButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalSingleton.getCommunication().isConnected()) {
					GlobalSingleton.getCommunication().getSiapServer()
							.moveRight();
					if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
						vibrator.vibrate(VIBRATE_TIME);
					}
				}
			}
		});

	}

	/**
	 * With true, installs a move listener and registers accListener for the default accelerometer
	 * at SENSOR_DELAY_NORMAL; with false, clears the move listener and unregisters it. Every true
	 * call registers again, and the false call in onStop undoes it.
	 */
	private void enableTiltControl(boolean enable) {

		if (enable) {
			accListener
					.setIOnMoveListener(new AccelerometerListener.IOnMoveListener() {

						@Override
						public void onMoveUp() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveUp();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							// The matching button blinks on every tilt move, even when the
							// connection is down and no command was sent.
							contentView.setUpButtonBlink();
						}

						@Override
						public void onMoveRight() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveRight();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							contentView.setRightButtonBlink();
						}

						@Override
						public void onMoveOnwards() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveOnwards();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							contentView.setOnwardsButtonBlink();
						}

						@Override
						public void onMoveLeft() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveLeft();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							contentView.setLeftButtonBlink();
						}

						@Override
						public void onMoveDown() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveDown();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							contentView.setDownButtonBlink();
						}

						@Override
						public void onMoveBackwards() {
							if (GlobalSingleton.getCommunication().isConnected()) {
								GlobalSingleton.getCommunication()
										.getSiapServer().moveBackwards();
								if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
									vibrator.vibrate(VIBRATE_TIME);
								}
							}
							contentView.setBackwardsButtonBlink();
						}
					});
			// Looked up only when enabling, which is why the disable branch checks it for null.
			sensorManager = (SensorManager) getActivity().getSystemService(
					Context.SENSOR_SERVICE);

			sensorManager.registerListener(accListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {

			accListener.setIOnMoveListener(null);
			if (sensorManager != null) {
				sensorManager.unregisterListener(accListener);
			}

		}
	}


	/**
	 * Once a view exists the message goes straight to it and is not stored, so a rebuild by
	 * refreshFragment shows only text stored before the first view was built.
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

		// Stops sensor delivery when the fragment is stopped; onStart does not register again, and
		// only a later initComponents run, through onCreateView or refreshFragment, does.
		enableTiltControl(false);
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before initComponents, because the ViewGaming constructor receives
		// getContext(), which returns this field.
		ctx = inflater.getContext();
		initComponents();

		// At API 19 or higher the view hides the status and navigation bars in sticky immersive
		// mode and is laid out as if they were absent.
		if (getAndroidAPIlevel() >= Build.VERSION_CODES.KITKAT) {
			contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		return contentView;
	}

}
