/*
 * Opens a card account from a card number and password that the user types. Pressing confirm runs
 * AccountOpenTask, which checks that both fields are non-empty, posts them with the stored user
 * serial and token, and reduces the reply to its error code. mHandler then starts
 * MyAccountOpenSuccessActivity with the card's times and type, or MyAccountOpenFailureActivity.
 * The back and home controls both just finish this activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.AccountOpen;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.PostParameter;

/**
 * 开通通卡页面
 */
public class MyAccountOpenActivity extends Activity implements InitViews,
		View.OnClickListener {
	
	private LinearLayout open_back;//返回按钮
	private Context context;
	private EditText account_number;//通卡卡号
	private EditText account_pwd;//密码
	private Button confirm_open;//确定按钮
	private LinearLayout to_index;
	private BaseFileDao baseFileDao;
	private AccountOpen open;
	private final int OPEN_FAILURE = -1;
	private final int OPEN_SUCCESS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_account_open);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		open_back = (LinearLayout) findViewById(R.id.open_back);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		account_number = (EditText) findViewById(R.id.account_number);
		account_pwd = (EditText) findViewById(R.id.account_pwd);
		confirm_open = (Button) findViewById(R.id.confirm_open);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		open_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
		confirm_open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_index:
			finish();
			break;
		case R.id.open_back:
			finish();
			break;
		case R.id.confirm_open:
			// Falls through to the default case, which only breaks.
			new AccountOpenTask().execute();			
		default:
			break;
		}
	}
	
	class AccountOpenTask extends AsyncTask<Void, Void, String>{

		WisdomNetLib service = null;
		
		@Override
		protected void onPreExecute() {
			service = new WisdomNetLib(context);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String outcome = null;
			
			String accountNumberStr = account_number.getText().toString();
			String accountPwdStr = account_pwd.getText().toString();
			// An empty field returns its message text as the outcome. Because that text is not 0,
			// it goes straight to the failure screen without a request, and the text itself is
			// never shown.
			if(accountNumberStr == null || "".equals(accountNumberStr)){
				outcome = "开通卡号不能为空";
			}else if(accountPwdStr == null || "".equals(accountPwdStr)){
				outcome = "密码不能为空";
			} else{
				try {
					PostParameter[] param = {
							new PostParameter("aa_user_sn", baseFileDao.getAAUserSn()),
							new PostParameter("card_sno", accountNumberStr),
							new PostParameter("card_pass", accountPwdStr),
				        	new PostParameter("AA_Token", baseFileDao.getToken())};
					open = service.accountOpen(param);
				} catch (Exception e) {
					
				}
				// Error code 0 means the account was opened. A null reply, or a swallowed
				// exception before any successful reply, leaves open null and gives a null
				// outcome, which is also treated as failure.
				outcome = open != null? open.getErrorCode():null;
			}
			return outcome;
		}
		
		@Override
		protected void onPostExecute(String result) {
			android.os.Message message = new Message();
			if("0".equals(result)){
				message.what = OPEN_SUCCESS;
			}else{
				message.what = OPEN_FAILURE;
			}
			mHandler.sendMessage(message);
		}	
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPEN_SUCCESS:
				// The success screen receives the start time, end time and card type as the extras
				// startTime, endTime and title. open is non-null here because the code 0 was read
				// from it.
				Intent intent = new Intent(MyAccountOpenActivity.this, MyAccountOpenSuccessActivity.class);
				intent.putExtra("startTime", open.getOpen_card_time());
				intent.putExtra("endTime", open.getEnd_card_time());
				intent.putExtra("title", open.getCard_type());
				startActivity(intent);
				break;
			case OPEN_FAILURE:
				Intent intent2 = new Intent(MyAccountOpenActivity.this, MyAccountOpenFailureActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};
}
