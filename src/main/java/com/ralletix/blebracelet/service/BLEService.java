/*
 * Keeps a GATT connection to one bracelet, whose address comes from HomeActivity or stored
 * settings, and retries the link on a repeating Timer task. Everything it learns goes out as
 * broadcasts on ACTION_BLESERVICE, with an int code under the ACTION extra. Control comes in three
 * ways: lifecycle calls, the bleReceiver broadcasts (ACTION_BLESERVICE_PERFORM commands, adapter
 * state, calls, SMS, alarm clock), and mGattCallback. mGattCallback runs service discovery, then
 * didDiscoverCharacteristicsForService caches characteristics, enables notifications and schedules
 * time and setting writes. didUpdateValueForCharacteristic decodes live activity, sleep segments
 * and battery level, and updateData stores history records through DatabaseHelper, with
 * acknowledgements written back by writeFlagValue. Connection state sits in static fields shared
 * with other screens, so initialize must run before reconnectTimer, and after close has cleared
 * the adapter reference, connect and reconnect fetch it again.
 */
package com.ralletix.blebracelet.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.adapter.AlarmClockAdapter;
import com.ralletix.blebracelet.alarm.SetAlarm;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.db.Record;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.util.LoginManager;
import com.ralletix.blebracelet.util.Tools;
import com.ralletix.blebracelet.view.CenterFragment;
import com.ralletix.blebracelet.view.SettingFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@SuppressLint("NewApi")
public class BLEService extends Service{

	/**
	 * The first string is the standard heart rate measurement characteristic UUID and the second
	 * is the standard client characteristic configuration descriptor;
	 * setCharacteristicNotification uses both to write the notification-enable value.
	 */
	public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	
	private final static String TAG = "BLEService";
	/**
	 * Set from the "incoming_number" extra of a ringing phone-state broadcast and only used in log
	 * lines.
	 */
	private static String incoming_number = null;
	private static String mDeviceName;
	
	/**
	 * Connection codes of this class, stored in mConnectionState and sent by sendConnectionState;
	 * they are not the BluetoothProfile state values, so receivers must compare against these
	 * constants.
	 */
	public static final int CONNECTED = 19;
	public static final int CONNECTING = 18;
	public static final int DISCONNECTED = 16;
	public static final int DISCONNECTING = 17;

	public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID
			.fromString(HEART_RATE_MEASUREMENT);
	
	public static int ConnectionState = -1;
	public static BluetoothAdapter systemBluetoothAdapter;
	public static BluetoothManager bluetoothManager;
	public static String mDeviceAddress;
	/**
	 * Action of every broadcast this service sends out; receivers read the int under the ACTION
	 * extra to tell which of the codes below the broadcast carries, and START/STOP_BLE_SERVICE
	 * requests travel on it too.
	 */
	public static final String ACTION_BLESERVICE = "com.ralletix.bracelet.service.BLEService";

	/**
	 * Incoming command action handled in bleReceiver; the int under ACTION selects CONNECT_ACTION,
	 * DISCONNECT_AND_RECONNECT, RECONNECT_ACTION or ACTION_SETTINGS_CHANGED, and any other value
	 * is ignored.
	 */
	public final static String ACTION_BLESERVICE_PERFORM = "com.ralletix.bracelet.service.BLEService.perform";
	/**
	 * ACTION_BLESERVICE_PERFORM 代表的这个request的action的key
	 */
	public static final String ACTION = "action";

	/**
	 * When false, the per-packet log lines guarded by DBG are skipped.
	 */
	private static boolean DBG = false;

	/**
	 * Codes put under the ACTION extra; 1 to 15 describe outgoing events and 20 to 23 are
	 * commands, so a new code must not reuse a number already taken here or in the connection
	 * codes above.
	 */
	public static final int ACTION_CONNECTION_STATE_CHANGE = 1;
	public static final int ACTION_RSSI_CHANGE = 2;
	public static final int ACTION_BATTERY = 3;
	public static final int ACTION_NAME_AND_ADDRESS = 4;
	public static final int ACTION_ERROR_MSG = 5;
	public static final int ACTION_DATA_UPDATE = 6;
	public static final int ACTION_ALARM_SHOW = 7;
	public static final int UPDATE_SAVE_DATA = 8;
	public static final int UPDATE_SLEEP_DATA = 9;
	public static final int UPDATE_ALARM_CLOCK_DATA = 10;
	public static final int STOP_BLE_SERVICE = 11;
	public static final int START_BLE_SERVICE = 12;
	public static final int DATA_START = 13;
	public static final int DATA_ADD = 14;
	public static final int DATA_END = 15;
	public static final int CONNECT_ACTION = 20;
	public static final int DISCONNECT_AND_RECONNECT = 21;
	public static final int RECONNECT_ACTION = 22;
	public static final int ACTION_SETTINGS_CHANGED = 23;

	/**
	 * Delay in milliseconds between RSSI reads while readPeriodicalyRssiValue keeps rescheduling
	 * itself.
	 */
	private static final int RSSI_UPDATE_TIME_INTERVAL = 1500;

	/**
	 * Extra keys that pair with the codes above, for example RSSI_VALUE with ACTION_RSSI_CHANGE
	 * and BATTERY_VALUE with ACTION_BATTERY.
	 */
	public static final String CONNECTION_STATE = "connection_state";
	public static final String DATA_STATE = "data_state";
	public static final String Connected = "Connected";
	public static final String RSSI_VALUE = "rssi_value";
	public static final String BATTERY_VALUE = "battery_value";
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_ADDRESS = "device_address";
	public static final String ERROR_MSG = "error_message";
	/**
	 * Android system broadcast action strings written out by hand and registered in onCreate, plus
	 * the alarm clock alert action handled at the end of bleReceiver.
	 */
	public static final String ACTION_BLE_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
	public static final String ACTION_PHONE_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	public static final String alarmClockALARM_ALERT_ACTION = "com.android.alarmclock.ALARM_ALERT";

	/**
	 * isBLEEnable is only ever set to false here, by checkBLEEnable; alarmClockEnable gates the
	 * alarm-clock write in bleReceiver.
	 */
	public static boolean isBLEEnable;
	public static boolean alarmClockEnable = true;// 闹钟开关
	private static boolean incomingFlag = false;
	/**
	 * Last battery level read from the 2a19 characteristic; BatteryThread keeps polling while it
	 * is 0.
	 */
	public static int mBatteryValue;
	/**
	 * Set true on GATT connect, on every characteristic write callback and on every notification;
	 * set false on disconnect and in onStart. Most writers test it before writing.
	 */
	public static boolean isConnected = false;//是否连接上设备
	public static boolean isServiceStarted = false;//服务是否打开
	public static boolean isBluetoothDisable = true;//手环连接成功后置为false
	/**
	 * Holds one of the connection codes above; static so getConnectionState can answer without a
	 * service instance.
	 */
	private static int mConnectionState;
	/**
	 * Set in onCreate and used by sendConnectionState, so connection broadcasts cannot be sent
	 * before onCreate has run.
	 */
	private Context bleServiceContext;
	private boolean mTimerEnabled = false;
	/**
	 * Owned by initialize, which cancels the old Timer and makes a new one; ReconnectTimerTask
	 * cancels it on success or at its retry limit, and onDestroy cancels it.
	 */
	private Timer time;
	/**
	 * Static so the sleep start day and minutes parsed from one 2a9c packet stay available while
	 * later segments of the same night arrive.
	 */
	private static int days;
	private static int startMinutes;
	private static int endMinutes;
	private Intent reconnectBleIntent;
    
	//sleep item
	private static int sleepTotalTime = 0;
	/**
	 * Running sleep totals in minutes, built up across the five 2a9c segments and reset to 0 after
	 * the fifth.
	 */
	private static int lightSleepTime = 0;
	private static int sleepSoundlyTime = 0;

	private BluetoothGatt mBluetoothGatt;

    //是否响过提醒闹钟
	public static boolean isNotificationAlarm = false;

	// BLE Characteristics
	private BluetoothGattCharacteristic mSettingCharacteristic = null;
	/**
	 * Filled by didDiscoverCharacteristicsForService; each writer checks its characteristic for
	 * null, so writes before service discovery do nothing.
	 */
	private BluetoothGattCharacteristic mTimeCharacteristic = null;
	private BluetoothGattCharacteristic mFlagCharacteristic = null;
	private BluetoothGattCharacteristic sleepFlagCharacteristic = null;
	private BluetoothGattCharacteristic mBatteryCharacteristic = null;
	private BluetoothGattCharacteristic mPhoneAlarmCharacteristic = null;
	private BluetoothGattCharacteristic mSmsAlarmCharacteristic = null;
	private BluetoothGattCharacteristic mLostAlarmCharacteristic = null;
	private BluetoothGattCharacteristic mCalendarAlarmCharacteristic = null;
	private BluetoothGattCharacteristic alarmClockCharacteristic = null;

	/**
	 * Cached remote device; onStart and close clear it so the next connect or reconnect looks up
	 * the current address again.
	 */
	private BluetoothDevice bluetoothDevice = null;
	private DatabaseHelper dbHelper;
	/**
	 * Intent used to start or stop AlarmService for the audible alarm.
	 */
	private Intent musicIntent;

	/**
	 * Single receiver for both registrations made in onCreate; it runs on the main thread and
	 * dispatches on the intent action.
	 */
	private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_BLE_STATE_CHANGED.equals(action)) {
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Reads the adapter's current state instead of the broadcast's extra, so a quick
				// on/off change is handled according to where the adapter is now.
				switch (mBluetoothAdapter.getState()) {
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e(TAG, "555555\u84dd\u7259\u6b63\u5728\u6253\u5f00...");
					// When the service is not marked started, a START_BLE_SERVICE request is
					// broadcast to whoever owns the service; otherwise initialize makes a fresh
					// Timer and task and the reconnect loop starts one second later.
					if (!isServiceStarted) {
						Intent startBleService = new Intent(ACTION_BLESERVICE);
						startBleService.putExtra(ACTION, START_BLE_SERVICE);
						sendBroadcast(startBleService);
					} else {
						if (isServiceStarted && initialize()) {
							reconnectTimer(1);
						}
					}
					break;
				case BluetoothAdapter.STATE_ON:
					Log.e(TAG, "55555555onReceive(),\u84dd\u7259\u5df2\u6253\u5f00");
					if (!isServiceStarted) {
						Intent startBleService = new Intent(ACTION_BLESERVICE);
						startBleService.putExtra(ACTION, START_BLE_SERVICE);
						sendBroadcast(startBleService);
					} else {
						if (isServiceStarted && initialize()) {
							reconnectTimer(1);
						}
					}
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e(TAG,
							"555555onReceive(),Bluetooth is closing \u84dd\u7259\u6b63\u5728\u5173\u95ed...");
					// 闹钟
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
                            startNotificationAlarm();
						}
					}, 6000);
					
					// Releases the GATT client and drops the adapter and device references before
					// the stop request goes out, so no stale handle outlives the adapter.
					close();
					if (isServiceStarted) {
						Intent stopBleService = new Intent(ACTION_BLESERVICE);
						stopBleService.putExtra(ACTION, STOP_BLE_SERVICE);
						sendBroadcast(stopBleService);
						isServiceStarted = false;
					}
					break;
				case BluetoothAdapter.STATE_OFF:
					Log.e(TAG, "5555555 onReceive(), Bluetooth has closed \u84dd\u7259\u5df2\u5173\u95ed");
					// 闹钟
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							startNotificationAlarm();
						}
					}, 5000);

					// Tells the UI why the link ended, then stops the service; onDestroy does the
					// remaining cleanup.
					sendErrorMessage(getResources().getString(
							R.string.ble_closed_tips));
					stopSelf();

					if (isServiceStarted) {
						Intent stopBleService = new Intent(ACTION_BLESERVICE);
						stopBleService.putExtra(ACTION, STOP_BLE_SERVICE);
						sendBroadcast(stopBleService);
						isServiceStarted = false;
					}

					break;
				default:
					break;
				}

			} else if (ACTION_BLESERVICE_PERFORM.equals(action)) {
				// A missing ACTION extra reads as 0, which matches no case, so the broadcast is
				// ignored.
				switch (intent.getIntExtra(ACTION, 0)) {
				
				case CONNECT_ACTION:
					Log.i(TAG, "onReceive(),case CONNET_ACTION:");
					connect();
					break;
					
				case DISCONNECT_AND_RECONNECT:
					Log.e(TAG, "onReceive(),case DISCONNECT_AND_RECONNECT:");
					// close drops the GATT client and the adapter reference; reconnect fetches the
					// adapter again and opens a new client, and reconnectTimer(1) keeps retrying
					// every 2 seconds until connected.
					close();
					if ("" == DefaultValueManage.getDeviceAddress(context)) {
					} else {
					}
					reconnect();
					reconnectTimer(1);
					break;
				case RECONNECT_ACTION:
					Log.e(TAG, "onReceive(),case ACTION_RECONNECT:");
					reconnectTimer(1);
					break;
				case ACTION_SETTINGS_CHANGED:
					// Resends height, weight, sex and step width after the user edits them; does
					// nothing while disconnected.
					writeSettingValue();
					break;
				}

			} else if (ACTION_SMS_RECEIVED.equals(action)) {
				Log.i(TAG, "else if (ACTION_SMS_RECEIVED.equals(action)");
				Log.i(TAG, "DefaultValueManage.getSmsAlarm(BLEService.this) == " + DefaultValueManage.getSmsAlarm(BLEService.this));

				// The message text is gathered only for the log line below; the bracelet gets one
				// alert write per broadcast, however many parts the message has.
				StringBuilder strBuilder = new StringBuilder();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Set<String> keysSet = bundle.keySet();
					for (String keyString : keysSet) {
						Log.i(TAG, "keyString : " + keyString);
					}

					// Each element of the "pdus" extra is one raw message part; every part is
					// turned into an SmsMessage before its sender and body are read.
					Object[] myOBJpdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msg = new SmsMessage[myOBJpdus.length];

					for (int i = 0; i < myOBJpdus.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
					}

					for (SmsMessage cMsg : msg) {
						strBuilder.append("\u63a5\u6536\u5230\u6765\u81ea:\n");
						strBuilder.append(cMsg.getDisplayOriginatingAddress());
						strBuilder.append("\n------\u4f20\u6765\u7684\u77ed\u4fe1------\n");
						strBuilder.append(cMsg.getDisplayMessageBody());
					}
					// The SMS alert is written only when the user enabled it in settings;
					// writeAlarmValue itself checks the connection and the characteristic.
					if (DefaultValueManage.getSmsAlarm(BLEService.this)) {
						writeAlarmValue(mSmsAlarmCharacteristic);
						Log.i(TAG, "writeAlarmValue(mSmsAlarmCharacteristic);");

					}
				} 
				Log.i(TAG, "strBuilder.toString() : " + strBuilder.toString());

			
				//打电话
			} else if (ACTION_PHONE_CALL.equals(action)) {
		        
				// An outgoing call clears incomingFlag so a later off-hook state is not logged as
				// an accepted incoming call.
				incomingFlag = false;
				String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i(TAG, "call out number is " + phoneNumber);

				//来电话
			} else if (ACTION_PHONE_STATE.equals(action)) {
				// The call state is read from TelephonyManager rather than from the intent, giving
				// idle, ringing or off-hook at the moment this runs.
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Service.TELEPHONY_SERVICE);

				Log.i(TAG, "tm.getCallState() == " + tm.getCallState());
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					Log.i(TAG, "case TelephonyManager.CALL_STATE_IDLE:");
					if (incomingFlag) {
						Log.i(TAG, "incoming IDLE");
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					Log.i(TAG, "TelephonyManager.CALL_STATE_RINGING:");

					// Marks that the current call started as incoming, so the idle and off-hook
					// cases can tell it apart from an outgoing call.
					incomingFlag = true;

					incoming_number = intent.getStringExtra("incoming_number");
					Log.i(TAG, "incoming ringing  :" + incoming_number);
					Log.i(TAG, "DefaultValueManage.getPhoneAlarm(BLEService.this) == " + DefaultValueManage.getPhoneAlarm(BLEService.this));
					//来电设置
					if (DefaultValueManage.getPhoneAlarm(BLEService.this)) {
						Log.i(TAG, "mPhoneAlarmCharacteristic is" + String.valueOf(mPhoneAlarmCharacteristic));
						writeAlarmValue(mPhoneAlarmCharacteristic);

					}
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.i(TAG, "case TelephonyManager.CALL_STATE_OFFHOOK:");
					if (incomingFlag) {
						Log.i(TAG, "incoming accept :" + incoming_number);
					}
					break;
				}

			} else if (alarmClockALARM_ALERT_ACTION.equals(action)) {

				// Calendar numbers days SUNDAY=1 through SATURDAY=7, and dayOfWeekEnableFlag is
				// indexed from 0 in the same order, so each day checks index constant minus one;
				// Wednesday (4) checks index 3.
				int dayOfWeek = CalendarUtil.getDayOfWeek();
				
				//周日
				if (dayOfWeek == Calendar.SUNDAY && AlarmClockAdapter.dayOfWeekEnableFlag[0] == 1) {
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				} 
				
				//周一
				else if (dayOfWeek == Calendar.MONDAY && AlarmClockAdapter.dayOfWeekEnableFlag[1] == 1) {
			
					// Like every weekday branch, the alert goes out only when both the global
					// switch and SetAlarm.isAlarm are on.
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				}
				
				//周二
				else if (dayOfWeek == Calendar.TUESDAY && AlarmClockAdapter.dayOfWeekEnableFlag[2] == 1) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				} 
				
				//周三
				else if (dayOfWeek == Calendar.WEDNESDAY && AlarmClockAdapter.dayOfWeekEnableFlag[3] == 1) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				} 
				
				//周四
				else if (dayOfWeek == Calendar.THURSDAY && AlarmClockAdapter.dayOfWeekEnableFlag[4] == 1) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				} 
				
				//周五
				else if (dayOfWeek == Calendar.FRIDAY && AlarmClockAdapter.dayOfWeekEnableFlag[5] == 1) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				} 
				
				//周六
				else if (dayOfWeek == Calendar.SATURDAY && AlarmClockAdapter.dayOfWeekEnableFlag[6] == 1) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
					}
				}
				
				else if (Arrays.equals(AlarmClockAdapter.dayOfWeekEnableFlag, new int[7])) {
					
					if (alarmClockEnable && SetAlarm.isAlarm) {
						writeAlarmValue(alarmClockCharacteristic);
						
						// selectedAlarm 0 or 1 deletes slot 0 and sets selectedAlarm to -1, so
						// none of the later numbered checks match after this block.
						if (0 == CenterFragment.selectedAlarm
								|| 1 == CenterFragment.selectedAlarm) {
							HomeActivity.isSetAlarm1 = true;
							AlarmClockAdapter.deleteAlarm2(0);
							CenterFragment.selectedAlarm = -1;
							HomeActivity.isSetAlarm1 = false;
						}
						
						if (1 == CenterFragment.selectedAlarm) {
							HomeActivity.isSetAlarm1 = !HomeActivity.isSetAlarm2;
							if (HomeActivity.isSetAlarm1 == true) {
								AlarmClockAdapter.deleteAlarm2(0);
								HomeActivity.isSetAlarm1 = false;
							}
							
						}
						// For a selected number k from 2 to 9, slot k-1 is deleted when
						// isSetAlarmk is set; otherwise the neighbouring flag for k-1 is
						// recomputed from it and decides which of the two slots is deleted.
						if (2 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm2 == true) {
								AlarmClockAdapter.deleteAlarm2(1);
								HomeActivity.isSetAlarm2 = false;
							} else {
								HomeActivity.isSetAlarm1 = !HomeActivity.isSetAlarm2;
								if (HomeActivity.isSetAlarm1 == true) {
									AlarmClockAdapter.deleteAlarm2(0);
									HomeActivity.isSetAlarm1 = false;
								}

							}
						}
						if (3 == CenterFragment.selectedAlarm) {

							if (HomeActivity.isSetAlarm3 == true) {
								AlarmClockAdapter.deleteAlarm2(2);
								HomeActivity.isSetAlarm3 = false;
							} else {
								HomeActivity.isSetAlarm2 = !HomeActivity.isSetAlarm3;
								if (HomeActivity.isSetAlarm2 == true) {
									AlarmClockAdapter.deleteAlarm2(1);
									HomeActivity.isSetAlarm2 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(2);
									HomeActivity.isSetAlarm3 = false;
								}
							}
						}
						if (4 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm4 == true) {
								AlarmClockAdapter.deleteAlarm2(3);
								HomeActivity.isSetAlarm4 = false;
							} else {
								HomeActivity.isSetAlarm3 = !HomeActivity.isSetAlarm4;
								if (HomeActivity.isSetAlarm3 == true) {
									AlarmClockAdapter.deleteAlarm2(2);
									HomeActivity.isSetAlarm3 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(3);
									HomeActivity.isSetAlarm4 = false;
								}
							}
						}
						if (5 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm5 == true) {
								AlarmClockAdapter.deleteAlarm2(4);
								HomeActivity.isSetAlarm5 = false;
							} else {
								HomeActivity.isSetAlarm4 = !HomeActivity.isSetAlarm5;
								if (HomeActivity.isSetAlarm4 == true) {
									AlarmClockAdapter.deleteAlarm2(3);
									HomeActivity.isSetAlarm4 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(4);
									HomeActivity.isSetAlarm5 = false;
								}
							}
						}
						if (6 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm6 == true) {
								AlarmClockAdapter.deleteAlarm2(5);
								HomeActivity.isSetAlarm6 = false;
							} else {
								HomeActivity.isSetAlarm5 = !HomeActivity.isSetAlarm6;
								if (HomeActivity.isSetAlarm5 == true) {
									AlarmClockAdapter.deleteAlarm2(4);
									HomeActivity.isSetAlarm5 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(5);
									HomeActivity.isSetAlarm6 = false;
								}
							}
						}
						if (7 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm7 == true) {
								AlarmClockAdapter.deleteAlarm2(6);
								HomeActivity.isSetAlarm7 = false;
							} else {
								HomeActivity.isSetAlarm6 = !HomeActivity.isSetAlarm7;
								if (HomeActivity.isSetAlarm6 == true) {
									AlarmClockAdapter.deleteAlarm2(5);
									HomeActivity.isSetAlarm6 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(6);
									HomeActivity.isSetAlarm7 = false;
								}
							}
						}
						if (8 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm8 == true) {
								AlarmClockAdapter.deleteAlarm2(7);
								HomeActivity.isSetAlarm8 = false;
							} else {
								HomeActivity.isSetAlarm7 = !HomeActivity.isSetAlarm8;
								if (HomeActivity.isSetAlarm7 == true) {
									AlarmClockAdapter.deleteAlarm2(6);
									HomeActivity.isSetAlarm7 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(7);
									HomeActivity.isSetAlarm8 = false;
								}
							}
						}
						if (9 == CenterFragment.selectedAlarm) {
							if (HomeActivity.isSetAlarm9 == true) {
								AlarmClockAdapter.deleteAlarm2(8);
								HomeActivity.isSetAlarm9 = false;
							} else {
								HomeActivity.isSetAlarm8 = !HomeActivity.isSetAlarm9;
								if (HomeActivity.isSetAlarm8 == true) {
									AlarmClockAdapter.deleteAlarm2(7);
									HomeActivity.isSetAlarm8 = false;
								} else {
									AlarmClockAdapter.deleteAlarm2(8);
									HomeActivity.isSetAlarm9 = false;
								}
							}
						}
						// Number 10 always removes slot 9, with its flag raised only for the
						// duration of the call.
						if (10 == CenterFragment.selectedAlarm) {
							HomeActivity.isSetAlarm10 = true;
							AlarmClockAdapter.deleteAlarm2(9);
							HomeActivity.isSetAlarm10 = false;
						}
					}
					
					// Only the one-shot path broadcasts UPDATE_ALARM_CLOCK_DATA, so the alarm list
					// screen refreshes after an entry has been deleted.
					Intent real_timeIntent1 = new Intent(ACTION_BLESERVICE);
					real_timeIntent1.putExtra(ACTION, UPDATE_ALARM_CLOCK_DATA);
					sendBroadcast(real_timeIntent1);
				}

			} else if (alarmClockALARM_ALERT_ACTION.equals(action)) {
				Log.e(TAG, "else if(alarmClockALARM_ALERT_ACTION.equals(action))");
			}
		}
	};

	/**
	 * Every GATT event for the client made by connect or reconnect comes through here; connect,
	 * discovery, reads and notifications all feed the handlers below.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {

			Log.i(TAG,"onConnectionStateChange(), status is " + status + "; newState is " + newState);
			// Branches first on status, then on newState; a failed status with STATE_CONNECTED or
			// STATE_DISCONNECTED falls through to the final else.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if(newState == BluetoothProfile.STATE_CONNECTED){
					// A successful connection ends any device replacement in progress, so later
					// disconnects reconnect automatically again.
					SettingFragment.isReplaceDevice = false;
					isBluetoothDisable = false;

					mConnectionState = CONNECTED;
					isConnected = true;
					sendConnectionState(CONNECTED);
					if (mBluetoothGatt != null){
						// discoverServices leads to onServicesDiscovered and readRemoteRssi to
						// onReadRemoteRssi, both asynchronously on this same callback.
						mBluetoothGatt.discoverServices();
						mBluetoothGatt.readRemoteRssi();
					}
					
					// 闹钟
					stopAlarm();
					
					// Resetting to 1 restarts the 3000-attempt limit in ReconnectTimerTask for the
					// next outage.
					reconnectCount = 1;

				}else if(newState == BluetoothProfile.STATE_DISCONNECTED){
					//通知断开
					Log.e(TAG,"Disconnected to GATT server.");
					mConnectionState = DISCONNECTED;
					isConnected = false;
					
					// While the user is replacing the device, a disconnect starts no reconnect and
					// no alarm.
					if(!SettingFragment.isReplaceDevice){
						if(systemBluetoothAdapter != null){
							if (systemBluetoothAdapter.isEnabled()){
								reconnectTimer(1);
							}
						}else{	
							// closed (adapter null): set up again, as a Bluetooth state change does
							if (isServiceStarted && initialize() && systemBluetoothAdapter.isEnabled()) {
								reconnect();
								reconnectTimer(1);
							}
						}
						// Five seconds after the drop, the alarm is raised if there is still no
						// client or if one more connect request is refused.
						new Timer().schedule(new TimerTask() {

							@Override
							public void run() {
								
								if (mBluetoothGatt == null && isConnected == false) {
									startNotificationAlarm();
									
								} else {
									if (mBluetoothGatt != null && isConnected == false) {
										// This local shadows the static isConnected, so the field
										// keeps its value and only decides the alarm here.
										boolean isConnected = mBluetoothGatt
												.connect();
										if (isConnected == false) {
											startNotificationAlarm();
											
										}
									}
								}
							}
						}, 5000);
					}
				}
				
			} else if (newState == BluetoothProfile.STATE_CONNECTING) {
				Log.i(TAG,"99999onConnectionStateChange(), BluetoothProfile.STATE_CONNECTING");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
				Log.i(TAG,"99999onConnectionStateChange(), BluetoothProfile.STATE_DISCONNECTING");
			} else {
				if (!isConnected) {
					Log.i(TAG,"111111 Device was not found.");
					mConnectionState = DISCONNECTED;
					sendConnectionState(DISCONNECTED);	
					if (systemBluetoothAdapter == null) {
						HomeActivity.mainHandler.sendEmptyMessageDelayed(HomeActivity.StartBleService,4000);
						Intent stopBleService = new Intent(ACTION_BLESERVICE);
						stopBleService.putExtra(ACTION, STOP_BLE_SERVICE);
						sendBroadcast(stopBleService);
					} else {
						
						reconnectTimer(1);
					}
					
					// Same five-second check as after a clean disconnect: no client, or a refused
					// connect request while still disconnected, raises the alarm.
					new Timer().schedule(new TimerTask() {

						@Override
						public void run() {
							
							if (mBluetoothGatt == null && isConnected == false) {
								// 闹钟
								startNotificationAlarm();
								
							} else if (mBluetoothGatt != null && !mBluetoothGatt.connect()) {
								if (!isConnected) {
									startNotificationAlarm();
								}
						
								Log.e(TAG, "11111  not found device");
							}
						}
					}, 5000);
				} 
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.i(TAG,"onServicesDiscovered(BluetoothGatt gatt, int status)");
			// On success the services are cached and filtered; a failed discovery is only logged
			// and nothing retries it here.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				didDiscoverServices();
			} else {
                Log.i("onServicesDiscovered", String.format("status %d", status));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			Log.i(TAG, "onCharacteristicRead(), Read data from the device successfully");
			// Reads requested in didDiscoverCharacteristicsForService and startBatteryNotify
			// arrive here and share the decoder with notifications.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				didUpdateValueForCharacteristic(characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			// Any write callback marks the link as up, whatever the status value is.
			isConnected = true;
			Log.i(TAG, "onCharacteristicWrite(), Write data to the device successfully");
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
			Log.d(TAG, "onReliableWriteCompleted()");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			if (DBG)
				Log.i(TAG, "BluetoothGattCallback , receive data");
			// Notifications are decoded like reads and also rebroadcast CONNECTED, so the UI sees
			// the link as live while data flows.
			didUpdateValueForCharacteristic(characteristic);

			isConnected = true;
			sendConnectionState(CONNECTED);

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Log.i(TAG, "onReadRemoteRssi()");
			// Only successful reads are broadcast; the value is in dBm under RSSI_VALUE.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Intent intent = new Intent(ACTION_BLESERVICE);
				intent.putExtra(ACTION, ACTION_RSSI_CHANGE);
				intent.putExtra(RSSI_VALUE, rssi);
				sendBroadcast(intent);
			}
		}
	};

	/**
	 * Requests the battery level every 2 seconds until the read reply stores a nonzero
	 * mBatteryValue; startBatteryNotify does nothing until the link and characteristic are ready.
	 */
	class BatteryThread extends Thread {

		@Override
		public void run() {

			Log.i(TAG, "BatteryThread, mBatteryValue=" + mBatteryValue);
			while (mBatteryValue == 0) {
				startBatteryNotify();
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts reconnect attempts made by ReconnectTimerTask; reset to 1 on each successful
	 * connection.
	 */
	private int reconnectCount = 1;
	/**
	 * loginTask is never scheduled directly; didDiscoverServices wraps its run in a new task each
	 * time, because one TimerTask can be scheduled only once.
	 */
	Timer loginTimer = new Timer();
	TimerTask loginTask = new TimerTask() {
		@Override
		public void run() {
			String cid = DefaultValueManage.getCid(BLEService.this);
			// Logs in only once didDiscoverServices has stored a client id; an empty id skips the
			// call.
			if (!"".equals(cid)) {
				LoginManager.login(cid);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "BLEService onCreate()");
		bleServiceContext = this;
		initialize();
		if (systemBluetoothAdapter != null) {
			if (systemBluetoothAdapter.isEnabled()) {
				connect();
			} else {
				systemBluetoothAdapter.enable();
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_BLESERVICE_PERFORM);
		filter.addAction(ACTION_PHONE_STATE);
		filter.addAction(ACTION_PHONE_CALL);
		filter.addAction(ACTION_BLE_STATE_CHANGED);
		filter.addAction(alarmClockALARM_ALERT_ACTION);
		registerReceiver(bleReceiver, filter);

		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction(ACTION_SMS_RECEIVED);
		// The SMS registration requires the sender to hold BROADCAST_SMS, so only broadcasters
		// with that permission reach this receiver for SMS_RECEIVED.
		registerReceiver(bleReceiver, smsFilter, android.Manifest.permission.BROADCAST_SMS, null);
		Log.d(TAG, "\u6ce8\u518c\u5e7f\u64ad\u63a5\u6536\u5668 \uff1a" + "bleReceiver");

		// Created last; the history and sleep handlers use it once notifications start arriving.
		dbHelper = new DatabaseHelper(this);

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "onStart()");
		Intent reconnectBleIntent = new Intent(ACTION_BLESERVICE_PERFORM);

		// Clearing the cached device and connection flag makes reconnect look up the address again
		// and open a new client.
		isConnected = false;
		isServiceStarted = true;
		bluetoothDevice = null;

		if (systemBluetoothAdapter != null) {
			// The result is not used; this call has no effect on the flow.
			systemBluetoothAdapter.isEnabled();
		}
		reconnect();

		// The RECONNECT_ACTION broadcast comes back to this service's own receiver, which starts
		// the reconnect Timer one second later.
		reconnectBleIntent.putExtra(ACTION, RECONNECT_ACTION);
		sendBroadcast(reconnectBleIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand()");
		isServiceStarted = true;
		if (systemBluetoothAdapter != null && systemBluetoothAdapter.isEnabled())
			connect();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e(TAG, "onUnbind(Intent intent)");
		close();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "111111onDestroy()");
		systemBluetoothAdapter = null;
		close();
		time.cancel();
		isServiceStarted = false;

		// Removes both registrations of bleReceiver made in onCreate at once.
		unregisterReceiver(bleReceiver);
		Log.i(TAG, "\u53d6\u6d88\u6ce8\u518c\u5e7f\u64ad\u63a5\u6536\u5668 \uff1a"
				+ "bleReceiver");
		
		
		// Also stops any alarm sound that is still playing.
		stopService(new Intent(this, AlarmService.class));
		stopSelf();	
		
		super.onDestroy();

	}

	// Binder given to clients.
	private final IBinder mBinder = new LocalBinder();

	private Handler mTimerHandler = new Handler();

	/**
	 * Class used for the client Binder. Because we know this service always
	 * runs in the same process as its clients, we don't need to deal with IPC.
	 */
	public class LocalBinder extends Binder {
		public BLEService getService() {
			return BLEService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * Must run before reconnectTimer, since it supplies the Timer and the task that reconnectTimer
	 * schedules; returns false only when no adapter could be found.
	 */
	public boolean initialize() {
		Log.e(TAG, "initialize()");

		// an earlier timer's reconnect task goes with it
		if (time != null) {
			time.cancel();
		}
		time = new Timer();
		// A new task is needed because the old one belonged to a cancelled Timer and cannot be
		// scheduled again.
		mReconnectTask = new ReconnectTimerTask();
		// The manager and adapter from HomeActivity's statics are preferred, and a freshly fetched
		// adapter is stored back there so both classes share one reference.
		bluetoothManager = HomeActivity.bluetoothManager;
		
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
			}
		}
		
		systemBluetoothAdapter = HomeActivity.systemBluetoothAdapter;
		if (systemBluetoothAdapter == null) {
			systemBluetoothAdapter = bluetoothManager.getAdapter();
			HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
			Log.e(TAG, "Get a BluetoothAdapter.");
		}

		if (systemBluetoothAdapter == null) {
			Log.e(TAG, "Unable to initialize BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 */
	
	public boolean connect() {
		// Address lookup order: HomeActivity.bleDeviceAddress first, then the stored device
		// address.
		mDeviceAddress = HomeActivity.bleDeviceAddress;
		if (mDeviceAddress == null || "".equals(mDeviceAddress)) {
			mDeviceAddress = DefaultValueManage.getDeviceAddress(this);

		}
		Log.i(TAG, "666666connect(), mDeviceAddress is " + mDeviceAddress);
		if (mDeviceAddress != null && !"".equals(mDeviceAddress)) {
			// The adapter may have been cleared by close or onDestroy; it is fetched again the
			// same way initialize does.
			if (systemBluetoothAdapter == null) {
				if (bluetoothManager == null)
					bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				systemBluetoothAdapter = HomeActivity.systemBluetoothAdapter;
				if (systemBluetoothAdapter == null) {
					systemBluetoothAdapter = bluetoothManager.getAdapter();
					HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
				}
			}
			// Previously connected device. Try to reconnect.
			if (mBluetoothGatt != null) {
				if (mBluetoothGatt.getDevice().getAddress()
						.equals(mDeviceAddress)) {
					if (!mBluetoothGatt.connect()) {
						return false;
					}
					mConnectionState = CONNECTING;
					if (isConnected) {
						return true;
					}
					isConnected = false;
					if (systemBluetoothAdapter == null) {
						return false;
					}
					// With no cached device, the remote device is looked up and a new client is
					// opened; that client is replaced again a few lines below.
					if (bluetoothDevice == null) {
						bluetoothDevice = systemBluetoothAdapter.getRemoteDevice(mDeviceAddress);
						if (bluetoothDevice != null) {
							mBluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback);
						}
					}
				}
			} else if(mBluetoothGatt == null) {
				bluetoothDevice = null;
				
				if (bluetoothManager == null) {
					bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
					if (bluetoothManager == null) {
						Log.e(TAG, "Unable to initialize BluetoothManager.");
					}
				}

				systemBluetoothAdapter = HomeActivity.systemBluetoothAdapter;
				if (systemBluetoothAdapter == null) {
					systemBluetoothAdapter = bluetoothManager.getAdapter();
					HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
					Log.e(TAG, "Get a BluetoothAdapter.");
				}
			} 
			// Both paths end here: the device is looked up again and any previous client is closed
			// before a new one is made, so the service holds at most one client.
			bluetoothDevice = systemBluetoothAdapter.getRemoteDevice(mDeviceAddress);
			if (bluetoothDevice == null) {
				Log.e(TAG, "66666connect(), device is null");
				return false;
			}

			Log.e(TAG, "66666connect(), creat GATT connect");
			
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			// autoConnect false asks for a direct connection attempt rather than waiting in the
			// background for the device to appear.
			mBluetoothGatt = bluetoothDevice.connectGatt(this, false,mGattCallback);
			mConnectionState = CONNECTING;
			// Set the device name
			if (bluetoothDevice != null) {
				mDeviceName = bluetoothDevice.getName();
			}

		} else {
			// An empty address sends an error broadcast to the UI yet returns true.
			sendErrorMessage("\u8bbe\u5907\u5730\u5740\u4e3a\u7a7a");
			return true;

		}
		return isConnected ? true : false;
		
	}

	/**
	 * Like connect, but stops with false when no address is known, reuses the cached device, and
	 * returns true once a connection attempt has been made.
	 */
	public boolean reconnect() {
		mDeviceAddress = HomeActivity.bleDeviceAddress;
		if (mDeviceAddress == null || "".equals(mDeviceAddress))

		{
			mDeviceAddress = DefaultValueManage.getDeviceAddress(this);	
		}
	
		if (mDeviceAddress == null || "".equals(mDeviceAddress)) {
			sendErrorMessage("\u8bbe\u5907\u5730\u5740\u4e3a\u7a7a");
			return false;
		}
		
		
		if (systemBluetoothAdapter == null) {
			if (bluetoothManager == null)
				bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			systemBluetoothAdapter = HomeActivity.systemBluetoothAdapter;
			if (systemBluetoothAdapter == null) {
				systemBluetoothAdapter = bluetoothManager.getAdapter();
				HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
			}
		}
		

		if (systemBluetoothAdapter == null) {
			return false;
		} else
		
		if (mBluetoothGatt != null) {
			// The same device is already connected, so no new client is made.
			if (mBluetoothGatt.getDevice().getAddress().equals(mDeviceAddress)) {
				if (isConnected) {
					return true;
				} else {
					isConnected = false;

				}
			}

		}

		// The cached device is reused when present; onStart and close clear it so a changed
		// address is looked up again.
		if (bluetoothDevice == null && mDeviceAddress != null) {
			bluetoothDevice = systemBluetoothAdapter.getRemoteDevice(mDeviceAddress);
		}

		if (bluetoothDevice != null) {
			// Closing the old client first keeps only one client registered with the stack.
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			mBluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback);
		}

		// The connection state returned here is not used.
		bluetoothManager.getConnectionState(bluetoothDevice,
				BluetoothProfile.GATT);

		return true;
	}

	/**
	 * Runs after a successful discovery; it stores a client id, hands the two wanted services to
	 * didDiscoverCharacteristicsForService and then schedules the login.
	 */
	public void didDiscoverServices() {
		Log.d(TAG, "didDiscoverServices()");

		if (mBluetoothGatt != null) {
			List<BluetoothGattService> services = mBluetoothGatt.getServices();
			for (BluetoothGattService aService : services) {
				String uuid = aService.getUuid().toString();
				String appname = getResources().getString(R.string.cid_name);
				// The id is the app-name string followed by the service UUID; each service
				// overwrites it, so the last service in the list decides the stored id.
				String cid = appname + uuid;
				DefaultValueManage.setCid(this, cid);
				// Characters 4 to 8 of a full UUID string are its 16-bit short form;
				// "0000180f-0000-1000-8000-00805f9b34fb" yields "180f".
				String serviceUUID = uuid.substring(4, 8);
				if (serviceUUID.equals("1892")) {
					didDiscoverCharacteristicsForService(aService);
				} else if (serviceUUID.equals("180f")) {
					didDiscoverCharacteristicsForService(aService);
				}
			}
			// the client id is stored: sign in; a TimerTask runs once, so each connection schedules its own
			loginTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					loginTask.run();
				}
			}, 0);
		}

	}

	/**
	 * Schedules mReconnectTask to run first after reconnectTime seconds and then every 2 seconds;
	 * reconnectTimer(1) gives a 1000 ms delay. Nothing is scheduled while the adapter is off.
	 */
	public void reconnectTimer(int reconnectTime) {
		try {
			if (systemBluetoothAdapter != null) {
				Log.e(TAG, "systemBluetoothAdapter.isEnabled() == " + systemBluetoothAdapter.isEnabled());
				if (systemBluetoothAdapter.isEnabled()) {
					Log.e(TAG, "11111reconnectTimer(), reconnect");
					// Timer.schedule throws IllegalStateException when the task is already
					// scheduled or cancelled, or when the timer is cancelled; calling this twice
					// without initialize in between ends in the catch path.
					time.schedule(mReconnectTask, reconnectTime * 1000, 2000);
					Log.e(TAG, "11111reconnectTimer(), " + reconnectTime + "\u79d2\u540e\u91cd\u8fde");

				}
			}
		} catch (Exception e2) {
			// If scheduling fails, one immediate reconnect attempt is made instead, with
			// initialize first when the adapter reference is gone.
			if (systemBluetoothAdapter == null) {
				initialize();
			}
			reconnect();
		}
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		Log.e(TAG, "disconnect()");
		if (systemBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.e(TAG, "BluetoothAdapter not initialized");
			return;
		} else {
			mBluetoothGatt.disconnect();
			Log.e(TAG, "11111mBluetoothGatt.disconnect();");
		}
	}

	/**
	 * Reads the GATT state of the given address from the manager and disconnects the current
	 * client unless that device is already disconnected.
	 */
	public void disconnect(String address) {
		if (systemBluetoothAdapter == null) {
			Log.w(TAG, "disconnect: BluetoothAdapter not initialized");
			return;
		}
		BluetoothDevice mBluetoothDevice = systemBluetoothAdapter
				.getRemoteDevice(address);
		int connectionState = bluetoothManager.getConnectionState(
				mBluetoothDevice, BluetoothProfile.GATT);
		if (mBluetoothGatt != null) {
			Log.i(TAG, "disconnect");
			if (connectionState != BluetoothProfile.STATE_DISCONNECTED) {
				mBluetoothGatt.disconnect();
			} else {
				Log.w(TAG, "Attempt to disconnect in state: "
						+ connectionState);
			}
		}
	}

	/**
	 * Caches characteristics by their 16-bit short id and starts what each needs: notification
	 * plus a first read, a delayed write, or a battery poll.
	 */
	public void didDiscoverCharacteristicsForService(BluetoothGattService service) {
		if (DBG) {
			Log.i(TAG, "didDiscoverCharacteristicsForService()");
		}
		// Loops through available Characteristics.
		String serviceUUID = service.getUuid().toString().substring(4, 8);

		if (serviceUUID.equals("1892")) {
			for (BluetoothGattCharacteristic aChar : service.getCharacteristics()) {
				String aCharUUID = aChar.getUuid().toString().substring(4, 8);
				if (DBG) {
					Log.i(TAG, "aCharUUID : " + aCharUUID);
				}
				// 2a92
				if (aCharUUID.equals("2a92")) {
					// Live activity data: notifications are switched on and one read is requested
					// so the screen gets a value at once.
					mBluetoothGatt.setCharacteristicNotification(aChar, true);
					mBluetoothGatt.readCharacteristic(aChar);
				}
				// 2a93
				if (aCharUUID.equals("2a93")) {
					mPhoneAlarmCharacteristic = aChar;
				}
				// 2a94
				if (aCharUUID.equals("2a94")) {
					mSmsAlarmCharacteristic = aChar;
				}
				// 2a95
				if (aCharUUID.equals("2a95")) {
					mFlagCharacteristic = aChar;
				}
				
				//2a9d sleep flag
				if (aCharUUID.equals("2a9d")) {
					if (DBG) Log.i(TAG, "receive aCharUUID is " + aCharUUID);
					sleepFlagCharacteristic = aChar;
				}
				// 2a96
				if (aCharUUID.equals("2a96")) {
					// The alarm-clock characteristic is both cached for the alert write and
					// subscribed to.
					alarmClockCharacteristic = aChar;
					mBluetoothGatt.setCharacteristicNotification(aChar, true);
					mBluetoothGatt.readCharacteristic(aChar);
				}
				// 2a97
				if (aCharUUID.equals("2a97")) {
					mSettingCharacteristic = aChar;
					// Settings are written 5 seconds after discovery, on a separate one-shot
					// Timer.
					new Timer().schedule(new TimerTask() {

						@Override
						public void run() {

							writeSettingValue();
						}
					}, 5000);
				}

				// 2a98
				if (aCharUUID.equals("2a98")) {
				    // History records arrive on 2a98 and are decoded by updateData.
				    Log.e(TAG, "0628, if (aCharUUID.equals(2a98)) ");
					mBluetoothGatt.setCharacteristicNotification(aChar, true);
					mBluetoothGatt.readCharacteristic(aChar);
				}
				// 2a99
				if (aCharUUID.equals("2a99")) {
					mTimeCharacteristic = aChar;

					// The clock is written 5 times, 2 seconds apart, starting 1 second after
					// discovery; the sixth run cancels the task. writeTimeValue does nothing until
					// isConnected is true.
					new Timer().schedule(new TimerTask() {
						int count = 0;

						@Override
						public void run() {
							if (count < 5) {
								writeTimeValue(new Date());
								count++;
							} else {
								cancel();
							}
						}
					}, 1000, 2000);
				}

				// 2a9c
				if (aCharUUID.equals("2a9c")) {
					// Sleep data arrives on 2a9c and is decoded in
					// didUpdateValueForCharacteristic.
					mBluetoothGatt.setCharacteristicNotification(aChar, true);
					mBluetoothGatt.readCharacteristic(aChar);
				}

			}
		} else if (serviceUUID.equals("180f")) {
			for (BluetoothGattCharacteristic aChar : service.getCharacteristics()) {
				// 2a19
				String aCharUUID = aChar.getUuid().toString().substring(4, 8);
				if (aCharUUID.equals("2a19")) {
					// 2a19 under 180f is the standard battery level characteristic; the thread
					// keeps requesting it until a nonzero level comes back.
					mBatteryCharacteristic = aChar;
					BatteryThread mBatteryThread = new BatteryThread();
					mBatteryThread.start();
				}
			}
		}

	}

	/**
	 * Decodes by the characteristic's 16-bit short id; packets whose id matches none of the
	 * branches are ignored.
	 */
	public void didUpdateValueForCharacteristic(BluetoothGattCharacteristic ch) {
		if (DBG) {
			Log.i(TAG, "didUpdateValueForCharacteristic()");
		}
		if (systemBluetoothAdapter != null && mBluetoothGatt != null && ch != null) {
			// 获得收到的所有值
			byte[] reportData = ch.getValue();

			String chUUID = ch.getUuid().toString().substring(4, 8);

			if (DBG) {
				Log.i(TAG, "didUpdateValueForCharacteristic(), chUUID : " + chUUID);
			}
			// UUID = 2a92
			if (chUUID.equals("2a92")) {
				// Live packets are big-endian: bytes 0 and 1 give the step count, so 0x01 and 0x2C
				// give 256 + 44 = 300. Distance and calories use the same two-byte form.
				int step_1stByte = reportData[0] & 0xff;
				int step_2ndByte = reportData[1] & 0xff;
				int step = (step_1stByte << 8) + step_2ndByte;

				int distance_1stByte = reportData[2] & 0xff;
				int distance_2ndByte = reportData[3] & 0xff;
				int distance = (distance_1stByte << 8) + distance_2ndByte;

				int velocity_Integral_1stByte = reportData[4] & 0xff;
				int velocity_Decimal_2ndByte = reportData[5] & 0xff;
				// Speed is the whole part and the fraction part joined with a dot and parsed, so 3
				// and 25 give 3.25.
				double instant_speed = Double.parseDouble(velocity_Integral_1stByte + "."+ velocity_Decimal_2ndByte);

				int calories_1stByte = reportData[6] & 0xff;
				int calories_2ndByte = reportData[7] & 0xff;
				int calories = (calories_1stByte << 8) + calories_2ndByte;

				int totalTime_1stByte = reportData[8] & 0xff;
				int totalTime_2ndByte = reportData[9] & 0xff;
				int totalTime_3rdByte = reportData[10] & 0xff;
				int totalTime_4thByte = reportData[11] & 0xff;

				// Bytes 8 to 11 form one 32-bit big-endian total time.
				int totalTime = (totalTime_1stByte << 24) + (totalTime_2ndByte << 16) + (totalTime_3rdByte << 8) + totalTime_4thByte;

				int sport_state_1stByte = reportData[12] & 0xff;
				int sport_state = sport_state_1stByte;

				int d14_4thByte = reportData[13] & 0xff;
				int d14 = d14_4thByte;

				// 实时数据
				Intent real_timeIntent = new Intent(ACTION_BLESERVICE);
				real_timeIntent.putExtra(ACTION, ACTION_DATA_UPDATE);
				real_timeIntent.putExtra("step", step);// 步数
				real_timeIntent.putExtra("distance", distance);// 距离
				real_timeIntent.putExtra("instant_speed", instant_speed);// 速度
				real_timeIntent.putExtra("calories", calories);// 卡路里
				real_timeIntent.putExtra("totalTime", totalTime);// 总的时间
				real_timeIntent.putExtra("sport_state", sport_state);// 哪个运动状态
				real_timeIntent.putExtra("d14", d14);

				/** 控制运动类型的显示 */
				HomeActivity.chooseRecordModel(d14);

				sendBroadcast(real_timeIntent);

			} else if (chUUID.equals("2a98")) {
				// historical  records
				for (int i = 0; i < reportData.length; i++) {
					if (DBG) {
						Log.i(TAG, "UUID == 2a98, reportData[" + i + "] & 0xff : " + (reportData[i] & 0xff));
					}
				}

				// Only logged; updateData reads byte 17, so history packets need at least 18
				// bytes.
				int sportRecordFlag = reportData[16];
				if (DBG)
					Log.i(TAG, "sportRecordFlag  == " + sportRecordFlag);

				updateData(reportData);
			} else if (chUUID.equals("2a19")) {
				// The first byte is the battery level, read unsigned as 0 to 255, stored for
				// getBatteryValue and broadcast.
				mBatteryValue = reportData[0] & 0xff;
				Log.i(TAG, "mBatteryValue : " + mBatteryValue);

				Intent intent = new Intent(ACTION_BLESERVICE);
				intent.putExtra(ACTION, ACTION_BATTERY);
				intent.putExtra(BATTERY_VALUE, mBatteryValue);
				sendBroadcast(intent);

			} 
			
			
			else if (chUUID.equals("2a9c")) {

				if (DBG) {
					Log.i(TAG, "chUUID is " + chUUID);
				}

				// The decoded sleep values travel through Record's static fields; this instance,
				// passed to updateSleepDataByTag, gets no fields set here.
				Record record = new Record();

				for (int i = 0; i < reportData.length; i++) {
				}
				int oneByte = reportData[0] & 0xff;
				int twoByte = reportData[1] & 0xff;
				int threeByte = reportData[2] & 0xff;
				int fourByte = reportData[3] & 0xff;
				// Bytes 2 and 3 give the sleep start day; a zero day skips the whole packet,
				// including the UPDATE_SLEEP_DATA broadcast.
				days = (threeByte << 8) + fourByte;
				if (days != 0) {

					/** 给Record类中的静态变量startDays赋值 */
					Record.startDays = days;

					String date = Tools
							.dayConvertedToDate(String.valueOf(days));

					int fiveByte = reportData[4] & 0xff;
					int sixByte = reportData[5] & 0xff;
					// Bytes 4 and 5 give the start time in minutes after midnight; 1380 is 23:00.
					startMinutes = (fiveByte << 8) + sixByte;
					/** 给Record类中的静态变量startMinutes赋值 */
					Record.startMinutes = startMinutes;

					
					String startMinutestr = Tools.minuteFormatHHmm(startMinutes,1);
					

					if (days != 0 && startMinutes != 0) {
						String startDateTimestr = Tools.formatDateTime(days,
								startMinutes);
					}

					int sevenByte = reportData[6] & 0xff;
					int eightByte = reportData[7] & 0xff;
					int nineByte = reportData[8] & 0xff;
					int tenByte = reportData[9] & 0xff;
					int elevenByte = reportData[10] & 0xff;
					int twelveByte = reportData[11] & 0xff;
					int thirteenByte = reportData[12] & 0xff;
					int fourteenByte = reportData[13] & 0xff;
					int fifteenByte = reportData[14] & 0xff;			
					int sixteenByte = reportData[15] & 0xff;
					int seventeenByte = reportData[16] & 0xff;
					int eightteenByte = reportData[17] & 0xff;

					
					// The tag joins day, start minutes and byte 17 as text: 7200, 1380 and 5 give
					// "720013805".
					String flag = "" + days + startMinutes + eightteenByte;
					Log.e(TAG, "2a9c,flag == " + flag);
					/** 给Record类中的sleepTag赋值 */
					Record.sleepTag = flag;
	                /** 睡眠次数 */
					Record.countsForSleep = 1;
					// Bytes 0 and 1 pick the segment: 255/255 first, 238/238 second, 221/221
					// third, 204/204 fourth and 187/187 fifth.
					if (oneByte == 255 && twoByte == 255) {// 001
						Log.e(TAG, "receive first data successful");
						// The end day from bytes 6 and 7 overwrites days, and the end minutes come
						// from bytes 8 and 9.
						days = (sevenByte << 8) + eightByte;
						Record.endDays = days;
						String endDate = Tools.dayConvertedToDate(String
								.valueOf(days));
						Log.e(TAG, "2a9c, sleep end date \uff1a " + endDate);
						Tools.formatDaysOfYear(endDate);

						endMinutes = (nineByte << 8) + tenByte;
						Record.endMinutes = endMinutes;
						String endMinutestr = Tools.minuteFormatHHmm(endMinutes,
								1);
						
						/** 计算总睡眠时间 */
						sleepTotalTime = endMinutes - startMinutes + (days != Record.startDays ? 24 * 60 : 0);
						Tools.minuteFormatHHmm(sleepTotalTime,2);
						
						/** 给Record类中的sleepTotalTime赋值 */
						Record.sleepTotalTime = sleepTotalTime;
						
						
						if (days != 0 && endMinutes != 0) {
							String endDateTimestr = Tools.formatDateTime(days,
									endMinutes);
						}

						// Under 30 minutes in total, any flagged byte among 10 to 16 makes the
						// whole time light sleep; from 30 on, each flagged byte adds 30 minutes.
						// Bytes are signed, so 128 to 255 read as negative and do not count.
						if (sleepTotalTime >= 0 && sleepTotalTime < 30) {
							for (int i = 10; i < 17; i++) {
								if (reportData[i] >= 1) {
									lightSleepTime = sleepTotalTime;
								}
							}

						} else if (sleepTotalTime >= 30) {
							for (int i = 10; i < 17; i++) {
								if (reportData[i] >= 1) {
									lightSleepTime = lightSleepTime + 30;
								}
							}
						}

						// Deep sleep is whatever part of the total is not light sleep.
						sleepSoundlyTime = sleepTotalTime - lightSleepTime;
						/** 给Record类中的sleepSoundlyTime赋值 */
						Record.sleepSoundlyTime = sleepSoundlyTime;
						Tools.minuteFormatHHmm(sleepSoundlyTime, 2);

						/** 给Record类中的lightSleepTime赋值 */
						Record.lightSleepTime = lightSleepTime;
						Tools.minuteFormatHHmm(lightSleepTime, 2);

						dbHelper.updateSleepDataByTag(record);

						Log.e(TAG, "2a9c, sleep end sleepSoundlyTime \uff1a "
								+ sleepSoundlyTime);
						Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
								+ lightSleepTime);
						Log.e(TAG, "2a9c, sleep sleepTotalTime \uff1a "
								+ sleepTotalTime);
						Log.e(TAG, "2a9c, \u66f4\u65b0\u7b2c\u4e00\u6bb5\u6570\u636e");

					} else if (oneByte == 238 && twoByte == 238) {

						Log.e(TAG, "receive second data successful");

						// Later segments extend the light-sleep count only when the night is long
						// enough: at least 210 minutes here, 570 for the third, 900 for the fourth
						// and 1230 for the fifth, and each flagged byte from 6 to 16 adds 30.
						if (sleepTotalTime >= 210) {
							for (int i = 6; i < 17; i++) {
								if (reportData[i] >= 1) {
									Log.e(TAG, "2a9c, sleep reportData[" + i
											+ "] == " + reportData[i]);
									lightSleepTime = lightSleepTime + 30;
									Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
											+ lightSleepTime);
								}
							}

							sleepSoundlyTime = sleepTotalTime - lightSleepTime;
							/** 给Record类中的sleepSoundlyTime赋值 */
							Record.sleepSoundlyTime = sleepSoundlyTime;

							Log.e(TAG, "2a9c, sleep end sleepSoundlyTime \uff1a "
									+ sleepSoundlyTime);
							Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
									+ lightSleepTime);

							// The cap is applied after sleepSoundlyTime has been computed, so it
							// changes only the stored light-sleep value.
							if (lightSleepTime > sleepTotalTime) {
								lightSleepTime = sleepTotalTime;
								Log.e(TAG,
										"2a9c, lightSleepTime > sleepTotalTime, lightSleepTime == "
												+ lightSleepTime);
							}

							/** 给Record类中的lightSleepTime赋值 */
							Record.lightSleepTime = lightSleepTime;

							Tools.minuteFormatHHmm(sleepSoundlyTime, 2);

							String lightSleepTotalTime = Tools.minuteFormatHHmm(
									lightSleepTime, 2);
							Log.e(TAG,
									"2a9c, sleep end lightSleepTotalTime is "
											+ lightSleepTotalTime);

							dbHelper.updateSleepDataByTag(record);

						}
						Log.e(TAG, "2a9c, sleep end sleepSoundlyTime \uff1a "
								+ sleepSoundlyTime);
						Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
								+ lightSleepTime);
						Log.e(TAG, "2a9c, sleep sleepTotalTime \uff1a "
								+ sleepTotalTime);
						Log.e(TAG, "2a9c, \u66f4\u65b0\u7b2c\u4e8c\u6bb5\u6570\u636e");

					} else if (oneByte == 221 && twoByte == 221) {
						Log.e(TAG, "receive third data successful");
						if (sleepTotalTime >= 570) {
							for (int i = 6; i < 17; i++) {
								if (reportData[i] >= 1) {
									lightSleepTime = lightSleepTime + 30;
								}
							}
							
							sleepSoundlyTime = sleepTotalTime - lightSleepTime;
							/** 给Record类中的sleepSoundlyTime赋值 */
							Record.sleepSoundlyTime = sleepSoundlyTime;
							if (lightSleepTime > sleepTotalTime) {
								lightSleepTime = sleepTotalTime;
								Log.e(TAG,
										"2a9c, lightSleepTime > sleepTotalTime, lightSleepTime == "
												+ lightSleepTime);
							}

							/** 给Record类中的lightSleepTime赋值 */
							Record.lightSleepTime = lightSleepTime;

							String sleepSoundlyTotalTime = Tools
									.minuteFormatHHmm(sleepSoundlyTime, 2);

							String lightSleepTotalTime = Tools.minuteFormatHHmm(
									lightSleepTime, 2);

							dbHelper.updateSleepDataByTag(record);

						}
						
						Log.e(TAG, "2a9c, sleep sleepTotalTime \uff1a "+ sleepTotalTime);

						Log.e(TAG, "2a9c, \u66f4\u65b0\u7b2c\u4e09\u6bb5\u6570\u636e");

					} else if (oneByte == 204 && twoByte == 204) {
						Log.e(TAG, "receive fourth data successful");
						if (sleepTotalTime >= 900) {
							for (int i = 6; i < 17; i++) {
								if (reportData[i] >= 1) {
									lightSleepTime = lightSleepTime + 30;
								}
							}
							
							sleepSoundlyTime = sleepTotalTime - lightSleepTime;
							/** 给Record类中的sleepSoundlyTime赋值 */
							Record.sleepSoundlyTime = sleepSoundlyTime;
							
							if (lightSleepTime > sleepTotalTime) {
								lightSleepTime = sleepTotalTime;
								Log.e(TAG,
										"2a9c, lightSleepTime > sleepTotalTime, lightSleepTime == "
												+ lightSleepTime);
							}

							/** 给Record类中的lightSleepTime赋值 */
							Record.lightSleepTime = lightSleepTime;

							String sleepSoundlyTotalTime = Tools
									.minuteFormatHHmm(sleepSoundlyTime, 2);

							String lightSleepTotalTime = Tools.minuteFormatHHmm(
									lightSleepTime, 2);

							dbHelper.updateSleepDataByTag(record);

						}
						Log.e(TAG, "2a9c, sleep end sleepSoundlyTime \uff1a "
								+ sleepSoundlyTime);
						Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
								+ lightSleepTime);
						Log.e(TAG, "2a9c, sleep sleepTotalTime \uff1a "
								+ sleepTotalTime);
						Log.e(TAG, "2a9c, \u66f4\u65b0\u7b2c\u56db\u6bb5\u6570\u636e");
					} else if (oneByte == 187 && twoByte == 187) {
						Log.e(TAG, "receive fifth data successful");
						if (sleepTotalTime >= 1230) {
							// The fifth segment checks only bytes 6 to 13.
							for (int i = 6; i < 14; i++) {
								if (reportData[i] >= 1) {
									lightSleepTime = lightSleepTime + 30;
								}
							}
						
							sleepSoundlyTime = sleepTotalTime - lightSleepTime;
							/** 给Record类中的sleepSoundlyTime赋值 */
							Record.sleepSoundlyTime = sleepSoundlyTime;
							
							if (lightSleepTime > sleepTotalTime) {
								lightSleepTime = sleepTotalTime;
								Log.e(TAG,
										"2a9c, lightSleepTime > sleepTotalTime, lightSleepTime == "
												+ lightSleepTime);
							}

							/** 给Record类中的lightSleepTime赋值 */
							Record.lightSleepTime = lightSleepTime;

							dbHelper.updateSleepDataByTag(record);

						}
						Log.e(TAG, "2a9c, sleep end sleepSoundlyTime \uff1a "
								+ sleepSoundlyTime);
						Log.e(TAG, "2a9c, sleep end lightSleepTime \uff1a "
								+ lightSleepTime);
						Log.e(TAG, "2a9c, sleep sleepTotalTime \uff1a "
								+ sleepTotalTime);
						Log.e(TAG, "2a9c, \u66f4\u65b0\u7b2c\u4e94\u6bb5\u6570\u636e");

						// Only the fifth segment writes the acknowledgement, then clears the
						// running totals so the next night starts from zero.
						writeFlagValue(eightteenByte);
						sleepTotalTime = 0;
						lightSleepTime = 0;
						sleepSoundlyTime = 0;
					} 
					
					// Sent for every packet with a nonzero start day, including ones whose marker
					// matches no segment.
					Intent real_timeIntent = new Intent(ACTION_BLESERVICE);
					real_timeIntent.putExtra(ACTION, UPDATE_SLEEP_DATA);
					sendBroadcast(real_timeIntent);
				}
			}
		}
	}

	/**
	 * Decodes an 18-byte history packet. Bytes 0 and 1 pick the segment, bytes 2 and 3 the start
	 * day, bytes 4 and 5 the start minutes, and byte 17 the record flag, which is also echoed
	 * back. The result is stored by tag.
	 */
	private void updateData(byte[] reportData) {
		int oneByte = reportData[0] & 0xff;
		int twoByte = reportData[1] & 0xff;
		int threeByte = reportData[2] & 0xff;
		int fourByte = reportData[3] & 0xff;
		// Day values use the yy*1000+day-of-year form that writeTimeValue sends, so 7200 means
		// year 7, day 200.
		int days_a_year = (threeByte << 8) + fourByte;
		int fiveByte = reportData[4] & 0xff;
		int sixByte = reportData[5] & 0xff;
		int minutes_a_day = (fiveByte << 8) + sixByte;
		Log.e(TAG, "2a98, minutes_a_day \uff1a " + minutes_a_day);
		long year = 0;
		// timeStamp stays 0, so every record below stores 0 as its start time.
		long timeStamp = 0;
		// year stays 0 unless both the day and the minutes are nonzero.
		if (days_a_year != 0 && minutes_a_day != 0) {
			year = days_a_year;
		}

		int sevenByte = reportData[6] & 0xff;
		int eightByte = reportData[7] & 0xff;
		int nineByte = reportData[8] & 0xff;
		int tenByte = reportData[9] & 0xff;
		int elevenByte = reportData[10] & 0xff;
		int twelveByte = reportData[11] & 0xff;
		int thirteenByte = reportData[12] & 0xff;
		int fourteenByte = reportData[13] & 0xff;
		int fifteenByte = reportData[14] & 0xff;
		int sixteenByte = reportData[15] & 0xff;
		int seventeenByte = reportData[16] & 0xff;
		int eightteenByte = reportData[17] & 0xff;
		// Rows from one session share this tag, made like the sleep tag by joining the numbers as
		// text.
		String Tag = "" + days_a_year + minutes_a_day + eightteenByte;
		// A day value below 1000 has no year part; the packet is only acknowledged and nothing is
		// stored.
		if (days_a_year/1000 == 0) {
			writeFlagValue(eightteenByte);
			if (DBG) {
				Log.d(TAG, "2a98, year = 0, a18 == " + eightteenByte);
			}

		} else {
			if (oneByte == 255 && twoByte == 255) {// 001
				Record record = new Record();
				record.setDataRecordTag(Tag);
				record.setUpdateDataCount(1);
				Log.e(TAG, "2a98,timeStamp == " + timeStamp);
				record.setSportStartDate(year);
				record.setStartTimeMinutes(minutes_a_day);
				record.setSportStartTime(timeStamp);
				// Segment one: steps from bytes 8 and 9, distance from 10 and 11, average speed
				// from 12 and 13 joined as whole.fraction, calories from 14 and 15, and byte 16 as
				// the sport flag.
				int steps = (nineByte << 8) + tenByte;
				Log.e(TAG, "2a98,updateData(), steps  = " + steps);
				record.setTotalSteps(steps);

				int aver_distance = (elevenByte << 8) + twelveByte;
				Log.e(TAG, "2a98,updateData(), distance  = " + aver_distance);

				record.setTotalDistance(aver_distance);

				double aver_speed = Double.parseDouble(thirteenByte + "."
						+ fourteenByte);
				Log.e(TAG, "2a98,updateData(), aver_speed  = " + aver_speed);
				record.setAverage_speed(aver_speed);

				int calories = (fifteenByte << 8) + sixteenByte;
				record.setTotalCalories(calories);
				Log.e(TAG, "2a98,updateData(), calories  = " + calories);

				record.setSportFlag(seventeenByte);

				dbHelper.updateRecordOneByTag(record);

			} else if (oneByte == 238 && twoByte == 238) {// 002
				Record record = new Record();
				record.setDataRecordTag(Tag);
				record.setUpdateDataCount(1);
				record.setSportStartDate(year);
				record.setStartTimeMinutes(minutes_a_day);
				record.setSportStartTime(timeStamp);
				// Segment two: bytes 6 to 9 give a 32-bit stop time, followed by two-byte stop
				// steps, distance and calories.
				int stop_time = (sevenByte << 24) + (eightByte << 16)
						+ (nineByte << 8) + tenByte;
				record.setStop_time(stop_time);
				Log.e(TAG, "2a98, updateData(), stop_time  = " + stop_time);

				int stop_step = (elevenByte << 8) + twelveByte;
				Log.e(TAG, "2a98,updateData(), stop_step  = " + stop_step);
				record.setStop_step(stop_step);

				int stop_distance = (thirteenByte << 8) + fourteenByte;
				record.setStop_distance(stop_distance);

				int stop_calories = (fifteenByte << 8) + sixteenByte;
				record.setStop_calories(stop_calories);

				Log.e(TAG, "2a98, updateData(), a17  = " + seventeenByte);
				record.setSportFlag(seventeenByte);

				dbHelper.updateRecordTwoByTag(record);

			} else if (oneByte == 221 && twoByte == 221) {// 003
				Record record = new Record();
				record.setDataRecordTag(Tag);
				record.setUpdateDataCount(1);
				record.setStartTimeMinutes(minutes_a_day);
				record.setSportStartDate(year);
				record.setSportStartTime(timeStamp);
				// Segment three uses the same layout as segment two but fills the walk fields.
				int walk_time = (sevenByte << 24) + (eightByte << 16)
						+ (nineByte << 8) + tenByte;
				record.setWalk_time(walk_time);
				Log.e(TAG, "2a98, updateData(), walk_time  = " + walk_time);
				int walk_step = (elevenByte << 8) + twelveByte;
				Log.e(TAG, "2a98,updateData(), walk_step  = " + walk_step);
				record.setWalk_steps(walk_step);

				int walk_distance = (thirteenByte << 8) + fourteenByte;
				record.setWalk_distance(walk_distance);
				Log.e(TAG, "2a98, updateData(), walk_distance  = " + walk_distance);
				int walk_calories = (fifteenByte << 8) + sixteenByte;
				record.setWalk_calories(walk_calories);
				Log.e(TAG, "2a98, updateData(), walk_calories  = " + walk_calories);
				record.setSportFlag(seventeenByte);
				Log.e(TAG, "2a98, updateData(), a17  = " + seventeenByte);
				
	            dbHelper.updateRecordThreeByTag(record);
			
			} else if (oneByte == 204 && twoByte == 204) {// 004
				Record record = new Record();
				record.setDataRecordTag(Tag);
				record.setUpdateDataCount(1);
				record.setSportStartDate(year);
				record.setStartTimeMinutes(minutes_a_day);
				record.setSportStartTime(timeStamp);

				// Segment four uses the same layout again for the run fields.
				int run_time = (sevenByte << 24) + (eightByte << 16)
						+ (nineByte << 8) + tenByte;
				record.setRun_time(run_time);
				Log.e(TAG, "2a98,updateData(), run_time  = " + run_time);

				int run_step = (elevenByte << 8) + twelveByte;
				Log.e(TAG, "2a98,updateData(), run_step  = " + run_step);
				record.setRun_steps(run_step);

				int run_distance = (thirteenByte << 8) + fourteenByte;
				record.setRun_distance(run_distance);
				Log.e(TAG, "2a98, updateData(), run_distance  = " + run_distance);
				int run_calories = (fifteenByte << 8) + sixteenByte;
				record.setRun_calories(run_calories);
				Log.e(TAG, "2a98, updateData(), run_calories  = " + run_calories);

				record.setSportFlag(seventeenByte);
				dbHelper.updateRecordFourByTag(record);

				Log.i(TAG, "2a98, 更新第四段数据");

				// Four or more rows under this tag mean every segment has been stored, so the flag
				// is acknowledged.
				int count = dbHelper.selectCountByTag(Tag);
				Log.e(TAG, "2a98, 更新第四段数据，count == " + count);

				if (count >= 4) {// 大于等于4 说明已经存进去了四条
					writeFlagValue(eightteenByte);
					Log.e(TAG, "2a98,返回四段都接收成功标记, a18 == "
							+ eightteenByte);
					Log.e(TAG, "2a98,a17 == " + seventeenByte);
				}
			}

			// The same count check runs after any segment, so after segment four the
			// acknowledgement can be written twice.
			int count = dbHelper.selectCountByTag(Tag);
			Log.e(TAG, "2a98, count == " + count);

			if (count >= 4) {// 大于等于4 说明已经存进去了四条
				Log.e(TAG, "2a98,返回四段都接收成功标记, a18 == " + eightteenByte);
				writeFlagValue(eightteenByte);
			}

			// update the home main screen view
			DefaultValueManage.setTotalCal(this, dbHelper.selectTotalCalories());
			DefaultValueManage.setTotalDistance(this,dbHelper.selectTotalDistance());
			Intent intent = new Intent(ACTION_BLESERVICE);
			intent.putExtra(ACTION, UPDATE_SAVE_DATA);
			sendBroadcast(intent);
		}
	}

	/**
	 * Subscribes to battery notifications and asks for one read; the reply reaches
	 * didUpdateValueForCharacteristic through onCharacteristicRead.
	 */
	public void startBatteryNotify() {
		if (checkBLEEnable() && isConnected &&  mBatteryCharacteristic != null && mBluetoothGatt != null) {
			mBluetoothGatt.setCharacteristicNotification(mBatteryCharacteristic,true);
			mBluetoothGatt.readCharacteristic(mBatteryCharacteristic);
		}
	}

	public void writeTimeValue(Date mDate) {
		if (checkBLEEnable() && isConnected && mTimeCharacteristic != null) {
			// The pattern gives fixed-width text such as "07:200:09:30", so the substrings at 0-2,
			// 3-6, 7-9 and 10-12 are year, day of year, hour and minute.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yy:DDD:HH:mm");
			String date = simpleDate.format(mDate);
			String strYear = date.substring(0, 2);
			String strDay = date.substring(3, 6);
			String strHour = date.substring(7, 9);
			String strMin = date.substring(10, 12);
			int numyear = Integer.parseInt(strYear);
			int numdays = Integer.parseInt(strDay);
			int numHour = Integer.parseInt(strHour);
			int numMin = Integer.parseInt(strMin);
			// Year 7, day 200 and 09:30 give yearDay 7200 and minutes 570.
			int yearDay = numyear * 1000 + numdays;
			int minutes = numHour * 60 + numMin;
			// Six bytes, big-endian: two for yearDay (7200 becomes 28 and 32) and four for minutes
			// (570 becomes 0, 0, 2 and 58).
			byte[] bytes = {

					(byte) ((yearDay >> 8) & 0xff)
					, (byte) (yearDay & 0xff),
					(byte) ((minutes >> 24) & 0xff)
					, (byte) ((minutes >> 16) & 0xff),
					(byte) ((minutes >> 8) & 0xff), (byte) (minutes & 0xff) };
			Log.d(TAG, "writeTimeValue, yearDay : " + yearDay + "; minutes : "+ minutes);
			if (mTimeCharacteristic != null && mBluetoothGatt != null) {
				mTimeCharacteristic.setValue(bytes);
				mTimeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
				mBluetoothGatt.writeCharacteristic(mTimeCharacteristic);
				Log.d(TAG, "writeTimeValue, \uff1a " + mTimeCharacteristic);

			}
		}
	}

	public void writeSettingValue() {
		if (checkBLEEnable() && isConnected &&  mSettingCharacteristic != null) {
			int stepWidth = DefaultValueManage.getStepWidth(this);
			int height,weight;
			// For the "CN" language flag the stored int height and weight are used; otherwise the
			// float values are truncated to int.
			if(HomeActivity.languageFlag.equals("CN")){
				 height = DefaultValueManage.getHeight(this);
				 weight = DefaultValueManage.getWeight(this);
				
			}else{
				 height = (int) DefaultValueManage.getHeightFloat(this);
				 weight = (int) DefaultValueManage.getWeightFloat(this);
				
			}
			int sex = DefaultValueManage.getSex(this);
			if (DBG) {
				Log.i("BLEService", "writeSettingValue(), stepWidth : " + stepWidth
								+ "; hight : " + height + "; weight : ; sex : " + sex);
			}

			// Eight bytes, each value's low byte followed by a 0xff byte; only the low 8 bits are
			// sent, so a weight of 300 goes out as 44.
			byte[] bytes = { 
					(byte) (sex & 0xff)// sex
					, (byte) (0xff)// pad / nothing
					, (byte) (weight & 0xff)// weight
					, (byte) (0xff)// pad / nothing
					, (byte) (height & (0xff))// height
					, (byte) (0xff)// pad / nothing
					, (byte) (stepWidth & 0xff)// stepwidth
					, (byte) (0xff)// pad / nothing
			};

			if (mSettingCharacteristic != null && mBluetoothGatt != null) {
				mSettingCharacteristic.setValue(bytes);
				mSettingCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
				mBluetoothGatt.writeCharacteristic(mSettingCharacteristic);

			}
		}
	}

	public void writeFlagValue(int eightteenByte) {
		if (checkBLEEnable() && isConnected && mFlagCharacteristic != null) {
			// Sent as two big-endian bytes; callers pass a value from one unsigned byte, so the
			// first byte is 0.
			byte[] bytes = { 
					(byte) ((eightteenByte >> 8) & 0xff)
					, (byte) (eightteenByte & 0xff),
			};

			if (DBG) {
				Log.i(TAG, "writeFlagValue(),bytes[0] : " + (int) bytes[0]);
			}
			mFlagCharacteristic.setValue(bytes);
			mFlagCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			mBluetoothGatt.writeCharacteristic(mFlagCharacteristic);

		}
	}

	public void writeAlarmValue(BluetoothGattCharacteristic characteristic) {
		Log.i(TAG, "writeAlarmValue(), phone send data to ble device.");
		Log.i(TAG, "writeAlarmValue(), checkBLEEnable() == " + checkBLEEnable());
		Log.i(TAG, "writeAlarmValue(), isConnected == " + isConnected);
		Log.i(TAG, "writeAlarmValue(), m == " + characteristic);
		// Unlike the other writers, it does not call checkBLEEnable; it needs only the connection
		// flag, a client and a discovered characteristic.
		if (isConnected && characteristic != null && mBluetoothGatt != null) {
			// Every alert type writes the same two bytes, 0x01 then 0x00; the characteristic
			// chosen decides which alert the bracelet gives.
			byte[] bytes = { 
					(byte) (0x01)
					,(byte) (0x00)

			};

			characteristic.setValue(bytes);
			characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			mBluetoothGatt.writeCharacteristic(characteristic);

			
		} else{
			Log.e(TAG, "retrun;");
		}
		
		
	}

	private void sendConnectionState(int status) {
		Log.i(TAG, "sendConnectionState(), connection state is " + status);
		Intent intent = new Intent(ACTION_BLESERVICE);
		intent.putExtra(ACTION, ACTION_CONNECTION_STATE_CHANGE);
		intent.putExtra(CONNECTION_STATE, status);
		// Carries the connection code and the current isConnected flag together, so receivers get
		// both in one broadcast.
		intent.putExtra(Connected, isConnected);
		bleServiceContext.sendBroadcast(intent);
	}

	private void sendErrorMessage(String msg) {
		Log.e(TAG, "sendErrorMessage(String msg), msg is " + msg);
		Intent i = new Intent(ACTION_BLESERVICE);
		i.putExtra(ACTION, ACTION_ERROR_MSG);
		i.putExtra(ERROR_MSG, msg);
		sendBroadcast(i);
	}

	public static int getConnectionState() {
		return mConnectionState;
	}

	public static int getBatteryValue() {
		return mBatteryValue;
	}

	/**
	 * Releases the GATT client and drops the adapter and device references; later connect,
	 * reconnect or initialize calls fetch the adapter again.
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		if (systemBluetoothAdapter != null) {
			systemBluetoothAdapter = null;
		}
		if (bluetoothDevice != null) {
			bluetoothDevice = null;
		}

	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public void readCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		if (systemBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);

	}

	/** Enables or disables notification on a give characteristic. */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (systemBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG,
					"setCharacteristicNotification(), BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		// The descriptor write is needed for this UUID because switching notification on locally
		// does not tell the device to send; other characteristics get only the local switch.
		if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(UUID
							.fromString(CLIENT_CHARACTERISTIC_CONFIG));
			descriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null before any client exists and the cached list once discovery has finished.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	public void startMonitoringRssiValue() {
		readPeriodicalyRssiValue(true);
	}

	public void stopMonitoringRssiValue() {
		readPeriodicalyRssiValue(false);
	}

	/** Indicates whether to poll the RSSI value periodically. */
	public void readPeriodicalyRssiValue(final boolean repeat) {
		mTimerEnabled = repeat;
		// Check if we need to start/stop monitoring RSSI value
		if (!isConnected || mBluetoothGatt == null || !mTimerEnabled) {
			mTimerEnabled = false;
			return;
		}

		mTimerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBluetoothGatt == null || systemBluetoothAdapter == null || !isConnected) {
					mTimerEnabled = false;
					return;
				}

				mBluetoothGatt.readRemoteRssi();
				readPeriodicalyRssiValue(mTimerEnabled);
			}
		}, RSSI_UPDATE_TIME_INTERVAL);
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * Static and replaced by every initialize call; reconnectTimer schedules whichever instance is
	 * current.
	 */
	private static ReconnectTimerTask mReconnectTask;

	/**
	 * Runs every 2 seconds on the Timer thread; it either rebuilds the link or, once connected,
	 * cancels itself and the Timer.
	 */
	public class ReconnectTimerTask extends TimerTask {
		@Override
		public void run() {

			// With no adapter or no client, everything is released and rebuilt by reconnect, and
			// the attempt is counted.
			if (systemBluetoothAdapter == null || mBluetoothGatt == null) {
				if (systemBluetoothAdapter == null || mBluetoothGatt == null) {
					close();
					reconnect();

					reconnectCount++;
					Log.e(TAG, "11111 ReconnectTimerTask, reconnectCount 2== "
							+ reconnectCount);
				}

			} else {
				Log.e(TAG, "11111 ReconnectTimerTask, isConnected== "
						+ isConnected);
				// Connected and accepted by the client: the task and the Timer are cancelled, so a
				// later reconnectTimer call needs initialize first or it ends in its catch path.
				if (isConnected && mBluetoothGatt.connect()) {
					mReconnectTask.cancel();
					time.cancel();
					Log.e(TAG,
							"111111 ReconnectTimerTask, mReconnectTask.cancel();");
					return;
				} else if (systemBluetoothAdapter != null) {
					Log.e(TAG,
							"11111 ReconnectTimerTask, systemBluetoothAdapter.isEnabled()== "
									+ systemBluetoothAdapter.isEnabled());
					// Otherwise a new client is attempted only while the adapter is on, and the
					// attempt is counted.
					if (systemBluetoothAdapter.isEnabled()) {

						reconnect();
						reconnectCount++;
						Log.e(TAG,
								"11111 ReconnectTimerTask, reconnectCount 1== "
										+ reconnectCount);
					}
				}
			}
			// The retry limit: 3000 attempts at 2-second intervals is about 100 minutes before the
			// loop gives up.
			if (3000 == reconnectCount) {

				mReconnectTask.cancel();
				time.cancel();
				Log.e(TAG, "111111ReconnectTimerTask, reconnectCount == "
						+ reconnectCount);
			}
		}
	}

	
	/**
	 * Raises the lost-device alarm at most once until stopAlarm clears isNotificationAlarm, and
	 * only if the lost alarm is enabled in settings. It writes the bracelet alert, starts
	 * AlarmService for the sound and broadcasts ACTION_ALARM_SHOW for the UI.
	 */
	public void startNotificationAlarm() {
		
		Log.e(TAG, "99999 startAlarm(), isNotificationAlarm == " + isNotificationAlarm);
		
		if (isNotificationAlarm == false) {
			
			boolean lostAlarm = DefaultValueManage.getLostAlarm(this);
			if (lostAlarm) {
				writeAlarmValue(mLostAlarmCharacteristic);

				musicIntent = new Intent();
				musicIntent.setClass(this, AlarmService.class);
				musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				startService(musicIntent);
				Intent alarmShow = new Intent(ACTION_BLESERVICE);
				alarmShow.putExtra(ACTION, ACTION_ALARM_SHOW);
				sendBroadcast(alarmShow);
				
				isNotificationAlarm = true;

			} 
		}
	}
	
	/**
	 * Runs on every successful connection; AlarmService's own flag decides whether there is
	 * anything to stop, and only then is the once-only guard reset.
	 */
	public void stopAlarm() {
		if (AlarmService.isStartAlarmService) {
			
			musicIntent = new Intent();
			musicIntent.setClass(this, AlarmService.class);
			
			stopService(musicIntent);
			isNotificationAlarm = false;
			Log.e(TAG, "99999 stopAlarm()");
		}
	}
	
	/**
	 * @return 返回true表示蓝牙打开，返回false表示蓝牙关闭
	 */
	public Boolean checkBLEEnable() {

	   if (bluetoothManager == null || systemBluetoothAdapter == null) {
		// 如果为空，则表示没打开蓝牙
		   //设置为蓝牙没开
		  isBLEEnable = false;
		return false;
	} else if (!systemBluetoothAdapter.isEnabled()) {
		// 如果为false则表示没打开
		isBLEEnable = false;
		return false;
	} else {
		return true;
	}
	}
}
