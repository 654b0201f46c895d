// Stand-in of the school's servers: the set-up wizard API (HOST + "mobile/apideploy/").
package stubserver;

import static stubserver.Main.o;
import static stubserver.Seed.s;

import com.google.gson.*;
import java.util.*;

class Deploy {
	static void res(Main.Req r, boolean ok, Object info) { r.json(o("resultCode", ok ? "1" : "0", "resultInfo", info)); }
	static void done(Main.Req r, boolean ok) { res(r, ok, o("message", ok ? "操作成功" : "操作失败")); }
	/** Answers and, on success, marks the wizard's tasks as finished for the school. */
	static void done(Main.Req r, boolean ok, String... tasks) {
		if (ok) for (String t : tasks) if (!Seed.strs(Main.seed.root, "deployDone").contains(t)) Main.seed.arr("deployDone").add(t);
		done(r, ok);
	}

	static List<JsonObject> rows(Main.Req r, String k) {
		List<JsonObject> l = new ArrayList<>();
		try {
			JsonParser.parseString(r.get(k)).getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
		} catch (Exception ignored) {
		}
		return l;
	}

	/** The teacher with this mobile, created (not yet activated) when unknown. */
	static JsonObject teacher(String mobile, String name, String role) {
		Seed d = Main.seed;
		JsonObject t = d.byMobile(mobile);
		if (t == null) {
			t = o("aa", d.newAa("teacher"), "password", "", "name", name, "mobile", mobile, "sex", "", "roleID", role, "office", "", "title", "", "active", "0", "classes", List.of(), "created", Seed.now());
			d.arr("teachers").add(t);
			d.index();
		}
		return t;
	}

	static void handle(Main.Req r) {
		Seed d = Main.seed;
		String school = s(d.root.getAsJsonObject("school"), "aa");
		if (!r.get("schoolAA").isEmpty() && !r.get("schoolAA").equals(school)) { done(r, false); return; }
		JsonObject me = d.user(r.get("AA"), "teacher");
		switch (r.name) {
		case "Userinfo": {
			JsonObject u = d.byMobile(r.get("mobile"));
			if (u == null || !"teacher".equals(s(u, "role"))) res(r, false, o("message", "用户不存在"));
			else res(r, true, o("schoolAA", school, "roleID", s(u, "roleID")));
			return;
		}
		case "Gradelist": res(r, true, d.arr("grades")); return;
		case "classlist": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : d.list("classes"))
				if (s(c, "edu_type_id").equals(r.get("typeID")) && s(c, "edu_grade_id").equals(r.get("gradeID"))) l.add(o("classID", s(c, "aa_class_sn"), "className", s(c, "className")));
			res(r, !l.isEmpty(), l);
			return;
		}
		}
		if (me == null) { done(r, false); return; }
		switch (r.name) {
		case "deploytasks": {
			List<String> doneIds = Seed.strs(d.root, "deployDone");
			String[] names = {"完善个人信息", "布署院系信息", "布署负责人", "布署教学老师", "布署辅导员", "布署班级", "布署学生", "布署课程", "布置上课时间"};
			int[] ids = {1, 2, 3, 4, 6, 7, 8, 9, 10};
			List<JsonObject> todo = new ArrayList<>(), fin = new ArrayList<>();
			for (int i = 0; i < ids.length; i++) {
				boolean f = doneIds.contains(String.valueOf(ids[i]));
				(f ? fin : todo).add(o("taskid", String.valueOf(ids[i]), "missionName", names[i], "isFinished", f ? "0" : "1", "role", s(me, "roleID")));
			}
			res(r, true, o("notFinished", todo, "finished", fin));
			return;
		}
		case "deployprogress": {
			List<JsonObject> on = new ArrayList<>(), off = new ArrayList<>();
			for (JsonObject t : d.list("teachers"))
				("1".equals(s(t, "active")) ? on : off).add(o("username", s(t, "name"), "mobile", s(t, "mobile"), "aa_user_sn", s(t, "aa"), "current_active", "1".equals(s(t, "active")) ? "1" : "0", "headURL", s(t, "headURL")));
			res(r, true, o("activate", on, "notActivate", off));
			return;
		}
		case "updateinfor": {
			String[][] keys = {{"realName", "name"}, {"nickname", "nickname"}, {"sex", "sex"}, {"idCard", "idCard"}, {"birthDate", "birthday"}, {"nativePlace", "nativePlace"}, {"nowPlace", "address"}, {"post", "post"},
					{"politicsStatus", "politicsStatus"}, {"homeNumber", "homeNumber"}, {"extensionNumber", "extensionNumber"}, {"email", "email"}, {"qq", "qq"}, {"homePage", "homePage"}, {"introducation", "introduction"}};
			for (String[] k : keys) if (r.has(k[0])) me.addProperty(k[1], r.get(k[0]));
			if (!r.get("mobileNumber").isEmpty() && d.byMobile(r.get("mobileNumber")) == null) me.addProperty("mobile", r.get("mobileNumber"));
			done(r, true, "1");
			return;
		}
		case "assignmanager":
			if (r.get("mobile").isEmpty()) { done(r, false); return; }
			teacher(r.get("mobile"), r.get("userName"), "1").addProperty("roleID", "1");
			done(r, true, "3");
			return;
		case "department": case "faculty": {
			List<JsonObject> l = rows(r, r.has("departInfo") ? "departInfo" : "teacherInfo");
			for (JsonObject x : l) {
				if (x.has("departmentName")) {
					d.arr("departments").add(x);
					if (!s(x, "principalMobile").isEmpty()) teacher(s(x, "principalMobile"), s(x, "departmentHead"), s(x, "role_id"));
				} else if (!s(x, "mobile").isEmpty()) teacher(s(x, "mobile"), s(x, "name"), s(x, "role_id"));
			}
			done(r, !l.isEmpty(), r.has("departInfo") ? new String[] {"2"} : new String[] {"4", "6"});
			return;
		}
		case "addclass": {
			List<JsonObject> l = rows(r, "classInfo");
			for (JsonObject x : l) {
				JsonObject g = d.find("grades", "typeID", s(x, "typeID"));
				if (g == null) d.arr("grades").add(g = o("typeID", s(x, "typeID"), "systemID", s(x, "systemID"), "typeName", s(x, "typeID").equals("1") ? "小学" : s(x, "typeID").equals("2") ? "初中" : "高中", "typeGrade", List.of()));
				if (Seed.list(g, "typeGrade").stream().noneMatch(y -> s(y, "gradeID").equals(s(x, "gradeID")))) g.getAsJsonArray("typeGrade").add(o("gradeID", s(x, "gradeID"), "gradeName", s(x, "gradeName")));
				List<String> ids = new ArrayList<>();
				d.list("classes").forEach(c -> ids.add(s(c, "aa_class_sn")));
				d.arr("classes").add(o("aa_class_sn", Seed.next(ids, 200000), "className", s(x, "className"), "edu_type_id", s(x, "typeID"), "edu_grade_id", s(x, "gradeID"), "edu_term", ""));
			}
			done(r, !l.isEmpty(), "7");
			return;
		}
		case "studet": {
			List<JsonObject> l = rows(r, "studentInfo");
			l.removeIf(x -> d.cls(s(x, "classID")) == null);
			for (JsonObject x : l) {
				JsonObject p = d.byMobile(s(x, "parentsMobile"));
				JsonObject pa = p != null ? o("aa", s(p, "aa"), "password", s(p, "password"), "name", s(p, "name"), "mobile", s(p, "mobile"), "type", "家长")
						: o("aa", d.newAa("parent"), "password", "", "name", s(x, "studentName") + "家长", "mobile", s(x, "parentsMobile"), "type", "家长");
				d.arr("students").add(o("aa", d.newAa("student"), "password", "", "name", s(x, "studentName"), "class", s(x, "classID"), "sex", "", "age", "", "address", "", "birthday", "", "constellation", "", "parents", List.of(pa)));
				d.index();
			}
			done(r, !l.isEmpty(), "8");
			return;
		}
		case "syllabus": {
			List<JsonObject> l = rows(r, "courseInfo");
			int n = 0;
			JsonObject tt = d.root.getAsJsonObject("timetable"), cl = tt.getAsJsonObject("classes");
			List<String> days = Arrays.asList(s(tt, "day").split("#"));
			int cols = s(tt, "column").split("#").length;
			for (JsonObject x : l) {
				String c = s(x, "classID"), lt = s(x, "lessonTime"), sec = s(x, "sectionID");
				int w = lt.matches("\\d+") ? Integer.parseInt(lt) : days.indexOf(lt) + 1, i = sec.matches("\\d+") ? Integer.parseInt(sec) - 1 : -1;
				if (d.cls(c) == null || w < 1 || w > days.size() || i < 0 || i >= cols) continue;
				JsonObject sub = d.find("subjects", "name", s(x, "subject"));
				if (sub == null) d.arr("subjects").add(sub = o("id", d.id(), "name", s(x, "subject")));
				if (!cl.has(c)) { JsonArray a = new JsonArray(); for (int k = 0; k < days.size(); k++) a.add(",".repeat(cols - 1)); cl.add(c, a); }
				String[] p = cl.getAsJsonArray(c).get(w - 1).getAsString().split(",", -1);
				p[i] = s(sub, "id");
				cl.getAsJsonArray(c).set(w - 1, new JsonPrimitive(String.join(",", p)));
				n++;
			}
			tt.addProperty("version", String.valueOf(Integer.parseInt(s(tt, "version")) + 1));
			done(r, n > 0, "9");
			return;
		}
		case "semester": {
			List<JsonObject> l = rows(r, "schoolClassesInfo");
			if (!l.isEmpty()) d.root.getAsJsonObject("school").add("types", Main.el(l));
			done(r, !l.isEmpty(), "10");
			return;
		}
		default: r.notFound();
		}
	}
}
