/*
 * Scans for Bluetooth LE devices for SCAN_PERIOD each time the screen resumes and lists what is
 * found through DeviceListAdapter. A tap stores the chosen address and name, returns them as
 * result extras and broadcasts a disconnect-and-reconnect request to BLEService. The adapter and
 * manager come from HomeActivity's static fields, with BLEService's as fallback. A receiver
 * registered in onCreate and removed in onDestroy listens for BLEService connection-state
 * broadcasts. Once an item has been tapped, the next such broadcast closes the screen. Scanning is
 * stopped by the timer, the cancel button, back, an item tap, onPause and onDestroy.
 */
package com.ralletix.blebracelet;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletix.blebracelet.adapter.DeviceListAdapter;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.view.SettingFragment;

/**
 * 扫描蓝牙设备
 */
@SuppressLint("NewApi")
public class DeviceListActivity extends ListActivity {
    private final static String TAG = DeviceListActivity.class.getSimpleName();

    /**
     * Return Intent extra
     */
    public static final String EXTRA_SELECTED_ADDRESS = "com.ralletix.bracelet.action.EXTRA_SELECT_ADDRESS";
    /**
     * Both keys are filled only by onListItemClick, in the RESULT_OK intent.
     */
    public static final String EXTRA_SELECTED_NAME = "com.ralletix.bracelet.action.EXTRA_SELECT_NAME";

    // Member fields
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * True from startLeScan until any stop path; onBackPressed stops the scan only when this is
     * set.
     */
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Last "Connected" value from a connection-state broadcast; static, so it outlives this
     * instance.
     */
    private static boolean isConnected = false;
    /**
     * Set after an item tap so the receiver finishes the page on the next state change; static,
     * and reset to false only in onDestroy.
     */
    private static boolean isFinish = false;

    /**
     * Broadcast sent to BLEService after a selection, asking it to drop and remake the connection.
     */
    private Intent disconnectAndReconnect;

    /**
     * Intent requestCode
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Stops scanning after 3.3 seconds.
     */
    private static final long SCAN_PERIOD = 3300;

    private DeviceListAdapter mLeDeviceListAdapter;
    private ProgressBar progressBar;
    private BluetoothPairingActivity bpa;
    private String deviceName;
    /**
     * Last tapped device; onDestroy copies its address into HomeActivity.bleDeviceAddress.
     */
    private BluetoothDevice device;
    private Context context;
    private ProgressBar progressBar1;
    private TextView searchDeviceText;

    private TextView phoneName;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "DeviceListActivity onCreate()");
        setContentView(R.layout.device_list);
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.searchProgressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        phoneName = (TextView) findViewById(R.id.device_name);
        searchDeviceText = (TextView) findViewById(R.id.search_device_text);

        // Only onListItemClick replaces this with RESULT_OK, so cancel, back or a refused enable
        // all return RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // Set result CANCELED in cases the back button is pressed

        mHandler = new Handler();
        // finish() does not return from onCreate; the rest of the method still runs on a device
        // without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE is not supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Lookup order is HomeActivity, then BLEService; if both are null only an error is logged.
        bluetoothManager = HomeActivity.bluetoothManager;

        if (null == bluetoothManager) {
            bluetoothManager = BLEService.bluetoothManager;
            if (null == bluetoothManager) {
                Log.e(TAG, "bluetoothManager == " + bluetoothManager);
                Log.e(TAG, "Unable to initialize BluetoothManager.");
            }
        }

        // When HomeActivity had no adapter, the one found in BLEService, even null, is written
        // back to HomeActivity and isBluetoothAdapter is set true.
        mBluetoothAdapter = HomeActivity.systemBluetoothAdapter;
        if (null == mBluetoothAdapter) {
            Log.e(TAG, "mBluetoothAdapter == " + mBluetoothAdapter);
            Log.e(TAG, "Initialize a BluetoothAdapter.");
            if (null == mBluetoothAdapter) {
                mBluetoothAdapter = BLEService.systemBluetoothAdapter;
            }
            if (null == mBluetoothAdapter) {
                Log.e(TAG, "mBluetoothAdapter == " + mBluetoothAdapter);
                Log.e(TAG, "Unable to initialize mBluetoothAdapter.");
            }

            HomeActivity.systemBluetoothAdapter = mBluetoothAdapter;
            HomeActivity.isBluetoothAdapter = true;
        }

        // Registered on this activity with the same action string the receiver checks; onDestroy
        // unregisters it, so each onCreate must be matched by an onDestroy.
        final IntentFilter intentFilter = new IntentFilter("com.ralletix.bracelet.service.BLEService");
        context.registerReceiver(receiver, intentFilter);

        Log.i(TAG, "注册蓝牙服务的广播接收器 ：mBleStateReceiver");

        Button scan_cancel = (Button) findViewById(R.id.cancel_scan);
        scan_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the scan, then reuses a saved address only when it is non-empty. It opens
                // HomeActivity only if HomeActivity.isInit is false, and always closes this page.
                if (null != mBluetoothAdapter) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mScanning = false;
                }

                Log.i(TAG,
                        "DefaultValueManage.getDeviceAddress(DeviceListActivity.this) == "
                                + DefaultValueManage.getDeviceAddress(DeviceListActivity.this));

                if (!DefaultValueManage.getDeviceAddress(DeviceListActivity.this).equals("")) {
                    HomeActivity.bleDeviceAddress = DefaultValueManage
                            .getDeviceAddress(DeviceListActivity.this);
                    if (!HomeActivity.isInit) {
                        goHome();
                    }
                }
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the phone maker, not a bracelet name.
        phoneName.setText(Build.MANUFACTURER);
        mLeDeviceListAdapter = new DeviceListAdapter(this);// 初始化
        setListAdapter(mLeDeviceListAdapter);
        bpa = new BluetoothPairingActivity();

        // Ensures Bluetooth is enabled on the device. If Bluetooth is not
        // currently enabled,
        // fire an intent to display a dialog asking the user to grant
        // permission to enable it.

        // Not asked again once the user refused: onActivityResult then closes the list.
        if (!isFinishing() && (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled())) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // Initializes list view adapter.

        mLeDeviceListAdapter = new DeviceListAdapter(this);
        setListAdapter(mLeDeviceListAdapter);
        // The scan starts even while the enable prompt is showing. With a null adapter only the
        // timer runs, yet mScanning still becomes true.
        scanBleDevice(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused enable request closes the list, which cannot scan without Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the radio scan and empties the list; the next onResume scans
        // again.
        scanBleDevice(false);
        mLeDeviceListAdapter.clear();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning, keeps the tapped address, unregisters the receiver and resets isFinish
        // so a new instance starts without auto-closing.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }

        if (null != device) {
            HomeActivity.bleDeviceAddress = device.getAddress();
        }

        unregisterReceiver(receiver);
        isFinish = false;
    }

    /**
     * true posts a stop after SCAN_PERIOD and then starts the scan; false stops at once. Example:
     * resume starts a scan, and 3300 ms later both progress bars hide and the completion text
     * shows. Each true call posts another delayed stop.
     */
    private void scanBleDevice(final boolean enable) {
        Log.e(TAG, "scanBleDevice(), enable is " + enable);
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            Log.e(TAG, "mBluetoothAdapter == " + mBluetoothAdapter);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    searchDeviceText.setText(R.string.search_to_complete);
                    mScanning = false;
                    if (null != mBluetoothAdapter) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);

                    }
                }
            }, SCAN_PERIOD);

            Log.e(TAG, "scanBleDevice(), mLeScanCallback is " + mLeScanCallback);
            if (null != mBluetoothAdapter) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
            mScanning = true;
        } else {
            mScanning = false;
            if (null != mBluetoothAdapter) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        if (mScanning && null != mBluetoothAdapter) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }
        finish();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        bpa.finish();
        // Shows the connecting state before checking the tapped position.
        progressBar1.setVisibility(View.VISIBLE);
        searchDeviceText.setText(R.string.connecting);
        device = mLeDeviceListAdapter.getDevice(position);
        if (device == null)
            return;

        deviceName = device.getName();
        // The address is kept in HomeActivity's static field and also saved through
        // DefaultValueManage below with the name. The first-time-use flag is cleared there too.
        HomeActivity.bleDeviceAddress = device.getAddress();
        Log.i(TAG, "onListItemClick(), select device name : " + deviceName + "; address : "
                + HomeActivity.bleDeviceAddress);

        final Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ADDRESS, HomeActivity.bleDeviceAddress);
        intent.putExtra(EXTRA_SELECTED_NAME, deviceName);

        if (null != mBluetoothAdapter) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }

        setResult(RESULT_OK, intent);
        Log.i(TAG, "Activity.RESULT_OK == " + RESULT_OK);
        Log.e(TAG, "The selected device address is " + HomeActivity.bleDeviceAddress);
        Log.e(TAG, "DefaultValueManage.getDeviceAddress(context) "
                + DefaultValueManage.getDeviceAddress(context));
        DefaultValueManage.setDeviceAddress(this, HomeActivity.bleDeviceAddress);
        DefaultValueManage.setDeviceName(this, deviceName);
        DefaultValueManage.setFirstTimeUse(this, false);


        // 通知蓝牙服务断开并重新连接
        disconnectAndReconnect = new Intent("com.ralletix.bracelet.service.BLEService.perform");
        // The receiver side reads the int "action" extra to choose DISCONNECT_AND_RECONNECT.
        disconnectAndReconnect.putExtra("action", BLEService.DISCONNECT_AND_RECONNECT);
        sendBroadcast(disconnectAndReconnect);

        // When SettingFragment.isReconnectBle is true the page stays open. It then closes from the
        // receiver on the next connection-state broadcast.
        if (!SettingFragment.isReconnectBle) {
            goHome();
        }

        isFinish = true;
    }

    /**
     * Scan results arrive off the main thread, so list changes are posted with runOnUiThread
     * because the adapter backs the ListView.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getResources().getString(R.string.ble_name);
                    deviceName = device.getName();
                    Log.e(TAG, "onLeScan(), deviceName is " + deviceName);
                    Log.i(TAG, "onLeScan(), deviceAddress is " + device.getAddress());
                    mLeDeviceListAdapter.addDevice(device);
                    mLeDeviceListAdapter.notifyDataSetChanged();

                }
            });


            setProgressBarVisibility(false);
            setProgressBarIndeterminateVisibility(false);
        }
    };

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles only ACTION_CONNECTION_STATE_CHANGE, read from the int "action" extra with default
     * 0. Example: after a tap sets isFinish, a broadcast with "Connected" false still closes the
     * page; only true also hides the search bar.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            final String action = intent.getAction();
            if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
                int key = intent.getIntExtra("action", 0);
                switch (key) {
                    // 连接状态
                    case BLEService.ACTION_CONNECTION_STATE_CHANGE:
                        isConnected = intent.getBooleanExtra("Connected", false);
                        Log.e(TAG, "onReceive(), isConnected == " + isConnected);
                        if (isConnected) {
                            progressBar.setVisibility(View.GONE);
                            searchDeviceText.setText(R.string.connecting);
                        }
                        if (isFinish) {
                            finish();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
