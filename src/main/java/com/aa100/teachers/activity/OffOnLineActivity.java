/*
 * Shows a title-less screen, and creating it logs out through RealTimeDataTool. The static
 * IS_CREATE flag is false from onCreate until the button is tapped or the activity is destroyed.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.aa100.teachers.R;
import com.aa100.teachers.model.RealTimeDataTool;

public class OffOnLineActivity extends Activity {

	public static boolean IS_CREATE = true;
	private Button button_no;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IS_CREATE = false;
		// requestFeature has to run before setContentView; Android throws if a window feature is
		// requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_off_online);
		initView();
		initData();
		setListener();
		RealTimeDataTool.getInstance().loginOut();
	}

	@Override
	protected void onDestroy() {
		IS_CREATE = true;
		super.onDestroy();
	}

	protected void initView() {
		button_no = (Button) findViewById(R.id.button_no);
	}

	protected void initData() {
	}

	protected void setListener() {
		button_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				IS_CREATE = true;
				finish();
			}
		});
	}
}
