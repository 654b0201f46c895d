/*
 * Keeps one process-wide XMPP connection, its chat manager and a per-user chat cache in static
 * fields, so every caller shares the same session. getConnection opens or reopens the connection
 * when it is missing, disconnected or not logged in. openConnection logs in with the Globals
 * credentials, hands stored offline messages to MessageChart, sends available presence, then
 * installs a fresh chat manager carrying one chatListener. getChat reuses a cached Chat or creates
 * one through that manager, so it returns null until a connection has been opened.
 */
package com.aa100.teachers.utils;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.OfflineMessageManager;

public class XmppTool {
	private static XMPPConnection con = null;
	private static ChatManager manager = null;
	private static ConnectionConfiguration connConfig = null;
	private static Context context = null;
	/**
	 * Keyed by the text before '@'. Cleared each time openConnection installs a new manager,
	 * because cached chats belong to the previous connection.
	 */
	private static Map<String, Chat> chat = new HashMap<String, Chat>();

	public XmppTool() {

	}

	/**
	 * Keeps the application context in the static field, which openConnection later passes to
	 * MessageChart and chatListener.
	 */
	public XmppTool(Context context) {
		XmppTool.context = context.getApplicationContext();
	}

	/**
	 * Example: "alice@host/res" and "alice@host" both map to key "alice", so the second call
	 * returns the chat created by the first. A null user gives the key "".
	 */
	public static Chat getChat(String user) {
		String userid = "";
		if (user != null) {
			userid = user.split("\\@")[0];
		}
		Chat ctChat;
		if (chat.containsKey(userid)) {
			ctChat = chat.get(userid);
		} else if (manager != null) {
			// The full JID goes to createChat while only the bare user id is used as the cache
			// key. chatListener gives the new chat its message listener.
			ctChat = manager.createChat(user, null);
			chat.put(userid, ctChat);
		} else {
			ctChat = null;
		}
		return ctChat;
	}

	/**
	 * The key is stored as given, so getChat finds this entry only if the caller passes the bare
	 * id form that getChat derives.
	 */
	public static void addChat(String user, Chat c) {
		chat.put(user, c);
	}

	/**
	 * <pre>
	 * 说明： 打开连接
	 * </pre>
	 */
	private static void openConnection() {
		try {
			// Closing any previous connection first keeps a single login alive before a new one is
			// made.
			if (con != null) {
				closeConnection();
			}
			// Host and port come from Configuration; a non-numeric port makes parseInt throw,
			// which lands in the outer catch below.
			connConfig = new ConnectionConfiguration(
					Configuration.getIMHost(),
					Integer.parseInt(Configuration.getIMPort()));
			connConfig.setReconnectionAllowed(true);
			// Presence is held back so the offline store can be read and emptied before the server
			// is told the user is available.
			connConfig.setSendPresence(false);
			con = new XMPPConnection(connConfig);
			con.connect();
			con.login(Globals.AANumber, Globals.IMPWD);
			AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>登录成功........");
			// 请求离线消息消息管理器
			OfflineMessageManager offlineManager = new OfflineMessageManager(
					con);
			int MessageCount = offlineManager.getMessageCount();
			AppLog.e(XmppTool.class, "当前离线消息总数为:" + MessageCount);
			// deleteMessages runs only after every message was handed to MessageChart. An
			// exception partway skips the delete, is logged here, and login setup still continues.
			if (MessageCount > 0) {
				try {
					Iterator<Message> mess = offlineManager.getMessages();
					while (mess.hasNext()) {
						Message m = mess.next();
						String message = m.getBody();
						String user = m.getFrom();
						if (user != null) {
							String userid = user.split("\\@")[0];
							Roster rs = con.getRoster();
							RosterEntry rosterEntry = rs.getEntry(user
									.split("\\/")[0]);
							String name = rosterEntry.getName();
						}
						Object to = m.getTo();
						// Stored as a live chat message would be.
						new MessageChart(context).processMessage(null, m);
					}
					offlineManager.deleteMessages();
				} catch (Exception e) {
					AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>离线消息处理异常..."
							+ e.toString());
				}
			}
			// 离线消息处理完毕
			Presence presence = new Presence(Presence.Type.available);
			con.sendPacket(presence);
			// Only connectionClosedOnError acts: it closes and nulls con so the next getConnection
			// rebuilds the session from scratch.
			con.addConnectionListener(new ConnectionListener() {

				@Override
				public void reconnectionSuccessful() {
					AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>reconnectionSuccessful");
				}

				@Override
				public void reconnectionFailed(Exception ex) {
					AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>reconnectionFailed"
							+ ex.toString());

				}

				@Override
				public void reconnectingIn(int seconds) {
					AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>reconnectingIn"
							+ seconds);
				}

				@Override
				public void connectionClosedOnError(Exception ex) {
					AppLog.e(XmppTool.class,
							">>>>>>>>>>>>>>connectionClosedOnError"
									+ ex.toString());
					XmppTool.closeConnection();
				}

				@Override
				public void connectionClosed() {
					AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>connectionClosed");
				}
			});
			// Listeners are stripped from the old manager so it no longer attaches MessageChart
			// listeners to new chats.
			if (manager != null) {
				Collection<ChatManagerListener> list = manager
						.getChatListeners();
				for (ChatManagerListener chatManagerListener : list) {
					manager.removeChatListener(chatManagerListener);
				}
			}
			manager = con.getChatManager();
			chat.clear();
			chatListener cListener = new chatListener(context);
			manager.addChatListener(cListener);
		} catch (Exception xe) {
			AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>连接异常" + xe.toString());
			closeConnection();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 * 说明： 获取XMPPConnection连接对象
	 * </pre>
	 * 
	 * @return XMPPConnection XMPP 协议实现连接对象
	 */
	public static XMPPConnection getConnection() {
		// Three cases lead to openConnection: no connection, connected but not authenticated, or
		// disconnected. Only a connected and authenticated con is returned as is.
		if (con == null) {
			AppLog.e(XmppTool.class, "当前con为空，开始初始化连接并登录");
			openConnection();// 如果为空则请求链接
		} else {
			if (con.isConnected()) {
				if (con.isAuthenticated()) {
					AppLog.e(XmppTool.class, "返回一个已有的连接...");
				} else {
					AppLog.e(XmppTool.class, "已经连接服务器，但未登录或登录失败");
					openConnection();
				}

			} else {
				AppLog.e(XmppTool.class, "当前连接已关闭，需要重新连接并登录");
				openConnection();
			}
		}
		return con;
	}

	/**
	 * Checks the same three conditions as getConnection but never tries to reconnect.
	 */
	public static boolean isConnection() {
		if ((con != null) && (con.isConnected()) && (con.isAuthenticated())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * con is set to null only if disconnect returns normally. When con is already null the call
	 * fails inside the try and is only logged.
	 */
	public static void closeConnection() {
		try {
			con.disconnect();
			con = null;
		} catch (Exception e) {
			AppLog.e(XmppTool.class, ">>>>>>>>>>>>>>closeConnection 异常:"
					+ e.toString());
		}
	}

	public interface CallBackMsg {
		public void back();
	};
}
