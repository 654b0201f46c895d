package com.aa100.teachers.teaching;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.TeachingActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeachingLogTest {

	@Test
	public void explore() {
		MainActivity main = Flow.signIn("300002", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab1_button).performClick();
		TeachingActivity2 log = Flow.open(Flow.nextStarted());
		ExpandableListView ex = log.findViewById(R.id.expandablelist);
		assertTrue(Flow.waitFor(() -> ex.getExpandableListAdapter() != null));
		System.out.println("groups " + ex.getExpandableListAdapter().getGroupCount() + " " + ((TextView) log.findViewById(R.id.date_tv)).getText());
	}
}
