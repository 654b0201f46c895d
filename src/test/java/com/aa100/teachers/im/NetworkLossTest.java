/*
 * Checks that losing connectivity while signed in opens the offline notice and marks IM signed
 * out, and that restoring connectivity while that notice is open signs IM in again. The test
 * proves the new sign-in works by having the peer send a message that must reach the recent chat.
 * It drives the app through Peer and Flow. It flips connectivity with network, which rewrites the
 * shadow ConnectivityManager state and then broadcasts the change.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aa100.im.IM;
import com.aa100.teachers.Flow;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.OffOnLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkLossTest {

	@Test
	public void losingTheNetworkOpensTheOfflineNoticeAndItsReturnSignsImInAgain() throws Exception {
		// The peer signs in before the app user, so it is already online and able to send once IM
		// is back.
		try (Peer zhang = new Peer("300003")) {
			MainActivity main = Peer.signIn("300002");
			network(false);
			Intent notice = Flow.nextStarted();
			assertEquals(OffOnLineActivity.class.getName(), notice.getComponent().getClassName());
			assertFalse(IM.IM_IS_LOGIN);
			// The notice is opened before the network returns, so the sign-in that follows happens
			// with the notice on screen.
			Flow.open(notice);

			network(true);
			// Checked by polling, because the new sign-in happens after the broadcast rather than
			// inside sendBroadcast.
			assertTrue(Flow.waitFor(() -> IM.IM_IS_LOGIN)); // set by a new sign-in only
			zhang.op("SendTextMsg", 300002, "网络好了吗", "", 0, 0);
			Peer.settle();
			// Reads the last row of the chat opened from the recent list, which must hold the
			// message sent after reconnecting.
			assertEquals("网络好了吗", Peer.text(Peer.row(Peer.openRecent(main, "张敏"), -1)).getText().toString());
		}
	}

	/** Wi-Fi and mobile both up or both down, and the broadcast the system sends then. */
	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, up, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, up, state));
		// When down, there is no active network at all (null), rather than an active network in
		// the disconnected state.
		shadowOf(cm).setActiveNetworkInfo(up ? wifi : null);
		// The broadcast goes out only after every shadow value is set, so receivers that query the
		// manager see the new state.
		Flow.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
