/*
 * Keeps the signed-in teacher's session values and app-wide flags in static fields that any class
 * reads and writes directly, with no locking and no change notice. The file paths and fixed names
 * are computed once, when the class loads.
 */
package com.aa100.teachers.utils;

import com.aa100.teachers.model.ParentRegister;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the signed-in teacher and the app's shared names.
 */
public class Globals {
	public static String AANumber;
	public static String TOKEN;
	public static String USERNAME;
	public static String SUB_NAME;
	public static String CLASS_NAME;
	public static String IS_MOTITOR;
	public static String HEADURL;
	public static String ClassIndentifier;
	public static String IMPWD;
	public static String SCHOOLAANUMBER;
	public static String ROOM_ADRSS;
	public static String AA_USER_SN;
	/** Id of the user or room whose chat is open. */
	public static String CHATTING_WITH_ID;

	/**
	 * Built from Configuration at class load, so a later change of card path is not picked up by
	 * these constants.
	 */
	public static final String IMG_PATH = Configuration.getCardPath() + Configuration.getShareFileName() + File.separator + "img" + File.separator;
	public static final String VOICE_PATH = Configuration.getCardPath() + Configuration.getShareFileName() + File.separator + "voice" + File.separator;
	public static final String WEB_SITE = Configuration.HOST;

	/**
	 * Fixed names shared by sender and receiver; both sides must use these exact strings.
	 */
	public static final String UPDATE_ALL = "com.aa100.teachers.updateall";
	public static final String UPDATE_NUMBER = "com.aa100.teachers.updatenumber";
	public static final String DEL_MESSGE = "com.aa100.teachers.delmessage";

	/** IM login state: 17 ok, 18 failed, 19 logged in elsewhere. */
	public static int LoginCode;
	public static int isIndexToAnnounce;
	public static int isTSToAnnounce;
	public static int isShowTabNumMC;
	public static int isShowTabNumTS;

	/**
	 * All flags start false, and the counters above start at 0, until some class assigns them.
	 */
	public static boolean isOnlyOne;
	public static boolean isLogin;
	public static boolean isYearChange;
	public static boolean isMonthChange;
	public static boolean isWeekChange;
	public static boolean isDayChange;

	/** Keyed by class name. */
	public static LinkedHashMap<String, Map<String, String>> classInfoMap = new LinkedHashMap<String, Map<String, String>>();
	public static List<ParentRegister.ParentsChild> pChild;
}
