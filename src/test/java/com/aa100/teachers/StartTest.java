/*
 * Robolectric test that starts the app from its launch intent, waits out the splash delay through
 * Flow.launchToLogin, and checks that it reaches LoginActivity with its login button.
 */
package com.aa100.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.aa100.teachers.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesLoginScreen() {
		Activity login = Flow.launchToLogin();
		assertEquals(LoginActivity.class, login.getClass());
		assertNotNull(login.findViewById(R.id.login_submit));
	}
}
