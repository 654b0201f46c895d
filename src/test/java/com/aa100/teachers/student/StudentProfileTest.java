package com.aa100.teachers.student;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.StudentTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

	/** The view showing exactly this text under root, or null. */
	static TextView text(View root, String s) {
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), s);
				if (t != null) return t;
			}
		return null;
	}

	/** Signs in as the head teacher, opens the students page of teaching management and taps the student. */
	static StudentTabActivity profile(String name) {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab4_button).performClick();
		Activity tm = Flow.open(Flow.nextStarted());
		tm.findViewById(R.id.attendance_tab_5).performClick();
		View root = tm.getWindow().getDecorView();
		assertTrue(Flow.waitFor(() -> text(root, name) != null));
		View v = text(root, name);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		Intent i = Flow.nextStarted();
		return Flow.open(i);
	}

	@Test
	public void details() {
		StudentTabActivity tab = profile("刘洋");
		Activity page = Flow.child(tab, "StudentDetailActivity");
		assertNotNull(page);
		assertTrue(Flow.waitFor(() -> ((TextView) page.findViewById(R.id.studentInfo_address)).getText().toString().contains("花园路")));
		System.out.println("XX " + ((TextView) page.findViewById(R.id.studentInfo_sex)).getText());
	}
}
