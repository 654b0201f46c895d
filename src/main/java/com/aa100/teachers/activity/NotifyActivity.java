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

/**
 * Posts a system notification for each pushed message passed in the "push" extra, and each one
 * opens CourseActivity when tapped.
 */
public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<MessagePush> pushs = (List<MessagePush>) getIntent()
				.getSerializableExtra("push");
		if (pushs != null && pushs.size() > 0) {
			for (MessagePush m : pushs) {
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						android.R.drawable.stat_notify_chat, null,
						System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent openIntent = new Intent(this, CourseActivity.class);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						openIntent, 0);
				notification.setLatestEventInfo(this, m.getMessage_title(),
						m.getMessage_content(), contentIntent);
				// Every notification uses id 0, so each replaces the last and only the final
				// message stays visible.
				mNotificationManager.notify(0, notification);
			}
		}
	}
}
