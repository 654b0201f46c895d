// Stand-in of the school's servers: the seed data and all in-memory state.
package stubserver;

import com.google.gson.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;

public class Seed {
	public final JsonObject root;
	/** aa -> the person's own object (teachers, students, parents): aa, password, name, role, sex, mobile, headURL. */
	public final Map<String, JsonObject> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
	final Map<String, Long> seen = new HashMap<>();
	final Map<String, byte[]> avatars = new HashMap<>();
	int nextId = 1000;

	public static Seed load(String file) throws IOException {
		return new Seed(JsonParser.parseString(Files.readString(Path.of(file), StandardCharsets.UTF_8)).getAsJsonObject());
	}

	Seed(JsonObject root) {
		this.root = root;
		times(root);
		index();
	}

	/** Turns the relative "day" (+ "at") of seeded items into "time" (unix s) and "date". */
	static void times(JsonElement e) {
		if (e.isJsonArray()) e.getAsJsonArray().forEach(Seed::times);
		if (!e.isJsonObject()) return;
		JsonObject o = e.getAsJsonObject();
		if (o.has("day") && o.get("day").isJsonPrimitive() && o.get("day").getAsJsonPrimitive().isNumber()) {
			LocalDateTime t = LocalDate.now().plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(o.has("at") ? s(o, "at") : "08:00"));
			o.addProperty("time", String.valueOf(t.atZone(ZoneId.systemDefault()).toEpochSecond()));
			o.addProperty("date", t.toLocalDate().toString());
		}
		o.entrySet().forEach(x -> times(x.getValue()));
	}

	void index() {
		users.clear();
		for (JsonObject t : list("teachers")) put(t, "teacher");
		for (JsonObject st : list("students")) {
			put(st, "student");
			for (JsonObject p : list(st, "parents")) {
				if (!p.has("sex")) p.addProperty("sex", "妈妈".equals(s(p, "type")) ? "0" : "爸爸".equals(s(p, "type")) ? "1" : "");
				if (!users.containsKey(s(p, "aa"))) put(p, "parent");
			}
		}
	}

	void put(JsonObject u, String role) {
		u.addProperty("role", role);
		if (s(u, "headURL").isEmpty()) u.addProperty("headURL", Main.HOST + "pc/default/userthumbimg/?aa_user_sn=" + s(u, "aa"));
		users.put(s(u, "aa"), u);
	}

	static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? (o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString()) : "";
	}

	JsonArray arr(String k) {
		if (!root.has(k)) root.add(k, new JsonArray());
		return root.getAsJsonArray(k);
	}

	List<JsonObject> list(String k) {
		return list(root, k);
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (o.has(k)) o.getAsJsonArray(k).forEach(x -> l.add(x.getAsJsonObject()));
		return l;
	}

	static List<String> strs(JsonObject o, String k) {
		List<String> l = new ArrayList<>();
		if (o.has(k)) o.getAsJsonArray(k).forEach(x -> l.add(x.getAsString()));
		return l;
	}

	JsonObject find(String k, String key, String val) {
		for (JsonObject o : list(k)) if (s(o, key).equals(val)) return o;
		return null;
	}

	JsonObject user(String aa, String role) {
		JsonObject u = users.get(aa);
		return u != null && s(u, "role").equals(role) ? u : null;
	}

	JsonObject byMobile(String mobile) {
		for (JsonObject u : users.values()) if (!mobile.isEmpty() && s(u, "mobile").equals(mobile)) return u;
		return null;
	}

	JsonObject cls(String id) { return find("classes", "aa_class_sn", id); }
	String className(String id) { return s(cls(id), "className"); }
	String subName(String id) { return s(find("subjects", "id", id), "name"); }
	String name(String aa) { return s(users.get(aa), "name"); }
	String head(String aa) { return users.containsKey(aa) ? s(users.get(aa), "headURL") : Main.HOST + "pc/default/userthumbimg/?aa_user_sn=" + aa; }
	String id() { return String.valueOf(++nextId); }

	/** One more than the largest number among the given ones (at least base + 1). */
	static String next(Collection<String> ids, long base) {
		for (String i : ids) if (i.matches("\\d+")) base = Math.max(base, Long.parseLong(i));
		return String.valueOf(base + 1);
	}

	/** A new AA number for a teacher, student or parent. */
	String newAa(String role) {
		List<String> l = new ArrayList<>();
		users.values().forEach(u -> { if (s(u, "role").equals(role)) l.add(s(u, "aa")); });
		return next(l, role.equals("teacher") ? 300000 : role.equals("student") ? 400000 : 500000);
	}

	List<JsonObject> students(String cls) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject st : list("students")) if (s(st, "class").equals(cls)) l.add(st);
		return l;
	}

	/** The teacher's class entries {class, subject, isMotitor}; only head classes when head is true. */
	List<JsonObject> teaches(String taa, boolean head) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : list(users.getOrDefault(taa, new JsonObject()), "classes"))
			if (!head || "1".equals(s(c, "isMotitor"))) l.add(c);
		return l;
	}

	Set<String> classIds(String taa, boolean head) {
		Set<String> l = new LinkedHashSet<>();
		for (JsonObject c : teaches(taa, head)) l.add(s(c, "class"));
		return l;
	}

	/** Who teaches a subject in a class. */
	String teacherOf(String cls, String subject) {
		for (JsonObject t : list("teachers"))
			for (JsonObject c : list(t, "classes")) if (s(c, "class").equals(cls) && s(c, "subject").equals(subject)) return s(t, "aa");
		return "";
	}

	/** Subject ids per period of a class on a weekday (1 = Monday); empty on days without lessons. */
	String[] lessons(String cls, int weekday) {
		JsonObject tt = root.getAsJsonObject("timetable").getAsJsonObject("classes");
		if (!tt.has(cls) || weekday > tt.getAsJsonArray(cls).size()) return new String[0];
		return tt.getAsJsonArray(cls).get(weekday - 1).getAsString().split(",", -1);
	}

	long seen(String aa, String key) { return seen.getOrDefault(aa + "/" + key, 0L); }
	void see(String aa, String key) { seen.put(aa + "/" + key, now()); }
	static long now() { return System.currentTimeMillis() / 1000; }
}
