package com.aa100.teachers.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchContactsTest {
	static void dump(View v, String ind) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.getVisibility() != View.VISIBLE ? " [hidden]" : "") + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	static void shot(Activity a, String f) throws Exception {
		Flow.waitFor(() -> false);
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/contacts-shots/" + f + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		System.out.println("==== " + f); dump(root, "");
	}

	@Test
	public void explore() throws Exception {
		new java.io.File("/tmp/contacts-shots").mkdirs();
		MainActivity main = Flow.signIn("300001", "123456");
		main.findViewById(R.id.main_tab2_button).performClick();
		ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
		Flow.waitFor(() -> false);Flow.waitFor(() -> false);
		shot(main, "tab2-0");
		ts.findViewById(R.id.im_tab_btn_classfriends).performClick();
		shot(main, "tab2-1");
		ts.findViewById(R.id.im_tab_btn_history).performClick();
		shot(main, "tab2-2");
		main.findViewById(R.id.main_tab3_button).performClick();
		shot(main, "tab3");
		ActivityGroup mc = Flow.child(main, "MessageCenterActivity");
		mc.findViewById(R.id.announcement_tab_2).performClick();
		shot(main, "tab3-2");
		mc.findViewById(R.id.teacher_dialog_tab_1).performClick();
		shot(main, "tab3-1");
		shot(Flow.open(new Intent(Flow.app(), ContactListActivity.class)), "contactlist");
		shot(Flow.open(new Intent(Flow.app(), AddFriendActivity.class)), "addfriend");
		shot(Flow.open(new Intent(Flow.app(), VerifyMsgActivity.class)), "verify");
		shot(Flow.open(new Intent(Flow.app(), NotificatoinPublishActivity.class)), "publish");
		shot(Flow.open(new Intent(Flow.app(), MessageAnnouncementInfoActivity.class).putExtra("title", "期中考试安排").putExtra("from", "公告").putExtra("time", "1700000000").putExtra("type", "typeOne").putExtra("content", "<p>期中考试定于下周三</p>")), "info");
	}
}
