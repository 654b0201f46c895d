package com.aa100.teachers.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.StudentTabActivity;
import com.aa100.teachers.zerodeploy.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
	static void shot(View v, String name) throws Exception {
		Flow.waitFor(() -> false);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/shot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		StudentTabActivity tab = StudentProfileTest.profile("刘洋");
		Flow.waitFor(() -> false);
		shot(tab.getWindow().getDecorView(), "detail");
		tab.findViewById(R.id.course_tab_2).performClick();
		shot(tab.getWindow().getDecorView(), "parents");
		tab.findViewById(R.id.scores_tab_3).performClick();
		shot(tab.getWindow().getDecorView(), "scores");
		tab.findViewById(R.id.honor_tab_4).performClick();
		shot(tab.getWindow().getDecorView(), "evaluate");
		tab.findViewById(R.id.right_btn).performClick();
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
		tab.findViewById(R.id.attendance_tab_5).performClick();
		shot(tab.getWindow().getDecorView(), "medal");
		Tasking t = DeployTest2.tasks();
		shot(t.getWindow().getDecorView(), "tasking");
		Activity d = Flow.open(new Intent(Flow.app(), AddDepartmentAndHead.class));
		shot(d.getWindow().getDecorView(), "department");
		Activity p = Flow.open(new Intent(Flow.app(), PerfectInfo.class));
		shot(p.getWindow().getDecorView(), "perfect");
		Activity s = Flow.open(new Intent(Flow.app(), DeploySpeed.class));
		shot(s.getWindow().getDecorView(), "speed");
		Activity g = Flow.open(new Intent(Flow.app(), GetGradeActivity.class).putExtra("task_type", "add_class"));
		shot(g.getWindow().getDecorView(), "grade");
	}
}
class DeployTest2 { static Tasking tasks() { return Flow.open(new Intent(Flow.app(), Tasking.class)); } }
