package com.aa100.teachers.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;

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
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/contacts-shots/" + f + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test
	public void explore() throws Exception {
		new java.io.File("/tmp/contacts-shots").mkdirs();
		MainActivity main = Flow.signIn("300001", "123456");
		Flow.waitFor(() -> false == true);
		main.findViewById(R.id.main_tab2_button).performClick();
		Flow.waitFor(() -> false);
		ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
		System.out.println("TS=" + ts);
		dump(main.getWindow().getDecorView(), "");
		shot(main, "tab2");
		main.findViewById(R.id.main_tab3_button).performClick();
		Flow.waitFor(() -> false);
		dump(main.getWindow().getDecorView(), "");
		shot(main, "tab3");
	}
}
