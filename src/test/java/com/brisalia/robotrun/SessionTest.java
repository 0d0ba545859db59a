/*
 * Each test starts with a fresh RobotServer and an ActivityConnected already attached. It plays a
 * server command line and waits for the screen text or for the command the app sends back. The
 * tests cover queue and countdown texts, result and error screens, answers to name and ping
 * requests, a lost link, and leaving by back or pause. They also cover the steering buttons, tilt
 * control and the crash score sent to the Games leaderboard. setUp must connect before any test
 * touches activity, and tearDown ends the link before closing the server socket.
 */
package com.brisalia.robotrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.ImageButton;

import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrunlib.siap.AndroidTcpClientThread;
import com.brisalia.robotrunlib.siap.SiapMessage;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

import robotserver.RobotServer;

/** Jobs 13 to 17: the session screens, steering, the crash score and leaving. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private RobotServer server;
	private ActivityConnected activity;

	@Before
	public void setUp() throws Exception {
		server = new RobotServer();
		// connect returns only after the server got 5014, and awaitReceived removes that message,
		// so each test starts without the attach in the received list.
		activity = SessionTestSupport.connect(server);
	}

	@After
	public void tearDown() throws Exception {
		SessionTestSupport.endLink();
		server.close();
	}

	private String text(int id) {
		return activity.getString(id);
	}

	private void show(String line, String text) throws Exception {
		SessionTestSupport.sendAndShow(server, activity, line, text);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void waitingQueueTexts() throws Exception {
		// The queue position picks the wording. 1 and 3 use two different waiting strings with the
		// singular player word, and 7 takes the plural. 0 means a game is about to start, and 999
		// gives only a just-a-moment text.
		show("2003 1", text(R.string.inQueueWating) + " 1 " + text(R.string.player) + ".");
		show("2003 3", text(R.string.inQueueWating2) + " 3 " + text(R.string.player) + ".");
		show("2003 999", text(R.string.justAMomentPlease));
		show("2003 7", text(R.string.inQueueWating) + " 7 " + text(R.string.players2) + ".");
		show("2003 0", text(R.string.waitingForAvailableGame) + "\n" + text(R.string.yourTurnInAMoment));
		show("2006", text(R.string.waitForRobot));
		SessionTestSupport.assertTextSize(activity, text(R.string.waitForRobot));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void countdownGamingAndScore() throws Exception {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		show("2007 3", "3");
		show("2007 2", "2");
		// By the time 3 and 2 have been shown, the last vibration recorded by the shadow lasted 20
		// ms.
		assertEquals(20L, shadowOf(vibrator).getMilliseconds());
		show("2007 1", "1");
		show("2007 0", text(R.string.now));
		SessionTestSupport.assertTextSize(activity, text(R.string.now));
		SessionTestSupport.startGaming(server, activity);
		// A score of 12.9 is shown as 12: the fraction is dropped, not rounded.
		show("2002 12.9", text(R.string.currentScore) + ": 12");
		SessionTestSupport.assertTextSize(activity, text(R.string.currentScore));
	}

	@Test
	public void resultScreensAskForTheNextGame() throws Exception {
		// Game over shows 41.8 as 41 while victory shows 50 as 50.0. After each result the OK tap
		// must send 5010.
		show("2001 41.8", text(R.string.gameOver) + ": 41");
		SessionTestSupport.tap(activity, "OK");
		SessionTestSupport.awaitReceived(server, 5010);

		show("2009 50", text(R.string.victory) + ": 50.0");
		SessionTestSupport.tap(activity, "OK");
		SessionTestSupport.awaitReceived(server, 5010);

		// 2010 false asks to play again, and yes sends 5010. 2010 true reports that the game limit
		// is reached, and no sends 5015 and leaves to the menu.
		show("2010 false", text(R.string.wannaPlayAgain));
		SessionTestSupport.tap(activity, text(R.string.yes));
		SessionTestSupport.awaitReceived(server, 5010);

		show("2010 true", text(R.string.maxGamesReached) + "\n" + text(R.string.waitForAnotherGame));
		SessionTestSupport.tap(activity, text(R.string.no));
		SessionTestSupport.awaitReceived(server, 5015);
		assertMenuOpenedAndLinkClosed();
	}

	@Test
	public void errorScreensLeaveToMenu() throws Exception {
		// These error texts replace one another; only the last, the timeout screen, is
		// acknowledged, and its OK must finish the activity.
		show("2005", text(R.string.maxPlayersReached));
		show("2015 Robot fell over", "Robot fell over");
		show("2013", text(R.string.timeOutError) + "\n" + text(R.string.connectionInterrupted));
		SessionTestSupport.tap(activity, "OK");
		assertMenuOpenedAndLinkClosed();
	}

	@Test
	public void answersUserNameAndPing() throws Exception {
		server.send("2000");
		// Before sign-in the name request gets an empty string. After beginUserInitiatedSignIn the
		// answer carries the current player's display name.
		assertEquals("", SessionTestSupport.awaitReceived(server, 2000).getData().getValue());
		GlobalSingleton.getGoogleConnection().beginUserInitiatedSignIn();
		server.send("2000");
		SiapMessage name = SessionTestSupport.awaitReceived(server, 2000);
		assertEquals(SiapMessage.TYPE_ANSWER, name.getType());
		assertEquals("Local player", name.getData().getValue());
		server.send("2012");
		// The ping request 2012 is answered with true.
		assertEquals(true, SessionTestSupport.awaitReceived(server, 2012).getData().getValue());
	}

	@Test
	public void lostConnectionShowsInterruptedScreen() throws Exception {
		SessionTestSupport.startGaming(server, activity);
		// Reads the client's private thread field by reflection so the test can wait up to 5 s for
		// the reader to stop once the server socket is closed.
		Field field = AndroidTcpClientThread.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread reader = (Thread) field.get(GlobalSingleton.getCommunication());
		server.close();
		reader.join(5000);
		assertFalse(reader.isAlive());
		// The left button is tapped on each poll while it still exists. The test passes only if
		// the connection-interrupted text shows within 5 s.
		AppTestSupport.idleUntil(() -> {
			if (activity.findViewById(R.id.screen_gaming_left) != null)
				activity.findViewById(R.id.screen_gaming_left).performClick();
			return SessionTestSupport.screenText(activity).contains(text(R.string.connectionInterrupted));
		}, 5000);
	}

	@Test
	public void backSendsDetachAndOpensMenu() throws Exception {
		activity.onBackPressed();
		SessionTestSupport.awaitReceived(server, 5015);
		assertMenuOpenedAndLinkClosed();
	}

	@Test
	public void pauseSendsDetachAndMenuBackClosesOpenLink() throws Exception {
		// A second ActivityConnected on the same shared communication sends its own attach;
		// pausing it must send 5015 and drop the link.
		ActivityController<ActivityConnected> second = Robolectric.buildActivity(ActivityConnected.class).setup();
		// The server frames a message by the pause after it, so the attach must arrive on its own.
		SessionTestSupport.awaitReceived(server, 5014);
		second.pause();
		SessionTestSupport.awaitReceived(server, 5015);
		assertFalse(GlobalSingleton.getCommunication().isConnected());

		// Reconnects by hand so that back on a new menu activity has an open link to close.
		GlobalSingleton.getCommunication().connect();
		GlobalSingleton.getCommunication().start();
		Robolectric.buildActivity(ActivityMain.class).setup().get().onBackPressed();
		assertFalse(GlobalSingleton.getCommunication().isConnected());
	}

	/**
	 * Waits for the connected screen to finish, then checks that it started the menu and that the
	 * shared link is down.
	 */
	private void assertMenuOpenedAndLinkClosed() throws Exception {
		AppTestSupport.idleUntil(() -> activity.isFinishing(), 5000);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
		assertFalse(GlobalSingleton.getCommunication().isConnected());
	}

	@Test
	public void eachButtonSendsItsCommandAndVibrates() throws Exception {
		SessionTestSupport.startGaming(server, activity);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Each row pairs a button id with the command number the server must receive after one
		// click of it.
		int[][] buttons = { { R.id.screen_gaming_up, 5013 }, { R.id.screen_gaming_down, 5012 },
				{ R.id.screen_gaming_left, 5005 }, { R.id.screen_gaming_right, 5006 },
				{ R.id.screen_gaming_onwards, 5016 }, { R.id.screen_gaming_backwards, 5017 },
				{ R.id.screen_gaming_pointer1, 5004 } };
		for (int[] button : buttons) {
			activity.findViewById(button[0]).performClick();
			SessionTestSupport.awaitReceived(server, button[1]);
		}
		// Only the length of the last vibration is checked, against the gaming fragment's
		// constant.
		assertEquals(FragmentGaming.VIBRATE_TIME, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void tiltSendsMovesAndBlinksButtonOnce() throws Exception {
		// Tilt control is switched on and an accelerometer is added to the shadow sensor manager
		// before the gaming screen opens.
		GlobalDataSource.getActualConfiguration().setTiltControl(true);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		SessionTestSupport.startGaming(server, activity);

		// A reading with y = -2 and gravity on z sends left (5005) and swaps the left button's
		// image to its hover drawable.
		tilt(sensors, accelerometer, 0, -2, 9.8f);
		SessionTestSupport.awaitReceived(server, 5005);
		ImageButton left = (ImageButton) activity.findViewById(R.id.screen_gaming_left);
		AppTestSupport.idleUntil(() -> shadowOf(left.getDrawable()).getCreatedFromResId() == R.drawable.arrow_left_hover, 3000);

		// not settled yet: no right move
		tilt(sensors, accelerometer, 0, 2, 11.5f);
		// settled, then the two phases of the up gesture
		tilt(sensors, accelerometer, 0, 0, 10);
		tilt(sensors, accelerometer, 0, 0, 10);
		tilt(sensors, accelerometer, 0, 0, 13.5f);
		tilt(sensors, accelerometer, 0, 0, 6.5f);
		SessionTestSupport.awaitReceived(server, 5013);
		// No message left in the received list may be a right move (5006). This proves that the y
		// = 2 reading taken before the values settled was ignored.
		for (SiapMessage message : server.getReceived())
			assertTrue(message.getCommandNumber() != 5006);
	}

	/**
	 * Each event carries x, y, z in that order and the current nanoTime as its timestamp.
	 */
	private void tilt(SensorManager sensors, Sensor accelerometer, float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).setTimestamp(System.nanoTime()).build());
	}

	@Test
	public void crashScoreGoesToLeaderboardWhenSignedIn() throws Exception {
		// Without sign-in, a crash score of 12 is only reported as not saved. After sign-in, 41 is
		// shown and becomes the top leaderboard entry.
		show("2008 12", text(R.string.itWillNotBeSaved) + "\n" + text(R.string.youMustLogIn));

		GlobalSingleton.getGoogleConnection().beginUserInitiatedSignIn();
		show("2008 41", text(R.string.yourScoreIs) + " 41.");
		// Asks for span 2, collection 0 and at most 5 results; await returns the loaded result
		// here without blocking.
		LeaderboardScore best = Games.Leaderboards.loadTopScores(GlobalSingleton.getGoogleConnection().getApiClient(),
				text(R.string.score_id), 2, 0, 5).await().getScores().iterator().next();
		assertEquals(41, best.getRawScore());
	}
}
