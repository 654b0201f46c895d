/*
 * Checks one personal chat in both directions. The app user opens the friend's chat, tries an
 * empty send, then sends text with a face picked from the face gallery. The test checks what the
 * peer receives, and that the new row draws the face as one image span. The peer's reply, also
 * carrying a face token, must then show at once in the open chat with its face drawn the same way.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.utils.Globals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonChatTest {

	@Test
	public void textAndFacesGoBothWaysInAPersonChat() throws Exception {
		try (Peer zhang = new Peer("300003")) {
			FormClient chat = Peer.openFriendChat(Peer.signIn("300002"), 300003);
			assertEquals("张敏", ((TextView) chat.findViewById(R.id.dialog_to)).getText().toString());
			// Opening the chat records the partner's account number as a string in Globals.
			assertEquals("300003", Globals.CHATTING_WITH_ID);

			// an empty text is not sent; 李强 types a text and picks the third face
			ListView list = chat.findViewById(R.id.formclient_listview);
			// The row count before any sending; both later counts are measured from it.
			int empty = list.getAdapter().getCount();
			// A send with an empty input; the count of empty + 1 after one real send shows it
			// added no row.
			chat.findViewById(R.id.formclient_btsend).performClick();
			((TextView) chat.findViewById(R.id.formclient_text)).setText("你好");
			chat.findViewById(R.id.aa_face_button).performClick();
			Gallery faces = chat.findViewById(R.id.aa_face_gallery);
			ViewGroup page = (ViewGroup) faces.getAdapter().getView(0, null, faces).findViewById(R.id.table);
			((TableRow) page.getChildAt(0)).getChildAt(2).performClick();
			assertEquals("你好/f[3]", ((TextView) chat.findViewById(R.id.formclient_text)).getText().toString());
			chat.findViewById(R.id.formclient_btsend).performClick();
			// Events of other kinds, or from other senders, are consumed and skipped.
			JSONArray got = zhang.await("OnTextMsg", a -> a.optInt(0) == 300002);
			assertEquals("你好/f[3]", got.getString(2));
			// In an OnTextMsg event the sender's account is at index 0, its display name at 1 and
			// the text at 2.
			assertEquals("李强", got.getString(1));
			assertEquals(empty + 1, list.getAdapter().getCount());
			TextView row = Peer.text(Peer.row(chat, -1));
			// The face token is shown as exactly one ImageSpan, while the text itself keeps the
			// raw token.
			assertEquals(1, ((Spanned) row.getText()).getSpans(0, row.length(), ImageSpan.class).length);

			// 张敏 answers; the answer shows in the open chat at once, with its face drawn
			zhang.op("SendTextMsg", 300002, "收到/f[12]谢谢", "", 0, 0);
			// Polled, because the reply arrives over the network after the peer's op returns.
			assertTrue(Flow.waitFor(() -> list.getAdapter().getCount() == empty + 2));
			row = Peer.text(Peer.row(chat, -1));
			assertEquals("收到/f[12]谢谢", row.getText().toString());
			assertEquals(1, ((Spanned) row.getText()).getSpans(0, row.length(), ImageSpan.class).length);
		}
	}
}
