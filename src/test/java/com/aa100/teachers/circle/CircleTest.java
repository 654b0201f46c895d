package com.aa100.teachers.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.FriendShareActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Test
	public void explore() {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab7_button).performClick();
		FriendShareActivity feed = Flow.open(Flow.nextStarted());
		ListView list = ((com.aa100.teachers.view.pullToRefresh.PullToRefreshListView) feed.findViewById(R.id.waterview)).getRefreshableView();
		assertTrue(Flow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		System.out.println("rows " + list.getAdapter().getCount() + " children " + list.getChildCount());
	}
}
