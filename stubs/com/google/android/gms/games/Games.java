/*
 * Stand-in for Google Play Games services, which no registry here serves: the entry points to the
 * players and the leaderboards of the stand-in.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {

	public static final Players Players = new Players();

	public static final Leaderboards Leaderboards = new Leaderboards();
}
