/*
 * Confirmation screen shown after a submit, with two title areas and one button; each of the three
 * closes the screen with finish and does nothing else.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aa100.teachers.R;

public class SubmitSuccessActivity extends Activity implements InitViews,OnClickListener{


	private LinearLayout su_back,su_index;
	private Button succ_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_success);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		su_back = (LinearLayout) findViewById(R.id.su_back);
		su_index = (LinearLayout) findViewById(R.id.su_index);
		succ_back = (Button) findViewById(R.id.succ_back);

	}

	@Override
	public void setViews() {


	}

	@Override
	public void setListeners() {
		su_back.setOnClickListener(this);
		su_index.setOnClickListener(this);
		succ_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three ids lead to the same finish call, so the branches differ only in which view
		// was tapped.
		switch (v.getId()) {
		case R.id.su_back:
			finish();
			break;
		case R.id.su_index:
			finish();
			break;
		case R.id.succ_back:
			finish();	
			break;
		default:
			break;
		}
	}

}
