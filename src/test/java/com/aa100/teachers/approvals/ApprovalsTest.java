/*
 * Robolectric tests drive the leave-approval screens against the school's test server and check
 * both the UI and the server's state. Each test signs in through the approvals helper, which goes
 * from the home screen through teaching management to the approval list and returns only once rows
 * are shown. The tests then use the date buttons, the date picker, pull gestures and the approve
 * menu. Results that arrive asynchronously are polled with Flow.waitFor. The helpers find a
 * visible student row by name, query the server directly as another client would (unread, get),
 * and fake a vertical finger drag.
 */
package com.aa100.teachers.approvals;

import static com.aa100.teachers.Flow.text;
import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ApproveListActivity;
import com.aa100.teachers.activity.ApproveMenuActivity;
import com.aa100.teachers.activity.DatePickerActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.TeachingManagementActivity;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.view.TryRefreshableView;
import com.aa100.teachers.view.wheelview.WheelView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {

	@Test
	public void leaveRequestsOfADay() throws Exception {
		ApproveListActivity approvals = approvals("300001");
		// Started services are queued; entries are skipped until the badge-clearing service is
		// found. If the queue runs out, clear is null and the assertion below fails with an
		// exception.
		Intent clear = shadowOf(Flow.app()).getNextStartedService();
		while (clear != null && !ClearZeroIntentService.class.getName().equals(clear.getComponent().getClassName())) {
			clear = shadowOf(Flow.app()).getNextStartedService();
		}
		// The default of 0 makes a missing extra fail the check instead of passing by chance.
		assertEquals(6, clear.getIntExtra("type", 0));
		// Robolectric records started services but does not run them, so the test builds and runs
		// this one itself, then polls the server until the count for badge type 6 drops to zero.
		Robolectric.buildIntentService(ClearZeroIntentService.class, clear).create().get().onStartCommand(clear, 0, 1);
		assertTrue(Flow.waitFor(() -> unread("300001", 6) == 0));

		ExpandableListView list = approvals.findViewById(R.id.lay5_list);
		String today = LocalDate.now().toString();
		assertEquals(today, text(approvals.getWindow().getDecorView(), R.id.date));
		// A group title holds the date, the class and the number of requests; \\s+ accepts any
		// amount of whitespace between them.
		assertTrue(text(list.getChildAt(0), R.id.group_title).matches(today + "\\s+三年级一班\\s+1人"));
		View row = row(list, "陈晨");
		assertEquals("发烧，需要在家休息", text(row, R.id.approveList_item_desc));
		// The full-content area stays hidden until the row is clicked; the click toggles it to
		// visible.
		assertEquals(View.GONE, row.findViewById(R.id.hiddenlayout).getVisibility());
		list.performItemClick(row, list.indexOfChild(row), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.hiddenlayout).getVisibility());
		assertEquals("发烧，需要在家休息", text(row, R.id.fullContent).trim());

		// The date label changes at once, but the list reloads asynchronously, so the rows for the
		// previous day are waited for.
		approvals.findViewById(R.id.pre).performClick();
		String yesterday = LocalDate.now().minusDays(1).toString();
		assertEquals(yesterday, text(approvals.getWindow().getDecorView(), R.id.date));
		assertTrue(Flow.waitFor(() -> row(list, "孙浩") != null));
		assertEquals("同意", text(row(list, "孙浩"), R.id.approveList_item_approve_btn));
		assertNull(row(list, "陈晨"));

		approvals.findViewById(R.id.selectDate).performClick();
		Intent pick = Flow.nextStarted();
		assertEquals(DatePickerActivity.class.getName(), pick.getComponent().getClassName());
		Activity picker = Flow.open(pick);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(tomorrow.getYear() - 1970);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(tomorrow.getMonthValue() - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(tomorrow.getDayOfMonth() - 1);
		picker.findViewById(R.id.ok).performClick();
		// A future day shows exactly one group with a count of 0.
		assertTrue(Flow.waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.group_title).matches(tomorrow + "\\s+三年级一班\\s+0人")));

		// Going back one day from tomorrow returns to today, whose rows must reappear.
		approvals.findViewById(R.id.pre).performClick();
		assertTrue(Flow.waitFor(() -> row(list, "陈晨") != null));
		TryRefreshableView pull = approvals.findViewById(R.id.trymyRV);
		// Dragging down from y 20 to 400 starts a refresh at once; the state returns to NORMAL
		// only after the reload completes.
		drag(pull, 20, 400);
		assertEquals(TryRefreshableView.REFRESHING, pull.mRefreshState);
		assertTrue(Flow.waitFor(() -> pull.mRefreshState == TryRefreshableView.NORMAL && row(list, "陈晨") != null));
		// The toast queue is cleared so that the toast waited for below can only come from this
		// pull-up.
		ShadowToast.reset();
		// Dragging up loads more; when the server has nothing further it shows the newest-data
		// toast and keeps the rows.
		drag(approvals.findViewById(R.id.trymyRV), 400, 20);
		assertTrue(Flow.waitFor(() -> approvals.getString(R.string.isNewestData).equals(toast())));
		assertNotNull(row(list, "陈晨"));

		// A refresh is started and the day is switched before it ends; the list must end up
		// showing the earlier day, not the day the refresh was started for.
		drag(pull, 20, 400);
		approvals.findViewById(R.id.pre).performClick();
		assertTrue(Flow.waitFor(() -> row(list, "孙浩") != null && pull.mRefreshState == TryRefreshableView.NORMAL));
		assertNull(row(list, "陈晨"));
		assertEquals(2, approvals.offset);
	}

	@Test
	public void approveALeave() {
		ApproveListActivity approvals = approvals("300001");
		ExpandableListView list = approvals.findViewById(R.id.lay5_list);
		// The approve button on a pending row opens the approve menu as a new activity.
		row(list, "陈晨").findViewById(R.id.approveList_item_approve_btn).performClick();
		Intent intent = Flow.nextStarted();
		assertEquals(ApproveMenuActivity.class.getName(), intent.getComponent().getClassName());
		ApproveMenuActivity menu = Flow.open(intent);
		menu.findViewById(R.id.menu_btn_agree).performClick();
		assertTrue(Flow.waitFor(menu::isFinishing));
		assertEquals("已同意", toast());
		// After an approval the row leaves the pending list and the group count drops to 0.
		assertTrue(Flow.waitFor(() -> row(list, "陈晨") == null));
		assertTrue(text(list.getChildAt(0), R.id.group_title).endsWith("0人"));

		// After a pull-down refresh the handled request returns, with its button now showing the
		// decision.
		drag(approvals.findViewById(R.id.trymyRV), 20, 400);
		assertTrue(Flow.waitFor(() -> row(list, "陈晨") != null));
		assertEquals("同意", text(row(list, "陈晨"), R.id.approveList_item_approve_btn));
		// The "RemoveAction" receiver is registered by onStart and unregistered by onDestroy; the
		// shadow application counts the registrations.
		new Instrumentation().callActivityOnStart(approvals);
		assertEquals(1, shadowOf(Flow.app()).getReceiversForIntent(new Intent("RemoveAction")).size());
		new Instrumentation().callActivityOnDestroy(approvals);
		assertEquals(0, shadowOf(Flow.app()).getReceiversForIntent(new Intent("RemoveAction")).size());
	}

	@Test
	public void refuseALeaveAndOneAlreadyHandled() throws Exception {
		ApproveListActivity approvals = approvals("300002");
		ExpandableListView list = approvals.findViewById(R.id.lay5_list);
		ApproveMenuActivity menu = menu(list, "王磊");
		menu.findViewById(R.id.menu_btn_not_agree).performClick();
		assertTrue(Flow.waitFor(menu::isFinishing));
		assertEquals("已拒绝", toast());
		assertTrue(Flow.waitFor(() -> row(list, "王磊") == null));

		ApproveMenuActivity second = menu(list, "郑佳");
		get("mobile/apiteacher/agreelevelist/taa/300002/approveId/3/isAgree/1");
		second.findViewById(R.id.menu_btn_agree).performClick();
		assertTrue(Flow.waitFor(() -> "该请假已审批".equals(toast())));
		assertFalse(second.isFinishing());
		assertNotNull(row(list, "郑佳"));
		// Cancel closes the menu without any request.
		second.findViewById(R.id.menu_btn_cancel).performClick();
		assertTrue(second.isFinishing());
	}

	/**
	 * Opens the approve menu of a named row; if that row is not on screen, row returns null and
	 * this throws.
	 */
	static ApproveMenuActivity menu(ExpandableListView list, String name) {
		row(list, name).findViewById(R.id.approveList_item_approve_btn).performClick();
		return Flow.open(Flow.nextStarted());
	}

	/** From the home screen: the teaching-management hub opens on attendance; its title button opens the approvals. */
	static ApproveListActivity approvals(String aa) {
		MainActivity main = Flow.signIn(aa, "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab2_button).performClick();
		TeachingManagementActivity tm = Flow.open(Flow.nextStarted());
		tm.findViewById(R.id.right_btn).performClick();
		ApproveListActivity approvals = Flow.open(Flow.nextStarted());
		ExpandableListView list = approvals.findViewById(R.id.lay5_list);
		// More than one child means a group header plus at least one request row has been laid
		// out.
		assertTrue(Flow.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 1));
		return approvals;
	}

	/** The leave request row of a student, or null when none is shown. */
	static View row(ExpandableListView list, String name) {
		// Only the views currently attached are searched, not the adapter's data; group headers
		// lack a name view, so n is null for them and they are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView n = list.getChildAt(i).findViewById(R.id.approveList_item_name);
			if (n != null && name.equals(n.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The server's unread count of a badge type for the signed-in teacher. */
	static int unread(String aa, int type) {
		try {
			// The reply's "allinfo" array holds objects with a type and a number; the method
			// returns -1 when the type is absent, and wraps any failure in an AssertionError so
			// that a waitFor lambda stops with it.
			JSONArray all = new JSONObject(get("mobile/api/mobilepushforandroid/aa_user_sn/" + aa + "/p_aa_user_sn/" + aa + "/AA_Token/" + Globals.TOKEN)).getJSONArray("allinfo");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("type") == type) {
					return all.getJSONObject(i).getInt("number");
				}
			}
			return -1;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A GET to the school's server as another client would send it. */
	static String get(String path) throws Exception {
		try (InputStream in = new URL("http://www.school-portal.example/" + path).openStream()) {
			// Reads the whole response body and decodes it as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A finger dragged vertically over the view. */
	static void drag(View v, float from, float to) {
		// Every event shares one down time; ten moves are 10 ms apart at evenly spaced heights, so
		// for 20 to 400 the y values are 58, 96, up to 400, and the up event follows at 200 ms.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
	}
}
