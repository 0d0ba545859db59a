/*
 * Stand-in for Google Play Games services' buffer of leaderboard entries; it must not be read
 * after close.
 */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

	private List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		this.scores = new ArrayList<LeaderboardScore>(scores);
	}

	@Override
	public Iterator<LeaderboardScore> iterator() {
		return scores.iterator();
	}

	public void close() {
		scores = null;
	}
}
