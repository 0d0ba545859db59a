/*
 * Runs the in-game screen of a session with the SIAP server. On a fresh start it registers itself
 * with the shared communication object as both the state callback and the error listener, then
 * tells the server it is attached. Most server callbacks build a fragment, fill in its message and
 * button actions, and swap it into R.id.layout_main. Button handlers either ask the server for the
 * next transition or leave through closeActivity and openMenuActivity, which tear down the
 * connection and return to ActivityMain. Leaving the screen through a pause or the back key also
 * ends the session.
 */
package com.brisalia.robotrun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.ITaskProvider;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.siap.IOnSiapErrorListener;
import com.brisalia.robotrunlib.siap.ISiapAndroidInterface;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class ActivityConnected extends FragmentActivity implements
		ISiapAndroidInterface, IOnSiapErrorListener {

	/**
	 * Drives the short haptic pulses. Every vibrate call below is gated on the vibration setting
	 * in GlobalDataSource.
	 */
	private Vibrator vibrator;

	/**
	 * Holds the last fragment placed through changeFragment or changeFragmentNoAnim. Methods that
	 * commit their own transaction (setRobotPreparing, setGameOver, setEndGame, setCrashed and the
	 * error handlers) leave it unchanged, so it can point to a fragment that is no longer on
	 * screen. setStartingGame and setProgress read it.
	 */
	private FragmentParent actualFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Applies the orientation background at creation, because the callback is not invoked for
		// the initial configuration.
		onConfigurationChanged(getResources().getConfiguration());
		setContentView(R.layout.activity_main);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Registration and the attach notice run only on a fresh start and are skipped when the
		// activity is recreated from saved state.
		if (savedInstanceState == null) {
			GlobalSingleton.getCommunication().setISiapAndroidInterface(this);
			GlobalSingleton.getCommunication().setIOnComErrorListener(this);
			GlobalSingleton.getCommunication().getSiapServer().setAttached();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		// android.R.id.content is the frame that holds the layout set by setContentView, so the
		// background sits behind every fragment.
		ViewGroup mainLayout = (ViewGroup) this
				.findViewById(android.R.id.content); // top Layout

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainLayout.setBackgroundResource(R.drawable.background_landscape);
		} else {
			mainLayout.setBackgroundResource(R.drawable.background_portrait);
		}
		super.onConfigurationChanged(newConfig);
	};

	@Override
	protected void onStart() {
		super.onStart();		
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GlobalSingleton.getGoogleConnection().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		// The Google connection is stopped on every pause; setStartingGame calls onStart again
		// when a countdown runs.
		GlobalSingleton.getGoogleConnection().onStop();
		
		// closeActivity calls finish(), so a pause that follows it sees isFinishing() as true and
		// does not detach, stop and disconnect a second time. Any other pause, such as switching
		// apps, ends the session here.
		if (!isFinishing()) {
			closeActivity(true);			
		}
		
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		closeActivity(true);
		openMenuActivity();
	}
	
	/**
	 * Ends the session by optionally sending the detach notice, then stopping and disconnecting
	 * the shared communication before finishing. The two connection error handlers pass false, and
	 * every other caller passes true.
	 */
	private void closeActivity(boolean sendDettached) {
		if (sendDettached) {
			GlobalSingleton.getCommunication().getSiapServer().setDettached();
		}
		
		GlobalSingleton.getCommunication().stop();
		GlobalSingleton.getCommunication().disconnect();
		
		finish();
	}
	
	/**
	 * Opens a new ActivityMain, using the pop animations so the move reads as stepping back.
	 */
	private void openMenuActivity() {
		Intent intent = new Intent(this, ActivityMain.class);

		startActivity(intent);
		overridePendingTransition(R.anim.fragment_pop_enter,
				R.anim.fragment_pop_exit);
	}

	/**
	 * Records the fragment in actualFragment and commits an animated replace. It is synchronized
	 * on the activity, as are changeFragmentNoAnim and setStartingGame, which calls it.
	 */
	private synchronized void changeFragment(FragmentParent fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
		actualFragment = fragment; // rememeber the last placed fragment
		ft.replace(R.id.layout_main, fragment);
		ft.commit();
	}

	/**
	 * Works like changeFragment but without animations. It is used for the waiting and max-clients
	 * screens.
	 */
	private synchronized void changeFragmentNoAnim(FragmentParent fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		actualFragment = fragment; // rememeber the last placed fragment
		ft.replace(R.id.layout_main, fragment);
		ft.commit();
	}

	private FragmentParent getActualFragment() {
		return actualFragment;
	}

	/**
	 * Always reports zero; no measurement is made.
	 */
	@Override
	public float ping() throws ErrorMessage {
		return 0F;
	}

	/**
	 * Reads the display name of the current Google Play Games player through the shared API
	 * client. Without sign-in it throws ErrorMessage instead.
	 */
	@Override
	public String getUserName() throws ErrorMessage {
		if (!GlobalSingleton.getGoogleConnection().isSignedIn()) throw new ErrorMessage("Not signed in", getClass());
		return Games.Players.getCurrentPlayer(GlobalSingleton.getGoogleConnection().getApiClient()).getDisplayName();
	}

	/**
	 * Chooses the text by queue position. A value of 1 uses inQueueWating with player, 2 to 4 use
	 * inQueueWating2 with player, 999 shows justAMomentPlease, any other value above 4 uses
	 * players2, and zero or below shows yourTurnInAMoment. Because 999 is tested before the > 4
	 * branch, it is never shown as a count. For example, queue 3 gives the waiting text, a
	 * newline, inQueueWating2, " 3 ", player and a period.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setWaiting(int queue) {// player in queue

		FragmentWaiting fm = new FragmentWaiting();

		if (queue == 1) {
			fm.publishMessage(getString(R.string.waitingForAvailableGame)+"\n"+getString(R.string.inQueueWating)+" "+queue+" "+ getString(R.string.player) +".");
		} else if (queue >= 2 && queue <= 4) {
			fm.publishMessage(getString(R.string.waitingForAvailableGame)+"\n"+getString(R.string.inQueueWating2)+" "+queue+" "+ getString(R.string.player) +".");
		} else if (queue == 999) {
			fm.publishMessage(getString(R.string.justAMomentPlease));
		} else if (queue > 4) {
			fm.publishMessage(getString(R.string.waitingForAvailableGame)+"\n"+getString(R.string.inQueueWating)+" "+queue+" "+ getString(R.string.players2) +".");
		} else {
			fm.publishMessage(getString(R.string.waitingForAvailableGame)+"\n"+getString(R.string.yourTurnInAMoment));
		}

		changeFragmentNoAnim(fm);
	}

	/**
	 * Appends the score as a float, so 12.5 shows as "12.5". setGameOver and setCrashed truncate
	 * to an int instead. The button asks the server for the next transition.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setVictory(float score) {
		FragmentNotification fm = new FragmentNotification();

		fm.publishMessage(getString(R.string.victory)+": " + score);

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalSingleton.getCommunication().getSiapServer()
						.requirePositiveTransition();
			}

		});

		changeFragment(fm);
	}

	/**
	 * Runs once per countdown tick, so onStart(this) on the Google connection is called for each
	 * value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void setStartingGame(final float time) {//in seconds
		GlobalSingleton.getGoogleConnection().onStart(this);

		// A value of exactly 3 places a new animated fragment through changeFragment. Later ticks
		// write to getActualFragment, which must still be that fragment, so the countdown has to
		// begin at 3. For example, ticks 3, 2, 1 and 0 show "3", "2", "1" and then the now string.
		if (time == 3) {// odpocitavani zrovna pocalo
			FragmentNotification fm = new FragmentNotification();
			fm.setAnimationEnabled(true);
			changeFragment(fm);// vytvoreni noveho
			fm.publishMessage(String.valueOf((int) time));// zpravy

			if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
				vibrator.vibrate(20L);
			}
		} else if (time == 0) {
			((IMessagePublishable<String>) getActualFragment())
					.publishMessage(getString(R.string.now));
		} else {

			((IMessagePublishable<String>) getActualFragment())
					.publishMessage(String.valueOf((int) time));

			if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
				vibrator.vibrate(20L); // ms
			}
		}

	}

	/**
	 * Acts only when the last fragment placed through changeFragment is FragmentGaming, which
	 * setGaming places. The update is posted with runOnUiThread, and the score is truncated, so
	 * 41.8 shows as 41.
	 */
	@Override
	public void setProgress(final float score) {//shows the current score while gaming
		if (getActualFragment().getClass()
				.equals(FragmentGaming.class)) {
			runOnUiThread(new Runnable() {

				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					((IMessagePublishable<String>) getActualFragment())
							.publishMessage(getString(R.string.currentScore)+": "
									+ (int) score);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setActive() {// nothing to do here...

	}

	/**
	 * Builds its own animated transaction instead of calling changeFragment, so actualFragment
	 * keeps the previous fragment.
	 */
	@Override
	public void setRobotPreparing() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentWaiting fm = new FragmentWaiting();
		fm.publishMessage(getString(R.string.waitForRobot));

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	/**
	 * Shows a notice without animation. Its only button ends the session with a detach notice and
	 * returns to the menu.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setMaxClientsReached() {
		FragmentNotification fm = new FragmentNotification();
		fm.publishMessage(getString(R.string.maxPlayersReached));
		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity(true);
				openMenuActivity();
			}

		});
		changeFragmentNoAnim(fm);
	}

	/**
	 * Uses changeFragment so that actualFragment becomes the FragmentGaming that setProgress
	 * checks for. A 100 ms pulse marks the start.
	 */
	@Override
	public void setGaming() {
		FragmentGaming fg = new FragmentGaming();

		changeFragment(fg);

		if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
			vibrator.vibrate(100L); // ms
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setGameOver(float score) {

		if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
			vibrator.vibrate(400L); // ms
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentNotification fm = new FragmentNotification();

		// Truncates the score to an int, so 57.9 shows as 57.
		fm.publishMessage(getString(R.string.gameOver)+": " + (int) score);

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalSingleton.getCommunication().getSiapServer()
						.requirePositiveTransition();
			}

		});

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	@Override
	public void setRoundCompleted(int round) {// after single round was finished, nothing to do here...

	}

	/**
	 * mainQueue chooses between the max-games text with a wait hint and the play-again question.
	 * The positive button asks the server for the next transition, and the negative button leaves
	 * for the menu with a detach notice.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setEndGame(boolean mainQueue) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentQuestion fm = new FragmentQuestion();

		if (mainQueue) {
			fm.publishMessage(getString(R.string.maxGamesReached)+"\n"+getString(R.string.waitForAnotherGame));
		} else {
			fm.publishMessage(getString(R.string.wannaPlayAgain));
		}

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalSingleton.getCommunication().getSiapServer()
						.requirePositiveTransition();
			}

		});

		fm.setIOnNegativeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity(true);
				openMenuActivity();
			}

		});

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setCrashed(float score) {

		if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
			vibrator.vibrate(400L); // ms
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		// Declared final so the background task's doAfterFinish can publish a new message into it
		// later.
		final FragmentNotification fm = new FragmentNotification();
		
		// When signed in, a background load of the top five leaderboard scores starts, the crash
		// message is published, and the truncated score is submitted.
		if(GlobalSingleton.getGoogleConnection().isSignedIn()){
			// Holds the truncated copy that the background task compares against; 123.9 becomes
			// 123.
			final int maxScore = (int)score;

			AsyncWorker worker = new AsyncWorker();
			worker.setTaskProvider(new ITaskProvider() {

				// Written by doInBackground and read by doAfterFinish. If it stays null, the first
				// message is kept.
				Leaderboards.LoadScoresResult result;
				
				@Override
				public void doInBackground() {
					// all-time span, public collection, top 5
					result = Games.Leaderboards.loadTopScores(
							GlobalSingleton.getGoogleConnection().getApiClient(),
							getString(R.string.score_id),
							2,
							0, 5).await();				
				}
				
				@Override
				public void doBefore() {}
				
				@Override
				public void doAfterFinish() {
					if (result != null) {
						// The loop stops at the first loaded score below maxScore, so the TOP5
						// text appears when the crash score beats any of the loaded scores. For
						// example, with loaded scores 300, 200 and 150 and maxScore 180, the check
						// fails twice and succeeds on 150.
						for (LeaderboardScore score : result.getScores()) {
							if(maxScore > score.getRawScore()){
								fm.publishMessage("Naboural jste. \n Vaše skóre je " + maxScore + ". \n Umístil jste se v TOP5.");
								break;
							}
						}
					}
				}
			});
			
			worker.start();		
			
			fm.publishMessage(getString(R.string.youCrashed)
					+ "\n" + getString(R.string.yourScoreIs)+" " + (int) score + ".");		

			// The submit result is not checked here.
			Games.Leaderboards.submitScore(GlobalSingleton
					.getGoogleConnection().getApiClient(),
					getString(R.string.score_id), (int) score);
		} else {
			// When not signed in, nothing is submitted, and the message adds that the score will
			// not be saved and that login is needed.
			fm.publishMessage(getString(R.string.youCrashed)
					+ "\n" + getString(R.string.yourScoreIs)+" " + (int) score + ".\n" + getString(R.string.itWillNotBeSaved)
					+ "\n" + getString(R.string.youMustLogIn));
		}

		fm.setIOnPositiveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalSingleton.getCommunication().getSiapServer().requirePositiveTransition();
			}

		});

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	/**
	 * Shows the interrupted-connection notice. Its button leaves with closeActivity(false), so no
	 * detach notice is sent after the communication error.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSiapCommunicationError(ErrorMessage em) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentNotification fm = new FragmentNotification();
		fm.publishMessage(getString(R.string.connectionInterrupted));

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity(false);
				openMenuActivity();
			}

		});
		
		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	/**
	 * Follows the same flow as onSiapCommunicationError, with the time-out line placed before the
	 * interrupted text.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setTimeOutError() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentNotification fm = new FragmentNotification();
		fm.publishMessage(getString(R.string.timeOutError)+"\n"+getString(R.string.connectionInterrupted));

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity(false);
				openMenuActivity();
			}

		});

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}

	/**
	 * Shows the caller's message unchanged. Unlike the connection errors, leaving here sends the
	 * detach notice.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setGeneralError(String message) {

		if (GlobalDataSource.getActualConfiguration().getVibsEnabled()) {
			vibrator.vibrate(20L); // ms
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

		FragmentNotification fm = new FragmentNotification();
		fm.publishMessage(message);

		fm.setIOnPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity(true);
				openMenuActivity();
			}

		});

		ft.replace(R.id.layout_main, fm);
		ft.commit();
	}
}
