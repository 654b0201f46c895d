/*
 * Shows the registration failure screen, opened from RegisterActivity's handler. The to_index row
 * returns to an existing LoginActivity by clearing the activities above it, while register_fa only
 * closes this screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;

public class RegisterFailureActivity extends Activity implements InitViews,
		View.OnClickListener {
	private Context context;
	private LinearLayout to_index;
	private Button register_fa;
	private BaseFileDao baseFileDao;

	/* onCreate自动初始化方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置上下文
		context= this;
		//加载配置界面
		setContentView(R.layout.parents_register_failure);

		baseFileDao = new BaseFileDao(context);
		//获取视图方法
		getViews();
		//设置视图方法
		setViews();
		//设置监听方法
		setListeners();
	}

	@Override
	/* 获取视图 */
	public void getViews() {
		to_index = (LinearLayout) findViewById(R.id.to_index);
		register_fa = (Button) findViewById(R.id.register_fa);
	}
	@Override
	/* 设置视图 */
	public void setViews() {
		
	}

	/* 设置监听 */
	@Override
	public void setListeners() {
		to_index.setOnClickListener(this);
		register_fa.setOnClickListener(this);
	}

	/* View重写click事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_index:
			// CLEAR_TOP also removes RegisterActivity, which stays on the back stack beneath this
			// screen.
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.register_fa:
			// Finishing uncovers RegisterActivity with its fields still filled, so the user can
			// retry.
			finish();
			break;
		default:
			break;
		}
	}


}
