// Part of the host stand-in: Robolectric's package manager can't answer the SDK-sandbox question
// that ActivityThread asks when LocalActivityManager (the app's tab hosts) launches an embedded
// activity; no activity of this app runs in the SDK sandbox.
package com.aa100.stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
