/*
 * Drives the signed-in tab host and home screen under Robolectric and checks what they show
 * against live server data. Most tests sign in with Flow.signIn, reach the home screen through
 * home(), click views, and then read what Flow reports as started or shown. Badge checks fetch the
 * counts from the server through api() while the test runs and map each "0" to an empty string
 * with shown(). They then compare the result with badges(), which reads the same views as one
 * comma-joined string in which a hidden badge is empty. Globals.isShowTabNumTS is static state
 * that a tile click sets before the tab switches.
 */
package com.aa100.teachers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactListActivity;
import com.aa100.teachers.activity.DocumentApproval3;
import com.aa100.teachers.activity.FriendShareActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.TeachingActivity2;
import com.aa100.teachers.activity.TeachingManagementActivity;
import com.aa100.teachers.dialog.ExitDialog;
import com.aa100.teachers.utils.Globals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void eachTabButtonShowsItsScreen() {
		MainActivity main = Flow.signIn("300001", "123456");
		// The two arrays are parallel: the tag at index i names the child screen that the button
		// at index i must bring up. The last pair goes back to the home tab, so the loop ends
		// where it began.
		String[] tags = { "TeacherAndStudentActivity", "MessageCenterActivity", "SetupActivity", "IndexActivity" };
		int[] buttons = { R.id.main_tab2_button, R.id.main_tab3_button, R.id.main_tab5_button, R.id.main_tab1_button };
		for (int i = 0; i < tags.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Flow.waitFor(() -> true);
			Activity child = Flow.child(main, tags[i]);
			// The tab host puts the chosen child's decor view as the first child of the container,
			// so the view identity shows which screen is actually visible. The tag is passed as
			// the failure message.
			assertSame(tags[i], child.getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));
		}
	}

	@Test
	public void homeShowsTheTeacherAndTheServersBadges() throws Exception {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = home(main);
		assertEquals("王芳", text(home, R.id.child_name));
		assertEquals("300001", text(home, R.id.aa_num));
		assertTrue(text(home, R.id.desc).startsWith("语文老师"));
		assertEquals(home.getString(R.string.attendances), text(home, R.id.tab2name));
		// The day tile shows the day of the month without padding, so on the 5th it must read "5",
		// not "05".
		assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), text(home, R.id.day));
		ImageView avatar = (ImageView) home.findViewById(R.id.child_avatar);
		// The avatar counts as loaded once its drawable no longer comes from the default_user
		// resource. The wait covers the time the image fetch takes.
		assertTrue(Flow.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_user));

		// The home-screen counts for attendance, documents and contacts come from this form POST,
		// read from its resultInfo object.
		JSONObject push = api("//mobile/apiteacher/getpushdata", "taa=300001&Token=" + Globals.TOKEN).getJSONObject("resultInfo");
		// This GET returns the per-type counters as an array in which type t sits at index t - 1.
		JSONArray all = api("mobile/api/mobilepushforandroid/aa_user_sn/300001/p_aa_user_sn/300001/AA_Token/" + Globals.TOKEN, null).getJSONArray("allinfo");
		int[] ids = { R.id.attend_number, R.id.doc_number, R.id.contact_number, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number7, R.id.number8 };
		// Expected text in the order of ids: the three push counts, then the counters of types 1,
		// 2, 3, 4, 7 and 8 matched to number2 through number8 by position. For example, attendNum
		// "3", docNum "0" and contactNum "12" start the string as "3,,12".
		String want = shown(push.getString("attendNum")) + "," + shown(push.getString("docNum")) + "," + shown(push.getString("contactNum"));
		for (int type : new int[] { 1, 2, 3, 4, 7, 8 }) {
			want += "," + shown(all.getJSONObject(type - 1).getString("number"));
		}
		// The last string read is kept in a one-element array, so that on timeout the assertion
		// below shows the actual badges rather than just failing.
		String[] got = { null };
		// want is reassigned in the loop, so the lambda can only capture this final copy.
		String expected = want;
		Flow.waitFor(() -> expected.equals(got[0] = badges(home, ids)));
		assertEquals(want, got[0]);
		// The tab-bar badge is checked only when both the notice count and the counter at index 5
		// (type 6) are non-zero. Otherwise its state is left unchecked.
		if (!"0".equals(push.getString("noticeNum")) && all.getJSONObject(5).getInt("number") > 0) {
			assertEquals(View.VISIBLE, main.findViewById(R.id.number).getVisibility());
		}
	}

	@Test
	public void eachTileAndTheTickerOpenTheScreenTheCodeNames() {
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = home(main);
		// Each row holds a tile id, the activity it must start, and the expected "type" extra.
		// getIntExtra defaults to 0, so a 0 here accepts either a missing extra or an explicit 0.
		Object[][] tiles = { { R.id.mychildren_tab1_button, TeachingActivity2.class, 0 },
				{ R.id.mychildren_tab2_button, TeachingManagementActivity.class, 2 },
				{ R.id.mychildren_tab3_button, TeachingManagementActivity.class, 3 },
				{ R.id.mychildren_tab4_button, TeachingManagementActivity.class, 4 },
				{ R.id.mychildren_tab5_button, DocumentApproval3.class, 0 },
				{ R.id.mychildren_tab6_button, ContactListActivity.class, 0 },
				{ R.id.mychildren_tab7_button, FriendShareActivity.class, 0 } };
		for (Object[] t : tiles) {
			home.findViewById((Integer) t[0]).performClick();
			Intent next = Flow.nextStarted();
			assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			assertEquals(t[2], next.getIntExtra("type", 0));
		}
		// After the tiles have been opened, the attendance badge must be hidden but still take up
		// its space.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.attend_number).getVisibility());

		// This tile starts no activity. It switches the host to the second tab and records 1 in
		// the shared flag.
		home.findViewById(R.id.mychildren_tab8_button).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab2_button)).isChecked());
		assertEquals(1, Globals.isShowTabNumTS);
		assertSame(Flow.child(main, "TeacherAndStudentActivity").getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));

		// Going back to the home tab first, so that the home screen is the visible child when its
		// header is clicked.
		main.findViewById(R.id.main_tab1_button).performClick();
		home.findViewById(R.id.index_lay1).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab3_button)).isChecked());
		assertSame(Flow.child(main, "MessageCenterActivity").getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));
	}

	@Test
	public void withoutAHeadedClassTileTwoOpensRecentContactsAndLaterPagesMoveUp() {
		// This account has no class it heads, so its tiles are laid out differently from those of
		// 300001.
		MainActivity main = Flow.signIn("300003", "123456");
		IndexActivity home = home(main);
		// Tile two now carries the recent-contacts label instead of attendance.
		assertEquals(home.getString(R.string.recentlyContactor), text(home, R.id.tab2name));
		// Tiles three and four carry type 2 and 3, one lower than the 3 and 4 they carry for
		// 300001.
		home.findViewById(R.id.mychildren_tab3_button).performClick();
		assertEquals(2, Flow.nextStarted().getIntExtra("type", 0));
		home.findViewById(R.id.mychildren_tab4_button).performClick();
		assertEquals(3, Flow.nextStarted().getIntExtra("type", 0));
		home.findViewById(R.id.mychildren_tab2_button).performClick();
		// The tab switch itself matches the one for 300001's last tile, but the flag is 2 instead
		// of 1.
		assertEquals(2, Globals.isShowTabNumTS);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab2_button)).isChecked());
	}

	@Test
	public void backOnHomeAsksBeforeLeavingAndCancelKeepsTheApp() {
		MainActivity main = Flow.signIn("300001", "123456");
		// In touch mode no view keeps focus, so the back key below reaches the activity rather
		// than a focused child.
		main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true); // after a tap
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getCurrentFocus());
		// Both the down and the up event are sent, because a back press is only complete with
		// both.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog);
		assertTrue(dialog.isShowing());
		// The cancel button must close the dialog and leave the activity running.
		dialog.findViewById(R.id.button_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	static IndexActivity home(MainActivity main) {
		return Flow.child(main, "IndexActivity");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A badge's number as shown, "" when hidden. */
	static String badge(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A hidden badge reads as "", whatever text it still holds, so that it matches shown() of
		// a zero count.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	static String badges(Activity a, int[] ids) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			// A separator goes before every item except the first, so three hidden badges give
			// ",,".
			b.append(i == 0 ? "" : ",").append(badge(a, ids[i]));
		}
		return b.toString();
	}

	static String shown(String count) {
		// The server sends the count as a string, and a zero is expected to hide the badge, so it
		// compares as "".
		return "0".equals(count) ? "" : count;
	}

	/** What the school's server says now (GET, or POST of a form). */
	static JSONObject api(String path, String form) throws Exception {
		// path is appended as given to the base URL.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.school-portal.example/" + path).openConnection();
		// With a form, setDoOutput switches the request to POST and sends the form as a UTF-8
		// body. Without one, the request stays a GET.
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// The body is parsed as a JSON object. A non-success status makes getInputStream throw,
		// and the caller's test fails with that exception.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
