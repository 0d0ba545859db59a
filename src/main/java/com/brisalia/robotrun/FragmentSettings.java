/*
 * Edits the stored configuration through a settings view and also offers game sign-in and two
 * network tests. onStart rebuilds the view, copies the stored values into it with fillValues and
 * wires its listeners. saveValues writes the view's values back only when the positive button is
 * pressed; the negative button leaves the configuration unchanged. The connection listener and the
 * connect button together keep the configuration's first-setup flag in step with sign-in and
 * sign-out. Both tests run on AsyncWorker threads and report their results in toasts.
 */
package com.brisalia.robotrun;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.GameHelper;
import com.brisalia.robotrun.controllers.ITaskProvider;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrun.view.IViewSettings;
import com.brisalia.robotrun.view.ViewSettings;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.global.GlobalToolkit;
import com.google.android.gms.games.Games;

public class FragmentSettings extends FragmentContent {

	private IViewSettings contentView;
	/**
	 * Kept as a field so that the connect button can pass the same listener to setup.
	 */
	private GameHelper.GameHelperListener gameHelperListener;

	public FragmentSettings() {
		setFragmentName("Settings");
		setHasOptionsMenu(false);
	}

	/**
	 * Only copies stored values into the current view, so onStart must have built the view first.
	 */
	@Override
	public void refreshFragment() {
		fillValues();
	}

	private void initComponents() {
		// Clears the view added by an earlier onStart, because each start adds a new one.
		removeAllViews();
		setNameDrawable(R.drawable.header_settings);
		contentView = new ViewSettings(getContext());

		fillValues();

		gameHelperListener = new GameHelper.GameHelperListener() {
			@Override
			public void onSignInSucceeded() {
				contentView.setConnected(true);
				contentView.setUserName(Games.Players.getCurrentPlayer(GlobalSingleton.getGoogleConnection().getApiClient()).getDisplayName());
				// Records that a sign-in has succeeded; the connect button clears this flag again
				// on sign-out.
				if(!GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone()){
					GlobalDataSource.getActualConfiguration().setGoogleFirstSetupDone(true);
				}

			}
			
			@Override
			public void onSignInFailed() {
				contentView.setConnected(false);
			}
		};
		GlobalSingleton.getGoogleConnection().setConnectionListener(
				gameHelperListener);

		contentView.setIOnConnectClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GlobalSingleton.getGoogleConnection().isSignedIn()) {
					// Until a sign-in has succeeded, the connection is first set up with this
					// fragment's listener if that has not been done yet.
					if(!GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone()){
						if(!GlobalSingleton.getGoogleConnection().isSetUpDone()){
							GlobalSingleton.getGoogleConnection().setup(gameHelperListener);
						}
						// Any failure to start sign-in is shown as a short toast and the exception
						// is printed.
						try {
							GlobalSingleton.getGoogleConnection().beginUserInitiatedSignIn();
						} catch (Exception ex) {
							Toast.makeText(ctx, "Google Play Services are not available.",
									Toast.LENGTH_SHORT).show();
							ex.printStackTrace();
						}						
					}else
					{
						try {
							GlobalSingleton.getGoogleConnection().beginUserInitiatedSignIn();
						} catch (Exception ex) {
							Toast.makeText(ctx, "Google Play Services are not available.",
									Toast.LENGTH_SHORT).show();
							ex.printStackTrace();
						}
					}
				}else{
					// Signing out also clears the first-setup flag, so the next connect goes
					// through the setup path again.
					GlobalSingleton.getGoogleConnection().signOut();
					contentView.setDisconnecting();
					if(GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone()){
						GlobalDataSource.getActualConfiguration().setGoogleFirstSetupDone(false);
					}
				}

			}
		});

		contentView.setIOnVibClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the switch state from the view, not the stored setting, and gives 200 ms
				// of vibration as feedback when it is on.
				if (contentView.isVibEnabled()) {
					((Vibrator) getActivity().getSystemService(
							Context.VIBRATOR_SERVICE)).vibrate(200);
				}

			}
		});

		contentView.setIOnIpTextLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				AsyncWorker worker = new AsyncWorker();
				worker.setTaskProvider(new ITaskProvider() {
					// Stays "Failed" if the link is still down after connect returns; if connect
					// throws, it holds that error message.
					String result = "Failed";

					@Override
					public void doInBackground() {
						if (!GlobalSingleton.getCommunication().isConnected()) {
							try {
								GlobalSingleton.getCommunication().connect();
								GlobalSingleton.getCommunication().start();
							} catch (ErrorMessage err) {
								result = err.getMessage();
								err.printStackTrace();
							}
						}

						if (GlobalSingleton.getCommunication().isConnected()) {
							result = "";
							// Runs twenty round trips and appends each as a line such as "3. -
							// 12ms"; the first error replaces all the text and ends the loop.
							for (int i = 0; i < 20; i++) {
								long res = 0;
								try {
									res = GlobalSingleton.getCommunication()
											.getSiapServer().ping();
								} catch (ErrorMessage err) {
									result = err.getMessage();
									break;
								}
								result += (i + 1) + ". - " + res + "ms " + "\n";
								try {
									Thread.sleep(2);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						// Detaches and closes the link afterwards, even if it was already
						// connected before the test.
						if (GlobalSingleton.getCommunication().isConnected()) {
							GlobalSingleton.getCommunication().getSiapServer()
									.setDettached();
							GlobalSingleton.getCommunication().stop();
							GlobalSingleton.getCommunication().disconnect();
						}
					}

					@Override
					public void doBefore() {
						Toast.makeText(getContext(),
								"Communication test executed...",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void doAfterFinish() {
						Toast.makeText(getContext(), result,
								Toast.LENGTH_LONG).show();
					}
				});
				worker.start();

				// Returning true consumes the long click, so the plain-click ping does not run as
				// well.
				return true;
			}
		});

		contentView.setIOnIpTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AsyncWorker worker = new AsyncWorker();
				worker.setTaskProvider(new ITaskProvider() {
					String result = "Failed";

					@Override
					public void doInBackground() {
						try {
							// Pings the address currently typed in the field, which may not be
							// saved yet; any exception's text becomes the toast.
							result = GlobalToolkit.ping(contentView
									.getIpAddresss());
						} catch (Exception e) {
							result = e.toString();
						}
					}

					@Override
					public void doBefore() {
						Toast.makeText(getContext(), "Ping executed...",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void doAfterFinish() {
						Toast.makeText(getContext(), result,
								Toast.LENGTH_LONG).show();
					}
				});
				worker.start();
				
			}
		});

		contentView.setIOnNegativeButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Music follows the stored setting, because edits made in the view are discarded
				// on this path.
				if (GlobalDataSource.getActualConfiguration()
						.getMusicEnabled()) {
					GlobalSingleton.getMusicPlayer(getContext()).start();
				} else {
					GlobalSingleton.getMusicPlayer(getContext()).stop();
				}

				getActivity().onBackPressed();
			}
		});
		contentView.setIOnPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveValues();
				getActivity().onBackPressed();

			}
		});

		addView(contentView);
	}

	private void fillValues() {
		if (GlobalSingleton.getGoogleConnection().isSignedIn()) {
			contentView.setConnected(true);
			contentView.setUserName(Games.Players.getCurrentPlayer(GlobalSingleton.getGoogleConnection().getApiClient()).getDisplayName());
		}else{
			contentView.setConnected(false);
		}
		
		contentView.setVibEnabled(GlobalDataSource.getActualConfiguration()
				.getVibsEnabled());

		contentView.setKioskEnabled(GlobalDataSource
				.getActualConfiguration().getKioskEnabled());

		contentView.setSoundEnabled(GlobalDataSource
				.getActualConfiguration().getSoundEnabled());

		contentView.setIpAddress(GlobalDataSource.getActualConfiguration()
				.getServerIpAddress());

		contentView.setTiltControlEnabled(GlobalDataSource
				.getActualConfiguration().getTiltControl());

		contentView.setWifiAutoconnect(GlobalDataSource
				.getActualConfiguration().isWifiAutoConnect());
	}

	private void saveValues() {

		// An empty address field keeps the stored address.
		if (!contentView.getIpAddresss().equals("")) {
			GlobalDataSource.getActualConfiguration().setServerIpAddress(
					contentView.getIpAddresss());
		}

		GlobalDataSource.getActualConfiguration().setWifiAutoConnect(
				contentView.isWifiAutoconnect());

		GlobalDataSource.getActualConfiguration().setSoundEnabled(
				contentView.isSoundEnabled());

		GlobalDataSource.getActualConfiguration().setKioskEnabled(
				contentView.isKioskEnabled());

		GlobalDataSource.getActualConfiguration().setTiltControl(
				contentView.isTiltControlEnabled());

		GlobalDataSource.getActualConfiguration().setVibsEnabled(
				contentView.isVibEnabled());
	}

	/**
	 * Rebuilds the view on every start, which also throws away any unsaved edits.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initComponents();
	}
}
