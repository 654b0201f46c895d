/*
 * Second step of teacher account activation: takes the login name, password and user name passed
 * in the Intent, starts a 60-second countdown, and lets the user submit the SMS code or ask for a
 * new one. Both network calls run in AsyncTasks whose doInBackground returns "0" for success or a
 * message text, and onPostExecute turns that into a Message for mHandler, which shows a toast or
 * opens the success screen. The switch-account row restarts LoginActivity over a cleared stack,
 * and the back row simply finishes.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ActivationUser;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

import java.net.URLDecoder;

/**
 * 教师帐号激活界面(需要输入验证码)
 *
 */
public class AccountActivationActivity extends Activity implements InitViews,OnClickListener{

	private Context context;
	
	private LinearLayout to_index;//切换帐号
	private EditText activation_code;//短信验证码
	private Button account_code_activate;//下一步
	private TextView repet_time;//重试时间
	private TextView repet_getc;//重新获取
	private LinearLayout again_get;//获取短信对话框
	private LinearLayout back_modify_mobile;//返回修改手机号码
	
	private ActivationUser user = null;
	
	private MyCount mc;
	
	private String status;
	
	private String loginNameStr;//登录名
	private String loginPwdStr;//登录密码
	private String parentsNameStr;//用户名
	
	private BaseFileDao baseFileDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.account_activation);
		getViews();
		setViews();
		setListeners();
	}
	
	@Override
	public void getViews() {
		this.baseFileDao = new BaseFileDao(context);
		this.to_index = (LinearLayout)findViewById(R.id.to_index);
		this.activation_code = (EditText)findViewById(R.id.activation_code);
		this.account_code_activate = (Button)findViewById(R.id.account_code_activate);
		this.repet_time = (TextView)findViewById(R.id.repet_time);
		this.repet_getc = (TextView)findViewById(R.id.repet_getc);
		this.again_get = (LinearLayout)findViewById(R.id.again_get);
		this.back_modify_mobile = (LinearLayout)findViewById(R.id.back_modify_mobile);
		
		// Extras put by AccountActivationPreActivity under these keys; getStringExtra yields null
		// when a key is absent.
		loginNameStr = getIntent().getStringExtra("loginName");
		loginPwdStr = getIntent().getStringExtra("loginPwd");
		parentsNameStr = getIntent().getStringExtra("parentsName");
	}

	@Override
	public void setViews() {
		// Counts down 60000 ms in 1000 ms steps; onTick divides the remaining ms by 1000, so 45300
		// ms shows as 45.
		mc = new MyCount(60000, 1000);//60s计时倒计时
		mc.start();
	}

	@Override
	public void setListeners() {
		this.to_index.setOnClickListener(this);
		this.account_code_activate.setOnClickListener(this);
		this.again_get.setOnClickListener(this);
		this.back_modify_mobile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//重新登录，切换账号
		case R.id.to_index:
			Intent intent = new Intent(context,LoginActivity.class);
			// CLEAR_TOP pops the activities above an existing LoginActivity instead of stacking a
			// second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
			break;
			//激活帐号
		case R.id.account_code_activate:
			new ActivateTask().execute();
			break;
		//重新获取验证码
		case R.id.again_get:
			new GetActivationCodeTask().execute();
			break;
			//返回修改手机号码
		case R.id.back_modify_mobile:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 激活帐号异步任务
	 */
	 class ActivateTask extends AsyncTask<Void, Void, String>{
		 
		 WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(AccountActivationActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			// "0" is the success value onPostExecute checks for; any other value is shown as the
			// error text.
			String result = "0";
			String code = activation_code.getText().toString();
			if (code != null && !"".equals(code)) {
				try {
					PostParameter[] param = {
							new PostParameter("handPhone", loginNameStr),//手机号码
							new PostParameter("password", loginPwdStr),//密码
							new PostParameter("userName", parentsNameStr),//用户名
							new PostParameter("handphoneCertCode", code)//验证码
					};
					user = service.activation(param);
					// Activation counts as successful only when the returned user has a non-empty
					// AA number; otherwise the user's URL-encoded error message is decoded as
					// UTF-8 and returned.
					if (user == null || user.getAANumber() == null || "".equals(user.getAANumber())) {
						result = URLDecoder.decode(user.getErrorMessage(), "UTF-8");
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = ACTIVATION_FAILED;
					message.obj = e.getMessage();
					// The exception message becomes the result, so onPostExecute shows it as the
					// failure toast; a null message falls back to "激活失败".
					return e.getMessage();
				}
			}else{
				result = "验证码不能为空";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Example: "0" gives ACTIVATION_SUCCESS; null or "" gives ACTIVATION_FAILED with the
			// default text; any other string gives ACTIVATION_FAILED with that string.
			if (result != null && "0".equals(result)) {
				message.what = ACTIVATION_SUCCESS;//激活成功
			}else{
				message.what = ACTIVATION_FAILED;//激活失败
				if (result != null && !"".equals(result)) {
					message.obj = result;
				}else{
					message.obj = "激活失败";
				}
			}
			mHandler.sendMessage(message);
		}
	 }
	
	/**
	 * 再次获取验证码异步任务
	 */
	class GetActivationCodeTask extends AsyncTask<Void, Void, String>{
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = new WisdomNetLib(context);
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The resend request sends the phone number plus the AA number and token stored by
				// BaseFileDao.
				PostParameter[] param = {
						new PostParameter("handPhone", loginNameStr),
						new PostParameter("aa_user_sn", baseFileDao.getAANumber()),
						new PostParameter("AA_Token", baseFileDao.getToken())
				};
				status = service.getSmsCode(param);
			} catch (Exception e) {
				Message message = new Message();
				message.what = GETDATA_FAILED;
				message.obj = e.getMessage();
				return e.getMessage();
			}
			
			// status is an activity field, so it keeps the last server answer after the task ends.
			return status;
		}
		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Only an exact "0" counts as sent; an exception message or a null result gives the
			// generic failure toast.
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
	  * what codes for mHandler; they are distinct so the switch can tell activation and resend
	  * outcomes apart.
	  */
	 private final int ACTIVATION_FAILED = -1;
     private final int ACTIVATION_SUCCESS = 0;
	 
	 private final int GETDATA_FAILED = 1;
	 private final int GETDATA_SUCCESS = 2;
	 
	 /**
	  * Created while the activity is constructed on the main thread, so handleMessage runs there
	  * and may touch views and start activities.
	  */
	 private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVATION_FAILED://激活失败
				ShowMessage.ShowToast(context,((String) msg.obj), Toast.LENGTH_SHORT);
				break;
			case ACTIVATION_SUCCESS://激活成功
					// This screen stays on the back stack; the success screen is pushed on top of
					// it.
					Intent intent = new Intent(AccountActivationActivity.this,AccountActivationSuccessActivity.class);
					startActivity(intent);
				break;
			case GETDATA_FAILED://获取再次获取验证码失败
				ShowMessage.ShowToast(context,((String) msg.obj), Toast.LENGTH_SHORT);
				break;
			case GETDATA_SUCCESS://再次获取验证码成功
				ShowMessage.ShowToast(context,((String) msg.obj), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
		
	 };
	 
	 /**
	  * 60秒倒计时
	  * onTick()中显示剩余秒数，onFinish()中清空计时并显示重新获取
	  */	
	 class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			repet_time.setText("");
			// After the countdown the retry label reads 重新获取; the again_get row is clickable
			// throughout, not only after this.
			repet_getc.setText("重新获取");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			repet_time.setText(millisUntilFinished/1000+"");
		}
		 
	 }
}
