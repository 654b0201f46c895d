/*
 * Login screen: it restores remembered credentials and checkbox states from BaseFileDao, and on a
 * tap or a stored auto-login flag it runs LoginTask. That task validates the fields, saves
 * preferences and calls WisdomNetLib.Login off the main thread. It returns a string that
 * onPostExecute turns into a Message for mHandler: "0" means success, and anything else is text
 * for a toast. On success the handler copies the returned SimpleUser into BaseFileDao and Globals,
 * starts MannagerService and replaces this screen with MainActivity. The user field is written by
 * the background task and read later by the handler.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.adapter.MyIMClientAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.SimpleUser;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.MannagerService;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.ShowProgress;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements InitViews,
		View.OnClickListener {

	private Context context;
	// IM客户端对象
	private IM im;
	private SimpleUser user = null;
	private BaseFileDao baseFileDao = null;

	private CheckBox isRememberPwd; // 是否记住密码
	private CheckBox isAutoLogin; // 是否自动登录

	private TextView findPwd; // 忘记密码

	private EditText loginName; // 账号
	private EditText loginPwd; // 密码
	private ImageView logo;

	private Button parents_register; // 立即注册

	private Animation logoTran;

	private Button login_submit = null; // 立即登录

	/**
	 * Message codes for mHandler; NETWORK_FAILED carries every failure, including empty fields and
	 * server-side error text, not only network faults.
	 */
	private final int NETWORK_FAILED = -1;
	private final int LOGIN_SUCCESS = 0;

	// 在线客户端适配器
	private MyIMClientAdapter adapter = null;

	/**
	 * Read from the launching Intent's logout extra, which is 0 when absent; a value of 1 makes
	 * the back key stop MannagerService and close the screen.
	 */
	private int logout;

	/**
	 * Guards onResume so the logo animation plays only the first time the screen resumes.
	 */
	private boolean isAnim = true;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome first closes the progress dialog opened in onPreExecute.
			ShowProgress.ShowProgressOff();
			switch (msg.what) {
			case NETWORK_FAILED:
				Log.e("LoginActivity","LoginActivityError");
				ShowMessage.ShowToast(LoginActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
			case LOGIN_SUCCESS:// 登陆成功
				// The service is started before the session data is stored; onKeyDown later checks
				// MannagerService.runFlag to decide whether to stop it.
				Intent service = new Intent();
				service.setClass(LoginActivity.this, MannagerService.class);
				LoginActivity.this.startService(service);

				// 保存本地数据
				baseFileDao.saveToken(user.getAA_Token());
				baseFileDao.saveAANumber(user.getAANumber());
				baseFileDao.saveParentsMobile(user.getMobile());
				baseFileDao.saveClassName(user.getClassName());
				baseFileDao.saveSubName(user.getSubName());
				baseFileDao.saveParentsImg(user.getHeadURL());
				baseFileDao.saveIsMotitor(user.getIsMotitor());
				baseFileDao.saveClassIndentifier(user.getClassIdentifier());
				baseFileDao.saveUserName(user.getUsername());
				// The AA number is stored both as the AA number and as the user serial number,
				// here and again in Globals below.
				baseFileDao.saveAAUserSn(user.getAANumber());
				// 保存系统数据
				Globals.TOKEN = user.getAA_Token();
				Globals.AANumber = user.getAANumber();
				Globals.AA_USER_SN = user.getAANumber();
				Globals.USERNAME = user.getUsername();
				Globals.SUB_NAME = user.getSubName();
				Globals.CLASS_NAME = user.getClassName();
				Globals.IS_MOTITOR = user.getIsMotitor();
				Globals.HEADURL = user.getHeadURL();
				Globals.classInfoMap = user.getClassInfoMap();
				Globals.ClassIndentifier = user.getClassIdentifier();

				Intent mainIntent = new Intent(LoginActivity.this,
						MainActivity.class);
				// Because this activity also finishes right after, the login screen is not left in
				// the back stack behind MainActivity.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Globals.isOnlyOne = true;
				ShowProgress.ShowProgressOff();
				startActivity(mainIntent);
				LoginActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.login);
		// Called before getViews builds the BaseFileDao and reads stored preferences.
		Configuration.CreateDir(this);
		getViews();
		setViews();
		setListeners();
		// 创建IM对象
		im = IM.CreateIM(this);
		// 设置IM事件处理对象
		im.SetEventObject(im);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isAnim) {
			logo.startAnimation(logoTran);
			isAnim = false;
		}

	}

	@Override
	public void getViews() {
		// Built here rather than later, so that setViews, which runs next, can read the stored
		// preferences.
		baseFileDao = new BaseFileDao(this);

		login_submit = (Button) findViewById(R.id.login_submit);
		loginName = (EditText) findViewById(R.id.login_name);
		loginPwd = (EditText) findViewById(R.id.login_pwd);

		isRememberPwd = (CheckBox) findViewById(R.id.remember_pwd);
		isAutoLogin = (CheckBox) findViewById(R.id.auto_login);
		logo = (ImageView) findViewById(R.id.logo);

		findPwd = (TextView) findViewById(R.id.find_pwd);

		logout = this.getIntent()
				.getIntExtra("logout", 0);
	}

	@Override
	public void setViews() {
		// 默认数据填充
		if (baseFileDao.getIsAutoLogin()) {
			isAutoLogin.setChecked(baseFileDao.getIsAutoLogin());
		}
		if (baseFileDao.getIsRememberPwd()) {
			isRememberPwd.setChecked(baseFileDao.getIsRememberPwd());
			loginName.setText(baseFileDao.getAANumber());
			loginPwd.setText(baseFileDao.getPwd());
		}

		// Auto-login starts the task straight from onCreate. The task reads the text fields, so it
		// only has credentials to send when remember-password filled them above; otherwise it ends
		// with the empty-account message.
		if (baseFileDao.getIsAutoLogin()) {
			LoginTask task = new LoginTask();
			task.execute();
		}

		logoTran = AnimationUtils.loadAnimation(this, R.anim.logo_tran);
		// fillAfter keeps the logo at the animation's final position instead of snapping back.
		logoTran.setFillAfter(true);

	}

	@Override
	public void setListeners() {
		login_submit.setOnClickListener(this);
		findPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_submit:
			LoginTask task = new LoginTask();
			task.execute();
			break;
		case R.id.find_pwd:
			intent = new Intent(this, ResetPwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class LoginTask extends AsyncTask<Void, Void, String> {
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			// The dialog stays up until mHandler receives the task's result.
			ShowProgress.ShowProgressOn(LoginActivity.this, "", "登录中");
			service = WisdomNetLib.getService(LoginActivity.this);

		}

		@Override
		protected String doInBackground(Void... params) {
			String _result;
			String loginNameStr = loginName.getText().toString();
			String loginPwdStr = loginPwd.getText().toString();
			// The IM password, the account and both checkbox flags are saved before validation, so
			// even a rejected attempt with empty fields overwrites the stored preferences.
			Globals.IMPWD = loginPwdStr;
			Globals.AANumber = loginNameStr;
			baseFileDao.saveIMPwd(loginPwdStr);

			// 记住密码
			if (isRememberPwd.isChecked()) {
				baseFileDao.saveIsRememberPwd(true);
			} else {
				baseFileDao.saveIsRememberPwd(false);
			}

			// 自动登录
			if (isAutoLogin.isChecked()) {
				baseFileDao.saveIsAutoLogin(true);
			} else {
				baseFileDao.saveIsAutoLogin(false);
			}

			// 校验数据是否为空值
			if (loginNameStr == null || "".equals(loginNameStr)) {
				_result = getString(R.string.ERROR_LOGIN_MOBILE_EMPTY);
			} else if (loginPwdStr == null || "".equals(loginPwdStr)) {
				_result = getString(R.string.ERROR_LOGIN_PASSWD_EMPTY);
			} else {
				baseFileDao.saveAANumber(loginNameStr);
				baseFileDao.savePwd(loginPwdStr);

				try {

					// The account is sent unchanged under taa. The password is sent as its Base64
					// form followed by the digits of getRandom(), for example the Base64 text plus
					// "7".
					PostParameter[] param = {
							new PostParameter("taa",
									loginNameStr),
							new PostParameter("pwd", Base64.encodeToString(loginPwdStr.getBytes(), Base64.DEFAULT) + getRandom()) };

					user = service.Login(param);
					// Success is judged by a non-empty AA number in the reply, and "0" is the
					// value onPostExecute maps to LOGIN_SUCCESS.
					if (user != null && user.getAANumber() != null
							&& !"".equals(user.getAANumber())) {
						_result = "0";
					} else {
						AppLog.e(LoginActivity.class, user.getErrorMessage());
						if (user.getErrorMessage() == null
								|| "".equals(user.getErrorMessage())) {
							// A reply with no error text falls back to a generic retry message.
							_result = "登录失败请重试";
						} else {
							_result = user.getErrorMessage();
						}
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = NETWORK_FAILED;
					msg.obj = e.getMessage();
					// Any exception during the call also ends as the generic retry message
					// returned to onPostExecute.
					_result = "登录失败请重试";
				}

			}

			return _result;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			// Runs on the main thread and hands the outcome to mHandler, which does the success
			// work or shows the toast.
			if ("0".equals(result)) {
				msg.what = LOGIN_SUCCESS;
			} else {
				msg.what = NETWORK_FAILED;
				msg.obj = result;
			}
			mHandler.sendMessage(msg);
		}
	}

	// 获取随机数因子
	public static int getRandom() {
		// Math.random() lies in [0,1) and is scaled by ten, then rounded up: 0.37 gives 3.7, which
		// becomes 4, while 0.95 gives 10 and adds two digits to the password parameter.
		double number = Math.ceil(Math.random() * 10); // 得到的为1到10的数，不包括0
		return new Double(number).intValue();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only a screen opened with logout=1 handles back itself: it stops MannagerService if
		// runFlag is set, clears that flag, finishes and returns false. Any other key, or any
		// other launch, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && logout == 1) {
			System.gc();
			if (MannagerService.runFlag) {
				MannagerService.runFlag = false;
				Intent intent = new Intent();
				try {
					intent.setClass(context, MannagerService.class);
					context.stopService(intent);
				} catch (Exception e) {
				}
			}
			finish();

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
