/*
 * Lets the user rebind their account to a new phone number: one button requests an SMS
 * verification code for the typed number, and another submits the number together with that code.
 * Both requests run in AsyncTasks that read the two EditTexts, send PostParameter arrays carrying
 * the account number and token from BaseFileDao, and turn the server's reply string into a
 * Message. Each onPostExecute passes that Message to mHandler, which shows its text as a short
 * toast. onCreate must call getViews before setListeners, because the listeners are attached to
 * the views that getViews looks up.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.ShowMessage;

public class ChangeBindPhoneNumActivity extends Activity implements InitViews, View.OnClickListener{
	private Context context;

	private BaseFileDao baseFileDao;
	
	private EditText phone_num;				//手机号码
	
	private Button get_sms_btn;				//获取验证码按钮
	
	private EditText sms_code;				//验证码
	
	private Button change_bind_submit;		//提交
	
	private LinearLayout bind_back;			//返回按钮
	
	private LinearLayout to_index;			//返回主页
	
	/**
	 * Holds the raw reply from getSmsCode, written by GetSmsCodeTask on its background thread; a
	 * reply of "0" is taken as success.
	 */
	private String code=null;				//验证码
	
	//异常
    private final int GETDATA_FAILED=-1;
    //返回数据
    private final int GETDATA_SUCCESS=0;
    //修改绑定成功
    private final int CHANGE_SUCCESS=1;
    //修改绑定失败
    private final int CHANGE_FAILED=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
        this.setContentView(R.layout.change_bind_phone_num);
        getViews();
        setViews();
        setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao=new BaseFileDao(context);
		phone_num=(EditText) findViewById(R.id.phone_num);
		get_sms_btn=(Button) findViewById(R.id.get_sms_btn);
		sms_code=(EditText) findViewById(R.id.sms_code);
		change_bind_submit=(Button) findViewById(R.id.change_bind_submit);
		bind_back=(LinearLayout) findViewById(R.id.bind_back);
		to_index=(LinearLayout) findViewById(R.id.bind_back);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		get_sms_btn.setOnClickListener(this);
		change_bind_submit.setOnClickListener(this);
		bind_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Back finishes the activity, while the SMS and
		// submit buttons each start a new task instance on every click.
		switch(v.getId()){
			case R.id.bind_back:
				finish();
				break;
			case R.id.get_sms_btn:
				new GetSmsCodeTask().execute();
				break;
				
			//更改绑定
			case R.id.change_bind_submit:
				new ChangeBingPhoneTask().execute();
				break;
		}
	}
	
	/**
	 * 更改绑定的手机
	 *
	 */
	class ChangeBingPhoneTask extends AsyncTask<Void, Void	, String>{
		WisdomNetLib service=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The service is created here, on the UI thread, before doInBackground uses it.
			service=new WisdomNetLib(context);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Validation failures are returned as result text instead of being thrown. An empty
			// phone gives the login mobile error string, and an empty code gives "验证码不能为空".
			String bind_result=null;
			String phone=phone_num.getText().toString();
			String code_sno=sms_code.getText().toString();
			if(phone!=null&&!"".equals(phone)){
				if(code_sno!=null&&!"".equals(code_sno)){
					try {
						PostParameter[] param={
								new PostParameter("aa_user_sn", baseFileDao.getAANumber()),
								new PostParameter("handphone", phone),
								new PostParameter("code_sno", code_sno),
								new PostParameter("AA_Token", baseFileDao.getToken())
						};
						bind_result=service.changeBindPhone(param);
					}catch (Exception e) {
						// The exception message becomes the result, with "服务器异常" used when the
						// message is null or empty.
						if(e.getMessage()!=null&&!"".equals(e.getMessage())){
							bind_result=e.getMessage();
						}else{
							bind_result="服务器异常";
						}
					}
				}else{
					bind_result="验证码不能为空";
				}
			}else{
				bind_result=getString(R.string.ERROR_LOGIN_MOBILE_ERROR);
			}
			return bind_result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			Message message=new Message();
			// Only an exact "1" counts as success. Any other non-null text, including validation
			// and exception messages, produces the fixed failure toast.
			if("1".equals(result)){
				message.what=CHANGE_SUCCESS;
				message.obj="更改绑定成功";
			}else if(result!=null){
				message.what=CHANGE_FAILED;
				message.obj="更改绑定失败";
			}
			mHandler.sendMessage(message);
		}
	}
	
	
	/**
	 * 获取短信验证码
	 *
	 */
	class GetSmsCodeTask extends AsyncTask<Void, Void, String> {
		WisdomNetLib service=null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			service=new WisdomNetLib(context);
		}

		@Override
		protected String doInBackground(Void... params) {
			String phone=phone_num.getText().toString();
			String smscode=null;
			// An empty phone returns the error resource string, which is not "0", so onPostExecute
			// shows the failure toast.
			if(phone!=null&&!"".equals(phone)){
				try {
					PostParameter[] param={
						new PostParameter("handPhone",phone),
						new PostParameter("aa_user_sn", baseFileDao.getAANumber()),
						new PostParameter("AA_Token", baseFileDao.getToken())
					};
					// The reply is both stored in the outer code field and returned as the task
					// result.
					code=service.getSmsCode(param);
				}catch (Exception e) {
					Message message=new Message();
					message.what=GETDATA_FAILED;
					message.obj=e.getMessage();
					return e.getMessage();
				}
				return code;
			}else{
				return smscode=getString(R.string.ERROR_LOGIN_MOBILE_ERROR);
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			Message message=new Message();
			// "0" means the code was sent. Anything else, such as an exception message or
			// validation text, gives the generic failure text.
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
	
	/**
	 * 处理消息，显示提示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
        public void handleMessage(Message msg) {
			// The handler was created during activity construction on the main thread, so the
			// toasts run there. Each case shows msg.obj, so the what value only identifies which
			// request produced the message.
			switch (msg.what) {
			case GETDATA_SUCCESS:
				ShowMessage.ShowToast(context, (String)msg.obj, Toast.LENGTH_SHORT);
				break;
			case GETDATA_FAILED:
				ShowMessage.ShowToast(context, (String)msg.obj, Toast.LENGTH_SHORT);
				break;

			case CHANGE_SUCCESS:
				ShowMessage.ShowToast(context, (String)msg.obj, Toast.LENGTH_SHORT);
				break;
			case CHANGE_FAILED:
				ShowMessage.ShowToast(context, (String)msg.obj, Toast.LENGTH_SHORT);
			}
		};
	};
	
	
}
