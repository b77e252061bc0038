/*
 * Routes the app at launch and then always finishes itself. onCreate looks up the Bluetooth
 * manager and adapter once into static fields and hands the adapter to HomeActivity. It then loads
 * the "Smart Fitness" preferences and the stored device address, and chooses the next screen. On
 * first run it opens GuideActivity and clears the guide flag. Later it opens HomeActivity when an
 * address is stored, otherwise BluetoothPairingActivity if Bluetooth is off or
 * DevicesListBackgroundActivity if it is on. onDestroy drops the static Bluetooth references only
 * when isInitNull is true.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralletix.blebracelet.util.DefaultValueManage;

public class FirstActivity extends Activity {

	private static final String TAG = "FirstActivity";
	private static final boolean DBG = true;
	
	public static final String ActivityFlag = "ActivityFlag";
	/**
	 * Public static so other screens can reach the preferences without this instance; both stay
	 * null until onCreate has run once.
	 */
	public static SharedPreferences.Editor firstEditor;
	public static SharedPreferences firstPrefers;
	public static final String SharedPreferences = "Smart Fitness";
	public static final String deviceAddressKey = "deviceAddressKey";
	private static final String guidePageTag = "Guide_Page_Tag";
	/**
	 * Reset to false on every onCreate.
	 */
	public static boolean bluetoothIsEnabled = false;
	public static BluetoothAdapter systemBluetoothAdapter = null;
	public static BluetoothManager bluetoothManager = null;
	public static final int REQUEST_ENABLE_BT = 1;
	public static final int REQUEST_DEVICE_LIST = 2;

	
	public static int todayDay = 0;
	public static String todayDayOfMonth;
	public static int dayOfWeek = 0;
	public static String thisMonth;
	public static String thisYear;
	
	private Intent connectBletIntent;
	public static Context context;
	
	/**
	 * True after the non-first-run branch, so onDestroy clears the static adapter and manager;
	 * false after the guide branch, so they are kept.
	 */
	public static boolean isInitNull = true;
	
	public static String UserAccountKey = "UserAccount";
	public static String UserPasswordKey = "UserPassword";
	public static String userAccount ="";
	public static String userPassword ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(DBG)Log.d(TAG, "FirstActivity onCreate()");
		setContentView(R.layout.first_activity_layout);
		context = getApplicationContext();
		
		bluetoothIsEnabled = false;
		
		// Both lookups only fill null statics, so a value left from an earlier instance is reused.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		}
		if (systemBluetoothAdapter == null && bluetoothManager != null) {
			systemBluetoothAdapter = bluetoothManager.getAdapter();
			// HomeActivity gets the same adapter object and is told one exists.
			HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
			HomeActivity.isBluetoothAdapter = true;
		}
		
		firstPrefers = this.getSharedPreferences(SharedPreferences, Context.MODE_PRIVATE);
		firstEditor = firstPrefers.edit();
		
		userAccount = firstPrefers.getString(UserAccountKey, "");
		userPassword = firstPrefers.getString(UserPasswordKey, "");
		
		HomeActivity.bleDeviceAddress = DefaultValueManage.getDeviceAddress(this);
		if(DBG)Log.e(TAG, "FirstActivity onCreate(),userAccount == "+userAccount);
		// A missing key defaults to true, so a fresh install takes the guide branch.
		if(!firstPrefers.getBoolean(guidePageTag, true)){
			Log.e(TAG,"firstPrefers.getString(deviceAddress, ) == "+firstPrefers.getString(deviceAddressKey, ""));
			// A null or empty address both count as no paired device.
			if(HomeActivity.bleDeviceAddress != null && !"".equals(HomeActivity.bleDeviceAddress)){
				startActivity(new Intent(this,HomeActivity.class));
			} else if ((HomeActivity.bleDeviceAddress == null || "".equals(HomeActivity.bleDeviceAddress))
					&& systemBluetoothAdapter != null) {
				// With Bluetooth off, the pairing screen is told through the ActivityFlag extra
				// that it was opened for the device list.
				if (!systemBluetoothAdapter.isEnabled()) {
					Intent startActivityIntent = new Intent(this, BluetoothPairingActivity.class);
					startActivityIntent.putExtra(ActivityFlag, REQUEST_DEVICE_LIST);
					startActivity(startActivityIntent);
				} else if (systemBluetoothAdapter.isEnabled()) {
					startActivityForResult(new Intent(this, DevicesListBackgroundActivity.class),
							REQUEST_DEVICE_LIST);
				}
			}
			isInitNull = true;
		} else {
			startActivity(new Intent(this,GuideActivity.class));
			// commit writes synchronously, so the next launch skips the guide even though this
			// activity finishes right away.
			firstEditor.putBoolean(guidePageTag, false);
			firstEditor.commit();
			isInitNull = false;
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(DBG)Log.e(TAG, "onActivityResult(), requestCode is " +requestCode+ "; resultCode is "+resultCode);
		// A REQUEST_DEVICE_LIST result is only logged; nothing else changes.
		switch (requestCode) {
			case REQUEST_DEVICE_LIST: {
				Log.i(TAG, "onActivityResult(), resultCode == " + resultCode);
				break;
			}
	
			case REQUEST_ENABLE_BT: {
				if (resultCode == Activity.RESULT_OK) {
					// 蓝牙适配器已开启时
					if(DBG)Log.d(TAG, "open buletooth successful！");
				} else {
					// 蓝牙适配器未开启时
					if(DBG)Log.e(TAG, "onActivityResult(), open buletooth fail！");
					Toast.makeText(this, R.string.ble_open_failure, Toast.LENGTH_SHORT).show();
					// Closes this screen when the user declined to turn Bluetooth on.
					finish();
				}
				break;
			}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isInitNull) {
			systemBluetoothAdapter = null;
			bluetoothManager = null;
		}
	}
	
	
}
