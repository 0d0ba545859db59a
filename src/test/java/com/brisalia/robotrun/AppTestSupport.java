package com.brisalia.robotrun;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What every test of the app needs: a clean start as after installing, the host's media, and
 * waiting for work that the app posts to the main looper.
 */
public class AppTestSupport {

	static final File DATA_FOLDER = new File("/data/data/com.brisalia.robotrun");
	static final File CONFIG_FILE = new File(DATA_FOLDER, "actual_config.xml");

	/**
	 * Clears the app's static state and its configuration file, and registers the music with the
	 * host's media player. With persistent true the data folder exists, as on a device.
	 */
	static void freshInstall(boolean persistent) throws Exception {
		CONFIG_FILE.delete();
		if (persistent) {
			DATA_FOLDER.mkdirs();
		} else {
			DATA_FOLDER.delete();
		}
		restartProcess();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.brisalia.robotrun/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** Starts the app after a fresh install and takes the welcome screen's start off the queue. */
	static ActivityMain startMenu(boolean persistent) throws Exception {
		freshInstall(persistent);
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	/** Forgets what the process held in memory, as after the app was killed. */
	static void restartProcess() throws Exception {
		setStatic(GlobalDataSource.class, "actualConfiguration", null);
		setStatic(GlobalSingleton.class, "googleConnection", null);
		setStatic(GlobalSingleton.class, "musicPlayer", null);
		setStatic(GlobalSingleton.class, "communication", null);
		((Map<?, ?>) getField(Games.Leaderboards, "boards")).clear();
	}

	/** Whether the view asks for the immersive full screen. */
	static boolean immersive(View view) {
		return (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
	}

	static void removeDataFolder() {
		CONFIG_FILE.delete();
		DATA_FOLDER.delete();
	}

	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object getField(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Waits until the AsyncTasks started before have ended: AsyncTask runs them one at a time. */
	static void drainAsyncTasks() throws InterruptedException {
		final boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				done[0] = true;
				return null;
			}
		}.execute();
		idleUntil(() -> done[0], 10000);
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not met in " + timeoutMillis + " ms");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
