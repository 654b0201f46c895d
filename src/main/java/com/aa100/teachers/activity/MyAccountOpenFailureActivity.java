/*
 * Shows the account-opening failure screen and lets the user leave it. onCreate inflates
 * my_account_open_failure, then runs getViews, setViews and setListeners in that order, because
 * the listeners are attached to the views that getViews looks up.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aa100.teachers.R;

public class MyAccountOpenFailureActivity extends Activity implements InitViews , View.OnClickListener{

	private LinearLayout af_back;
	private LinearLayout to_index;
	private Button to_confirm;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_account_open_failure);
		this.getViews();
		this.setViews();
		this.setListeners();
	}
	
	public void getViews() {
		af_back = (LinearLayout) findViewById(R.id.af_back);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		to_confirm = (Button) findViewById(R.id.to_confirm);
	}
	
	public void setViews() {
		
	}
	
	public void setListeners() {
		af_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
		to_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No other screen is started here; each handled id ends by finishing, which returns the
		// user to the activity below this one.
		switch(v.getId()){
		case R.id.af_back:
			this.finish();
			break;
		case R.id.to_index:
			this.finish();
		case R.id.to_confirm:
			this.finish();
			break;
		}
	}
}
