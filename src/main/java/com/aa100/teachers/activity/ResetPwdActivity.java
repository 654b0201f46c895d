/*
 * Lets a user request an SMS verification code for a phone number and then set a new password with
 * it. Each button starts its own AsyncTask: the background step reads the EditTexts and calls
 * WisdomNetLib, and onPostExecute turns the returned string into a Message for mHandler. mHandler
 * then shows a toast or, after a successful reset, returns to LoginActivity. Replies "0" to "3"
 * are server codes; any other string is a local validation message or an exception message and is
 * shown as it is.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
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
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

// ## 忘记密码
public class ResetPwdActivity extends Activity implements InitViews,View.OnClickListener{

	private Context context;
	private BaseFileDao baseFileDao;
	/**
	 * Holds the raw reply of the last SMS request, written from the background thread;
	 * ResetPwdTask declares its own local of the same name instead of reading this.
	 */
	private String code;
	private EditText phoneNum,smsCode,newPwd,confirmPwd;
	private Button getSms,forgetPreSubmit;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.reset_pwd);
		
		getViews();
		setViews();
		setListeners();
	}
	@Override
	public void getViews() {
		// Created before any click can start a task, because GetSmsCodeTask reads the AA number
		// and token from it.
		baseFileDao = new BaseFileDao(context);
		phoneNum = (EditText) findViewById(R.id.phone_num);
		getSms = (Button) findViewById(R.id.get_sms);
		smsCode = (EditText) findViewById(R.id.sms_code);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
		forgetPreSubmit = (Button) findViewById(R.id.forget_pre_submit);
	}

	@Override
	public void setViews() {
	}

	@Override
	public void setListeners() {
		// 获取短信重置密码
		getSms.setOnClickListener(this);
		forgetPreSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_sms:
			// A new task is built per tap because an AsyncTask instance can be executed only once;
			// each tap sends its own request.
			new GetSmsCodeTask().execute();
			break;
			
		case R.id.forget_pre_submit:
			new ResetPwdTask().execute();
			break;
		}
	}
	
	/**
	 * These values must stay equal to the literal case labels in mHandler, which switches on -1 to
	 * 2 rather than on these names.
	 */
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;
	private final int RESET_FAILED = 1;
	private final int RESET_SUCCESS = 2;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may show toasts and start
	 * activities.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ShowMessage.ShowToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
				
			// Shows its own fixed text; the msg.obj that GetSmsCodeTask sets is not read here.
			case 0:
				ShowMessage.ShowToast(context, "验证码稍候下发到您手机", Toast.LENGTH_SHORT);
				break;
				
			case 1:
				ShowMessage.ShowToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			case 2:
				// CLEAR_TOP brings back an existing LoginActivity below this screen and drops
				// everything above it; finish() removes this screen as well.
				Intent intent = new Intent(ResetPwdActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			default:		
			}
		};
	};

	class GetSmsCodeTask extends AsyncTask<Void, Void, String>{
		private WisdomNetLib service = null;
			@Override
			protected void onPreExecute() {
				// Built in onPreExecute, which runs on the main thread before doInBackground.
				service = new WisdomNetLib(context);
			}
			@Override
			protected String doInBackground(Void... params) {
				 String phone =phoneNum.getText().toString();
				 String smsReturn=null;
				// An empty phone sends no request; the error text then takes the failure branch of
				// onPostExecute like any reply other than "0".
				if (phone != null && !"".equals(phone)) {

					try {
						PostParameter[] param = new PostParameter[] {
								new PostParameter("handPhone", phone),
								new PostParameter("aa_user_sn",
										baseFileDao.getAANumber()),
								new PostParameter("AA_Token",
										baseFileDao.getToken()) };
						code = service.getSmsCode(param);

					} catch (Exception e) {
						Message message = new Message();
						message.what = GETDATA_FAILED;
						message.obj = e.getMessage();
						return e.getMessage();
					}
					smsReturn=code;
					
				} else {
					smsReturn=getString(R.string.ERROR_LOGIN_MOBILE_ERROR);
				}
				return smsReturn;
			}
			@Override
			protected void onPostExecute(String result) {
				Message message = new Message();
				// Only the exact reply "0" counts as success; the empty-phone text, an exception
				// message and every other server code all produce the same generic failure toast.
				if("0".equals(result)){
					message.what=GETDATA_SUCCESS;
					message.obj="短信验证码稍候会发到您的手机";
				}else{
					message.what=GETDATA_FAILED;
					message.obj="获取短信验证码失败";
				}
				mHandler.sendMessage(message);
			}
	}
	//重置密码
	class ResetPwdTask extends AsyncTask<Void, Void, String>{
		private WisdomNetLib service = null;
		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(ResetPwdActivity.this);
		}
		@Override
		protected String doInBackground(Void... params) {
			// These locals shadow the activity's code field, so the reset sends what the user
			// typed into smsCode, not the value stored by GetSmsCodeTask.
			String phone,code,new_pwd,conf_pwd;
			
			phone = phoneNum.getText().toString();
			code = smsCode.getText().toString();
			new_pwd = newPwd.getText().toString();
			conf_pwd = confirmPwd.getText().toString();
			
			String rtn="";
			// Checks run in the order phone, code, new password, confirmation, match; the first
			// failure becomes rtn and no request is sent. Example: a filled phone with an empty
			// code returns 短信验证码不能为空.
			if (phone != null && !"".equals(phone)) {
				if (code != null && !"".equals(code)) {
					if (new_pwd != null && !"".equals(new_pwd)) {
						if (conf_pwd != null && !"".equals(conf_pwd)) {
							if (conf_pwd.equals(new_pwd)) {
								
								try {
									//Base64编码后加一个随机数
									PostParameter[] param = new PostParameter[] {
											new PostParameter("handPhone",
													phone),
											new PostParameter(
													"vercation_code", code),
											new PostParameter("password",
													Base64.encodeToString(
															new_pwd.getBytes(),
															Base64.DEFAULT)
															+ getRandom())};
									rtn = service.resetPwd(param);
								} catch (Exception e) {
									// The exception message reaches the else branch of
									// onPostExecute; when it is null the generic 重置密码失败 text is
									// shown.
									return e.getMessage();
								}
							} else {
								rtn = "两次输入密码不一致";
							}
						} else {
							rtn = "确认密码不能为空";
						}
					} else {
						rtn = getString(R.string.ERROR_LOGIN_PASSWD_EMPTY);
					}
				} else {
					rtn = "短信验证码不能为空";
				}
			} else {
				rtn = "手机号码不能为空";
			}
			return rtn;
		}
		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Codes 1 to 3 map to fixed texts; anything else, including the local validation
			// messages, is shown exactly as returned.
			if ("0".equals(result)) {
				message.what = RESET_SUCCESS;
				message.obj="";
			}else if("1".equals(result)){
				message.what = RESET_FAILED;
				message.obj="此账号存在";
				
			}else if("2".equals(result)){
				message.what = RESET_FAILED;
				message.obj="获取验证码失败";
				
			}else if("3".equals(result)){
				message.what = RESET_FAILED;
				message.obj="密码重置失败";
				
			}else {
				message.what = RESET_FAILED;
				if (result!=null) {
					message.obj=result;
				}else {
					message.obj="重置密码失败";
				}
			}
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 随机取int数据
	 */
	public static int getRandom() {
		// Math.random() lies in [0,1), so the ceiling of ten times it is 1 to 10, and 0 only when
		// random returns exactly 0; for example 0.37 gives ceil(3.7) = 4.
		double temp = Math.ceil(Math.random() * 10);

		Double d = new Double(temp);

		int aa = d.intValue();

		return aa;

	}

}
