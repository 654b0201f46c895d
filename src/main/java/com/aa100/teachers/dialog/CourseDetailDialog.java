/*
 * Shows a full-screen, non-cancelable dialog with a course's time, subject name and teacher;
 * callers fill it with setMessage and then show it. Its close button is the only dismiss path
 * shown, and close() posts the dismiss to the UI thread unless the activity is finishing.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.aa100.teachers.R;

public class CourseDetailDialog extends Dialog {

	/**
	 * 上下文 为线程创建信息
	 */
	private Activity mActivity;
	private TextView time;
	private TextView subName;
	private TextView tech;
	private Button closeBtn;

	public CourseDetailDialog(Activity context) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.activity_course_detail);
		setProperty();
		setCancelable(false);// 取消返回键事件

		time = (TextView) findViewById(R.id.time);
		subName = (TextView) findViewById(R.id.subName);
		tech = (TextView) findViewById(R.id.tech);
		closeBtn = (Button) findViewById(R.id.close_dialog);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * A null or empty argument leaves its TextView unchanged. For example, setMessage("8:00",
	 * null, "") only replaces the time and keeps whatever subject and teacher text was shown
	 * before.
	 */
	public void setMessage(String times, String subNames, String techs) {

		if (!TextUtils.isEmpty(times)) {
			time.setText(times);
		}

		if (!TextUtils.isEmpty(subNames)) {
			subName.setText(subNames);
		}

		if (!TextUtils.isEmpty(techs)) {
			tech.setText(techs);
		}

	}

	/**
	 * 显示对话框
	 */
	@Override
	public void show() {
		super.show();
	}

	/**
	 * 关闭对话框
	 */
	public void close() {
		// The isShowing check makes repeated calls harmless once the dialog is gone.
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 让窗口对话框消失
					if (CourseDetailDialog.this.isShowing()) {
						CourseDetailDialog.this.dismiss();// 关闭窗口
					}
				}
			});
		}
	}

	/**
	 * 设置布局的宽高
	 * */
	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的1.0
		p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1.0
		dialogWindow.setAttributes(p);
	}

}
