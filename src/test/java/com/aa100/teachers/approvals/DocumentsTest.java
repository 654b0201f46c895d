/*
 * Robolectric tests cover the document screens against the school's test server: the web page
 * reached from the home screen, the hub with its started and received tabs, the detail screen, the
 * new-document forms, and the menu with its by-state pager. Each test signs in as a fixture
 * teacher, opens screens from recorded intents with Flow, and waits on asynchronous loads with
 * Flow.waitFor. The helpers find a hub tab's list or a pager page's list, read the resource an
 * image or background was created from, read a badge, and ask the server for the document count
 * the way the home screen does.
 */
package com.aa100.teachers.approvals;

import static com.aa100.teachers.Flow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.CustomDocument;
import com.aa100.teachers.activity.DocumentApproval;
import com.aa100.teachers.activity.DocumentApproval2;
import com.aa100.teachers.activity.DocumentApproval3;
import com.aa100.teachers.activity.DocumentDetailActivity;
import com.aa100.teachers.activity.DocumentPublishActivity;
import com.aa100.teachers.activity.DocumentReceivedActivity;
import com.aa100.teachers.activity.InitiateTransferCourses;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.PublishDocumentActivity;
import com.aa100.teachers.activity.SelectDocumentType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	@Test
	public void documentsWebPageClearsTheBadgeAndClosesOnAppLink() {
		MainActivity main = Flow.signIn("300004", "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		// The home screen's document badge must first show the server's pending count of 1.
		assertTrue(Flow.waitFor(() -> "1".equals(badge(home, R.id.doc_number))));
		home.findViewById(R.id.mychildren_tab5_button).performClick();
		Intent intent = Flow.nextStarted();
		assertEquals(DocumentApproval3.class.getName(), intent.getComponent().getClassName());
		DocumentApproval3 docs = Flow.open(intent);
		WebView web = docs.findViewById(R.id.webView1);
		// The page is loaded with the signed-in teacher's number in its query.
		assertEquals("http://h5.campus.example/assistor/doc?taa=300004&&mark=campush5", shadowOf(web).getLastLoadedUrl());

		// Opening the page alone must bring the server's document count to zero.
		assertTrue(Flow.waitFor(() -> "0".equals(docNum("300004"))));
		Flow.app().sendBroadcast(new Intent("com.aa100.teachers.homepageupdate"));
		// This keeps calling waitFor for two seconds so that the broadcast and the home screen's
		// reload can run; the result of each call is ignored.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			Flow.waitFor(() -> true);
		}
		// badge gives "" for a hidden view, so the hidden badge passes this check.
		assertEquals("", badge(home, R.id.doc_number));
		// The web client returns false for a page link, so the WebView loads it itself; only the
		// app's close link is intercepted, and it finishes the activity.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.campus.example/assistor/doc/detail/id/1/taa/300004"));
		assertFalse(docs.isFinishing());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "myapp://close"));
		assertTrue(docs.isFinishing());
	}

	@Test
	public void documentsHubTabsDetailAndNewDocumentForms() {
		Flow.signIn("300001", "123456");
		DocumentApproval hub = Flow.open(new Intent(Flow.app(), DocumentApproval.class));
		// The hub keeps two tab fragments side by side; list waits until both exist and returns
		// the first.
		ListView started = list(hub, 0);
		assertTrue(Flow.waitFor(() -> started.getCount() > 0));
		assertEquals("语文组教研活动总结", text(started.getChildAt(0), R.id.document_title));
		assertEquals("已通过", text(started.getChildAt(0), R.id.document_status));
		// Each check of a mark compares the resource the image was created from.
		assertEquals(R.drawable.ducument_mark_2, mark(started.getChildAt(0)));
		DocumentPublishActivity mine = Flow.open(new Intent(Flow.app(), DocumentPublishActivity.class));
		// The pager page is built lazily, so page returns null until it exists.
		assertTrue(Flow.waitFor(() -> page(mine, 0) != null && page(mine, 0).getCount() == 1));
		assertEquals(R.drawable.ducument_mark_2, mark(page(mine, 0).getChildAt(0)));

		hub.findViewById(R.id.btn_Documents_received).performClick();
		// A condition that is never true makes waitFor run pending work for its full timeout,
		// letting the tab switch settle.
		Flow.waitFor(() -> false);
		ListView received = list(hub, 1);
		// Switching tabs hides the first fragment's view (GONE) instead of removing it.
		assertEquals(View.GONE, ((ViewGroup) hub.findViewById(R.id.fragment)).getChildAt(0).getVisibility());
		assertTrue(Flow.waitFor(() -> received.getCount() > 0));
		assertEquals("关于采购教学用具的申请", text(received.getChildAt(0), R.id.document_title));
		received.performItemClick(received.getChildAt(0), 0, 0);
		DocumentDetailActivity detail = Flow.open(Flow.nextStarted());
		ListView reviewers = detail.findViewById(R.id.listView1);
		// Two child views means both reviewer rows have been laid out.
		assertTrue(Flow.waitFor(() -> reviewers.getChildCount() == 2));
		assertEquals("李强", text(detail.findViewById(android.R.id.content), R.id.name1));
		assertEquals("关于采购教学用具的申请", text(detail.findViewById(android.R.id.content), R.id.document_title));
		assertEquals(R.drawable.ducument_mark_2, mark(detail.findViewById(android.R.id.content)));
		// The time shows a date three days back followed by 10:00.
		assertEquals(java.time.LocalDate.now().minusDays(3) + " 10:00", text(detail.findViewById(android.R.id.content), R.id.time));
		assertEquals("王芳", text(reviewers.getChildAt(0), R.id.name));
		assertEquals("已同意", text(reviewers.getChildAt(0), R.id.status_text));
		assertEquals("同意", text(reviewers.getChildAt(0), R.id.reply_content));
		assertEquals(R.drawable.accept_img, shadowOf(((android.widget.ImageView) reviewers.getChildAt(0).findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId());
		assertEquals("审批中", text(reviewers.getChildAt(1), R.id.status_text));

		hub.findViewById(R.id.title_righttext).performClick();
		// The title's right text opens the type selection; each form is opened from there and
		// checked through the backgrounds of its option images.
		SelectDocumentType type = Flow.open(next(SelectDocumentType.class));
		type.findViewById(R.id.transfer_courses).performClick();
		InitiateTransferCourses transfer = Flow.open(next(InitiateTransferCourses.class));
		transfer.findViewById(R.id.addImg_urgent).performClick();
		assertEquals(R.drawable.select_urgent, background(transfer, R.id.addImg_urgent));
		assertEquals(R.drawable.select_lv1_ordinary, background(transfer, R.id.addImg_lv_ordinary));
		// The type screen is still alive, so a second form can be opened from it after the first.
		type.findViewById(R.id.custom_document).performClick();
		CustomDocument custom = Flow.open(next(CustomDocument.class));
		custom.findViewById(R.id.Img_hong_ordinary).performClick();
		assertEquals(R.drawable.select_hong_ordinary, background(custom, R.id.Img_hong_ordinary));
		assertEquals(R.drawable.select_urgent1, background(custom, R.id.Img_urgent));
		custom.findViewById(R.id.title_leftImage).performClick();
		assertTrue(custom.isFinishing());
	}

	@Test
	public void documentsMenuReachesItsScreens() {
		Flow.signIn("300002", "123456");
		DocumentApproval2 menu = Flow.open(new Intent(Flow.app(), DocumentApproval2.class));
		menu.findViewById(R.id.publish).performClick();
		assertEquals(PublishDocumentActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

		menu.findViewById(R.id.my_fb).performClick();
		DocumentPublishActivity mine = Flow.open(next(DocumentPublishActivity.class));
		ViewPager pages = mine.findViewById(R.id.fb_document_vp);
		assertTrue(Flow.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0));
		// The tab selects pager page 2; its single row is checked, and page 0 must be empty.
		mine.findViewById(R.id.tv_solute).performClick();
		assertTrue(Flow.waitFor(() -> pages.getCurrentItem() == 2 && page(mine, 2) != null && page(mine, 2).getCount() == 1));
		assertEquals("关于采购教学用具的申请", text(page(mine, 2).getChildAt(0), R.id.document_title));
		assertEquals("处理中", text(page(mine, 2).getChildAt(0), R.id.document_status));
		assertEquals(0, page(mine, 0).getCount());
		page(mine, 2).performItemClick(page(mine, 2).getChildAt(0), 0, 0);
		// The detail intent carries the document id as a string extra.
		assertEquals("1", next(DocumentDetailActivity.class).getStringExtra("doc_id"));

		menu.findViewById(R.id.my_accept).performClick();
		DocumentReceivedActivity received = Flow.open(next(DocumentReceivedActivity.class));
		ListView list = received.findViewById(android.R.id.list);
		assertTrue(Flow.waitFor(() -> list.getCount() == 1));
		assertEquals("语文组教研活动总结", text(list.getChildAt(0), R.id.document_title));
	}

	@Test
	public void detailOfADocumentNotOneselfsShowsTheServersMessage() {
		Flow.signIn("300003", "123456");
		DocumentDetailActivity detail = Flow.open(new Intent(Flow.app(), DocumentDetailActivity.class).putExtra("doc_id", "1"));
		// For a document the teacher may not see, the server's message is shown and the title
		// stays empty.
		assertTrue(Flow.waitFor(() -> "公文不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		assertEquals("", text(detail.findViewById(android.R.id.content), R.id.document_title));
	}

	/** The list of the hub's tab fragment (0 started, 1 received). */
	static ListView list(Activity hub, int tab) {
		ViewGroup tabs = hub.findViewById(R.id.fragment);
		// Waits until both tab fragments have attached their views, then picks the tab's list by
		// child index.
		assertTrue(Flow.waitFor(() -> tabs.getChildCount() == 2));
		return tabs.getChildAt(tab).findViewById(android.R.id.list);
	}

	/** The image a document's mark shows. */
	static int mark(View v) {
		return shadowOf(((android.widget.ImageView) v.findViewById(R.id.document_mark_img)).getDrawable()).getCreatedFromResId();
	}

	/** The list on a page of the by-state pager, when that page is built. */
	static ListView page(DocumentPublishActivity mine, int i) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
		// null is returned until that fragment and its view exist.
		android.support.v4.app.Fragment f = mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fb_document_vp + ":" + i);
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list);
	}

	/**
	 * Takes the next started intent and asserts that it targets the given activity.
	 */
	static Intent next(Class<? extends Activity> type) {
		Intent intent = Flow.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the badge text only while it is visible, and "" otherwise.
	 */
	static String badge(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	/** The document badge count the server gives the teacher's home screen. */
	static String docNum(String aa) {
		try {
			// Posts the form body taa=<number> and returns resultInfo.docNum as a string; any
			// failure becomes an AssertionError so that a waitFor lambda stops with it.
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.school-portal.example//mobile/apiteacher/getpushdata").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("taa=" + aa).getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("resultInfo").getString("docNum");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
