/*
 * Shows a blocking loading indicator over an activity, with an optional message; close dismisses
 * it only while that is still possible.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private Activity mActivity;
	private TextView loadingText;

	public LoadingDialog(Activity context) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.dialog_loading);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * null keeps the layout's own text
	 */
	public void setLoadingMessage(String message) {
		if (message != null) {
			loadingText.setText(message);
		}
	}

	/**
	 * 关闭对话框
	 */
	public void close() {
		// Skips dismiss while the host is finishing or the dialog is already hidden, so late or
		// repeated close calls do nothing.
		if (!mActivity.isFinishing() && isShowing()) {
			dismiss();
		}
	}
}
