/*
 * Walks the start-up routes through AppRun: install with Bluetooth on or off, launch, then follow
 * each started activity with AppRun.next(). The tests cover the first-run guide and its pager, the
 * pairing screen, and DeviceListActivity's scan, pick, cancel, back and refusal paths. A
 * StandInBracelet advertises to the scan. laterStart and deviceList set up a second launch, so
 * next() begins at the routes taken once the guide has been seen.
 */
package com.ralletix.blebracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.view.SettingFragment;

/** The start: the launcher's routes, the guide, the pairing screen, the device scan and pick. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A later start (the guide seen) with the given Bluetooth state and no saved device: its address
	 * saved empty, read back as the phone reads its settings file (a new string, not the literal "").
	 */
	private static Activity laterStart(boolean bluetoothOn) throws Exception {
		AppRun.install(bluetoothOn);
		// The first launch shows the guide and marks it as seen, so the second launch below takes
		// the later route.
		AppRun.launch();
		// Drops what the first launch started, so next() begins with what the second launch opens.
		shadowOf(AppRun.app()).clearNextStartedActivities();
		DefaultValueManage.setDeviceAddress(AppRun.app(), new String(""));
		return AppRun.launch();
	}

	/** A later start with Bluetooth on and no saved device: the launcher opens the device list behind its background page. */
	private static DeviceListActivity deviceList() throws Exception {
		laterStart(true);
		// The background page starts first, and the device list comes after it in the started
		// queue.
		assertTrue(AppRun.next() instanceof DevicesListBackgroundActivity);
		return (DeviceListActivity) AppRun.next();
	}

	@Test
	public void firstRunShowsTheGuideOnce() throws Exception {
		AppRun.install(true);
		// The launcher closes itself once it has routed.
		assertTrue(AppRun.launch().isFinishing());
		assertTrue(AppRun.next() instanceof GuideActivity);
		// The flag defaults to true when absent, so reading false shows the first run stored it.
		assertFalse(AppRun.app().getSharedPreferences("Smart Fitness", Context.MODE_PRIVATE)
				.getBoolean("Guide_Page_Tag", true));
	}

	@Test
	public void savedDeviceOpensHome() throws Exception {
		assertTrue(AppRun.home() instanceof HomeActivity);
	}

	@Test
	public void bluetoothOffGoesThroughPairingToTheDeviceList() throws Exception {
		laterStart(false);
		Activity pairing = AppRun.next();
		assertTrue(pairing instanceof BluetoothPairingActivity);
		// The launcher tells the pairing screen it came from a start by passing 2 under
		// ActivityFlag.
		assertEquals(2, pairing.getIntent().getIntExtra(FirstActivity.ActivityFlag, 0));
		// Bluetooth was installed as off, so an enabled adapter here shows that reaching the
		// pairing screen turned it on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(pairing.getString(R.string.bluetooth_off_tip),
				((TextView) pairing.findViewById(R.id.bluetooth_pairing_tip_id)).getText().toString());

		pairing.findViewById(R.id.bluetooth_pairing_button_id).performClick();
		assertTrue(pairing.isFinishing());
		assertTrue(AppRun.next() instanceof DevicesListBackgroundActivity);
		assertTrue(AppRun.next() instanceof DeviceListActivity);
	}

	/** A drag over most of the page to the left; the page then settles, in the frames the host does not draw. */
	private static void swipeLeft(ViewPager pager) {
		pager.beginFakeDrag();
		// Dragging 70% of the page width is past half, so the pager settles on the next page.
		pager.fakeDragBy(-0.7f * pager.getWidth());
		pager.endFakeDrag();
		// The settle runs in posted scroll steps. Idling a second runs them, and each
		// computeScroll applies the scroller's position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
	}

	@Test
	public void guidePagesMoveTheDotsAndStartGoesOn() throws Exception {
		AppRun.install(false);
		AppRun.launch();
		Activity guide = AppRun.next();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
		assertEquals(5, pager.getAdapter().getCount());
		// On each page only the dot at the page's index uses guide_dot1. The fifth swipe has no
		// page to go to.
		for (int page = 0; page < 5; page++) {
			for (int i = 0; i < dots.getChildCount(); i++) {
				ImageView dot = (ImageView) dots.getChildAt(i);
				assertEquals(i == page ? R.drawable.guide_dot1 : R.drawable.guide_dot2,
						shadowOf(dot.getDrawable()).getCreatedFromResId());
			}
			swipeLeft(pager);
		}
		// Five swipes over five pages stop at the last index, 4.
		assertEquals(4, pager.getCurrentItem());
		pager.findViewById(R.id.iv_start_weibo).performClick();
		assertTrue(guide.isFinishing());
		Activity pairing = AppRun.next();
		assertTrue(pairing instanceof BluetoothPairingActivity);
		assertEquals(2, pairing.getIntent().getIntExtra(FirstActivity.ActivityFlag, 0));
	}

	@Test
	public void scanListsABraceletOnceAndPickingItOpensHome() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		DeviceListActivity list = deviceList();
		assertFalse(list.isFinishing());
		// Two advertisements from one address with different signal strengths must still give a
		// single row.
		bracelet.advertise(-60);
		bracelet.advertise(-58);
		AppRun.idle();
		ListView rows = list.getListView();
		assertEquals(1, rows.getAdapter().getCount());
		// The row is built straight from the adapter, because the list view itself is not laid
		// out.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Bracelet", ((TextView) row.findViewById(R.id.device_list_item_name)).getText().toString());

		shadowOf(rows).performItemClick(0);
		assertEquals(AppRun.ADDRESS, DefaultValueManage.getDeviceAddress(list));
		assertEquals("Bracelet", DefaultValueManage.getDeviceName(list));
		boolean reconnect = false;
		// Scans every broadcast sent so far for BLEService's perform action with action 21, the
		// reconnect.
		for (Intent sent : shadowOf(AppRun.app()).getBroadcastIntents()) {
			reconnect |= BLEService.ACTION_BLESERVICE_PERFORM.equals(sent.getAction())
					&& sent.getIntExtra(BLEService.ACTION, 0) == 21;
		}
		assertTrue(reconnect);
		assertTrue(AppRun.next() instanceof HomeActivity);
	}

	@Test
	public void scanEndsAfterItsTime() throws Exception {
		Activity list = deviceList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchProgressBar).getVisibility());
		// At 3.2 s the scan is still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
		assertEquals(View.VISIBLE, list.findViewById(R.id.progressBar1).getVisibility());
		// By 3.3 s the scan has ended, its bars are gone and the text says the search is done.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, list.findViewById(R.id.searchProgressBar).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(list.getString(R.string.search_to_complete),
				((TextView) list.findViewById(R.id.search_device_text)).getText().toString());
	}

	@Test
	public void refusingBluetoothClosesTheListWithoutAskingAgain() throws Exception {
		laterStart(true);
		// Skips the background page; the device list is built by hand below so Bluetooth can be
		// off when it starts.
		AppRun.next();
		// Bluetooth is off when the list shows: it asks to turn it on, and the user refuses
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class,
				shadowOf(AppRun.app()).getNextStartedActivity()).setup();
		Intent ask = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		// The result is delivered between pause and resume, as when the system dialog returns.
		list.pause();
		shadowOf(list.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
		list.resume();
		assertTrue(list.get().isFinishing());
		// A refused request must not lead to another request or to any other screen.
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void backFromTheListKeepsTheSavedBracelet() throws Exception {
		AppRun.home();
		// Opens the list as the settings row for replacing the bracelet does.
		SettingFragment.isReconnectBle = true;
		Activity list = AppRun.start(new Intent(AppRun.app(), DeviceListActivity.class));
		// A second bracelet shows in the scan, but backing out must not pick it.
		new StandInBracelet("D0:39:72:A1:B2:C4", "Bracelet 2").advertise(-60);
		AppRun.idle();
		list.onBackPressed();
		assertTrue(list.isFinishing());
		// the address that BLEService connects to is still the saved bracelet's
		assertEquals(AppRun.ADDRESS, HomeActivity.bleDeviceAddress);
	}

	@Test
	public void cancelWithoutASavedDeviceCloses() throws Exception {
		Activity list = deviceList();
		// With no saved device, cancelling leaves nothing to return to, so no screen follows.
		list.findViewById(R.id.cancel_scan).performClick();
		assertTrue(list.isFinishing());
		assertNull(AppRun.next());
	}

	@Test
	public void replacingTheDeviceClosesTheListWhenTheServiceReportsItConnected() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		// Home is already linked, so BLEService can report the new link that closes the list.
		AppRun.connectedHome(bracelet);
		// The settings' row that replaces the bracelet opens the list so.
		SettingFragment.isReconnectBle = true;
		final Activity list = AppRun.start(new Intent(AppRun.app(), DeviceListActivity.class));
		bracelet.advertise(-60);
		AppRun.idle();
		shadowOf(((DeviceListActivity) list).getListView()).performItemClick(0);
		// BLEService reconnects (action 21) and reports it; the list then hides its search bar and closes.
		assertTrue(AppRun.await(() -> list.isFinishing()));
		assertEquals(View.GONE, list.findViewById(R.id.searchProgressBar).getVisibility());
	}
}
