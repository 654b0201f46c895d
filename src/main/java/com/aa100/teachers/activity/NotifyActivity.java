/*
 * Turns the MessagePush list passed in the "push" extra into one system notification per message,
 * then closes without setting a layout. Each notification plays the default sound, clears when
 * tapped, and opens CourseActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aa100.teachers.model.MessagePush;

import java.util.List;

public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<MessagePush> pushs = (List<MessagePush>) getIntent()
				.getSerializableExtra("push");
		if (pushs != null && pushs.size() > 0) {
			for (int i = 0; i < pushs.size(); i++) {
				MessagePush m = pushs.get(i);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						android.R.drawable.stat_notify_chat, null,
						System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent openIntent = new Intent(this, CourseActivity.class);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code i keeps each message's PendingIntent separate. Because ids restart
				// at 0 for every batch, a new batch replaces earlier notifications at the same
				// positions.
				PendingIntent contentIntent = PendingIntent.getActivity(this, i,
						openIntent, 0);
				notification.setLatestEventInfo(this, m.getMessage_title(),
						m.getMessage_content(), contentIntent);
				// Each message has its own id, so each stays visible.
				mNotificationManager.notify(i, notification);
			}
		}
		finish();
	}
}
