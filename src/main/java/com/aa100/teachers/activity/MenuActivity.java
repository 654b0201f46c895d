/*
 * Shows a full-screen menu of contact actions for the person whose phone number, number, name and
 * head image URL come in the intent extras. With no number the chat button is hidden, and with no
 * phone number the call and message buttons are hidden. Each button closes the menu once it acts.
 */
package com.aa100.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.Utilly;

public class MenuActivity extends IWisdomActivity implements OnClickListener {

	private Button aaChatBtn, phoneCallBtn, msgBtn, cancelBtn;
	private String phoneNum, aaNum, userName, headURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attendance_menu_fullscreen);
	}

	@Override
	protected void initView() {
		aaChatBtn = (Button) findViewById(R.id.menu_btn_aaChat);
		phoneCallBtn = (Button) findViewById(R.id.menu_btn_phone);
		msgBtn = (Button) findViewById(R.id.menu_btn_msg);
		cancelBtn = (Button) findViewById(R.id.menu_btn_cancel);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		aaNum = intent.getStringExtra("aaNum");
		userName = intent.getStringExtra("userName");
		headURL = intent.getStringExtra("headURL");

		// Buttons whose data is missing are hidden, so onClick only sees actions that have what
		// they need.
		if(StringUtil.isEmptyString(aaNum)){
			aaChatBtn.setVisibility(View.GONE);
		}
		if(StringUtil.isEmptyString(phoneNum)){
			phoneCallBtn.setVisibility(View.GONE);
			msgBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {

		aaChatBtn.setOnClickListener(this);
		phoneCallBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_cancel:
			finish();

			break;
		case R.id.menu_btn_aaChat:
			if (!StringUtil.isEmptyString(aaNum)) {
				UserFriend student = new UserFriend();
				// aaNum must be numeric text, because Integer.valueOf throws NumberFormatException
				// on anything else.
				student.setFriend_aa(Integer.valueOf(aaNum));
				student.setUsername(userName);
				student.setThumb(headURL);

				Intent intent = new Intent();
				intent.setClass(this,FormClient.class);
				intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", student);
				intent.putExtra("AA_MSG_CHAT_TYPE", 1);
				startActivity(intent);
			}
			// The menu closes whether or not a chat was opened.
			finish();
			break;
		case R.id.menu_btn_phone:

			Utilly.call(MenuActivity.this, phoneNum);

			finish();
			break;

		case R.id.menu_btn_msg:

			Utilly.sendMsg(MenuActivity.this, phoneNum);
			finish();
			break;
		}
	}

}
