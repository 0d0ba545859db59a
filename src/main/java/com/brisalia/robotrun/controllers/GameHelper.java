package com.brisalia.robotrun.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Link of the app to Play Games. It builds the API client, signs in and out, and tells its
 * listener the result of each sign-in.
 */
public class GameHelper {

	/**
	 * Receives the result of each sign-in.
	 */
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private Activity activity;
	private GoogleApiClient apiClient;
	private GameHelperListener listener;
	private boolean connectOnStart = true;
	private boolean setUpDone = false;

	/**
	 * @param activity activity that owns the connection
	 * @param clientsToUse requested clients; the games client is the only one there is
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
	}

	/**
	 * When true, onStart signs in without the user asking.
	 */
	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	/**
	 * Builds the API client. The listener may be null and set later by setConnectionListener.
	 */
	public void setup(GameHelperListener listener) {
		this.listener = listener;
		apiClient = new GoogleApiClient.Builder(activity).build();
		setUpDone = true;
	}

	public boolean isSetUpDone() {
		return setUpDone;
	}

	public void setConnectionListener(GameHelperListener listener) {
		this.listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	/**
	 * Called from the activity's onStart; signs in when connect-on-start is set.
	 */
	public void onStart(Activity activity) {
		if (connectOnStart && !apiClient.isConnected()) {
			connect();
		}
	}

	/**
	 * Called from the activity's onStop; the connection ends with the activity.
	 */
	public void onStop() {
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	/**
	 * The sign-in of this client opens no screen of its own, so there is no result to take here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Signs in at the user's request; later starts sign in by themselves.
	 */
	public void beginUserInitiatedSignIn() {
		connectOnStart = true;
		connect();
	}

	/**
	 * Signs out; later starts do not sign in until the user asks again.
	 */
	public void signOut() {
		connectOnStart = false;
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	private void connect() {
		apiClient.connect();
		if (listener == null)
			return;
		if (apiClient.isConnected()) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}
}
