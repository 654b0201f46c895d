package com.aa100.teachers.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aa100.im.IM;
import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.service.MannagerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another IM user, played over the IM server's line protocol; and the sign-in with IM the contact screens need. */
public final class ImPeer implements AutoCloseable {
	private final Socket sock;
	private final PrintWriter out;
	private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();

	ImPeer(String aa) throws Exception {
		sock = new Socket("chat.example", 9124);
		out = new PrintWriter(sock.getOutputStream(), true, StandardCharsets.UTF_8);
		Thread t = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
				for (String l; (l = in.readLine()) != null;) {
					events.add(new JSONObject(l));
				}
			} catch (Exception e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
		op("Login", aa, "123456");
		await("OnLoginResult");
	}

	void op(String name, Object... args) throws Exception {
		out.println(new JSONObject().put("op", name).put("args", new JSONArray(Arrays.asList(args))));
	}

	/** The arguments of the next event of this name (others before it are dropped). */
	JSONArray await(String ev) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
		while (System.nanoTime() < end) {
			Flow.waitFor(() -> !events.isEmpty());
			JSONObject o = events.poll(10, TimeUnit.MILLISECONDS);
			if (o != null && o.getString("ev").equals(ev)) {
				return o.getJSONArray("args");
			}
		}
		throw new AssertionError("no " + ev);
	}

	/** The user's friends as the IM server keeps them (a fresh session of that user). */
	static List<Integer> friendsOnServer(String aa) throws Exception {
		List<Integer> l = new ArrayList<>();
		try (ImPeer p = new ImPeer(aa)) {
			p.op("GetFriends");
			for (JSONObject o; !(o = p.events.poll(15, TimeUnit.SECONDS)).getString("ev").equals("OnGetFriendsOver");) {
				if (o.getString("ev").equals("OnGetFriends")) {
					l.add(o.getJSONArray("args").getInt(0));
				}
			}
		}
		return l;
	}

	@Override
	public void close() throws Exception {
		sock.close();
	}

	/** Signs in from the launcher and runs the service the sign-in starts until IM has synced. */
	public static MainActivity signIn(String aa) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
		MainActivity main = Flow.signIn(aa, "123456");
		Robolectric.buildService(MannagerService.class, started(MannagerService.class)).create().startCommand(0, 1);
		assertTrue(Flow.waitFor(() -> IM.IM_IS_RE_LOGIN));
		return main;
	}

	/** The next start the app asked of this service. */
	public static Intent started(Class<?> service) {
		Intent[] svc = { null };
		assertTrue(Flow.waitFor(() -> {
			for (Intent n; svc[0] == null && (n = shadowOf(Flow.app()).getNextStartedService()) != null;) {
				svc[0] = service.getName().equals(n.getComponent().getClassName()) ? n : null;
			}
			return svc[0] != null;
		}));
		return svc[0];
	}

	/** Tab 师生, page 好友. */
	static ContactTabsActivity friends(MainActivity main) {
		main.findViewById(R.id.main_tab2_button).performClick();
		android.app.ActivityGroup ts = Flow.child(main, "TeacherAndStudentActivity");
		ts.findViewById(R.id.teacher_tab_btn).performClick();
		return Flow.child(ts, "ContactTabsActivity");
	}

	/** The friend list as shown: "group[online/all]: name, name; ...". */
	static String shown(ExpandableListView list) {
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

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast (the app's own toast has its own view). */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t instanceof WisdomToast ? text(t.getView(), R.id.textView_message) : t == null ? "" : ShadowToast.getTextOfLatestToast();
	}
}
