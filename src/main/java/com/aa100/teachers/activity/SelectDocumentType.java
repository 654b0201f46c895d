/*
 * Shows a menu of document types and opens the matching screen when a row is tapped: transfer
 * courses opens InitiateTransferCourses, custom document opens CustomDocument, and the title image
 * closes this screen. All taps go through one onClick that switches on the view id.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aa100.teachers.R;

import java.util.Timer;
import java.util.TimerTask;

public class SelectDocumentType extends Activity  implements View.OnClickListener{
	private LinearLayout transfer_courses,teaching_modules,custom_document;
	private ImageView title_leftImage;
	private  CheckBox transfer_courses_box,teaching_modules_box,custom_document_box;
	private Timer timer;
	private TimerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_document_type);
		init();
	}
	private void init(){
		transfer_courses=(LinearLayout) findViewById(R.id.transfer_courses);
		teaching_modules=(LinearLayout) findViewById(R.id.teaching_modules);
		custom_document=(LinearLayout) findViewById(R.id.custom_document);
		title_leftImage=(ImageView) findViewById(R.id.title_leftImage);
		// Listeners sit on the row layouts and the title image, so the ids switched on in onClick
		// are those of these four views.
		teaching_modules.setOnClickListener(this);
		transfer_courses.setOnClickListener(this);
		custom_document.setOnClickListener(this);
		title_leftImage.setOnClickListener(this);
		transfer_courses_box=(CheckBox) findViewById(R.id.transfer_courses_box);
		teaching_modules_box=(CheckBox) findViewById(R.id.teaching_modules_box);
		custom_document_box=(CheckBox) findViewById(R.id.custom_document_box);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.title_leftImage:
			// Finishing returns to whichever screen started this one.
			finish();
			break;
		case R.id.transfer_courses:
			// Each tap starts a new instance while this screen stays on the back stack, so Back
			// returns here.
			intent=new Intent(SelectDocumentType.this,InitiateTransferCourses.class);
			startActivity(intent);
			break;
		case R.id.teaching_modules:
			// An Intent with no component or action matches no activity, so startActivity throws
			// the exception caught below.
			intent=new Intent();
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// this entry names no screen, so the tap does nothing
			}
			break;
		case R.id.custom_document:
			intent=new Intent(SelectDocumentType.this,CustomDocument.class);
			startActivity(intent);
			break;
		}
	}
}
