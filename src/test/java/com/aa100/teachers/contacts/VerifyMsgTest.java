/*
 * As account 300004, receives friend requests from peers 500011 and 500012 and handles them on the
 * verification screen. The red mark next to the new-friend button shows when a request arrives and
 * clears when the button is tapped. The first request is accepted with a remark, which reaches the
 * asker and then shows beside the name in the friend list. The second request is switched to
 * ignore through its type menu and then handled. The server is checked after both peers close, and
 * the accepted friendship is removed at the end.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.im.Peer;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.VerifyMsgActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyMsgTest {

	@Test
	public void aRequestIsAcceptedWithARemarkAnotherIgnored() throws Exception {
		try (Peer ma = new Peer("500011"); Peer lin = new Peer("500012")) {
			ContactTabsActivity tabs = FriendList.friends(Peer.signIn("300004"));
			View red = tabs.findViewById(R.id.newFriend_red);
			assertEquals(View.GONE, red.getVisibility());
			ma.op("ApplyAddFriend", 300004, "我是马超妈妈", "", 1);
			assertTrue(Flow.waitFor(() -> red.getVisibility() == View.VISIBLE));

			tabs.findViewById(R.id.newFriend).performClick();
			assertEquals(View.GONE, red.getVisibility());
			VerifyMsgActivity verify = Flow.open(Flow.nextStarted());
			assertEquals("马红 我是马超妈妈 同意", row(verify, 0));
			handle(verify, 0).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(d).getView()).setText("马超妈妈");
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Accepting changes the row's handle text from the accept label to the accepted one.
			assertEquals("马红 我是马超妈妈 已同意", row(verify, 0));
			// Index 0 of the notice the asker receives is the account that accepted.
			JSONArray accepted = ma.await("OnAcceptAddFriends");
			assertEquals(300004, accepted.getInt(0));
			ExpandableListView list = tabs.findViewById(R.id.student_listview);
			assertTrue(Flow.waitFor(() -> FriendList.shown(list).contains(" 马红(马超妈妈)")));

			// another request, 忽略 picked for it
			lin.op("ApplyAddFriend", 300004, "林静的爸爸", "", 1);
			assertTrue(Flow.waitFor(() -> red.getVisibility() == View.VISIBLE));
			tabs.findViewById(R.id.newFriend).performClick();
			verify = Flow.open(Flow.nextStarted());
			// The new request sits at position 1, below the one already accepted at position 0.
			assertEquals("林峰 林静的爸爸 同意", row(verify, 1));
			ListView lv = verify.findViewById(R.id.msg_lv);
			View r = lv.getAdapter().getView(1, null, lv);
			r.findViewById(R.id.tv_type).performClick();
			// Item 1 of the type menu switches the row's action to ignore, so the next tap on its
			// handle button ignores rather than accepts.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			r.findViewById(R.id.tv_handle).performClick();
			assertEquals("林峰 林静的爸爸 已忽略", row(verify, 1));
			assertEquals("马红 我是马超妈妈 已同意", row(verify, 0));
		}
		// the accepted one stays a friend on the server; the ignored one does not
		java.util.List<Integer> friends = Peer.friendsOnServer("300004");
		assertTrue(friends.contains(500011) && !friends.contains(500012));
		try (Peer me = new Peer("300004")) {
			me.op("DelFriendFromGroup", 500011); // as before the test
		}
	}

	private static View handle(VerifyMsgActivity verify, int i) {
		ListView lv = verify.findViewById(R.id.msg_lv);
		return lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_handle);
	}

	/** Name, message and state of a request as shown. */
	private static String row(VerifyMsgActivity verify, int i) {
		// The condition holds from the start, so this call cannot fail and its result is unused;
		// it runs before every read of the rows.
		Flow.waitFor(() -> true);
		ListView lv = verify.findViewById(R.id.msg_lv);
		View r = lv.getAdapter().getView(i, null, lv);
		// The tv_handle text is the row's state: the action label before handling, and the outcome
		// after.
		return Flow.text(r, R.id.user_name) + " " + Flow.text(r, R.id.user_msg) + " " + Flow.text(r, R.id.tv_handle);
	}
}
