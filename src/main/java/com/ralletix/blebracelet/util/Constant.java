/*
 * Holds shared keys for broadcast actions and an intent extra, plus integer request codes and
 * connection states. It has no behaviour, so other code compares against these fields by value.
 */
package com.ralletix.blebracelet.util;

public class Constant {

    public final static String ACTION_GATT_CONNECTED = "com.ralletix.bracelet.action.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.ralletix.bracelet.action.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_SERVICES_DISCOVERED = "com.ralletix.bracelet.action.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.ralletix.bracelet.action.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.ralletix.bracelet.action.EXTRA_DATA";
    public final static String ACTION_DATA_BATTERY = "com.ralletix.bracelet.action.ACTION_BATTERY_VALUE";
    public final static String ACTION_DATA_RSSI = "com.ralletix.bracelet.action.ACTION_DATA_RSSI";
    public final static String ACTION_BTN_FIND = "com.ralletix.bracelet.action.ACTION_BTN_FIND";

    /**
     * Request codes are small positive ints. DefaultValueManage declares its own REQUEST_ENABLE_BT
     * as 100, so the two constants are not interchangeable.
     */
    public final static int REQUEST_ENABLE_BT = 1;
    public final static int REQUEST_DEVICE_LIST = 2;

    /**
     * States run from 1 (disconnected) to 4 (connected), and none is 0, so an int left at its
     * default matches no state.
     */
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_DISCONNECTING = 2;
    public static final int STATE_CONNECTING = 3;
    public static final int STATE_CONNECTED = 4;

}
