/*
 * Learning-center screen that inflates its layout, finds the home and back containers, and
 * registers itself as their click listener through the InitViews sequence getViews, setViews,
 * setListeners.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.aa100.teachers.R;

public class LearningCenterActivity extends Activity implements InitViews,View.OnClickListener{
	
	private Context context;
	
	private LinearLayout to_index=null; //回首页
	private LinearLayout le_back=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.learning_center);
		// getViews must run before setListeners, or the listener calls would hit null fields.
		getViews();
		setViews();
		setListeners();
		
	}

	@Override
	public void getViews() {
		to_index=(LinearLayout)findViewById(R.id.to_index);
		le_back=(LinearLayout)findViewById(R.id.le_back);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		to_index.setOnClickListener(this);
		le_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
		
	}

}
