/*
 * Robolectric tests cover the teachers' share feed against the school's test server: listing,
 * pull-to-refresh and paging, likes, pictures, publishing, a post's detail with comments, replies
 * and forwards, deletion, and the comment list screen. Most tests open the feed through feed(),
 * which signs in, taps the home tab and waits for the first page. Extra posts are created or
 * deleted with call() as another client would send them. Posts created that way are removed in
 * finally blocks by removePosts, which matches an author and a text ending, so later tests see the
 * fixture feed again. Results from child screens are handed back with shadowOf(...).receiveResult,
 * because activities opened through Flow do not pass results back to their caller on their own.
 * row scrolls a position into view first, because a ListView only has child views for rows on
 * screen.
 */
package com.aa100.teachers.circle;

import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.CommentListActivity;
import com.aa100.teachers.activity.FriendShareActivity;
import com.aa100.teachers.activity.FriendShareDetailActivity;
import com.aa100.teachers.activity.IndexActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.PictureShowActivity;
import com.aa100.teachers.activity.SharePublishActivity;
import com.aa100.teachers.activity.UserAvatarSetupActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Test
	public void feedShowsPostsReloadsAndPages() throws Exception {
		FriendShareActivity feed = feed("300001");
		ListView list = list(feed);
		// find gives the position of the post with that title, and row scrolls it into view and
		// returns its view.
		View row = row(list, find(list, "读书分享"));
		assertEquals("王芳", text(row, R.id.share_name));
		assertEquals("今天和孩子们一起读了《小王子》，大家都很喜欢。", text(row, R.id.share_content));
		assertEquals("分享文字", text(row, R.id.share_type));
		// The like button's background is checked by the resource it was created from; like means
		// not yet liked.
		assertEquals(R.drawable.like, shadowOf(row.findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());
		// The size of the first page before the new posts exist; paging later must bring back
		// exactly this many extra rows.
		int before = list.getCount();
		// Ten posts by another teacher become the newest in the feed.
		for (int i = 0; i < 10; i++) {
			call("mobile/apiteacher/sendsharearticle/taa/300004/content/" + enc("第" + i + "条") + "/type/photo", null);
		}
		try {
			pull(feed, true);
			// A pull-down reload replaces the list with one page of ten, with the last post sent
			// on top.
			assertTrue(Flow.waitFor(() -> "第9条".equals(text(row(list, 0), R.id.share_content))));
			assertEquals(10, list.getCount());
			pull(feed, false);
			// A pull-up appends the next page, so the older posts follow the ten new ones; for
			// example, a first page of 4 gives 14 rows.
			assertTrue(Flow.waitFor(() -> list.getCount() == before + 10));
			pull(feed, false);
			// A further pull-up finds nothing new and shows the newest-data toast.
			assertTrue(Flow.waitFor(() -> feed.getString(R.string.isNewestData).equals(toast())));
		} finally {
			// Runs even when an assertion fails, so the ten posts never outlive the test.
			removePosts("300004", "条");
		}
	}

	@Test
	public void failedFirstLoadShowsRetryUntilPullDownLoads() {
		MainActivity main = Flow.signIn("300003", "123456");
		BaseFileDao dao = new BaseFileDao(main);
		String token = dao.getToken();
		// A bad stored token makes the first load fail, which shows the retry layout and leaves
		// the list empty.
		dao.saveToken("expired");
		Flow.<IndexActivity>child(main, "IndexActivity").findViewById(R.id.mychildren_tab7_button).performClick();
		FriendShareActivity feed = Flow.open(Flow.nextStarted());
		assertTrue(Flow.waitFor(() -> feed.findViewById(R.id.downFail_layout).getVisibility() == View.VISIBLE));
		assertEquals(0, list(feed).getCount());
		// With the real token restored, a pull-down must load rows and hide the retry layout.
		dao.saveToken(token);
		pull(feed, true);
		assertTrue(Flow.waitFor(() -> list(feed).getCount() > 0));
		assertNotEquals(View.VISIBLE, feed.findViewById(R.id.downFail_layout).getVisibility());
	}

	@Test
	public void likeAndUnlikeAPost() {
		FriendShareActivity feed = feed("300003");
		ListView list = list(feed);
		View row = row(list, find(list, "读书分享"));
		// The current count, read from the row; the test expects it to move up by one and then
		// back down.
		int likes = Integer.parseInt(text(row, R.id.like_num));
		row.findViewById(R.id.like_btn).performClick();
		assertTrue(Flow.waitFor(() -> text(row, R.id.like_num).equals("" + (likes + 1))));
		assertEquals(R.drawable.liked, shadowOf(row.findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());
		// A view built fresh from the adapter, with no row to reuse, shows the new count and
		// image; this proves the like is stored in the item and not only in the old row view.
		View redrawn = list.getAdapter().getView(find(list, "读书分享"), null, list);
		assertEquals("" + (likes + 1), text(redrawn, R.id.like_num));
		assertEquals(R.drawable.liked, shadowOf(redrawn.findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());
		pull(feed, true);
		// After a reload, the server's liked status for the post must be "1".
		assertTrue(Flow.waitFor(() -> "1".equals(((ShareBean) list.getItemAtPosition(find(list, "读书分享"))).getLidedStatus())));
		View again = row(list, find(list, "读书分享"));
		again.findViewById(R.id.like_btn).performClick();
		assertTrue(Flow.waitFor(() -> text(again, R.id.like_num).equals("" + likes)));
		assertEquals(R.drawable.like, shadowOf(again.findViewById(R.id.like_btn).getBackground()).getCreatedFromResId());
	}

	@Test
	public void picturesOpenFullScreen() {
		FriendShareActivity feed = feed("300001");
		ListView list = list(feed);
		// This post has two thumbnails; tapping the second opens the picture screen at index 1.
		ViewGroup thumbs = row(list, find(list, "运动会")).findViewById(R.id.share_item_gridView);
		assertEquals(2, thumbs.getChildCount());
		thumbs.getChildAt(1).performClick();
		Intent show = Flow.nextStarted();
		assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
		PictureShowActivity pictures = Flow.open(show);
		ViewPager pager = pictures.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("图片", text(pictures, R.id.m_ch_name));
		assertEquals(1, pager.getCurrentItem());
		// Waits until the pager has laid out and built a page holding an image view.
		assertTrue(Flow.waitFor(() -> pager.getHeight() > 0 && pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.image) != null));
		pictures.findViewById(R.id.tab_back).performClick();
		assertTrue(pictures.isFinishing());
	}

	@Test
	public void publishTextAndPhotoPosts() throws Exception {
		FriendShareActivity feed = feed("300001");
		ListView list = list(feed);
		SharePublishActivity publish = publisher(feed);
		publish.findViewById(R.id.title_rightBtn).performClick();
		// Sending with no text shows a toast and leaves the publisher open.
		assertEquals(publish.getString(R.string.addTransmitContent), toast());
		assertFalse(publish.isFinishing());
		// a pasted text is cut to 140 characters, and so is one typed on at its end
		EditText content = publish.findViewById(R.id.content);
		// A 150-char array is all '\0', so the replace yields 150 copies of one character; the
		// field keeps only 140.
		content.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals(140, content.length());
		content.setSelection(140);
		content.getText().insert(140, "多");
		assertEquals(140, content.length());
		try {
			// A text-only post must appear first with no thumbnails.
			send(feed, publish, "只有文字的分享");
			assertTrue(Flow.waitFor(() -> "只有文字的分享".equals(text(row(list, 0), R.id.share_content))));
			assertEquals(0, ((ViewGroup) row(list, 0).findViewById(R.id.share_item_gridView)).getChildCount());

			SharePublishActivity second = publisher(feed);
			second.findViewById(R.id.image).performClick();
			UserAvatarSetupActivity picker = Flow.open(Flow.nextStarted());
			picker.findViewById(R.id.userimage_camera).performClick();
			// The camera intent is recorded and not run; the test returns a small bitmap in the
			// "data" extra, and the picker must then finish and put the image on the publisher.
			Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
			shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
			assertTrue(picker.isFinishing());
			assertNotNull(((android.widget.ImageView) second.findViewById(R.id.image)).getDrawable());
			send(feed, second, "带图片的分享");
			assertTrue(Flow.waitFor(() -> "带图片的分享".equals(text(row(list, 0), R.id.share_content))));
			assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.share_item_gridView)).getChildCount());
			assertEquals("分享图片", text(row(list, 0), R.id.share_type));

			// A new publisher must not carry over the previous photo: this post has no thumbnails
			// and the text type label.
			send(feed, publisher(feed), "再一条文字的分享");
			assertTrue(Flow.waitFor(() -> "再一条文字的分享".equals(text(row(list, 0), R.id.share_content))));
			assertEquals(0, ((ViewGroup) row(list, 0).findViewById(R.id.share_item_gridView)).getChildCount());
			assertEquals("分享文字", text(row(list, 0), R.id.share_type));
		} finally {
			removePosts("300001", "的分享");
		}
	}

	private static SharePublishActivity publisher(FriendShareActivity feed) {
		feed.findViewById(R.id.title_rightBtn).performClick();
		return Flow.open(Flow.nextStarted());
	}

	/** Types the text, sends, and hands the publisher's result back to the feed. */
	private static void send(FriendShareActivity feed, SharePublishActivity publish, String text) {
		((EditText) publish.findViewById(R.id.content)).setText(text);
		publish.findViewById(R.id.title_rightBtn).performClick();
		// The publisher finishes with result code 2; handing that result to the feed makes it
		// reload, and the new post becomes the first row.
		assertTrue(Flow.waitFor(publish::isFinishing));
		assertEquals(2, shadowOf(publish).getResultCode());
		shadowOf(feed).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
	}

	@Test
	public void openAPost() {
		FriendShareActivity feed = feed("300002");
		ListView list = list(feed);
		int pos = find(list, "读书分享");
		list.performItemClick(row(list, pos), pos, pos);
		FriendShareDetailActivity detail = Flow.open(Flow.nextStarted());
		ListView comments = detail.findViewById(R.id.listview);
		// The detail loads one comment; it shows comment and forward counts in its tabs, and hides
		// the delete button for another teacher's post.
		assertTrue(Flow.waitFor(() -> comments.getAdapter() != null && comments.getCount() == 1));
		assertEquals("王芳", text(detail, R.id.share_name));
		assertTrue(Flow.waitFor(() -> text(detail, R.id.share_detail_content).contains("小王子")));
		assertEquals("评论1", text(detail, R.id.tab_2));
		assertEquals("转发0", text(detail, R.id.tab_1));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.title_rightBtn).getVisibility());
		View first = row(comments, 0);
		assertEquals("张敏", text(first, R.id.share_name));
		assertEquals("真好，推荐给我们班！", text(first, R.id.share_content));
	}

	@Test
	public void commentReplyAndForward() throws Exception {
		// Eleven extra posts by one teacher push the target post onto page two of the feed seen by
		// another teacher.
		for (int i = 0; i < 11; i++) {
			call("mobile/apiteacher/sendsharearticle/taa/300002/content/" + enc("第" + i + "篇") + "/type/photo", null);
		}
		try {
			commentReplyAndForwardOnPageTwo();
		} finally {
			removePosts("300002", "篇");
		}
	}

	/** Comments, replies to and forwards a post of the feed's second page as 赵磊; the feed then shows its first page again. */
	private void commentReplyAndForwardOnPageTwo() {
		FriendShareActivity feed = feed("300004");
		ListView list = list(feed);
		pull(feed, false);
		// Ten rows from page one plus four from page two.
		assertTrue(Flow.waitFor(() -> list.getCount() == 14));
		int pos = find(list, "英语角");
		list.performItemClick(row(list, pos), pos, pos);
		// Built through an ActivityController so that the test can stop and restart the detail
		// while a child screen covers it, as on a device.
		ActivityController<FriendShareDetailActivity> covered = Robolectric.buildActivity(FriendShareDetailActivity.class, Flow.nextStarted()).setup();
		FriendShareDetailActivity detail = covered.get();
		ListView lists = detail.findViewById(R.id.listview);
		assertTrue(Flow.waitFor(() -> lists.getAdapter() != null && lists.getCount() > 0));

		detail.findViewById(R.id.share_comment_tab2).performClick();
		Intent commentIntent = Flow.nextStarted();
		Activity comment = Flow.open(commentIntent);
		covered.pause().stop();
		comment.findViewById(R.id.title_rightBtn).performClick();
		// An empty comment is refused with a toast.
		assertEquals("请填写评论内容", toast());
		((EditText) comment.findViewById(R.id.content)).setText("我也想参加");
		comment.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(Flow.waitFor(comment::isFinishing));
		shadowOf(detail).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		covered.restart().resume();
		detail.findViewById(R.id.tab_2).performClick();
		// The new comment is listed first, under the signed-in teacher's name and with the stored
		// avatar URL.
		assertEquals("我也想参加", text(row(lists, 0), R.id.share_content));
		assertEquals("赵磊", text(row(lists, 0), R.id.share_name));
		assertEquals(new BaseFileDao(detail).getParentsImg(), ((ShareCommentBean) lists.getItemAtPosition(0)).getHeadURL());

		row(lists, 0).findViewById(R.id.share_comment).performClick();
		// No result is passed back for the reply, unlike the comment above, so the reply must
		// reach the list through the detail's own restart and resume.
		Activity reply = Flow.open(Flow.nextStarted());
		covered.pause().stop();
		((EditText) reply.findViewById(R.id.content)).setText("欢迎欢迎");
		reply.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(Flow.waitFor(reply::isFinishing));
		covered.restart().resume();
		// the reply that came while the detail was covered shows, once
		assertTrue(Flow.waitFor(() -> "欢迎欢迎".equals(text(row(lists, 0), R.id.share_content))));
		assertEquals("我也想参加", text(row(lists, 1), R.id.share_content));
		assertEquals("赵磊", text(row(lists, 0), R.id.share_name));

		detail.findViewById(R.id.share_forword_tab3).performClick();
		Intent forwardIntent = Flow.nextStarted();
		Activity forward = Flow.open(forwardIntent);
		// The forward screen shows the original author; an empty forward is refused, just as an
		// empty post is.
		assertEquals("张敏", text(forward, R.id.name));
		forward.findViewById(R.id.title_rightBtn).performClick();
		assertEquals(forward.getString(R.string.addTransmitContent), toast());
		((EditText) forward.findViewById(R.id.contentEdt)).setText("转给同事们看看");
		forward.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(Flow.waitFor(forward::isFinishing));
		shadowOf(detail).receiveResult(forwardIntent, shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());
		detail.findViewById(R.id.tab_1).performClick();
		assertEquals("转给同事们看看", text(row(lists, 0), R.id.share_content));
		assertEquals("赵磊", text(row(lists, 0), R.id.share_name));

		// The feed's copy of the post was loaded before the comment and forward, so its counts are
		// stale.
		ShareBean post = (ShareBean) list.getItemAtPosition(pos);
		FriendShareDetailActivity again = detail(feed, pos);
		// Reopening the post must show counts that differ from the stale item's, so the detail
		// reads fresh ones.
		assertTrue(Flow.waitFor(() -> !text(again, R.id.tab_1).equals("转发" + post.getRelayNum()) && !text(again, R.id.tab_2).equals("评论" + post.getDiscussNum())));
		ListView shown = again.findViewById(R.id.listview);
		assertEquals("转给同事们看看", text(row(shown, 0), R.id.share_content));
		again.findViewById(R.id.tab_2).performClick();
		assertEquals("欢迎欢迎", text(row(shown, 0), R.id.share_content));
		assertEquals("我也想参加", text(row(shown, 1), R.id.share_content));
		assertEquals(2, shadowOf(detail).getResultCode());
		// The detail's result code 2, handed to the feed with no data, makes the feed reload page
		// one: ten rows, with the newest added post on top.
		shadowOf(feed).receiveResult(detail.getIntent(), 2, null);
		assertTrue(Flow.waitFor(() -> list.getCount() == 10 && "第10篇".equals(text(row(list, 0), R.id.share_content))));
	}

	@Test
	public void deleteOwnPost() throws Exception {
		call("mobile/apiteacher/sendsharearticle/taa/300001/content/" + enc("要删除的分享") + "/type/photo", null);
		FriendShareActivity feed = feed("300001");
		ListView list = list(feed);
		assertEquals("要删除的分享", text(row(list, 0), R.id.share_content));
		ShareBean mine = (ShareBean) list.getItemAtPosition(0);
		FriendShareDetailActivity detail = detail(feed, 0);
		// The delete button is visible only on the signed-in teacher's own post.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_rightBtn).getVisibility());
		detail.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(Flow.waitFor(detail::isFinishing));
		// Handing over the delete result removes the row before any reload; after a pull-down the
		// server's first post has another id.
		shadowOf(feed).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		assertNotEquals("要删除的分享", text(row(list, 0), R.id.share_content));
		pull(feed, true);
		assertTrue(Flow.waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) != null));
		assertNotEquals(mine.getMsgId(), ((ShareBean) list.getItemAtPosition(0)).getMsgId());
	}

	@Test
	public void deleteRefusedWhenThePostIsGone() throws Exception {
		call("mobile/apiteacher/sendsharearticle/taa/300001/content/" + enc("已在别处删除") + "/type/photo", null);
		FriendShareActivity feed = feed("300001");
		ListView list = list(feed);
		ShareBean mine = (ShareBean) list.getItemAtPosition(0);
		FriendShareDetailActivity detail = detail(feed, 0);
		// Deletes the post on the server first, so the app's later delete fails: it shows a toast
		// and the detail stays open.
		call("/mobile/apiteacher/shareitemdel", "taa=300001&item_id=" + mine.getMsgId());
		detail.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(Flow.waitFor(() -> "删除失败".equals(toast())));
		assertFalse(detail.isFinishing());
	}

	private static FriendShareDetailActivity detail(FriendShareActivity feed, int pos) {
		ListView list = list(feed);
		list.performItemClick(row(list, pos), pos, pos);
		return Flow.open(Flow.nextStarted());
	}

	@Test
	public void commentListScreenShowsAPostsComments() {
		Flow.signIn("300001", "123456");
		// With a type extra of 2 the screen lists the item's comments; without a type it shows a
		// toast and lists nothing.
		Intent intent = new Intent(Flow.app(), CommentListActivity.class).putExtra("type", 2).putExtra("itemid", "1");
		CommentListActivity screen = Flow.open(intent);
		ListView comments = ((PullToRefreshListView) screen.findViewById(R.id.share_comment_listview)).getRefreshableView();
		assertTrue(Flow.waitFor(() -> comments.getCount() > 0));
		assertEquals("真好，推荐给我们班！", text(row(comments, comments.getCount() - 1), R.id.share_content));

		// Clears the toast log so that the count checked below comes only from the second screen.
		ShadowToast.reset();
		CommentListActivity noType = Flow.open(new Intent(Flow.app(), CommentListActivity.class).putExtra("itemid", "1"));
		assertTrue(Flow.waitFor(() -> ShadowToast.shownToastCount() > 0));
		assertEquals(0, ((PullToRefreshListView) noType.findViewById(R.id.share_comment_listview)).getRefreshableView().getCount());
	}

	static FriendShareActivity feed(String aa) {
		MainActivity main = Flow.signIn(aa, "123456");
		IndexActivity home = Flow.child(main, "IndexActivity");
		home.findViewById(R.id.mychildren_tab7_button).performClick();
		FriendShareActivity feed = Flow.open(Flow.nextStarted());
		assertTrue(Flow.waitFor(() -> list(feed).getCount() > 0));
		return feed;
	}

	static ListView list(Activity feed) {
		// The pull-to-refresh wrapper holds the ListView that carries the rows.
		return ((PullToRefreshListView) feed.findViewById(R.id.waterview)).getRefreshableView();
	}

	/** The row on screen for a position, scrolled into view. */
	static View row(ListView list, int pos) {
		// setSelection only asks for a scroll; the wait lets layout run. The child index is the
		// position minus the first visible one, so position 12 with row 9 first visible is child
		// 3.
		list.setSelection(pos);
		Flow.waitFor(() -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static int find(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(((ShareBean) list.getItemAtPosition(i)).getTitle())) {
				return i;
			}
		}
		// -1 when no item has that title.
		return -1;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Scrolls the feed to its top (or end) and pulls it down (or up). */
	static void pull(Activity feed, boolean down) {
		ListView list = list(feed);
		// Scrolls to the first or the last row first, so that the drag starts at the edge the pull
		// acts on.
		row(list, down ? 0 : list.getCount() - 1);
		drag(feed.findViewById(R.id.waterview), down ? 20 : 400, down ? 400 : 20);
	}

	/** A finger dragged vertically over the view, from one y to another. */
	static void drag(View v, float from, float to) {
		// All events share one down time; ten moves 10 ms apart at even heights, so 400 to 20
		// passes 362, 324 and on down to 20, with the up event at 200 ms.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** A request to the school's server as another client would send it: GET, or a form POST when form is given. */
	static String call(String path, String form) throws Exception {
		// Setting doOutput makes HttpURLConnection send a POST; without a form the request stays a
		// GET.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.school-portal.example/" + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Removes the teacher's posts whose text ends so, as that teacher's own client would. */
	static void removePosts(String aa, String end) throws Exception {
		// All matching ids are collected before any delete, so deleting cannot shift the pages
		// still being read.
		List<String> ids = new ArrayList<>();
		for (int page = 1;; page++) {
			JSONArray l = new JSONObject(call("mobile/apiteacher/sharelist/taa/" + aa + "/page/" + page + "/pageSize/10", null)).getJSONObject("resultInfo").optJSONArray("list");
			// Paging stops at the first reply without a "list" array.
			if (l == null) {
				break;
			}
			for (int i = 0; i < l.length(); i++) {
				if (aa.equals(l.getJSONObject(i).getString("aa_user_sn")) && l.getJSONObject(i).getString("conmsg").endsWith(end)) {
					ids.add(l.getJSONObject(i).getString("msgId"));
				}
			}
		}
		for (String id : ids) {
			call("/mobile/apiteacher/shareitemdel", "taa=" + aa + "&item_id=" + id);
		}
	}

	static String enc(String s) throws Exception {
		// Form encoding, so a space becomes '+'.
		return URLEncoder.encode(s, "UTF-8");
	}
}
