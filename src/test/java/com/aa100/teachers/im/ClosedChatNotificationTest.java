package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClosedChatNotificationTest {

	@Test
	public void messagesToAClosedChatAreCountedSoundedAndNotifiedAndTheNotificationOpensTheChat() throws Exception {
		try (Peer zhang = new Peer("300003")) {
			MainActivity main = Peer.signIn("300002");
			NotificationManager nm = (NotificationManager) Flow.app().getSystemService(Context.NOTIFICATION_SERVICE);
			int sounds = Peer.SOUNDS.size();
			zhang.op("SendTextMsg", 300002, "今晚六点开会", "", 0, 0);
			assertTrue(Flow.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1));
			assertEquals(sounds + 1, Peer.SOUNDS.size()); // R.raw.alarm, sounds being on
			zhang.op("SendRoomTextMsg", 2, "/f[4]", "", 0, 0);
			assertTrue(Flow.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2));

			// both are unread in the recent chats
			main.findViewById(R.id.main_tab3_button).performClick();
			Activity center = Flow.child(main, "MessageCenterActivity");
			center.findViewById(R.id.teacher_dialog_tab_1).performClick();
			ListView recent = Flow.<Activity>child((android.app.ActivityGroup) center, "RecentContactActivity")
					.findViewById(R.id.message_teacher_dialog_listview);
			assertEquals(2, recent.getAdapter().getCount());
			assertEquals("三年级二班家长群 [表情] 1", line(recent, 0));
			assertEquals("张敏 今晚六点开会 1", line(recent, 1));

			List<Notification> all = shadowOf(nm).getAllNotifications();
			assertEquals("张敏,来信息了", all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("[表情]", all.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			for (int i = 0; i < 2; i++) {
				Activity chat = Flow.open(shadowOf(all.get(i).contentIntent).getSavedIntent());
				assertEquals(i == 0 ? "张敏" : "三年级二班家长群", ((TextView) chat.findViewById(R.id.dialog_to)).getText().toString());
				assertEquals(i == 0 ? "今晚六点开会" : "/f[4]", Peer.text(Peer.row(chat, -1)).getText().toString());
				chat.finish();
			}
			assertEquals("三年级二班家长群 [表情] ", line(recent, 0));
			assertEquals("张敏 今晚六点开会 ", line(recent, 1));
		}
	}

	/** Name, last message and unread count of a recent chat, as shown. */
	private static String line(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		TextView count = row.findViewById(R.id.msg_un_read_nums);
		return ((TextView) row.findViewById(R.id.teacher_name)).getText() + " " + ((TextView) row.findViewById(R.id.course_name)).getText() + " "
				+ (count.getVisibility() == View.VISIBLE ? count.getText() : "");
	}
}
