/*
 * Screen for starting a course-transfer request: it inflates its layout, wires a back control that
 * closes the screen, and makes three priority images act as a single-choice group. The choice
 * lives only in the image backgrounds; nothing in the shown code records which one is selected.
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

public class InitiateTransferCourses extends Activity implements View.OnClickListener{
	
	private ImageView addImg_lv_ordinary,addImg_urgent,addImg_hong_ordinary;
	private Button submit_transfer_courses;
	private LinearLayout application_add_approver;
	private ImageView title_leftImage;
	private EditText course_title,application_class,applicants_transfer_courses,
					reason_for_course,adjust_class_time,class_locations;
	private ImageView Application_custom_approver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initiate_transfer_courses);
		init();
	}
	
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. The
	 * activity itself is the listener, so every tap goes through onClick.
	 */
	private void init(){
		addImg_lv_ordinary=(ImageView)findViewById(R.id.addImg_lv_ordinary);
		addImg_urgent=(ImageView)findViewById(R.id.addImg_urgent);
		addImg_hong_ordinary=(ImageView)findViewById(R.id.addImg_hong_ordinary);
		title_leftImage=(ImageView)findViewById(R.id.title_leftImage);
		addImg_lv_ordinary.setOnClickListener(this);
		addImg_urgent.setOnClickListener(this);
		addImg_hong_ordinary.setOnClickListener(this);
		title_leftImage.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Each priority case paints the tapped image with its selected drawable and resets the
		// other two to their unselected variants (the names with 1 in them), so exactly one looks
		// chosen. For example, tapping urgent after green leaves green showing
		// select_lv1_ordinary.
		switch(v.getId()){
		case R.id.title_leftImage:
			//返回
			finish();
			break;
		case R.id.addImg_lv_ordinary://绿色的一般

			addImg_lv_ordinary.setBackgroundResource(R.drawable.select_lv_ordinary);
			addImg_urgent.setBackgroundResource(R.drawable.select_urgent1);
			addImg_hong_ordinary.setBackgroundResource(R.drawable.select_hong1_ordinary);
			break;
		case R.id.addImg_urgent://紧急
			addImg_urgent.setBackgroundResource(R.drawable.select_urgent);
			addImg_lv_ordinary.setBackgroundResource(R.drawable.select_lv1_ordinary);
			addImg_hong_ordinary.setBackgroundResource(R.drawable.select_hong1_ordinary);
			break;
		case R.id.addImg_hong_ordinary://红色的一般
			addImg_hong_ordinary.setBackgroundResource(R.drawable.select_hong_ordinary);
			addImg_lv_ordinary.setBackgroundResource(R.drawable.select_lv1_ordinary);
			addImg_urgent.setBackgroundResource(R.drawable.select_urgent1);
			break;
		default:
			break;
		}
	}
	

}
