/*
 * Serializable record linking a room id to a user account number, plus display fields for name,
 * avatar and user type. Its static strings define the table dbroomuser, with SQL to create and
 * drop it. Only id, room_id and aa_user_sn have columns in that schema; the other fields live only
 * on the object.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * 创建用户表（用户信息表）(RoomToUser)
 * <P>
 * room_id : 房间Id<br>
 * aa_user_sn : 用户帐号（aa号）<br>
 */

public class RoomToUser implements Serializable{

    public static final String KEY_TABLE_NAME = "dbroomuser";
    public static final String KEY_COLUMN_ID = "id"; // id
    public static final String KEY_COLUMN_FOOM_ID = "room_id";// 房间Id
    public static final String KEY_COLUMN_USER_AA = "aa_user_sn";// 用户帐号（aa号）
    
    /**
     * Expands to "CREATE TABLE dbroomuser (id INTEGER PRIMARY KEY,room_id TEXT,aa_user_sn TEXT)";
     * room and user columns are TEXT although the matching fields are int.
     */
    public static final String CREAT_TABLE = "CREATE TABLE " + KEY_TABLE_NAME
            + " (" + KEY_COLUMN_ID + " INTEGER PRIMARY KEY," + KEY_COLUMN_FOOM_ID
            + " TEXT," + KEY_COLUMN_USER_AA + " TEXT)";
    /**
     * Expands to "DROP TABLE IF EXISTS dbroomuser", so it does not fail when the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + KEY_TABLE_NAME;

    private int id; // 数据库表字段id
    private int roomid;// 房间Id
    private int aa_user_sn;// 用户帐号（aa号）
    private String user_name = null;//用户姓名
    private int headIconType;//头像
    private String thumb = null;//用户头像
    private int user_type;// 用户类型

    public RoomToUser() {
    }
    
   
    
    /**
     * Sets only room and user; id and the int fields stay 0, and user_name and thumb stay null.
     */
    public RoomToUser(int roomid, int aa_user_sn) {
		super();
		this.roomid = roomid;
		this.aa_user_sn = aa_user_sn;
	}


	public int getRoomid() {
		return roomid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getAa_user_sn() {
		return aa_user_sn;
	}
	
	public void setAa_user_sn(int aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHeadIconType() {
		return headIconType;
	}

	public void setHeadIconType(int headIconType) {
		this.headIconType = headIconType;
	}
	
}
