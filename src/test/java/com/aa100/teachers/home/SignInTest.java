/*
 * Robolectric tests of the login screen: a successful sign-in for two teacher accounts, failures
 * with a wrong password or an empty field, and remembered credentials with auto-login. Each test
 * reaches the screen through Flow.launchToLogin, enters the account with Flow.typeLogin, and then
 * checks the activities and services started, the values saved and the toasts shown.
 */
package com.aa100.teachers.home;

import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.service.MannagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signInSavesTheTeacherStartsTheServiceAndOpensTheTabHost() {
		Activity login = Flow.launchToLogin();
		Flow.typeLogin(login, "300001", "123456");
		Intent main = Flow.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Sign-in also starts MannagerService; PushTest takes this same start intent to drive the
		// service.
		assertEquals(MannagerService.class.getName(), shadowOf(Flow.app()).getNextStartedService().getComponent().getClassName());
		BaseFileDao saved = new BaseFileDao(Flow.app());
		assertEquals("300001", saved.getAANumber());
		assertEquals("王芳", saved.getUserName());
		assertTrue(saved.getToken().length() > 0);
		assertEquals("语文", saved.getSubName());
		// Signing in as a second teacher who has two subjects overwrites the stored subject; the
		// same BaseFileDao instance is expected to report the new, space-joined value.
		Flow.typeLogin(Flow.launchToLogin(), "300004", "123456");
		assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
		assertEquals("数学 科学", saved.getSubName());
	}

	@Test
	public void wrongPasswordFailsWithAToastAndEmptyFieldsAreNamed() {
		Activity login = Flow.launchToLogin();
		Flow.typeLogin(login, "300001", "654321");
		// The wrong-password failure depends on the server's answer, hence the wait; the two
		// empty-field cases are reported with string resources.
		assertTrue(Flow.waitFor(() -> "登录失败请重试".equals(toast())));
		Flow.typeLogin(login, "", "123456");
		assertTrue(Flow.waitFor(() -> login.getString(R.string.ERROR_LOGIN_MOBILE_EMPTY).equals(toast())));
		Flow.typeLogin(login, "300001", "");
		assertTrue(Flow.waitFor(() -> login.getString(R.string.ERROR_LOGIN_PASSWD_EMPTY).equals(toast())));
		// None of the three attempts may have started an activity.
		assertNull(shadowOf(Flow.app()).getNextStartedActivity());
	}

	@Test
	public void rememberedPasswordRefillsAndAutoLoginSignsInOnTheNextStart() {
		Activity login = Flow.launchToLogin();
		((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
		// Both boxes are ticked before signing in, so the account and password are kept.
		Flow.typeLogin(login, "300002", "123456");
		assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

		// A fresh login screen must come back filled in and, with auto-login on, start
		// MainActivity without any typing.
		Activity again = Flow.launchToLogin();
		assertEquals("300002", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_pwd)).getText().toString());
		assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
	}
}
