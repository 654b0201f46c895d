/*
 * Full-screen dialog where a teacher types an evaluation and submits it. The ok button starts a
 * SendEvaluateTask only when the text is non-empty. The task sends the text with the stored AA
 * number through WisdomNetLib; on a success code it broadcasts RefreshAction and closes the
 * dialog. The close icon and the cancel button both just call close().
 */
package com.aa100.teachers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;

import java.io.IOException;

import org.json.JSONException;

public class TeacherEvaluatelDialog extends Dialog implements View.OnClickListener {

	/**
	 * 上下文 为线程创建信息
	 */
	private Activity mActivity;
	private EditText contentEdt;
	private Button leftBtn;
	private Button rightBtn;
	private ImageView closeBtn;

	public TeacherEvaluatelDialog(Activity context) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.teacher_evaluate_dialog);
		setProperty();
		setCancelable(false);// 取消返回键事件

		contentEdt = (EditText) findViewById(R.id.content);
		leftBtn = (Button) findViewById(R.id.button_ok);
		rightBtn = (Button) findViewById(R.id.button_cancel);
		closeBtn = (ImageView) findViewById(R.id.close_dialog);
		// All three views share this dialog as their listener; onClick tells them apart by view
		// id.
		closeBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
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
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 让窗口对话框消失
					if (TeacherEvaluatelDialog.this.isShowing()) {
						TeacherEvaluatelDialog.this.dismiss();// 关闭窗口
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

	@Override
	public void onClick(View v) {
		String content;
		switch (v.getId()) {
		case R.id.close_dialog:
			close();
			break;

		case R.id.button_ok:
			content = contentEdt.getText().toString();
			if(!TextUtils.isEmpty(content)){
				new SendEvaluateTask(mActivity).execute();
			}else {
				ShowMessage.ShowToast(mActivity, R.string.pleaseAddContent, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.button_cancel:
			close();
			break;
		}
	}

	private class SendEvaluateTask extends IWisdomAsyncTask<String, String, String> {

		/**
		 * Stays 0 when the request finished without an exception; otherwise 1 to 4 records which
		 * of JSONException, AppException, IOException or NetDisconnectException was caught.
		 */
		private int errorCode = 0;
		WisdomNetLib lib = null;

		public SendEvaluateTask(Activity activity) {
			super(activity);
			lib = new WisdomNetLib(mActivity);
		}

		protected String doInBackground(String... params) {
			// The text is read again here instead of reusing the value checked in onClick.
			String content = contentEdt.getText().toString();
			String result = null;
			try {
				BaseFileDao baseFileDao = new BaseFileDao(mActivity);
				String taa = baseFileDao.getAANumber();

				// On any caught exception result stays null, so onPostExecute skips the parsing
				// and only the errorCode toast runs.
				result = lib.sendTeacherEvaluate(content, taa);
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4;
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)) {
				// 返回格式: 状态码,提示信息
				String[] arr = result.split(",");
				if (!TextUtils.isEmpty(arr[0])) {
					// arr[1] is only shown when a comma is present; a response without one has only arr[0].
					if (arr.length > 1) {
						ShowMessage.ShowToast(mActivity, arr[1], Toast.LENGTH_SHORT);
					}
					if (arr[0].equals("1")) {
						Intent intent = new Intent();
						intent.setAction("RefreshAction");
						mActivity.sendBroadcast(intent);
						close();
					}
				}
			}
			if (errorCode != 0) {
				ShowMessage.ShowToast(mActivity, errorCode, Toast.LENGTH_SHORT);
			}
		}
	}

}
