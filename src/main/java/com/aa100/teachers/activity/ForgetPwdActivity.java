/*
 * Sets a new password for the phone number and SMS code passed in from the previous screen, then
 * returns to the login screen. Submit starts ForgetTask, which checks both fields in the
 * background. Only when both are non-empty and equal does it send handPhone, vercation_code and
 * the encoded password through WisdomNetLib.resetPwd. onPostExecute maps the returned string to a
 * RESET_SUCCESS or RESET_FAILED message with the text to show. mHandler then shows a toast for a
 * failure, or on success opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

/**
 * 设置密码
 */
public class ForgetPwdActivity extends Activity implements InitViews,
		View.OnClickListener
{
	private EditText newPwd;
	private EditText confirmPwd;
	private Button forgetSubmit;

	/**
	 * Read from the intent in getViews and sent unchanged; a missing extra is null.
	 */
	private String phoneStr;
	private String smsCodeStr;

	private final int RESET_FAILED = -1;
	private final int RESET_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_pwd);
		this.getViews();
		this.setViews();
		this.setListeners();
	}

	@Override
	public void getViews()
	{
		phoneStr = this.getIntent().getStringExtra("phone");
		smsCodeStr = this.getIntent().getStringExtra("smsCode");
		newPwd = (EditText) findViewById(R.id.new_pwd);
		confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
		forgetSubmit = (Button) findViewById(R.id.forget_submit);
	}

	@Override
	public void setViews()
	{

	}

	@Override
	public void setListeners()
	{
		forgetSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.forget_submit:
			new ForgetTask().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 * 
	 */
	class ForgetTask extends AsyncTask<Void, Void, String>
	{
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute()
		{
			service = WisdomNetLib.getService(ForgetPwdActivity.this);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String result = "";
			String newPwdStr = newPwd.getText().toString();
			String configPwdStr = confirmPwd.getText().toString();

			// The checks run in order: empty new password, then empty confirmation, then mismatch.
			// The first one that fails becomes the result without any network call; for example,
			// new "abc" with an empty confirmation gives the confirmation-empty text.
			if (newPwdStr == null || "".equals(newPwdStr))
				result = getString(R.string.ERROR_LOGIN_PASSWD_EMPTY);
			else
			{
				if (configPwdStr == null || "".equals(configPwdStr))
					result = "确认密码不能为空";
				else
				{
					if (!configPwdStr.equals(newPwdStr))
					{
						result = "两次输入密码不一致";
					}
					else
					{
						try
						{
							// The password is Base64 of the new password's bytes, and
							// Base64.DEFAULT ends its output with a line break. The value from
							// ResetPwdActivity.getRandom() is appended after that line break.
							PostParameter[] param = new PostParameter[] {
									new PostParameter("handPhone", phoneStr),
									new PostParameter("vercation_code",
											smsCodeStr),
									new PostParameter("password", Base64.encodeToString(newPwdStr.getBytes(), Base64.DEFAULT) + ResetPwdActivity.getRandom()) };
							result = service.resetPwd(param);
						}
						catch (Exception e)
						{
							// A network exception's message becomes the toast text. A null message
							// is replaced by the exception's description.
							result = e.getMessage() != null ? e.getMessage() : e.toString();
						}
					}
				}

			}

			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Message msg = new Message();
			// Server codes "0" to "3" get fixed handling; any other non-null string, such as a
			// check message or an exception text, is shown as it is.
			if ("0".equals(result))
			{
				msg.what = RESET_SUCCESS;
				// The success branch of the handler never reads obj.
				msg.obj = "";
			}
			else if ("1".equals(result))
			{
				msg.what = RESET_FAILED;
				msg.obj = "此账号存在";
			}
			else if ("2".equals(result))
			{
				msg.what = RESET_FAILED;
				msg.obj = "获取验证码失败";
			}
			else if ("3".equals(result))
			{
				msg.what = RESET_FAILED;
				msg.obj = "密码重置失败";
			}
			else if (result != null)
			{
				// 输入校验或网络错误的提示信息
				msg.what = RESET_FAILED;
				msg.obj = result;
			}
			mHandler.sendMessage(msg);

		}
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case RESET_FAILED:
				ShowMessage.ShowToast(ForgetPwdActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
			case RESET_SUCCESS:
				Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
				// CLEAR_TOP removes any activities above an existing LoginActivity in the task,
				// and finish() ends this screen as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
}
