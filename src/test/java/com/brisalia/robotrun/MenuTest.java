/*
 * Drives the welcome, tutorial and menu screens through Robolectric and asserts on text, toasts,
 * started activities and the stored configuration file. Most tests start from
 * AppTestSupport.startMenu and open a tile. They then pass button text to SessionTestSupport.tap
 * and wait on the main looper with idleUntil, where the app posts its results. tearDown removes
 * the configuration file and data folder.
 */
package com.brisalia.robotrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brisalia.robotrun.data.ActualConfiguration;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import robotserver.RobotServer;

/** Jobs 3 to 11: welcome, tutorial, about, settings, sign-in, ping, link test, leaderboard, exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityMain main;

	@After
	public void tearDown() {
		AppTestSupport.removeDataFolder();
	}

	private void startMenu(boolean persistent) throws Exception {
		main = AppTestSupport.startMenu(persistent);
	}

	private void open(int tile) throws Exception {
		SessionTestSupport.open(main, tile);
	}

	/**
	 * Closing a screen can be posted to the looper, so this waits up to three seconds for an empty
	 * back stack, then checks the menu fragment.
	 */
	private void assertBackInMenu() throws Exception {
		AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0, 3000);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof FragmentMainMenu);
	}

	private String screen() {
		return SessionTestSupport.screenText(main);
	}

	private <T extends View> List<T> views(Class<T> type) {
		return SessionTestSupport.views(main.findViewById(R.id.layout_main), type, new ArrayList<T>());
	}

	/**
	 * Finds the TextView whose whole text is the string followed by a colon, as the settings rows
	 * are labelled; the AssertionError names the missing label.
	 */
	private TextView label(int stringId) {
		String text = main.getString(stringId) + ":";
		for (TextView view : views(TextView.class))
			if (text.equals(view.getText().toString()))
				return view;
		throw new AssertionError("no label " + text);
	}

	/**
	 * Only the latest toast is polled, so an older toast with the text does not count.
	 */
	private void idleUntilToast(String text, long timeout) throws Exception {
		AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text), timeout);
	}

	@Test
	public void welcomeTimerOpensTutorialOnce() throws Exception {
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		ImageView logo = SessionTestSupport.views(welcome.findViewById(R.id.layout_main), ImageView.class, new ArrayList<ImageView>()).get(0);
		assertEquals(R.drawable.logo_white, shadowOf(logo.getBackground()).getCreatedFromResId());
		assertTrue(AppTestSupport.immersive(logo));
		// Waits up to nine seconds for the welcome timer to finish the activity on its own.
		AppTestSupport.idleUntil(welcome::isFinishing, 9000);
		assertEquals(ActivityTutorial.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// A tap after the timer fired must start nothing more, so the tutorial opens once.
		welcome.findViewById(R.id.layout_main).performClick();
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void welcomeTapOpensTutorial() throws Exception {
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		welcome.findViewById(R.id.layout_main).performClick();
		// A tap must finish the welcome screen at once, without waiting for the timer.
		assertTrue(welcome.isFinishing());
		assertEquals(ActivityTutorial.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// the six-second timer still runs; later tests' tasks would queue behind it
		AppTestSupport.drainAsyncTasks();
	}

	@Test
	public void tutorialPlaysVideoInLoopAndTapCloses() throws Exception {
		ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class).setup().get();
		VideoView video = SessionTestSupport.views(tutorial.findViewById(R.id.layout_main), VideoView.class, new ArrayList<VideoView>()).get(0);
		// The video is the raw tutorial resource, started as soon as the activity is set up.
		assertEquals("android.resource://com.brisalia.robotrun/" + R.raw.tutorial, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(AppTestSupport.immersive(video));
		// Stopping and then firing the completion listener by hand simulates the end of playback;
		// the state back at START shows the video loops.
		video.stopPlayback();
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		tutorial.findViewById(R.id.layout_main).performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aboutStepsThroughFourPages() throws Exception {
		startMenu(false);
		open(R.id.screen_mainmenu_about);
		SessionTestSupport.assertTextSize(main, main.getString(R.string.tutorDescription));
		SessionTestSupport.tap(main, main.getString(R.string.cancel));
		assertBackInMenu();

		open(R.id.screen_mainmenu_about);
		SessionTestSupport.tap(main, main.getString(R.string.next));
		// The last ImageView on the second page starts the tutorial activity while the about
		// screen stays open, so back then returns to the first page.
		views(ImageView.class).get(views(ImageView.class).size() - 1).performClick();
		assertEquals(ActivityTutorial.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		SessionTestSupport.tap(main, main.getString(R.string.back));
		assertTrue(screen().contains(main.getString(R.string.tutorDescription)));
		SessionTestSupport.tap(main, main.getString(R.string.next));
		// Two taps of next go from the first page past the second to the third, with the app
		// description.
		SessionTestSupport.tap(main, main.getString(R.string.next));
		assertTrue(screen().contains(main.getString(R.string.appDescription)));
		// The fourth page shows the version text, and next on it closes the about screen.
		SessionTestSupport.tap(main, main.getString(R.string.next));
		assertTrue(screen().contains(main.getString(R.string.appVersion) + " 1.0" + main.getString(R.string.createdBy)));
		SessionTestSupport.tap(main, main.getString(R.string.next));
		assertBackInMenu();
	}

	@Test
	public void settingsShowAndSaveToFile() throws Exception {
		startMenu(true);
		ActualConfiguration config = GlobalDataSource.getActualConfiguration();
		// Kiosk and sound are changed in memory before the screen opens, so the check boxes must
		// show the configuration, not the defaults.
		config.setKioskEnabled(true);
		config.setSoundEnabled(false);
		open(R.id.screen_mainmenu_settings);
		List<CheckBox> boxes = views(CheckBox.class); // vibration, tilt, Wi-Fi, kiosk
		EditText ip = views(EditText.class).get(0);
		assertEquals("192.168.1.10", ip.getText().toString());
		// Expected start: vibration checked, tilt and Wi-Fi unchecked, kiosk checked as set above.
		assertTrue(boxes.get(0).isChecked() && !boxes.get(1).isChecked() && !boxes.get(2).isChecked() && boxes.get(3).isChecked());

		boxes.get(0).setChecked(false);
		boxes.get(1).setChecked(true);
		boxes.get(2).setChecked(true);
		boxes.get(3).setChecked(false);
		ip.setText("127.0.0.1");
		// Save writes the configuration file, which needs the data folder from startMenu(true).
		SessionTestSupport.tap(main, main.getString(R.string.save));
		assertBackInMenu();
		String stored = new String(Files.readAllBytes(AppTestSupport.CONFIG_FILE.toPath()), StandardCharsets.UTF_8);
		assertTrue(stored, stored.contains("<serverIpAddress>127.0.0.1<") && stored.contains("<kioskMode>false<"));

		// After a simulated process restart the values must come back from the file; sound, which
		// has no box on this screen, stays false.
		AppTestSupport.restartProcess();
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		config = GlobalDataSource.getActualConfiguration();
		assertTrue(!config.getVibsEnabled() && config.getTiltControl() && config.isWifiAutoConnect() && !config.getKioskEnabled());
		assertFalse(config.getSoundEnabled());
		open(R.id.screen_mainmenu_settings);
		// Saving an empty address keeps the last stored one instead of clearing it.
		views(EditText.class).get(0).setText("");
		SessionTestSupport.tap(main, main.getString(R.string.save));
		assertEquals("127.0.0.1", GlobalDataSource.getActualConfiguration().getServerIpAddress());
	}

	@Test
	public void settingsCancelStoresNothingAndRestoresMusic() throws Exception {
		startMenu(false);
		// Music is stopped first, so its playing after cancel shows the screen started it again.
		GlobalSingleton.getMusicPlayer(main).stop();
		open(R.id.screen_mainmenu_settings);
		views(CheckBox.class).get(0).setChecked(false);
		SessionTestSupport.tap(main, main.getString(R.string.cancel));
		assertBackInMenu();
		assertTrue(GlobalDataSource.getActualConfiguration().getVibsEnabled());
		assertTrue(((android.media.MediaPlayer) AppTestSupport.getField(GlobalSingleton.getMusicPlayer(main), "player")).isPlaying());
	}

	@Test
	public void settingsHiddenRowsAndVibrationFeedback() throws Exception {
		startMenu(false);
		open(R.id.screen_mainmenu_settings);
		View ipRow = (View) label(R.string.serverIp).getParent();
		View kioskRow = (View) label(R.string.kioskMode).getParent();
		TextView wifi = label(R.string.wifiAutoConnect);
		// Three taps on the Wi-Fi label show both hidden rows; three more hide the IP row again,
		// as INVISIBLE, so the layout keeps its space.
		for (int i = 0; i < 3; i++)
			wifi.performClick();
		assertEquals(View.VISIBLE, ipRow.getVisibility());
		assertEquals(View.VISIBLE, kioskRow.getVisibility());
		for (int i = 0; i < 3; i++)
			wifi.performClick();
		assertEquals(View.INVISIBLE, ipRow.getVisibility());

		CheckBox vibration = views(CheckBox.class).get(0);
		// Unchecking and checking vibration again leaves it on, and the last vibration requested
		// must last 200 ms.
		vibration.performClick();
		vibration.performClick();
		assertEquals(200L, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void signInAndOut() throws Exception {
		startMenu(false);
		open(R.id.screen_mainmenu_settings);
		// The login button signs in and the screen then shows the player's name; the first setup
		// flag records the sign-in.
		SessionTestSupport.tap(main, main.getString(R.string.login));
		assertTrue(screen().contains("Local player"));
		assertTrue(GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone());

		// Tapping the name signs out, passing through the disconnecting text before the login
		// button returns, and clears the flag.
		SessionTestSupport.tap(main, "Local player");
		AppTestSupport.idleUntil(() -> screen().contains(main.getString(R.string.disconnecting)), 3000);
		AppTestSupport.idleUntil(() -> screen().contains(main.getString(R.string.login)), 3000);
		assertFalse(GlobalDataSource.getActualConfiguration().isGoogleFirstSetupDone());
		assertFalse(GlobalSingleton.getGoogleConnection().isSignedIn());

		// With the flag set, a new start of ActivityMain must sign in without a tap.
		GlobalDataSource.getActualConfiguration().setGoogleFirstSetupDone(true);
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertTrue(GlobalSingleton.getGoogleConnection().isSignedIn());
	}

	@Test
	public void pingShowsResultOrError() throws Exception {
		startMenu(false);
		open(R.id.screen_mainmenu_settings);
		EditText ip = views(EditText.class).get(0);
		ip.setText("127.0.0.1");
		// A tap on the server IP label pings the address typed in the field, not the stored one,
		// and shows the result as a toast.
		label(R.string.serverIp).performClick();
		idleUntilToast("Reply from 127.0.0.1", 5000);
		// The .invalid top-level domain never resolves, so the toast must name the resolution
		// error.
		ip.setText("nohost.invalid");
		label(R.string.serverIp).performClick();
		idleUntilToast("UnknownHostException", 5000);
	}

	@Test
	public void linkTestPingsServerTwentyTimes() throws Exception {
		startMenu(false);
		// A local address lets the link test reach RobotServer, which runs inside this test.
		GlobalDataSource.getActualConfiguration().setServerIpAddress("127.0.0.1");
		open(R.id.screen_mainmenu_settings);
		// A long tap starts the link test; with no server it must end with the not-available error
		// within eight seconds.
		label(R.string.serverIp).performLongClick();
		idleUntilToast("Server is not available", 8000);

		RobotServer server = new RobotServer();
		try {
			label(R.string.serverIp).performLongClick();
			// With the server up the result is one toast listing twenty numbered lines, from 1 to
			// 20.
			idleUntilToast("20. - ", 10000);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1. - "));
			assertFalse(GlobalSingleton.getCommunication().isConnected());
		} finally {
			// Closing in finally frees the server for later tests even when an assertion fails.
			server.close();
		}
	}

	@Test
	public void leaderboardSignedOutEmptyAndRanked() throws Exception {
		startMenu(false);
		open(R.id.screen_mainmenu_score);
		// Signed out, the leaderboard shows the not-available error instead of scores.
		assertTrue(screen().contains(main.getString(R.string.scoreNotAvailableErr)));
		SessionTestSupport.tap(main, "OK");
		assertBackInMenu();

		// Signed in with an empty board, which restartProcess cleared, the plain not-available
		// text is shown.
		GlobalSingleton.getGoogleConnection().beginUserInitiatedSignIn();
		open(R.id.screen_mainmenu_score);
		AppTestSupport.idleUntil(() -> screen().contains(main.getString(R.string.scoreNotAvailable)), 5000);
		SessionTestSupport.tap(main, "OK");
		assertBackInMenu();

		// After one submitted score of 41 the player ranks first and is listed as rank, name and
		// score.
		Games.Leaderboards.submitScore(GlobalSingleton.getGoogleConnection().getApiClient(), main.getString(R.string.score_id), 41);
		open(R.id.screen_mainmenu_score);
		AppTestSupport.idleUntil(() -> screen().contains(main.getString(R.string.youAreOn) + " 1 " + main.getString(R.string.place)), 5000);
		assertTrue(screen().contains("1 Local player - 41\n"));
	}

	@Test
	public void exitFinishesUnlessKiosk() throws Exception {
		startMenu(false);
		// Exit finishes the activity outside kiosk mode; with kiosk on, a newly built menu hides
		// the exit tile with GONE.
		main.findViewById(R.id.screen_mainmenu_exit).performClick();
		assertTrue(main.isFinishing());

		GlobalDataSource.getActualConfiguration().setKioskEnabled(true);
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.screen_mainmenu_exit).getVisibility());
	}
}
