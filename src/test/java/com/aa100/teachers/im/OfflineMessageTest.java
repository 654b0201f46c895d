/*
 * Checks that both a personal message and a room message, sent while the app user was signed out,
 * show as the last rows of their recent chats after sign-in. It then checks the reverse direction:
 * a reply to the now-offline peer is stored and handed to that peer's next session when it asks
 * for offline messages.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.RealTimeDataTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineMessageTest {

	@Test
	public void messagesSentToAnOfflineUserArriveAtItsNextSignIn() throws Exception {
		// nanoTime % 1000 varies the note between runs, so an older stored message with the same
		// text cannot pass the last-row check; the face token is kept in the text.
		String note = "离线留言" + System.nanoTime() % 1000 + "/f[7]";
		// Closing the peer's socket after sending signs it out before the app user signs in.
		try (Peer zhang = new Peer("300003")) {
			zhang.op("SendTextMsg", 300002, note, "", 0, 0);
			zhang.op("SendRoomTextMsg", 2, "明早升旗", "", 0, 0);
		}
		// 李强 signs in after both were sent
		MainActivity main = Peer.signIn("300002");
		FormClient chat = Peer.openRecent(main, "张敏");
		assertEquals(note, Peer.text(Peer.row(chat, -1)).getText().toString());
		chat.finish();
		chat = Peer.openRecent(main, "三年级二班家长群");
		assertEquals("明早升旗", Peer.text(Peer.row(chat, -1)).getText().toString());
		chat.finish();

		// 张敏 is offline now: 李强's answer waits for her next sign-in
		assertTrue(Flow.waitFor(() -> !RealTimeDataTool.isOnlineByFriendAA(300003)));
		chat = Peer.openFriendChat(main, 300003);
		((TextView) chat.findViewById(R.id.formclient_text)).setText("明天见");
		chat.findViewById(R.id.formclient_btsend).performClick();
		Peer.settle();
		try (Peer zhang = new Peer("300003")) {
			// A fresh session of the peer asks for its stored messages; await skips everything
			// except one from 300002 carrying the reply text.
			zhang.op("GetOfflineMsg");
			zhang.await("OnRecvIMOfflineMsg", a -> a.optInt(0) == 300002 && a.optString(1).equals("明天见"));
		}
	}
}
