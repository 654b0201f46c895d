/*
 * Handles push service callbacks: a successful bind is recorded and announced by broadcast, and an
 * arriving notification triggers a home page update broadcast. A tapped notification relaunches
 * the app from SplashActivity only when its package has no running task among those checked. Tag,
 * unbind and pass-through message callbacks just log or do nothing.
 */
package com.aa100.teachers.baidupush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aa100.teachers.activity.SplashActivity;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

/**
 * Push消息处理receiver
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d("绑定消息", responseString);

		// Only errorCode 0 counts as bound; any other code is just logged above, and no channel id
		// is saved.
		if (errorCode == 0) {
			// 绑定成功
			Log.d("绑定成功", "绑定成功");
			PushUtils.setBind(context, true);
			bindSuccess(context, channelId);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		Log.i("透传消息", message + "," + customContentString);
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		Log.i("通知消息", title + "," + description);
		
		//发送通知的广播
		Intent intent=new Intent();
		intent.setAction("com.aa100.teachers.homepageupdate");
		// Sent for every arriving notification; pass-through messages in onMessage send nothing.
		context.sendBroadcast(intent);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		int appStatus = getAppSatus(context, "com.aa100.teachers");
		Log.i("程序的运行状态", appStatus + " ");
		// For status 1 or 2 nothing is started here.
		if (3 == appStatus) {
			// 程序终止
			Intent i = new Intent(context, SplashActivity.class);
			// Required because context here is a receiver's Context, not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * 返回程序的运行状态
	 * 
	 * @param context
	 * @return 1：程序是活的状态 2：程序是暂停的状态 3 ：程序是死的状态
	 */
	public int getAppSatus(Context context, String pageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 20 running tasks are checked; an empty list counts as no task for the
		// package.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
		// Example: if the first task's top activity belongs to pageName the result is 1; if it
		// belongs to another app but a later task has pageName on top, 2; if no listed task does,
		// 3.
		if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(pageName)) {

			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(pageName)) {
					return 2;
				}
			}

			return 3;
		} else {
			return 1;
		}
	}

	/**
	 * 当绑定成功之后，发送广播
	 */
	public void bindSuccess(Context context, String channelId) {
		// The channel id is saved before the broadcast is sent, so it is already stored when
		// listeners receive it.
		new InfoManager(context).savechannelId(channelId);
		// 发送广播
		Intent intent = new Intent();
		intent.setAction("com.aa100.teachers.bindSusscess");
		context.sendBroadcast(intent);
	}
}
