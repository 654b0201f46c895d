/*
 * Signs in as account 300003 and checks that two home tiles open the teacher-and-student page on
 * different tabs: one on the history tab with recent contacts, the other on the class-friends tab.
 * Class groups are listed first without members and fill the first time a group is opened. Tapping
 * a member starts the chat screen, carrying that member and chat type 1.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ClassFriendsActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.RecentContactActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassFriendsTest {

	@Test
	public void homeTilesOpenTheTabPagesAndAClassGroupLoadsItsMembersOnFirstOpen() {
		MainActivity main = Flow.signIn("300003", "123456"); // no class of her own
		Activity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab2_button).performClick();
		ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab2_button)).isChecked());
		assertTrue(((RadioButton) ts.findViewById(R.id.im_tab_btn_history)).isChecked());
		assertTrue(ts.getLocalActivityManager().getCurrentActivity() instanceof RecentContactActivity);

		main.findViewById(R.id.main_tab1_button).performClick();
		Flow.<Activity>child(main, "IndexActivity").findViewById(R.id.mychildren_tab8_button).performClick();
		ts = Flow.child(main, "TeacherAndStudentActivity");
		assertTrue(((RadioButton) ts.findViewById(R.id.im_tab_btn_classfriends)).isChecked());
		ClassFriendsActivity classes = Flow.child(ts, "ClassFriendsActivity");
		ExpandableListView list = classes.findViewById(R.id.student_listview);
		// Every group is listed before any is opened, each with no members yet.
		assertTrue(FriendList.shown(list).startsWith("三年级一班学生:; 三年级一班家长:; 三年级一班老师:; 三年级二班学生:;"));

		// the students of 三年级一班 come when the group is first opened
		list.performItemClick(null, 0, 0);
		assertTrue(Flow.waitFor(() -> FriendList.shown(list).startsWith("三年级一班学生: 刘洋 陈晨 孙浩 周雨; 三年级一班家长:; ")));
		// With group 0 open and holding four students, flat positions run 0 group, 1 to 4
		// students, 5 parents and 6 teachers, so position 6 opens the teachers group.
		list.performItemClick(null, 6, 0);
		assertTrue(Flow.waitFor(() -> FriendList.shown(list).contains("; 三年级一班老师: 王芳 李强 张敏 赵磊; ")));
		UserFriend liu = (UserFriend) list.getExpandableListAdapter().getChild(0, 0);
		// Flat position 1 is the first child of group 0, the same member read into liu above.
		list.performItemClick(null, 1, 0);
		Intent chat = Flow.nextStarted();
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("AA_MSG_CHAT_TYPE", 0));
		assertEquals(liu, chat.getSerializableExtra("AA_BUNDLE_SERIALIZABLE_TYPE"));
		assertEquals(400001, liu.getFriend_aa());
	}
}
