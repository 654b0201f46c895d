/*
 * Constant keys and integer flags for chat message types, friend online state and device,
 * new-contact count actions, avatar styles and IN/OUT column types. Several groups reuse the same
 * numbers; for example, 1 is the user chat type, the online state, the PC device and an avatar
 * style. A flag's meaning therefore depends on the key or field it was stored under.
 */
package com.aa100.teachers.model;

public class AABaseData {

	/**
	 * -1 lies outside the 1 and 2 used for online and offline, so it can't be mistaken for either
	 * state.
	 */
	public static final int AA_USERFRIEND_ONELINE_DEFULAT_STATE_FLAG = -1;

	/** 聊天消息类型 **/
	public static final String AA_MSG_CHAT_TYPE = "AA_MSG_CHAT_TYPE";
	/** 聊天消息类型--区分聊天消息是用户通信还是讨论组通信 **/
	public static final String AA_MSG_CHAT_USER_OR_ROOM_TYPE = "AA_MSG_CHAT_USER_OR_ROOM_TYPE";
	/** 聊天消息用户消息 **/
	public static final int AA_MSG_CHAT_TYPE_USER_FLAG = 1;
	/** 聊天消息讨论组消息 **/
	public static final int AA_MSG_CHAT_TYPE_ROOM_FLAG = 2;
	/** 聊天消息记录 **/
	public static final int AA_MSG_CHAT_TYPE_RECENT_FLAG = 3;

	/** 列名称 **/
	public static final String KEY_COLUMN_TYPE_IN_FLAG = "IN";

	/**
	 * The other column type, paired with "IN".
	 */
	public static final String KEY_COLUMN_TYPE_OUT_FLAG = "OUT";

	/** 好友状态为上线 **/
	public static final int AA_USERFRIEND_ONELINE_STATE_FLAG = 1;
	/** 好友状态为下线 **/
	public static final int AA_USERFRIEND_OFFLINE_STATE_FLAG = 2;

	/** 新的联系人消息数量加1 **/
	public static final int AA_NEW_CONTACT_NUM_ADD_1_ACTION = 1;

	/**
	 * 0 is the second action code for the new-contact count, alongside the add-one action 1.
	 */
	public static final int AA_NEW_CONTACT_NUM_CHANGE_TO_0_ACTION = 0;

	/** 在线好友中的电脑好友 **/
	public static final int AA_USERFRIEND_ONELINE_PC_STATE_FLAG = 1;
	/** 在线好友中的iPhone **/
	public static final int AA_USERFRIEND_ONELINE_IPHONE_STATE_FLAG = 2;
	/** 在线好友中的Android **/
	public static final int AA_USERFRIEND_ONELINE_ANDROID_STATE_FLAG = 3;

	/**
	 * Style 0 is the default and sits below the four styles numbered 1 to 4.
	 */
	public static final int AA_AVATER_STYLE_DEFAULT = 0;
	/** 亮的灰色的圆 **/
	public static final int AA_AVATER_STYLE_PERFECT_CIRCLE_ONLINE = 1;

	/** 暗的灰色的peopleImage上下剪去，留下上半部 **/
	public static final int AA_AVATER_STYLE_PERFECT_CIRCLE_OFFLINE = 2;

	/** 亮的灰色的正方形 **/
	public static final int AA_AVATER_STYLE_SQUARE_ONLINE = 3;

	/** 暗的灰色的peopleImage上下剪去，留下上半部 **/
	public static final int AA_AVATER_STYLE_SQUARE_OFFLINE = 4;
}
