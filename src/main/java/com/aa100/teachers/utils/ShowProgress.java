/*
 * Keeps the open dialog in a static field so any screen can close it; opening a new one always
 * closes the old one first.
 */
package com.aa100.teachers.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time.
 */
public class ShowProgress {
	private static ProgressDialog dialog;

	public static void ShowProgressOn(Context context, String title, String message) {
		ShowProgressOff();
		dialog = ProgressDialog.show(context, title, message);
	}

	public static void ShowProgressOff() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
