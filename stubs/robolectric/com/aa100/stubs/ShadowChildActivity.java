// Part of the host stand-in: Robolectric's Activity answers getParent() only with a parent a test
// set; on a device an activity that a tab host's LocalActivityManager starts has the host as its
// parent, which the app's tab children look up (getParent().getWindow()...).
package com.aa100.stubs;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		if (set != null) {
			return set;
		}
		// Unlike Activity.getParent, which only returns a field and never throws, a failed lookup
		// of mParent ends here in IllegalStateException.
		try {
			Field parent = Activity.class.getDeclaredField("mParent");
			parent.setAccessible(true);
			return (Activity) parent.get(real);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
