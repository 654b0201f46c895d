/*
 * Gives every chat the manager reports, whether opened here or by a remote user, a MessageChart
 * listener built with the stored context.
 */
package com.aa100.teachers.utils;

import android.content.Context;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

class chatListener implements ChatManagerListener {
	private Context context;

	public chatListener() {

	}

	public chatListener(Context c) {
		context = c;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(new MessageChart(context));
	}

}
