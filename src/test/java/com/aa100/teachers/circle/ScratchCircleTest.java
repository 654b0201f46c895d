package com.aa100.teachers.circle;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.FriendShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchCircleTest {
	@Test
	public void dbg() {
		FriendShareActivity feed = CircleTest.feed("300001");
		View w = feed.findViewById(R.id.waterview);
		ListView list = CircleTest.list(feed);
		System.out.println("W " + w.getWidth() + "x" + w.getHeight() + " list " + list.getHeight() + " child0top " + list.getChildAt(0).getTop() + " pad " + w.getPaddingTop());
		CircleTest.drag(w, 20, 400);
		System.out.println("scrollY " + w.getScrollY());
		Flow.waitFor(() -> false);
	}
}
