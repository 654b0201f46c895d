/*
 * Clears the unread marker for one type by calling WisdomNetLib with the global user SN and token.
 */
package com.aa100.teachers.service;

import android.app.IntentService;
import android.content.Intent;

import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Globals;

/**
 * 消除红点
 */
public class ClearZeroIntentService extends IntentService {
	public ClearZeroIntentService() {
		super("ClearZeroIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int type = intent.getIntExtra("type", -1);
		// A missing extra defaults to -1, so only positive types trigger a call.
		if (type > 0) {
			WisdomNetLib.getService(this).clearZeroByType(Globals.AA_USER_SN,
					Globals.TOKEN, type);
		}

	}
}
