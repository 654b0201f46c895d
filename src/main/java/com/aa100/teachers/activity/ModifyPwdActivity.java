/*
 * Lets the user change their password. Three fields are checked in order; when they pass, the old
 * and new passwords are Base64-encoded and posted together with the stored account number and
 * token. ModifyPwdTask does both the checks and the request in doInBackground, maps the reply code
 * to a Message in onPostExecute, and mHandler shows that message as a toast. The home control is
 * hidden when Globals.isOnlyOne is set, and the back control finishes the activity.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

public class ModifyPwdActivity extends Activity implements InitViews,
		View.OnClickListener {
	private LinearLayout to_index;
	private LinearLayout mo_back;
	private Button modify_submit;
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText confirm_pwd;
	private Context context;
	private BaseFileDao baseFileDao;
	private final int MODIFYPWD_FAILED = -1;
	private final int MODIFYPWD_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.modify_pwd);
		getViews();
		setViews();
		setListeners();

	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		if (Globals.isOnlyOne) {
			to_index.setVisibility(View.GONE);
		}
		mo_back = (LinearLayout) findViewById(R.id.mo_back);
		modify_submit = (Button) findViewById(R.id.modify_submit);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);

	}

	@Override
	public void setViews() {

	}

	@Override
	public void setListeners() {
		to_index.setOnClickListener(this);
		mo_back.setOnClickListener(this);
		modify_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mo_back:
			finish();
			break;
		case R.id.modify_submit:
			new ModifyPwdTask().execute();
			break;

		default:
			break;
		}
	}

	class ModifyPwdTask extends AsyncTask<Void, Void, String> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(context);

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String oldPwd = old_pwd.getText().toString();
			String newPwd = new_pwd.getText().toString();
			String conPwd = confirm_pwd.getText().toString();
			// Checks stop at the first failing field. For example, with an empty old password and
			// mismatched new ones, only the old-password text is returned.
			if (oldPwd == null || "".equals(oldPwd)) {
				result = "旧密码不能为空";
			} else if (newPwd == null || "".equals(newPwd)) {
				result = "新密码不能为空";
			} else if (conPwd == null || "".equals(conPwd)) {
				result = "确认密码不能为空";
			} else if (!newPwd.equals(conPwd)) {
				result = "两次输入新密码不一致";
			} else {
				try {
					// Each password is sent as its Base64 text followed by the character 1. With
					// DEFAULT flags that text ends in a line break, so the bytes of abc are sent
					// as YWJj, a newline, then 1.
					PostParameter[] params1 = {
							new PostParameter("taa", baseFileDao.getAANumber()),
							new PostParameter("oldpassword", new String(
									Base64.encodeToString(oldPwd.getBytes(), Base64.DEFAULT)) + 1),
							new PostParameter("newpassword", new String(
									Base64.encodeToString(newPwd.getBytes(), Base64.DEFAULT)) + 1),
				        	new PostParameter("AA_Token", baseFileDao.getToken())};
					result = service.modifyPwd(params1);
				} catch (Exception e) {
					result = e.getMessage();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Only reply 1 counts as success, and 2 as a wrong old password. Every other value,
			// including the validation texts and exception messages from doInBackground, shows the
			// generic failure toast, so those texts never reach the user.
			if ("1".equals(result)) {
				message.what = MODIFYPWD_SUCCESS;
				message.obj = "修改密码成功！";
			} else if ("2".equals(result)) {
				message.what = MODIFYPWD_FAILED;
				message.obj = "原始密码输入不正确！";
			} else {
				message.what = MODIFYPWD_FAILED;
				message.obj = "修改密码失败！";
			}
			mHandler.sendMessage(message);
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Success and failure are handled the same way, by toasting the text carried in
			// msg.obj; the activity stays open in both cases.
			switch (msg.what) {
			case MODIFYPWD_SUCCESS:
				ShowMessage.ShowToast(ModifyPwdActivity.this, (String) msg.obj,
						0);
				break;
			case MODIFYPWD_FAILED:
				ShowMessage.ShowToast(ModifyPwdActivity.this, (String) msg.obj,
						0);
				break;
			default:
				break;
			}
		}
	};
}
