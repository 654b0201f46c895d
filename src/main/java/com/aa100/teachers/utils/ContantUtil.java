/*
 * Shared string keys and int codes used across the app: preference and cache keys, message mode
 * codes, network result codes, and one mutable counter.
 */
package com.aa100.teachers.utils;

/** 
 *字符常量
 */
public class ContantUtil {

	public static final String TOKEN = "AA_Token";
	public static final String SCHOOL_AA = "school_aa";
	public static final String ROLE_ID = "role_id";
	public static final String AANumber = "AANumber";
	/**
	 * Same text as Configuration.getShareFileName().
	 */
	public static final String aa100 = "aa100";
	 //当前缓存目录
	public static final String FileCATCHPATH = "/mnt/sdcard/wisdomedu/cache/";
	
	/**
	 * The three message modes are 0, 1 and 2, and code that compares against them relies on these
	 * values staying distinct.
	 */
	public static final int TEXTMODE = 0;
	public static final int VOICEMODE = 1;
	public static final int IMAGEMODE = 2;
	public static final String NOTIFICATION_SAVETIME = "NOTIFICATION_SAVETIME";
	public static final String ANNOUCEMENT_SESAVETIME = "ANNOUCEMENT_SESAVETIME";
	
	//当前聊天记录的最大消息id
	public static final String MAXMSGID = "maxMsgId";
	
	
	//连接失败	
	public static final int NETWORK_FAILED = -1;
	//获取返回数据成功
	public static final int GETSUCCESS_SUCCESS = 1;
	//获取到的数据为空
	public static final int GETSUCCESS_NULL = 2;
	
	
	//缓存名称
	public static final String CLASSINDENTIFIER = "classIndentifier";//当前班级标识
	public static final String CLASS_NAME = "className";//班级名称
	public static final String IS_MOTITOR = "isMotitor";//判断是否是学生
	/**
	 * The version stored under this key records the first login, so the whole teacher timetable is
	 * fetched then.
	 */
	public static final String M_COURSE_TABLE_V = "mCourseTableV";// 当前老师课程表展示客户端版本，来记录第一次登陆时候拉去整个课表
	public static final String COURSE_TABLE_V = "courseTableV";// 当前学生课程表展示客户端版本，来记录第一次登陆时候拉去整个课表
	public static final String ISTRUCTORCOURSESAVETIME = "InstructorCourseSaveTime";//教员课表模块更新时间
	public static final String MONITORCOURSESAVETIME = "monitorCourseSaveTime";//监督员课表模块更新时间
	public static final String ISSOUND = "isSound";//是否有声音
	public static final String PARENTSNAME = "name";//家长姓名
	public static final String PARENTSMOBILE = "mobile";//家长电话
	public static final String PARENTSIMG = "headURL";//家长头像
	public static final String USERNAME = "userName";//用户名
	/**
	 * Only the key name is kept here; the stored value lives wherever callers save it under this
	 * key.
	 */
	public static final String PWD = "pwd";//密码
	public static final String IMPWD = "impwd";//im密码
	public static final String REMEMBER_PWD = "rememberPwd";//记住密码
	public static final String AUTO_LOGIN = "autoLogin";//是否自动登录
	public static final String SUB_NAME = "subName";
	public static final String AA_USER_SN = "aa_user_sn";//用户编号
	
	/**
	 * Mutable and shared across the whole process, and it restarts at 0 whenever the class is
	 * loaded again.
	 */
	public static int mycount = 0;
}
