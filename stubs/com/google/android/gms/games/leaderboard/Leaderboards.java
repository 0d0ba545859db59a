/*
 * Stand-in for Google Play Games services' leaderboards. Each leaderboard lives in memory for the
 * process and keeps each player's best score; there is one time span and one collection, so
 * those arguments are not read.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {

	public interface LoadScoresResult {
		LeaderboardScoreBuffer getScores();
	}

	private final Map<String, Map<Player, Long>> boards = new HashMap<String, Map<Player, Long>>();

	public synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		if (!boards.containsKey(leaderboardId))
			boards.put(leaderboardId, new HashMap<Player, Long>());
		Map<Player, Long> board = boards.get(leaderboardId);
		Player player = Games.Players.getCurrentPlayer(apiClient);
		Long best = board.get(player);
		if (best == null || score > best)
			board.put(player, score);
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
			int span, int leaderboardCollection, int maxResults) {
		List<LeaderboardScore> ranked = rank(leaderboardId);
		return result(ranked.subList(0, Math.min(maxResults, ranked.size())));
	}

	/**
	 * A window of at most maxResults entries with the current player as near its middle as the
	 * ranking allows.
	 */
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient,
			String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		List<LeaderboardScore> ranked = rank(leaderboardId);
		Player player = Games.Players.getCurrentPlayer(apiClient);
		int index = 0;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).getScoreHolder() == player)
				index = i;
		}
		int from = Math.max(0, Math.min(index - maxResults / 2, ranked.size() - maxResults));
		return result(ranked.subList(from, Math.min(ranked.size(), from + maxResults)));
	}

	/** Entries by score, highest first, ranked from 1. */
	private synchronized List<LeaderboardScore> rank(String leaderboardId) {
		List<Map.Entry<Player, Long>> entries = new ArrayList<Map.Entry<Player, Long>>();
		if (boards.containsKey(leaderboardId))
			entries.addAll(boards.get(leaderboardId).entrySet());
		entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		for (Map.Entry<Player, Long> entry : entries)
			ranked.add(new LeaderboardScore(ranked.size() + 1, entry.getKey(), entry.getValue()));
		return ranked;
	}

	private PendingResult<LoadScoresResult> result(List<LeaderboardScore> scores) {
		final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			@Override
			public LeaderboardScoreBuffer getScores() {
				return buffer;
			}
		});
	}
}
