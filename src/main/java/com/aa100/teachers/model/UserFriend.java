/*
 * Models a friend entry in two forms. As a database row it uses the CREAT_TABLE and DROP_TABLE
 * statements and the column-name constants; as an object it is parsed from JSON by constructList.
 * constructList maps server keys onto fields and tags every entry with the group id it was called
 * for. Desc has two readers that clean it differently, and online state is attached separately as
 * a UserLineData.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UserFriend implements Serializable {

	/**
	 * This can refer to the KEY_ constants declared below because they are compile-time String
	 * constants, which javac inlines. If one of them were computed at runtime instead, this string
	 * would contain "null" in its place. friend_aa is NOT NULL UNIQUE, so inserting the same
	 * friend twice fails. groupid, email and mobile have no column.
	 */
	public static final String CREAT_TABLE = "CREATE TABLE " + UserFriend.KEY_TABLE_NAME
			+ " (" + UserFriend.KEY_COLUMN_ID + " INTEGER PRIMARY KEY,"
			+ UserFriend.KEY_COLUMN_FRIEND_AA + " TEXT NOT NULL UNIQUE," + //
			UserFriend.KEY_COLUMN_USERNAME + " TEXT," + //
			UserFriend.KEY_COLUMN_SEX + " TEXT," + //
			UserFriend.KEY_COLUMN_THUMB + " TEXT," + //
			UserFriend.KEY_COLUMN_DESC + " TEXT," + UserFriend.KEY_COLUMN_MARK + " TEXT," + //
			UserFriend.KEY_COLUMN_FEELING + " TEXT)";
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS "
			+ UserFriend.KEY_TABLE_NAME;
	public static final String KEY_TABLE_NAME = "dbuserfriend";
	public static final String KEY_COLUMN_ID = "id";
	public static final String KEY_COLUMN_FRIEND_AA = "friend_aa";
	public static final String KEY_COLUMN_USERNAME = "username";
	public static final String KEY_COLUMN_THUMB = "thumb";
	public static final String KEY_COLUMN_FEELING = "feeling";
	public static final String KEY_COLUMN_DESC = "desc";
	public static final String KEY_COLUMN_SEX = "sex";
	public static final String KEY_COLUMN_MARK = "mark";

	private int friend_aa = 0;
	private String username = null;

	private String thumb = "";

	private String feeling = "";

	private int groupid;
	int id;

	private String desc = "";

	private String email;

	private String mobile;

	private String sex = "";
	private String mark = "";
	private UserLineData userLineData;

	public UserFriend() {
	}

	/**
	 * Stores aggre's decimal text in sex, so 2 becomes "2". feeling, desc and mark keep their
	 * empty-string defaults.
	 */
	public UserFriend(int friend_aa, String username, String thumb, int aggre) {
		this.friend_aa = friend_aa;
		this.username = username;
		this.thumb = thumb;
		this.sex = new StringBuilder(String.valueOf(aggre)).toString();
	}

	public UserFriend(int friend_aa, String username, String thumb, String feeling) {
		this.friend_aa = friend_aa;
		this.username = username;
		this.thumb = thumb;
		this.feeling = feeling;
	}

	public UserFriend(int friend_aa, String strUserName, String sex,
			String thumb, String bei_zhu, String strFeeling) {
		this.friend_aa = friend_aa;
		this.username = strUserName;
		this.sex = sex;
		this.thumb = thumb;
		this.mark = bei_zhu;
		this.feeling = strFeeling;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns "" when desc is null, is the literal text "null", or contains a double quote (a"b
	 * gives ""). Otherwise desc is returned unchanged.
	 */
	public String getDesc() {
		return desc == null || "null".equals(desc) || desc.contains("\"") ? ""
				: desc;
	}

	/**
	 * Unlike getDesc, this keeps text that contains quotes, and its fallback is two spaces rather
	 * than an empty string.
	 */
	public String getDescFormRoom() {
		return desc == null || "null".equals(desc) ? "  " : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	// 构造list数组
	public static ArrayList<UserFriend> constructList(JSONArray list,
			String groupId) {
		int size = list.length();
		// Capacity is preset to the input length, since at most one entry is added per element.
		ArrayList<UserFriend> result = new ArrayList<UserFriend>(size);
		for (int i = 0; i < size; i++) {
			try {
				OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
				UserFriend uf = new UserFriend();
				uf.setFriend_aa(oaJson.getInt("aa_user_sn"));
				uf.setThumb(oaJson.getString("headurl"));
				uf.setUsername(oaJson.getJsonString("name"));
				uf.setFeeling(oaJson.getString("NoteName"));
				uf.setSex(oaJson.getString("sex"));
				uf.setMobile(oaJson.getString("mobile"));
				uf.setEmail(oaJson.getString("email"));
				// groupId is parsed once per element. A non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle, so it
				// propagates out of the method. With an empty array it is never parsed.
				uf.setGroupid(Integer.parseInt(groupId));
				result.add(uf);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFriend_aa() {
		return friend_aa;
	}

	public void setFriend_aa(int friend_aa) {
		this.friend_aa = friend_aa;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getFeeling() {
		return feeling;
	}

	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	public UserLineData getUserLineData() {
		return userLineData;
	}

	public void setUserLineData(UserLineData userLineData) {
		this.userLineData = userLineData;
	}

}
