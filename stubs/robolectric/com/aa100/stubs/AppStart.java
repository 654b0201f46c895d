// The start: Robolectric is the app's host here. Opens the launcher activity the manifest names,
// follows the screens it starts, signs in when -Daa=AA number and -Dpwd=password are given, and
// writes the screen reached to target/screen.png.
package com.aa100.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.aa100.teachers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launch);
		System.out.println("AppStart: launcher " + screen.getClass().getName());
		// Robolectric's main looper stays paused until told, unlike a device's, so this moves its
		// clock on 2.6 s and runs whatever falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		// Under Robolectric startActivity only records the intent instead of launching it, so the
		// next screen is built here by hand.
		screen = open(shadowOf(screen).getNextStartedActivity());
		System.out.println("AppStart: then " + screen.getClass().getName());
		String aa = System.getProperty("aa");
		if (aa != null && !aa.isEmpty()) {
			((EditText) screen.findViewById(R.id.login_name)).setText(aa);
			((EditText) screen.findViewById(R.id.login_pwd)).setText(System.getProperty("pwd", ""));
			screen.findViewById(R.id.login_submit).performClick();
			Intent next = null;
			for (int i = 0; i < 300 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf((android.app.Application) app).getNextStartedActivity();
				if (next != null && next.getComponent() == null) next = null;
				Thread.sleep(50);
			}
			if (next != null) {
				screen = open(next);
				for (int i = 0; i < 40; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
				System.out.println("AppStart: signed in, " + screen.getClass().getName());
			}
		}
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppStart: wrote " + System.getProperty("screen", "target/screen.png"));
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
