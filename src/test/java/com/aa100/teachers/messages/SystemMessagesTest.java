/*
 * Publishes ten messages, then opens the system messages page. It checks that they are listed
 * newest first with a shortened title, their content and today's time. It then checks that a pull
 * loads more and that deleting one from its detail screen removes it from the list. The list field
 * is set once the page is found, and both adapter and pull read it.
 */
package com.aa100.teachers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MessageAnnouncementInfoActivity;
import com.aa100.teachers.activity.MessageSystemListActivity;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {
	private ListView list;

	@Test
	public void systemMessagesPageOnPullOpenWithTheirTimeAndOneIsDeleted() throws Exception {
		MainActivity main = Flow.signIn("300001", "123456");
		// The last five digits of the clock keep this run's titles apart from those published by
		// earlier runs.
		String stamp = Long.toString(System.currentTimeMillis() % 100000);
		for (int i = 1; i <= 10; i++) {
			AnnouncementsTest.publish("消息" + stamp + "-" + i, "<p>第" + i + "条</p>");
		}
		main.findViewById(R.id.main_tab3_button).performClick();
		MessageSystemListActivity page = Flow.child((ActivityGroup) Flow.child(main, "MessageCenterActivity"), "MessageSystemActivity");
		// Opening the page must have started ClearZeroIntentService with a type extra of 6,
		// compared as given.
		assertEquals(6, Flow.started(ClearZeroIntentService.class).getIntExtra("type", 0));
		list = page.findViewById(R.id.message_system_listview);
		// The first load must hold exactly the ten messages just published; adapter() strips any
		// header wrapper before counting.
		assertTrue(Flow.waitFor(() -> adapter() != null && adapter().getCount() == 10));
		View first = adapter().getView(0, null, list);
		// The title shows its first five characters plus an ellipsis. With stamp 12345, 消息12345-10
		// is shown as 消息123...
		assertEquals(("消息" + stamp).substring(0, 5) + "...", Flow.text(first, R.id.system_title));
		assertEquals("第10条", Flow.text(first, R.id.system_content).trim());
		String time = Flow.text(first, R.id.system_time);
		assertTrue(time, time.startsWith(TimeUtils.getStandardDayTime()));

		// pulled down: the next page follows
		pull(10, 200);
		assertTrue(Flow.waitFor(() -> adapter().getCount() > 10));
		int count = adapter().getCount();

		// Row 1 is the ninth message. Clicking it starts the detail screen, whose intent is taken
		// from the started queue and opened.
		adapter().getView(1, null, list).performClick();
		MessageAnnouncementInfoActivity info = Flow.open(Flow.nextStarted());
		View screen = info.getWindow().getDecorView();
		assertEquals("系统消息", Flow.text(screen, R.id.title));
		assertEquals("消息" + stamp + "-9", Flow.text(screen, R.id.info_title));
		assertEquals("公告", Flow.text(screen, R.id.info_from));
		// Only the first ten characters of the times are compared, since the list and the detail
		// screen may format the rest differently.
		assertEquals(time.substring(0, 10), Flow.text(screen, R.id.info_time).substring(0, 10));
		info.findViewById(R.id.delete).performClick();
		assertTrue(info.isFinishing());
		// Delete finishes the detail screen at once, and the list shrinks by one. Row 1 then holds
		// 第8条, because 第9条 is gone.
		assertTrue(Flow.waitFor(() -> adapter().getCount() == count - 1));
		assertEquals("第8条", Flow.text(adapter().getView(1, null, list), R.id.system_content).trim());
	}

	private ListAdapter adapter() {
		ListAdapter a = list.getAdapter();
		// The list may wrap its adapter in a HeaderViewListAdapter; this returns the inner one so
		// counts and row views skip the header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** A finger drawn down the list from y0 to y1. */
	private void pull(float y0, float y1) {
		// x stays at 100 while five moves run 20 ms apart, with the up event at t+120. For
		// pull(10, 200), y goes 48, 86, 124, 162, 200.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
