/*
 * Shows one medal's honour name in a dialog that closes on a tap outside it; setMesage needs a
 * non-null medal.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.model.Medal;

/**
 * 学生勋章详情
 */
public class StudentMedalDialog extends Dialog {

	private TextView medalName;

	public StudentMedalDialog(Activity context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.student_medal_dialog);
		setCanceledOnTouchOutside(true);
		medalName = (TextView) findViewById(R.id.medalName);
	}

	public void setMesage(Medal medal) {
		medalName.setText(medal.getHonourName());
	}
}
