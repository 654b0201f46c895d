/*
 * Bridges a native IM library, loaded when the class initializes, to the Android app through one
 * shared IM instance made by CreateIM. Requests to the server go out through native methods for
 * login, text, friends, groups, rooms and audio. Events come back into the public On… methods,
 * which this class never calls itself. Each event either writes friend, group, room or
 * verification records through WisdomNetLib, or packs data into a Bundle and posts it to one of
 * two Handlers: handler gets login results, group entries, download-finished notices and offline
 * messages, and mMsgHandler gets live text, presence changes and the logged-out notice. Login
 * state lives in static counters and flags alongside Globals, and some events start
 * LoginOtherActivity or OffOnLineActivity with the stored Context.
 */
package com.aa100.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aa100.teachers.activity.LoginOtherActivity;
import com.aa100.teachers.activity.OffOnLineActivity;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.GroupToFriend;
import com.aa100.teachers.model.InfoBean;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.RoomToUser;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.UserLineData;
import com.aa100.teachers.model.VerifyMsg;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IM {

	/**
	 * Message.what codes: MSG_USER, MSG_ROOM, USER_LINE_DATA_CHANGE and BELOGIN_OUT are posted to
	 * mMsgHandler, while GET_GORUP, MSG_USER_OFFLINE and REPEAT_CONNECT are posted to handler.
	 */
	public static final int HANDLER_WHAT_MSG_USER = 1;
	public static final int HANDLER_WHAT_MSG_ROOM = 2;
	public static final int HANDLER_WHAT_GET_ROOMS = 4;
	public static final int HANDLER_WHAT_GET_GORUP = 5;
	public static final int HANDLER_WHAT_GET_ROOM_USER = 7;
	public static final int HANDLER_WHAT_USER_LINE_DATA_CHANGE = 8;
	public static final int HANDLER_WHAT_MSG_USER_OFFLINE = 9;
	public static final int HANDLER_WHAT_BELOGIN_OUT = 10;
	public static final int REPEAT_CONNECT = 11;

	/**
	 * Empty-message codes sent to handler when a friend or room download finishes and after a
	 * successful login; their values do not overlap the small codes above, so one Handler can
	 * receive both sets.
	 */
	public static final int GET_FRIENDS_OK = 990;
	public static final int GET_ROOMS_OK = 980;
	public static final int NET_OK_RE_IM_LOGIN = 970;
	public static final int LOGIN_OK = 1000;
	public static final int REPEAT_LOGIN_OK = 1001;
	
	/**
	 * Static count of login results since the last success or reset; OnLoginResult raises it
	 * before testing the code, so the first failure reads 1.
	 */
	public static int CONNECT_COUNT = 0;
	/**
	 * Consecutive failed network events, set back to zero by any success or once it reaches 5 in
	 * OnNetEvent.
	 */
	public static int NET_CONNECT_COUNT = 0;

	/**
	 * Set true only by a successful OnLoginResult and cleared by a failed login, the fifth network
	 * failure and OnLoginAnotherPlace; Globals.isLogin changes with it in every one of these paths
	 * except the network one.
	 */
	public static boolean IM_IS_LOGIN = false;
	private Handler friendHandler;
	
	/**
	 * Becomes true after the first OnGetRoomUsersOver and is never cleared in this class, so from
	 * then on a successful login is reported as REPEAT_LOGIN_OK instead of LOGIN_OK.
	 */
	public static boolean IM_IS_RE_LOGIN = false;
	public static int START_COUNT = 0;

	private String mIp;
	private String mName;
	private String mPwd;

	/**
	 * Both the instance and its Context are static, so every callback uses the single Context
	 * chosen when the instance was first made.
	 */
	private static IM _im;
	private Handler mMsgHandler;
	private Handler handler;
	private static Context context;

	private IM() {

	}

	/**
	 * Only the first call builds the instance and keeps its Context; later calls return that same
	 * instance and ignore the Context they pass.
	 */
	public static IM CreateIM(Context cont) {
		if (_im == null) {
			synchronized (IM.class) {
				_im = new IM();
				context = cont;
			}
		}
		return _im;
	}

	/**
	 * This Handler receives login results, group entries, download-finished notices and offline
	 * messages.
	 */
	public void setHandler(Handler h) {
		this.handler = h;
	}

	/**
	 * This Handler receives live user and room text, online and offline changes, and the
	 * logged-in-elsewhere notice.
	 */
	public void setMsgHandler(Handler msgh) {
		this.mMsgHandler = msgh;
	}

	public void setFriendHandler(Handler myHandler) {
		this.friendHandler = myHandler;
	}

	public void setIp(String ip) {
		this.mIp = ip;
	}

	public void setName(String aaNumber) {
		this.mName = aaNumber;
	}

	public void setPwd(String imPwd) {
		this.mPwd = imPwd;
	}

	static {
		// Runs once when the class is first used, so the native library is present before any
		// native method is called; if it cannot be found, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("IMAndroidImpl");
	}

	public native void SetEventObject(Object listener);

	public native void Login(String strAddr, String strUserAccount,
			String strPwd);

	public native void Logout();

	public native void RoomRegister();

	public native void RoomUnRegister();

	public native void GetOfflineMsg();

	public native void GetSysMsg();

	public native void ModifyUserFeeling(String strFeeling);

	public native void ChageMyStatus(long status);

	public native void SendTextMsg(long toUserID, String strMsg, String strFont,
			long color, long fontStyle, long PreTime);

	public native void TransParentCommand(long toUserID, String strMsg);

	public native void GetOnlineUsers();

	public native void GetFriends();

	public native void GetGroups();

	public native void AddGroup(String strGroupName);

	public native void DelGroup(long groupID);

	public native void ModifyGroup(long groupID, String strNewGroupName);

	public native void ApplyAddFriend(long userID, String strMsg,
			String strBeiZhu, long groupID);

	public native void IgnoreAddFriend(long userID);

	public native void RejectAddFriend(long userID, long groupID,
			String strReason);

	public native void AcceptAddFriend(long userID, long groupID,
			long originGroupId, String strBeiZhu);

	public native void MoveFriendsToGroup(long groupID, long userID);

	public native void AddFriendToGroup(long userID, long groupID,
			String strBeiZhu);

	public native void ModifyFriendBeiZhu(long userID, String strBeiZhu);

	public native void DelFriendFromGroup(long userID);

	public native void SendRoomTextMsg(long roomID, String strMsg,
			String strFont, long color, long font_style, long reTime);

	public native void TransParentRoomCommand(long roomID, long userID,
			String strMsg);

	public native void GetRooms();

	public native void GetRoomUsers(long roomID);

	public native void GetUserInfo(long userID);

	public native int EncodeAudio(long handle, short[] in_buf, int in_count,
			byte[] out_buf, int outcount);

	public native int DecodeAudio(long handle, byte[] in_buf, int in_count,
			short[] out_buf, int outcount);

	public native long InitEncoder(int mode);

	public native void DeinitEncoder(long handle);

	public native long InitDecoder(int mode);

	public native void DeinitDecoder(long handle);

	/**
	 * 取得自己的IMusiD
	 */
	public native long GetMyUserID();

	/**
	 * 取得登陆的用户的用户名
	 */
	public native String GetMyUserName();

	/**
	 * 取得登陆的用户的账号
	 */
	public native String GetMyUserAccount();

	/**
	 * 取得登陆用户的心情
	 */
	public native String GetMyFeeling();

	/**
	 * 取得登陆用户的头像URL
	 */
	public native String GetMyHeadIconUrl();

	/**
	 * 获取自己的性别
	 */
	public native long GetMySex();

	public native long GetTimeDiff();

	/**
	 * Every result first raises CONNECT_COUNT; success clears it and reports the login, while
	 * failure asks handler to reconnect until the count passes five.
	 */
	public void OnLoginResult(String strServerIndex, int code) {
		CONNECT_COUNT++;
		
		Log.v("aa-im OnLoginResult", strServerIndex);

		if (code == 0) {
			Globals.isLogin = true;
			IM_IS_LOGIN = true;
			IM.CONNECT_COUNT = 0;
			
			// IM_IS_RE_LOGIN picks the code: LOGIN_OK before room members have ever been loaded,
			// REPEAT_LOGIN_OK after.
			if(!IM_IS_RE_LOGIN && handler != null){
				handler.sendEmptyMessage(LOGIN_OK);
			}else if(IM_IS_RE_LOGIN && handler != null){
				handler.sendEmptyMessage(REPEAT_LOGIN_OK);
			}

		} else {
			// 失败处理
			Globals.isLogin = false;
			IM_IS_LOGIN = false;

			// 失败尝试5次，
			if (IM.CONNECT_COUNT <= 5) {
				// Worked count from zero: failures one to five give 1 to 5 and each posts
				// REPEAT_CONNECT; the sixth gives 6, posts nothing and resets, so a seventh starts
				// a new round at 1. Nothing is posted while LoginOtherActivity.IS_OPEN is set.
				if (handler != null && !LoginOtherActivity.IS_OPEN) {
					handler.sendEmptyMessage(REPEAT_CONNECT);
				}

			} else {
				IM.CONNECT_COUNT = 0;
			}

		}
	}

	/**
	 * Every failure asks handler to reconnect; the fifth failure in a row also marks the IM logged
	 * out and restarts the count.
	 */
	public void OnNetEvent(String strServerIndex, int code) {
		System.out.println("OnNetEvent:" + code);

		NET_CONNECT_COUNT++;
		
		Log.v("aa-im OnNetEvent", strServerIndex);

		//网络连接成功，失败5次重新连接IM后将计数器清零
		if (code == 0) {
			NET_CONNECT_COUNT = 0;
		} else {
			if (handler != null && !LoginOtherActivity.IS_OPEN) {
				handler.sendEmptyMessage(REPEAT_CONNECT);

			}
			
			// Testing for exactly 5 works because the count is reset to zero right after it
			// reaches that value.
			if (NET_CONNECT_COUNT == 5) {
				
				IM_IS_LOGIN = false;

				// The offline screen is started only when its IS_CREATE flag is already set.
				// SINGLE_TOP reuses the existing top instance instead of stacking a second one;
				// NEW_TASK lets a non-Activity context start it.
				if(OffOnLineActivity.IS_CREATE){
					Intent it = new Intent(context, OffOnLineActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);					
				}

				NET_CONNECT_COUNT = 0;
			}
		}

	}

	/**
	 * Forwards one group as a HANDLER_WHAT_GET_GORUP message with keys groupname and groupid, the
	 * same shape OnGroupInfoDownload posts, so one handler case serves both; nothing is posted
	 * when handler is null.
	 */
	public void OnGetGroups(int id, String strGroupName) {
		Log.v("aa-im OnGetGroups", "" + strGroupName + ":" + id);

		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("groupname", strGroupName);
			bundle.putInt("groupid", id);

			Message message = new Message();
			message.what = IM.HANDLER_WHAT_GET_GORUP;
			message.setData(bundle);
			handler.sendMessage(message);
		}

	}

	
	/*
	 * 
	 * 收到获取好友信息的时候回调 此时将好友信息插入数据库中
	 * 
	 * @param userId 好友ID
	 * 
	 * @param strUserName 好友昵称
	 */
	public void OnGetFriends(int userID, int AGUID, String strUserName,
			String strAccount, String strHeadUrl, String strFeeling,
			String bei_zhu, int sex) {

		Log.v("aa-im OnGetFriends", strUserName);

		WisdomNetLib dbservice = WisdomNetLib.getService(context);

		// The head URL saved is built from the host and userID, not taken from strHeadUrl.
		String head = Configuration.getHost()
				+ "/pc/default/userthumbimg/?aa_user_sn=" + userID;

		UserFriend uf = new UserFriend(userID, strUserName, sex + "", head,
				bei_zhu, strFeeling);
		dbservice.saveUserFriend(uf);
		// Links the friend to group AGUID under the logged-in account, so the friend is listed
		// under that group.
		GroupToFriend gu = new GroupToFriend(AGUID, userID, Globals.AANumber);
		dbservice.saveGroupToFriend(gu);

	}

	public void OnGetRooms(int roomID, String strRoomName, String strIPAddress) {

		
		Log.v("aa-im OnGetRooms", "id:" + roomID + ":" + strRoomName + ":"
				+ strIPAddress);

		WisdomNetLib dbservice = WisdomNetLib.getService(context);

		Room rm = new Room();
		rm.setRoomid(roomID);//房间ID
		rm.setRoomname(strRoomName);//房间名
		dbservice.saveRoom(rm);
		RoomToUser rtu = new RoomToUser();
		// Globals.AANumber must hold a decimal integer here; otherwise Integer.parseInt throws
		// NumberFormatException before the membership row is saved.
		rtu.setAa_user_sn(Integer.parseInt(Globals.AANumber));//获取用户ID
		rtu.setRoomid(roomID);//设置房间用户映射
		dbservice.saveRoomUser(rtu);

		// One global holds the address, so when several rooms arrive, the address from the last
		// callback is the one kept.
		Globals.ROOM_ADRSS = strIPAddress;//房间URL	

	}

	public void OnGetRoomUsers(int userID, int roomID, String strUserName,
			String strAccount, String strHeadUrl, String strFeeling,
			String bei_zhu, int sex) {
		Log.v("aa-im OnGetRoomUsers", strUserName);

		WisdomNetLib dbservice = WisdomNetLib.getService(context);
		// Saves the member-to-room link before the member's user record, which uses the head URL
		// passed in and an empty bei_zhu.
		RoomToUser ru = new RoomToUser(roomID, userID);
		dbservice.saveRoomUser(ru);
		Log.d("testdb", "mWisdomDao.saveRoomUser");
		String head = Configuration.getHost()
				+ "/pc/default/userthumbimg/?aa_user_sn=" + userID;
		UserFriend uf = new UserFriend(userID, strUserName, sex + "",
				strHeadUrl, "", strFeeling);
		dbservice.saveUserFriend(uf);

	}

	/**
	 * 收到文本消息
	 * 
	 * @param fromUserID
	 *            发件人（imUserID）
	 * @param fromUserName
	 *            发件人（昵称）
	 * @param msg
	 *            消息内容
	 * @param fontName
	 *            字体
	 * @param color
	 *            字体颜色
	 */
	public void OnTextMsg(int fromUserID, String fromUserName, String msg,
			String fontName, int fontSize, int color, int flag, int date) {

		Log.v("aa-im  OnTextMsg", msg);

		// The stored timestamp is the receipt time from FormatUtil, not the date argument; when no
		// mMsgHandler is set, the message is built and then dropped.
		MsgUser msg2 = new MsgUser(fromUserID + "", Globals.AANumber + "",
				msg, "IN", FormatUtil.getCurrentTimeStamp() + "");
		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", msg2);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_MSG_USER;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
			AppLog.i("aa-im", "recv im text msg: mMsgHandler.sendMessage");
		}

	}

	public void OnRoomTextMsg(int roomID, int fromUserID, String fromUserName,
			String msg, String fontName, int fontSize, int color, int flag,
			int date) {
		Log.v("aa-im  OnRoomTextMsg", msg);
		// Same path as OnTextMsg but for a room, stamped at receipt and posted as
		// HANDLER_WHAT_MSG_ROOM.
		MsgRoom msg2 = new MsgRoom(roomID, fromUserID + "", msg,
				FormatUtil.getCurrentTimeStamp() + "");
		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", msg2);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_MSG_ROOM;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
			AppLog.i("aa-im", "recv im text msg: mMsgHandler.sendMessage");
		}
	}

	/**
	 * 
	 * 接受到透明信息时回调
	 * 
	 * @param fromUserID
	 *            发送透明的用户ID
	 * 
	 * @param toUserID
	 *            透明信息去向的用户ID
	 * 
	 * @param strFromUserName
	 *            发送透明信息的用户的用户名
	 * 
	 * @param strSubCommand
	 *            透明信息的内容
	 * 
	 */

	public void OnTransparentCommand(int fromUserID, int toUserID,
			String strFromUserName, String strSubCommand) {

		Log.v("aa-im  OnTransparentCommand", strSubCommand);

	}

	public void OnRoomTransparentCommand(int roomID, int fromUserID,
			int toUserID, String strFromUserName, String strSubCommand) {
		Log.v("aa-im  OnRoomTransparentCommand", strSubCommand);

	}

	public void OnModifyFeeling(int userID, String strFeeling) {

		Log.v("aa-im  OnModifyFeeling", strFeeling);

	}

	/**
	 * Posts an online change for userID; this int overload passes 1 as the third UserLineData
	 * value, while the String overload further down passes -1.
	 */
	public void OnUserOnline(int userID, int clientType, int former_status) {

		Log.v("aa-im ", "OnUserOnline" + ":" + userID);

		UserLineData uld = new UserLineData(userID, 1, 1);
		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", uld);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_USER_LINE_DATA_CHANGE;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
		} else {
			AppLog.i("aa-im", "user online mMsgHandler == null");
		}

	}

	public void OnUserOffline(int userID, int clientType) {
		Log.v("aa-im ", "OnUserOffline" + ":" + userID);
		// Online and offline changes share one message code and differ only in the UserLineData
		// values.
		UserLineData uld = new UserLineData(userID, 2, -1);
		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", uld);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_USER_LINE_DATA_CHANGE;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
		}

	}

	public void OnUserStatus(int userID, int statusCode) {

		Log.v("aa-im OnUserStatus", "OnUserStatus change:" + userID + "code:"
				+ statusCode);
	}

	public void OnGetUserInfo(int userID, String strUserName,
			String strAccount, String strHeadUrl, String strFeeling,
			String bei_zhu, int sex, int status) {
		Log.v("aa-im OnGetUserInfo", strUserName);

	}

	
	/*
	 * 
	 * 获取群信息后，调用该函数
	 */
	public void OnGetGroupsOver() {

		Log.v("aa-im", "OnGetGroupsOver");

		// The group-to-friend table is reset before GetFriends is issued, so the OnGetFriends rows
		// that follow fill it again; this uses a new WisdomNetLib instead of getService.
		WisdomNetLib db = new WisdomNetLib(context);
		//删除数据表中所有好友
		db.delFriendToGroup(1);
		//获取好友信息
		GetFriends();
	}

	/**
	 * Uses handler without a null check, so setHandler must have been called before the friend
	 * download ends.
	 */
	public void OnGetFriendsOver() {
		Log.v("aa-im", "OnGetFriendsOver");
		//通知好友信息获取完成
		handler.sendEmptyMessage(GET_FRIENDS_OK);

	}

	/**
	 * Like OnGetFriendsOver, this needs handler set beforehand, since it is used without a null
	 * check.
	 */
	public void OnGetRoomsOver() {

		Log.v("aa-im", "OnGetRoomsOver");
		//获取群聊信息（好友处-群聊选项卡）
		handler.sendEmptyMessage(GET_ROOMS_OK);
	}

	/**
	 * Marks that room members have been loaded at least once, which switches later successful
	 * logins to REPEAT_LOGIN_OK.
	 */
	public void OnGetRoomUsersOver(int roomID) {
		IM_IS_RE_LOGIN = true;
		Log.v("aa-im", "OnGetRoomUsersOver" + roomID);

		

	}

	/**
	 * 
	 * 
	 * 邀请你为好友，收到时回调
	 * 
	 */

	public void OnApplyAddFriends(int applyId, int fromUserId, int fromGuId,
			String strFromUserName, String strMsg, String strBeiZhu,
			String strHeadIcon, int status) {
		// 邀请你成为好友

		WisdomNetLib dbservice = WisdomNetLib.getService(context);
		//获取所有与fromusersnid相关的验证消息
		List<VerifyMsg> list = dbservice.getVerMsgById(Globals.AANumber, fromUserId
				+ "");
		//忽略除本条外的所有验证消息
		for (VerifyMsg ver : list) {
			// Each stored verification message from this sender with an id other than applyId is
			// ignored, so only the newest request stays pending; a stored message with the same id
			// is left alone.
			if(applyId != ver.getMsgId()){
				IgnoreAddFriend(ver.getMsgId());				
			}
		}
		Date currentTime = new Date();
		// Only the day is kept, in yyyy-MM-dd form, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		VerifyMsg vMsg = new VerifyMsg(applyId, Globals.AANumber, fromUserId + "",
				strFromUserName, fromGuId + "", strHeadIcon, dateString, strMsg,
				0, 0, strBeiZhu);
		dbservice.saveVerifyMsg(vMsg);
		
		System.out.println("看看是什么消息:" + strMsg);
	}

	public void OnAcceptAddFriends(int fromUseID, String fromUserName,
			int guID, String bei_zhu, String strHeadIcon, int status) {
		Log.v("aa-im OnAcceptAddFriends", fromUserName);

		// The group id passed here is 1.
		AddFriendToGroup(fromUseID, 1, bei_zhu);

		// After the native group add, a local group row is made only when checkGroupIsHas returns
		// 0 for this account and guID; then the friend record, its group link and
		// AddFriendAfterToGroup follow in that order.
		WisdomNetLib dbservice = WisdomNetLib.getService(context);

		// The group name is fixed and the owner is the current account parsed as an integer, which
		// requires a numeric Globals.AANumber.
		UserGroup ug2 = new UserGroup(guID, "我的好友",
				Integer.parseInt(Globals.AANumber));
		int isNetGroup = dbservice.checkGroupIsHas(
				Integer.parseInt(Globals.AANumber) + "", guID + "");
		if (isNetGroup == 0) {
			AppLog.d("LoginActivityLog",
					isNetGroup + " " + Integer.parseInt(Globals.AANumber)
							+ " " + "我的好友" + " " + " " + guID);
			dbservice.saveUserGroup(ug2);

		}

		String head = Configuration.getHost()
				+ "/pc/default/userthumbimg/?aa_user_sn=" + fromUseID;
		// Sex, bei_zhu and feeling are saved empty, and the head URL is built from fromUseID
		// rather than strHeadIcon.
		UserFriend uf = new UserFriend(fromUseID, fromUserName, "", head, "",
				"");
		dbservice.saveUserFriend(uf);
		GroupToFriend gu = new GroupToFriend(guID, fromUseID, Globals.AANumber);
		dbservice.saveGroupToFriend(gu);
		dbservice.AddFriendAfterToGroup(fromUseID + "");

	}

	public void OnRejectAddFriends(int userID, String strUserName,
			String strMsg, String strImage, int status) {

		Log.v("aa-im OnRejectAddFriends", strMsg);

	}

	public void OnLoginAnotherPlace() {

		Log.v("aa-im", "OnLoginAnotherPlace");

		// mMsgHandler is used without a null check, so it must be set before this event; the
		// notice is posted before the login flags are cleared.
		mMsgHandler.sendEmptyMessage(HANDLER_WHAT_BELOGIN_OUT);
		
		Globals.isLogin = false;
		IM_IS_LOGIN = false;
		
		// The IS_OPEN check keeps a second LoginOtherActivity from being started while one is
		// already showing.
		if(!LoginOtherActivity.IS_OPEN){
			Intent intent = new Intent();   
			intent.setClass(context, LoginOtherActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(intent);  							
		}

	}

	/**
	 * IM登陆事件返回
	 * 
	 * 18 用户登陆失败
	 * 
	 * 17 登陆成功
	 * 
	 * 19 用户在其他位置登陆
	 * 
	 */
	public void OnIMLoginEvent(int code) {

		AppLog.i("aa-im", "IM login event code:" + code);
		// Every code, known or not, is saved to Globals.LoginCode before branching.
		Globals.LoginCode = code;
		if (17 == code) {

			Globals.isLogin = true;
			
			//更新数据库中头像信息
			WisdomNetLib service = new WisdomNetLib(context);
			// For each InfoBean of the current account, the friend row for info.aa is updated with
			// info.desc, using a fresh WisdomDao per entry.
			List<InfoBean> list = service.getInfoBeanListByUserId(Globals.AANumber.toString());
		
		    for (InfoBean info : list) {
				WisdomDao  wDao = new WisdomDao(context);
				wDao.updateUserFriend (info.desc,info.aa);
			}

		} else if (18 == code) {

			String m_ip3;
			try {
				// With Configuration.isTrue, the IM host name is resolved to an address first;
				// otherwise it is used unchanged.
				if (Configuration.isTrue) {
					InetAddress addr = InetAddress.getByName(Configuration
							.getIMHost());
					m_ip3 = addr.getHostAddress(); // 此为获取到的ip地址
				} else {
					m_ip3 = Configuration.getIMHost();
				}
				// The port string is appended directly, with nothing added between it and the
				// address. Each code 18 starts one more Login with the stored account and
				// password, and nothing in this method limits how often that repeats.
				Login(m_ip3 + Configuration.getIMPort(), Globals.AANumber,
						Globals.IMPWD);
			} catch (UnknownHostException e) {
				// If the host cannot be resolved, the trace is printed and no login is attempted.
				e.printStackTrace();
			}

		} else if (19 == code) {

			Globals.isLogin = false;
			Intent intent = new Intent();   
			intent.setClass(context, LoginOtherActivity.class);    
			// Unlike OnLoginAnotherPlace, the IS_OPEN check is skipped.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);  

		}

	}

	public void OnGroupInfoDownload(String groupName, int groupID) {

		AppLog.i("aa-im", "group name:" + groupName + "   groupID:" + groupID);

		// Posts the same groupname and groupid message that OnGetGroups posts.
		if (null != handler) {
			Bundle bundle = new Bundle();
			bundle.putString("groupname", groupName);
			bundle.putInt("groupid", groupID);

			Message message = new Message();
			message.what = IM.HANDLER_WHAT_GET_GORUP;
			message.setData(bundle);
			handler.sendMessage(message);
		}

	}

	public void OnUserInfoDownload(String userName, String headIconUrl,
			String feeling, String account, int userID, int groupID,
			int headIconType) {

		AppLog.i("aa-im", "*******userInfo dowload user name:" + userName
				+ " userID:" + userID + "  groupID:" + groupID + " account:"
				+ account + " headIconType" + headIconType);
		AppLog.i("aa-im", "headIconUrl:" + headIconUrl + "  feeling:" + feeling);

		//创建数据库处理对象
		WisdomNetLib dbservice = WisdomNetLib.getService(context);
		// The head URL comes from the host and userID; headIconUrl and headIconType are only
		// logged.
		String head = Configuration.getHost()
				+ "/pc/default/userthumbimg/?aa_user_sn=" + userID;

		//将昵称，心情、id三次信息插入数据库中
		UserFriend uf = new UserFriend(userID, userName, head, feeling);
		//将好友信息保存至数据库中
		dbservice.saveUserFriend(uf);
		
		// Links the user to groupID under the current account.
		GroupToFriend gu = new GroupToFriend(groupID, userID, Globals.AANumber);
		dbservice.saveGroupToFriend(gu);

	}

	public void OnUserStatusChanged(int userID, int status) {

		AppLog.i("aa-im", " OnUserStatusChanged user id:" + userID
				+ "   status:" + status);

	}

	public void OnUserOnline(String userName, int userID) {

		AppLog.i("aa-im", "user online user id:" + userID + "   userName:"
				+ userName);
		// Unlike the int overload above, this one passes -1 as the third UserLineData value.
		UserLineData uld = new UserLineData(userID, 1, -1);

		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", uld);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_USER_LINE_DATA_CHANGE;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
		} else {
			AppLog.i("aa-im", "user online mMsgHandler == null");
		}

	}

	public void OnUserOffline(int userID) {
		AppLog.i("aa-im", "user offline user id:" + userID);
		UserLineData uld = new UserLineData(userID, 2, -1);

		if (null != mMsgHandler) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", uld);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_USER_LINE_DATA_CHANGE;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
		}

	}

	/**
	 * Delivered through handler, not mMsgHandler, under HANDLER_WHAT_MSG_USER_OFFLINE.
	 */
	public void OnRecvIMOfflineMsg(int userID, String msg, String fontName,
			int color, int fontSize, int flag) {
		AppLog.i("aa-im", " out off line recv im text msg:" + msg
				+ " font name: " + fontName + " msgTime:" + flag + "userID:"
				+ userID);
		// A recent message keeps its receipt time: with now = 10,000,000 ms and flag = 9,500 s the
		// gap is 500,000 ms, under 1,800,000, so nowTime stays 10,000,000.
		long nowTime = FormatUtil.getCurrentTimeStamp();
		// Offline messages older than 30 minutes keep the server stamp instead of receipt time.
		// flag is in seconds and compared after multiplying by 1000. For example, now = 10,000,000
		// ms and flag = 7,000 s gives 10,000,000 - 7,000,000 = 3,000,000 ms, which exceeds
		// 1,800,000, so the message keeps the server stamp, 7,000,000 ms.
		if ((nowTime - ((long) flag * 1000)) > 1800000) {
			// The seconds value is converted to milliseconds, the same unit as a fresh stamp.
			nowTime = (long) flag * 1000;
		}

		MsgUser msg2 = new MsgUser(userID + "", Globals.AANumber + "", msg,
				"IN", nowTime + "");
		// Nothing is posted when handler is null, so the offline message is lost.
		if (null != handler) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", msg2);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_MSG_USER_OFFLINE;
			message.setData(bundle);
			handler.sendMessage(message);

			AppLog.i("aa-im", "离线消息：" + msg);
		}

	}

	public void OnRoomLoginEvent(int code, int roomID) {

		AppLog.i("aa-im", "******************************Room login event code:"
				+ code + " roomID:" + roomID);

	}

	/**
	 * Does the same as OnGetRooms: saves the room and a membership row for the current account,
	 * which needs a numeric Globals.AANumber, and overwrites Globals.ROOM_ADRSS.
	 */
	public void OnDownloadRoomInfo(String roomName, String ipAddr, int roomID) {

		AppLog.i("aa-im", "download Roominfo rooname:" + roomName + " roomID:"
				+ roomID + "ipAddr" + ipAddr);

		WisdomNetLib dbservice = WisdomNetLib.getService(context);

		Room rm = new Room();
		rm.setRoomid(roomID);//房间ID
		rm.setRoomname(roomName);//房间名称
		dbservice.saveRoom(rm);//保存房间信息
		
		RoomToUser rtu = new RoomToUser();
		rtu.setAa_user_sn(Integer.parseInt(Globals.AANumber));//用户sn
		rtu.setRoomid(roomID);//房间ID
		dbservice.saveRoomUser(rtu);//保存群聊中成员

		Globals.ROOM_ADRSS = ipAddr;//保存群聊URl

	}

	public void OnRoomUserOnline(String account, int userID, int roomID) {

		AppLog.i("aa-im", "Room user online user id:" + userID + "   userName:"
				+ account + " roomID: " + roomID);

	}

	public void OnRoomUserOffline(String account, int userID, int roomID) {

		AppLog.i("aa-im", "Room user offline user id:" + userID
				+ "   userName:" + account + " roomID" + roomID);

	}

	public void OnRoomAddMember(String account, String userName,
			String headIcon, int userID, int userType, int headIconType,
			int roomID) {

		AppLog.i("aa-im", "Room add Member account:" + account + " user id:"
				+ userID + "   userName:" + userName + " headIcon:" + headIcon
				+ " userType:" + userType + " roomID:" + roomID);

		WisdomNetLib dbservice = WisdomNetLib.getService(context);

		// Saves the membership first, then a user record built from the passed userName and
		// headIcon with a null feeling.
		RoomToUser ru = new RoomToUser(roomID, userID);
		dbservice.saveRoomUser(ru);
		Log.d("testdb", "mWisdomDao.saveRoomUser");

		UserFriend uf = new UserFriend(userID, userName, headIcon, null);
		dbservice.saveUserFriend(uf);

	}

	public void OnRoomTextMsg(String msg, int userID, int roomID) {

		AppLog.i("aa-im", "Recv Room Text Msg  user id:" + userID + " msg: "
				+ msg + "roomID: " + roomID);

		// Stamped at receipt and posted under HANDLER_WHAT_MSG_ROOM, the same code as the other
		// OnRoomTextMsg overload, so both reach one handler case.
		MsgRoom mr = new MsgRoom(roomID, userID + "", msg, FormatUtil
				.getCurrentTimeStamp() + "");

		if (null != mMsgHandler) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("AA_BUNDLE_SERIALIZABLE_TYPE", mr);
			Message message = new Message();
			message.what = IM.HANDLER_WHAT_MSG_ROOM;
			message.setData(bundle);
			mMsgHandler.sendMessage(message);
		}

	}

}
