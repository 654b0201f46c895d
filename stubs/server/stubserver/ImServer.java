// Stand-in of the IM server on 127.0.0.1:9124: one JSON object a line; the client sends
// {"op": native method name, "args": [...]}, the server answers {"ev": IM callback name, "args": [...]}.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ImServer {
	static final String INDEX = "127.0.0.1:9124";
	static Seed seed;
	/** aa -> the connection of its session. */
	static final Map<String, Conn> online = new HashMap<>();
	/** aa -> events kept while offline, handed over on GetOfflineMsg. */
	static final Map<String, List<String>> kept = new HashMap<>();
	/** apply id -> {id, from, to, group, msg, beizhu}. */
	static final Map<Integer, JsonObject> applies = new LinkedHashMap<>();

	public static void start(Seed s) throws IOException {
		seed = s;
		ServerSocket ss = new ServerSocket(9124, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (true) {
				try {
					Socket c = ss.accept();
					new Thread(new Conn(c)::run).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "im-accept").start();
	}

	static class Conn {
		final Socket sock;
		PrintWriter out;
		String aa;

		Conn(Socket sock) { this.sock = sock; }

		void run() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
				out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), true);
				String line;
				while ((line = in.readLine()) != null) {
					JsonObject o = JsonParser.parseString(line).getAsJsonObject();
					synchronized (ImServer.class) {
						handle(this, o.get("op").getAsString(), o.getAsJsonArray("args"));
					}
				}
			} catch (Exception e) {
				// connection gone
			}
			synchronized (ImServer.class) {
				leave(this);
			}
		}

		void ev(String name, Object... args) { out.println(line(name, args)); }
	}

	static String line(String name, Object... args) {
		JsonObject o = new JsonObject();
		o.addProperty("ev", name);
		o.add("args", new Gson().toJsonTree(args));
		return o.toString();
	}

	/** Sends an event to aa now, or keeps it for the next sign-in. */
	static void send(String aa, String name, Object... args) {
		Conn c = online.get(aa);
		if (c != null) c.ev(name, args);
		else kept.computeIfAbsent(aa, k -> new ArrayList<>()).add(line(name, args));
	}

	static void handle(Conn c, String op, JsonArray a) {
		if (op.equals("Login")) {
			login(c, a.get(0).getAsString(), a.get(1).getAsString());
			return;
		}
		String me = c.aa;
		if (me == null || online.get(me) != c) return; // not signed in, or signed in elsewhere since
		switch (op) {
		case "Logout": leave(c); close(c); break;
		case "GetGroups":
			for (JsonObject g : groups(me)) c.ev("OnGetGroups", i(g, "id"), Seed.s(g, "name"));
			c.ev("OnGetGroupsOver");
			break;
		case "GetFriends":
			for (JsonObject g : groups(me))
				for (String f : Seed.strs(g, "members")) c.ev("OnGetFriends", Integer.parseInt(f), i(g, "id"), seed.name(f), f, seed.head(f), "", remark(me, f), sex(f));
			c.ev("OnGetFriendsOver");
			break;
		case "GetRooms":
			for (JsonObject r : seed.list("rooms")) if (Seed.strs(r, "members").contains(me)) c.ev("OnGetRooms", i(r, "id"), Seed.s(r, "name"), INDEX);
			c.ev("OnGetRoomsOver");
			break;
		case "GetRoomUsers": {
			JsonObject r = seed.find("rooms", "id", a.get(0).getAsString());
			if (r == null || !Seed.strs(r, "members").contains(me)) break;
			for (String u : Seed.strs(r, "members")) c.ev("OnGetRoomUsers", Integer.parseInt(u), i(r, "id"), seed.name(u), u, seed.head(u), "", "", sex(u));
			c.ev("OnGetRoomUsersOver", i(r, "id"));
			break;
		}
		case "GetOfflineMsg": {
			List<String> l = kept.remove(me);
			if (l != null) l.forEach(c.out::println);
			break;
		}
		case "SendTextMsg": {
			String to = a.get(0).getAsString();
			if (!seed.users.containsKey(to)) break;
			int id = Integer.parseInt(me), size = a.get(4).getAsInt(), color = a.get(3).getAsInt(), now = (int) Seed.now();
			String msg = a.get(1).getAsString(), font = a.get(2).getAsString();
			if (online.containsKey(to)) send(to, "OnTextMsg", id, seed.name(me), msg, font, size, color, 0, now);
			else send(to, "OnRecvIMOfflineMsg", id, msg, font, color, size, now);
			break;
		}
		case "SendRoomTextMsg": {
			JsonObject r = seed.find("rooms", "id", a.get(0).getAsString());
			if (r == null || !Seed.strs(r, "members").contains(me)) break;
			for (String u : Seed.strs(r, "members"))
				if (!u.equals(me)) send(u, "OnRoomTextMsg", i(r, "id"), Integer.parseInt(me), seed.name(me), a.get(1).getAsString(), a.get(2).getAsString(), a.get(4).getAsInt(), a.get(3).getAsInt(), 0, (int) Seed.now());
			break;
		}
		case "ApplyAddFriend": {
			String to = a.get(0).getAsString();
			if (!seed.users.containsKey(to) || to.equals(me)) break;
			JsonObject ap = new JsonObject();
			int id = Integer.parseInt(seed.id());
			ap.addProperty("id", id);
			ap.addProperty("from", me);
			ap.addProperty("to", to);
			ap.addProperty("group", a.get(3).getAsInt());
			ap.addProperty("beizhu", a.get(2).getAsString());
			applies.put(id, ap);
			send(to, "OnApplyAddFriends", id, Integer.parseInt(me), a.get(3).getAsInt(), seed.name(me), a.get(1).getAsString(), a.get(2).getAsString(), seed.head(me), 0);
			break;
		}
		case "IgnoreAddFriend": {
			JsonObject ap = apply(a.get(0).getAsLong(), me);
			if (ap != null) applies.remove(i(ap, "id"));
			break;
		}
		case "RejectAddFriend": {
			JsonObject ap = apply(a.get(0).getAsLong(), me);
			if (ap == null) break;
			applies.remove(i(ap, "id"));
			send(Seed.s(ap, "from"), "OnRejectAddFriends", Integer.parseInt(me), seed.name(me), a.get(2).getAsString(), seed.head(me), 0);
			break;
		}
		case "AcceptAddFriend": {
			// the app passes (apply id, friend, group 1, remark); the first argument is the apply or its sender
			JsonObject ap = apply(a.get(0).getAsLong(), me);
			if (ap == null) break;
			applies.remove(i(ap, "id"));
			String from = Seed.s(ap, "from");
			befriend(me, from, group(me, a.get(1).getAsInt(), a.get(2).getAsInt()), a.get(3).getAsString());
			JsonObject g = group(from, i(ap, "group"), i(ap, "group"));
			befriend(from, me, g, Seed.s(ap, "beizhu"));
			send(from, "OnAcceptAddFriends", Integer.parseInt(me), seed.name(me), i(g, "id"), Seed.s(ap, "beizhu"), seed.head(me), 0);
			if (online.containsKey(from)) {
				c.ev("OnUserOnline", Integer.parseInt(from), 1, 0);
				online.get(from).ev("OnUserOnline", Integer.parseInt(me), 1, 0);
			}
			break;
		}
		case "AddFriendToGroup": {
			String u = a.get(0).getAsString();
			JsonObject g = null;
			for (JsonObject x : groups(me)) if (i(x, "id") == a.get(1).getAsInt()) g = x;
			if (g != null && seed.users.containsKey(u)) befriend(me, u, g, a.get(2).getAsString());
			break;
		}
		case "DelFriendFromGroup":
			unfriend(me, a.get(0).getAsString());
			break;
		default:
			break;
		}
	}

	static void login(Conn c, String aa, String pwd) {
		JsonObject u = seed.users.get(aa);
		if (u == null || !Seed.s(u, "password").equals(pwd)) {
			c.ev("OnLoginResult", INDEX, 1);
			return;
		}
		Conn old = online.get(aa);
		if (old != null && old != c) {
			old.ev("OnLoginAnotherPlace");
			close(old);
		}
		boolean was = old != null;
		c.aa = aa;
		online.put(aa, c);
		c.ev("OnLoginResult", INDEX, 0);
		c.ev("OnIMLoginEvent", 17);
		for (String f : friends(aa)) if (online.containsKey(f)) c.ev("OnUserOnline", Integer.parseInt(f), 1, 0);
		if (!was) for (String o : online.keySet()) if (!o.equals(aa) && friends(o).contains(aa)) online.get(o).ev("OnUserOnline", Integer.parseInt(aa), 1, 0);
	}

	/** Ends the session of a connection that is still the current one of its account. */
	static void leave(Conn c) {
		if (c.aa == null || online.get(c.aa) != c) return;
		online.remove(c.aa);
		for (String o : online.keySet()) if (friends(o).contains(c.aa)) online.get(o).ev("OnUserOffline", Integer.parseInt(c.aa), 1);
	}

	static void close(Conn c) {
		try {
			c.sock.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** The apply sent to me with this id, or else the one sent to me by this user. */
	static JsonObject apply(long x, String me) {
		for (JsonObject ap : applies.values()) if (i(ap, "id") == x && Seed.s(ap, "to").equals(me)) return ap;
		for (JsonObject ap : applies.values()) if (Seed.s(ap, "from").equals(String.valueOf(x)) && Seed.s(ap, "to").equals(me)) return ap;
		return null;
	}

	/** The user's friend groups (seed "friends"), with a first group 我的好友 made when there is none. */
	static List<JsonObject> groups(String aa) {
		JsonObject all = seed.root.has("friends") ? seed.root.getAsJsonObject("friends") : new JsonObject();
		seed.root.add("friends", all);
		if (!all.has(aa) || all.getAsJsonArray(aa).size() == 0) {
			JsonObject g = new JsonObject();
			g.addProperty("id", "1");
			g.addProperty("name", "我的好友");
			g.add("members", new JsonArray());
			JsonArray l = new JsonArray();
			l.add(g);
			all.add(aa, l);
		}
		return Seed.list(all, aa);
	}

	/** The user's group with the first of these ids that it has, else its first group. */
	static JsonObject group(String aa, int id, int other) {
		List<JsonObject> l = groups(aa);
		for (JsonObject g : l) if (i(g, "id") == id) return g;
		for (JsonObject g : l) if (i(g, "id") == other) return g;
		return l.get(0);
	}

	static Set<String> friends(String aa) {
		Set<String> s = new LinkedHashSet<>();
		JsonObject all = seed.root.getAsJsonObject("friends");
		if (all != null && all.has(aa)) for (JsonObject g : Seed.list(all, aa)) s.addAll(Seed.strs(g, "members"));
		return s;
	}

	static void befriend(String aa, String f, JsonObject g, String beizhu) {
		unfriend(aa, f);
		g.getAsJsonArray("members").add(f);
		if (!beizhu.isEmpty()) {
			if (!seed.root.has("remarks")) seed.root.add("remarks", new JsonObject());
			JsonObject r = seed.root.getAsJsonObject("remarks");
			if (!r.has(aa)) r.add(aa, new JsonObject());
			r.getAsJsonObject(aa).addProperty(f, beizhu);
		}
	}

	static void unfriend(String aa, String f) {
		for (JsonObject g : groups(aa)) g.getAsJsonArray("members").remove(new JsonPrimitive(f));
	}

	static String remark(String aa, String f) {
		JsonObject r = seed.root.has("remarks") ? seed.root.getAsJsonObject("remarks") : null;
		return r != null && r.has(aa) ? Seed.s(r.getAsJsonObject(aa), f) : "";
	}

	static int sex(String aa) {
		String s = Seed.s(seed.users.get(aa), "sex");
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	static int i(JsonObject o, String k) { return Integer.parseInt(Seed.s(o, k)); }
}
