/*
 * Checks that pictures and voice messages travel both ways in a person chat and in a class room
 * chat. exchange() first drives the app's send path, picking a gallery image and holding the
 * record button, and runs each upload service by hand from its started intent. It then confirms
 * the peer received "/c[name]" or "/v[seconds#name]" and that the media host serves the same
 * bytes. After that the peer uploads its own files, sends references to them, and the test checks
 * the two new rows and the voice download and playback. The shared JPEG and AMR bytes let every
 * upload and download be compared exactly.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.service.DownloadVoiceIntentService;
import com.aa100.teachers.service.UploadImgIntentService;
import com.aa100.teachers.service.UploadVoiceIntentService;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MediaMessageTest {
	/**
	 * A real 8x8 JPEG, so that the image code receives a file it can decode.
	 */
	private static final byte[] JPEG = jpeg();
	/**
	 * The bytes start with the AMR header and add a short tail. Only byte-for-byte equality is
	 * checked.
	 */
	private static final byte[] AMR = "#!AMR\n voice".getBytes();

	@Test
	public void picturesAndVoiceGoBothWaysInPersonAndRoomChats() throws Exception {
		try (Peer zhang = new Peer("300003")) {
			MainActivity main = Peer.signIn("300002");
			FormClient chat = Peer.openFriendChat(main, 300003);
			// In a person chat the message is at index 2 of the OnTextMsg event.
			exchange(chat, zhang, "OnTextMsg", 2, n -> zhang.op("SendTextMsg", 300002, n, "", 0, 0));
			chat.finish();

			// in the class room: 张敏's picture opens it from the recent chats
			String pic = "zm" + System.nanoTime() + ".jpg";
			Peer.upload(Configuration.UPLOADIMG, pic, JPEG);
			zhang.op("SendRoomTextMsg", 1, "/c[" + pic + "]", "", 0, 0);
			// Lets the room message arrive before the recent list is opened. The picture must then
			// show as an image in the chat's last row.
			Peer.settle();
			chat = Peer.openRecent(main, "三年级一班家长群");
			assertEquals(View.VISIBLE, Peer.row(chat, -1).findViewById(R.id.imgMsg).getVisibility());
			// In a room chat the message is at index 3 of the OnRoomTextMsg event.
			exchange(chat, zhang, "OnRoomTextMsg", 3, n -> zhang.op("SendRoomTextMsg", 1, n, "", 0, 0));
		}
	}

	interface Send {
		void send(String msg) throws Exception;
	}

	/** The app sends a picture and a voice message, the peer a picture and a voice message. */
	private static void exchange(FormClient chat, Peer peer, String ev, int at, Send peerSends) throws Exception {
		// The sender id is accepted in either of the two slots before the message, so one
		// predicate fits both the person and the room event layouts and skips the peer's own
		// messages.
		Predicate<JSONArray> fromApp = a -> a.optString(at - 2).equals("300002") || a.optString(at - 1).equals("300002");
		ListView list = chat.findViewById(R.id.formclient_listview);

		// a picture from the gallery
		File f = File.createTempFile("pick", ".jpg");
		Files.write(f.toPath(), JPEG);
		chat.findViewById(R.id.aa_photo_button).performClick();
		// The gallery request is answered with RESULT_OK and the temp file's URI, as a picker
		// would return it.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		String name = run(UploadImgIntentService.class);
		assertEquals("/c[" + name + "]", peer.await(ev, fromApp).getString(at));
		assertArrayEquals(JPEG, Peer.download(Configuration.aa100_upload_imimgH + name));
		assertEquals(View.VISIBLE, Peer.row(chat, -1).findViewById(R.id.imgMsg).getVisibility());

		// a voice message: too short a press sends nothing, a longer one sends its seconds
		chat.findViewById(R.id.ivPopUp).performClick();
		View rcd = chat.findViewById(R.id.btn_rcd);
		// A press with no time between down and up must be rejected with a toast and start no
		// upload.
		rcd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		rcd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		rcd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Holding for 1.1 seconds gives a duration of 1, so the message below is "/v[1#name]".
		Thread.sleep(1100);
		rcd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent up = Flow.started(UploadVoiceIntentService.class);
		name = up.getStringExtra("fileName");
		// The file has to exist before the upload runs, because the service sends whatever is at
		// VOICE_PATH under that name.
		Files.write(new File(Globals.VOICE_PATH + name).toPath(), AMR); // what the microphone recorded
		Robolectric.buildIntentService(UploadVoiceIntentService.class, up).handleIntent();
		assertEquals("/v[1#" + name + "]", peer.await(ev, fromApp).getString(at));
		assertArrayEquals(AMR, Peer.download(Configuration.DOWNLOADVOICEURL + name));

		// the peer's picture and voice message
		String pic = "zm" + System.nanoTime() + ".jpg", voice = "zm" + System.nanoTime() + ".amr";
		// The peer's files are uploaded before the references are sent, so the app finds them when
		// it fetches them.
		Peer.upload(Configuration.UPLOADIMG, pic, JPEG);
		Peer.upload(Configuration.UPLOADVOICEURL, voice, AMR);
		int before = list.getAdapter().getCount();
		peerSends.send("/c[" + pic + "]");
		peerSends.send("/v[2#" + voice + "]");
		assertTrue(Flow.waitFor(() -> list.getAdapter().getCount() == before + 2));
		View row = Peer.row(chat, -2);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgMsg).getVisibility());
		assertEquals(View.GONE, Peer.text(row).getVisibility());
		ImageView img = row.findViewById(R.id.imgMsg); // the picture from the media host, not a stand-by image
		// A drawable created from no resource reports -1, which means the bitmap was decoded from
		// the downloaded file.
		assertTrue(Flow.waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() == -1));
		row = Peer.row(chat, -1);
		// The 2 in "/v[2#" becomes the row text "2'  ".
		assertEquals("2'  ", Peer.text(row).getText().toString());
		Intent down;
		// Earlier download intents may be queued first, so started intents are taken until one
		// names this voice file.
		while (!voice.equals((down = Flow.started(DownloadVoiceIntentService.class)).getStringExtra("fileName"))) {
		}
		Robolectric.buildIntentService(DownloadVoiceIntentService.class, down).handleIntent();
		assertArrayEquals(AMR, Files.readAllBytes(new File(Globals.VOICE_PATH + voice).toPath()));
		// Tapping the row plays the downloaded file, which shows up in Peer.SOUNDS as its path.
		Peer.text(row).performClick();
		assertTrue(Peer.SOUNDS.contains(DataSource.toDataSource(new File(Globals.VOICE_PATH + voice).getAbsolutePath())));
	}

	private static byte[] jpeg() {
		try {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			// A new BufferedImage is all black. ImageIO encodes it as JPEG, and a failure fails
			// the test.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", b);
			return b.toByteArray();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the upload the app asked for; the name of the file it sent. */
	private static String run(Class<? extends android.app.IntentService> c) {
		// Takes the next started intent for this service and runs its handler synchronously. The
		// file name is read from that same intent afterwards.
		Intent i = Flow.started(c);
		Robolectric.buildIntentService(c, i).handleIntent();
		return i.getStringExtra("fileName");
	}
}
