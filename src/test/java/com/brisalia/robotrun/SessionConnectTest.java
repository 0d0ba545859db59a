/*
 * Drives the play tile through SessionTestSupport against a RobotServer on loopback. It checks
 * that the app links up and that an address saved in settings is used. It also covers how a failed
 * connection and wifi auto-connect behave. The server field is set only by tests that need a
 * listening socket, so tearDown closes it only when present, after first ending the app's link.
 */
package com.brisalia.robotrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import robotserver.RobotServer;

/** Job 12: connect to the robot from the play tile. */
@RunWith(RobolectricTestRunner.class)
public class SessionConnectTest {

	private RobotServer server;

	@After
	public void tearDown() throws Exception {
		// The communication object is reached through static GlobalSingleton calls, so it outlives
		// each test; the link is ended before the server socket closes.
		SessionTestSupport.endLink();
		// Stays null in the test that runs without a server.
		if (server != null)
			server.close();
	}

	@Test
	public void playConnectsAndOpensConnectedScreen() throws Exception {
		server = new RobotServer();
		SessionTestSupport.connect(server);
		assertTrue(GlobalSingleton.getCommunication().isConnected());
	}

	@Test
	public void playUsesAddressSavedAfterBackBuiltTheLink() throws Exception {
		server = new RobotServer();
		ActivityMain main = AppTestSupport.startMenu(false);
		SessionTestSupport.open(main, R.id.screen_mainmenu_about);
		SessionTestSupport.tap(main, main.getString(R.string.cancel));
		// Cancel must pop the about screen first; waiting for an empty back stack keeps the
		// settings tile from opening on top of it.
		AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0, 3000);
		SessionTestSupport.open(main, R.id.screen_mainmenu_settings);
		// Takes the first EditText found in layout order under layout_main as the address field
		// and points it at loopback before saving.
		SessionTestSupport.views(main.findViewById(R.id.layout_main), EditText.class, new ArrayList<EditText>()).get(0).setText("127.0.0.1");
		SessionTestSupport.tap(main, main.getString(R.string.save));

		// The intent returned by play is replayed into a fresh ActivityConnected. The server
		// receiving 5014, the attach message, shows that the saved loopback address was used.
		Robolectric.buildActivity(ActivityConnected.class, SessionTestSupport.play(main)).setup();
		SessionTestSupport.awaitReceived(server, 5014);
	}

	@Test
	public void withoutServerShowsErrorReturnsToMenuAndRestoresWifi() throws Exception {
		ActivityMain main = SessionTestSupport.startMenu();
		// No server is created, so the attempt must fail; turning on auto-connect with the radio
		// off lets the test check that the wifi state is put back afterwards.
		GlobalDataSource.getActualConfiguration().setWifiAutoConnect(true);
		WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);

		main.findViewById(R.id.screen_mainmenu_play).performClick();
		// Waits up to 15 s for the error text, then up to 10 s for an empty back stack, meaning
		// the connecting screen was removed.
		AppTestSupport.idleUntil(() -> SessionTestSupport.screenText(main).contains(main.getString(R.string.connectionError)), 15000);
		AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0, 10000);
		// No activity was started and the menu stays on screen; wifi is off again and no network
		// is left configured.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof FragmentMainMenu);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(0, wifi.getConfiguredNetworks().size());
	}

	@Test
	public void wifiAutoConnectEnablesRobotNetwork() throws Exception {
		server = new RobotServer();
		ActivityMain main = SessionTestSupport.startMenu();
		GlobalDataSource.getActualConfiguration().setWifiAutoConnect(true);
		WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);

		// Only a successful link leads to ActivityConnected, so this also proves the connection
		// came up over the robot network.
		assertEquals(ActivityConnected.class.getName(), SessionTestSupport.play(main).getComponent().getClassName());
		assertTrue(wifi.isWifiEnabled());
		// The shadow's last enabled network is a pair whose first element is the network id. The
		// SSID is checked with its quotes, as WifiConfiguration stores it.
		int networkId = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration network = shadowOf(wifi).getWifiConfiguration(networkId);
		assertEquals("\"DemoWifi\"", network.SSID);
	}
}
