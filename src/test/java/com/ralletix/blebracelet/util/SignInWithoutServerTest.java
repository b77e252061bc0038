package com.ralletix.blebracelet.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.stubs.StandInSignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** With no answer from the sign-in server, the login task ends quietly and the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class SignInWithoutServerTest {

	@Test
	public void noAnswerEndsTheTaskQuietly() throws Exception {
		StandInSignInServer server = new StandInSignInServer();
		// The property is set from the running server before it stops, so the address still names
		// that server.
		System.setProperty("blebracelet.login.uri", server.addressUri());
		server.stop();
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		HomeActivity home = AppRun.connectedHome(bracelet);

		assertTrue(AppRun.await(() -> signIns() > 0));
		assertTrue(BLEService.isConnected);
		assertFalse(home.isFinishing());
		// the login timer goes on: the next connection signs in again
		long signIns = signIns();
		Intent reconnect = new Intent(BLEService.ACTION_BLESERVICE_PERFORM);
		reconnect.putExtra(BLEService.ACTION, BLEService.DISCONNECT_AND_RECONNECT);
		AppRun.app().sendBroadcast(reconnect);
		// The count must pass the one taken before the broadcast, so a sign-in from the first
		// connection cannot satisfy it; isConnected must also be true again after the reconnect.
		assertTrue(AppRun.await(() -> signIns() > signIns && BLEService.isConnected));
	}

	private static long signIns() {
		// Counts LoginManager log lines that contain "login cid", taken from the log Robolectric
		// keeps for the test.
		return ShadowLog.getLogsForTag("LoginManager").stream().filter(l -> l.msg.contains("login cid")).count();
	}
}
