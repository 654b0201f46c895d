/*
 * Logs in to IM again on a background thread when a connectivity broadcast reports a usable
 * network. onReceive reads the active network from ConnectivityManager and starts an IMLoginTask
 * only when a network is available, MannagerService.runFlag is set, Globals.LoginCode is not 17
 * and IM.IM_IS_LOGIN is false. The task resolves the configured host, creates the IM object,
 * registers it as its own event object and logs in with the Globals credentials.
 */
package com.aa100.teachers.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.aa100.im.IM;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetChangeReceiver extends BroadcastReceiver {
	final static String TAG = "NetChangeReceiver";
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// Broadcasts with any other action are ignored.
		if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which is why the check
			// below tests null before isAvailable.
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				AppLog.i("aa-im",
						"IM login event IM_GetMyStatus()"
								+ Globals.LoginCode);

				if (MannagerService.runFlag && Globals.LoginCode != 17) {
					// 网络发生变化重新登录im
					if (!IM.IM_IS_LOGIN) {
						// Login does network I/O, so it runs on an AsyncTask worker instead of the
						// receiver's main thread.
						new IMLoginTask(context).execute();
					}
				}
			} else {
				AppLog.i("aa-im",
						"IM login event IM_GetMyStatus()"
								+ Globals.LoginCode);
			}
		}
	}

	static class IMLoginTask extends AsyncTask<Void, Void, Void> {
		private Context context;

		IMLoginTask(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String ip;
				// When isTrue, the host name is resolved to a numeric address first; otherwise the
				// host string is passed on unchanged.
				if (Configuration.isTrue) {
					InetAddress x = InetAddress
							.getByName(Configuration.getIMHost());
					ip = x.getHostAddress();
				} else {
					ip = Configuration.getIMHost();
				}

				IM createIm = IM.CreateIM(context);
				createIm.SetEventObject(createIm);
				// The address is the plain concatenation of ip and getIMPort(), with no separator
				// added here.
				createIm.Login(
						ip + Configuration.getIMPort(),
						Globals.AANumber, Globals.IMPWD);
			} catch (UnknownHostException e) {
				// A failed lookup skips the login; only a later connectivity broadcast starts
				// another attempt.
				e.printStackTrace();
			}
			return null;
		}
	}
}
