package com.ralletix.blebracelet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.stubs.StandInSignInServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * BLEService signs the bracelet's client id in to the stand-in sign-in server on each connection:
 * an unknown id is registered (tried three times a sign-in), a later connection only signs in.
 * (One test: LoginManager reads its server address once a process.)
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void aRefusedRegistrationWaitsForTheNextConnectionAndLaterConnectionsOnlySignIn() throws Exception {
		StandInSignInServer server = new StandInSignInServer();
		// LoginManager reads this address once a process, so it has to be set before the first
		// connection of the run.
		System.setProperty("blebracelet.login.uri", server.addressUri());
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		try {
			server.refuseRegistrations(true);
			AppRun.connectedHome(bracelet);
			assertTrue(AppRun.await(() -> server.loginAnswers().contains(-2)));
			// Later counts are taken only once the sign-ins from the start's connections have all
			// been answered, so that none lands in the middle of a check.
			settle(server);
			// three registrations tried for each sign-in of an unknown id
			assertEquals(3 * Collections.frequency(server.loginAnswers(), -2), ShadowLog.getLogsForTag("LoginManager")
					.stream().filter(l -> l.msg.contains("register.cid")).count());
			server.refuseRegistrations(false);
			reconnect();

			assertTrue(AppRun.await(() -> server.loginAnswers().contains(1)));
			// The first answer of the run is still the one the refused registration got.
			assertEquals(Integer.valueOf(-2), server.loginAnswers().get(0));
			settle(server);
			String cid = DefaultValueManage.getCid(AppRun.app());
			assertTrue(cid.startsWith(AppRun.app().getString(R.string.cid_name)));
			// However many tries there were, the id ends up registered exactly once.
			assertEquals(1, Collections.frequency(server.registrations(), cid));

			// These counts are taken before the next connection, so that only its sign-in is
			// measured.
			int answers = server.loginAnswers().size();
			int registrations = server.registrations().size();
			reconnect();

			assertTrue(AppRun.await(() -> server.loginAnswers().size() > answers));
			// The next connection gets exactly one answer, and that answer is 1.
			assertEquals(Arrays.asList(1), server.loginAnswers().subList(answers, answers + 1));
			// A known id only signs in: there is no new registration.
			assertEquals(registrations, server.registrations().size());
		} finally {
			// The server is stopped even when an assertion throws.
			server.stop();
		}
	}

	private static void reconnect() {
		AppRun.app().sendBroadcast(new Intent(BLEService.ACTION_BLESERVICE_PERFORM)
				.putExtra(BLEService.ACTION, BLEService.DISCONNECT_AND_RECONNECT));
	}

	/** Waits until the sign-ins of the connections that the start made have all been answered. */
	private static void settle(StandInSignInServer server) throws InterruptedException {
		// seen[0] starts at -1, a size no list has, so the first check always records the time;
		// seen[1] is the time the answer count last changed.
		final long[] seen = { -1, 0 };
		AppRun.await(() -> {
			long now = System.currentTimeMillis();
			if (server.loginAnswers().size() != seen[0]) {
				seen[0] = server.loginAnswers().size();
				seen[1] = now;
			}
			// Done once the count has stayed the same for more than 3 s.
			return now - seen[1] > 3000;
		});
	}
}
