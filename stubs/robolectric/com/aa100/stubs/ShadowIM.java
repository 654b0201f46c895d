// stand-in of the native IM library: its natives over a line protocol (one JSON object a line) to stubs/server ImServer
package com.aa100.stubs;

import android.os.Handler;
import android.os.Looper;

import com.aa100.im.IM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Client lines: {"op":native name,"args":[...]}. Server lines: {"ev":callback name,"args":[...]},
 * handed to IM's own callback of that name and argument count on the reader thread; callbacks
 * that start screens or reach UI observers run on the main looper.
 */
@Implements(value = IM.class, isInAndroidSdk = false)
public class ShadowIM {
	private static final List<String> ON_MAIN = Arrays.asList("OnNetEvent", "OnLoginAnotherPlace",
			"OnApplyAddFriends", "OnAcceptAddFriends");

	@RealObject
	private IM im;
	private volatile Socket sock;
	private PrintWriter out;

	/**
	 * An empty __staticInitializer__ makes Robolectric skip IM's own static initializer, which in
	 * the real class runs when the class is first loaded.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public void SetEventObject(Object listener) {
	}

	@Implementation
	public void Login(final String strAddr, final String account, final String pwd) {
		close();
		Thread t = new Thread(() -> run(strAddr, account, pwd), "im-reader");
		t.setDaemon(true);
		t.start();
	}

	private void run(String addr, String account, String pwd) {
		Socket s;
		try {
			int colon = addr.lastIndexOf(':');
			s = new Socket(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1)));
			synchronized (this) {
				sock = s;
				out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			call("OnNetEvent", new JSONArray().put(addr).put(1));
			return;
		}
		call("OnNetEvent", new JSONArray().put(addr).put(0));
		op("Login", account, pwd);
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject ev = new JSONObject(line);
				if ("OnLoginAnotherPlace".equals(ev.getString("ev"))) {
					sock = null; // the server ends this session
				}
				call(ev.getString("ev"), ev.getJSONArray("args"));
			}
		} catch (Exception e) {
			// closed
		}
		if (s == sock) {
			sock = null;
			call("OnNetEvent", new JSONArray().put(addr).put(1));
		}
	}

	private void call(String name, JSONArray args) {
		for (final Method m : IM.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length()) {
				final Object[] a = new Object[args.length()];
				for (int i = 0; i < a.length; i++) {
					a[i] = m.getParameterTypes()[i] == int.class ? (Object) args.optInt(i)
							: args.isNull(i) ? null : args.optString(i);
				}
				Runnable r = () -> {
					try {
						m.invoke(im, a);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
				if (ON_MAIN.contains(name)) {
					new Handler(Looper.getMainLooper()).post(r);
				} else {
					r.run();
				}
				return;
			}
		}
	}

	private synchronized void op(String name, Object... args) {
		try {
			if (out != null) {
				out.println(new JSONObject().put("op", name).put("args", new JSONArray(Arrays.asList(args))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void close() {
		Socket s = sock;
		sock = null;
		out = null;
		try {
			if (s != null) {
				s.close();
			}
		} catch (Exception e) {
			// already closed
		}
	}

	@Implementation
	public void Logout() {
		op("Logout");
		close();
	}

	@Implementation
	public void GetOfflineMsg() {
		op("GetOfflineMsg");
	}

	@Implementation
	public void SendTextMsg(long toUserID, String strMsg, String strFont, long color, long fontStyle, long preTime) {
		op("SendTextMsg", toUserID, strMsg, strFont, color, fontStyle);
	}

	@Implementation
	public void GetFriends() {
		op("GetFriends");
	}

	@Implementation
	public void GetGroups() {
		op("GetGroups");
	}

	@Implementation
	public void ApplyAddFriend(long userID, String strMsg, String strBeiZhu, long groupID) {
		op("ApplyAddFriend", userID, strMsg, strBeiZhu, groupID);
	}

	@Implementation
	public void IgnoreAddFriend(long userID) {
		op("IgnoreAddFriend", userID);
	}

	@Implementation
	public void RejectAddFriend(long userID, long groupID, String strReason) {
		op("RejectAddFriend", userID, groupID, strReason);
	}

	@Implementation
	public void AcceptAddFriend(long userID, long groupID, long originGroupId, String strBeiZhu) {
		op("AcceptAddFriend", userID, groupID, originGroupId, strBeiZhu);
	}

	@Implementation
	public void AddFriendToGroup(long userID, long groupID, String strBeiZhu) {
		op("AddFriendToGroup", userID, groupID, strBeiZhu);
	}

	@Implementation
	public void DelFriendFromGroup(long userID) {
		op("DelFriendFromGroup", userID);
	}

	@Implementation
	public void SendRoomTextMsg(long roomID, String strMsg, String strFont, long color, long fontStyle, long reTime) {
		op("SendRoomTextMsg", roomID, strMsg, strFont, color, fontStyle);
	}

	@Implementation
	public void GetRooms() {
		op("GetRooms");
	}

	@Implementation
	public void GetRoomUsers(long roomID) {
		op("GetRoomUsers", roomID);
	}
}
