/*
 * Lets the user agree to, refuse or dismiss one leave request, whose id arrives in the approveId
 * intent extra. Agree and disagree send "1" or "0" through SendTask. The reply is a
 * comma-separated status and message, and a status of "1" broadcasts RemoveAction with the same id
 * and closes the screen. Starting a new send cancels one that is still running.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;

import java.io.IOException;

import org.json.JSONException;

public class ApproveMenuActivity extends IWisdomActivity implements
		OnClickListener {
	private Button cancelBtn, subBtn, disagreeBtn;

	private TextView text;
	
	private BaseFileDao baseFileDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.approvelist_menu);

	}
	
	private String approveId;
	private Context mContext;

	@Override
	protected void initView() {
		mContext = this;
		cancelBtn = (Button) findViewById(R.id.menu_btn_cancel);
		subBtn = (Button) findViewById(R.id.menu_btn_agree);
		disagreeBtn = (Button) findViewById(R.id.menu_btn_not_agree);
		text = (TextView) findViewById(R.id.text);
	}

	@Override
	protected void initData() {
		
		baseFileDao = new BaseFileDao(this);
		
		// Id of the request being acted on. It is sent to the server and echoed in the
		// RemoveAction broadcast.
		approveId = getIntent().getStringExtra("approveId");
		
		text.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void setListener() {
		cancelBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		disagreeBtn.setOnClickListener(this);
		text.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the transparent text area closes the screen without sending anything, the same
		// as cancel.
		case R.id.text:
			finish();
			break;
		case R.id.menu_btn_agree:
			// "1" sends agreement and "0" sends refusal.
			doTask("1");
			break;

		case R.id.menu_btn_not_agree:
			doTask("0");
			break;

		case R.id.menu_btn_cancel:
			finish();
			break;
		default:
			break;
		}

	}
	
	SendTask mTask;
	
	private void doTask(String isAgree){
		// A running send is cancelled with interrupt before a new one starts. A cancelled
		// AsyncTask never gets onPostExecute, so only the latest reply is handled.
		if(null != mTask){
			mTask.cancel(true);
		}
		mTask = new SendTask(this, isAgree);
		mTask.execute();
	}
	
	private class SendTask extends IWisdomAsyncTask<String, String, String> {

		WisdomNetLib lib = null;
		/**
		 * Stays 0 on success and uses the same 1–4 mapping as the other screens, shown after the
		 * reply is handled.
		 */
		int errorCode = 0;
		
		private String isAgree;

		public SendTask(Activity activity, String isAgree) {
			super(activity);
			lib = new WisdomNetLib(mContext);
			this.isAgree = isAgree;
		}

		@Override
		protected String doInBackground(String... args) {
			String result = null;
			
			try {
				String taa = baseFileDao.getAANumber();
				// result stays null if any of the caught exceptions occurs.
				result = lib.sendAgreeLevelist(approveId, this.isAgree, taa);
				
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException ae) {
				ae.printStackTrace();
				errorCode = 2;
			} catch (IOException ioex) {
				ioex.printStackTrace();
				errorCode = 3;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (TextUtils.isEmpty(result)) {
				
			} else {
				// The reply is split on commas: arr[0] is the status, and arr[1], if present, is
				// the message shown as a long toast. Text after a second comma is not shown. For
				// "1,done" the toast shows done, the broadcast goes out and the screen closes; for
				// "0,done" only the toast appears.
				String [] arr = result.split(",");
				if (!TextUtils.isEmpty(arr[0])) {
					if (arr.length > 1) {
						Toast.makeText(mContext, arr[1], Toast.LENGTH_LONG).show();
					}
					if(arr[0].equals("1")){
						Intent intent = new Intent();
						intent.setAction("RemoveAction");
						intent.putExtra("approveId", approveId);
						sendBroadcast(intent);
						ApproveMenuActivity.this.finish();
					}
				}
			}

			// This error toast does not depend on the reply branch above and comes after it.
			if (errorCode != 0) {
				ShowMessage.ShowToast(ApproveMenuActivity.this, errorCode, Toast.LENGTH_SHORT);
			}

		}

	}
	
}
