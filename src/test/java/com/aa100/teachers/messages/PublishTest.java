/*
 * Publishes an announcement and then a notice through the publish screen. It checks the validation
 * toasts, the success toast, and that the announcements list in the message center is fetched
 * again. The test first opens the announcements page and keeps its row container, then opens the
 * publish screen directly. type, send and pick always act on the publish field, which is
 * reassigned for the second publish.
 */
package com.aa100.teachers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.NotificatoinPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Points at the most recently opened publish screen; every helper acts on it.
	 */
	private Activity publish;

	@Test
	public void anAnnouncementIsPublishedToAClassAfterTheChecksOfItsFieldsAndTheListReloads() throws Exception {
		MainActivity main = Flow.signIn("300001", "123456");
		main.findViewById(R.id.main_tab3_button).performClick();
		ActivityGroup center = Flow.child(main, "MessageCenterActivity");
		center.findViewById(R.id.announcement_tab_2).performClick();
		// The row container is the first child of the second child of the waterview view. It is
		// held across both publishes, and its first child is read as the newest announcement.
		ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) Flow.<Activity>child(center, "MessageAnnouncementActivity")
				.findViewById(R.id.waterview)).getChildAt(1)).getChildAt(0);

		// nothing starts the publish screen in the app
		publish = Flow.open(new Intent(Flow.app(), NotificatoinPublishActivity.class));
		assertEquals("发布通知", Flow.text(publish.getWindow().getDecorView(), R.id.title_midleText));
		// The title is made unique per run from the last five digits of the clock, so a
		// millisecond value ending in 12345 gives 春游通知12345. This lets the list check tell this
		// announcement apart from earlier runs.
		String title = "春游通知" + System.currentTimeMillis() % 100000;
		// With every field empty, the empty-content message comes first. Once title and content
		// are filled, the class choice is checked. Clearing only the title brings the
		// empty-content message back, so the title counts toward that check.
		assertEquals("内容不能为空", send());
		type(R.id.title, title);
		type(R.id.content, "周五春游 8:00/校门口集合");
		assertEquals("请选择班级", send());
		pick(R.id.left_text, "公告");
		pick(R.id.middle_text, "三年级一班");
		pick(R.id.right_text, "老师");
		type(R.id.title, "");
		assertEquals("内容不能为空", send());
		type(R.id.title, title);
		send();
		// Success is seen by the screen finishing; the success toast is read only after that wait.
		assertTrue(Flow.waitFor(() -> publish.isFinishing()));
		assertEquals("发送成功", Flow.toast());

		// the announcements shown are fetched again, the new one first
		assertTrue(Flow.waitFor(() -> rows.getChildCount() > 0 && Flow.text(rows.getChildAt(0), R.id.announce_title).equals(title)));
		assertEquals("周五春游 8:00/校门口集合", Flow.text(rows.getChildAt(0), R.id.announce_content));

		// a notice published meanwhile reloads the announcements page with announcements
		AnnouncementsTest.publish(title + "补充", "<p>带好水杯</p>");
		// This time a notice is published, not an announcement. The list's first row is expected
		// to become the announcement published just before through AnnouncementsTest.publish,
		// which shows the list was fetched again.
		publish = Flow.open(new Intent(Flow.app(), NotificatoinPublishActivity.class));
		type(R.id.title, "家长会通知");
		type(R.id.content, "周六上午家长会");
		pick(R.id.left_text, "通知");
		pick(R.id.middle_text, "三年级一班");
		pick(R.id.right_text, "老师");
		send();
		assertTrue(Flow.waitFor(() -> publish.isFinishing()));
		assertTrue(Flow.waitFor(() -> Flow.text(rows.getChildAt(0), R.id.announce_title).equals(title + "补充")));
	}

	private void type(int id, String text) {
		((EditText) publish.findViewById(id)).setText(text);
	}

	/** Taps 发布; the toast shown at once. */
	private String send() {
		// Returns whatever Flow.toast reports right after the click, so it only sees toasts raised
		// during the click itself.
		publish.findViewById(R.id.title_rightBtn).performClick();
		return Flow.toast();
	}

	/** Opens the picker under the text and taps the choice. */
	private void pick(int id, String choice) {
		publish.findViewById(id).performClick();
		// Reads the latest popup from the Robolectric application shadow and clicks every item
		// whose text equals choice. If nothing matches, the field keeps its old text and the
		// assertion below fails.
		ViewGroup items = (ViewGroup) shadowOf(Flow.app()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().toString().equals(choice)) {
				items.getChildAt(i).performClick();
			}
		}
		assertEquals(choice, Flow.text(publish.getWindow().getDecorView(), id));
	}
}
