/*
 * Shows the game leaderboard on a notification view. It lists the top five entries and the
 * signed-in player's own rank, which two background workers load at the same time. Each worker's
 * finish callback fills its own half of the shared fields and then calls publishScore.
 * publishScore writes text only once both halves exist, so it does not matter which load ends
 * first. A message sent before the view exists is held in descriptionText and applied when the
 * view is built.
 */
package com.brisalia.robotrun;

import android.view.View;

import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.ITaskProvider;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrun.view.ViewNotification;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class FragmentScore extends FragmentContent implements IMessagePublishable {

	private ViewNotification contentView;
	private String descriptionText;
	/**
	 * Stays null until the top list has been processed; after that, an empty string means the
	 * leaderboard returned no entries.
	 */
	String stringToPublish;
	/**
	 * The player's own rank lines. They are kept apart from the top list, so either load may end
	 * first.
	 */
	String playerScoreText = "";
	/**
	 * Stays null until the player-centred load has been processed; publishScore waits for it to
	 * become non-null.
	 */
	Boolean playerScoreFound = null;
	/**
	 * Read once on the UI thread before the workers start, then compared with each entry's holder
	 * id.
	 */
	private String currentPlayerId;
	
    public FragmentScore(){
		super();
		setFragmentName("Score");	
	}

	/**
	 * Builds a new view and starts both loads again each time it is called.
	 */
	@Override
	public void refreshFragment() {
		initComponents();
	}

	private void initComponents() {
		setNameDrawable(R.drawable.header_score);
		contentView = new ViewNotification(getContext());
		
		if(descriptionText != null){
			contentView.setDescriptionText(descriptionText);
		}

		contentView.setIOnPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		
		// Stays on screen until publishScore replaces it; if a load returns null, its half never
		// arrives and this text remains.
		publishMessage(getString(R.string.dataLoading));
		if(GlobalSingleton.getGoogleConnection().isSignedIn()){
			currentPlayerId = Games.Players.getCurrentPlayerId(GlobalSingleton.getGoogleConnection().getApiClient());			
			AsyncWorker worker = new AsyncWorker();
			worker.setTaskProvider(new ITaskProvider() {
				Leaderboards.LoadScoresResult result;
				
				@Override
				public void doInBackground() {
					// await blocks the worker thread until the request ends; at most five entries
					// are asked for.
					result = Games.Leaderboards.loadTopScores(GlobalSingleton.getGoogleConnection().getApiClient(),
							getString(R.string.score_id), 2, 0, 5).await();					
				}

				@Override
				public void doBefore() {
				}

				@Override
				public void doAfterFinish() {
					if(result != null){
						processScore(result.getScores());
						// The buffer is only read inside processScore, so it can be released right
						// after.
						result.getScores().close();
					}
				}
			});
			worker.start();
			
			AsyncWorker playerScoreWorker = new AsyncWorker();
			playerScoreWorker.setTaskProvider(new ITaskProvider() {
				Leaderboards.LoadScoresResult result;
				
				@Override
				public void doInBackground() {
					// Returns up to ten entries around the player, so other players' entries come
					// back too.
					result = Games.Leaderboards.loadPlayerCenteredScores(GlobalSingleton.getGoogleConnection().getApiClient(),
							getString(R.string.score_id), 2, 0, 10).await();
				}

				@Override
				public void doBefore() {
				}

				@Override
				public void doAfterFinish() {
					if(result != null){
						processPlayerScore(result.getScores());
						result.getScores().close();
					}
					
				}
			});
			playerScoreWorker.start();
		   		
		}else{
			publishMessage(getString(R.string.scoreNotAvailableErr));
		}
		
		addView(contentView);
	}
	
	public void processScore(LeaderboardScoreBuffer buffer){
		stringToPublish = "";
		for (LeaderboardScore score : buffer) {
			// Each entry adds one line of rank, name, a dash and score, for example "1 Player -
			// 300" followed by a newline.
			stringToPublish += score.getDisplayRank() + " " + score.getScoreHolder().getDisplayName()
					+ " - " + score.getDisplayScore() + "\n";
		}		
		publishScore();
		
	}

	public void processPlayerScore(LeaderboardScoreBuffer buffer){	
		for (LeaderboardScore score : buffer) {
			// Entries of neighbouring players are skipped; if the player is not in the buffer,
			// playerScoreText keeps its previous value.
			if (!score.getScoreHolder().getPlayerId().equals(currentPlayerId)) 
				continue;
			playerScoreText = "\n" + getString(R.string.youAreOn) + " " + score.getDisplayRank() + " "
					 	+ getString(R.string.place) + "\n";
			playerScoreText += getString(R.string.withCountOf) + " "
					+ score.getDisplayScore() + " " + getString(R.string.points)
					+ ".";
			playerScoreFound = true;
			break;
		}
		playerScoreFound = false;
		publishScore();		
	}
	
	
	public void publishScore(){
		// Once both loads are in, this shows the top list followed by the player's lines, and an
		// empty top list shows the not-available text instead.
		if(stringToPublish != null && !stringToPublish.equals("") && playerScoreFound != null){
			publishMessage(stringToPublish + playerScoreText);
		}else if("".equals(stringToPublish) && playerScoreFound != null){
			publishMessage(getString(R.string.scoreNotAvailable));
		}
	}
	

	/**
	 * Sets the text through runOnUiThread so callers on any thread can reach the view; if the
	 * fragment has no activity, the message is dropped.
	 */
	@Override
	public void publishMessage(final String message) {
		
		if(contentView != null){
			if(getActivity() != null){
				getActivity().runOnUiThread(new Runnable(){
			        @Override
			        public void run() {
			        	contentView.setDescriptionText(message);
			        }
			    });
		 	}
		}else{
			descriptionText = message;
		}
		
	}

	/**
	 * Builds the view only on the first start; later starts keep the existing view and its pending
	 * loads.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(contentView == null){
			initComponents();
		}
	}
	
}
