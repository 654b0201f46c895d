/*
 * Robolectric tests of a student's profile as the head teacher sees it: the tab host opened from
 * teaching management's student list, with pages for details, parents, scores, evaluations and
 * medals. profile signs in and walks the screens to the tab host, and page taps one tab and waits
 * for its embedded activity, which Flow.child finds by name. View helpers at the top search the
 * view tree for exact text and tap the nearest clickable ancestor, and nextPage drags a scores
 * screen past its end to load more. The assertions expect fixed server data for the students used,
 * such as exact counts of exams, parents and medals.
 */
package com.aa100.teachers.student;

import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.activity.MyChildrenHonorDetailActivity;
import com.aa100.teachers.activity.MyChildrenScoresActivity;
import com.aa100.teachers.activity.MyChildrenScoresLineChartActivity;
import com.aa100.teachers.activity.StudentTabActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.view.RouletteView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

	/** The views under root showing exactly this text. */
	static List<TextView> texts(View root, String s, List<TextView> found) {
		// The search is depth-first with each parent before its children, so matches come in
		// screen order and text returns the first one or null.
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) found.add((TextView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), s, found);
		return found;
	}

	static TextView text(View root, String s) {
		List<TextView> l = texts(root, s, new ArrayList<>());
		return l.isEmpty() ? null : l.get(0);
	}

	static void tap(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Signs in as the head teacher, opens teaching management's students page and taps the student. */
	static StudentTabActivity profile(String name) {
		MainActivity main = Flow.signIn("300001", "123456");
		// The home screen is an embedded child of the tab host; its fourth tile opens teaching
		// management, whose fifth tab lists the students.
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab4_button).performClick();
		Activity tm = Flow.open(Flow.nextStarted());
		tm.findViewById(R.id.attendance_tab_5).performClick();
		View root = tm.getWindow().getDecorView();
		// The list loads from the server, so the name is waited for before it is tapped.
		assertTrue(Flow.waitFor(() -> text(root, name) != null));
		tap(text(root, name));
		return Flow.open(Flow.nextStarted());
	}

	/** Taps the tab and returns the page it shows. */
	static Activity page(StudentTabActivity tab, int button, String page) {
		tab.findViewById(button).performClick();
		// Each tab's page is an embedded activity that may appear later, so it is polled for by
		// name.
		assertTrue(Flow.waitFor(() -> Flow.child(tab, page) != null));
		return Flow.child(tab, page);
	}

	@Test
	public void profileOpensOnThePageOfItsType() {
		StudentTabActivity tab = profile("刘洋");
		assertEquals("刘洋", shown(tab, R.id.m_ch_name));
		// Without a type extra the pager starts on item 0; reopening the same intent with type 4
		// must select item 3, check the fourth tab and show right_btn, which the evaluation test
		// uses to open its dialog.
		assertPage(tab, 0);
		Intent again = new Intent(tab.getIntent()).putExtra("type", 4);
		StudentTabActivity evaluate = Flow.open(again);
		assertPage(evaluate, 3);
		assertTrue(((RadioButton) evaluate.findViewById(R.id.honor_tab_4)).isChecked());
		assertEquals(View.VISIBLE, evaluate.findViewById(R.id.right_btn).getVisibility());
	}

	static void assertPage(StudentTabActivity tab, int page) {
		assertEquals(page, ((ViewPager) tab.findViewById(R.id.viewpage)).getCurrentItem());
	}

	@Test
	public void details() {
		StudentTabActivity tab = profile("刘洋");
		Activity p = Flow.child(tab, "StudentDetailActivity");
		// The wait is on the address line; the other fields are checked once it has appeared.
		assertTrue(Flow.waitFor(() -> shown(p, R.id.studentInfo_address).equals("住址:花园路12号")));
		assertEquals("刘洋", shown(p, R.id.name));
		assertEquals("班级:三年级一班", shown(p, R.id.className));
		assertEquals("性别:男", shown(p, R.id.studentInfo_sex));
		assertEquals("年龄:9", shown(p, R.id.studentInfo_age));
		assertEquals("生日:2015-03-02", shown(p, R.id.studentInfo_birthday));
		assertEquals("星座:双鱼座", shown(p, R.id.studentInfo_constellation));
	}

	@Test
	public void parentsPhoneOpensTheMenu() {
		Activity p = page(profile("刘洋"), R.id.course_tab_2, "StudentParentsActivity");
		LinearLayout rows = p.findViewById(R.id.parentInfo_layout);
		// Two parents are expected, one per row; row 0 holds the parent whose phone is tapped.
		assertTrue(Flow.waitFor(() -> rows.getChildCount() == 2));
		assertNotNull(text(rows, "妈妈:陈丽"));
		TextView phone = text(rows.getChildAt(0), "电话:13900000001");
		assertNotNull(text(rows.getChildAt(0), "爸爸:刘建国"));
		// Tapping the phone opens MenuActivity with that parent's number, account number and name
		// as extras.
		phone.performClick();
		Intent menu = Flow.nextStarted();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("13900000001", menu.getStringExtra("phoneNum"));
		assertEquals("500001", menu.getStringExtra("aaNum"));
		assertEquals("刘建国", menu.getStringExtra("userName"));
	}

	@Test
	public void scoresBarsExamsNextPageAndLineChart() {
		Activity p = page(profile("刘洋"), R.id.scores_tab_3, "StudentsScoresActivity");
		ExpandableListView exams = p.findViewById(R.id.lay3_list);
		assertTrue(Flow.waitFor(() -> exams.getExpandableListAdapter() != null));
		// Two exams are on the first page and the first has three subjects; child 1 is the one
		// whose score and teacher are checked.
		assertEquals(2, exams.getExpandableListAdapter().getGroupCount());
		assertEquals(3, exams.getExpandableListAdapter().getChildrenCount(0));
		View exam = exams.getExpandableListAdapter().getGroupView(0, true, null, exams);
		assertEquals("期中考试", ((TextView) exam.findViewById(R.id.group_name)).getText().toString());
		View math = exams.getExpandableListAdapter().getChildView(0, 1, false, null, exams);
		assertEquals("90分", ((TextView) math.findViewById(R.id.scores_fraction)).getText().toString());
		assertEquals("老师:李强", ((TextView) math.findViewById(R.id.scores_teacher)).getText().toString());
		// The subject bars sit in layout_scores of the decor view; three are expected.
		LinearLayout bars = p.getWindow().getDecorView().findViewById(R.id.layout_scores);
		assertEquals(3, bars.getChildCount());
		// A further page brings nothing: a toast says so and the group count stays at 2.
		nextPage(p);
		assertTrue(Flow.waitFor(() -> "没有新数据了".equals(toast())));
		assertEquals(2, exams.getExpandableListAdapter().getGroupCount());
		// Bar 1 opens the line chart for subject id "2"; its title and a single RouletteView are
		// then checked.
		bars.getChildAt(1).performClick();
		Intent chart = Flow.nextStarted();
		assertEquals(MyChildrenScoresLineChartActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals("2", chart.getStringExtra("eduSubjectId"));
		Activity c = Flow.open(chart);
		assertEquals("数学", shown(c, R.id.title));
		ViewGroup v = c.findViewById(R.id.view);
		assertTrue(Flow.waitFor(() -> v.getChildCount() == 1));
		assertTrue(v.getChildAt(0) instanceof RouletteView);
	}

	@Test
	public void examsOfALaterPageShowAsTheirOwnGroups() {
		assertLaterPageOfExams(page(profile("周雨"), R.id.scores_tab_3, "StudentsScoresActivity"));
		// The same check runs on MyChildrenScoresActivity; saving 400004 as the user sn points
		// that screen at the student whose exams the helper expects.
		new BaseFileDao(Flow.app()).saveAAUserSn("400004");
		assertLaterPageOfExams(Flow.open(new Intent(Flow.app(), MyChildrenScoresActivity.class)));
	}

	/** 周雨 has 12 exams: ten on the first page, then 期中考试 and 月考 with three subjects each. */
	static void assertLaterPageOfExams(Activity p) {
		ExpandableListView exams = p.findViewById(R.id.lay3_list);
		// Ten groups make the full first page; the drag must load the last two.
		assertTrue(Flow.waitFor(() -> exams.getExpandableListAdapter() != null && exams.getExpandableListAdapter().getGroupCount() == 10));
		nextPage(p);
		assertTrue(Flow.waitFor(() -> exams.getExpandableListAdapter().getGroupCount() == 12));
		// Group 0 holds one subject, so the later page's three-subject exams stand as separate
		// groups from index 10 on.
		assertEquals(1, exams.getExpandableListAdapter().getChildrenCount(0));
		View exam = exams.getExpandableListAdapter().getGroupView(10, true, null, exams);
		assertEquals("期中考试", ((TextView) exam.findViewById(R.id.group_name)).getText().toString());
		assertEquals(3, exams.getExpandableListAdapter().getChildrenCount(10));
		// The last group is expected to be expanded already.
		assertTrue(exams.isGroupExpanded(11));
	}

	/** Pulls the footer of a scores screen scrolled to its end. */
	static void nextPage(Activity p) {
		// Both events share one down time; the move comes 50 ms after it.
		long t = SystemClock.uptimeMillis();
		View rv = p.findViewById(R.id.trymyRV);
		ScrollView sv = p.findViewById(R.id.trymySv);
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		// The drag runs on rv from y 120 up to y 10, 110 pixels upward, at the same x of 100.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 120, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
	}

	@Test
	public void evaluationIsWrittenAndTheListReloads() {
		StudentTabActivity tab = profile("刘洋");
		Activity p = page(tab, R.id.honor_tab_4, "TeacherEvaluateActivity");
		ListView list = p.findViewById(R.id.teacherEvaluate_listview);
		assertTrue(Flow.waitFor(() -> list.getAdapter().getCount() > 0));
		// The count is kept so the new evaluation must show as exactly one more row.
		int before = list.getAdapter().getCount();
		tab.findViewById(R.id.right_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming while the text field is empty must only show a toast asking for content.
		d.findViewById(R.id.button_ok).performClick();
		assertEquals("请输入内容", toast());
		// The uptime suffix makes the text unique, so row 0 can only match this run's evaluation.
		String words = "作文进步很大 " + SystemClock.uptimeMillis();
		((EditText) d.findViewById(R.id.content)).setText(words);
		d.findViewById(R.id.button_ok).performClick();
		assertTrue(Flow.waitFor(() -> list.getAdapter().getCount() == before + 1));
		// Success must close the dialog, show a toast and put the new evaluation first, under the
		// signed-in teacher's name.
		assertFalse(d.isShowing());
		assertEquals("评价成功", toast());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(words, ((TextView) row.findViewById(R.id.teacherEvaluate_item_content)).getText().toString());
		assertEquals("王芳", ((TextView) row.findViewById(R.id.teacherEvaluate_item_name)).getText().toString());
		// Starting the page must register one RefreshAction receiver, and destroying the tab host
		// must leave none registered.
		new Instrumentation().callActivityOnStart(p);
		assertEquals(1, shadowOf(Flow.app()).getReceiversForIntent(new Intent("RefreshAction")).size());
		new Instrumentation().callActivityOnDestroy(tab);
		assertEquals(0, shadowOf(Flow.app()).getReceiversForIntent(new Intent("RefreshAction")).size());
	}

	@Test
	public void medalsInThreeSectionsOpenTheirDetail() {
		Activity p = page(profile("刘洋"), R.id.attendance_tab_5, "StudentMedalActivity");
		LinearLayout school = p.findViewById(R.id.layout_school_honor);
		// The school section loads one medal; the honor section has its own item and the moral
		// section stays empty.
		assertTrue(Flow.waitFor(() -> school.getChildCount() == 1));
		assertNotNull(text(p.findViewById(R.id.layout_honor), "三好学生"));
		assertEquals(0, ((ViewGroup) p.findViewById(R.id.layoutMoral)).getChildCount());
		// Tapping the medal opens its detail, whose award line must hold a two-digit month and day
		// inside the fixed sentence.
		tap(text(school, "班长"));
		Intent i = Flow.nextStarted();
		assertEquals(MyChildrenHonorDetailActivity.class.getName(), i.getComponent().getClassName());
		Activity d = Flow.open(i);
		assertEquals("班长", shown(d, R.id.honor_name));
		assertTrue(shown(d, R.id.honor_award).matches("已于\\d\\d月\\d\\d日获得该勋章"));
	}
}
