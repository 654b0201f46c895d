package com.aa100.teachers.teaching;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeachingManagementTest {

	static <T extends Activity> T page(TeachingManagementActivity tm, String tag) {
		try {
			java.lang.reflect.Field f = TeachingManagementActivity.class.getDeclaredField("manager");
			f.setAccessible(true);
			return (T) ((LocalActivityManager) f.get(tm)).getActivity(tag);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void dump(View v, String ind) {
		String s = v.getClass().getSimpleName() + (v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != 0 ? " vis" + v.getVisibility() : "");
		System.out.println(ind + s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void explore() {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab2_button).performClick();
		TeachingManagementActivity tm = Flow.open(Flow.nextStarted());
		Flow.waitFor(() -> false);
		for (String t : new String[] {"CourseActivity", "AttendanceListActivity", "HomeWorkListActivity", "TeacherListActivity", "StudentListActivity"}) {
			Activity a = page(tm, t);
			System.out.println("PAGE " + t + " " + a);
			if (a != null) dump(a.getWindow().getDecorView(), "");
		}
	}
}
