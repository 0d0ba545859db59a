package com.brisalia.robotrun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrunlib.siap.SiapMessage;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import robotserver.RobotServer;

/**
 * Plays a session as a player does: the menu, the play tile, the connecting screen and the
 * connected screen, with the robot server stand-in on this machine.
 */
public class SessionTestSupport {

	/** Starts the menu with the server address pointed at this machine. */
	static ActivityMain startMenu() throws Exception {
		ActivityMain main = AppTestSupport.startMenu(false);
		GlobalDataSource.getActualConfiguration().setServerIpAddress("127.0.0.1");
		return main;
	}

	/** Taps a menu tile and waits until its screen is placed. */
	static void open(ActivityMain main, int tile) throws Exception {
		main.findViewById(tile).performClick();
		AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1, 5000);
	}

	/** Taps play and waits until the connecting screen is done. */
	static Intent play(ActivityMain main) throws Exception {
		open(main, R.id.screen_mainmenu_play);
		AppTestSupport.idleUntil(() -> main.isFinishing() || main.getSupportFragmentManager().getBackStackEntryCount() == 0, 20000);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Plays until the connected screen runs and the server has its attach message. */
	static ActivityConnected connect(RobotServer server) throws Exception {
		Intent intent = play(startMenu());
		assertEquals(ActivityConnected.class.getName(), intent.getComponent().getClassName());
		ActivityConnected activity = Robolectric.buildActivity(ActivityConnected.class, intent).setup().get();
		awaitReceived(server, 5014);
		return activity;
	}

	/** Ends the app's link, as the process ending would. */
	static void endLink() {
		if (GlobalSingleton.getCommunication().isConnected()) {
			GlobalSingleton.getCommunication().stop();
			GlobalSingleton.getCommunication().disconnect();
		}
	}

	/** Waits until the server has received the command and returns the latest such message. */
	static SiapMessage awaitReceived(RobotServer server, int command) throws Exception {
		final SiapMessage[] found = new SiapMessage[1];
		AppTestSupport.idleUntil(() -> {
			for (SiapMessage message : server.getReceived())
				if (message.getCommandNumber() == command)
					found[0] = message;
			return found[0] != null;
		}, 5000);
		server.getReceived().remove(found[0]);
		return found[0];
	}

	/** Sends a server command line and waits until the screen shows the text. */
	static void sendAndShow(RobotServer server, ActivityConnected activity, String line, String text) throws Exception {
		server.send(line);
		AppTestSupport.idleUntil(() -> screenText(activity).contains(text), 5000);
	}

	/** Sends the gaming command and waits for the gaming screen. */
	static void startGaming(RobotServer server, ActivityConnected activity) throws Exception {
		server.send("2004");
		AppTestSupport.idleUntil(() -> activity.findViewById(R.id.screen_gaming_left) != null, 5000);
	}

	/** All text that the screen shows. */
	static String screenText(android.app.Activity activity) {
		StringBuilder text = new StringBuilder();
		for (TextView view : views(activity.findViewById(R.id.layout_main), TextView.class, new ArrayList<TextView>()))
			if (view.getVisibility() == View.VISIBLE)
				text.append(view.getText()).append('\n');
		return text.toString();
	}

	/** Fails unless the visible text that shows this has the app's text size. */
	static void assertTextSize(android.app.Activity activity, String text) {
		for (TextView view : views(activity.findViewById(R.id.layout_main), TextView.class, new ArrayList<TextView>()))
			if (view.getVisibility() == View.VISIBLE && view.getText().toString().contains(text)) {
				assertEquals(activity.getResources().getDimension(R.dimen.text_size), view.getTextSize(), 0.01f);
				return;
			}
		throw new AssertionError("no text " + text + " in " + screenText(activity));
	}

	/** Taps the visible button with this label. */
	static void tap(android.app.Activity activity, String label) {
		for (Button button : views(activity.findViewById(R.id.layout_main), Button.class, new ArrayList<Button>()))
			if (button.getVisibility() == View.VISIBLE && label.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		throw new AssertionError("no button " + label + " in " + screenText(activity));
	}

	/** Adds the root and every view below it of the given type, in layout order. */
	@SuppressWarnings("unchecked")
	static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root))
			found.add((T) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}
}
