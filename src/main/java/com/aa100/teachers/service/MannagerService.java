package com.aa100.teachers.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.OffOnLineActivity;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.PushNumber;
import com.aa100.teachers.model.RealTimeDataTool;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.UserLineData;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.NetUtil;
import com.aa100.teachers.utils.StringUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.List;

/**
 * Background service that owns the IM connection, relays IM messages into storage and
 * notifications, and re-triggers IM login when connectivity returns. runFlag is static, so it
 * survives service restarts while the process lives.
 */
public class MannagerService extends Service {
	public static boolean runFlag = false;
	private WisdomNetLib service = null;
	private String AANumber = null;

	private String AA_Token = null;

	// 通知消息
	private List<PushNumber> push = null;
	private BaseFileDao baseFileDao = null;

	// IM通信
	private IM MannagerIm;

	private final int DATA_OK = 1;

	// 是否需要弹出离线消息界面
	private final int openOffLine = 33;

	@Override
	public void onCreate() {
		MannagerIm = IM.CreateIM(this);
		MannagerIm.SetEventObject(MannagerIm);
		MannagerIm.setMsgHandler(mMsgHandler);
		MannagerIm.setHandler(mMsgHandler);

		// Credentials and DAO are loaded only on the first creation in this process; a later
		// onCreate skips this, leaving service, baseFileDao, AANumber and AA_Token null in the new
		// instance.
		if (!runFlag) {
			service = WisdomNetLib.getService(this);
			baseFileDao = new BaseFileDao(this);

			AANumber = baseFileDao.getAANumber();
			AA_Token = baseFileDao.getToken();
			runFlag = true;
			// 首次登录IM
			IM.START_COUNT++;
			new IMLoginTask().execute();
		}

		// Registered on every onCreate and unregistered in onDestroy, so each live instance has
		// exactly one receiver.
		mNetworkStateReceiver = new NetworkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Recreates the IM client only if it is missing; an existing client keeps its handler.
		if (MannagerIm == null) {
			MannagerIm = IM.CreateIM(this);
			MannagerIm.SetEventObject(MannagerIm);
			MannagerIm.setMsgHandler(mMsgHandler);
			System.out.println("onStart IM");
		}
		// 闹钟到时取未读数，并定下一次
		if (intent != null && "GET_MESSAGE".equals(intent.getAction())) {
			new Thread() {
				public void run() {
					getMessage();
				}
			}.start();
		}
		startAlarm();
	}

	// 闹钟，15分钟
	void startAlarm() {
		AppLog.i("msg", "-----------------startAlarm");
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent i = new Intent("GET_MESSAGE");
		i.setClassName("com.aa100.teachers",
				"com.aa100.teachers.service.MannagerService");
		PendingIntent pi = PendingIntent.getService(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// One-shot alarm 15 min ahead (15 * 60 * 1000 = 900000 ms) on the elapsed clock, so it
		// wakes the device and ignores wall-clock changes; FLAG_UPDATE_CURRENT makes repeated
		// calls replace the pending alarm rather than add one.
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
				.elapsedRealtime()
				+ 15 * 60 * 1000, pi);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that is not registered throws; the catch keeps onDestroy
		// reaching super.onDestroy().
		try {
			unregisterReceiver(mNetworkStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void getMessage() {
		// Runs if either number is set. The fetch is synchronous, so it must not be called on the
		// main thread; results are handed to mHandler to build notifications there.
		if (Globals.AA_USER_SN != null || Globals.AANumber != null) {
			if (NetUtil.checkNet(this)) {
				push = service.getAllNumber(Globals.AA_USER_SN,
						Globals.AANumber, AA_Token);
				if (push != null && push.size() > 0) {
					Message msg = new Message();
					msg.what = DATA_OK;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	// IM消息通知
	public void showMessageFromUser(MsgUser msgUser) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_notification,
				null, System.currentTimeMillis());
		notification.sound = null;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		WisdomDao dbdao = new WisdomDao(this);
		UserFriend userF = dbdao.getUserFriendById(msgUser.getFromid());
		Intent openIntent = new Intent(this, FormClient.class);
		// Sender not in the local friend list: a placeholder with an empty name is built from the
		// message ids. parseInt throws NumberFormatException if either id is not numeric.
		if (userF == null) {
			userF = new UserFriend();
			userF.setFriend_aa(Integer.parseInt(msgUser.getFromid()));
			userF.setId(Integer.parseInt(msgUser.getUserid()));
			userF.setUsername("");
		}
		openIntent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", userF);
		openIntent.putExtra("AA_MSG_CHAT_TYPE", 1);
		openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Fixed request code 999 with FLAG_CANCEL_CURRENT, so only the latest user-chat intent
		// stays valid.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 999,
				openIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		String msg = msgUser.getMsg();
		// Messages carrying a picture, voice or emoticon marker are shown as a localized label
		// instead of the raw text; the first match wins.
		if (!StringUtil.isEmptyString(msg)) {
			if (msg.contains("/c[")) {
				msg = getResources().getString(R.string.pic);
			} else if (msg.contains("/v[")) {
				msg = getResources().getString(R.string.voice);
			} else if (msg.contains("/f[")) {
				msg = getResources().getString(R.string.brow);
			}
		}

		if (userF != null) {
			notification.setLatestEventInfo(this,
					userF.getUsername() + ",来信息了", msg, contentIntent);
		}

		// All user-chat notifications share id 0, so each replaces the previous one.
		mNotificationManager.notify(0, notification);
	}

	// IM消息通知
	public void showMessageFromRoom(MsgRoom msgRoom) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_notification,
				null, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		WisdomDao dbdao = new WisdomDao(this);
		Room room = dbdao.getRoomById(msgRoom.getRoomid());
		UserFriend userF = dbdao.getUserFriendById(msgRoom.getUserid());
		Intent openIntent = new Intent(this, FormClient.class);
		if (userF == null) {
			userF = new UserFriend();
			userF.setFriend_aa(msgRoom.getRoomid());
			userF.setId(Integer.parseInt(msgRoom.getUserid()));
			userF.setUsername("");
		}
		// The extra carries the Room, not userF; room is null when the room is not stored locally.
		openIntent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", room);
		openIntent.putExtra("AA_MSG_CHAT_TYPE", 2);
		openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 998,
				openIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		String msg = msgRoom.getMsg();
		if (!StringUtil.isEmptyString(msg)) {
			if (msg.contains("/c[")) {
				msg = getResources().getString(R.string.pic);
			} else if (msg.contains("/v[")) {
				msg = getResources().getString(R.string.voice);
			} else if (msg.contains("/f[")) {
				msg = getResources().getString(R.string.brow);
			}
		}

		if (userF != null) {
			notification.setLatestEventInfo(this,
					userF.getUsername() + ",来信息了", msg, contentIntent);
		}

		// Id comes from the UserFriend object's hash, so notifications for different senders
		// normally stack separately.
		mNotificationManager.notify(userF.hashCode(), notification);
	}

	public void notifys() {
		if (push != null && push.size() > 0) {
			// Broadcasts the full count list first, then posts one notification per type.
			Intent intent = new Intent(Globals.UPDATE_ALL);
			intent.putExtra("numberList", (Serializable) push);
			sendBroadcast(intent);
			// 获取状态通知栏管理
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			for (PushNumber m : push) {
				Notification notification = new Notification(
						R.drawable.app_notification, null,
						System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent openIntent = new Intent(this, MainActivity.class);
				openIntent.putExtra("PaaNum", Globals.AA_USER_SN);
				openIntent.putExtra("aaNum", Globals.AANumber);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with no flags: every type shares one PendingIntent, so the extras
				// are those of the first intent created.
				PendingIntent contentIntent = PendingIntent.getActivity(this,
						0, openIntent, 0);
				notification.number = m.getNumber();
				String content = "您有" + m.getNumber() + "条新";
				// Types outside 1-8 add no label, giving text such as "您有3条新消息".
				switch (m.getType()) {
				case 1:
					content += "课程作业";
					break;
				case 2:
					content += "考试成绩";
					break;
				case 3:
					content += "考勤请假";
					break;
				case 4:
					content += "孩子荣誉";
					break;
				case 5:
					content += "通知";
					break;
				case 6:
					content += "公告";
					break;
				case 7:
					content += "个人";
					break;
				case 8:
					content += "群组";
					break;
				}
				notification.setLatestEventInfo(this, "智慧教育提示：", content
						+ "消息", contentIntent);
				// Notification id is the type, so a new count for the same type replaces the older
				// notification.
				mNotificationManager.notify(m.getType(), notification);
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_OK:
				notifys();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Dispatches IM events by what code; the payload arrives as a Serializable under
	 * AA_BUNDLE_SERIALIZABLE_TYPE and is ignored if its type does not match.
	 */
	private Handler mMsgHandler = new Handler() {
		public void handleMessage(Message msg) {

			// IM通信
			if (MannagerIm == null) {
				MannagerIm = IM.CreateIM(MannagerService.this);
				MannagerIm.SetEventObject(MannagerIm);
				MannagerIm.setMsgHandler(mMsgHandler);
			}

			Serializable serializable = msg.getData().getSerializable(
					"AA_BUNDLE_SERIALIZABLE_TYPE");

			switch (msg.what) {

			case 1:
				if (serializable instanceof MsgUser) {
					MsgUser msg2 = (MsgUser) serializable;
					WisdomNetLib.getService(MannagerService.this).saveMsgUser(
							msg2);
					// baseFileDao is null if this instance skipped the first-run setup in
					// onCreate.
					if (baseFileDao.isSounds()) {
						MediaPlayer mediaPlayer = MediaPlayer.create(
								MannagerService.this, R.raw.alarm);
						mediaPlayer.start();
					}
					if (FormClient.isShowMessage) {
						showMessageFromUser(msg2);
					}
				}
				break;
			case 2:
				if (serializable instanceof MsgRoom) {
					MsgRoom mr = (MsgRoom) serializable;
					WisdomNetLib.getService(MannagerService.this.getApplicationContext())
							.saveMsgRoom(mr);
					if (FormClient.isShowMessage) {
						showMessageFromRoom(mr);
					}
				}
				break;
			case 4:
				if (serializable instanceof MsgRoom) {
					MsgRoom mr = (MsgRoom) serializable;
					WisdomNetLib.getService(MannagerService.this.getApplicationContext())
							.saveMsgRoom(mr);
					if (FormClient.isShowMessage) {
						showMessageFromRoom(mr);
					}
				}
				break;
			case 8:
				if (serializable instanceof UserLineData) {
					UserLineData uld = (UserLineData) serializable;
					RealTimeDataTool.getInstance().addAndUpdateUserLineData(uld);
				}
				break;
			case 9:
				if (serializable instanceof MsgUser) {
					MsgUser msg2 = (MsgUser) serializable;
					WisdomNetLib.getService(MannagerService.this).saveMsgUser(
							msg2);
					if (FormClient.isShowMessage) {
						showMessageFromUser(msg2);
					}
				}
				break;
			case 10:
				if (IM.IM_IS_LOGIN) {
					MannagerIm.Logout();
				}
				break;
			case openOffLine:
				// Opens the offline screen only when OffOnLineActivity.IS_CREATE is true.
				if (OffOnLineActivity.IS_CREATE) {
					Intent it = new Intent(MannagerService.this,
							OffOnLineActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}

				break;
			// 登录成功后同步分组、好友、群和离线消息
			case IM.LOGIN_OK:
			case IM.REPEAT_LOGIN_OK:
				MannagerIm.GetGroups();
				MannagerIm.GetRooms();
				MannagerIm.GetOfflineMsg();
				break;
			case IM.HANDLER_WHAT_GET_GORUP:
				int groupId = msg.getData().getInt("groupid");
				WisdomNetLib db = WisdomNetLib.getService(MannagerService.this);
				if (db.checkGroupIsHas(Globals.AANumber, groupId + "") == 0) {
					db.saveUserGroup(new UserGroup(groupId, msg.getData().getString("groupname"),
							Integer.parseInt(Globals.AANumber)));
				}
				break;
			case IM.GET_FRIENDS_OK:
				// 刷新好友列表
				WisdomNetLib.getService(MannagerService.this).AddFriendAfterToGroup("");
				break;
			case IM.GET_ROOMS_OK:
				for (Room room : WisdomNetLib.getService(MannagerService.this).listRooms(Globals.AANumber)) {
					MannagerIm.GetRoomUsers(room.getRoomid());
				}
				break;
			// Login does DNS lookup and network I/O, so it is moved off the main thread.
			case 970:
				new IMLoginTask().execute();
				break;

			default:
				break;
			}
		}
	};

	class IMLoginTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (!IM.IM_IS_LOGIN) {// 没有登录
					String ip;
					// Configuration.isTrue selects resolving the host to an address first;
					// otherwise the host string is used as-is.
					if (Configuration.isTrue) {
						InetAddress x = InetAddress.getByName(Configuration
								.getIMHost());
						ip = x.getHostAddress();
					} else {
						ip = Configuration.getIMHost();
					}
					Log.i("aa-im", "ip------" + ip);

					// The port value is appended directly to the address, so getIMPort() must
					// already include any separator.
					MannagerIm
							.setIp(ip + Configuration.getIMPort());
					MannagerIm.setName(baseFileDao.getAANumber());
					MannagerIm.setPwd(baseFileDao.getIMPwd());
					MannagerIm.Login(ip + Configuration.getIMPort(),
							baseFileDao.getAANumber(),
							baseFileDao.getIMPwd());
					Log.v("IMLoginTaskLog",
							ip + " " + baseFileDao.getAANumber());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	// 监听网络状态的广播接收器
	private NetworkStateReceiver mNetworkStateReceiver;

	private class NetworkStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Treats mobile or Wi-Fi connected as online. Relogin is requested only after IM has
			// started at least once.
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo gprs = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((gprs != null && gprs.isConnected())
					|| (wifi != null && wifi.isConnected())) {
				if (!IM.IM_IS_LOGIN) {
					if (IM.START_COUNT >= 1) {
						mMsgHandler.sendEmptyMessage(970);
					}
				}
			} else {
				// Losing both networks marks IM as logged out, so the next reconnect triggers a
				// login.
				IM.IM_IS_LOGIN = false;
				mMsgHandler.sendEmptyMessage(openOffLine);
			}
		}
	};

}
