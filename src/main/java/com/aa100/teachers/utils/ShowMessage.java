/*
 * Sends every toast through WisdomToast; the int form tells a resource id from an error code by
 * its size.
 */
package com.aa100.teachers.utils;

import android.content.Context;

import com.aa100.teachers.R;
import com.aa100.teachers.net.WisdomToast;

/**
 * Toasts a text, a string resource or one of the tasks' error codes: 1 JSON, 2 AppException,
 * 3 IO, 4 network disconnected, 5 empty reply.
 */
public class ShowMessage {

	public static void ShowToast(Context context, String text, int duration) {
		WisdomToast.show(context, text, duration);
	}

	public static void ShowToast(Context context, int resIdOrCode, int duration) {
		// Values at or above 0x7f000000 pass through as resource ids; smaller ones map through
		// codeToString, so code 3 shows e_net_time and codes 2 and 5 fall to requestFailed.
		WisdomToast.show(context, resIdOrCode >= 0x7f000000 ? resIdOrCode : codeToString(resIdOrCode), duration);
	}

	private static int codeToString(int code) {
		switch (code) {
		case 1:
			return R.string.jsonParsError;
		case 3:
			return R.string.e_net_time;
		case 4:
			return R.string.netdisconnectd;
		default:
			return R.string.requestFailed;
		}
	}
}
