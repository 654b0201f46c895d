/*
 * Drives the teaching-management hub end to end under Robolectric. Each test signs a teacher in,
 * opens the hub from one home tile, and checks the embedded pages for timetables, attendance,
 * homework, teachers and students. The hub helper does the sign-in and the tile tap. The page
 * helper reaches an embedded page through the hub's private LocalActivityManager by reflection.
 * The list helpers read the expandable list lay5_list by building group and child views straight
 * from its adapter, and a recursive search finds student tiles and timetable blocks.
 */
package com.aa100.teachers.teaching;

import static com.aa100.teachers.teaching.TeachingLogTest.text;
import static com.aa100.teachers.Flow.toast;
import static com.aa100.teachers.teaching.TeachingLogTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ApproveListActivity;
import com.aa100.teachers.activity.HomeWorkIssueActivity;
import com.aa100.teachers.activity.HomeWorkNotCompletetivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.ManualAttendanceAtivity;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.activity.StudentTabActivity;
import com.aa100.teachers.activity.TeachingManagementActivity;
import com.aa100.teachers.adapter.HomeWorkNotCompleteWheelViewAdapter;
import com.aa100.teachers.dialog.AttendanceDialog;
import com.aa100.teachers.model.ParentsInfo;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.view.CourseTextView;
import com.aa100.teachers.view.wheelview.WheelView;
import com.aa100.teachers.view.wheelview.WheelViewAdapter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Teaching management: 300001 is head teacher of 三年级一班, 300003 of no class. */
@RunWith(RobolectricTestRunner.class)
public class TeachingManagementTest {

	@Test
	public void hubPagesFollowTheTabsAndTitleButton() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab4_button);
		ViewPager pager = tm.findViewById(R.id.viewpage);
		// The tab4 tile opens this head teacher's hub on pager index 3 of five pages, with the
		// honor tab checked and the title button hidden.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
		assertTrue(((RadioButton) tm.findViewById(R.id.honor_tab_4)).isChecked());
		assertEquals(View.INVISIBLE, tm.findViewById(R.id.right_btn).getVisibility());
		tm.findViewById(R.id.course_tab_2).performClick();
		assertEquals(1, pager.getCurrentItem());
		// On the second page the title button reads 请假审批 and starts ApproveListActivity. On the
		// third page it reads 作业管理 and opens a dialog menu instead of starting an activity.
		assertEquals("请假审批", text(tm, R.id.right_btn));
		tm.findViewById(R.id.right_btn).performClick();
		assertEquals(ApproveListActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
		tm.findViewById(R.id.scores_tab_3).performClick();
		assertEquals("作业管理", text(tm, R.id.right_btn));
		tm.findViewById(R.id.right_btn).performClick();
		// The homework menu is a Dialog, so it is checked through ShadowDialog.getLatestDialog
		// rather than as a started intent.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.menu_btn1).getVisibility());
		tm.findViewById(R.id.attendance_tab_5).performClick();
		assertTrue(((RadioButton) tm.findViewById(R.id.attendance_tab_5)).isChecked());
		// Switching to the fifth tab must have started the StudentListActivity page under that tag
		// in the hub's manager.
		assertNotNull(page(tm, "StudentListActivity"));
	}

	@Test
	public void timetablesShowTheClassAndOwnTablesAndACellsDetail() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab4_button);
		tm.findViewById(R.id.timeline_tab_1).performClick();
		Activity course = page(tm, "CourseActivity");
		// Both timetables must appear: the teacher's own, titled 我的课程表, and the class table titled
		// with the class name.
		assertTrue(Flow.waitFor(() -> table(course, "我的课程表") != null && table(course, "三年级一班") != null));
		LinearLayout table = table(course, "三年级一班");
		// Row 0 of a table is the weekday header, so child 1 of row 1 is the first Monday period.
		// Here it holds 语文 at 07:30.
		CourseTextView monday = (CourseTextView) ((ViewGroup) table.getChildAt(1)).getChildAt(1);
		assertEquals("语文", monday.subjectName);
		assertEquals("07:30", monday.time);
		// getValue numbers Monday 1 to Sunday 7 and is used as a header column index. On a
		// Wednesday, for example, today is 3, so only header child 3 may carry a ColorDrawable
		// background.
		int today = LocalDate.now().getDayOfWeek().getValue();
		ViewGroup head = (ViewGroup) table.getChildAt(0);
		for (int j = 0; j < head.getChildCount(); j++) // only a weekday's column is shaded
			assertEquals(j == today, head.getChildAt(j).getBackground() instanceof ColorDrawable);
		monday.performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("语文", text(detail.getWindow().getDecorView(), R.id.subName));
		// The detail dialog shows the period as start-end and prefixes the teacher's name with
		// 老师：.
		assertEquals("07:30-08:00", text(detail.getWindow().getDecorView(), R.id.time));
		assertEquals("老师：王芳", text(detail.getWindow().getDecorView(), R.id.tech));
		detail.findViewById(R.id.close_dialog).performClick();
		Flow.waitFor(() -> !detail.isShowing());
		assertTrue(!detail.isShowing());
		tm.finish();
		// Destroying the hub through Instrumentation must also destroy the embedded
		// CourseActivity.
		new Instrumentation().callActivityOnDestroy(tm);
		assertTrue(course.isDestroyed());
	}

	@Test
	public void attendanceOfADayPickedThroughTheWheelsAndContactingAParent() {
		// The tab2 tile lands on pager index 1, the attendance page.
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab2_button);
		assertEquals(1, ((ViewPager) tm.findViewById(R.id.viewpage)).getCurrentItem());
		Activity att = page(tm, "AttendanceListActivity");
		// Group titles join class, status and headcount. Today's data includes one late (迟到)
		// student.
		assertTrue(Flow.waitFor(() -> groups(att).contains("三年级一班 迟到 1人")));
		LocalDate yesterday = LocalDate.now().minusDays(1);
		att.findViewById(R.id.selectDate).performClick();
		// selectDate starts a separate picker activity. turn, from TeachingLogTest, sets its
		// wheels to yesterday before ok is tapped.
		Activity picker = Flow.open(Flow.nextStarted());
		turn(picker, yesterday);
		picker.findViewById(R.id.ok).performClick();
		// For yesterday the list must be exactly one group, with one student on personal leave
		// (事假).
		assertTrue(Flow.waitFor(() -> groups(att).equals(List.of("三年级一班 事假 1人"))));
		View row = child(att, 0, 0);
		assertEquals("孙浩", text(row, R.id.name));
		assertEquals("[事假]", text(row, R.id.title));
		row.findViewById(R.id.call).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// This student has a single parent contact, so only the first menu button carries a label
		// and the second is GONE.
		assertEquals("联系妈妈", text(menu.getWindow().getDecorView(), R.id.menu_btn1));
		assertEquals(View.GONE, menu.findViewById(R.id.menu_btn2).getVisibility());
		menu.findViewById(R.id.menu_btn1).performClick();
		// Contacting a parent starts MenuActivity with the number in the phoneNum extra.
		Intent call = Flow.nextStarted();
		assertEquals(MenuActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000004", call.getStringExtra("phoneNum"));
		// An AttendanceDialog built with an empty parent list must still show and close through
		// its cancel button.
		AttendanceDialog none = new AttendanceDialog(att, new ArrayList<ParentsInfo>());
		none.show();
		none.findViewById(R.id.menu_btn_cancel).performClick();
		assertTrue(Flow.waitFor(() -> !none.isShowing()));
	}

	@Test
	public void manualAttendanceNeedsAStudentAndReloadsTheDay() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab2_button);
		Activity att = page(tm, "AttendanceListActivity");
		assertTrue(Flow.waitFor(() -> !groups(att).isEmpty()));
		// Records the present count before marking so the reload can be compared against it. It is
		// 0 if no 正常 group is listed yet.
		int before = normal(att);

		ManualAttendanceAtivity first = openManual(att);
		// Submitting with no student selected shows 请选择学生 and leaves the screen open.
		first.findViewById(R.id.button_ok).performClick();
		assertTrue(Flow.waitFor(() -> "请选择学生".equals(toast())));
		// the screen stays open for a student to be marked
		assertFalse(first.isFinishing());
		first.finish();

		ManualAttendanceAtivity manual = openManual(att);
		View student = student(manual, "孙浩");
		student.findViewById(R.id.gridItem).performClick();
		// A tapped tile shows its clickImage as the selection mark.
		assertEquals(View.VISIBLE, student.findViewById(R.id.clickImage).getVisibility());
		((WheelView) manual.findViewById(R.id.wheelView2)).setCurrentItem(1);
		// With the second wheel on item 1, submitting must raise the present count by one after
		// the day reloads, for example from 3 to 4.
		manual.findViewById(R.id.button_ok).performClick();
		assertTrue(Flow.waitFor(() -> "考勤提交成功".equals(toast())));
		assertTrue(Flow.waitFor(() -> normal(att) == before + 1));
	}

	@Test
	public void homeworkOfADayListsWhoDidNotHandIn() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab3_button);
		// The tab3 tile lands on pager index 2, the homework page.
		assertEquals(2, ((ViewPager) tm.findViewById(R.id.viewpage)).getCurrentItem());
		Activity hw = page(tm, "HomeWorkListActivity");
		assertTrue(Flow.waitFor(() -> groups(hw).contains("三年级一班")));
		LocalDate yesterday = LocalDate.now().minusDays(1);
		hw.findViewById(R.id.selectDate).performClick();
		Activity picker = Flow.open(Flow.nextStarted());
		turn(picker, yesterday);
		picker.findViewById(R.id.ok).performClick();
		// The group title 三年级一班 doesn't show the date, so the first child's homework text is what
		// shows that yesterday's list has loaded.
		assertTrue(Flow.waitFor(() -> "背诵古诗《静夜思》并默写".equals(text(child(hw, 0, 0), R.id.homeWork_content))));
		View row = child(hw, 0, 0);
		// Yesterday's group 0 holds exactly one student who didn't hand in.
		assertEquals(1, expanded(hw).getChildrenCount(0));
		assertEquals("孙浩", text(row, R.id.homeWork_name));
		row.findViewById(R.id.homeWork_contactParent).performClick();
		// The contact button opens the same parent menu as on the attendance page.
		assertEquals("联系妈妈", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.menu_btn1));
	}

	@Test
	public void issuesHomeworkForATodaysPeriod() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab3_button);
		// Menu button 1 leads to issuing homework; button 2 leads to the marking screen.
		HomeWorkIssueActivity issue = Flow.open(fromHomeWorkMenu(tm, R.id.menu_btn1));
		// A value above 5 means Saturday or Sunday. Then the test only expects the 今天还没有布置作业 toast
		// on submit and stops.
		if (LocalDate.now().getDayOfWeek().getValue() > 5) {
			issue.findViewById(R.id.button_ok).performClick();
			assertEquals("今天还没有布置作业", toast());
			return;
		}
		// The issue screen's private field named adapter must list at least one period for today.
		assertTrue(Flow.waitFor(() -> wheelCount(issue, "adapter") > 0));
		issue.findViewById(R.id.button_ok).performClick();
		assertEquals("请输入作业内容", toast());
		// The nanoTime suffix makes the text unique, so later lookups match this run's homework
		// and not an earlier one.
		String work = "课后练习" + System.nanoTime();
		((EditText) issue.findViewById(R.id.content)).setText(work);
		issue.findViewById(R.id.button_ok).performClick();
		assertTrue(Flow.waitFor(issue::isFinishing));
		assertEquals("发布成功", toast());
		// The marking screen's homework wheel must come to list the new homework.
		HomeWorkNotCompletetivity check = Flow.open(fromHomeWorkMenu(tm, R.id.menu_btn2));
		assertTrue(Flow.waitFor(() -> indexOf(check, work) >= 0));
	}

	@Test
	public void marksWhoDidNotHandInAndTheHomeworkPageShowsThem() throws Exception {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab3_button);
		String work = "抄写生字" + System.nanoTime();
		// Publishes homework directly through WisdomNetLib as teacher 300001, bypassing the issue
		// screen. The reply string must read 1,发布成功.
		assertEquals("1,发布成功", new WisdomNetLib(Flow.app()).sendHomeWorkTask("200101", "2", "1", work, "300001"));
		HomeWorkNotCompletetivity check = Flow.open(fromHomeWorkMenu(tm, R.id.menu_btn2));
		assertTrue(Flow.waitFor(() -> indexOf(check, work) >= 0));
		((WheelView) check.findViewById(R.id.datewheelView_view1)).setCurrentItem(indexOf(check, work));
		// After the wheel is turned to the new homework, the student tiles are searched until 孙浩
		// appears.
		assertTrue(Flow.waitFor(() -> student(check, "孙浩") != null));
		student(check, "孙浩").findViewById(R.id.gridItem).performClick();
		check.findViewById(R.id.button_ok).performClick();
		assertTrue(Flow.waitFor(check::isFinishing));
		assertEquals("提交成功", toast());

		Activity hw = page(tm, "HomeWorkListActivity");
		// The adapter captured next belongs to today's list.
		assertTrue(Flow.waitFor(() -> expanded(hw) != null));
		ExpandableListAdapter today = expanded(hw);
		hw.findViewById(R.id.nxt).performClick();
		// Moving to the next day must replace the adapter instance, which is compared by
		// reference. The date text then reads tomorrow in LocalDate's yyyy-MM-dd form.
		assertTrue(Flow.waitFor(() -> expanded(hw) != today));
		assertEquals(LocalDate.now().plusDays(1).toString(), text(hw, R.id.date));
		// Back on today, the condition scans group 0 for the row with this homework's text and
		// passes only if that row names 孙浩. It returns false until such a row exists.
		hw.findViewById(R.id.pre).performClick();
		assertTrue(Flow.waitFor(() -> {
			for (int c = 0; c < expanded(hw).getChildrenCount(0); c++)
				if (work.equals(text(child(hw, 0, c), R.id.homeWork_content))) return "孙浩".equals(text(child(hw, 0, c), R.id.homeWork_name));
			return false;
		}));
	}

	@Test
	public void classTeachersForATeacherWhoIsNoHeadTeacher() {
		// Teacher 300003 heads no class, so the hub has four pages, the tab4 tile lands on index
		// 2, and the course tab is GONE.
		TeachingManagementActivity tm = hub("300003", R.id.mychildren_tab4_button);
		ViewPager pager = tm.findViewById(R.id.viewpage);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, tm.findViewById(R.id.course_tab_2).getVisibility());
		Activity teachers = page(tm, "TeacherListActivity");
		// Three teacher groups are expected; the first is titled with the class and its 4
		// teachers.
		assertTrue(Flow.waitFor(() -> groups(teachers).size() == 3));
		assertEquals("三年级一班 4位", groups(teachers).get(0));
		View wang = child(teachers, 0, 0);
		assertEquals("王芳", text(wang, R.id.name));
		assertEquals("语文老师", text(wang, R.id.subjectName));
		wang.findViewById(R.id.contactTeacher).performClick();
		Intent menu = Flow.nextStarted();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// Contacting a teacher also goes through MenuActivity with the phoneNum extra.
		assertEquals("13800000001", menu.getStringExtra("phoneNum"));
	}

	@Test
	public void classStudentsFilterByNameAndOpenAProfile() {
		TeachingManagementActivity tm = hub("300001", R.id.mychildren_tab4_button);
		tm.findViewById(R.id.attendance_tab_5).performClick();
		Activity stu = page(tm, "StudentListActivity");
		LinearLayout content = stu.findViewById(R.id.content);
		// The class shows as one block in content, titled with the class name and its headcount,
		// e.g. 三年级一班4人.
		assertTrue(Flow.waitFor(() -> content.getChildCount() == 1));
		assertEquals("三年级一班4人", text(content.getChildAt(0), R.id.title));
		((EditText) stu.findViewById(R.id.searchEditText)).setText("刘");
		GridView grid = content.getChildAt(0).findViewById(R.id.grid_view);
		// Typing 刘 narrows the grid in place to one student and shows button_clear.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, stu.findViewById(R.id.button_clear).getVisibility());
		// The tile is built straight from the adapter with no convertView, so it can be checked
		// and clicked without layout.
		View liu = grid.getAdapter().getView(0, null, grid);
		assertEquals("刘洋", text(liu, R.id.userName));
		liu.performClick();
		Intent profile = Flow.nextStarted();
		assertEquals(StudentTabActivity.class.getName(), profile.getComponent().getClassName());
		// The profile receives the student id 400001 in the extra saa.
		assertEquals("400001", profile.getStringExtra("saa"));
		stu.findViewById(R.id.button_clear).performClick();
		// Clearing the search restores all four students.
		assertEquals(4, ((GridView) content.getChildAt(0).findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	// --- helpers ---

	static TeachingManagementActivity hub(String aa, int tile) {
		// Signs in with the shared password, takes the IndexActivity child of the main screen,
		// taps the given tile and opens the activity it started. The tile decides the hub's
		// starting page.
		MainActivity main = Flow.signIn(aa, "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(tile).performClick();
		return Flow.open(Flow.nextStarted());
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// getDeclaredField looks only at the runtime class, so a field declared in a
			// superclass is not found and the test fails with an AssertionError.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked. A wrong T fails at the caller's assignment, not here.
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An embedded page of the hub, kept by its own LocalActivityManager. */
	static Activity page(TeachingManagementActivity tm, String tag) {
		// The hub's private field manager holds the embedded pages by tag.
		LocalActivityManager m = field(tm, "manager");
		return m.getActivity(tag);
	}

	static ExpandableListAdapter expanded(Activity a) {
		return ((ExpandableListView) a.findViewById(R.id.lay5_list)).getExpandableListAdapter();
	}

	static List<String> groups(Activity a) {
		List<String> l = new ArrayList<>();
		ExpandableListView ex = a.findViewById(R.id.lay5_list);
		// The adapter is re-read on every pass, so a list with no adapter yet yields an empty list
		// instead of failing. This lets waitFor conditions run before data loads.
		for (int g = 0; ex.getExpandableListAdapter() != null && g < ex.getExpandableListAdapter().getGroupCount(); g++)
			l.add(text(ex.getExpandableListAdapter().getGroupView(g, true, null, ex), R.id.group_title));
		return l;
	}

	static View child(Activity a, int g, int c) {
		ExpandableListView ex = a.findViewById(R.id.lay5_list);
		// Builds the child view with isLastChild false and no view to recycle.
		return ex.getExpandableListAdapter().getChildView(g, c, false, null, ex);
	}

	/** How many marked present ("正常") today's attendance page lists. */
	static int normal(Activity att) {
		List<String> g = groups(att);
		// The first group whose title contains 正常 gives the count. For example, a group titled
		// 三年级一班 正常 3人 with three children gives 3.
		for (int i = 0; i < g.size(); i++)
			if (g.get(i).contains("正常")) return expanded(att).getChildrenCount(i);
		return 0;
	}

	static ManualAttendanceAtivity openManual(Activity att) {
		att.findViewById(R.id.manulAttendance).performClick();
		// Waits until the 孙浩 tile exists, so callers get a screen whose student pages have loaded.
		ManualAttendanceAtivity manual = Flow.open(Flow.nextStarted());
		assertTrue(Flow.waitFor(() -> student(manual, "孙浩") != null));
		return manual;
	}

	/** The head (with its name) of a student on the pages of a marking screen. */
	static View student(Activity a, String name) {
		// Searches depth-first from the marking screen's pager and returns the first match, or
		// null.
		return find(a.findViewById(R.id.viewpager), name);
	}

	static View find(View v, String name) {
		if (v instanceof ViewGroup) {
			View n = v.findViewById(R.id.name);
			// A view matches when it has name and gridItem views within it, its name text equals
			// the one sought, and it has exactly two direct children. findViewById also checks the
			// view itself.
			if (n != null && v.findViewById(R.id.gridItem) != null && name.equals(text(v, R.id.name)) && ((ViewGroup) v).getChildCount() == 2) return v;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), name);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The table of a timetable page under its title. */
	static LinearLayout table(Activity course, String title) {
		// Searches depth-first under waterview for the first timetable block titled with this
		// text, or returns null.
		return findTable(course.findViewById(R.id.waterview), title);
	}

	static LinearLayout findTable(View v, String title) {
		if (v instanceof ViewGroup) {
			// A block matches when it holds both className and courseTable, has exactly two
			// children, and its className text equals the title.
			if (v.findViewById(R.id.className) != null && v.findViewById(R.id.courseTable) != null && ((ViewGroup) v).getChildCount() == 2
					&& title.equals(text(v, R.id.className))) return v.findViewById(R.id.courseTable);
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				LinearLayout t = findTable(((ViewGroup) v).getChildAt(i), title);
				if (t != null) return t;
			}
		}
		return null;
	}

	static Intent fromHomeWorkMenu(TeachingManagementActivity tm, int button) {
		// The menu is reopened from the title button on each call, so the hub must be on its
		// homework page for that button to show the homework menu.
		tm.findViewById(R.id.right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return Flow.nextStarted();
	}

	static int wheelCount(Activity a, String adapter) {
		// Reads the named private adapter field; an unknown name fails the test.
		WheelViewAdapter w = field(a, adapter);
		return w.getItemsCount();
	}

	/** Where the homework with this text sits on the wheel of the marking screen, or -1. */
	static int indexOf(HomeWorkNotCompletetivity check, String work) {
		// Scans the marking screen's private wheelAdapter in order and returns the first index
		// whose homework text matches, or -1.
		HomeWorkNotCompleteWheelViewAdapter w = field(check, "wheelAdapter");
		for (int i = 0; i < w.getItemsCount(); i++)
			if (work.equals(w.getItem(i).getCourse_work())) return i;
		return -1;
	}
}
