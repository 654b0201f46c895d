/*
 * Exercises the teaching log under Robolectric: a daily list of classes and periods where a
 * teacher writes a lesson plan and a class note for each period, then reads, edits and deletes
 * them. The newer list screen is driven through day buttons, a wheel date picker and per-period
 * icons that open the form, detail and edit screens. Robolectric does not hand results back by
 * itself, so back passes the finished screen's result to its caller, and settle waits for the
 * progress dialog of each load or save to close. A separate test covers the older screens, which
 * restart the list after each submit. Days are chosen at random far ahead so reruns do not meet
 * earlier entries.
 */
package com.aa100.teachers.teaching;

import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.AddJXContentActivity;
import com.aa100.teachers.activity.DatePickerActivity;
import com.aa100.teachers.activity.EditActivity;
import com.aa100.teachers.activity.EditTeachingLogActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.NewActivity;
import com.aa100.teachers.activity.Teach_context;
import com.aa100.teachers.activity.TeachingActivity;
import com.aa100.teachers.activity.TeachingActivity2;
import com.aa100.teachers.activity.TeachingInfo;
import com.aa100.teachers.activity.TeachingLogDetailActivity;
import com.aa100.teachers.view.wheelview.WheelViewLabel;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Random;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teaching log: teacher 300002 teaches maths in 三年级一班 and 三年级二班 every weekday. */
@RunWith(RobolectricTestRunner.class)
public class TeachingLogTest {

	@Test
	public void browsesDaysWithPreviousAndNext() {
		// The log opens on today's date, after its first load has settled.
		TeachingActivity2 log = openLog();
		LocalDate today = LocalDate.now();
		showsDay(log, today);
		// The second click lands while the first load is still running, so it is refused with a
		// busy toast and the list moves back by one day, not two.
		log.findViewById(R.id.pre).performClick();
		log.findViewById(R.id.pre).performClick();
		assertEquals("正在处理，请稍候", toast());
		settle();
		showsDay(log, today.minusDays(1));
		// Each click is settled before the next, so both count: one day back plus two forward ends
		// one day after today.
		log.findViewById(R.id.next).performClick();
		settle();
		log.findViewById(R.id.next).performClick();
		settle();
		showsDay(log, today.plusDays(1));
	}

	@Test
	public void picksADayThroughTheWheels() {
		TeachingActivity2 log = openLog();
		// The date label starts the wheel picker activity.
		log.findViewById(R.id.date).performClick();
		DatePickerActivity picker = Flow.open(Flow.nextStarted());
		LocalDate today = LocalDate.now();
		// The year wheel starts on the current year.
		assertEquals(String.valueOf(today.getYear()), wheel(picker, R.id.year).getCurrentLabel());
		LocalDate day = LocalDate.of(2028, 2, 29);
		// turn sets the year, month and day wheels; the week wheel is derived from them.
		turn(picker, day);
		// The week wheel is expected to show the weekday name of the day set.
		assertEquals("周二", wheel(picker, R.id.week).getCurrentLabel());
		picker.findViewById(R.id.ok).performClick();
		settle();
		showsDay(log, day);
		// The label shows the month and day without leading zeros.
		assertEquals("2028-2-29", text(log, R.id.date_tv));
	}

	@Test
	public void writesThePlanThenTheClassNote() {
		TeachingActivity2 log = openLog();
		// A fresh day has no entries, so the first period shows the nothing-written icon.
		pick(log, freshDay());
		assertEquals(R.drawable.state_0122x3, icon(row(log)));
		// With nothing written, the icon opens the add form with flag 0, the plan.
		row(log).findViewById(R.id.state_img).performClick();
		Intent sent = Flow.nextStarted();
		assertEquals("0", sent.getStringExtra("flag"));
		AddJXContentActivity add = Flow.open(sent);
		add.findViewById(R.id.save).performClick();
		// Saving empty text only toasts; the form must stay open.
		assertEquals("内容为空", toast());
		assertTrue(!add.isFinishing());
		((EditText) add.findViewById(R.id.et_content)).setText("讲解分数加法");
		// A save finishes the form, and back delivers its result so the list reloads.
		add.findViewById(R.id.save).performClick();
		back(log, add);
		// Once the plan exists, the icon changes and the row shows the plan text.
		assertEquals(R.drawable.state_0122x, icon(row(log)));
		assertEquals("讲解分数加法", text(row(log), R.id.section_des));

		// With the plan written, the same icon now opens the form for the class note.
		write(log, "学生掌握较好", "1");
		// With both written the third icon appears, and the row shows the latest text, the class
		// note.
		assertEquals(R.drawable.state_012122x, icon(row(log)));
		assertEquals("学生掌握较好", text(row(log), R.id.section_des));
	}

	@Test
	public void readsAnEntry() {
		TeachingActivity2 log = openLog();
		pick(log, freshDay());
		write(log, "复习乘法口诀", "0");
		write(log, "课堂气氛活跃", "1");
		// With both texts written, the icon opens the detail screen instead of a form.
		TeachingLogDetailActivity detail = openDetail(log);
		assertEquals("复习乘法口诀", text(detail, R.id.jx_content));
		assertEquals("课堂气氛活跃", text(detail, R.id.sk_content));
		// The time line of the detail names the subject the teacher teaches.
		assertTrue(text(detail, R.id.time_tv).contains("数学"));
	}

	@Test
	public void editsThenDeletesAnEntry() {
		TeachingActivity2 log = openLog();
		pick(log, freshDay());
		write(log, "认识钟表", "0");
		write(log, "练习不足", "1");
		TeachingLogDetailActivity detail = openDetail(log);
		// The edit button starts the edit screen, prefilled with the class note.
		detail.findViewById(R.id.edit).performClick();
		EditTeachingLogActivity edit = Flow.open(Flow.nextStarted());
		assertEquals("练习不足", text(edit, R.id.sk_content));
		((EditText) edit.findViewById(R.id.sk_content)).setText("");
		edit.findViewById(R.id.save).performClick();
		// Saving an emptied note is refused with the same toast as the add form.
		assertEquals("内容为空", toast());
		((EditText) edit.findViewById(R.id.sk_content)).setText("下节课加练");
		edit.findViewById(R.id.save).performClick();
		// Results go back one screen at a time, edit to detail, then detail to list.
		back(detail, edit);
		back(log, detail);
		assertEquals("下节课加练", text(row(log), R.id.section_des));

		// A new detail screen is opened because the old one finished after returning its result.
		detail = openDetail(log);
		detail.findViewById(R.id.edit).performClick();
		edit = Flow.open(Flow.nextStarted());
		edit.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Delete asks for confirmation in a dialog before removing the entry.
		assertEquals("确定删除", text(confirm.getWindow().getDecorView(), R.id.dialog_title));
		confirm.getWindow().findViewById(R.id.tv_confirm).performClick();
		back(detail, edit);
		back(log, detail);
		// After the delete the period is back to the nothing-written icon with an empty
		// description.
		assertEquals(R.drawable.state_0122x3, icon(row(log)));
		assertEquals("", text(row(log), R.id.section_des));
	}

	/** The older screens write today's log only, so there is nothing to write on a weekend. */
	@Test
	public void olderScreensWriteEditAndDeleteTodaysLog() {
		LocalDate today = LocalDate.now();
		// The test is skipped on weekends, since the older screens only write today's log.
		Assume.assumeTrue(today.getDayOfWeek().getValue() <= 5);
		Flow.signIn("300002", "123456");
		// The older list is opened directly rather than from the home tile.
		TeachingActivity list = oldList(Flow.open(new Intent(Flow.app(), TeachingActivity.class)));
		// c walks the first class's periods to the first one with the state_0122x icon; today must
		// have such a period.
		int c = 0;
		while (oldIcon(list, c) != R.drawable.state_0122x) c++;
		// On the older screens this icon opens the class-note form first.
		oldRow(list, c).findViewById(R.id.ex_item_two_state).performClick();
		NewActivity note = Flow.open(Flow.nextStarted());
		((EditText) note.findViewById(R.id.class_edit)).setText("板书清楚");
		note.findViewById(R.id.class_state_bt_tijiao).performClick();
		// Submitting starts a fresh list activity instead of returning a result, so the list is
		// re-opened and waited for.
		list = oldList(Flow.open(Flow.nextStarted()));
		assertEquals(R.drawable.state_0122x3, oldIcon(list, c));
		// After the class note, the same icon opens the plan form.
		oldRow(list, c).findViewById(R.id.ex_item_two_state).performClick();
		Teach_context plan = Flow.open(Flow.nextStarted());
		((EditText) plan.findViewById(R.id.context_edit1)).setText("认识人民币");
		plan.findViewById(R.id.class_state_bt_tijiao1).performClick();
		list = oldList(Flow.open(Flow.nextStarted()));
		assertEquals(R.drawable.state_012122x, oldIcon(list, c));

		// With both written, the icon opens the info screen showing both texts.
		TeachingInfo info = openInfo(list, c);
		assertEquals("认识人民币", text(info, R.id.teach_info));
		assertEquals("板书清楚", text(info, R.id.class_info));
		info.findViewById(R.id.edit_teacher_info).performClick();
		EditActivity edit = Flow.open(Flow.nextStarted());
		assertEquals("认识人民币", text(edit, R.id.class_edit_info));
		((EditText) edit.findViewById(R.id.teach_edit_info)).setText("板书工整");
		// The edit screen returns a result, so back hands it to the info screen.
		edit.findViewById(R.id.edit_teacher_commit).performClick();
		back(info, edit);
		assertEquals("板书工整", text(info, R.id.class_info));
		// A fresh list and info screen reload the entry, showing the edit was stored and not only
		// shown.
		info = openInfo(oldList(Flow.open(new Intent(Flow.app(), TeachingActivity.class))), c);
		assertEquals("认识人民币", text(info, R.id.teach_info));
		assertEquals("板书工整", text(info, R.id.class_info));

		info.findViewById(R.id.edit_teacher_info).performClick();
		// Deleting from the edit screen starts a new list, whose period returns to the first icon.
		Flow.<EditActivity>open(Flow.nextStarted()).findViewById(R.id.delete_edit).performClick();
		list = oldList(Flow.open(Flow.nextStarted()));
		assertEquals(R.drawable.state_0122x, oldIcon(list, c));

		list.findViewById(R.id.selectDate).performClick();
		Activity picker = Flow.open(Flow.nextStarted());
		// with(SATURDAY) moves to the Saturday of the current week, a day with no classes.
		LocalDate saturday = today.with(DayOfWeek.SATURDAY);
		turn(picker, saturday);
		picker.findViewById(R.id.ok).performClick();
		ExpandableListView ex = list.findViewById(R.id.main_exp);
		// The old list has no groups on a day without classes.
		assertTrue(Flow.waitFor(() -> ex.getExpandableListAdapter().getGroupCount() == 0));
		assertEquals(saturday.getYear() + "-" + saturday.getMonthValue() + "-" + saturday.getDayOfMonth(), text(list, R.id.date));
	}

	// --- helpers ---

	static TeachingActivity2 openLog() {
		// The second account teaches maths in two classes every weekday, which showsDay relies on.
		MainActivity main = Flow.signIn("300002", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		// The first home tile starts the newer log screen.
		home.findViewById(R.id.mychildren_tab1_button).performClick();
		TeachingActivity2 log = Flow.open(Flow.nextStarted());
		settle();
		return log;
	}

	/** A weekday far enough ahead that no earlier run has written its log. */
	static LocalDate freshDay() {
		Random r = new Random();
		// The base day is a Monday, so adding 0 to 4 days always gives a weekday, spread over 150
		// weeks; unseeded Random gives each run a different day.
		return LocalDate.of(2027, 1, 4).plusWeeks(r.nextInt(150)).plusDays(r.nextInt(5));
	}

	static void showsDay(TeachingActivity2 log, LocalDate day) {
		ExpandableListView ex = log.findViewById(R.id.expandablelist);
		// ISO weekday values run from 1 for Monday to 7 for Sunday, so above 5 means a weekend.
		if (day.getDayOfWeek().getValue() > 5) {
			assertEquals(View.GONE, ex.getVisibility());
			// On a weekend the list is hidden and a toast says there are no classes.
			assertEquals("当天没有课程", toast());
		} else {
			assertEquals(View.VISIBLE, ex.getVisibility());
			// On a weekday both of the teacher's classes are listed, in a fixed order.
			assertEquals(2, ex.getExpandableListAdapter().getGroupCount());
			assertEquals("三年级一班", text(ex.getExpandableListAdapter().getGroupView(0, true, null, ex), R.id.classname));
		}
	}

	static WheelViewLabel wheel(Activity picker, int id) {
		// Returns null and fails later if the picker has no view with this id.
		return picker.findViewById(id);
	}

	static void turn(Activity picker, LocalDate day) {
		// The year wheel counts from 1970, so index 0 is 1970; month and day wheels are
		// zero-based, so index 0 is January and the first of the month.
		wheel(picker, R.id.year).setCurrentItem(day.getYear() - 1970);
		wheel(picker, R.id.month).setCurrentItem(day.getMonthValue() - 1);
		wheel(picker, R.id.day).setCurrentItem(day.getDayOfMonth() - 1);
	}

	static void pick(TeachingActivity2 log, LocalDate day) {
		// The picker is opened from the date label and its OK returns the chosen day.
		log.findViewById(R.id.date).performClick();
		Activity picker = Flow.open(Flow.nextStarted());
		turn(picker, day);
		picker.findViewById(R.id.ok).performClick();
		// Picking a day triggers a load, so the check waits for its dialog to close.
		settle();
		assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), text(log, R.id.date_tv));
	}

	/** The first period of the first class, as the list draws it. */
	static View row(TeachingActivity2 log) {
		ExpandableListView ex = log.findViewById(R.id.expandablelist);
		// The row is drawn anew from the adapter on every call, so it reflects the latest data and
		// must be fetched again after each change.
		return ex.getExpandableListAdapter().getChildView(0, 0, false, null, ex);
	}

	static int icon(View row) {
		// Robolectric's drawable shadow records the resource id the drawable was made from, which
		// identifies the icon shown.
		return shadowOf(((ImageView) row.findViewById(R.id.state_img)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the period's icon and saves a text on the form it opens (flag 0 plan, 1 class note). */
	static void write(TeachingActivity2 log, String text, String flag) {
		row(log).findViewById(R.id.state_img).performClick();
		AddJXContentActivity add = Flow.open(Flow.nextStarted());
		// The flag proves the icon opened the form the caller meant: 0 for the plan, 1 for the
		// class note.
		assertEquals(flag, add.getIntent().getStringExtra("flag"));
		((EditText) add.findViewById(R.id.et_content)).setText(text);
		add.findViewById(R.id.save).performClick();
		// back returns the form's result to the log, which reloads the day.
		back(log, add);
	}

	static TeachingLogDetailActivity openDetail(TeachingActivity2 log) {
		row(log).findViewById(R.id.state_img).performClick();
		TeachingLogDetailActivity detail = Flow.open(Flow.nextStarted());
		// The detail's plan text loads after it opens, so the wait ends when it is not empty.
		assertTrue(Flow.waitFor(() -> !text(detail, R.id.jx_content).isEmpty()));
		return detail;
	}

	/** Waits for the opened screen to finish and hands its result to the screen that opened it. */
	static void back(Activity caller, Activity opened) {
		// The opened screen calls finish when done, so waiting on isFinishing marks its save as
		// complete.
		assertTrue(Flow.waitFor(opened::isFinishing));
		// Robolectric's receiveResult calls the caller's onActivityResult with the opened screen's
		// intent, result code and data.
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		// The caller usually reloads on a result, so the helper waits for that load too.
		settle();
	}

	/** Waits until the progress dialog of a load or a save is gone. */
	static void settle() {
		assertTrue(Flow.waitFor(() -> {
			// Only the latest dialog is checked, so a new progress dialog replaces the one before
			// it.
			Dialog d = ShadowDialog.getLatestDialog();
			// No dialog at all also counts as settled, so the helper returns at once on screens
			// without one.
			return d == null || !d.isShowing();
		}));
	}

	static TeachingActivity oldList(TeachingActivity list) {
		ExpandableListView ex = list.findViewById(R.id.main_exp);
		// The older list sets its adapter only after its load.
		assertTrue(Flow.waitFor(() -> ex.getExpandableListAdapter() != null));
		return list;
	}

	static View oldRow(TeachingActivity list, int c) {
		ExpandableListView ex = list.findViewById(R.id.main_exp);
		// Always reads from the first class group, rendered fresh like row.
		return ex.getExpandableListAdapter().getChildView(0, c, false, null, ex);
	}

	static int oldIcon(TeachingActivity list, int c) {
		// The older rows show their state as the view's background, not as an image drawable.
		return shadowOf(oldRow(list, c).findViewById(R.id.ex_item_two_state).getBackground()).getCreatedFromResId();
	}

	static TeachingInfo openInfo(TeachingActivity list, int c) {
		oldRow(list, c).findViewById(R.id.ex_item_two_state).performClick();
		TeachingInfo info = Flow.open(Flow.nextStarted());
		// The one-element array lets the lambda change the count.
		int[] n = {30};
		// The condition turns true only after more than thirty polls whatever the screen does, so
		// this waits a fixed number of polls and ignores the result.
		Flow.waitFor(() -> --n[0] < 0); // the reply carrying the entry's id
		return info;
	}

	static String text(Activity a, int id) {
		// Searches the whole window, which also covers views outside the activity's content
		// layout.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		// Works on a single row or dialog view as well as a window, as long as the id names a
		// TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
