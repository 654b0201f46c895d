/*
 * Asks the user to confirm exiting: the ok button hands the owning activity to ActivityUtil.exit
 * and then dismisses, while the no button only dismisses. The window is sized to the full display
 * before the views are looked up. The buttons must be found in initView before setListener
 * attaches their handlers.
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.ActivityUtil;

public class ExitDialog extends Dialog {

	private Activity context;
	private View.OnClickListener listener;
	private Button button_ok, button_no;

	public ExitDialog(Activity context) {
		super(context, R.style.dialog_normal);
		this.context = context;
		setContentView(R.layout.dialog_exit);
		setProperty();
		initView();
		initData();
		setListener();

	}

	protected void initView() {
		button_ok = (Button) findViewById(R.id.button_ok);
		button_no = (Button) findViewById(R.id.button_no);
	}

	protected void initData() {
	}

	protected void setListener() {
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.exit(context);
				ExitDialog.this.dismiss();
			}
		});

		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitDialog.this.dismiss();
			}
		});
	}

	/**
	 * 显示对话框
	 */
	public void show(View.OnClickListener l) {
		// Stores l in listener and shows the dialog. Unlike the other dialogs here, this one
		// leaves Dialog's default cancelable setting, so the back key also dismisses it.
		listener = l;
		this.show();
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
}
