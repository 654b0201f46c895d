// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver (no registry serves it).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_PREFIX = "com.baidu.android.pushservice.action.";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.startsWith(ACTION_PREFIX)) {
			return;
		}
		String kind = action.substring(ACTION_PREFIX.length());
		int errorCode = intent.getIntExtra("errorCode", 0);
		String requestId = intent.getStringExtra("requestId");
		if ("BIND".equals(kind)) {
			onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"), intent.getStringExtra("channelId"), requestId);
		} else if ("UNBIND".equals(kind)) {
			onUnbind(context, errorCode, requestId);
		} else if ("SET_TAGS".equals(kind)) {
			onSetTags(context, errorCode, intent.getStringArrayListExtra("successTags"), intent.getStringArrayListExtra("failTags"), requestId);
		} else if ("DEL_TAGS".equals(kind)) {
			onDelTags(context, errorCode, intent.getStringArrayListExtra("successTags"), intent.getStringArrayListExtra("failTags"), requestId);
		} else if ("LIST_TAGS".equals(kind)) {
			onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
		} else if ("MESSAGE".equals(kind)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
		} else if ("NOTIFICATION_CLICKED".equals(kind)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("customContentString"));
		} else if ("NOTIFICATION_ARRIVED".equals(kind)) {
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("customContentString"));
		}
	}
}
