// Stand-in of the school's servers: media.example (uploads, chat media, remarks), the h5 document pages and the user search.
package stubserver;

import static stubserver.Main.o;
import static stubserver.Seed.s;

import com.google.gson.*;
import java.util.*;

public class Media {
	/** Stored media by "audios/NAME" or "Images/NAME"; the IM server may add chat images here too. */
	public static final Map<String, byte[]> files = new HashMap<>();

	static void media(Main.Req r) {
		Seed d = Main.seed;
		String p = r.path;
		if (p.startsWith("push_talk/upload_")) {
			String dir = p.contains("audio") ? "audios/" : "Images/";
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) files.put(dir + r.p.getOrDefault(f.getKey() + ".filename", f.getKey()).replaceAll(".*[/\\\\]", ""), f.getValue());
			r.json(o("errorCode", r.files.isEmpty() ? "1" : "0", "errorMessage", r.files.isEmpty() ? "没有文件" : "上传成功"));
		} else if (p.startsWith("push_talk/audios/") || p.startsWith("push_talk/Images/")) {
			byte[] b = files.get(Main.dec(p.substring(10)));
			if (b == null) r.notFound();
			else r.bytes(p.contains("audios") ? "audio/amr" : "image/jpeg", b);
		} else if (p.startsWith("index.php/querycenter/member_beizhu/")) {
			String aa = p.substring(p.lastIndexOf('/') + 1);
			JsonObject rm = d.root.has("remarks") && d.root.getAsJsonObject("remarks").has(aa) ? d.root.getAsJsonObject("remarks").getAsJsonObject(aa) : new JsonObject();
			JsonArray a = new JsonArray();
			rm.entrySet().forEach(e -> a.add(o("aa", e.getKey(), "desc", e.getValue().getAsString())));
			r.json(a);
		} else if (p.startsWith("index.php/querycenter/room_member_beizhu/")) {
			JsonObject room = d.find("rooms", "id", p.substring(p.lastIndexOf('/') + 1));
			JsonArray a = new JsonArray();
			String cls = s(room, "class");
			for (String m : room == null ? List.<String>of() : Seed.strs(room, "members")) {
				// a member's part in the class: the subject taught, or the child's name and relation
				String desc = d.name(m);
				for (JsonObject c : d.teaches(m, false)) if (s(c, "class").equals(cls)) desc = d.subName(s(c, "subject")) + "老师";
				for (JsonObject st : d.students(cls)) for (JsonObject p2 : Seed.list(st, "parents")) if (s(p2, "aa").equals(m)) desc = s(st, "name") + s(p2, "type");
				a.add(o("aa", m, "desc", desc));
			}
			r.json(a);
		} else if (p.startsWith("apk/")) r.bytes("application/vnd.android.package-archive", apk(s(d.root.getAsJsonObject("app"), "versionCode")));
		else r.notFound();
	}

	/** The package Homeupdate offers: a zip whose manifest carries the offered versionCode. */
	static byte[] apk(String versionCode) {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
			z.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
			z.write(("<manifest package=\"com.aa100.teachers\" android:versionCode=\"" + versionCode + "\"/>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return b.toByteArray();
	}

	/** User search: keyWord matches a name or an AA number; sex -1 means any. */
	static void search(Main.Req r) {
		if (!r.path.equals("impage/cli/searchu")) { r.notFound(); return; }
		String k = r.get("keyWord").trim(), sex = r.get("sex");
		JsonArray l = new JsonArray();
		for (JsonObject u : Main.seed.users.values())
			if (!k.isEmpty() && (s(u, "name").contains(k) || s(u, "aa").equals(k)) && (sex.isEmpty() || sex.equals("-1") || sex.equals(s(u, "sex"))))
				l.add(o("userid", s(u, "aa"), "name", s(u, "name"), "sex", s(u, "sex").matches("\\d") ? Integer.parseInt(s(u, "sex")) : 2, "headIconUrl", s(u, "headURL")));
		r.json(o("list", l));
	}

	/** The document pages: doc (list), doc/index, doc/detail/id/N. */
	static void h5(Main.Req r) {
		Seed d = Main.seed;
		String aa = r.get("taa");
		if (aa.isEmpty()) aa = r.path.replaceFirst(".*/taa/([^/]*).*", "$1");
		if (d.user(aa, "teacher") == null) { r.code = 403; r.html("<html><body><p>请先登录</p><a href=\"myapp://close\">关闭</a></body></html>"); return; }
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>公文</title></head><body>");
		if (r.path.startsWith("assistor/doc/detail/id/")) {
			JsonObject doc = d.find("documents", "id", r.path.replaceFirst("assistor/doc/detail/id/([^/]*).*", "$1"));
			if (doc == null || !TeacherApi.docs(aa, false).contains(doc)) { r.notFound(); return; }
			if ("1".equals(TeacherApi.mark(doc, aa))) doc.getAsJsonObject("marks").addProperty(aa, "2");
			JsonObject v = TeacherApi.doc(doc, aa);
			h.append("<h3>").append(esc(s(v, "doc_title"))).append("</h3><p>").append(esc(s(v, "username"))).append(" · ").append(Main.fmt(s(v, "time_created"), "yyyy-MM-dd HH:mm")).append(" · ")
					.append(esc(s(v, "doc_type_text"))).append(" · ").append(esc(s(v, "doc_status_text"))).append("</p><div>").append(s(v, "doc_content")).append("</div><h4>审批流程</h4><ul>");
			for (JsonObject w : Seed.list(v, "workflow_user")) h.append("<li>").append(esc(s(w, "username"))).append("：").append(esc(s(w, "check_status_text"))).append(" ").append(esc(s(w, "reply_content"))).append("</li>");
			h.append("</ul><a href=\"/assistor/doc/index/taa/").append(aa).append("\">返回列表</a>");
		} else if (r.path.equals("assistor/doc") || r.path.startsWith("assistor/doc/index")) {
			h.append("<h3>我的公文</h3><ul>");
			for (JsonObject doc : TeacherApi.docs(aa, false))
				h.append("<li><a href=\"/assistor/doc/detail/id/").append(s(doc, "id")).append("/taa/").append(aa).append("\">").append(esc(s(doc, "title"))).append("</a> ")
						.append("1".equals(TeacherApi.mark(doc, aa)) ? "[未读] " : "").append(esc(s(doc, "status_text"))).append(" ").append(s(doc, "date")).append("</li>");
			h.append("</ul>");
		} else { r.notFound(); return; }
		r.html(h.append(" <a href=\"myapp://close\">关闭</a></body></html>").toString());
	}

	static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
