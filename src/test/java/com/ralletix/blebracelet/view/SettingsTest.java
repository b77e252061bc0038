package com.ralletix.blebracelet.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.BluetoothPairingActivity;
import com.ralletix.blebracelet.DeviceListActivity;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.SetHeightActivity;
import com.ralletix.blebracelet.SetWeightActivity;
import com.ralletix.blebracelet.service.AlarmService;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.util.DefaultValueManage;

/** The settings screen (left-menu row 6) and what it hands on to BLEService and the bracelet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = AppRun.app();
	private HomeActivity home;
	/**
	 * Set by open; every view lookup goes through this fragment, so open must run first.
	 */
	private SettingFragment settings;

	/** Home screen, then the left menu's row 6. */
	private void open(HomeActivity h) {
		home = h;
		AppRun.menuRow(home, 6);
		// Looked up after the menu call, once row 6 has put SettingFragment into the centre frame.
		settings = (SettingFragment) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	private View view(int id) {
		return settings.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void tap(int id) {
		view(id).performClick();
		AppRun.idle();
	}

	/** Whether the app asked BLEService for this action since the last clear. */
	private boolean performed(int action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Matches the raw action string and the "action" extra, which reads as 0 when it is
			// missing.
			if ("com.ralletix.bracelet.service.BLEService.perform".equals(i.getAction())
					&& i.getIntExtra("action", 0) == action) {
				return true;
			}
		}
		return false;
	}

	/** The last settings packet the bracelet got, or null. */
	private static byte[] packet(StandInBracelet bracelet) {
		List<byte[]> w = bracelet.writes("2a97");
		// Takes the last write, so a later packet replaces an earlier one.
		return w.isEmpty() ? null : w.get(w.size() - 1);
	}

	/** The home screen is seen again after another screen closes, as the system does it. */
	private void backHome() {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		AppRun.idle();
	}

	/** The fragment's last request for a result, with the fragment's own request code. */
	private IntentForResult requested(int requestCode) {
		IntentForResult r = shadowOf(home).getNextStartedActivityForResult();
		// A request made from a fragment reaches the activity with extra high bits, so only the
		// low 16 bits are compared.
		assertEquals(requestCode, r.requestCode & 0xffff);
		return r;
	}

	/** A touch on the view, and the frame that the screen draws after it. */
	private void touch(View v, int action, float x) {
		// A touch at (x, 1) with the given action and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0));
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The phone's media provider as far as a camera start asks it: scanning a file gives its Uri back. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		// nothing else is asked of it
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void statusShowsTheDeviceAndFollowsTheLink() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		bracelet.setBatteryLevel(77);
		open(AppRun.home());
		// Before any connection, the row shows the stored address and "disconnected", and the
		// screen has asked BLEService for action 20.
		assertEquals(AppRun.ADDRESS, text(R.id.ble_id));
		assertEquals(app.getString(R.string.disconnected), text(R.id.battery_id));
		assertTrue(performed(20));

		while (AppRun.service() != null) {
		}
		assertTrue(AppRun.await(() -> "77%".equals(text(R.id.battery_id))));
	}

	@Test
	public void sexSliderGoesIntoTheSettingsPacket() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		open(AppRun.connectedHome(bracelet));
		// Cleared so that performed(23) sees only what the slider sends.
		shadowOf(app).clearBroadcastIntents();
		View slider = view(R.id.setting_sex_slipbtn);
		// A drag from x 1 to x 1000 moves the slider to its far side, which stores sex 0, asks for
		// action 23, and gives a settings packet starting with 0.
		touch(slider, MotionEvent.ACTION_DOWN, 1);
		touch(slider, MotionEvent.ACTION_MOVE, 1000);
		touch(slider, MotionEvent.ACTION_UP, 1000);
		assertEquals(0, DefaultValueManage.getSex(app));
		assertTrue(performed(23));
		assertTrue(AppRun.await(() -> packet(bracelet) != null && packet(bracelet)[0] == 0));

		// back to man on the next visit of the screen
		open(home);
		slider = view(R.id.setting_sex_slipbtn);
		// On the fresh screen, a down and up at x 1 with no drag stores 1.
		touch(slider, MotionEvent.ACTION_DOWN, 1);
		touch(slider, MotionEvent.ACTION_UP, 1);
		assertEquals(1, DefaultValueManage.getSex(app));
	}

	@Test
	public void birthdayPickerStoresTheDate() throws Exception {
		open(AppRun.home());
		tap(R.id.setting_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// With no birthday stored, the picker opens on 1 January 1990; month 0 is January.
		assertEquals(1990, picker.getDatePicker().getYear());
		assertEquals(0, picker.getDatePicker().getMonth());
		assertEquals(1, picker.getDatePicker().getDayOfMonth());
		// Months count from 0, so 4 is May and the stored text is 2001/05/06.
		picker.updateDate(2001, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals("2001/05/06", DefaultValueManage.getBirthday(app));
		assertEquals("2001/05/06", text(R.id.setting_birthday_text));
	}

	@Test
	public void heightAndWeightAreStoredShownAndSent() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		open(AppRun.connectedHome(bracelet));
		tap(R.id.setting_height);
		// The fragment asked with request code 3, and the activity is started from that intent.
		Activity height = AppRun.start(requested(3).intent);
		assertTrue(height instanceof SetHeightActivity);
		((EditText) height.findViewById(R.id.edit_height)).setText("1.5m");
		height.findViewById(R.id.confirm_btn).performClick();
		assertEquals(app.getString(R.string.enter_the_correct_values), ShadowToast.getTextOfLatestToast());
		assertFalse(height.isFinishing());
		shadowOf(app).clearBroadcastIntents();
		((EditText) height.findViewById(R.id.edit_height)).setText("100");
		height.findViewById(R.id.confirm_btn).performClick();
		assertTrue(height.isFinishing());
		assertTrue(performed(23));
		assertEquals(100, DefaultValueManage.getHeight(app));
		// The entered 100 is kept as it is, with a float value of 200 stored beside it.
		assertEquals(200f, DefaultValueManage.getHeightFloat(app), 0);

		tap(R.id.setting_weight);
		Activity weight = AppRun.start(requested(3).intent);
		assertTrue(weight instanceof SetWeightActivity);
		((EditText) weight.findViewById(R.id.edit_weight)).setText("99");
		// Back drops the typed 99, so the weight stays at 70.
		weight.findViewById(R.id.back_id).performClick();
		assertTrue(weight.isFinishing());
		assertEquals(70, DefaultValueManage.getWeight(app));
		tap(R.id.setting_weight);
		weight = AppRun.start(requested(3).intent);
		((EditText) weight.findViewById(R.id.edit_weight)).setText("130");
		weight.findViewById(R.id.confirm_btn).performClick();
		assertEquals(130, DefaultValueManage.getWeight(app));
		assertEquals(58.97f, DefaultValueManage.getWeightFloat(app), 0.01); // 130 lb in kg

		// The rows are read again when the home screen comes back.
		backHome();
		assertEquals("100" + app.getString(R.string.height_unit), text(R.id.height_value));
		assertEquals("130" + app.getString(R.string.weight_unit), text(R.id.weight_value));
		// outside CN the packet carries the other-unit values: height 200, weight 58
		assertTrue(AppRun.await(() -> packet(bracelet) != null
				&& (packet(bracelet)[4] & 0xff) == 200 && packet(bracelet)[2] == 58));
	}

	@Test
	public void remindersAreStoredAndLostOffStopsTheRing() throws Exception {
		open(AppRun.home());
		// Each tap flips a stored switch, so these three taps turn on the call, SMS and
		// lost-device alarms.
		tap(R.id.setting_call_remind_id);
		tap(R.id.settings_sms_remind_id);
		tap(R.id.loss_prevention_id);
		assertTrue(DefaultValueManage.getPhoneAlarm(app));
		assertTrue(DefaultValueManage.getSmsAlarm(app));
		assertTrue(DefaultValueManage.getLostAlarm(app));
		// Turning it off and on again while nothing rings records no stopped service.
		tap(R.id.loss_prevention_id);
		assertNull(shadowOf(app).getNextStoppedService()); // nothing rings yet
		tap(R.id.loss_prevention_id);

		// the ring (the bundled one: no ring chosen) fails 500 ms in, as when the media server dies: it plays again
		int[] rings = { 0 };
		// Every new ring source adds one to the count and gets a 1000 ms clip that reports a
		// server-died error at 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			rings[0]++;
			ShadowMediaPlayer.MediaInfo ring = new ShadowMediaPlayer.MediaInfo(1000, 0);
			ring.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
			return ring;
		});
		shadowOf(app).clearStartedServices();
		app.startService(new Intent(app, AlarmService.class));
		assertTrue(AppRun.service() instanceof AlarmService);
		// 600 ms passes the error at 500 ms, so a second play has started and two sources have
		// been asked for.
		AppRun.later(600);
		assertEquals(2, rings[0]);
		// Turning the lost alarm off stores false and stops AlarmService.
		tap(R.id.loss_prevention_id);
		assertFalse(DefaultValueManage.getLostAlarm(app));
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AlarmService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void pickedRingIsShownAndStored() throws Exception {
		open(AppRun.home());
		tap(R.id.setting_ring);
		// The ring row uses request code 4 and the system ringtone picker action.
		IntentForResult pick = requested(4);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		Uri ring = Uri.parse("file:///system/media/audio/ringtones/Bells.ogg");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The picker's result carries the Uri; the screen shows and stores its last path segment
		// as the name and the whole Uri as the path.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
		assertEquals("Bells.ogg", text(R.id.setting_ring_text));
		assertEquals("Bells.ogg", DefaultValueManage.getRingName(app));
		assertEquals(ring.toString(), DefaultValueManage.getRingPath(app));
	}

	@Test
	public void replaceDeviceWithBluetoothOn() throws Exception {
		open(AppRun.home());
		tap(R.id.setting_reconnet);
		// With Bluetooth on, the reconnect row opens DeviceListActivity for a result with code 3.
		IntentForResult list = requested(3);
		assertEquals(DeviceListActivity.class.getName(), list.intent.getComponent().getClassName());
		shadowOf(app).clearBroadcastIntents();
		// The chosen address and name are stored, and action 22 is broadcast.
		shadowOf(home).receiveResult(list.intent, Activity.RESULT_OK, new Intent()
				.putExtra(DeviceListActivity.EXTRA_SELECTED_ADDRESS, "D0:39:72:00:00:01")
				.putExtra(DeviceListActivity.EXTRA_SELECTED_NAME, "Other"));
		assertEquals("D0:39:72:00:00:01", DefaultValueManage.getDeviceAddress(app));
		assertEquals("Other", DefaultValueManage.getDeviceName(app));
		assertTrue(performed(22));
	}

	@Test
	public void replaceDeviceWithBluetoothOffPairsFirst() throws Exception {
		open(AppRun.home());
		// With Bluetooth off, the row starts BluetoothPairingActivity straight away with
		// ActivityFlag 2.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		// Cleared so the next started activity is the one the tap starts.
		shadowOf(app).clearNextStartedActivities();
		tap(R.id.setting_reconnet);
		Intent pairing = shadowOf(app).getNextStartedActivity();
		assertEquals(BluetoothPairingActivity.class.getName(), pairing.getComponent().getClassName());
		assertEquals(2, pairing.getIntExtra("ActivityFlag", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoFromTheGalleryShowsRound() throws Exception {
		// Registered under the MediaStore authority, so calls made to the media provider reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		open(AppRun.home());
		tap(R.id.setting_user_photo);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(app.getResources().getStringArray(R.array.get_userphoto_type), shadowOf(choice).getItems());
		// Item 1 of the choice list starts the camera with code 1, and item 0 opens the gallery
		// with code 0.
		shadowOf(choice).clickOnItem(1);
		Uri face = requested(1).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is asked to write faceImage.jpg in external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg").getPath(), face.getPath());

		tap(R.id.setting_user_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult gallery = requested(0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// A 40 × 40 solid red PNG written to the cache is the picture the gallery returns.
		File picture = new File(app.getCacheDir(), "picture.png");
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// the system's cropper returns the picture it was given
		IntentForResult crop = requested(2);
		// The crop request's data Uri names a file the test can read back.
		FileInputStream in = new FileInputStream(crop.intent.getData().getPath());
		Bitmap cropped = BitmapFactory.decodeStream(in);
		in.close();
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.setting_user_photo)).getDrawable()).getBitmap();
		// Rounding leaves the corner pixel transparent and the centre red.
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(Color.RED, shown.getPixel(20, 20));
		// The cropped photo is also saved as bracelet/photo.png in external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "bracelet/photo.png").length() > 0);
	}

	@Test
	public void phoneAndEmailDialogsCheckAndStore() throws Exception {
		open(AppRun.home());
		// Opens the phone dialog directly, without tapping a row.
		settings.onChangedPhoneNumber();
		SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
		EditText phone = (EditText) dialog.findViewById(R.id.settings_dialog_edit_phone_number);
		View ok = dialog.findViewById(R.id.settings_dialog_ok);
		assertEquals(View.VISIBLE, phone.getVisibility());
		phone.setText("12345");
		// The text is checked as it changes: five digits show the format warning and hide OK, and
		// eleven digits starting with 138 show OK again.
		assertEquals("号码格式不正确!", ((TextView) dialog.findViewById(R.id.settings_dialog_alarm)).getText().toString());
		assertEquals(View.GONE, ok.getVisibility());
		phone.setText("13812345678");
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		assertEquals("13812345678", DefaultValueManage.getPhoneNumber(app));

		settings.onChangedEmail();
		dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
		EditText email = (EditText) dialog.findViewById(R.id.settings_dialog_edit_email);
		email.setText("me@home");
		// An address with no dot after the @ shows the email format warning.
		assertEquals("邮箱格式不正确!", ((TextView) dialog.findViewById(R.id.settings_dialog_alarm)).getText().toString());
		email.setText("me@home.org");
		dialog.findViewById(R.id.settings_dialog_ok).performClick();
		assertEquals("me@home.org", DefaultValueManage.getEmail(app));

		// with both stored the screen opens again, and the dialog shows the stored number
		open(home);
		settings.onChangedPhoneNumber();
		dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
		// The dialog fills in the stored number when it opens.
		assertEquals("13812345678", ((EditText) dialog.findViewById(R.id.settings_dialog_edit_phone_number)).getText().toString());
	}
}
