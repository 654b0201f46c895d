/*
 * Shows the about screen without a title bar; the back row closes the activity, and the
 * switch-account row is hidden when Globals.isOnlyOne is set.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Globals;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends Activity implements InitViews,OnClickListener {

	private LinearLayout about_back;//返回
	private LinearLayout to_index;//切换帐号(单帐号时隐藏)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		// Views are looked up first so setListeners attaches to non-null fields.
		getViews();
		setViews();
		setListeners();
	}
	
	@Override
	public void getViews() {
		about_back = (LinearLayout)findViewById(R.id.about_back);
		to_index = (LinearLayout)findViewById(R.id.to_index);
		
		//当时单帐号登录时，隐藏掉切换帐号控件
		if (Globals.isOnlyOne) {
			// GONE also removes the row from the layout, so it takes no space.
			to_index.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void setViews() {
		
	}
	
	@Override
	public void setListeners() {
		about_back.setOnClickListener(this);
		to_index.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.about_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
