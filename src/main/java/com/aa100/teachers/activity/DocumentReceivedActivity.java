package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;

import com.aa100.teachers.R;

/**
 * 收到的公文
 */
public class DocumentReceivedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_received);
	}
}
