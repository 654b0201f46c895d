/*
 * Opens parent-side child screens with the intents their callers would build: scores, honours,
 * homework detail, a chart demo and the learning center. Sign-in comes first, then the child's
 * user number that these screens read is stored. Which number is stored decides whose records come
 * back, and the homework test changes it mid-test to see another child's status. Taps and text
 * reads go through helpers of StudentProfileTest.
 */
package com.aa100.teachers.student;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.Configurations;
import com.aa100.teachers.activity.LearningCenterActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MyChildrenCourseDetailActivity;
import com.aa100.teachers.activity.MyChildrenHonorActivity;
import com.aa100.teachers.activity.MyChildrenHonorDetailActivity;
import com.aa100.teachers.activity.MyChildrenScoresActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.view.ConfigChartView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent-side screens nothing in the tree starts, started as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenScreensTest {

	/** Signed in, with the child these screens read from the saved account. */
	static void childOf(String saa) {
		Flow.signIn("300001", "123456");
		// Runs after sign-in, so the number stored when the screens open is the child's.
		new BaseFileDao(Flow.app()).saveAAUserSn(saa);
	}

	@Test
	public void childScoresAndHonours() {
		childOf("400001");
		Activity s = Flow.open(new Intent(Flow.app(), MyChildrenScoresActivity.class));
		ExpandableListView exams = s.findViewById(R.id.lay3_list);
		// Waits for the exam list to be filled. Child 400001 must then have two exam groups and
		// three rows in the scores layout.
		assertTrue(Flow.waitFor(() -> exams.getExpandableListAdapter() != null));
		assertEquals(2, exams.getExpandableListAdapter().getGroupCount());
		assertEquals(3, ((ViewGroup) s.getWindow().getDecorView().findViewById(R.id.layout_scores)).getChildCount());
		// Back on the scores screen must start MainActivity, not merely finish.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
		Activity h = Flow.open(new Intent(Flow.app(), MyChildrenHonorActivity.class));
		LinearLayout school = h.findViewById(R.id.layout_school_honor);
		// Child 400001 has one school honour and one other honour row. Tapping 班长 starts the
		// detail screen with that name as an extra.
		assertTrue(Flow.waitFor(() -> school.getChildCount() == 1));
		assertEquals(1, ((ViewGroup) h.findViewById(R.id.layout_honor)).getChildCount());
		StudentProfileTest.tap(StudentProfileTest.text(school, "班长"));
		Intent d = Flow.nextStarted();
		assertEquals(MyChildrenHonorDetailActivity.class.getName(), d.getComponent().getClassName());
		assertEquals("班长", d.getStringExtra("name"));
	}

	@Test
	public void childHomeworkDetail() {
		childOf("400001");
		// Yesterday's date in ISO form, passed as the time extra.
		String day = LocalDate.now().minusDays(1).toString();
		Activity a = Flow.open(new Intent(Flow.app(), MyChildrenCourseDetailActivity.class).putExtra("name", "语文").putExtra("time", day)
				.putExtra("subject_id", "1").putExtra("teacher_id", "2"));
		assertTrue(Flow.waitFor(() -> "背诵古诗《静夜思》并默写".equals(StudentProfileTest.shown(a, R.id.course_content))));
		assertEquals("已完成", StudentProfileTest.shown(a, R.id.course_status));
		assertEquals("语文", StudentProfileTest.shown(a, R.id.course_name));
		// Reopening with a copy of the same intent after storing 400003 shows 未完成. The status
		// therefore follows the stored child, not the intent extras.
		new BaseFileDao(a).saveAAUserSn("400003");
		Activity b = Flow.open(new Intent(a.getIntent()));
		assertTrue(Flow.waitFor(() -> "未完成".equals(StudentProfileTest.shown(b, R.id.course_status))));
		a.findViewById(R.id.course_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void chartDemoAndLearningCenter() {
		Activity c = Flow.open(new Intent(Flow.app(), Configurations.class));
		ViewGroup bars = c.findViewById(R.id.config_layout);
		// The demo builds nine children, and only the first is checked to be a ConfigChartView.
		assertEquals(9, bars.getChildCount());
		assertTrue(bars.getChildAt(0) instanceof ConfigChartView);
		Activity l = Flow.open(new Intent(Flow.app(), LearningCenterActivity.class));
		// The learning center is checked only for having click listeners on back and index, not
		// for what they do.
		assertTrue(l.findViewById(R.id.le_back).hasOnClickListeners());
		assertTrue(l.findViewById(R.id.to_index).hasOnClickListeners());
	}
}
