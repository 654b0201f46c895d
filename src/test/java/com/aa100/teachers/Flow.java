package com.aa100.teachers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a person would: from the launcher, through the screens it starts. */
public final class Flow {
	private Flow() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper and real background work until the condition holds (20 s at most). */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** The next activity the app started, waiting for it; null when none came. */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, intent);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher activity, then the screen it opens after its 2.5 s. */
	public static Activity launchToLogin() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity splash = open(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		return open(shadowOf(splash).getNextStartedActivity());
	}

	/** From the launcher, signs in through the login screen and opens the tab host it starts. */
	public static MainActivity signIn(String aa, String pwd) {
		Activity login = launchToLogin();
		typeLogin(login, aa, pwd);
		Intent main = null;
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			if (MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
				main = next;
				break;
			}
		}
		if (main == null) {
			throw new AssertionError("sign-in did not open MainActivity");
		}
		return open(main);
	}

	/** The activity a tab host (MainActivity and the other ActivityGroups) shows under the tag. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T child(android.app.ActivityGroup host, String tag) {
		return (T) host.getLocalActivityManager().getActivity(tag);
	}

	/** The next start of this service the app asked for; the host here does not run services itself. */
	public static Intent started(Class<?> service) {
		Intent[] i = { null };
		waitFor(() -> {
			for (Intent n; (n = shadowOf(app()).getNextStartedService()) != null;) {
				if (service.getName().equals(n.getComponent().getClassName())) {
					i[0] = n;
					return true;
				}
			}
			return false;
		});
		if (i[0] == null) {
			throw new AssertionError("not started: " + service.getName());
		}
		return i[0];
	}

	/** The text of the latest toast; the app's own toasts carry it in their own view. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView own = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.textView_message);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types the AA number and password into the login screen and presses login. */
	public static void typeLogin(Activity login, String aa, String pwd) {
		((EditText) login.findViewById(R.id.login_name)).setText(aa);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_submit).performClick();
	}
}
