/*
 * Both checks read the active network from ConnectivityManager; checkNet is true exactly when
 * getAPNType would not return -1.
 */
package com.aa100.teachers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** ConnectivityManager type of the connected network (TYPE_MOBILE 0, TYPE_WIFI 1...), -1 without one. */
	public static int getAPNType(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static boolean checkNet(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No service or no active network yields null, which both callers treat as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
