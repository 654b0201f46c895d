/*
 * Shown after activation succeeds: 立即登录 returns to LoginActivity with CLEAR_TOP, dropping the
 * activation screens above it when LoginActivity is already on the stack, and 暂不登录 just closes
 * this screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.aa100.teachers.R;

/**
 * 激活成功
 *
 */
public class AccountActivationSuccessActivity extends Activity implements InitViews,OnClickListener{
	
	private Button login_submit;
	private Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activation_success);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		this.login_submit = (Button)findViewById(R.id.login_submit);
		this.cancel = (Button)findViewById(R.id.cancel);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		this.login_submit.setOnClickListener(this);
		this.cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//立即登录
		case R.id.login_submit:
			Intent intent = new Intent(this,LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			// finish is still called so this screen leaves the stack even when no LoginActivity
			// was below it to clear to.
			finish();

			break;
			//暂不登录
		case R.id.cancel:
			// Only this screen closes; the activation screen below it becomes visible again.
			finish();
			break;
		default:
			break;
		}
		
	}

}
