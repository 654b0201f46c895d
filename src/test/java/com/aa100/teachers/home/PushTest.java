/*
 * Robolectric tests of the app's push handling. Broadcasts sent with the push service's action
 * prefix reach the app's receivers, and each test checks what they save, refresh or start. Other
 * tests start the polling service and fire its alarm by hand through tick, run the
 * counter-clearing and analytics services directly, and check the notifications posted from a list
 * of pushed messages. Several tests compare the screen with live answers from the server's API
 * through HomeTest helpers, so they depend on the same signed-in accounts and server data. Shared
 * helpers at the end read notification text, build running-task records and download a file,
 * returning null on any failure so a waitFor loop can retry.
 */
package com.aa100.teachers.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.CourseActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.NotifyActivity;
import com.aa100.teachers.activity.SplashActivity;
import com.aa100.teachers.baidupush.InfoManager;
import com.aa100.teachers.model.MessagePush;
import com.aa100.teachers.service.AnalyticsIntentService;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.service.MannagerService;
import com.aa100.teachers.utils.Globals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Action prefix for the broadcasts below; each test appends a suffix such as BIND,
	 * NOTIFICATION_ARRIVED or NOTIFICATION_CLICKED.
	 */
	static final String PUSH = "com.baidu.android.pushservice.action.";

	@Test
	public void aBindResultSavesTheChannelOnlyOnSuccess() {
		// A non-zero errorCode is sent first, with a channel id that must not be kept, so the
		// stored id still reads as empty afterwards.
		Flow.app().sendBroadcast(new Intent(PUSH + "BIND").putExtra("errorCode", 30607).putExtra("channelId", "refused"));
		// The negative check comes only after a waitFor call, since a check that nothing was saved
		// proves little if the broadcast has not yet been handled.
		Flow.waitFor(() -> true);
		assertEquals("", new InfoManager(Flow.app()).getchannelId());
		// A zero errorCode is the success case: the next three checks require the channel id to be
		// saved, the bind flag to be set and a bindSusscess broadcast to be sent.
		Flow.app().sendBroadcast(new Intent(PUSH + "BIND").putExtra("errorCode", 0).putExtra("channelId", "4355761838152611"));
		assertTrue(Flow.waitFor(() -> "4355761838152611".equals(new InfoManager(Flow.app()).getchannelId())));
		assertTrue(new InfoManager(Flow.app()).getIsBindSuccess());
		assertTrue(shadowOf(Flow.app()).getBroadcastIntents().stream().anyMatch(i -> "com.aa100.teachers.bindSusscess".equals(i.getAction())));
	}

	@Test
	public void anArrivingNotificationRefreshesTheHomeBadgesFromTheServer() throws Exception {
		// Badges are read from three tiles in id order and joined with commas, so ",," means all
		// three are empty.
		MainActivity main = Flow.signIn("300001", "123456");
		IndexActivity home = HomeTest.home(main);
		int[] ids = { R.id.attend_number, R.id.doc_number, R.id.contact_number };
		// Waits for the first load so that the clearing clicks below act on filled badges.
		Flow.waitFor(() -> !HomeTest.badges(home, ids).equals(",,"));
		// Opening each tile's screen empties its badge, which leaves ",," before the push arrives.
		for (int tile : new int[] { R.id.mychildren_tab2_button, R.id.mychildren_tab5_button, R.id.mychildren_tab6_button }) {
			home.findViewById(tile).performClick();
		}
		assertEquals(",,", HomeTest.badges(home, ids));
		// The expected text is built from the server's push counters with the same formatting
		// helper the badges use, so the test holds whatever counts the server returns.
		JSONObject push = HomeTest.api("//mobile/apiteacher/getpushdata", "taa=300001&Token=" + Globals.TOKEN).getJSONObject("resultInfo");
		String want = HomeTest.shown(push.getString("attendNum")) + "," + HomeTest.shown(push.getString("docNum")) + "," + HomeTest.shown(push.getString("contactNum"));
		// Only this NOTIFICATION_ARRIVED broadcast can refill the emptied badges; the wait passes
		// once they match the server string.
		Flow.app().sendBroadcast(new Intent(PUSH + "NOTIFICATION_ARRIVED").putExtra("title", "请假").putExtra("description", "新的请假申请"));
		assertTrue(Flow.waitFor(() -> want.equals(HomeTest.badges(home, ids))));
	}

	@Test
	public void aClickedNotificationOpensTheAppOnlyWhenItHasNoTask() {
		ActivityManager am = (ActivityManager) Flow.app().getSystemService(Context.ACTIVITY_SERVICE);
		// While the app's own activity is on top of the running task, a click must start nothing.
		shadowOf(am).setTasks(Arrays.asList(task("com.aa100.teachers", MainActivity.class.getName())));
		Flow.app().sendBroadcast(new Intent(PUSH + "NOTIFICATION_CLICKED").putExtra("title", "通知"));
		Flow.waitFor(() -> true);
		assertNull(shadowOf(Flow.app()).getNextStartedActivity());
		// With a launcher on top instead, the click must start SplashActivity; Android requires
		// FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an activity, which the
		// flag check covers.
		shadowOf(am).setTasks(Arrays.asList(task("com.android.launcher3", "com.android.launcher3.Launcher")));
		Flow.app().sendBroadcast(new Intent(PUSH + "NOTIFICATION_CLICKED").putExtra("title", "通知"));
		Intent open = Flow.nextStarted();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void theServicePollsCountersEveryQuarterHourAndClearingOneResetsIt() throws Exception {
		// runFlag is a static field; it is reset before sign-in so this run does not depend on a
		// value left by another test.
		MannagerService.runFlag = false;
		MainActivity main = Flow.signIn("300004", "123456");
		IndexActivity home = HomeTest.home(main);
		// Sign-in queues the service's start intent; building the controller from that intent
		// gives the service the same extras the app passed.
		Intent start = shadowOf(Flow.app()).getNextStartedService();
		ServiceController<MannagerService> service = Robolectric.buildService(MannagerService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) Flow.app().getSystemService(Context.NOTIFICATION_SERVICE);

		tick(service);
		// one per counter type, 1 to 8 (a chat message waiting for 300004 may add its own)
		assertTrue(Flow.waitFor(() -> java.util.stream.IntStream.rangeClosed(1, 8).allMatch(t -> shadowOf(nm).getNotification(t) != null)));
		// Entry 1 of allinfo is the exam-score counter, which is shown as notification 2 and badge
		// number3; for example, 5 new scores must give a text with 5 and a badge of "5", while 0
		// leaves the badge empty.
		int scores = HomeTest.api("mobile/api/mobilepushforandroid/aa_user_sn/300004/p_aa_user_sn/300004/AA_Token/" + Globals.TOKEN, null)
				.getJSONArray("allinfo").getJSONObject(1).getInt("number");
		assertEquals("您有" + scores + "条新考试成绩消息", text(shadowOf(nm).getNotification(2)));
		assertEquals(scores > 0 ? "" + scores : "", HomeTest.badge(home, R.id.number3));

		// Clearing type 2 resets that counter on the server; the wait polls the API and treats any
		// request or parse error as not yet zero.
		Robolectric.buildService(ClearZeroIntentService.class, new Intent(Flow.app(), ClearZeroIntentService.class).putExtra("type", 2)).create().startCommand(0, 1);
		assertTrue(Flow.waitFor(() -> {
			try {
				return HomeTest.api("mobile/api/mobilepushforandroid/aa_user_sn/300004/p_aa_user_sn/300004/AA_Token/" + Globals.TOKEN, null)
						.getJSONArray("allinfo").getJSONObject(1).getInt("number") == 0;
			} catch (Exception e) {
				return false;
			}
		}));
		// A second alarm round reads the zero count, so notification 2 must show 0 and the badge
		// must be hidden.
		tick(service);
		assertTrue(Flow.waitFor(() -> "您有0条新考试成绩消息".equals(text(shadowOf(nm).getNotification(2)))));
		assertEquals(View.GONE, home.findViewById(R.id.number3).getVisibility());
	}

	@Test
	public void theUsageReportIsPostedToTheMediaHost() throws Exception {
		// A timestamped name keeps each run's upload apart from files already on the media host.
		String name = "usage" + System.currentTimeMillis() + ".txt";
		File file = new File(Globals.VOICE_PATH + name);
		file.getParentFile().mkdirs();
		byte[] report = "start=SplashActivity&version=1".getBytes("UTF-8");
		Files.write(file.toPath(), report);
		// The service gets only the file name; the test expects the bytes written above to be
		// served afterwards under the audio path.
		Robolectric.buildService(AnalyticsIntentService.class, new Intent(Flow.app(), AnalyticsIntentService.class).putExtra("fileName", name)).create().startCommand(0, 1);
		// A one-element array lets the lambda store the downloaded bytes for the final comparison.
		byte[][] got = { null };
		assertTrue(Flow.waitFor(() -> (got[0] = download("http://media.example/push_talk/audios/" + name)) != null));
		assertArrayEquals(report, got[0]);
	}

	@Test
	public void pushedMessagesBecomeNotificationsThatOpenTheTimetable() {
		// Three pushed messages with distinct titles; each content is its title plus a fixed
		// suffix.
		ArrayList<MessagePush> pushed = new ArrayList<MessagePush>();
		String[] titles = { "调课通知", "新课表", "考试安排" };
		for (String t : titles) {
			MessagePush m = new MessagePush();
			m.setMessage_title(t);
			m.setMessage_content(t + "已发布");
			pushed.add(m);
		}
		// NotifyActivity must post the notifications and finish at once, without a screen of its
		// own.
		assertTrue(Flow.open(new Intent(Flow.app(), NotifyActivity.class).putExtra("push", pushed)).isFinishing());
		NotificationManager nm = (NotificationManager) Flow.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(3, shadowOf(nm).size());
		for (int i = 0; i < 3; i++) {
			// Notifications are expected under ids 0, 1 and 2 in list order, each opening
			// CourseActivity when tapped.
			Notification n = shadowOf(nm).getNotification(i);
			assertEquals(titles[i], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(titles[i] + "已发布", text(n));
			assertEquals(CourseActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}

	/** The alarm the service set goes off 15 minutes later and the host hands its intent back to the service. */
	static void tick(ServiceController<MannagerService> service) {
		AlarmManager am = (AlarmManager) Flow.app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// The remaining delay must exceed 14 × 60 × 1000 = 840000 ms, which leaves room for time
		// that passes between setting the alarm and this check.
		assertTrue(alarm.triggerAtTime - SystemClock.elapsedRealtime() > 14 * 60 * 1000);
		shadowOf(am).fireAlarm(alarm);
		// Firing the alarm starts the service intent it carries, which must have the GET_MESSAGE
		// action before it is handed to the running controller.
		Intent due = shadowOf(Flow.app()).getNextStartedService();
		assertEquals("GET_MESSAGE", due.getAction());
		service.withIntent(due).startCommand(0, 2);
	}

	static String text(Notification n) {
		// A missing notification gives null; a notification with no text gives the string "null",
		// because String.valueOf turns a null CharSequence into that text.
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	static ActivityManager.RunningTaskInfo task(String pkg, String cls) {
		// Only topActivity is set; the other task fields keep their defaults.
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = new ComponentName(pkg, cls);
		return t;
	}

	static byte[] download(String url) {
		try {
			// Any failure, including the FileNotFoundException that getInputStream throws on a
			// 404, returns null, so callers can poll until the file exists.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = c.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
