/*
 * Checks that a second login to the same account elsewhere makes the app show its
 * sign-in-elsewhere notice and mark IM signed out. Pressing OK on that notice signs the app in
 * again, which in turn pushes the other session out.
 */
package com.aa100.teachers.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aa100.im.IM;
import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.LoginOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedInElsewhereTest {

	@Test
	public void signingInElsewhereOpensTheNoticeAndItsOkSignsInAgain() throws Exception {
		Peer.signIn("300002");
		// The peer logs in with the app user's own account, which signs the app out.
		try (Peer other = new Peer("300002")) { // the same account on another device
			Intent notice = Flow.nextStarted();
			assertEquals(LoginOtherActivity.class.getName(), notice.getComponent().getClassName());
			assertFalse(IM.IM_IS_LOGIN);
			LoginOtherActivity dialog = Flow.open(notice);
			dialog.findViewById(R.id.button_ok).performClick();
			// The app's renewed sign-in pushes out this other session, and that session receives
			// the event.
			other.await("OnLoginAnotherPlace", a -> true);
			// Both must hold together: IM is signed in again and the notice is closing.
			assertTrue(Flow.waitFor(() -> IM.IM_IS_LOGIN && dialog.isFinishing()));
		}
	}
}
