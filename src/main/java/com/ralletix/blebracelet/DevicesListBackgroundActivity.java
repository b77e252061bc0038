/*
 * Shows a plain background layout and at once opens DeviceListActivity for a result with request
 * code 0. Whatever result or data comes back is only logged, and the page then finishes, so it
 * stays open just as a backdrop while the device list is showing.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 作为背景页面启动DeviceListActivity，返回结果后结束此页面
 */
public class DevicesListBackgroundActivity extends Activity {

    private static final String TAG = "DevicesListBackgroundActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "DevicesListBackgroundActivity onCreate()");
        setContentView(R.layout.backgroud);
        startActivityForResult(new Intent(this, DeviceListActivity.class), 0);
    }

    /**
     * Request code, result code and data are not checked; any return from the list closes this
     * page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult(), requestCode is " + requestCode + "; resultCode is "
                + resultCode);
        Log.e(TAG, "open buletooth successful！");
        Log.e(TAG, "onActivityResult(), open buletooth fail！");
        finish();
    }

}
