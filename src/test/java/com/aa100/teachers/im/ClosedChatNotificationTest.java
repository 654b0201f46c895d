/*
 * Checks what happens when chat messages arrive while no chat screen is open. Peer is an IM client
 * for another account, and try-with-resources closes it at the end. It sends one person message
 * and one room message to the signed-in account. The test then reads the shadow
 * NotificationManager, Peer.SOUNDS and the recent-chats list. It opens each chat from its
 * notification's saved intent, and after both chats have been shown the unread counts in the
 * recent list must be gone.
 */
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
			// Only the person message is checked for a sound. The count taken before it was sent
			// is the baseline.
			assertEquals(sounds + 1, Peer.SOUNDS.size()); // R.raw.alarm, sounds being on
			// "/f[4]" is a face code. It appears as "[表情]" in the recent list and in the
			// notification, and as the raw code in the chat rows.
			zhang.op("SendRoomTextMsg", 2, "/f[4]", "", 0, 0);
			assertTrue(Flow.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2));

			// both are unread in the recent chats
			ListView recent = Peer.recent(main);
			// The newest chat comes first, so the room message, sent second, is at row 0.
			assertEquals(2, recent.getAdapter().getCount());
			assertEquals("三年级二班家长群 [表情] 1", line(recent, 0));
			assertEquals("张敏 今晚六点开会 1", line(recent, 1));

			// person messages are notified under id 0, room messages under another
			Notification person = shadowOf(nm).getNotification(0);
			List<Notification> all = shadowOf(nm).getAllNotifications();
			// The room notification is whichever of the two is not the person notification, found
			// by identity.
			Notification room = all.get(all.get(0) == person ? 1 : 0);
			assertEquals("张敏,来信息了", person.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("[表情]", room.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Activity chat = Flow.open(shadowOf(person.contentIntent).getSavedIntent());
			assertEquals("张敏", ((TextView) chat.findViewById(R.id.dialog_to)).getText().toString());
			assertEquals("今晚六点开会", Peer.text(Peer.row(chat, -1)).getText().toString());
			// Each chat is closed before the next one is opened, so only one chat screen is in
			// front at a time.
			chat.finish();
			chat = Flow.open(shadowOf(room.contentIntent).getSavedIntent());
			assertEquals("三年级二班家长群", ((TextView) chat.findViewById(R.id.dialog_to)).getText().toString());
			assertEquals("/f[4]", Peer.text(Peer.row(chat, -1)).getText().toString());
			chat.finish();
			// The trailing space is left by line() once the unread count is hidden, which shows
			// that opening each chat cleared its count.
			assertEquals("三年级二班家长群 [表情] ", line(recent, 0));
			assertEquals("张敏 今晚六点开会 ", line(recent, 1));
		}
	}

	/** Name, last message and unread count of a recent chat, as shown. */
	private static String line(ListView list, int i) {
		// A null convertView builds a fresh row from the adapter's current data, which is why this
		// still works after the list changed.
		View row = list.getAdapter().getView(i, null, list);
		TextView count = row.findViewById(R.id.msg_un_read_nums);
		return ((TextView) row.findViewById(R.id.teacher_name)).getText() + " " + ((TextView) row.findViewById(R.id.course_name)).getText() + " "
				+ (count.getVisibility() == View.VISIBLE ? count.getText() : "");
	}
}
