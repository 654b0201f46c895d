/*
 * Hosts Frag_Documents_received in the R.id.fragment container.
 */
package com.aa100.teachers.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aa100.teachers.R;
import com.aa100.teachers.fragment.Frag_Documents_received;

/**
 * 收到的公文
 */
public class DocumentReceivedActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_received);
		// On recreation the fragment manager restores the fragment, so adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, new Frag_Documents_received()).commit();
		}
	}
}
