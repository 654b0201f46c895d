/*
 * Shows whether the user's card account is open and, if it is, the card type and its start and end
 * times. setViews starts AccountOpenTask, which queries the server with the stored account number
 * and user serial, reduces the reply to its error code and posts a Message. When that code is 0,
 * mHandler fills the text views from the shared open field. Clicks either lead to
 * MyAccountOpenActivity or clear the parent window's container and select its first tab button.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.AccountOpen;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Globals;

/**
 * 通卡账户页面
 */
public class MyAccountIndexActivity extends Activity implements InitViews,
		View.OnClickListener {
	private Context context;
	private LinearLayout a1_back;// 返回按钮
	private LinearLayout to_index;
	private Button indexBtn;
	private LinearLayout acc_time_layout;// 显示通卡时间布局
	private Button to_tong;// 开通通卡按钮
	private TextView account_title;// 通卡名称
	private TextView account_start_time;// 通卡的开始时间
	private TextView account_end_time;// 通卡到期时间
	private BaseFileDao baseFileDao;
	
	/**
	 * Written on the background thread and read by mHandler on success; it stays null until a
	 * query returns without throwing.
	 */
	private AccountOpen open;
	private final int OPEN_FAILURE = -1;
	private final int OPEN_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.account_index);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		a1_back = (LinearLayout) findViewById(R.id.a1_back);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		if(Globals.isOnlyOne){
			to_index.setVisibility(View.GONE);
		}
		indexBtn = (Button) findViewById(R.id.indexBtn);
		to_tong = (Button) findViewById(R.id.to_tong);
		acc_time_layout = (LinearLayout) findViewById(R.id.acc_time_layout);
		account_title = (TextView) findViewById(R.id.account_title);
		account_start_time = (TextView) findViewById(R.id.account_start_time);
		account_end_time = (TextView) findViewById(R.id.account_end_time);
	}

	@Override
	public void setViews() {
		new AccountOpenTask().execute();
	}

	@Override
	public void setListeners() {
		a1_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
		// Returning false leaves each touch unconsumed, so the button's normal touch and click
		// handling still runs.
		indexBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		to_tong.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.to_index:
			goIndex(null);
			// 继续执行下一分支，打开开通页面
		case R.id.to_tong:
			intent = new Intent(context, MyAccountOpenActivity.class);
			startActivity(intent);
			break;
		case R.id.a1_back:
			intent = new Intent(context, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toDestination2(intent); // 切换到首页状态
			break;
		default:
			break;
		}
	}

	public void goIndex(View v) {
	}

	public void toDestination2(Intent intent) {
		// Must run inside a parent activity whose window holds a container layout and a
		// main_tab1_button radio button, because getParent() is used without a check. The method
		// empties that container and checks the first tab button; the intent only receives
		// FLAG_ACTIVITY_CLEAR_TOP here.
		LinearLayout ll = (LinearLayout) getParent().getWindow().findViewById(
				R.id.container);
		ll.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((RadioButton) getParent().getWindow().findViewById(
				R.id.main_tab1_button)).setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning false without calling super means the back key is not handled by this
			// activity and is reported as unhandled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	}
	
	class AccountOpenTask extends AsyncTask<Void, Void, String>{

		WisdomNetLib service = null;
		
		@Override
		protected void onPreExecute() {
			service = new WisdomNetLib(context);
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// Any exception is swallowed. open then keeps its earlier value, which is null
				// before any successful query, so the result is null and counts as failure.
				open = service.accountIsOpen(baseFileDao.getAANumber(), 
						baseFileDao.getAAUserSn());
			} catch (Exception e) {
				e.getMessage();
			}
			return open != null? open.getErrorCode():null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// Only error code 0 counts as open. A null result or any other code leaves the screen
			// as laid out, with the open button shown and the time layout in its layout state.
			if("0".equals(result)){
				message.what = OPEN_SUCCESS;
			}else{
				message.what = OPEN_FAILURE;
			}
			mHandler.sendMessage(message);
		}
	}

	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPEN_FAILURE:
				break;
			case OPEN_SUCCESS:
				// Reads open instead of msg.obj. A SUCCESS message is only posted when the code 0
				// came from open, so open is non-null here.
				account_title.setText(open.getCard_type());
				account_start_time.setText(open.getOpen_card_time());
				account_end_time.setText(open.getEnd_card_time());
				acc_time_layout.setVisibility(View.VISIBLE);
				to_tong.setVisibility(View.GONE);
				to_tong.setText("我要延长服务时间");
				break;
			default:
				break;
			}
		}
	};
}
