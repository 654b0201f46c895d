/*
 * Drives the message center end to end. The test signs in, reaches the center from the home page,
 * and then checks which page the nested activity group shows as tabs are tapped, swipes are
 * dispatched and the back control is pressed. The center field is set only after navigation.
 * shown, assertPage and swipe all read it, so none of them may run before the test has assigned
 * it.
 */
package com.aa100.teachers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MessageAnnouncementListActivity;
import com.aa100.teachers.activity.MessageSystemListActivity;
import com.aa100.teachers.activity.RecentContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	/**
	 * Null until the test finds the MessageCenterActivity child; the helpers dereference it.
	 */
	private ActivityGroup center;

	@Test
	public void theTickerOpensAnnouncementsTabsAndSwipesSwitchPagesAndBackGoesHome() {
		MainActivity main = Flow.signIn("300001", "123456");
		// Tapping the first tile on the home page is expected to move the main tab bar to its
		// third tab and open the message center there.
		Flow.<Activity>child(main, "IndexActivity").findViewById(R.id.index_lay1).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab3_button)).isChecked());
		center = Flow.child(main, "MessageCenterActivity");
		assertPage(R.id.announcement_tab_2, MessageAnnouncementListActivity.class);
		assertEquals(1, shown().getIntent().getIntExtra("flag", 0)); // announcements, not notices

		center.findViewById(R.id.system_tab_3).performClick();
		assertTrue(shown() instanceof MessageSystemListActivity);
		center.findViewById(R.id.teacher_dialog_tab_1).performClick();
		assertTrue(shown() instanceof RecentContactActivity);

		// a swipe to the left flips between announcements and system messages
		swipe(250, 50);
		// The contacts page is showing before the first swipe. The test expects that swipe to land
		// on system messages, the next to return to announcements, and a rightward swipe from
		// there to reach system messages again.
		assertPage(R.id.system_tab_3, MessageSystemListActivity.class);
		swipe(250, 50);
		assertPage(R.id.announcement_tab_2, MessageAnnouncementListActivity.class);
		swipe(50, 250);
		assertPage(R.id.system_tab_3, MessageSystemListActivity.class);

		center.findViewById(R.id.m_back).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab1_button)).isChecked());
		// Back must do more than recheck the first main tab: the main group's current activity
		// must become the index page again.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof IndexActivity);
	}

	private Activity shown() {
		return center.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Checks both the tab state and the exact class of the displayed page, so a subclass of the
	 * expected page fails the equality.
	 */
	private void assertPage(int button, Class<?> page) {
		assertTrue(((RadioButton) center.findViewById(button)).isChecked());
		assertEquals(page, shown().getClass());
	}

	/** A quick horizontal swipe across the page. */
	private void swipe(float x0, float x1) {
		// Every event shares downTime t, and eventTime climbs 10 ms per move to t+50 at a fixed y
		// of 200. For example, swipe(250, 50) moves through x = 200, 150, 100 and 50.
		long t = SystemClock.uptimeMillis();
		center.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int i = 1; i <= 4; i++) {
			center.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, 200, 0));
		}
		center.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, 200, 0));
		Flow.waitFor(() -> true);
	}
}
