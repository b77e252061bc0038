package com.ralletix.blebracelet.alarm;

import android.widget.Toast;

/**
 * Holds the last alarm toast so a new one replaces it on screen.
 */
public class ToastMaster {

	private static Toast sToast = null;

	public static void setToast(Toast toast) {
		// The old toast is cancelled before the new one is kept. This does not show the new toast.
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = toast;
	}
}
