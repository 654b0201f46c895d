/*
 * Drives the add-friend flow end to end as account 300004. From the friend tab it opens the search
 * screen and checks the toasts for adding oneself and for adding an existing friend. It then sends
 * a request to account 500010 through two dialogs, has that peer accept it and waits for the new
 * friend to appear in the list. Finally it removes him with a long press and checks the server no
 * longer lists him. The helpers search, ask and answer all act on the screen held in add, so add
 * must be set before they are called.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.aa100.teachers.activity.AddFriendActivity;
import com.aa100.teachers.activity.ContactTabsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
	/**
	 * Set once the search screen opens; search and ask read their views from it.
	 */
	private AddFriendActivity add;

	@Test
	public void searchAskAFriendWhoAcceptsThenDeleteHim() throws Exception {
		// try-with-resources closes the peer even when an assertion fails, and the server check
		// after the block runs only once it is closed.
		try (Peer he = new Peer("500010")) {
			ContactTabsActivity tabs = FriendList.friends(Peer.signIn("300004"));
			ExpandableListView list = tabs.findViewById(R.id.student_listview);
			tabs.findViewById(R.id.searchFriend).performClick();
			add = Flow.open(Flow.nextStarted());

			assertEquals("赵磊 男", search("赵磊"));
			ask(0);
			assertEquals("不能添加自己", Flow.toast());
			assertEquals("王芳 女", search("王芳"));
			ask(0);
			assertEquals("该用户已经是你的好友", Flow.toast());

			assertEquals("何平 男", search("何平"));
			ask(0);
			answer("我是赵老师");
			answer("何欣爸爸");
			// The request as the peer receives it: index 0 is the id handed back to
			// AcceptAddFriend, 1 the asking account, and 4 and 5 the two texts typed into the
			// dialogs.
			JSONArray apply = he.await("OnApplyAddFriends");
			assertEquals(300004, apply.getInt(1));
			assertEquals("我是赵老师 何欣爸爸", apply.getString(4) + " " + apply.getString(5));

			he.op("AcceptAddFriend", apply.getInt(0), 300004, 1, "赵老师");
			assertTrue(Flow.waitFor(() -> FriendList.shown(list).contains(" 何平")));

			// long press on his row, 删除
			list.expandGroup(0);
			// A one-element array, so the lambda, which may only capture effectively final locals,
			// can hand the found row back.
			View[] row = { null };
			assertTrue(Flow.waitFor(() -> {
				// Scans only the rows currently laid out as children of the list, which is why
				// group 0 is expanded first.
				for (int i = 0; i < list.getChildCount(); i++) {
					View v = list.getChildAt(i);
					if (v.findViewById(R.id.teacher_name) != null && Flow.text(v, R.id.teacher_name).startsWith("何平")) {
						row[0] = v;
					}
				}
				return row[0] != null;
			}));
			row[0].performLongClick();
			// Item 0 of the long-press menu is the delete entry.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertTrue(Flow.waitFor(() -> !FriendList.shown(list).contains("何平")));

			// nothing found for an empty keyword
			assertEquals("", search(""));
			assertEquals(View.VISIBLE, add.findViewById(R.id.tv_pro).getVisibility());
		}
		assertFalse(Peer.friendsOnServer("300004").contains(500010));
	}

	/** Types the keyword, presses 搜索 and waits for the answer; the rows as "name sex". */
	private String search(String word) {
		((EditText) add.findViewById(R.id.searchEditText)).setText(word);
		add.findViewById(R.id.button_search).performClick();
		ListView lv = add.findViewById(R.id.lv);
		// Waits for either outcome: the result list shown, or the label reporting no match; the
		// assert fails the test if neither comes.
		assertTrue(Flow.waitFor(() -> lv.getVisibility() == View.VISIBLE || Flow.text(add.getWindow().getDecorView(), R.id.tv_pro).equals("未搜索到该用户")));
		StringBuilder b = new StringBuilder();
		// The visibility test in the loop condition makes a no-match search return an empty string
		// without reading the adapter, so search("") gives "".
		for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) {
			// Rows are built from the adapter with no recycled view, so results beyond the screen
			// are read too.
			View row = lv.getAdapter().getView(i, null, lv);
			b.append(Flow.text(row, R.id.user_name)).append(" ").append(Flow.text(row, R.id.user_sex));
		}
		return b.toString();
	}

	/** 加为好友 on a row of the result. */
	private void ask(int i) {
		ListView lv = add.findViewById(R.id.lv);
		lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_handle).performClick();
	}

	/** Types into the dialog shown and presses its first button. */
	private static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.waitFor(() -> !d.isShowing());
	}
}
