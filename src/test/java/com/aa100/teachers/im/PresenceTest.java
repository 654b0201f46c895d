/*
 * Checks presence in the friend list. While the peer is signed out, its row reads 离线 and its group
 * header shows some online count out of 2. While a peer session is open, the row reads 在线 and the
 * count rises by one. After the session closes, the whole string returns to what it was. show
 * builds fresh row and header views from the adapter each time it is polled.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.model.UserFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
	private ExpandableListView list;

	@Test
	public void friendsShowOnlineAndOfflineAndGroupsTheirOnlineCount() throws Exception {
		MainActivity main = Peer.signIn("300002");
		main.findViewById(R.id.main_tab2_button).performClick();
		ContactTabsActivity contacts = Flow.child(Flow.child(main, "TeacherAndStudentActivity"), "ContactTabsActivity");
		list = contacts.findViewById(R.id.student_listview);
		// Waits until the list has loaded and shows the peer as offline under the group 同事.
		assertTrue(Flow.waitFor(() -> show().startsWith("张敏[离线] 同事[")));
		String offline = show();
		// The regex keeps only the online count, and only a single digit: "...同事[1/2]" gives 1.
		int online = Integer.parseInt(offline.replaceAll(".*\\[(\\d)/2\\]", "$1"));

		try (Peer zhang = new Peer("300003")) {
			// The peer is online only while this session is open.
			assertTrue(Flow.waitFor(() -> show().equals("张敏[在线] 同事[" + (online + 1) + "/2]")));
		}
		// Compared with the whole earlier string, so both the row and the group count must return.
		assertTrue(Flow.waitFor(() -> show().equals(offline)));
	}

	/** 张敏's row and the count of her group, as the friend list shows them. */
	private String show() {
		// Returns "" while the peer is not in the list yet, which keeps the waits above failing
		// until the data has loaded.
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((UserFriend) a.getChild(g, c)).getFriend_aa() == 300003) {
					TextView name = a.getChildView(g, c, false, null, list).findViewById(R.id.teacher_name);
					TextView count = a.getGroupView(g, false, null, list).findViewById(R.id.group_online_and_off_line_count);
					TextView group = a.getGroupView(g, false, null, list).findViewById(R.id.group_name);
					return name.getText() + " " + group.getText() + count.getText();
				}
			}
		}
		return "";
	}
}
