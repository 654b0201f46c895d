/*
 * Gives subclasses a fixed setup order. onCreate registers a lifecycle callback on this activity.
 * When the platform reports the activity post-created, after the subclass's onCreate and its
 * setContentView have returned, the callback calls initView, initData and setListener.
 */
package com.aa100.teachers.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the screens that set their content in onCreate and build the rest in initView,
 * initData and setListener, which run once, in that order, right after the subclass's onCreate.
 */
public abstract class IWisdomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerActivityLifecycleCallbacks(new InitCallbacks());
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/** Runs the three steps once the whole onCreate chain has returned. */
	private class InitCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
			// Removed first, so the steps run once per instance even if a later step throws.
			unregisterActivityLifecycleCallbacks(this);
			initView();
			initData();
			setListener();
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}
}
