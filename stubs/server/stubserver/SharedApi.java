// Stand-in of the school's servers: the shared API (HOST + "mobile/api/").
package stubserver;

import static stubserver.Main.o;
import static stubserver.Seed.s;

import com.google.gson.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

class SharedApi {
	static void err(Main.Req r, String code, String msg) { r.json(o("errorCode", code, "errorMessage", msg)); }

	static void handle(Main.Req r) {
		Seed d = Main.seed;
		String me = null, tok = r.token();
		if (tok != null && !r.name.equals("sendphonenum")) {
			me = d.tokens.get(tok);
			if (me == null) { err(r, "-1", "登录已失效，请重新登录"); return; }
		}
		switch (r.name) {
		case "sendphonenum": {
			String ph = r.get("handPhone");
			if (!ph.matches("1\\d{10}")) { err(r, "1", "手机号码不正确"); return; }
			String code = String.format("%06d", new Random().nextInt(1000000));
			d.codes.put(ph, code);
			System.out.println("SMS to " + ph + ": verification code " + code);
			err(r, "0", "验证码已发送");
			return;
		}
		case "resetpassword": {
			JsonObject u = d.byMobile(r.get("handPhone"));
			String pw = Main.pwd(r.get("password"));
			if (!r.get("vercation_code").equals(d.codes.get(r.get("handPhone")))) err(r, "2", "验证码错误");
			else if (u == null || pw == null || pw.isEmpty()) err(r, "3", "密码重置失败");
			else { u.addProperty("password", pw); d.codes.remove(r.get("handPhone")); err(r, "0", "密码重置成功"); }
			return;
		}
		case "bandphone": {
			JsonObject u = d.users.get(r.get("aa_user_sn"));
			String ph = r.get("handphone");
			if (u == null || me != null && !me.equals(s(u, "aa"))) err(r, "0", "用户不存在");
			else if (!r.get("code_sno").equals(d.codes.get(ph))) err(r, "2", "验证码错误");
			else if (d.byMobile(ph) != null) err(r, "3", "该手机号已被绑定");
			else { u.addProperty("mobile", ph); d.codes.remove(ph); err(r, "1", "绑定成功"); }
			return;
		}
		case "feedback":
			if (r.get("content").trim().isEmpty()) { err(r, "1", "反馈内容不能为空"); return; }
			d.arr("feedback").add(o("aa", r.get("aa_user_sn"), "content", r.get("content"), "time", Seed.now()));
			err(r, "0", "感谢您的反馈");
			return;
		case "activation": {
			JsonObject u = d.byMobile(r.get("handPhone"));
			String msg = u == null ? "该手机号未登记" : !r.get("handphoneCertCode").equals(d.codes.get(r.get("handPhone"))) ? "验证码错误" : r.get("password").isEmpty() ? "密码不能为空" : null;
			if (msg == null) {
				u.addProperty("password", r.get("password"));
				u.addProperty("active", "1");
				if (!r.get("userName").isEmpty()) u.addProperty("name", r.get("userName"));
				d.codes.remove(r.get("handPhone"));
			}
			r.json(o("errorCode", msg == null ? "0" : "1", "AANumber", msg == null ? s(u, "aa") : "", "errorMessage", URLEncoder.encode(msg == null ? "激活成功" : msg, StandardCharsets.UTF_8)));
			return;
		}
		case "parentregister": {
			List<JsonObject> kids = new ArrayList<>();
			for (String sa : TeacherApi.ids(r.get("aa_user_sn"))) if (d.user(sa, "student") != null) kids.add(d.users.get(sa));
			String pw = Main.pwd(r.get("password"));
			String msg = r.get("mobile").isEmpty() || r.get("username").isEmpty() || pw == null ? "参数不完整" : d.byMobile(r.get("mobile")) != null ? "此手机号已注册" : kids.isEmpty() ? "学生AA号不存在" : null;
			List<JsonObject> ul = new ArrayList<>();
			String aa = "";
			if (msg == null) {
				aa = d.newAa("parent");
				for (JsonObject st : kids) {
					st.getAsJsonArray("parents").add(o("aa", aa, "password", pw, "name", r.get("username"), "mobile", r.get("mobile"), "type", "家长"));
					ul.add(o("aa_user_sn", s(st, "aa"), "username", s(st, "name")));
				}
				d.index();
			}
			r.json(o("errorCode", msg == null ? "0" : "1", "errorMessage", msg == null ? "注册成功" : msg, "aa_user_sn", aa, "userlist", ul));
			return;
		}
		case "uniquemobile":
			r.json(o("errorCode", r.get("mobile").isEmpty() ? "-1" : d.byMobile(r.get("mobile")) == null ? "0" : "1"));
			return;
		case "isparentstu": {
			JsonObject st = d.user(r.get("aa_user_sn"), "student");
			boolean bound = st != null && Seed.list(st, "parents").stream().anyMatch(p -> s(p, "mobile").equals(r.get("mobile")));
			r.json(o("errorCode", r.get("mobile").isEmpty() || r.get("aa_user_sn").isEmpty() ? "-1" : bound ? "0" : "1"));
			return;
		}
		case "isopencard": card(r, d.users.get(r.get("aa_user_sn")), null); return;
		case "addcardmoney": {
			JsonObject st = d.users.get(r.get("aa_user_sn")), c = d.find("cards", "sno", r.get("card_sno"));
			if (st == null || c == null || !s(c, "pass").equals(r.get("card_pass")) || c.has("used")) { card(r, st, "卡号或密码错误"); return; }
			c.addProperty("used", s(st, "aa"));
			LocalDate from = st.has("card") && Long.parseLong(s(st.getAsJsonObject("card"), "end")) > Seed.now() ? null : LocalDate.now();
			long start = from == null ? Long.parseLong(s(st.getAsJsonObject("card"), "open")) : Seed.now();
			long end = (from == null ? Long.parseLong(s(st.getAsJsonObject("card"), "end")) : Seed.now()) + c.get("months").getAsLong() * 30 * 86400;
			st.add("card", o("type", s(c, "type"), "open", String.valueOf(start), "end", String.valueOf(end)));
			card(r, st, null);
			return;
		}
		case "updateuserphoto": {
			String aa = r.get("aa_user_sn");
			JsonObject u = d.users.get(aa);
			if (u == null || r.files.isEmpty()) { r.json(o("errorCode", 1, "errorMessage", "上传失败")); return; }
			d.avatars.put(aa, r.files.values().iterator().next());
			u.addProperty("headURL", Main.HOST + "pc/default/userthumbimg/?aa_user_sn=" + aa + "&v=" + System.currentTimeMillis());
			r.json(o("errorCode", 0, "errorMessage", "上传成功"));
			return;
		}
		case "User_thumb": r.json(o("allinfo", List.of(o("thumb", d.head(r.get("aa_user_sn")))))); return;
		}
		if (me == null) { err(r, "-1", "请先登录"); return; }
		switch (r.name) {
		case "mobilepushforandroid": {
			List<JsonObject> l = new ArrayList<>();
			for (int t = 1; t <= 8; t++) l.add(o("type", t, "number", count(me, t)));
			r.json(o("errorCode", "0", "allinfo", l));
			return;
		}
		case "clearmobilepush": d.see(me, "t" + r.get("type")); err(r, "0", "ok"); return;
		case "systemlist": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject n : Main.page(TeacherApi.notices(me, null), r.get("page"), 10))
				l.add(o("message_id", s(n, "id"), "message_cat_id", s(n, "type"), "message_title", s(n, "title"), "message_content", s(n, "content"), "aa_user_sn", s(n, "aa"), "pub_type", s(n, "object_id"),
						"time_created", s(n, "time"), "typename", "4".equals(s(n, "type")) ? "公告" : "通知", "subjectname", d.name(s(n, "aa")), "reply", "0", "rcomment", ""));
			r.json(o("errorCode", "0", "allinfo", l));
			return;
		}
		case "studentmark": {
			JsonObject st = d.user(r.get("AANumber"), "student");
			List<JsonObject> info = new ArrayList<>();
			Map<String, double[]> avg = new TreeMap<>();
			for (JsonObject e : exams(st)) {
				List<JsonObject> subs = new ArrayList<>();
				for (Map.Entry<String, JsonElement> x : e.getAsJsonObject("scores").getAsJsonObject(s(st, "aa")).entrySet()) {
					subs.add(o("edu_subject_id", x.getKey(), "edu_subject_name", d.subName(x.getKey()), "edu_subject_teacher", d.name(d.teacherOf(s(e, "class"), x.getKey())), "edu_subject_point", x.getValue().getAsString()));
					double[] a = avg.computeIfAbsent(x.getKey(), k -> new double[2]);
					a[0] += x.getValue().getAsDouble();
					a[1]++;
				}
				info.add(0, o("exam_id", s(e, "id"), "exam_type_id", s(e, "type_id"), "aa_class_sn", s(e, "class"), "start_time", s(e, "time"), "exam_type_name", s(e, "type_name"), "exam_subject_array", subs));
			}
			List<JsonObject> av = new ArrayList<>();
			avg.forEach((k, a) -> av.add(o("edu_subject_id", k, "edu_subject_name", d.subName(k), "edu_subject_point", String.format("%.1f", a[0] / a[1]))));
			r.json(o("info", Main.page(info, r.get("page"), 10), "average_info", av));
			return;
		}
		case "userpointsubject": {
			JsonObject st = d.user(r.get("aa_user_sn"), "student"), all = new JsonObject();
			for (JsonObject e : exams(st)) {
				JsonObject sc = e.getAsJsonObject("scores").getAsJsonObject(s(st, "aa"));
				if (sc.has(r.get("subject_id"))) all.add(s(e, "id"), o("point", s(sc, r.get("subject_id")), "exam_id", s(e, "id"), "exam_type_name", s(e, "type_name"), "start_time", s(e, "time")));
			}
			r.json(o("errorCode", "0", "allinfo", all));
			return;
		}
		case "allstudent": {
			List<JsonObject> l = new ArrayList<>();
			for (String c : d.classIds(r.get("AANumber"), false))
				for (JsonObject st : d.students(c)) {
					long n = d.list("honours").stream().filter(h -> s(h, "saa").equals(s(st, "aa"))).count();
					l.add(o("aa_user_sn", s(st, "aa"), "username", s(st, "name"), "thumb", s(st, "headURL"), "honour", String.valueOf(n)));
				}
			r.json(o("errorCode", "0", "allinfo", l));
			return;
		}
		case "getstuhomeword": {
			JsonObject st = d.user(r.get("aa_user_sn"), "student");
			String day = TeacherApi.date(r.get("time"));
			for (JsonObject h : d.list("homework"))
				if (st != null && s(h, "class").equals(s(st, "class")) && s(h, "date").equals(day) && s(h, "subject").equals(r.get("subject_id")) && (r.get("section_id").isEmpty() || s(h, "section").equals(r.get("section_id")))) {
					boolean undone = Seed.strs(h, "undone").contains(s(st, "aa"));
					r.json(o("errorCode", "0", "allinfo", o("course_work_id", s(h, "id"), "course_work_type_id", "1", "subject_id", s(h, "subject"), "course_work_desc", s(h, "content"),
							"finish_desc", "1".equals(s(h, "checked")) && !undone ? "1" : "0", "work_desc", s(h, "content"))));
					return;
				}
			r.json(o("errorCode", "1", "errorMessage", "没有作业", "allinfo", new JsonObject()));
			return;
		}
		default: r.notFound();
		}
	}

	static void card(Main.Req r, JsonObject st, String msg) {
		JsonObject c = st == null ? null : st.getAsJsonObject("card");
		boolean open = msg == null && c != null && Long.parseLong(s(c, "end")) > Seed.now();
		r.json(o("errorCode", open ? "0" : "1", "errorMessage", msg != null ? msg : open ? "已开通" : "未开通", "card_type", s(c, "type"), "open_card_time", s(c, "open"), "end_card_time", s(c, "end")));
	}

	static List<JsonObject> exams(JsonObject st) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : Main.seed.list("exams")) if (st != null && e.getAsJsonObject("scores").has(s(st, "aa"))) l.add(e);
		return l;
	}

	/** Push counts by type: 1 homework, 2 scores, 3 attendance/leave, 4 honours, 5 notices, 6 announcements, 7 personal, 8 group. */
	static int count(String aa, int t) {
		Seed d = Main.seed;
		long since = d.seen(aa, "t" + t);
		if (t == 5 || t == 6) return TeacherApi.unseen(aa, t);
		Set<String> cs = d.classIds(aa, false), head = d.classIds(aa, true);
		List<JsonObject> src = new ArrayList<>();
		if (t == 1) for (JsonObject h : d.list("homework")) { if (cs.contains(s(h, "class")) && !s(h, "taa").equals(aa)) src.add(h); }
		else if (t == 2) for (JsonObject e : d.list("exams")) { if (cs.contains(s(e, "class"))) src.add(e); }
		else if (t == 3) src.addAll(TeacherApi.pendingLeaves(aa));
		else if (t == 4) for (JsonObject h : d.list("honours")) { if (head.contains(s(d.users.get(s(h, "saa")), "class"))) src.add(h); }
		else if (t == 7) for (JsonObject sh : d.list("shares")) if (s(sh, "aa").equals(aa)) for (String k : new String[] {"comments", "relays"}) for (JsonObject c : Seed.list(sh, k)) if (!s(c, "aa").equals(aa)) src.add(c);
		return (int) src.stream().filter(x -> Long.parseLong(s(x, "time")) > since).count();
	}
}
