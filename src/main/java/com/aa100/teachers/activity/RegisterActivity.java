/*
 * Collects a parent's name, mobile, password and one or more child AA numbers, checks them on the
 * device, then registers through WisdomNetLib on a background task. Each AsyncTask posts a Message
 * back, and its what code picks the branch in mHandler. That branch closes the progress dialog,
 * then shows a toast, opens the success or failure screen, or starts the next task. The uniqueness
 * and binding checks chain through the same handler: UNIQUE_TRUE starts IsParentChildTask and
 * BIND_TRUE starts RegisterTask. The submit button starts RegisterTask directly. RegisterTask
 * writes the regiser field, and the handler reads it on success.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.model.ParentRegister;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.ShowProgress;

public class RegisterActivity extends Activity implements InitViews, View.OnClickListener {

	private Context context;
	private EditText parents_name_reg;
	private EditText parents_phone_reg;
	private EditText parents_pwd_reg;
	private EditText parents_chid_aa_reg;
	private TextView add_child;
	private Button register_submit;
	private LinearLayout to_login;
	private CheckBox is_read;
	private TextView terms_service;
	/**
	 * Container that receives the extra AA-number rows added by the add_child button.
	 */
	private LinearLayout layout_reg3;

	/* 注册信息实体对象 */
	private ParentRegister regiser;
	/* 存放4个AA号的集合 */
	private EditText[] editTextArray = new EditText[4];
	/* 列布局中，EditText的数量 */
	private int count = 0;

	/* 获得数据失败-1 */
	private final int GETDATA_FAILED = -1;
	/* 获得数据成功0 */
	private final int GETDATA_SUCCESS = 0;
	/* 手机号唯一(1为唯一,2为重复) */
	private final int UNIQUE_TRUE = 1;
	/**
	 * UNIQUE_FALSE and BIND_FALSE messages always carry the toast text in msg.obj, set by the task
	 * that sends them.
	 */
	private final int UNIQUE_FALSE = 2;
	/* 孩子的AA号与手机号的绑定唯一(3为唯一,4为重复) */
	private final int BIND_TRUE = 3;
	private final int BIND_FALSE = 4;

	/**
	 * The handler turns every task result into UI work on the thread that built it, so toasts and
	 * screen changes never run inside doInBackground.
	 */
	private Handler mHandler;

	/**
	 * The no-argument Handler binds to the Looper of the thread running this constructor, which is
	 * the main thread for an activity, so handleMessage runs on the UI thread.
	 */
	public RegisterActivity() {
		mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				// 关闭进度框
				ShowProgress.ShowProgressOff();
				// 处理消息
				switch (msg.what) {
				// RegisterTask always sets msg.obj for this case, falling back to a fixed text
				// when the server gave no message.
				case GETDATA_FAILED:
					ShowMessage.ShowToast(RegisterActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT);

					Intent failIntent = new Intent(RegisterActivity.this,
							RegisterFailureActivity.class);
					startActivity(failIntent);
					break;
				case GETDATA_SUCCESS:
					// RegisterSuccessActivity reads Globals.pChild to list the children, and the
					// "code" extra to show the parent's AA number, so both are set before it
					// starts.
					Globals.pChild = regiser.getUserlist();
					Intent intent = new Intent(RegisterActivity.this,
							RegisterSuccessActivity.class);
					intent.putExtra("code", regiser.getAa_user_sn());
					startActivity(intent);
					break;
				case UNIQUE_TRUE:
					// 唯一立即开启一个用当前手机号与孩子的aa账号绑定查询的异步耗时操作
					new IsParentChildTask().execute();
					break;
				case UNIQUE_FALSE:
					ShowMessage.ShowToast(RegisterActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT);
					break;
				case BIND_TRUE:
					// 绑定关系成立，开启注册耗时操作
					new RegisterTask().execute();
					break;
				case BIND_FALSE:
					ShowMessage.ShowToast(RegisterActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * getViews must run before setViews and setListeners, because both use the fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置上下文
		context = this;
		// 加载布局
		setContentView(R.layout.parents_register);
		// 获取视图
		getViews();
		// 设置视图
		setViews();
		// 设置监听
		setListeners();
	}

	/* 获取视图 */
	@Override
	public void getViews() {
		parents_name_reg = (EditText) findViewById(R.id.parents_name_reg);
		parents_phone_reg = (EditText) findViewById(R.id.parents_phone_reg);
		parents_pwd_reg = (EditText) findViewById(R.id.parents_pwd_reg);
		parents_chid_aa_reg = (EditText) findViewById(R.id.parents_chid_aa_reg);
		add_child = (TextView) findViewById(R.id.add_child);
		register_submit = (Button) findViewById(R.id.register_submit);
		to_login = (LinearLayout) findViewById(R.id.to_index);
		is_read = (CheckBox) findViewById(R.id.is_read);
		terms_service = (TextView) findViewById(R.id.terms_service);
		layout_reg3 = (LinearLayout) findViewById(R.id.layout_reg3);
	}

	/* 设置视图 */
	@Override
	public void setViews() {
		// 设置下划线
		terms_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 设置条款文字
		terms_service.setText("《服务条款协议》");
	}

	/* 设置监听 */
	@Override
	public void setListeners() {
		add_child.setOnClickListener(this);
		register_submit.setOnClickListener(this);
		to_login.setOnClickListener(this);
		terms_service.setOnClickListener(this);
	}

	/* View重写click事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing LoginActivity below this screen and
		// removes the activities above it.
		case R.id.to_index:
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.add_child:
			// The cap of 4 matches the size of editTextArray, and taps past it do nothing. Each
			// row's EditText is stored at index count and tagged with that index, so the rows fill
			// slots 0 to 3 in order.
			if (count < 4) {
				View view = getLayoutInflater().inflate(
						R.layout.edittext_layout, null);
				editTextArray[count] = (EditText) view
						.findViewById(R.id.parents_chid_aa);
				editTextArray[count].setTag(count);
				layout_reg3.addView(view);
				count++;
			}
			break;
		case R.id.terms_service:
			// Opens the terms page in whatever app handles ACTION_VIEW for the configured host
			// plus "agreement.html".
			Uri uri = Uri.parse(Configuration.getHost() + "agreement.html");
			Intent termsIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(termsIntent);
			break;
		case R.id.register_submit:
			// 开启注册查询的异步耗时操作
			// 首先判断输入是否为空
			String name = parents_name_reg.getText().toString();
			String phone = parents_phone_reg.getText().toString();
			String pwd = parents_pwd_reg.getText().toString();
			String aa = parents_chid_aa_reg.getText().toString();
			if ((name == null) || "".equals(name)) {
				ShowMessage.ShowToast(this, R.string.nameNotNull,
						Toast.LENGTH_SHORT);
				break;
			}
			if ((phone == null) || "".equals(phone)) {
				ShowMessage.ShowToast(this, R.string.mobileNotNull,
						Toast.LENGTH_SHORT);
				break;
			}
			if ((pwd == null) || "".equals(pwd)) {
				ShowMessage.ShowToast(this, R.string.ERROR_LOGIN_PASSWD_EMPTY,
						Toast.LENGTH_SHORT);
				break;
			}
			if ((aa == null) || "".equals(aa)) {
				ShowMessage.ShowToast(this, R.string.AANumberNotNull,
						Toast.LENGTH_SHORT);
				break;
			}
			// 判断是否认真阅读服务条款协议
			if (!is_read.isChecked()) {
				ShowMessage.ShowToast(this, R.string.readRular,
						Toast.LENGTH_SHORT);
				break;
			}
			// 如果input输入不为空则开启注册查询的异步耗时操作
			new RegisterTask().execute();
			break;
		default:
			break;
		}
	}

	// 家长注册异步类
	class RegisterTask extends AsyncTask<Void, Void, ParentRegister> {
		/**
		 * Fetched in onPreExecute, which runs on the UI thread before doInBackground uses it.
		 */
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			// The handler closes this progress dialog whatever the result.
			ShowProgress.ShowProgressOn(RegisterActivity.this, "", "注册中");
			service = WisdomNetLib.getService(RegisterActivity.this);
		}

		@Override
		protected ParentRegister doInBackground(Void... params) {
			String name = parents_name_reg.getText().toString();
			String phone = parents_phone_reg.getText().toString();
			String pwd = parents_pwd_reg.getText().toString();
			String aa = parents_chid_aa_reg.getText().toString();
			// Joins the non-empty extra AA fields to the first with commas. "".contains(x) is true
			// only for an empty x, so the negation keeps non-empty text. For example, "A1" with
			// extras "B2" and "" gives "A1,B2".
			if (editTextArray.length > 0) {
				for (int i = 0; i < editTextArray.length; i++) {
					if (editTextArray[i] != null
							&& editTextArray[i].getText().toString() != null)
						if (!"".contains(editTextArray[i].getText().toString())) {
							aa = aa + "," + editTextArray[i].getText();
						}
				}
			}
			try {
				// The password is sent Base64-encoded, followed by one digit from getRandom.
				PostParameter[] param = {
						new PostParameter("username", name),
						new PostParameter("password",
								Base64.encodeToString(pwd.getBytes(),
										Base64.DEFAULT) + getRandom()),
						new PostParameter("mobile", phone),
						new PostParameter("aa_user_sn", aa) };
				// If register throws, the exception is dropped and the earlier regiser value is
				// returned. That value is null on the first attempt, which onPostExecute treats as
				// failure.
				regiser = service.register(param);
			} catch (Exception e) {
			}
			return regiser;
		}

		@Override
		protected void onPostExecute(ParentRegister result) {
			Message message = new Message();
			// Only an error code of "0" counts as success. A null result or any other code sends
			// GETDATA_FAILED.
			if (result == null || !("0").equals(result.getErrorCode())) {
				message.what = GETDATA_FAILED;
				if (result == null || result.getErrorMessage() == null
						|| "".equals(result.getErrorMessage()))
					message.obj = "注册失败";
				else
					message.obj = result.getErrorMessage();
			} else
				message.what = GETDATA_SUCCESS;
			RegisterActivity.this.mHandler.sendMessage(message);
		}
	}

	/**
	 * Math.random is in [0, 1), so the ceiling of ten times it is 1 to 10, or 0 only when random
	 * returns exactly 0.0. For example, 0.37 gives 3.7, then 4.
	 */
	public static int getRandom() {
		double num = Math.ceil(Math.random() * 10);
		return (new Double(num)).intValue();
	}

	// 手机号唯一性验证异步类
	class MobileUniqueTask extends AsyncTask<Void, Void, String> {
		/**
		 * Sends only the mobile number and maps the server's reply to UNIQUE_TRUE or UNIQUE_FALSE.
		 */
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(RegisterActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			String phone = parents_phone_reg.getText().toString();
			// Stays "" if uniqueMobile throws, which falls to the last branch of onPostExecute.
			String result = "";
			try {
				PostParameter[] param = { new PostParameter("mobile", phone) };
				result = service.uniqueMobile(param);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// "0" means the number is free, "1" already registered and "-1" parameters missing.
			// Anything else, including "", is reported as a server error.
			if (("0").equals(result))
				message.what = UNIQUE_TRUE;
			else if (("1").equals(result)) {
				message.what = UNIQUE_FALSE;
				message.obj = "此手机号已注册";
			} else if (("-1").equals(result)) {
				message.what = UNIQUE_FALSE;
				message.obj = "未提交参数";
			} else {
				message.what = UNIQUE_FALSE;
				message.obj = "服务器异常";
			}
			RegisterActivity.this.mHandler.sendMessage(message);
		}

	}

	// 手机号码与AA号的绑定关系归属查询异步类
	class IsParentChildTask extends AsyncTask<Void, Void, String> {
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(RegisterActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			String phone = parents_phone_reg.getText().toString();
			// Only the first AA field is sent here, not the extra rows that RegisterTask adds.
			String aa = parents_chid_aa_reg.getText().toString();
			String result = "";
			try {
				PostParameter[] param = {
						new PostParameter("mobile", phone),
						new PostParameter("aa_user_sn", aa) };
				result = service.isParentsChild(param);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Same reply codes as MobileUniqueTask: "0" means the binding holds, "1" that there is
			// none, "-1" that parameters are missing, and anything else is a server error.
			if (("0").equals(result))
				message.what = BIND_TRUE;
			else if (("1").equals(result)) {
				message.what = BIND_FALSE;
				message.obj = "没有绑定关系";
			} else if (("-1").equals(result)) {
				message.what = BIND_FALSE;
				message.obj = "未提交参数";
			} else {
				message.what = BIND_FALSE;
				message.obj = "监测绑定孩子AA号服务器异常";
			}
			RegisterActivity.this.mHandler.sendMessage(message);
		}

	}
}
