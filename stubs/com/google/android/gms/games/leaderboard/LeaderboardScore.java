/*
 * Stand-in for Google Play Games services' leaderboard entry.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * A package-private constructor; the library declares an interface instead.
 */
public class LeaderboardScore {

	private final long rank;
	private final Player holder;
	private final long score;

	LeaderboardScore(long rank, Player holder, long score) {
		this.rank = rank;
		this.holder = holder;
		this.score = score;
	}

	public String getDisplayRank() {
		return String.valueOf(rank);
	}

	public Player getScoreHolder() {
		return holder;
	}

	public String getDisplayScore() {
		return String.valueOf(score);
	}

	public long getRawScore() {
		return score;
	}
}
