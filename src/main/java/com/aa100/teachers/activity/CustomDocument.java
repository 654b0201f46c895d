/*
 * Shows a form for a custom approval document, binding its views in init and handling every click
 * in one onClick switch on the view id. The back image closes the screen. The three priority
 * images act as a single choice: clicking one gives it its selected drawable and resets the other
 * two to their alternate drawables.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aa100.teachers.R;

//自定义审批单
public class CustomDocument extends Activity implements View.OnClickListener{
	private EditText custom_document_title,document_content;
	private ImageView title_leftImage,get_custom_approver;
	private ImageView Img_lv_ordinary,Img_urgent,Img_hong_ordinary;
	private LinearLayout add_approver;
	private Button customize_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_document);
		// init must run after setContentView, since findViewById looks up views in the inflated
		// layout.
		init();
	}

	private void init(){
		custom_document_title=(EditText)findViewById(R.id.custom_document_title);
		document_content=(EditText)findViewById(R.id.document_content);
		get_custom_approver=(ImageView)findViewById(R.id.get_custom_approver);
		Img_lv_ordinary=(ImageView)findViewById(R.id.Img_lv_ordinary);
		Img_urgent=(ImageView)findViewById(R.id.Img_urgent);
		Img_hong_ordinary=(ImageView)findViewById(R.id.Img_hong_ordinary);
		title_leftImage=(ImageView)findViewById(R.id.title_leftImage);
		add_approver=(LinearLayout)findViewById(R.id.add_approver);
		customize_submit=(Button)findViewById(R.id.customize_submit);
		title_leftImage.setOnClickListener(this);
		Img_lv_ordinary.setOnClickListener(this);
		Img_urgent.setOnClickListener(this);
		Img_hong_ordinary.setOnClickListener(this);
		add_approver.setOnClickListener(this);
		customize_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every registered view shares this one listener, so the view id decides the action.
		switch (v.getId()) {
		case R.id.title_leftImage:
			finish();
			break;
		// Each priority case sets the clicked image's selected drawable and the other two images'
		// alternate drawables, so only one priority looks chosen at a time.
		case R.id.Img_lv_ordinary:
			Img_lv_ordinary.setBackgroundResource(R.drawable.select_lv_ordinary);
			Img_urgent.setBackgroundResource(R.drawable.select_urgent1);
			Img_hong_ordinary.setBackgroundResource(R.drawable.select_hong1_ordinary);
			break;
		case R.id.Img_urgent:
			Img_urgent.setBackgroundResource(R.drawable.select_urgent);
			Img_lv_ordinary.setBackgroundResource(R.drawable.select_lv1_ordinary);
			Img_hong_ordinary.setBackgroundResource(R.drawable.select_hong1_ordinary);
			break;
		case R.id.Img_hong_ordinary:
			Img_hong_ordinary.setBackgroundResource(R.drawable.select_hong_ordinary);
			Img_lv_ordinary.setBackgroundResource(R.drawable.select_lv1_ordinary);
			Img_urgent.setBackgroundResource(R.drawable.select_urgent1);
			break;
		default:
			break;
		}		
	}
}
