/*
 * Covers the school setup wizard: the task list with its unfinished and finished sections, and
 * each setup screen reached from it. Most tests open a screen, tap deploy without input to read
 * the validation toast, then fill the rows and deploy. They then check that the app returns to the
 * task list with the task under the finished header. The static helpers find rows by their tv_name
 * text, wait for lists to fill, type, pull and read toasts. throughClass chains the grade and
 * class pickers used by the student and course screens, and Contacts serves a one-entry phone book
 * to the contact picker.
 */
package com.aa100.teachers.deploy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.zerodeploy.Activation;
import com.aa100.teachers.zerodeploy.AddClassRoom;
import com.aa100.teachers.zerodeploy.Tasking;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeployTest {

	/** Signs in as the school's deploy admin and opens the wizard's task list. */
	static Tasking wizard() {
		Flow.signIn("300001", "123456");
		return tasks();
	}

	static Tasking tasks() {
		Tasking t = Flow.open(new Intent(Flow.app(), Tasking.class));
		ListView lv = t.findViewById(R.id.ll_all_task);
		// The list always carries the two section headers, so more than two rows means at least
		// one task has loaded.
		assertTrue(Flow.waitFor(() -> lv.getAdapter().getCount() > 2));
		return t;
	}

	/** The rows' texts in order (headers included). */
	static List<String> rows(AdapterView<?> lv) {
		List<String> l = new ArrayList<>();
		// Reads every adapter position with no recycled view, so rows off screen count too; each
		// row view must carry a tv_name TextView.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
		return l;
	}

	/** Taps the row showing the text and returns the screen it opens. */
	static <T extends Activity> T open(Activity a, String name) {
		ListView lv = a.findViewById(R.id.ll_all_task);
		// Passing the name as the assertion message shows which row never appeared.
		assertTrue(name, Flow.waitFor(() -> rows(lv).contains(name)));
		// Positions include the headers, so the index found in rows is the adapter position that
		// performItemClick expects.
		int p = rows(lv).indexOf(name);
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
		return Flow.open(Flow.nextStarted());
	}

	/** The row on screen showing the text. */
	static View row(ListView lv, String name) {
		// Unlike rows, this searches only the children laid out on screen; the wait is not
		// asserted, so an empty list ends in the AssertionError naming the text.
		Flow.waitFor(() -> lv.getChildCount() > 0);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return lv.getChildAt(i);
		throw new AssertionError(name);
	}

	/** Names under the finished header of the task list. */
	static List<String> finished(Tasking t) {
		List<String> l = rows(t.findViewById(R.id.ll_all_task));
		// Finds the first row starting with the finished header and returns the rows after it as a
		// subList view; if no such header exists, get() throws NoSuchElementException.
		return l.subList(l.indexOf(l.stream().filter(x -> x.startsWith("已完成任务")).findFirst().get()) + 1, l.size());
	}

	/** Types into a field as a person does: focus it, then enter the text. */
	static void type(View parent, int id, String s) {
		EditText e = parent.findViewById(id);
		e.requestFocus();
		e.setText(s);
	}

	/** The only row of a list of entry rows, after tapping its add button. */
	static View addRow(Activity a, int add, int list) {
		a.findViewById(add).performClick();
		ListView lv = a.findViewById(list);
		// Waits for exactly one row, so the screen must start with an empty list.
		assertTrue(Flow.waitFor(() -> lv.getChildCount() == 1));
		return lv.getChildAt(0);
	}

	/** Taps the button and returns the message shown once the reply (if any) has come. */
	static String tap(Activity a, int id) {
		// Clears earlier toasts so the wait ends only on one shown after this tap; if none comes,
		// the wait ends unasserted and null is returned.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps deploy and returns the message once the screen has gone back to the task list. */
	static String deploy(Activity a) {
		a.findViewById(R.id.deploy).performClick();
		// Deploy must start the task list; the toast is read without a reset, so it is the latest
		// one shown at that point.
		assertEquals(Tasking.class.getName(), Flow.nextStarted().getComponent().getClassName());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 100 and 400, then up at 400, each step 50 ms apart.
		float[] ys = {10, 100, 400, 400};
		int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, acts[i], 100, ys[i], 0));
	}

	/** The phone book a contact is picked from. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// A path containing "phones" gets one row whose data1 column holds the number; any
			// other path gets one contact with display_name and _id 7, the id that the picker
			// result in departmentsAndHeads points at.
			MatrixCursor c = new MatrixCursor(u.getPath().contains("phones") ? new String[] {"data1"} : new String[] {"display_name", "_id"});
			c.addRow(u.getPath().contains("phones") ? new Object[] {"13800000002"} : new Object[] {"李强", "7"});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void taskListAndProfile() {
		Tasking t = wizard();
		List<String> l = rows(t.findViewById(R.id.ll_all_task));
		assertTrue(l.get(0).startsWith("未完成任务"));
		assertTrue(l.contains("完善个人信息"));
		assertFalse(finished(t).contains("完善个人信息"));
		Activity p = open(t, "完善个人信息");
		assertEquals("300001", ((TextView) p.findViewById(R.id.tv_aa_number)).getText().toString());
		assertEquals("13800000001", ((TextView) p.findViewById(R.id.tv_mobile)).getText().toString());
		// Saving with an empty name gives this toast.
		assertEquals("请填写真实姓名", tap(p, R.id.perfect_info_save));
		type(p.getWindow().getDecorView(), R.id.tv_name, "王芳");
		type(p.getWindow().getDecorView(), R.id.tv_nickname, "芳老师");
		p.findViewById(R.id.perfect_info_save).performClick();
		assertEquals(Tasking.class.getName(), Flow.nextStarted().getComponent().getClassName());
		assertEquals("完善信息已成功", ShadowToast.getTextOfLatestToast());
		// The list is pulled down so the tasks are fetched again before the finished section is
		// checked.
		pull(t.findViewById(R.id.refreshable_view));
		assertTrue(Flow.waitFor(() -> finished(t).contains("完善个人信息")));
	}

	@Test
	public void progress() {
		Tasking t = wizard();
		t.findViewById(R.id.task_speed).performClick();
		Activity s = Flow.open(Flow.nextStarted());
		TextView on = s.findViewById(R.id.tv_activation);
		assertTrue(Flow.waitFor(() -> on.getText().toString().startsWith("本校已经有")));
		GridView g = s.findViewById(R.id.gv_activation);
		// The count in the activated text must equal the number of cells in the activated grid.
		assertEquals("本校已经有" + g.getAdapter().getCount() + "人激活。", on.getText().toString());
		assertEquals("王芳", ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.tv_name)).getText().toString());
		GridView off = s.findViewById(R.id.gv_no_activation);
		assertEquals("本校有" + off.getAdapter().getCount() + "人未激活。", ((TextView) s.findViewById(R.id.tv_no_activation)).getText().toString());
	}

	@Test
	public void activationNotice() {
		Activity a = Flow.open(new Intent(Flow.app(), Activation.class));
		a.findViewById(R.id.perfect_info).performClick();
		// Tapping the button finishes the screen with result code 43.
		assertEquals(43, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void departmentsAndHeads() {
		// Registered under the contacts authority before the screen opens, so the picked contact
		// URI and the phone query behind it resolve to Contacts.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Activity a = open(wizard(), "布署院系信息");
		ListView lv = a.findViewById(R.id.lv_department);
		assertTrue(Flow.waitFor(() -> lv.getChildCount() == 1));
		assertEquals("请填写负责人姓名和手机号码", tap(a, R.id.deploy));
		lv.getChildAt(0).findViewById(R.id.img_mail_list).performClick();
		Intent pick = Flow.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds the picker's result back to the screen as contact 7, whose number and name then
		// fill the row.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertTrue(Flow.waitFor(() -> "13800000002".equals(((TextView) lv.getChildAt(0).findViewById(R.id.tv_tel)).getText().toString())));
		assertEquals("李强", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
		type(lv.getChildAt(0), R.id.tv_name, "德育处");
		assertEquals("部署部门负责人成功", deploy(a));
		assertTrue(finished(tasks()).contains("布署院系信息"));
	}

	@Test
	public void deployAdmin() {
		Activity a = open(wizard(), "布署负责人");
		BaseFileDao dao = new BaseFileDao(a);
		// Waits until the screen has stored the school number and the role in BaseFileDao.
		assertTrue(Flow.waitFor(() -> "100001".equals(dao.getSchoolAA())));
		assertEquals("1", dao.getRoleId());
		assertEquals("输入姓名和手机号", tap(a, R.id.deploy));
		View w = a.getWindow().getDecorView();
		type(w, R.id.tv_name, "赵磊");
		// A ten-digit number is rejected; the eleven-digit one below is accepted.
		type(w, R.id.tv_number, "1380000000");
		assertEquals("手机号输入错误", tap(a, R.id.deploy));
		type(w, R.id.tv_number, "13800000004");
		assertEquals("部署管理员成功", deploy(a));
		assertTrue(finished(tasks()).contains("布署负责人"));
	}

	@Test
	public void staff() {
		Activity a = open(wizard(), "布署教学老师");
		View r = addRow(a, R.id.tv_add_worker, R.id.lv_department);
		assertEquals("教职工1", ((TextView) r.findViewById(R.id.item_tv_num)).getText().toString());
		assertEquals("请填写齐全相关人员的姓名和手机号码", tap(a, R.id.deploy));
		type(r, R.id.tv_nickname, "周老师");
		type(r, R.id.tv_tel, "13700000077");
		((Spinner) r.findViewById(R.id.tv_role)).setSelection(7);
		assertEquals("部门职工部署成功", deploy(a));
		Tasking t = tasks();
		assertTrue(finished(t).containsAll(List.of("布署教学老师", "布署辅导员")));
		t.findViewById(R.id.task_speed).performClick();
		Activity s = Flow.open(Flow.nextStarted());
		GridView off = s.findViewById(R.id.gv_no_activation);
		assertTrue(Flow.waitFor(() -> off.getAdapter().getCount() > 0));
		// The new staff member appears among those not yet activated on the progress screen.
		assertTrue(rows(off).contains("周老师"));
	}

	@Test
	public void gradesAndClasses() {
		Activity g = open(wizard(), "布署班级");
		ListView lv = g.findViewById(R.id.ll_all_task);
		assertTrue(Flow.waitFor(() -> rows(lv).contains("小学 三年级")));
		((CheckBox) row(lv, "小学 三年级").findViewById(R.id.tv_ok)).performClick();
		CheckBox four = row(lv, "小学 四年级").findViewById(R.id.tv_ok);
		// Ticking twice leaves the fourth grade unticked, so the grade spinner on the class screen
		// offers only the third grade.
		four.performClick();
		four.performClick();
		g.findViewById(R.id.select_grade).performClick();
		Activity a = Flow.open(Flow.nextStarted());
		View r = addRow(a, R.id.add_class, R.id.lv_class);
		Spinner grade = r.findViewById(R.id.et_class_name);
		assertEquals(1, grade.getAdapter().getCount());
		assertEquals("小学 三年级", grade.getSelectedItem());
		type(r, R.id.et_class_floor, "三年级三班");
		assertEquals("新增班级成功", deploy(a));
		assertTrue(finished(tasks()).contains("布署班级"));
	}

	/** From a task of the list through a grade and a ticked class of it to the entry screen. */
	static Activity throughClass(String task) {
		Activity g = open(wizard(), task);
		Activity c = open(g, "小学 四年级");
		ListView lv = c.findViewById(R.id.ll_all_task);
		assertTrue(Flow.waitFor(() -> rows(lv).contains("四年级一班")));
		((CheckBox) row(lv, "四年级一班").findViewById(R.id.tv_ok)).performClick();
		c.findViewById(R.id.select_class).performClick();
		return Flow.open(Flow.nextStarted());
	}

	@Test
	public void students() {
		Activity a = throughClass("布署学生");
		View r = addRow(a, R.id.add_class, R.id.lv_class);
		assertEquals("四年级 四年级一班", ((Spinner) r.findViewById(R.id.et_class_name)).getSelectedItem());
		assertEquals("请填写学生姓名", tap(a, R.id.deploy));
		type(r, R.id.et_class_floor, "钱多多");
		type(r, R.id.et_doorplate, "13911112222");
		assertEquals("添加学生成功", deploy(a));
		assertTrue(finished(tasks()).contains("布署学生"));
	}

	@Test
	public void courses() {
		Activity a = throughClass("布署课程");
		View r = addRow(a, R.id.add_class, R.id.lv_class);
		assertEquals("请填写课程名称", tap(a, R.id.deploy));
		type(r, R.id.et_class_name, "语文");
		assertEquals("增加课程成功", deploy(a));
		assertTrue(finished(tasks()).contains("布署课程"));
	}

	@Test
	public void studySections() {
		Activity a = open(wizard(), "布置上课时间");
		// With no rows added, deploying fails with the failure toast.
		assertEquals("增加学段失败", tap(a, R.id.deploy));
		View r = addRow(a, R.id.add_class, R.id.lv_class);
		((Spinner) r.findViewById(R.id.et_class_floor)).setSelection(3);
		assertEquals("增加学段成功", deploy(a));
		assertTrue(finished(tasks()).contains("布置上课时间"));
	}

	@Test
	public void classrooms() {
		// Opened directly with the class extras instead of from the task list; the grade and class
		// names come back as the spinner's preset text on the next screen.
		Activity a = Flow.open(new Intent(Flow.app(), AddClassRoom.class).putExtra("classId", "200201").putExtra("className", "四年级一班").putExtra("gradeName", "四年级").putExtra("task_type", "add_class"));
		View r = addRow(a, R.id.add_class, R.id.lv_class);
		assertEquals("教室1", ((TextView) r.findViewById(R.id.item_tv_num)).getText().toString());
		// Deploy here opens a further entry screen rather than the task list, so the deploy helper
		// is not used.
		a.findViewById(R.id.deploy).performClick();
		Activity c = Flow.open(Flow.nextStarted());
		View cr = addRow(c, R.id.add_class, R.id.lv_class);
		assertEquals("四年级 四年级一班", ((Spinner) cr.findViewById(R.id.et_class_floor)).getSelectedItem());
	}
}
