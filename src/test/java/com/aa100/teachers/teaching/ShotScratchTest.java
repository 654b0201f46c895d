package com.aa100.teachers.teaching;

import static com.aa100.teachers.teaching.TeachingLogTest.*;
import static com.aa100.teachers.teaching.TeachingManagementTest.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.*;

import java.io.FileOutputStream;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotScratchTest {
	static void shot(Activity a, String name) {
		View root = a.getWindow().getDecorView();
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

	@Test
	public void log() {
		TeachingActivity2 log = openLog();
		pick(log, freshDay());
		write(log, "讲解分数加法", "0");
		write(log, "学生掌握较好", "1");
		Activity x = openDetail(log);
		shot(x, "detail");
		x.findViewById(R.id.edit).performClick();
		Activity e = Flow.open(Flow.nextStarted());
		shot(e, "edit");
		TeachingActivity old = oldList(Flow.open(new Intent(Flow.app(), TeachingActivity.class)));
		((android.widget.ExpandableListView) old.findViewById(R.id.main_exp)).expandGroup(0);
		Flow.waitFor(() -> false);
		shot(old, "old");
		oldRow(old, 0).findViewById(R.id.ex_item_two_state).performClick();
		shot(Flow.open(Flow.nextStarted()), "old_next");
	}

	@Test
	public void tm() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab2_button);
		Activity att = page(tm, "AttendanceListActivity");
		Flow.waitFor(() -> !groups(att).isEmpty());
		shot(att, "att");
		tm.findViewById(R.id.scores_tab_3).performClick();
		Activity hw = page(tm, "HomeWorkListActivity");
		Flow.waitFor(() -> !groups(hw).isEmpty());
		shot(hw, "hw");
		Activity check = Flow.open(fromHomeWorkMenu(tm, R.id.menu_btn2));
		Flow.waitFor(() -> false);
		shot(check, "nohand");
	}
}
