// Stand-in of the school's servers: the teacher API (HOST + "mobile/apiteacher/").
package stubserver;

import static stubserver.Main.o;
import static stubserver.Seed.s;

import com.google.gson.*;
import java.time.*;
import java.util.*;

class TeacherApi {
	static Seed db() { return Main.seed; }
	/** Calls whose failures carry resultInfo as a text the app shows as it is. */
	static final Set<String> TEXT = Set.of("teacherloglist", "teacherloginfo", "Teacherlogcreate", "teacherlogdel", "removepushdata", "shareitemdel", "docdetial", "doclist");

	static void ok(Main.Req r, Object info) { r.json(o("resultCode", "1", "resultInfo", info)); }
	static void res(Main.Req r, String code, String msg) { r.json(o("resultCode", code, "resultInfo", TEXT.contains(r.name) ? msg : o("message", msg))); }
	static void fail(Main.Req r, String msg) { res(r, "docdetial".equals(r.name) ? "1" : "-1", msg); }

	/** The calling teacher: the token's owner when the call carries a token, else the AA number sent. */
	static String who(Main.Req r) {
		String tok = r.token(), aa = r.has("taa") ? r.get("taa") : r.get("aa_user_sn");
		if (tok != null) {
			String t = db().tokens.get(tok);
			if (t == null || !aa.isEmpty() && !aa.equals(t)) { fail(r, "登录已失效，请重新登录"); return null; }
			return t;
		}
		if (db().user(aa, "teacher") == null) { fail(r, "用户不存在"); return null; }
		return aa;
	}

	static void handle(Main.Req r) {
		Seed d = db();
		if (r.name.equals("teacherlogin")) { login(r); return; }
		if (r.name.equals("Homeupdate")) { JsonObject a = d.root.getAsJsonObject("app"); r.json(o("allinfo", o("home_num", s(a, "versionCode"), "home_url", s(a, "apkUrl")))); return; }
		if (r.name.equals("imuserlist")) { imUsers(r); return; }
		if (r.name.equals("stuhonourinfo")) { // the app sends an empty token here: honours are read without one
			Map<String, List<JsonObject>> k = new LinkedHashMap<>();
			for (String x : new String[] {"honour", "moral", "commitee"}) k.put(x, new ArrayList<>());
			for (JsonObject h : d.list("honours"))
				if (s(h, "saa").equals(r.get("saa")) && k.containsKey(s(h, "kind")))
					k.get(s(h, "kind")).add(o("honourID", s(h, "id"), "honourName", s(h, "name"), "honourImgURL", Main.HOST + "statics/img/honour" + s(h, "id") + ".png", "honourDesc", s(h, "desc"), "honourTime", s(h, "date")));
			ok(r, o("honour", k.get("honour"), "moral", k.get("moral"), "commitee", k.get("commitee")));
			return;
		}
		String me = who(r);
		if (me == null) return;
		switch (r.name) {
		case "modifypassword": {
			JsonObject u = d.users.get(me);
			if (!s(u, "password").equals(Main.pwd(r.get("oldpassword")))) { r.json(o("resultCode", "2", "resultInfo", o("message", "原密码错误"))); return; }
			String n = Main.pwd(r.get("newpassword"));
			if (n == null || n.isEmpty()) { res(r, "0", "密码修改失败"); return; }
			u.addProperty("password", n);
			ok(r, o("message", "密码修改成功"));
			return;
		}
		case "getpushdata": ok(r, o("docNum", "" + docs(me, true).size(), "attendNum", "" + pendingLeaves(me).size(), "contactNum", "" + newContacts(me), "noticeNum", "" + (unseen(me, 5) + unseen(me, 6)))); return;
		case "removepushdata": d.see(me, "d" + r.get("msg_id")); ok(r, "ok"); return;
		case "neticeommentlist": case "systemlist": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject n : notices(me, r.name.equals("systemlist") ? "2" : "4")) l.add(notice(n));
			ok(r, o("list", Main.page(l, r.get("page"), 10)));
			return;
		}
		case "sendnoticeinfo": {
			JsonObject n = o("id", d.id(), "type", r.get("type"), "aa", me, "title", r.get("title"), "content", r.get("content"), "object_id", r.get("object_id"), "class", r.get("class_id"), "time", Seed.now());
			d.arr("notices").add(n);
			ok(r, o("message", "发送成功"));
			return;
		}
		case "myclasssyllabus": case "classsyllabusinfo": ok(r, syllabus(me, r.name.equals("classsyllabusinfo"))); return;
		case "classteacherinfo": {
			List<JsonObject> l = new ArrayList<>();
			for (String c : d.classIds(me, "1".equals(r.get("isMotitor")))) {
				List<JsonObject> t = new ArrayList<>();
				for (JsonObject x : d.list("teachers"))
					for (JsonObject e : Seed.list(x, "classes"))
						if (s(e, "class").equals(c)) t.add(o("taa", s(x, "aa"), "subName", d.subName(s(e, "subject")), "name", s(x, "name"), "tMobile", s(x, "mobile"), "headURL", s(x, "headURL"), "token", ""));
				l.add(o("title", d.className(c), "detail", t));
			}
			ok(r, o("list", l));
			return;
		}
		case "studentcourselist": {
			String day = date(r.get("date"));
			List<JsonObject> l = new ArrayList<>();
			for (String c : d.classIds(me, false)) {
				List<JsonObject> det = new ArrayList<>();
				for (JsonObject h : d.list("homework"))
					if (s(h, "class").equals(c) && s(h, "date").equals(day))
						for (String sa : Seed.strs(h, "undone")) {
							JsonObject st = d.users.get(sa);
							det.add(o("subName", d.subName(s(h, "subject")), "userName", s(st, "name"), "date", Main.fmt(s(h, "time"), "yyyy-MM-dd HH:mm"), "content", s(h, "content"), "headURL", s(st, "headURL"), "plist", parents(st, false)));
						}
				l.add(o("title", d.className(c), "detail", det));
			}
			ok(r, o("list", List.of(o("classList", l))));
			return;
		}
		case "classstudentinfo": {
			Set<String> cs = d.classIds(me, "1".equals(r.get("isMotitor")));
			List<JsonObject> l = new ArrayList<>();
			for (String c : cs) {
				List<JsonObject> det = new ArrayList<>();
				for (JsonObject st : d.students(c)) det.add(student(st));
				l.add(o("title", d.className(c), "detail", det));
			}
			r.json(o("resultCode", "1", "allClass", String.valueOf(cs.size()), "resultInfo", o("list", l)));
			return;
		}
		case "studentinfomation": {
			JsonObject st = d.user(r.get("saa"), "student");
			if (st == null) { res(r, "0", "学生不存在"); return; }
			ok(r, o("sex", sex(s(st, "sex")), "age", s(st, "age"), "address", s(st, "address"), "birthday", s(st, "birthday"), "constellation", s(st, "constellation"), "childInfo", student(st)));
			return;
		}
		case "parentinfomation": {
			JsonObject st = d.user(r.get("saa"), "student");
			if (st == null) { res(r, "0", "学生不存在"); return; }
			ok(r, o("list", parents(st, true)));
			return;
		}
		case "teasendcomment": {
			if (d.user(r.get("saa"), "student") == null || r.get("content").isEmpty()) { res(r, "0", "评价失败"); return; }
			d.arr("comments").add(o("saa", r.get("saa"), "aa", me, "content", r.get("content"), "time", Seed.now()));
			ok(r, o("message", "评价成功"));
			return;
		}
		case "teachercomment": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : d.list("comments"))
				if (s(c, "saa").equals(r.get("saa"))) l.add(0, o("content", s(c, "content"), "headURL", d.head(s(c, "aa")), "name", d.name(s(c, "aa")), "time", Main.fmt(s(c, "time"), "yyyy-MM-dd HH:mm")));
			ok(r, o("list", l));
			return;
		}
		case "addressbookinfo": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject t : d.list("teachers"))
				l.add(o("taa", s(t, "aa"), "name", s(t, "name"), "headURL", s(t, "headURL"), "sex", s(t, "sex"), "office", s(t, "office"), "title", s(t, "title"), "tMobile", s(t, "mobile")));
			d.see(me, "contacts");
			ok(r, o("list", Main.page(l, r.get("page"), 500)));
			return;
		}
		case "sharelist": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject sh : d.list("shares")) l.add(0, share(sh, me));
			List<JsonObject> pg = Main.page(l, r.get("page"), 10);
			if (pg.isEmpty()) res(r, "0", "没有更多数据");
			else ok(r, o("list", pg));
			return;
		}
		case "sendsharerelay": case "sendsharecomment": {
			JsonObject sh = d.find("shares", "id", r.get("item_id"));
			if (sh == null || r.get("content").isEmpty()) { res(r, "0", "内容不存在"); return; }
			sh.getAsJsonArray(r.name.equals("sendsharerelay") ? "relays" : "comments").add(o("id", d.id(), "aa", me, "content", r.get("content"), "reply", r.get("comment_id"), "time", Seed.now()));
			ok(r, r.name.equals("sendsharerelay") ? "转发成功" : "评论成功");
			return;
		}
		case "discusslist": case "commentlist": {
			JsonObject sh = d.find("shares", "id", r.get("item_id"));
			if (sh == null) { res(r, "0", "内容不存在"); return; }
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : Seed.list(sh, r.name.equals("discusslist") ? "relays" : "comments"))
				l.add(0, o("msgId", s(c, "id"), "name", d.name(s(c, "aa")), "headURL", d.head(s(c, "aa")), "dateTime", Main.fmt(s(c, "time"), "MM-dd HH:mm"), "content", s(c, "content"), "shareType", "0"));
			ok(r, o("list", l));
			return;
		}
		case "sendsharearticle": {
			String id = d.id();
			List<String> imgs = new ArrayList<>();
			for (byte[] f : r.files.values()) {
				String n = "share" + id + "_" + imgs.size() + ".jpg";
				Media.files.put("Images/" + n, f);
				imgs.add(Main.MEDIA + "push_talk/Images/" + n);
			}
			d.arr("shares").add(o("id", id, "aa", me, "type", imgs.isEmpty() ? "0" : "1", "title", "", "content", r.get("content"), "images", imgs, "time", Seed.now(), "likes", List.of(), "comments", List.of(), "relays", List.of()));
			ok(r, "发布成功");
			return;
		}
		case "shareitemdel": {
			JsonObject sh = d.find("shares", "id", r.get("item_id"));
			if (sh == null || !s(sh, "aa").equals(me)) { res(r, "0", "只能删除自己的分享"); return; }
			d.arr("shares").remove(sh);
			ok(r, "删除成功");
			return;
		}
		case "sendshareliked": {
			JsonObject sh = d.find("shares", "id", r.get("item_id"));
			if (sh == null) { res(r, "0", "内容不存在"); return; }
			JsonArray likes = sh.getAsJsonArray("likes");
			boolean liked = !likes.remove(new JsonPrimitive(me));
			if (liked) likes.add(me);
			ok(r, o("status", liked ? "liked" : "unliked", "likednum", String.valueOf(likes.size())));
			return;
		}
		case "teachernowsyllabus": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject e : d.teaches(me, false)) {
				String c = s(e, "class"), sub = s(e, "subject");
				List<JsonObject> sec = new ArrayList<>();
				String[] ls = d.lessons(c, LocalDate.now().getDayOfWeek().getValue());
				for (int i = 0; i < ls.length; i++) if (ls[i].equals(sub)) sec.add(o("section_id", String.valueOf(i + 1), "section_name", column(i)));
				l.add(o("aa_class_sn", c, "class_name", d.className(c), "subject_id", sub, "subject_name", d.subName(sub), "section", sec));
			}
			ok(r, o("syllabus", l));
			return;
		}
		case "sendcoursework": {
			String c = r.get("baa");
			if (!d.classIds(me, false).contains(c) || r.get("content").isEmpty()) { res(r, "0", "发布失败"); return; }
			d.arr("homework").add(o("id", d.id(), "taa", me, "class", c, "subject", r.get("subject_id"), "section", r.get("section_id"), "content", r.get("content"), "checked", "0", "undone", List.of(), "time", Seed.now(), "date", LocalDate.now().toString()));
			ok(r, "发布成功"); // the app shows the text after "1,"
			return;
		}
		case "coursehomework": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject h : d.list("homework"))
				if (s(h, "taa").equals(me) && "0".equals(s(h, "checked")))
					l.add(o("aa_class_sn", s(h, "class"), "class_name", d.className(s(h, "class")), "course_id", s(h, "id"), "section_id", s(h, "section"), "time", s(h, "date"), "course_work", s(h, "content")));
			ok(r, o("list", l));
			return;
		}
		case "schoolstudentarray": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject st : d.students(r.get("baa")))
				l.add(o("headURL", s(st, "headURL"), "name", s(st, "name"), "saa", s(st, "aa"), "tMobile", s(Seed.list(st, "parents").stream().findFirst().orElse(null), "mobile"), "token", ""));
			if (d.cls(r.get("baa")) == null) res(r, "0", "班级不存在");
			else ok(r, o("list", l));
			return;
		}
		case "checkcoursework": {
			JsonObject h = d.find("homework", "id", r.get("wid"));
			if (h == null || !s(h, "taa").equals(me)) { res(r, "0", "作业不存在"); return; }
			h.addProperty("checked", "1");
			h.add("undone", Main.el(ids(r.get("saa"))));
			ok(r, o("message", "提交成功"));
			return;
		}
		case "manual_attendance": {
			List<String> rs = Seed.strs(d.root, "attendanceReasons");
			int t = r.get("type").matches("\\d+") ? Integer.parseInt(r.get("type")) : 0;
			if (!d.classIds(me, true).contains(r.get("baa")) || t < 1 || t > rs.size()) { res(r, "0", "考勤提交失败"); return; }
			for (String sa : ids(r.get("saa")))
				d.arr("attendance").add(o("saa", sa, "type", "正常", "reason", rs.get(t - 1), "manual", me, "time", Seed.now(), "date", LocalDate.now().toString()));
			ok(r, o("message", "考勤提交成功"));
			return;
		}
		case "classattendance": ok(r, attendance(me, date(r.get("date")))); return;
		case "classleavelist": {
			String day = date(r.get("date"));
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject x : d.list("leaves")) {
				JsonObject st = d.users.get(s(x, "saa"));
				if (st != null && d.classIds(me, true).contains(s(st, "class")) && s(x, "date").equals(day)) all.add(0, x);
			}
			List<JsonObject> pg = Main.page(all, r.get("page"), 10);
			if (pg.isEmpty() && !"1".equals(r.get("page"))) { res(r, "0", "没有更多数据"); return; }
			List<JsonObject> l = new ArrayList<>();
			for (String c : d.classIds(me, true)) {
				List<JsonObject> lv = new ArrayList<>();
				for (JsonObject x : pg) if (s(d.users.get(s(x, "saa")), "class").equals(c)) lv.add(leave(x, d.users.get(s(x, "saa"))));
				if (!lv.isEmpty() || "1".equals(r.get("page"))) l.add(o("class_name", d.className(c), "leavel", lv));
			}
			ok(r, o("time", String.valueOf(LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), "list", l));
			return;
		}
		case "agreelevelist": {
			JsonObject x = d.find("leaves", "id", r.get("approveId"));
			if (x == null || !d.classIds(me, true).contains(s(d.users.get(s(x, "saa")), "class"))) { res(r, "0", "无权审批该请假"); return; }
			if (!"0".equals(s(x, "status"))) { res(r, "0", "该请假已审批"); return; }
			boolean yes = "1".equals(r.get("isAgree"));
			x.addProperty("status", yes ? "1" : "2");
			x.addProperty("checker", me);
			ok(r, o("message", yes ? "已同意" : "已拒绝"));
			return;
		}
		case "teacherloglist": {
			LocalDate day = LocalDate.parse(date(r.get("time")));
			List<JsonObject> l = new ArrayList<>();
			for (String c : d.classIds(me, false)) {
				List<JsonObject> sec = new ArrayList<>();
				String[] ls = d.lessons(c, day.getDayOfWeek().getValue());
				for (JsonObject e : d.teaches(me, false))
					for (int i = 0; s(e, "class").equals(c) && i < ls.length; i++)
						if (ls[i].equals(s(e, "subject"))) {
							JsonObject lg = log(me, c, String.valueOf(i + 1), ls[i], day.toString());
							sec.add(o("aa_class_sn", c, "syllabus_id", String.valueOf(day.getDayOfWeek().getValue() * 100 + i + 1), "subject_id", ls[i], "section_id", String.valueOf(i + 1), "jx_content", s(lg, "jx_content"), "sk_content", s(lg, "sk_content"), "subject_name", d.subName(ls[i])));
						}
				if (!sec.isEmpty()) l.add(o("aa_class_sn", c, "class_name", d.className(c), "aa_school_sn", school(), "list", sec));
			}
			if (l.isEmpty() && r.has("Token")) res(r, "0", "当天没有课程"); // the GET form (no Token) reads resultInfo as a list
			else ok(r, l);
			return;
		}
		case "teacherloginfo": {
			JsonObject lg = log(me, r.get("aa_class_sn"), r.get("section_id"), r.get("subject_id"), date(r.get("time")));
			ok(r, o("id", s(lg, "id"), "jx_content", s(lg, "jx_content"), "sk_content", s(lg, "sk_content")));
			return;
		}
		case "Teacherlogcreate": {
			String day = date(r.get("time"));
			JsonObject lg = log(me, r.get("aa_class_sn"), r.get("section_id"), r.get("subject_id"), day);
			if (lg == null) d.arr("teachlogs").add(lg = o("id", d.id(), "taa", me, "class", r.get("aa_class_sn"), "section", r.get("section_id"), "subject", r.get("subject_id"), "date", day));
			for (String k : new String[] {"jx_content", "sk_content"}) if (r.has(k)) lg.addProperty(k, r.get(k));
			ok(r, o("id", s(lg, "id")));
			return;
		}
		case "teacherlogdel": {
			JsonObject lg = d.find("teachlogs", "id", r.get("id"));
			if (lg == null || !s(lg, "taa").equals(me)) { res(r, "0", "日志不存在"); return; }
			d.arr("teachlogs").remove(lg);
			ok(r, "删除成功");
			return;
		}
		case "doclist": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject doc : docs(me, false))
				if ("1".equals(r.get("type")) == s(doc, "aa").equals(me)) {
					JsonObject v = doc(doc, me);
					l.add(0, o("doc_id", s(v, "doc_id"), "doc_title", s(v, "doc_title"), "time_created", s(v, "time_created"), "doc_status", s(v, "doc_status"), "doc_mark", s(v, "doc_mark"), "aa_user_sn", s(v, "aa_user_sn"),
							"doc_track", "", "status", s(v, "doc_status"), "archive_content", "", "doc_type", s(v, "doc_type"), "doc_cat_id", s(v, "doc_cat_id"), "status_msg", s(v, "doc_status_text"), "time", Main.fmt(s(v, "time_created"), "yyyy-MM-dd")));
				}
			ok(r, l);
			return;
		}
		case "docdetial": {
			JsonObject doc = d.find("documents", "id", r.get("doc_id"));
			if (doc == null || !docs(me, false).contains(doc)) { fail(r, "公文不存在"); return; }
			if ("1".equals(mark(doc, me))) doc.getAsJsonObject("marks").addProperty(me, "2");
			JsonObject v = doc(doc, me);
			v.addProperty("time_created", Main.fmt(s(v, "time_created"), "yyyy-MM-dd HH:mm")); // the detail screen shows this text as it is, so a date as the list gives
			r.json(o("resultCode", "0", "resultInfo", v));
			return;
		}
		default: r.notFound();
		}
	}

	static void login(Main.Req r) {
		JsonObject t = db().user(r.get("taa"), "teacher");
		String pw = Main.pwd(r.get("pwd"));
		if (t == null || pw == null || !pw.equals(s(t, "password"))) { r.json(o("resultCode", "0", "resultInfo", o("message", "账号或密码错误"))); return; }
		String tok = UUID.randomUUID().toString().replace("-", "");
		db().tokens.put(tok, s(t, "aa"));
		t.addProperty("active", "1");
		List<JsonObject> ci = new ArrayList<>();
		for (JsonObject e : Seed.list(t, "classes")) {
			JsonObject c = db().cls(s(e, "class"));
			ci.add(o("aa_school_sn", school(), "aa_class_sn", s(c, "aa_class_sn"), "edu_type_id", s(c, "edu_type_id"), "edu_grade_id", s(c, "edu_grade_id"), "isMotitor", s(e, "isMotitor"),
					"className", s(c, "className"), "edu_term", s(c, "edu_term"), "subName", db().subName(s(e, "subject")), "subid", s(e, "subject")));
		}
		ok(r, o("message", "登录成功", "AANumber", s(t, "aa"), "mobile", s(t, "mobile"), "name", s(t, "name"), "headURL", s(t, "headURL"), "token", tok, "classInfo", ci));
	}

	static void imUsers(Main.Req r) {
		Seed d = db();
		String role = r.get("role_type"), c = r.get("baa");
		List<JsonObject> l = new ArrayList<>();
		if (role.equals("3")) {
			for (JsonObject t : d.list("teachers")) if (d.classIds(s(t, "aa"), false).contains(c)) l.add(t);
		} else for (JsonObject st : d.students(c)) if (role.equals("1")) l.add(st); else l.addAll(Seed.list(st, "parents"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : l) out.add(o("aa_user_sn", Long.parseLong(s(u, "aa")), "headurl", d.head(s(u, "aa")), "name", s(u, "name"), "NoteName", "", "sex", s(u, "sex"), "mobile", s(u, "mobile"), "email", s(u, "email")));
		ok(r, o("detail", out));
	}

	static String school() { return s(db().root.getAsJsonObject("school"), "aa"); }
	static String sex(String s) { return "1".equals(s) ? "男" : "0".equals(s) ? "女" : s; }
	static String column(int i) { return s(db().root.getAsJsonObject("timetable"), "column").split("#")[i]; }

	static List<String> ids(String list) {
		List<String> l = new ArrayList<>();
		for (String x : list.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}

	/** A date sent as unix seconds or as yyyy-M-d, as yyyy-MM-dd. */
	static String date(String v) {
		if (v.matches("\\d{6,}")) return Instant.ofEpochSecond(Long.parseLong(v)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
		String[] p = v.split("-");
		return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())).toString() : LocalDate.now().toString();
	}

	/** Keys read by the app's StudentBean (list entries and childInfo). */
	static JsonObject student(JsonObject st) {
		return o("saa", s(st, "aa"), "name", s(st, "name"), "headURL", s(st, "headURL"));
	}

	static List<JsonObject> parents(JsonObject st, boolean full) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : Seed.list(st, "parents"))
			l.add(full ? o("mobile", s(p, "mobile"), "name", s(p, "name"), "type", s(p, "type"), "paa", s(p, "aa"), "headURL", db().head(s(p, "aa"))) : o("type", s(p, "type"), "mobile", s(p, "mobile"), "name", s(p, "name")));
		return l;
	}

	/** Keys read by the app's ApproveBean. */
	static JsonObject leave(JsonObject x, JsonObject st) {
		return o("approveId", s(x, "id"), "saa", s(st, "aa"), "name", s(st, "name"), "reason", s(x, "reason"), "time", s(x, "date") + " " + s(x, "start") + "-" + s(x, "end"), "headURL", s(st, "headURL"), "status", s(x, "status"));
	}

	static JsonObject attendance(String me, String day) {
		Seed d = db();
		int todo = 0;
		List<JsonObject> l = new ArrayList<>();
		for (String c : d.classIds(me, true)) {
			Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
			for (JsonObject a : d.list("attendance")) {
				JsonObject st = d.users.get(s(a, "saa"));
				if (st == null || !s(st, "class").equals(c) || !s(a, "date").equals(day)) continue;
				if (!"正常".equals(s(a, "type"))) todo++;
				JsonObject p = Seed.list(st, "parents").stream().findFirst().orElse(new JsonObject());
				byType.computeIfAbsent(s(a, "type"), k -> new ArrayList<>()).add(o("type", s(a, "type"), "name", s(st, "name"), "date", Main.fmt(s(a, "time"), "HH:mm"), "call", "1", "paa", s(p, "aa"), "mobile", s(p, "mobile"), "headURL", s(st, "headURL"), "plist", parents(st, false)));
			}
			byType.forEach((t, det) -> l.add(o("title", t + " " + det.size() + "人", "class_name", d.className(c), "detail", det)));
		}
		return o("doNum", String.valueOf(todo), "list", l);
	}

	static JsonObject syllabus(String me, boolean head) {
		Seed d = db();
		JsonObject tt = d.root.getAsJsonObject("timetable");
		int cols = s(tt, "column").split("#").length;
		List<JsonObject> tables = new ArrayList<>();
		List<String> cs = head ? new ArrayList<>(d.classIds(me, true)) : Collections.singletonList(null);
		for (String c : cs) {
			List<JsonObject> days = new ArrayList<>();
			for (int w = 1; w <= 5; w++) {
				List<JsonObject> lie = new ArrayList<>();
				for (int i = 0; i < cols; i++) {
					String cl = c, sub = "";
					if (c != null) { String[] ls = d.lessons(c, w); sub = i < ls.length ? ls[i] : ""; }
					else for (JsonObject e : d.teaches(me, false)) {
						String[] ls = d.lessons(s(e, "class"), w);
						if (i < ls.length && ls[i].equals(s(e, "subject"))) { cl = s(e, "class"); sub = ls[i]; }
					}
					lie.add(cell(cl, sub, i));
				}
				days.add(o("lie", lie));
			}
			tables.add(o("cname", c == null ? d.name(me) : d.className(c), "syllabus", days));
		}
		return o("version", s(tt, "version"), "day", s(tt, "day"), "column", s(tt, "column"), "time", s(tt, "time"), "list", tables);
	}

	/** One timetable cell; keys read by the app's CourseBean. */
	static JsonObject cell(String c, String sub, int i) {
		Seed d = db();
		if (c == null || sub.isEmpty()) return o("subName", "", "techName", "", "className", "", "startTime", "");
		String t = d.teacherOf(c, sub);
		return o("subName", d.subName(sub), "subid", sub, "techName", d.name(t), "taa", t, "className", d.className(c), "aa_class_sn", c,
				"startTime", s(d.root.getAsJsonObject("timetable"), "time").split("#")[i].split("-")[0], "section_id", String.valueOf(i + 1));
	}

	static JsonObject log(String me, String c, String sec, String sub, String day) {
		for (JsonObject l : db().list("teachlogs"))
			if (s(l, "taa").equals(me) && s(l, "class").equals(c) && s(l, "section").equals(sec) && s(l, "subject").equals(sub) && s(l, "date").equals(day)) return l;
		return null;
	}

	static JsonObject share(JsonObject sh, String me) {
		Seed d = db();
		String aa = s(sh, "aa"), text = s(sh, "content").replaceAll("<[^>]*>", "");
		return o("aa_user_sn", aa, "name", d.name(aa), "headURL", d.head(aa), "msgId", s(sh, "id"), "dateTime", Main.fmt(s(sh, "time"), "MM-dd HH:mm"), "shareType", s(sh, "type"), "content", s(sh, "content"),
				"conmsg", text, "contentURL", sh.getAsJsonArray("images").toString(), "relayNum", String.valueOf(sh.getAsJsonArray("relays").size()), "discussNum", String.valueOf(sh.getAsJsonArray("comments").size()),
				"likedNum", String.valueOf(sh.getAsJsonArray("likes").size()), "lidedStatus", sh.getAsJsonArray("likes").contains(new JsonPrimitive(me)) ? "1" : "0", "title", s(sh, "title"));
	}

	/** Notices of a type (2 notice, 4 announcement) the user may read, newest first. */
	static List<JsonObject> notices(String aa, String type) {
		Seed d = db();
		JsonObject u = d.users.get(aa);
		String role = s(u, "role");
		Set<String> cs = new HashSet<>();
		if (role.equals("teacher")) cs.addAll(d.classIds(aa, false));
		else if (role.equals("student")) cs.add(s(u, "class"));
		else for (JsonObject st : d.list("students")) if (Seed.list(st, "parents").stream().anyMatch(p -> s(p, "aa").equals(aa))) cs.add(s(st, "class"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject n : d.list("notices")) {
			String ob = s(n, "object_id");
			boolean forMe = ob.equals("0") || ob.equals("5") && role.equals("teacher") || ob.equals("3") && role.equals("student") || ob.equals("2") && role.equals("parent");
			if ((type == null || s(n, "type").equals(type)) && (s(n, "aa").equals(aa) || forMe && (s(n, "class").isEmpty() || cs.contains(s(n, "class"))))) l.add(0, n);
		}
		return l;
	}

	static JsonObject notice(JsonObject n) {
		Seed d = db();
		String text = s(n, "content").replaceAll("<[^>]*>", "");
		return o("message_id", s(n, "id"), "message_cat_id", s(n, "type"), "message_title", s(n, "title"), "message_content", text.length() > 40 ? text.substring(0, 40) + "…" : text, "aa_user_sn", s(n, "aa"),
				"time_created", s(n, "time"), "typename", "4".equals(s(n, "type")) ? "公告" : "通知", "content", s(n, "content"), "username", d.name(s(n, "aa")), "headURL", d.head(s(n, "aa")));
	}

	static int unseen(String aa, int type) {
		int n = 0;
		for (JsonObject x : notices(aa, type == 5 ? "2" : "4")) if (!s(x, "aa").equals(aa) && Long.parseLong(s(x, "time")) > db().seen(aa, "t" + type)) n++;
		return n;
	}

	static List<JsonObject> pendingLeaves(String me) {
		List<JsonObject> l = new ArrayList<>();
		Set<String> cs = db().classIds(me, true);
		for (JsonObject x : db().list("leaves")) if ("0".equals(s(x, "status")) && cs.contains(s(db().users.get(s(x, "saa")), "class"))) l.add(x);
		return l;
	}

	static int newContacts(String me) {
		int n = 0;
		for (JsonObject t : db().list("teachers")) if (t.has("created") && t.get("created").getAsLong() > db().seen(me, "contacts")) n++;
		return n;
	}

	/** The user's documents (author or in the workflow); only unread ones newer than the last badge reset when unread is true. */
	static List<JsonObject> docs(String aa, boolean unread) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject doc : db().list("documents")) {
			boolean mine = s(doc, "aa").equals(aa) || Seed.list(doc, "workflow").stream().anyMatch(w -> s(w, "aa").equals(aa));
			if (mine && (!unread || "1".equals(mark(doc, aa)) && Long.parseLong(s(doc, "time")) > db().seen(aa, "d4"))) l.add(doc);
		}
		return l;
	}

	static String mark(JsonObject doc, String aa) {
		if (!doc.has("marks")) doc.add("marks", new JsonObject());
		String m = s(doc.getAsJsonObject("marks"), aa);
		return !m.isEmpty() ? m : s(doc, "aa").equals(aa) ? "2" : "1";
	}

	static JsonObject doc(JsonObject doc, String me) {
		Seed d = db();
		List<JsonObject> wf = new ArrayList<>();
		for (JsonObject w : Seed.list(doc, "workflow")) {
			String cs = s(w, "check_status");
			wf.add(o("username", d.name(s(w, "aa")), "thumb", d.head(s(w, "aa")), "check_status", cs, "check_status_text", cs.equals("4") ? "已同意" : cs.equals("3") ? "已拒绝" : "审批中", "reply_content", s(w, "reply")));
		}
		return o("doc_id", s(doc, "id"), "doc_cat_id", s(doc, "cat"), "doc_title", s(doc, "title"), "doc_content", s(doc, "content"), "doc_track", "", "doc_track_content", "", "doc_track_attachment", "",
				"doc_type", s(doc, "type"), "doc_status", s(doc, "status"), "aa_user_sn", s(doc, "aa"), "time_created", s(doc, "time"), "time_updated", s(doc, "time"), "archive_content", "",
				"doc_mark", mark(doc, me), "username", d.name(s(doc, "aa")), "thumb", d.head(s(doc, "aa")), "doc_type_text", s(doc, "type_text"), "doc_status_text", s(doc, "status_text"), "workflow_user", wf);
	}
}
