/*
 * Starts ActivityMain under Robolectric and checks the main menu, the default configuration, the
 * background per orientation, immersive mode and the music. It then checks how the configuration
 * file is written on a first run and preferred over the default later. Each test begins with
 * AppTestSupport.freshInstall, and tearDown removes the data folder so no file reaches the next
 * test.
 */
package com.brisalia.robotrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;

import com.brisalia.robotrun.data.ActualConfiguration;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Jobs 1 and 2: start, main menu, configuration, first run. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@After
	public void tearDown() {
		AppTestSupport.removeDataFolder();
	}

	@Test
	public void startShowsMenuWithConfigurationAndMusic() throws Exception {
		// freshInstall(false) deletes the data folder and the file, so the address checked below
		// comes from the default configuration.
		AppTestSupport.freshInstall(false);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

		for (int id : new int[] { R.id.screen_mainmenu_play, R.id.screen_mainmenu_score, R.id.screen_mainmenu_settings,
				R.id.screen_mainmenu_about, R.id.screen_mainmenu_exit }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		ActualConfiguration config = GlobalDataSource.getActualConfiguration();
		assertEquals("192.168.1.10", config.getServerIpAddress());
		Drawable background = activity.findViewById(android.R.id.content).getBackground();
		assertEquals(R.drawable.background_portrait, shadowOf(background).getCreatedFromResId());
		assertTrue(AppTestSupport.immersive(((FragmentParent) activity.getSupportFragmentManager().findFragmentById(R.id.layout_main)).getContentView()));
		// The player field is private, so reflection reads it; MyMediaPlayer keeps it non-null
		// only between start and stop.
		MediaPlayer player = (MediaPlayer) AppTestSupport.getField(GlobalSingleton.getMusicPlayer(activity), "player");
		assertTrue(player.isPlaying());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeBackground() throws Exception {
		AppTestSupport.freshInstall(false);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		Drawable background = activity.findViewById(android.R.id.content).getBackground();
		assertEquals(R.drawable.background_landscape, shadowOf(background).getCreatedFromResId());
	}

	@Test
	public void musicStopsWithActivityAndPlaysAgainUnlessDisabled() throws Exception {
		AppTestSupport.freshInstall(false);
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		// MyMediaPlayer.stop releases the player and nulls the field, so null shows the music
		// stopped with the activity.
		controller.pause().stop();
		assertNull(AppTestSupport.getField(GlobalSingleton.getMusicPlayer(controller.get()), "player"));
		controller.restart().resume();
		assertTrue(((MediaPlayer) AppTestSupport.getField(GlobalSingleton.getMusicPlayer(controller.get()), "player")).isPlaying());

		// With music disabled the next restart must not call start, which would create a player.
		GlobalDataSource.getActualConfiguration().setMusicEnabled(false);
		controller.pause().stop().restart().resume();
		assertNull(AppTestSupport.getField(GlobalSingleton.getMusicPlayer(controller.get()), "player"));
	}

	@Test
	public void firstRunOpensWelcomeOnceAndStoresIt() throws Exception {
		// persistent true creates the data folder, so the file read below can be written.
		AppTestSupport.freshInstall(true);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The first start opens ActivityWelcome and already stores firstRun as false.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
		String stored = new String(Files.readAllBytes(AppTestSupport.CONFIG_FILE.toPath()), StandardCharsets.UTF_8);
		assertTrue(stored.contains("<firstRun>false</firstRun>"));

		// Clearing the statics makes the next start read the stored file, as a new process would.
		AppTestSupport.restartProcess();
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(GlobalDataSource.getActualConfiguration().isFirstRun());
	}

	@Test
	public void storedFileIsLoadedBeforeDefault() throws Exception {
		AppTestSupport.freshInstall(true);
		// A plain Activity only serves to open the raw default configuration, used as the template
		// of the stored file.
		String stored = new String(Robolectric.setupActivity(android.app.Activity.class).getResources()
				.openRawResource(R.raw.actual_config).readAllBytes(), StandardCharsets.UTF_8);
		// Only the address and firstRun differ from the default, so the address tells which of the
		// two the start loaded.
		Files.write(AppTestSupport.CONFIG_FILE.toPath(), stored.replace("192.168.1.10", "127.0.0.1")
				.replace("<firstRun>true", "<firstRun>false").getBytes(StandardCharsets.UTF_8));
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertEquals("127.0.0.1", GlobalDataSource.getActualConfiguration().getServerIpAddress());
	}
}
