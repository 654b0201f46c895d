package com.aa100.teachers.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utilly {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** Opens the dialer on the number. */
	public static void call(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void sendMsg(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}

	/** The text in the highlight colour, as HTML for Html.fromHtml. */
	public static String setTextColor(String text) {
		return "<font color=\"#FF6600\">" + text + "</font>";
	}
}
