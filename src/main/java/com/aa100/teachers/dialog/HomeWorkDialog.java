/*
 * Shows a small menu over the given activity. One button opens the homework-assign screen and one
 * opens the not-submitted screen. Every tap, whichever button it was, ends by dismissing the
 * dialog.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.HomeWorkIssueActivity;
import com.aa100.teachers.activity.HomeWorkNotCompletetivity;

/**
 * 作业管理菜单：布置作业 / 未交作业
 */
public class HomeWorkDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;

	public HomeWorkDialog(Activity context) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.homework_dialog);
		findViewById(R.id.menu_btn1).setOnClickListener(this);
		findViewById(R.id.menu_btn2).setOnClickListener(this);
		findViewById(R.id.menu_btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn1: // 布置作业
			mActivity.startActivity(new Intent(mActivity, HomeWorkIssueActivity.class));
			break;
		case R.id.menu_btn2: // 未交作业
			mActivity.startActivity(new Intent(mActivity, HomeWorkNotCompletetivity.class));
			break;
		}
		// All three buttons reach this line; cancel has no case in the switch and only closes.
		dismiss();
	}
}
