/*
 * Shows a full-screen dialog offering one contact button per parent entry plus a cancel button.
 * The constructor reveals the matching hidden buttons and divider lines by looking up their
 * resource ids by name, and attaches a MyClickListener to each. A type 1 listener opens
 * MenuActivity with that parent's mobile number and paa value. Both listener types then call
 * close(), which dismisses the dialog on the UI thread.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.model.ParentsInfo;

import java.util.List;

public class AttendanceDialog extends Dialog {

	/**
	 * 上下文 为线程创建信息
	 */
	private Activity mActivity;

	public AttendanceDialog(Activity context, List<ParentsInfo> list) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.attendance_dialog_menu);
		setProperty();
		Log.i("jump", "-----------" + (list == null ? 0 : list.size()));
		setCancelable(false);// 取消返回键事件

		LinearLayout menu_layout = (LinearLayout) findViewById(R.id.menu_layout);

		// With a null or empty list only the cancel button is revealed; back is disabled.
		if (null != list && !list.isEmpty()) {
			Log.i("jump", "2-----------" + list.size());
			for (int i = 0; i < list.size(); i++) {
				ParentsInfo data = list.get(i);
				try {
					// 按序号反射查找按钮和分隔线的资源 id
					String menu_btn_ID = "menu_btn" + (i + 1);
					Class<?> ctrlCls = (R.id.class);
					int resid = ctrlCls.getDeclaredField(menu_btn_ID).getInt(null);
					Button menu_btn = (Button) findViewById(resid);
					menu_btn.setVisibility(View.VISIBLE);

					menu_btn.setText("联系" + data.getType());
					menu_btn.setOnClickListener(this.new MyClickListener(1, data));

					Class<?> line_ctrlCls = (R.id.class);
					String line_menu_btn_last_ID = "menu_btn_line" + (i + 1);
					int line_menu_resid = line_ctrlCls.getDeclaredField(line_menu_btn_last_ID).getInt(null);
					TextView line_last = (TextView) findViewById(line_menu_resid);
					line_last.setVisibility(View.VISIBLE);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

			}
		}

		Button menu_btn_cancel = (Button) findViewById(R.id.menu_btn_cancel);
		menu_btn_cancel.setVisibility(View.VISIBLE);
		menu_btn_cancel.setText(R.string.cancel);
		menu_btn_cancel.setOnClickListener(this.new MyClickListener(2, null));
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
		// Does nothing once the activity is finishing. Otherwise the dismiss is posted to the UI
		// thread, so close() may be called from any thread, and the isShowing check makes a second
		// call do nothing.
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 让窗口对话框消失
					if (AttendanceDialog.this.isShowing()) {
						AttendanceDialog.this.dismiss();// 关闭窗口
					}
				}
			});
		}
	}

	/**
	 * 设置布局的宽高
	 */
	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的1.0
		p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1.0
		dialogWindow.setAttributes(p);
	}

	/**
	 * Type 1 listeners carry the parent whose contact details go into the Intent; any other type
	 * only closes the dialog.
	 */
	private class MyClickListener implements android.view.View.OnClickListener {

		ParentsInfo data;
		int type;

		public MyClickListener(int type, ParentsInfo data) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// 跳转到联系家长菜单
			if (type == 1) {
				Intent intent = new Intent(mActivity, MenuActivity.class);
				intent.putExtra("phoneNum", data.getMobile());
				intent.putExtra("aaNum", data.getPaa());
				mActivity.startActivity(intent);
			}
			close();

		}

	}

}
