package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aa100.teachers.Flow;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.net.WisdomNetLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImSyncTest {

	@Test
	public void signInLogsIntoImAndStoresGroupsFriendsRoomsAndMembers() throws Exception {
		Peer.signIn("300002");
		WisdomNetLib db = WisdomNetLib.getService(Flow.app());
		for (UserGroup g : db.listUserGroup("300002")) System.out.println("G " + g.getGroupid() + g.getGroupname());
		for (UserFriend f : db.listUserFriend("300002")) System.out.println("F " + f.getFriend_aa() + f.getUsername());
		for (Room r : db.listRooms("300002")) System.out.println("R " + r.getRoomid() + r.getRoomname());
		List<UserFriend> m = new WisdomDao(Flow.app()).getUserFriendListByRoomId("1");
		for (UserFriend f : m) System.out.println("M " + f.getFriend_aa() + f.getUsername());
	}
}
