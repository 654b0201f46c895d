/*
 * As account 300001, checks that the friend tab groups friends with online counts and that the
 * search text filters members while keeping every group. It also checks that the clear button
 * empties the field and hides itself, and that the two header buttons open the
 * verification-message and add-friend screens.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.im.Peer;
import com.aa100.teachers.activity.AddFriendActivity;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.VerifyMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void friendsAreGroupedWithOnlineCountsAndFilteredByName() {
		ContactTabsActivity tabs = FriendList.friends(Peer.signIn("300001"));
		ExpandableListView list = tabs.findViewById(R.id.student_listview);
		String all = "同事[n/3]: 李强[离线] 张敏[离线] 赵磊[离线]; 家长[n/2]: 刘建国(刘洋爸爸)[离线] 陈伟(陈晨爸爸)[离线]; ";
		assertEquals(all, shown(list));

		EditText search = tabs.findViewById(R.id.searchEditText);
		View clear = tabs.findViewById(R.id.button_clear);
		search.setText("刘");
		// Filtering keeps every group header, with its count, even when none of its members match.
		assertEquals("同事[n/0]:; 家长[n/1]: 刘建国(刘洋爸爸)[离线]; ", shown(list));
		assertEquals(View.VISIBLE, clear.getVisibility());
		search.setText("钱");
		assertEquals("同事[n/0]:; 家长[n/0]:; ", shown(list));
		clear.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
		assertEquals(all, shown(list));

		tabs.findViewById(R.id.newFriend).performClick();
		assertEquals(VerifyMsgActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
		tabs.findViewById(R.id.searchFriend).performClick();
		assertEquals(AddFriendActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
	}

	/** As shown, whoever of them happens to be online. */
	private static String shown(ExpandableListView list) {
		// Masks who is online: a one-digit online count such as [2/3] becomes [n/3], and each [在线]
		// marker reads as [离线], so the expected strings hold whoever else is signed in.
		return FriendList.shown(list).replaceAll("\\[\\d/", "[n/").replace("[在线]", "[离线]");
	}
}
