/*
 * Checks the announcement list under the message tab. Ten announcements are published straight to
 * the server, and the newest, which holds a picture, must be the first of ten rows. Pulling up at
 * the bottom must append the next page, and pulling down at the top must bring the same first page
 * back. Tapping the first row opens the detail screen, which must show the title, sender and time,
 * and draw the picture as one image span. drag feeds synthetic touch events to the pull-to-refresh
 * view, and rows reaches the row container inside it.
 */
package com.aa100.teachers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MessageAnnouncementInfoActivity;
import com.aa100.teachers.activity.MessageAnnouncementListActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshWaterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {
	private PullToRefreshWaterView water;

	@Test
	public void announcementsPageDownAndUpAndOneOpensWithItsPicture() throws Exception {
		MainActivity main = Flow.signIn("300001", "123456");
		// Five digits of the milliseconds, zero-padded (1234567 gives "34567", 123 gives "00123"),
		// so this run's titles differ from older ones.
		String stamp = String.format("%05d", System.currentTimeMillis() % 100000);
		for (int i = 1; i <= 10; i++) {
			// Only the tenth has a picture, and as the last one published it is expected first in
			// the list.
			publish("公告" + stamp + "-" + i, i < 10 ? "<p>第" + i + "条</p>" : "<p>见图<img src=\"http://www.school-portal.example/statics/img/a.png\"></p>");
		}
		main.findViewById(R.id.main_tab3_button).performClick();
		ActivityGroup center = Flow.child(main, "MessageCenterActivity");
		center.findViewById(R.id.announcement_tab_2).performClick();
		MessageAnnouncementListActivity page = Flow.child(center, "MessageAnnouncementActivity");
		// Spins, without a timeout, until the recorded ClearZeroIntentService start carries type
		// 5.
		while (Flow.started(ClearZeroIntentService.class).getIntExtra("type", 0) != 5) {
			// the badge of the system messages shown first
		}
		water = page.findViewById(R.id.waterview);
		assertTrue(Flow.waitFor(() -> rows().getChildCount() == 10));
		View first = rows().getChildAt(0);
		assertEquals("公告" + stamp + "-10", Flow.text(first, R.id.announce_title));
		// The list shows content as plain text, so the paragraph tags and the image are dropped.
		assertEquals("见图", Flow.text(first, R.id.announce_content));
		assertTrue(Flow.text(first, R.id.announce_time).startsWith(TimeUtils.getStandardDayTime()));

		// pulled up at the end: the next page follows
		String page1 = titles();
		// Scrolling to the bottom first lets the upward drag count as a pull at the end of the
		// list.
		water.getRefreshableView().scrollTo(0, rows().getHeight());
		drag(250, 50);
		assertTrue(Flow.waitFor(() -> rows().getChildCount() > 10));
		// The first page must stay at the top, with the next page appended after it.
		assertTrue(titles().startsWith(page1));
		// pulled down: the first page again
		water.getRefreshableView().scrollTo(0, 0);
		drag(50, 250);
		assertTrue(Flow.waitFor(() -> rows().getChildCount() == 10));
		assertEquals(page1, titles());

		rows().getChildAt(0).performClick();
		MessageAnnouncementInfoActivity info = Flow.open(Flow.nextStarted());
		// "公告" plus five digits plus "-10" is exactly 10 characters, so the expected value is the
		// full title.
		assertEquals(("公告" + stamp + "-10").substring(0, 10), Flow.text(info.getWindow().getDecorView(), R.id.info_title));
		assertEquals("公告", Flow.text(info.getWindow().getDecorView(), R.id.info_from));
		assertEquals(Flow.text(first, R.id.announce_time), Flow.text(info.getWindow().getDecorView(), R.id.info_time));
		TextView content = info.findViewById(R.id.info_content);
		// Polled, because the detail content fills in after the screen opens.
		assertTrue(Flow.waitFor(() -> content.getText().toString().startsWith("见图")));
		ImageSpan[] img = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, img.length);
		// A positive intrinsic width shows a real picture was loaded, not an empty drawable.
		assertTrue(img[0].getDrawable().getIntrinsicWidth() > 0);
	}

	/** A teacher's announcement for all, sent to the server as the publish screen sends it. */
	static void publish(String title, String content) throws Exception {
		BaseFileDao dao = new BaseFileDao(Flow.app());
		// Parameters are path segments given as name/value pairs; only title and content need
		// URL-encoding, since they hold Chinese text and HTML.
		String url = "http://www.school-portal.example/mobile/apiteacher/sendnoticeinfo/taa/" + dao.getAANumber() + "/Token/" + dao.getToken()
				+ "/title/" + URLEncoder.encode(title, "UTF-8") + "/content/" + URLEncoder.encode(content, "UTF-8")
				+ "/object_id/0/charge_id/1/class_id/200101/grade_id/3/type_id/1/type/4";
		try (InputStream in = new URL(url).openStream()) {
			// The publish counts as done only if the JSON reply contains a resultCode of "1".
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"resultCode\":\"1\""));
		}
	}

	private ViewGroup rows() {
		// The rows sit two levels inside the refreshable view, as the first child of its first
		// child.
		return (ViewGroup) ((ViewGroup) water.getRefreshableView().getChildAt(0)).getChildAt(0);
	}

	private String titles() {
		// Titles are joined with a trailing ";" each, so startsWith(page1) matches whole titles.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows().getChildCount(); i++) {
			b.append(Flow.text(rows().getChildAt(i), R.id.announce_title)).append(";");
		}
		return b.toString();
	}

	/** A finger drawn over the list from y0 to y1. */
	private void drag(float y0, float y1) {
		// One down event, five moves 20 ms apart, then up at 120 ms; for 250 to 50 the moves land
		// at 210, 170, 130, 90 and 50.
		long t = SystemClock.uptimeMillis();
		water.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 5; i++) {
			water.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
		}
		water.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
