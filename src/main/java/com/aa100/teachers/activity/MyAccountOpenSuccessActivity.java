/*
 * Shows the account-opening success screen, filling three text views with the startTime, endTime
 * and title strings passed in the launching Intent. onCreate runs getViews, setViews and
 * setListeners in that order. getViews both finds the views and reads the extras, so setViews must
 * come after it or it would write into null fields. Any of the three clickable views closes the
 * screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;

public class MyAccountOpenSuccessActivity extends Activity implements InitViews , View.OnClickListener{

	private LinearLayout as_back;
	private LinearLayout to_index;
	private Button to_confirm;
	private Context context;
	private TextView open_start_time;
	private TextView title_time;
	private TextView open_end_time;
	private String startTime;
	private String endTime;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_account_open_success);
		this.getViews();
		this.setViews();
		this.setListeners();
	}
	
	public void getViews() {
		as_back = (LinearLayout) findViewById(R.id.as_back);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		open_start_time = (TextView) findViewById(R.id.open_start_time);
		open_end_time = (TextView) findViewById(R.id.open_end_time);
		title_time = (TextView) findViewById(R.id.title_time);
		to_confirm = (Button) findViewById(R.id.to_confirm);
		// A missing extra comes back as null, and setViews then passes that null to setText, which
		// leaves the field blank.
		startTime = this.getIntent().getStringExtra("startTime");
		endTime = this.getIntent().getStringExtra("endTime");
		title = this.getIntent().getStringExtra("title");
	}
	
	public void setViews() {
		open_start_time.setText(startTime);
		open_end_time.setText(endTime);
		title_time.setText(title);
	}
	
	public void setListeners() {
		as_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
		to_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.as_back:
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
