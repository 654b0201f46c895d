/*
 * Covers a class room chat from end to end. A face message from the peer shows with sender name
 * and drawn face, and the app user's own reply reaches the peer without a sender name on its row.
 * The title opens the nine-member list, where tapping oneself shows a toast and tapping the peer
 * opens a personal chat. Clearing the room's messages removes the room from the open recent list,
 * keeps the personal chat, and leaves the room chat empty when it is reopened.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.GroupMemberActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.client.FormClient;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

	@Test
	public void classRoomChatItsMembersAndClearingItsMessages() throws Exception {
		try (Peer zhang = new Peer("300003")) {
			MainActivity main = Peer.signIn("300002");
			// The personal message gives the recent list a second entry, which must survive the
			// clearing below.
			zhang.op("SendRoomTextMsg", 1, "大家好/f[1]", "", 0, 0);
			zhang.op("SendTextMsg", 300002, "下午开会", "", 0, 0);
			Peer.settle();
			FormClient chat = Peer.openRecent(main, "三年级一班家长群");
			assertEquals("三年级一班家长群", ((TextView) chat.findViewById(R.id.dialog_to)).getText().toString());
			View row = Peer.row(chat, -1);
			assertEquals("张敏", ((TextView) row.findViewById(R.id.room_user_name)).getText().toString());
			assertEquals("大家好/f[1]", Peer.text(row).getText().toString());
			// The range 0..7 covers the face token, which starts at index 3, so exactly one
			// ImageSpan must be found.
			assertEquals(1, ((Spanned) Peer.text(row).getText()).getSpans(0, 7, ImageSpan.class).length);

			((TextView) chat.findViewById(R.id.formclient_text)).setText("收到/f[2]");
			chat.findViewById(R.id.formclient_btsend).performClick();
			// In OnRoomTextMsg the room id is at index 0, the sender at 1 and the text at 3.
			JSONArray got = zhang.await("OnRoomTextMsg", a -> a.optInt(1) == 300002);
			assertEquals(1, got.getInt(0));
			assertEquals("收到/f[2]", got.getString(3));
			// The app user's own rows hide the sender-name view.
			assertEquals(View.GONE, Peer.row(chat, -1).findViewById(R.id.room_user_name).getVisibility());

			// the title opens the room's members
			chat.findViewById(R.id.dialog_to).performClick();
			Intent members = Flow.nextStarted();
			// The room id is passed as a string extra.
			assertEquals("1", members.getStringExtra("roomId"));
			GroupMemberActivity room = Flow.open(members);
			GridView grid = room.findViewById(R.id.grid_view);
			assertTrue(Flow.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9));
			View me = null, her = null;
			for (int i = 0; i < 9; i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				String name = ((TextView) cell.findViewById(R.id.userName)).getText().toString();
				// Each name keeps the last cell that shows it.
				me = "李强".equals(name) ? cell : me;
				her = "张敏".equals(name) ? cell : her;
			}
			assertEquals("(英语)", ((TextView) her.findViewById(R.id.desc)).getText().toString());
			me.findViewById(R.id.headImg).performClick();
			// Tapping one's own avatar only shows a toast; no chat opens.
			assertEquals("无法和自己聊天", ShadowToast.getTextOfLatestToast());
			her.findViewById(R.id.headImg).performClick();
			Activity withHer = Flow.open(Flow.nextStarted());
			assertEquals("张敏", ((TextView) withHer.findViewById(R.id.dialog_to)).getText().toString());
			withHer.finish();

			// clearing deletes the room's messages
			room.findViewById(R.id.clear_msg).performClick();
			// Success shows as the button's new text, polled because the deletion completes later.
			assertTrue(Flow.waitFor(() -> "信息删除成功！".equals(((TextView) room.findViewById(R.id.clear_msg)).getText().toString())));
			// the open recent chats drop the room and keep the others
			ListView recent = Flow.<Activity>child(Flow.child(main, "MessageCenterActivity"), "RecentContactActivity").findViewById(R.id.message_teacher_dialog_listview);
			// Reads the recent list opened earlier by openRecent without tapping the tab again;
			// one row means only the personal chat is left.
			assertTrue(Flow.waitFor(() -> recent.getCount() == 1));
			assertEquals("张敏", ((TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.teacher_name)).getText().toString());
			chat.finish();
			// Reopening with the same intent reloads from storage, so an empty list shows the
			// messages were deleted and not just hidden.
			chat = Flow.open(chat.getIntent());
			assertEquals(0, ((ListView) chat.findViewById(R.id.formclient_listview)).getAdapter().getCount());
		}
	}
}
