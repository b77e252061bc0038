/*
 * Switches the Bluetooth adapter on when the page opens, then closes when the user taps the
 * confirm text. If the "ActivityFlag" extra is non-zero and the adapter is already on, the tap
 * first opens device selection. Manager and adapter come from FirstActivity's static fields when
 * set, otherwise from the system service. The adapter found is published to HomeActivity.
 * FirstActivity.bluetoothIsEnabled is false while this page is alive and becomes true on the tap
 * or on destroy, and onResume switches the radio on again each time the page returns.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * 打开蓝牙，点击按钮后结束此页面
 */
public class BluetoothPairingActivity extends Activity {
    /**
     * Gates the extra log lines in onCreate and onActivityResult.
     */
    private static final boolean DBG = true;
    private static final String TAG = "BluetoothPairingActivity";
    /**
     * onActivityResult finishes the page when a result under this code is anything but RESULT_OK.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int REQUEST_DEVICE_LIST = 2;
    /**
     * Public statics shared with other screens; each onCreate overwrites them with whatever it
     * finds.
     */
    public static BluetoothManager bluetoothManager;
    public static BluetoothAdapter systemBluetoothAdapter;

    private Context context;
    /**
     * Read from the "ActivityFlag" extra, default 0: 0 means the button only closes the page; any
     * other value also opens the device list when the adapter is on.
     */
    private int activityFlag = 0;
    private TextView okbtn;
    private TextView tipText;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "BluetoothPairingActivity onCreate()");
        setContentView(R.layout.bluetooth_pairing_layout);
        context = this;
        // Paired with the true set in onClick and onDestroy, so this flag reads false only while
        // this page is open.
        FirstActivity.bluetoothIsEnabled = false;

        okbtn = (TextView) findViewById(R.id.bluetooth_pairing_button_id);
        tipText = (TextView) findViewById(R.id.bluetooth_pairing_tip_id);
        intent = getIntent();
        activityFlag = intent.getIntExtra("ActivityFlag", 0);


        //bluetooth 相关
        bluetoothManager = FirstActivity.bluetoothManager;
        // Falls back to the system Bluetooth service only when FirstActivity has not stored a
        // manager.
        if (null == bluetoothManager) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (null == bluetoothManager) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
            }
        }
        systemBluetoothAdapter = FirstActivity.systemBluetoothAdapter;

        // The adapter taken from the manager is written to HomeActivity, not FirstActivity, so
        // later screens that read HomeActivity reuse it.
        if (null == systemBluetoothAdapter) {
            if (DBG)
                Log.e(TAG, "Initialize BluetoothAdapter.");
            systemBluetoothAdapter = bluetoothManager.getAdapter();
            HomeActivity.systemBluetoothAdapter = systemBluetoothAdapter;
        }
        if (1 == activityFlag && systemBluetoothAdapter.isEnabled()) {
            tipText.setText(R.string.bluetooth_off_tip);
        } else {
            tipText.setText(R.string.bluetooth_off_tip);
        }

        // 打开蓝牙
        if (null != systemBluetoothAdapter && !systemBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            sendBroadcast(enableBtIntent);
            systemBluetoothAdapter.enable();
            Log.i(TAG, "onCreate(), Bluetooth has been opened.");
        }

        Log.e(TAG, "onCreate(),HomeActivity.isBluetoothAdapter == "
                + HomeActivity.isBluetoothAdapter);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Log.e(TAG, "onClick(),activityFlag == " +activityFlag);
                Log.e(TAG, "onClick(),systemBluetoothAdapter == " +systemBluetoothAdapter);
                Log.e(TAG, "onClick(),systemBluetoothAdapter.isEnabled() == "
                        + (null != systemBluetoothAdapter && systemBluetoothAdapter.isEnabled()));

                // Example: flag 1 with the adapter already on starts DevicesListBackgroundActivity
                // under REQUEST_DEVICE_LIST. In every case the page then raises the flag and
                // finishes.
                if (0 != activityFlag) {
                    if (null != systemBluetoothAdapter
                            && systemBluetoothAdapter.isEnabled()) {
                        startActivityForResult(new Intent(
                                BluetoothPairingActivity.this,
                                DevicesListBackgroundActivity.class),
                                REQUEST_DEVICE_LIST);
                    }
                }
                FirstActivity.bluetoothIsEnabled = true;
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page comes to the foreground, a disabled adapter is switched on again
        // without asking.
        if (null != systemBluetoothAdapter && !systemBluetoothAdapter.isEnabled()) {
            systemBluetoothAdapter.enable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also raises the flag when the page closes by back or by the system, not only by the
        // button.
        FirstActivity.bluetoothIsEnabled = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DBG)
            Log.d(TAG, "onActivityResult(), requestCode is " + requestCode
                    + "; resultCode is " + resultCode);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    Log.e(TAG, "open buletooth successful！");
                } else {
                    Log.e(TAG, "onActivityResult(), open buletooth fail！");
                    finish();
                }
                break;
            // A device-list result is only logged; the chosen device is not read here.
            case REQUEST_DEVICE_LIST:
                Log.i(TAG, "onActivityResult(), resultCode == " + resultCode);
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens HomeActivity and closes this page.
     */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
