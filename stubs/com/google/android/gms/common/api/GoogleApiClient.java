/*
 * Stand-in for Google Play services' API client, which no registry here serves. Connecting
 * always succeeds at once for the one local player; nothing leaves the device.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	private boolean connected;

	private GoogleApiClient() {
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
