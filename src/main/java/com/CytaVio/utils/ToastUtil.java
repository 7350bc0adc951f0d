/*
 * Shows a short toast on the given activity.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	public static void toastMsg(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
