/*
 * Helpers shared by the contacts tests. friends switches the main screen to tab 2 and its teacher
 * page, then returns that page's activity. shown renders an expandable friend list as one string
 * for assertions.
 */
package com.aa100.teachers.contacts;

import static com.aa100.teachers.Flow.text;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.MainActivity;

/** The friend list of tab 师生 as a person sees it. */
final class FriendList {
	private FriendList() {
	}

	/** Tab 师生, page 好友. */
	static ContactTabsActivity friends(MainActivity main) {
		main.findViewById(R.id.main_tab2_button).performClick();
		ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
		ts.findViewById(R.id.teacher_tab_btn).performClick();
		return Flow.child(ts, "ContactTabsActivity");
	}

	/** The friend list as shown: "group[online/all]: name, name; ...". */
	static String shown(ExpandableListView list) {
		// Each group and child view is built from the adapter with no recycled view, so members of
		// collapsed groups are read as well; a group without members gives its name and count
		// followed by ":; ", as in "同事[0/3]:; ".
		ExpandableListAdapter a = list.getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			View gv = a.getGroupView(g, false, null, list);
			b.append(text(gv, R.id.group_name)).append(text(gv, R.id.group_online_and_off_line_count)).append(":");
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				b.append(" ").append(text(a.getChildView(g, c, false, null, list), R.id.teacher_name));
			}
			b.append("; ");
		}
		return b.toString();
	}
}
