/*
 * Checks that signing in loads the IM contact groups into the contacts tab and stores each class
 * room with its members. The contacts screen is reached through two nested child activities and
 * read by walking its expandable adapter. The rooms come from WisdomNetLib, while member counts
 * come from WisdomDao looked up by room id, so the check covers both the room list and the member
 * rows stored for it.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.view.AAListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImSyncTest {

	@Test
	public void signInLogsIntoImAndStoresGroupsFriendsRoomsAndMembers() {
		MainActivity main = Peer.signIn("300002");
		main.findViewById(R.id.main_tab2_button).performClick();
		ContactTabsActivity contacts = Flow.child(Flow.child(main, "TeacherAndStudentActivity"), "ContactTabsActivity");
		ExpandableListAdapter a = ((AAListView) contacts.findViewById(R.id.student_listview)).getExpandableListAdapter();
		List<String> shown = new ArrayList<>();
		// The groups and children are flattened in display order, each group name followed by its
		// members, so the string also checks their order.
		for (int g = 0; g < a.getGroupCount(); g++) {
			shown.add(((UserGroup) a.getGroup(g)).getGroupname());
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				shown.add(((UserFriend) a.getChild(g, c)).getUsername());
			}
		}
		assertEquals("[同事, 王芳, 张敏, 家长, 吴刚]", shown.toString());

		// 李强 teaches two classes: their rooms and all their members are stored
		assertTrue(Flow.waitFor(() -> rooms().equals("[三年级一班家长群 9, 三年级二班家长群 7]")));
	}

	private static String rooms() {
		List<String> rooms = new ArrayList<>();
		for (Room r : WisdomNetLib.getService(Flow.app()).listRooms("300002")) {
			// The DAO is queried by room id as a string, and the size of its result is the stored
			// member count of that room.
			rooms.add(r.getRoomname() + " " + new WisdomDao(Flow.app()).getUserFriendListByRoomId(r.getRoomid() + "").size());
		}
		return rooms.toString();
	}
}
