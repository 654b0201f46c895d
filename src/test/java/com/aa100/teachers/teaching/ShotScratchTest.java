package com.aa100.teachers.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotScratchTest {
	static void shot(View root, String name) {
		try {
			Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream("/tmp/teaching-shots/" + name + ".png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static <T extends Activity> T page(TeachingManagementActivity tm, String tag) {
		try {
			java.lang.reflect.Field f = TeachingManagementActivity.class.getDeclaredField("manager");
			f.setAccessible(true);
			return (T) ((LocalActivityManager) f.get(tm)).getActivity(tag);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void log() {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab1_button).performClick();
		TeachingActivity2 log = Flow.open(Flow.nextStarted());
		ExpandableListView ex = log.findViewById(R.id.expandablelist);
		Flow.waitFor(() -> ex.getExpandableListAdapter() != null);
		Flow.waitFor(() -> false);
		shot(log.getWindow().getDecorView(), "log");
		log.findViewById(R.id.date).performClick();
		Activity picker = Flow.open(Flow.nextStarted());
		shot(picker.getWindow().getDecorView(), "picker");
		ex.getChildAt(1).findViewById(R.id.state_img).performClick();
		Activity add = Flow.open(Flow.nextStarted());
		shot(add.getWindow().getDecorView(), "add");
		home.findViewById(R.id.mychildren_tab4_button).performClick();
		TeachingManagementActivity tm = Flow.open(Flow.nextStarted());
		Flow.waitFor(() -> false);
		shot(tm.getWindow().getDecorView(), "tm_teachers");
		tm.findViewById(R.id.attendance_tab_5).performClick();
		Flow.waitFor(() -> false);
		shot(tm.getWindow().getDecorView(), "tm_students");
		tm.findViewById(R.id.timeline_tab_1).performClick();
		Flow.waitFor(() -> false);
		shot(tm.getWindow().getDecorView(), "tm_course");
		tm.findViewById(R.id.course_tab_2).performClick();
		Flow.waitFor(() -> false);
		shot(tm.getWindow().getDecorView(), "tm_att");
		tm.findViewById(R.id.scores_tab_3).performClick();
		Flow.waitFor(() -> false);
		shot(tm.getWindow().getDecorView(), "tm_hw");
		tm.findViewById(R.id.right_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		shot(d.getWindow().getDecorView(), "hw_dialog");
		d.findViewById(R.id.menu_btn1).performClick();
		Activity issue = Flow.open(Flow.nextStarted());
		Flow.waitFor(() -> false);
		shot(issue.getWindow().getDecorView(), "hw_issue");
		AttendanceListActivity att = page(tm, "AttendanceListActivity");
		att.findViewById(R.id.manulAttendance).performClick();
		Activity man = Flow.open(Flow.nextStarted());
		Flow.waitFor(() -> false);
		shot(man.getWindow().getDecorView(), "manual");
	}
}
