/*
 * Settings screen for the bracelet app. It shows and edits the user's sex, birthday, height,
 * weight and photo, the call, SMS and loss-prevention switches, the alarm ringtone and the paired
 * BLE device. Values are kept through DefaultValueManage and a private preferences file named
 * "sex". Requests to the service go out as broadcasts with action
 * "com.ralletix.bracelet.service.BLEService.perform" and an int "action" extra, and the service's
 * "com.ralletix.bracelet.service.BLEService" broadcasts refresh the battery and address labels.
 * Setup runs in order: onCreateView binds views and listeners, onActivityCreated restores the
 * checkboxes and registers the receiver, and onResume redraws values and asks for a connection.
 * Photo, ringtone and device choices start other activities, and onActivityResult routes each
 * answer by its request code.
 */
package com.ralletix.blebracelet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletix.blebracelet.BluetoothPairingActivity;
import com.ralletix.blebracelet.DeviceListActivity;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.SetHeightActivity;
import com.ralletix.blebracelet.SetWeightActivity;
import com.ralletix.blebracelet.service.AlarmService;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance serves as the listener for view clicks, the sex SlipButton slide and the three
 * reminder checkboxes; onClick and onCheckedChanged each dispatch on the view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,
        SlipButton.OnChangedListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SettingFragment";
    /**
     * When true, turns on the Log.i calls guarded by it in onChangedSex, onChangedHeight and
     * onClick; all other log calls run regardless.
     */
    private static boolean DBG = true;

    private Context settingContext;

    /**
     * Last known link state. onResume copies it from BLEService.isConnected and the receiver's
     * connection-state broadcasts overwrite it; it decides between the battery percentage and the
     * disconnected text.
     */
    private static boolean isConnected = false;

    private static Handler updateViewHandler;

    /**
     * Static and public, so every instance and other classes share the handle opened by the most
     * recent onCreateView. The file holds the slider state under the key named by sexSetting: 2
     * when checked, 1 otherwise.
     */
    public static SharedPreferences settingPrefers;
    public static SharedPreferences.Editor settingEditor;
    public static final String sexSetting = "sex";

    private TextView userPhotoText;
    private static BluetoothAdapter systemBluetoothAdapter;

    private String ringtoneName;

    /**
     * BLE relevant variables
     */
    public static boolean isReconnectBle = false;

    /**
     * Camera relevant variables
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The gallery and
     * camera codes also equal the item indexes of the photo-source dialog, which onChangedPhoto
     * depends on. The height, weight and device-list launches all share RESULT_DEVICE_CODE.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int RESULT_DEVICE_CODE = 3;
    private static final int REQUEST_RING_SELECT = 4;
    private static final int REQUEST_MUSIC_SELECT = 5;
    private static final String LOST_ALARM = "LOST_ALARM";
    private static final String PHONE_ALARM = "PHONE_ALARM";
    private static final String SMS_ALARM = "SMS_ALARM";
    /**
     * Unit relevant variables
     */
    public static boolean isMetricUnits = true;
    /**
     * These two flags are static and toggled in onResume. Each branch that shows raw values clears
     * the other language's flag. So the first resume after a language change takes that language's
     * converted branch once, then sets its own flag back to true.
     */
    public static boolean isImperialUnits = true;
    /**
     * When false, the raw-value branches of onResume leave the height label (isSetHeight) or the
     * weight label (isSetWeight) as it is. The converted branches write both labels either way.
     */
    public static boolean isSetHeight = true;
    public static boolean isSetWeight = true;
    /**
     * Set true after a device is chosen in onActivityResult; nothing in this class sets it back to
     * false.
     */
    public static boolean isReplaceDevice = false;

    /**
     * Top
     */
    private ImageView userPhoto;

    /**
     * Setting Variables
     */
    private SlipButton settingSex;
    private TextView sex;
    private TextView birthday;
    private RelativeLayout setting_birthday;
    private TextView height;
    private RelativeLayout setting_height;
    private TextView weight;
    private RelativeLayout setting_weight;
    private TextView stepWidth;
    private SlipButton lostAlarm, smsAlarm, callAlarm;
    private RelativeLayout setting_phone, setting_email, setting_reconnect, settingPreventLostRing;
    private CheckBox setLossPrevention, setPhoneRemind, setSMSReRemind;
    private TextView bleID, checkVersion;
    private TextView reconnectBLE;
    private TextView batteryText;
    private TextView lostRingText;
    private RelativeLayout checkNewVersion, set_user_name, set_ID;
    // BLE recommend features
    private RelativeLayout titleLayout;
    private ImageButton backBtn;
    private TextView mTitle;
    /**
     * Tapping it opens the side menu through HomeActivity.homeActivity.showLeft(); the listener is
     * attached in onActivityCreated.
     */
    public ImageButton mButton;// show or hide left
    private Intent connectBletIntent;
    /**
     * Ringtone location handed to setRingPath. It is loaded from preferences when the ring row is
     * clicked, so a picker result without a URI saves the previous path again.
     */
    private String mRingtoneUri;
    /**
     * Stores the receiver's latest battery extra, or the service's static value on a connection
     * change; used only for the connected label and for logs.
     */
    private int batteryValue;

    /**
     * Birthday text as year/month/day, with month and day padded to two digits. onChangedBirthday
     * builds it and every onResume reloads it from preferences.
     */
    private static String birthdayDate;

    /**
     * Only the "action" values ACTION_BATTERY and ACTION_CONNECTION_STATE_CHANGE change anything;
     * every other value falls to default. The receiver writes to views bound in onCreateView, and
     * it is registered in onActivityCreated, after those views exist.
     */
    private final BroadcastReceiver SettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
                int key = intent.getIntExtra("action", 0);
                switch (key) {

                case BLEService.ACTION_BATTERY:
                    batteryValue = intent.getIntExtra("battery_value", 0);
                    // The label is built from the static BLEService.mBatteryValue. The broadcast's
                    // "battery_value" extra is only stored in batteryValue and logged.
                    batteryText.setText(BLEService.mBatteryValue + "%");
                    Log.e(TAG, "SettingReceiver, onReceive(),batteryValue == "
                            + batteryValue);
                    break;
                case BLEService.ACTION_CONNECTION_STATE_CHANGE:
                    // A missing "Connected" extra reads as false, so the label shows disconnected.
                    // On connect the address label rereads HomeActivity.bleDeviceAddress before
                    // the percentage is shown.
                    isConnected = intent.getBooleanExtra("Connected", false);
                    batteryValue = BLEService.mBatteryValue;
                    if (!isConnected) {
                        batteryText.setText(R.string.disconnected);
                    } else {
                        bleID.setText(HomeActivity.bleDeviceAddress);
                        batteryText.setText(batteryValue + "%");
                    }
                    Log.e(TAG, "onReceive(),isConnected == " + isConnected);
                    Log.e(TAG, "onReceive(),batteryValue == " + batteryValue);
                    break;
                default:
                    break;
                }

            }
        }
    };

    /**
     * Runs before onActivityCreated, which needs settingContext and the checkboxes set up here. It
     * rebinds every view field each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        settingContext = getActivity();
        // The hosting activity is the context for preferences, dialogs, broadcasts and receiver
        // registration for the rest of this class.
        settingPrefers = settingContext.getSharedPreferences(sexSetting,
                Context.MODE_PRIVATE);
        settingEditor = settingPrefers.edit();

        View settingLayout = inflater.inflate(R.layout.setting_fragment, null);

        mButton = (ImageButton) settingLayout
                .findViewById(R.id.setting_showLeft);
        mTitle = (TextView) settingLayout.findViewById(R.id.setting_title);

        userPhoto = (ImageView) settingLayout.findViewById(R.id.setting_user_photo);
        userPhotoText = (TextView) settingLayout
                .findViewById(R.id.set_user_name1);

        set_ID = (RelativeLayout) settingLayout.findViewById(R.id.set_id);
        // bluetooth battery
        batteryText = (TextView) settingLayout.findViewById(R.id.battery_id);
        batteryText.setText(BLEService.mBatteryValue + "%");

        // setting sex birthday height weight
        sex = (TextView) settingLayout.findViewById(R.id.setting_sex_text);
        settingSex = (SlipButton) settingLayout
                .findViewById(R.id.setting_sex_slipbtn);
        // The slider starts checked (the woman side, per onChanged) only when the stored value is
        // 2. A missing key defaults to 1, which leaves it unchecked.
        settingSex.setCheck(settingPrefers.getInt(sexSetting, 1) == 2);
        // The name given here returns as the first argument of onChanged, which does not use it.
        settingSex.setOnChangedListener(sexSetting, this);
        birthday = (TextView) settingLayout
                .findViewById(R.id.setting_birthday_text);
        setting_birthday = (RelativeLayout) settingLayout
                .findViewById(R.id.setting_birthday);
        height = (TextView) settingLayout.findViewById(R.id.height_value);
        setting_height = (RelativeLayout) settingLayout
                .findViewById(R.id.setting_height);
        weight = (TextView) settingLayout.findViewById(R.id.weight_value);
        setting_weight = (RelativeLayout) settingLayout
                .findViewById(R.id.setting_weight);

        // setting_reconnect
        setting_reconnect = (RelativeLayout) settingLayout
                .findViewById(R.id.setting_reconnet);

        // new construction
        checkNewVersion = (RelativeLayout) settingLayout
                .findViewById(R.id.check_new_version);

        // temporary ring
        settingPreventLostRing = (RelativeLayout) settingLayout
                .findViewById(R.id.setting_ring);
        setPhoneRemind = (CheckBox) settingLayout
                .findViewById(R.id.setting_call_remind_id);
        // The three checkbox listeners are attached before onActivityCreated restores the saved
        // states. A restoring setChecked that moves a box from its default unchecked state
        // therefore reaches onCheckedChanged, which writes the same value back.
        setPhoneRemind.setOnCheckedChangeListener(this);
        setSMSReRemind = (CheckBox) settingLayout
                .findViewById(R.id.settings_sms_remind_id);
        setSMSReRemind.setOnCheckedChangeListener(this);
        setLossPrevention = (CheckBox) settingLayout
                .findViewById(R.id.loss_prevention_id);
        setLossPrevention.setOnCheckedChangeListener(this);

        lostRingText = (TextView) settingLayout
                .findViewById(R.id.setting_ring_text);

        bleID = (TextView) settingLayout.findViewById(R.id.ble_id);
        // Static read from HomeActivity. The label is refreshed again on every onResume and on
        // each connect broadcast.
        bleID.setText(HomeActivity.bleDeviceAddress);

        set_ID.setOnClickListener(this);
        userPhoto.setOnClickListener(this);

        // The slider gets both the slide listener and this click listener, so a tap can also open
        // the sex list dialog through onClick.
        settingSex.setOnClickListener(this);
        setting_birthday.setOnClickListener(this);
        setting_height.setOnClickListener(this);
        setting_weight.setOnClickListener(this);

        // temporary ring
        settingPreventLostRing.setOnClickListener(this);

        // Reconnected bluetooth
        setting_reconnect.setOnClickListener(this);
        checkNewVersion.setOnClickListener(this);

        return settingLayout;
    }

    /**
     * Second setup step. It relies on settingContext and the views from onCreateView, and it
     * registers the receiver that onDestroy removes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()");

        // Initialize the BLE manager
        BluetoothManager mBluetoothManager = (BluetoothManager) settingContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // BluetoothManager.getAdapter returns null when the device has no Bluetooth. The reconnect
        // click and the device result both check for null before using the adapter.
        systemBluetoothAdapter = mBluetoothManager.getAdapter();

        // Restores the three switches from DefaultValueManage. Because the listeners are already
        // attached, a stored true also triggers a write-back through onCheckedChanged.
        setLossPrevention.setChecked(DefaultValueManage
                .getLostAlarm(settingContext));
        setPhoneRemind.setChecked(DefaultValueManage
                .getPhoneAlarm(settingContext));
        setSMSReRemind.setChecked(DefaultValueManage
                .getSmsAlarm(settingContext));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.homeActivity.showLeft();
            }
        });
        // Opens the side menu as soon as setup finishes, not only when the button is tapped.
        HomeActivity.homeActivity.showLeft();

        /**
         * Register the broadcast receiver of BLE service
         */
        IntentFilter mBleStateIntentFilter = new IntentFilter(
                "com.ralletix.bracelet.service.BLEService");
        // Registered on the activity context; onDestroy unregisters on the same context.
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the two calls must stay paired.
        settingContext.registerReceiver(SettingReceiver, mBleStateIntentFilter);
        Log.i(TAG, "注册蓝牙服务的广播接收器 ：mBleStateReceiver");
    }

    /**
     * Runs on every return to the screen. It clears the reconnect flag, takes the link state from
     * the service, redraws height, weight, birthday, ringtone and device labels from preferences,
     * and requests a connection if the link is down.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");

        // Cleared on every resume, so the flag set by the reconnect click lasts only until the
        // fragment is resumed again.
        isReconnectBle = false;
        isConnected = BLEService.isConnected;

        // HomeActivity.languageFlag picks the CN branch. Calling equals on it means it must not be
        // null here.
        if (HomeActivity.languageFlag.equals("CN")) {
            if (isMetricUnits == false) {
                // Worked example: stored height 170 and weight 60 give (int)(68.0) = 68 and
                // (int)(132.00…) = 132. The casts truncate toward zero before the unit text is
                // appended.
                height.setText((int) (DefaultValueManage
                        .getHeight(settingContext) * 0.4)
                        + getResources().getString(R.string.height_unit));
                weight.setText((int) (DefaultValueManage
                        .getWeight(settingContext) * 2.2)
                        + getResources().getString(R.string.weight_unit));
                isMetricUnits = true;
            } else {
                if (isSetHeight) {
                    height.setText(DefaultValueManage.getHeight(settingContext)
                            + getResources().getString(R.string.height_unit));
                }
                if (isSetWeight) {
                    weight.setText(DefaultValueManage.getWeight(settingContext)
                            + getResources().getString(R.string.weight_unit));
                }
                isImperialUnits = false;
            }
        } else {
            if (isImperialUnits == false) {
                // The multiplication is done before the unit string is concatenated, because the
                // numeric operands come first. With height 170 and weight 60, height shows 340,
                // and 0.5 * 60 is a double, so weight shows "30.0" followed by the unit.
                height.setText(0 + 2 * DefaultValueManage
                        .getHeight(settingContext) + getResources().getString(
                        R.string.height_unit));
                weight.setText(0.5 * DefaultValueManage
                        .getWeight(settingContext) + getResources().getString(
                        R.string.weight_unit));
                isImperialUnits = true;
            } else {
                if (isSetHeight) {
                    height.setText(DefaultValueManage.getHeight(settingContext)
                            + getResources().getString(R.string.height_unit));
                }
                if (isSetWeight) {
                    weight.setText(DefaultValueManage.getWeight(settingContext)
                            + getResources().getString(R.string.weight_unit));
                }
                isMetricUnits = false;
            }
        }
        Log.e(TAG, "onResume(),HomeActivity.bleDeviceAddress == "
                + HomeActivity.bleDeviceAddress);
        Log.e(TAG, "onResume(),HomeActivity.isConnected == " + isConnected);

        bleID.setText(HomeActivity.bleDeviceAddress);
        // Uses the link state just taken from BLEService.isConnected, not the receiver's last
        // value.
        if (!isConnected) {
            batteryText.setText(R.string.disconnected);
        } else {
            batteryText.setText(BLEService.mBatteryValue + "%");
        }

        /*
         * Connect ble
         */
        if (!isConnected) {
            // Sends a CONNECT_ACTION request on every resume while disconnected. Nothing here
            // stops it from repeating on each later resume.
            connectBletIntent = new Intent(
                    "com.ralletix.bracelet.service.BLEService.perform");
            connectBletIntent.putExtra("action", BLEService.CONNECT_ACTION);
            settingContext.sendBroadcast(connectBletIntent);// 发一个意图，给服务进行连接
        }

        // Reloaded each resume, overwriting the static copy, so a birthday saved elsewhere in
        // preferences shows here.
        birthdayDate = DefaultValueManage.getBirthday(settingContext);
        birthday.setText(birthdayDate);

        ringtoneName = DefaultValueManage.getRingName(settingContext);
        lostRingText.setText(ringtoneName);

    }

    /**
     * Removes the receiver registered in onActivityCreated. After this, the receiver no longer
     * touches the fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        settingContext.unregisterReceiver(SettingReceiver);
    }

    /**
     * Shows the R.array.sex_type list. The chosen index is stored with setSex, the label is set
     * for index 0 (woman) or 1 (man), and the service is told that settings changed.
     */
    public void onChangedSex() {

        if (DBG)
            Log.i(TAG, "onChangedSex()");
        AlertDialog.Builder builder = new AlertDialog.Builder(settingContext);
        builder.setTitle(R.string.sex);
        final String[] items = getResources().getStringArray(R.array.sex_type);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DefaultValueManage.setSex(settingContext, which);
                switch (which) {
                case 0:
                    sex.setText(R.string.woman);
                    break;
                case 1:
                    sex.setText(R.string.man);
                    break;
                default:
                    break;
                }
                broadcastSettingsDataChanged();
            }
        });
        builder.show();
    }

    /**
     * Dialog starts at 1 January 1990, because the month argument is zero-based. The listener
     * reads the picker itself rather than the callback arguments. For example, picking 5 March
     * 1990 gives getMonth() 2, which is stored as "1990/03/05".
     */
    public void onChangedBirthday() {
        DatePickerDialog builder = new DatePickerDialog(settingContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                            int dayOfMonth) {
                        birthdayDate = String.format("%d/%02d/%02d",
                                datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth());
                        Log.i(TAG, "onChangedBirthday(), date:" + birthdayDate);
                        birthday.setText(birthdayDate);
                        DefaultValueManage
                                .setBirthday(settingContext, birthdayDate);
                    }

                }, 1990, 0, 1);
        builder.show();
    }

    /**
     * Started with RESULT_DEVICE_CODE. When it returns, onResume redraws the height label from
     * preferences. A RESULT_OK answer also enters the device branch of onActivityResult.
     */
    public void onChangedHeight() {
        if (DBG)
            Log.i(TAG, "onChangedHeight()");
        Intent heightIntent = new Intent(settingContext,
                SetHeightActivity.class);
        startActivityForResult(heightIntent, RESULT_DEVICE_CODE);
    }

    /**
     * Same request code as the height and device-list screens, with the same onActivityResult
     * branch on RESULT_OK.
     */
    public void onChangedWeight() {
        Intent weightIntent = new Intent(settingContext,
                SetWeightActivity.class);
        startActivityForResult(weightIntent, RESULT_DEVICE_CODE);
    }

    /**
     * Saves the choice in two forms: the sex index in DefaultValueManage and the 2/1 slider state
     * that onCreateView reads back. commit() writes the slider state synchronously.
     */
    @Override
    public void onChanged(String name, boolean CheckState) {
        // The slider is checked on its woman side; sex_type's order: 0 woman, 1 man
        DefaultValueManage.setSex(settingContext, CheckState ? 0 : 1);
        settingEditor.putInt(sexSetting, CheckState ? 2 : 1).commit();
        broadcastSettingsDataChanged();
    }

    /**
     * Item index 0 opens any image picker for ACTION_GET_CONTENT; any other index opens the
     * camera. Both results end in startPhotoZoom.
     */
    public void onChangedPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(settingContext);
        builder.setItems(R.array.get_userphoto_type, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The items follow the request codes: 0 gallery, 1 camera
                if (which == IMAGE_REQUEST_CODE) {
                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    intentFromGallery.setType("image/*");
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                } else {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to faceImage.jpg at the root of external
                    // storage. The CAMERA_REQUEST_CODE branch rebuilds that same path to crop it.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                            Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                }
            }
        });
        builder.show();
    }

    /**
     * Edits the stored phone number. Button position 1 saves the input only when it is non-null
     * and non-empty. Any other position closes the dialog without saving.
     */
    public void onChangedPhoneNumber() {
        final SettingsDialog dialog = new SettingsDialog(settingContext, SettingsDialog.PHONENUMBER);
        dialog.setTitle(getResources().getString(R.string.phone_number));
        dialog.setInput(DefaultValueManage.getPhoneNumber(settingContext));
        dialog.setOnTouchListener(new SettingsDialog.ClickListener() {

            @Override
            public void onTouchListener(int position) {
                if (position == 1) {
                    String num = dialog.getInputText();
                    if (num == null || "".equals(num))
                        return;
                    DefaultValueManage.setPhoneNumber(settingContext, num);
                } else {
                    dialog.dismiss();
                }
            }

        });
        dialog.show();
    }

    /**
     * Same rules as the phone dialog: position 1 saves a non-empty address, and other positions
     * close the dialog.
     */
    public void onChangedEmail() {
        final SettingsDialog dialog = new SettingsDialog(settingContext, SettingsDialog.EMAIL);
        dialog.setTitle(getResources().getString(R.string.email));
        dialog.setInput(DefaultValueManage.getEmail(settingContext));
        dialog.setOnTouchListener(new SettingsDialog.ClickListener() {

            @Override
            public void onTouchListener(int position) {
                if (position == 1) {
                    String mail = dialog.getInputText();
                    if (mail == null || "".equals(mail))
                        return;
                    DefaultValueManage.setEmail(settingContext, mail);
                } else {
                    dialog.dismiss();
                }
            }

        });
        dialog.show();
    }

    /**
     * Routes row clicks by view id. Ids without a case, including set_ID, fall to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_user_photo:
            onChangedPhoto();
            break;

        case R.id.setting_sex_slipbtn:
            if (DBG)
                Log.i(TAG, "onClick(View v), case R.id.setting_sex_slipbtn:");
            onChangedSex();
            break;

        case R.id.setting_birthday:
            onChangedBirthday();
            break;

        case R.id.setting_height:
            onChangedHeight();
            break;
        case R.id.setting_weight:
            onChangedWeight();
            break;
        case R.id.setting_ring:
            // The current name and path are loaded before the picker opens, so onActivityResult
            // can fall back to them when the result carries no URI or ringtone.
            ringtoneName = DefaultValueManage.getRingName(settingContext);
            mRingtoneUri = DefaultValueManage.getRingPath(settingContext);
            doPickMusic();
            break;

        case R.id.setting_reconnet:
            if (systemBluetoothAdapter != null) {
                // Bluetooth enabled: pick a device, otherwise go to pairing
                if (systemBluetoothAdapter.isEnabled()) {
                    Intent serverIntent = new Intent(settingContext,
                            DeviceListActivity.class);
                    startActivityForResult(serverIntent, RESULT_DEVICE_CODE);
                } else if (!systemBluetoothAdapter.isEnabled()) {
                    Intent bluetoothPairedIntent = new Intent(settingContext,
                            BluetoothPairingActivity.class);
                    // Started without a result, so onActivityResult never sees this launch.
                    bluetoothPairedIntent.putExtra("ActivityFlag", 2);
                    startActivity(bluetoothPairedIntent);
                }
            }
            // Set even when the adapter is null and no activity was started; onResume clears it.
            isReconnectBle = true;
            break;

        default:
            break;
        }
    }

    /**
     * Opens the system ringtone picker with its default extras. The choice comes back under
     * REQUEST_RING_SELECT.
     */
    private void doPickMusic() {
        Intent intent = new Intent();
        intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
        startActivityForResult(intent, REQUEST_RING_SELECT);
    }

    /**
     * Each switch writes its own preference straight away, so no separate save step exists.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.setting_call_remind_id:
            DefaultValueManage.setPhoneAlarm(settingContext, isChecked);
            break;
        case R.id.settings_sms_remind_id:
            DefaultValueManage.setSmsAlarm(settingContext, isChecked);
            break;
        case R.id.loss_prevention_id:
            DefaultValueManage.setLostAlarm(settingContext, isChecked);
            // Unchecking also stops AlarmService when its static flag says it is running. Checking
            // the box does not start the service here.
            if (!isChecked && AlarmService.isStartAlarmService) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(settingContext, AlarmService.class);
                settingContext.stopService(serviceIntent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult(),requestCode == " + requestCode);
        Log.e(TAG, "onActivityResult(),resultCode == " + resultCode
                + ", Activity.RESULT_CANCELED == " + Activity.RESULT_CANCELED);
        // If the user operation to cancel the take a picture or select photos processing
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        // Cancelled results return before this switch, so no case sees RESULT_CANCELED. Cases that
        // also test RESULT_OK skip any other custom result code.
        switch (requestCode) {
        case RESULT_DEVICE_CODE:
            if (resultCode == Activity.RESULT_OK) {
                // Get device MAC address
                String address = data.getExtras().getString(
                        "com.ralletix.bracelet.action.EXTRA_SELECT_ADDRESS");
                String deviceName = data.getExtras().getString(
                        "com.ralletix.bracelet.action.EXTRA_SELECT_NAME");
                Log.e(TAG, "selected device address : " + address);

                // The address and name are stored first. A reconnect is then requested only when
                // an adapter exists and is enabled; otherwise the choice is just kept.
                DefaultValueManage.setDeviceAddress(settingContext, address);
                DefaultValueManage.setDeviceName(settingContext, deviceName);
                isReplaceDevice = true;
                if (systemBluetoothAdapter != null) {
                    if (systemBluetoothAdapter.isEnabled()) {
                        Intent reconnectBletIntent = new Intent(
                                "com.ralletix.bracelet.service.BLEService.perform");
                        reconnectBletIntent.putExtra("action", BLEService.RECONNECT_ACTION);
                        settingContext.sendBroadcast(reconnectBletIntent);// 发一个意图，给服务进行连接
                    }
                }
            }
            break;
        // cropper from the photo album
        case IMAGE_REQUEST_CODE:
            // Hands the gallery's content URI straight to the cropper.
            startPhotoZoom(data.getData());
            break;
        // cropper from camera
        case CAMERA_REQUEST_CODE:
            // Only crops when Tools.hasSDcard reports storage; otherwise it shows a toast and the
            // photo is left unchanged.
            if (Tools.hasSDcard()) {
                File tempFile = new File(Environment
                        .getExternalStorageDirectory(), IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(settingContext, R.string.sd_not_exist,
                        Toast.LENGTH_LONG).show();
            }

            break;
        // Get the cropped image from the picture display
        case RESULT_REQUEST_CODE:
            // The crop result can arrive without data, and then nothing changes.
            if (data != null) {
                getImageToView(data);
            }
            break;
        // Select ring
        case REQUEST_RING_SELECT:
            Log.e(TAG, "case REQUEST_RING_SELECT: mRingtoneUri is "
                    + mRingtoneUri);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                Ringtone ringtone = RingtoneManager.getRingtone(settingContext,
                        uri);
                // No ringtone when "silent" was picked
                if (ringtone != null) {
                    ringtoneName = ringtone.getTitle(settingContext);
                }
                Log.e(TAG, "case REQUEST_RING_SELECT: ringtoneName is "
                        + ringtoneName);
                Log.e(TAG, "case REQUEST_RING_SELECT: uri is " + uri);
                // With a null URI, mRingtoneUri keeps the path loaded at click time. Likewise, a
                // null ringtone keeps the earlier name. For example, choosing silent saves the
                // previous name and path again.
                if (uri != null) {
                    mRingtoneUri = uri.toString();
                    Log.e(TAG, "case REQUEST_RING_SELECT: mRingtoneUri is "
                            + mRingtoneUri);
                }
                lostRingText.setText(ringtoneName);
                // Save to the preferences
                DefaultValueManage.setRingName(settingContext, ringtoneName);
                DefaultValueManage.setRingPath(settingContext, mRingtoneUri);
            }
            break;
        case REQUEST_MUSIC_SELECT:
            Log.e(TAG, "case REQUEST_MUSIC_SELECT: mRingtoneUri is "
                    + mRingtoneUri);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // Takes column index 1 of the first row as the ring path. Any exception,
                        // including one from a null cursor, is caught and shows
                        // R.string.ring_tips.
                        Cursor c = settingContext.getContentResolver().query(
                                uri, null, null, null, null);
                        if (c.moveToFirst()) {
                            mRingtoneUri = c.getString(1);
                        }
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(settingContext, R.string.ring_tips,
                                Toast.LENGTH_LONG).show();
                    }
                }
                Log.e(TAG, "mRingtoneUri : " + mRingtoneUri);
                Log.e(TAG, "ringtoneName : " + ringtoneName);
                // This label shows the path rather than a name; ringtoneName is saved unchanged
                // from its last value.
                lostRingText.setText(mRingtoneUri);
                // Save to the preferences
                DefaultValueManage.setRingName(settingContext, ringtoneName);
                DefaultValueManage.setRingPath(settingContext, mRingtoneUri);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Crop the picture
     */
    public void startPhotoZoom(Uri uri) {
        /**
         * Call system startup cropping activity
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        Log.d(TAG, "startPhotoZoom(Uri uri), uri == " + uri);
        intent.setDataAndType(uri, "image/*");
        // Set to true crops
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // Select aspect ratio
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320); // Crop the image output specifications
        intent.putExtra("outputY", 320);
        // Asks for a square 1:1 crop scaled to 320 by 320. With "return-data" set, the bitmap
        // comes back in the result's "data" extra, which getImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Save the image from the cropping box and display the photos
     */
    private void getImageToView(Intent data) {
        // Returns early if the result has no bitmap. Otherwise it shows an oval version but saves
        // the unclipped bitmap as PNG, replacing bracelet/photo.png each time. The quality value
        // 100 has no effect on lossless PNG.
        Bundle extras = data.getExtras();
        Bitmap photo = null;
        if (extras != null) {
            photo = (Bitmap) extras.getParcelable("data");
        }
        if (photo == null) {
            return;
        }
        userPhoto.setImageBitmap(Tools.toOvalBitmap(photo));
        try {
            // Save the current avatar picture to external storage
            File mFile = createUserPhoto();
            FileOutputStream fos = new FileOutputStream(mFile);
            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the bracelet folder and an empty photo.png under external storage when they are
     * missing. It returns the File even if creation failed; the FileOutputStream in getImageToView
     * then throws FileNotFoundException, which it catches.
     */
    public File createUserPhoto() {
        String path = "/" + Environment.getExternalStorageDirectory().toString()
                + "/bracelet/";
        String fileName = "photo.png";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        File mFile = new File(f, fileName);
        try {
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    /**
     * Sends ACTION_SETTINGS_CHANGED to the service. Both sex paths call it: the list dialog and
     * the slider.
     */
    private void broadcastSettingsDataChanged() {
        final Intent settingsIntent = new Intent(
                "com.ralletix.bracelet.service.BLEService.perform");
        settingsIntent.putExtra("action", BLEService.ACTION_SETTINGS_CHANGED);
        settingContext.sendBroadcast(settingsIntent);
    }

}
