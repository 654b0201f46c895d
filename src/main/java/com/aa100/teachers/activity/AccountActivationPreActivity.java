/*
 * First step of activation: reads login name, password and user name, checks each is non-empty in
 * that order, then opens AccountActivationActivity with them as extras and requests an SMS code in
 * the background. The first empty field shows its own error toast and stops the flow. The outcome
 * of the code request is posted as a Message to mHandler.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

/**
 * 无激活帐号列表跳转过来的界面
 * 激活帐号(第一步，输入手机号码 密码等)
 *
 */
public class AccountActivationPreActivity extends Activity implements InitViews,OnClickListener{
	
	private Context context;
	private EditText loginName;
	private EditText loginPwd;
	private EditText parentsName;
	private Button activateSubmit;
	private LinearLayout to_index;
	
	private String loginNameStr;
	private String loginPwdStr;
	private String parentsNameStr;
	
	private String status;
	
	/**
	 * what codes carried by the Messages that getActivationCodeTask posts.
	 */
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;

	/**
	 * Supplies the stored AA number and token for the SMS code request.
	 */
	private BaseFileDao baseFileDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.account_activation_pre);
		getViews();
		setViews();
		setListeners();
	}
	
	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		loginName = (EditText)findViewById(R.id.login_name);
		loginPwd = (EditText)findViewById(R.id.login_pwd);
		parentsName = (EditText)findViewById(R.id.parents_name);
		activateSubmit = (Button)findViewById(R.id.activate_submit);
		to_index = (LinearLayout)findViewById(R.id.to_index);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		this.activateSubmit.setOnClickListener(this);
		this.to_index.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.to_index:
			Intent intent2 = new Intent(context,LoginActivity.class);
			// CLEAR_TOP returns to an existing LoginActivity by removing the activities above it.
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent2);
			finish();
			break;
			//下一步
		case R.id.activate_submit:
			loginNameStr = this.loginName.getText().toString();
			loginPwdStr = this.loginPwd.getText().toString();
			parentsNameStr = this.parentsName.getText().toString();
			// Checked in the order mobile, password, user name; e.g. a filled mobile with an empty
			// password shows ERROR_LOGIN_PASSWD_EMPTY and returns before any navigation.
			if (loginNameStr != null && !"".equals(loginNameStr)) {
				if (loginPwdStr != null && !"".equals(loginPwdStr)) {
					if (parentsNameStr != null && !"".equals(parentsNameStr)) {
						 intent = new Intent(this,AccountActivationActivity.class);
						 intent.putExtra("loginName", loginNameStr);
						 intent.putExtra("loginPwd", loginPwdStr);
						 intent.putExtra("parentsName", parentsNameStr);
						 // The next screen is started before the code request, so it opens without
						 // waiting for the network; this activity stays below it, so that screen's
						 // back row returns here.
						 this.startActivity(intent);
						 new getActivationCodeTask().execute();//发送服务器获取验证码
					}else{
						ShowMessage.ShowToast(this, getString(R.string.ERROR_LOGIN_PARENTSNAME_EMPTY), Toast.LENGTH_SHORT);
						return;
					}
				}else{
					ShowMessage.ShowToast(this, getString(R.string.ERROR_LOGIN_PASSWD_EMPTY), Toast.LENGTH_SHORT);
					return;
				}
			}else{
				ShowMessage.ShowToast(this, getString(R.string.ERROR_LOGIN_MOBILE_EMPTY), Toast.LENGTH_SHORT);
				return;
			}
			break;
		default:
			break;
		}
		
	}
	
	class getActivationCodeTask extends AsyncTask<Void, Void, String>{
		WisdomNetLib service = null;
		
		@Override
		protected void onPreExecute() {
			service = new WisdomNetLib(context);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			// Re-reads the mobile field; an empty value yields the ERROR_LOGIN_MOBILE_ERROR text,
			// which is not "0" and so is reported as failure.
			String strMobile = loginName.getText().toString();
			if (strMobile != null && !"".equals(strMobile)) {
				try {
					PostParameter[] param = {
							new PostParameter("handPhone", strMobile),
							new PostParameter("aa_user_sn", baseFileDao.getAANumber()),
							new PostParameter("AA_Token", baseFileDao.getToken())
					};
					status = service.getSmsCode(param);
				} catch (Exception e) {
					Message message = new Message();
					message.what = GETDATA_FAILED;
					message.obj = e.getMessage();
					// The exception text becomes the result; since it is not "0", onPostExecute
					// reports failure.
					return e.getMessage();
				}
				result = status;
			}else{
				result = getString(R.string.ERROR_LOGIN_MOBILE_ERROR);
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Only "0" from getSmsCode means the code was sent; every other result gets the
			// generic failure text.
			if ("0".equals(result)) {
				message.what = GETDATA_SUCCESS;
				message.obj = "短信验证码稍候会发到您的手机";
			}else{
				message.what = GETDATA_FAILED;
				message.obj = "获取短信验证码失败";
			}
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Receives the code-request outcome on the main thread.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				
			}
		}
	};

}
