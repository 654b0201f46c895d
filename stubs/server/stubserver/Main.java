// Stand-in of the school's servers: HTTP front door, router and reply helpers.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.List;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class Main {
	static final String HOST = "http://www.school-portal.example/", MEDIA = "http://media.example/";
	static Seed seed;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		seed = Seed.load(args.length > 0 ? args[0] : "stubs/seed.json");
		for (int port : new int[] {80, 8080}) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.createContext("/", Main::handle);
			s.setExecutor(Executors.newFixedThreadPool(8));
			s.start();
		}
		ImServer.start(seed);
		System.out.println("stub server ready");
	}

	/** One request: its parameters (path pairs, query, form and multipart fields) and the reply being built. */
	static class Req {
		String host, path, name = "", type = "application/json; charset=utf-8";
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		int code = 200;
		byte[] body = new byte[0];

		String get(String k) { return p.getOrDefault(k, ""); }
		boolean has(String k) { return p.containsKey(k); }
		void json(JsonElement j) { body = j.toString().getBytes(StandardCharsets.UTF_8); }
		void html(String h) { type = "text/html; charset=utf-8"; body = h.getBytes(StandardCharsets.UTF_8); }
		void bytes(String t, byte[] b) { type = t; body = b; }
		void notFound() { code = 404; html("not found"); }
		/** Token / AA_Token / token as sent, or null when the call carries none. */
		String token() { return has("Token") ? get("Token") : has("AA_Token") ? get("AA_Token") : p.get("token"); }
	}

	static void handle(HttpExchange ex) {
		Req r = new Req();
		try {
			String raw = ex.getRequestURI().toString(), q = null; // toString keeps a leading "//" that getRawPath reads as an authority
			if (raw.indexOf('?') >= 0) { q = raw.substring(raw.indexOf('?') + 1); raw = raw.substring(0, raw.indexOf('?')); }
			if (raw.chars().anyMatch(c -> c > 127)) raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String h = ex.getRequestHeaders().getFirst("Host");
			r.host = (h == null ? "" : h).replaceFirst(":\\d+$", "").toLowerCase();
			r.path = raw.replaceFirst("^/+", "");
			query(r, q);
			body(r, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
			synchronized (seed) {
				route(r, ex.getLocalAddress().getPort());
			}
		} catch (Exception e) {
			e.printStackTrace();
			r.code = 500;
			r.html("error");
		}
		System.out.println(ex.getRequestMethod() + " " + r.host + "/" + r.path + " " + r.p + " -> " + r.code + " " + (r.type.startsWith("application/json") ? new String(r.body, StandardCharsets.UTF_8) : r.body.length + " bytes"));
		try {
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
			ex.getResponseBody().write(r.body);
		} catch (IOException ignored) {
		}
		ex.close();
	}

	static void route(Req r, int port) throws Exception {
		if (port == 8080) { Media.search(r); return; }
		if (r.host.equals("media.example")) { Media.media(r); return; }
		if (r.host.equals("h5.campus.example")) { Media.h5(r); return; }
		for (String pre : new String[] {"mobile/apiteacher/", "mobile/apideploy/", "mobile/api/"})
			if (r.path.startsWith(pre)) {
				String[] seg = r.path.substring(pre.length()).split("/", -1);
				r.name = dec(seg[0]);
				for (int i = 1; i + 1 < seg.length; i += 2) r.p.put(dec(seg[i]), dec(seg[i + 1]));
				if (pre.endsWith("apiteacher/")) TeacherApi.handle(r);
				else if (pre.endsWith("apideploy/")) Deploy.handle(r);
				else SharedApi.handle(r);
				return;
			}
		if (r.path.startsWith("pc/default/userthumbimg")) {
			String aa = r.get("aa_user_sn");
			r.bytes("image/png", seed.avatars.containsKey(aa) ? seed.avatars.get(aa) : png(aa));
		} else if (r.path.startsWith("statics/img/")) r.bytes("image/png", png(r.path));
		else if (r.path.equals("test/addcard")) { // only tests call this: no card ships, a test registers the one it redeems (in memory)
			seed.arr("cards").add(o("sno", r.get("sno"), "pass", r.get("pass"), "type", r.get("type"), "months", Integer.parseInt(r.get("months"))));
			r.json(o("errorCode", "0"));
		}
		else if (r.path.equals("agreement.html")) r.html("<html><body><h3>" + Seed.s(seed.root.getAsJsonObject("school"), "name") + "用户服务协议</h3><p>使用本服务即表示同意学校的用户服务条款。</p></body></html>");
		else r.notFound();
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void query(Req r, String q) {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			r.p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	/** Form fields (url-encoded or multipart); multipart file parts go to r.files. */
	static void body(Req r, String ct, byte[] b) {
		if (ct == null || b.length == 0) return;
		if (ct.startsWith("application/x-www-form-urlencoded")) { query(r, new String(b, StandardCharsets.UTF_8)); return; }
		int bi = ct.indexOf("boundary=");
		if (!ct.startsWith("multipart/") || bi < 0) return;
		String all = new String(b, StandardCharsets.ISO_8859_1), bound = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		for (String part : all.split(java.util.regex.Pattern.quote(bound))) {
			int he = part.indexOf("\r\n\r\n");
			if (he < 0) continue;
			String head = part.substring(0, he), data = part.substring(he + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null) continue;
			if (file != null) { r.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1)); r.p.put(name + ".filename", file); }
			else r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	static String attr(String head, String a) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** A JSON object from key/value pairs; values may be JSON elements, collections or anything printed as text. */
	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
		return j;
	}

	static JsonElement el(Object v) {
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) a.add(el(x));
			return a;
		}
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		return new JsonPrimitive(v == null ? "" : v.toString());
	}

	/** A small generated picture (avatar silhouette on a colour taken from the key). */
	static byte[] png(String key) {
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(key.hashCode() & 0x7F7F7F | 0x404040));
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.WHITE);
		g.fillOval(20, 10, 24, 24);
		g.fillRoundRect(10, 38, 44, 40, 24, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The password sent as Base64 text + newline + random digits. */
	static String pwd(String enc) {
		try {
			return new String(Base64.getMimeDecoder().decode(enc.replaceFirst("[0-9]*$", "").trim()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String fmt(String unix, String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(new Date(Long.parseLong(unix.isEmpty() ? "0" : unix) * 1000));
	}

	static <T> List<T> page(List<T> l, String page, int size) {
		int p = Math.max(1, page.matches("\\d+") ? Integer.parseInt(page) : 1);
		return l.subList(Math.min(l.size(), (p - 1) * size), Math.min(l.size(), p * size));
	}
}
