/*
 * Plays a second IM user over a line protocol where every line is one JSON object. op writes
 * {"op", "args"} lines. A daemon reader thread parses each incoming line into events, which await
 * and friendsOnServer consume. The constructor logs in and blocks until a login result arrives, so
 * a new Peer is usable at once. close shuts the socket, which also ends the reader. The static
 * helpers sign the app in and walk its screens. signIn also replaces the media player's info
 * provider, so every sound the app opens is recorded in SOUNDS.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.im.IM;
import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactTabsActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.service.MannagerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The second IM user, played by the test over the IM server's line protocol and the media host. */
public final class Peer implements AutoCloseable {
	/**
	 * The account this session logged in as; it also names the session in await failures.
	 */
	final String aa;
	private final Socket sock;
	private final PrintWriter out;
	/** The sounds the app opened. */
	static final List<DataSource> SOUNDS = new CopyOnWriteArrayList<>();
	/**
	 * Written only by the reader thread; each event is taken once, by whichever caller polls it
	 * first.
	 */
	private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();

	public Peer(String aa) throws Exception {
		this.aa = aa;
		sock = new Socket("chat.example", 9124);
		out = new PrintWriter(sock.getOutputStream(), true, StandardCharsets.UTF_8);
		Thread t = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
				// A line that is not JSON throws out of this loop and stops the reader, just as a
				// closed socket does.
				for (String l; (l = in.readLine()) != null;) {
					events.add(new JSONObject(l));
				}
			} catch (Exception e) {
				// closed
			}
		});
		// A daemon thread, so a reader blocked on an open socket cannot keep the JVM alive.
		t.setDaemon(true);
		t.start();
		// The predicate accepts any OnLoginResult, so construction waits for the reply but does
		// not check whether the login succeeded.
		op("Login", aa, "123456");
		await("OnLoginResult", a -> true);
	}

	public void op(String name, Object... args) throws Exception {
		// The PrintWriter was built with auto-flush, so println sends at once. For example
		// op("GetOfflineMsg") writes one line holding op GetOfflineMsg and an empty args array.
		out.println(new JSONObject().put("op", name).put("args", new JSONArray(Arrays.asList(args))));
	}

	/** The arguments of the next event of this name that passes the test (earlier others are dropped). */
	public JSONArray await(String ev, Predicate<JSONArray> test) throws Exception {
		// The 15-second limit covers the whole search, not each event.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
		while (System.nanoTime() < end) {
			// Waiting goes through Flow.waitFor before a short 10 ms poll, so an empty queue just
			// repeats the loop until the deadline.
			Flow.waitFor(() -> !events.isEmpty());
			JSONObject o = events.poll(10, TimeUnit.MILLISECONDS);
			// An event that fails the name or the test has already been removed from the queue, so
			// a later await can never see it.
			if (o != null && o.getString("ev").equals(ev) && test.test(o.getJSONArray("args"))) {
				return o.getJSONArray("args");
			}
		}
		throw new AssertionError(aa + " got no " + ev);
	}

	public JSONArray await(String ev) throws Exception {
		return await(ev, a -> true);
	}

	/** The user's friends as the IM server keeps them (a fresh session of that user). */
	public static List<Integer> friendsOnServer(String aa) throws Exception {
		List<Integer> l = new ArrayList<>();
		try (Peer p = new Peer(aa)) {
			p.op("GetFriends");
			// Collects the first argument of each OnGetFriends until OnGetFriendsOver arrives,
			// skipping every other event.
			for (JSONObject o; !(o = p.events.poll(15, TimeUnit.SECONDS)).getString("ev").equals("OnGetFriendsOver");) {
				if (o.getString("ev").equals("OnGetFriends")) {
					l.add(o.getJSONArray("args").getInt(0));
				}
			}
		}
		return l;
	}

	/** Posts a file to the media host as the app's upload services do. */
	static void upload(String url, String name, byte[] data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// The multipart body is built by hand around the fixed boundary "xx" and carries a single
		// part named file.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
		try (OutputStream o = c.getOutputStream()) {
			o.write(("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.write(data);
			o.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode is what sends the request and reads the status; anything but 200 fails
		// the test.
		if (c.getResponseCode() != 200) {
			throw new AssertionError("upload " + c.getResponseCode());
		}
	}

	static byte[] download(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The whole body is kept in memory; an error status makes getInputStream throw instead of
		// returning a body.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toByteArray();
		}
	}

	/** Signs the app in as aa from the launcher and runs the service the sign-in started until IM has synced. */
	public static MainActivity signIn(String aa) {
		// the device's audio: every sound the app opens plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			SOUNDS.add(ds);
			// A duration of 1000 ms and no preparation delay, so prepare completes at once and
			// playback lasts one second.
			return new MediaInfo(1000, 0);
		});
		MainActivity main = Flow.signIn(aa, "123456");
		// Robolectric only records started services, so the service is built from the intent the
		// sign-in started, and its start command is run by hand.
		Robolectric.buildService(MannagerService.class, Flow.started(MannagerService.class)).create().startCommand(0, 1);
		// Fails if IM_IS_RE_LOGIN never becomes true; settle then lets the sync events that follow
		// be handled.
		assertTrue(Flow.waitFor(() -> IM.IM_IS_RE_LOGIN));
		settle();
		return main;
	}

	/** From the tab host: tab 师生, the friend list, a tap on the friend; the chat screen it opens. */
	static FormClient openFriendChat(MainActivity main, int aa) {
		main.findViewById(R.id.main_tab2_button).performClick();
		ContactTabsActivity contacts = Flow.child(Flow.child(main, "TeacherAndStudentActivity"), "ContactTabsActivity");
		ExpandableListView list = contacts.findViewById(R.id.student_listview);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((UserFriend) a.getChild(g, c)).getFriend_aa() == aa) {
					// The group is expanded first, because only then does the child have a flat
					// position for performItemClick.
					list.expandGroup(g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return Flow.open(Flow.nextStarted());
				}
			}
		}
		throw new AssertionError("no friend " + aa);
	}

	/** A row of the chat (negative: from the end). */
	static View row(Activity chat, int i) {
		ListView list = chat.findViewById(R.id.formclient_listview);
		// A negative index counts from the end: with 5 rows, -1 gives position 4. The view is
		// built fresh from the adapter, not read from the screen.
		return list.getAdapter().getView(i < 0 ? list.getAdapter().getCount() + i : i, null, list);
	}

	static TextView text(View row) {
		return row.findViewById(R.id.formclient_row_msg);
	}

	/** Tab 消息, its 对话 page: the list of recent chats. */
	static ListView recent(MainActivity main) {
		main.findViewById(R.id.main_tab3_button).performClick();
		ActivityGroup center = Flow.child(main, "MessageCenterActivity");
		center.findViewById(R.id.teacher_dialog_tab_1).performClick();
		return Flow.<Activity>child(center, "RecentContactActivity").findViewById(R.id.message_teacher_dialog_listview);
	}

	/** A tap on the recent chat of this name; the chat screen it opens. */
	static FormClient openRecent(MainActivity main, String name) {
		ListView list = recent(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched on the displayed name, and the first match wins.
			if (name.equals(((TextView) row.findViewById(R.id.teacher_name)).getText().toString())) {
				row.performClick();
				return Flow.open(Flow.nextStarted());
			}
		}
		throw new AssertionError("no recent contact " + name);
	}

	/** Lets the IM events already on their way arrive and be handled. */
	static void settle() {
		int[] n = { 0 };
		// The condition becomes true on its eleventh evaluation (n reaches 11), so Flow.waitFor
		// gets that many rounds before returning.
		Flow.waitFor(() -> ++n[0] > 10);
	}

	@Override
	public void close() throws Exception {
		// Closing the socket also ends the reader thread, because its readLine fails.
		sock.close();
	}
}
