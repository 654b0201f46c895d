/*
 * Signs in as 300004, opens the history tab, and has the peer for account 300001 send a text and
 * then an image message. After each message it checks that the first row shows the sender, the
 * latest message and an unread count that rises by one. Tapping the row starts the chat screen
 * with chat type 3.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.im.Peer;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.RecentContactActivity;
import com.aa100.teachers.client.FormClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentContactsTest {

	@Test
	public void aMessageArrivingShowsAtOnceWithItsUnreadCountAndOpensTheChat() throws Exception {
		try (Peer wang = new Peer("300001")) {
			MainActivity main = Peer.signIn("300004");
			main.findViewById(R.id.main_tab2_button).performClick();
			ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
			ts.findViewById(R.id.im_tab_btn_history).performClick();
			assertTrue(((RadioButton) ts.findViewById(R.id.im_tab_btn_history)).isChecked());
			RecentContactActivity recent = Flow.child(ts, "RecentContactActivity");
			ListView list = recent.findViewById(R.id.message_teacher_dialog_listview);

			// the newest first, unread counted
			wang.op("SendTextMsg", 300004, "明天交教案", "", 0, 0);
			assertTrue(Flow.waitFor(() -> line(list).startsWith("王芳 明天交教案 ")));
			// The greedy ".* " strips everything up to the last space, so "… 明天交教案 2" gives 2; a
			// hidden count leaves an empty string and parseInt throws.
			int unread = Integer.parseInt(line(list).replaceAll(".* ", ""));
			wang.op("SendTextMsg", 300004, "/c[a.jpg]", "", 0, 0);
			// The image message is listed as [图片] rather than its raw text, and the count is
			// exactly one more than before.
			assertTrue(Flow.waitFor(() -> line(list).equals("王芳 [图片] " + (unread + 1))));

			list.getAdapter().getView(0, null, list).performClick();
			Intent chat = Flow.nextStarted();
			assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
			assertEquals(3, chat.getIntExtra("AA_MSG_CHAT_TYPE", 0));
		}
	}

	/** Name, last message and unread count of the first row. */
	private static String line(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		View count = row.findViewById(R.id.msg_un_read_nums);
		// A hidden count view contributes nothing, leaving the line ending in a space.
		return Flow.text(row, R.id.teacher_name) + " " + Flow.text(row, R.id.course_name) + " "
				+ (count.getVisibility() == View.VISIBLE ? Flow.text(row, R.id.msg_un_read_nums) : "");
	}
}
