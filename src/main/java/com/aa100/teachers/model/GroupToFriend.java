/*
 * Defines the table name, column names and CREATE/DROP statements for a table linking a friend
 * number, a user number and a group id under an integer primary key id. The class also serves as a
 * row object for that table. DROP_TABLE uses IF EXISTS, so it succeeds when the table is absent.
 */
package com.aa100.teachers.model;

/**
 *@功能描述：分组到好友的中间关系类
 */
public class GroupToFriend {
	/**
	 * 数据表名称
	 */
	public static final String KEY_TABLE_NAME = "dbgrouptofriend";
	/**
	 * id
	 */
	public static final String KEY_COLUMN_ID = "id";
	/**
	 * 好友的aa号码
	 */
	public static final String KEY_COLUMN_FRIEND_AA = "friend_aa";
	/**
	 * 用户的aa号码
	*/
	public static final String KEY_COLUMN_USER_AA ="user_aa";
	/**
	 * 分组id
	*/
	public static final String KEY_COLUMN_GROUPID ="groupid";	
    /**
	 * 创建表sql
	 */
	public static final String CREAT_TABLE ="CREATE TABLE " + KEY_TABLE_NAME +
	" (" 	+KEY_COLUMN_ID + " INTEGER PRIMARY KEY,"+
			KEY_COLUMN_FRIEND_AA + " TEXT ,"+
			KEY_COLUMN_USER_AA + " TEXT ,"+
			KEY_COLUMN_GROUPID + " TEXT)"
			;
	/** sql语句 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + KEY_TABLE_NAME;
	/**
	 * id
	 */
	private int id;
	/**
	 * 好友的aa号码
	 */
	private int friend_aa;
			/** 用户的aa号码*/
			private String user_aa;
			/** 分组id*/
			private int groupid;
			
			public String getUser_aa() {
			    return user_aa;
			}
			public void setUser_aa(String user_aa) {
			    this.user_aa = user_aa;
			}
	/**
	 * Leaves every field at its default: 0 for the int fields, null for user_aa.
	 */
	public GroupToFriend(){
		
	}
	
	/**
	 * Leaves id at 0 until setId is called.
	 */
	public GroupToFriend(int groupid,int friend_aa,String user_aa){	
		this.groupid=groupid;
		this.friend_aa=friend_aa;
		this.user_aa=user_aa;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getFriend_aa() {
		return friend_aa;
	}
	public void setFriend_aa(int friend_aa) {
		this.friend_aa = friend_aa;
	}

}
