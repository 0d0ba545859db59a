/*
 * Stand-in for Google Play Games services' players: the one local player is the signed-in one.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {

	private final Player localPlayer = new Player("local_player", "Local player");

	public Player getCurrentPlayer(GoogleApiClient apiClient) {
		return localPlayer;
	}

	public String getCurrentPlayerId(GoogleApiClient apiClient) {
		return localPlayer.getPlayerId();
	}
}
