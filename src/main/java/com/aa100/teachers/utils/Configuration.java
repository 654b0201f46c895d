/*
 * Keeps app-wide settings: a shared map of storage directories, a set of properties loaded once
 * from a bundled properties resource, and mutable static endpoint strings and label arrays.
 * CreateDir picks external storage when present, otherwise the app's internal files directory, and
 * records "root" and then "cache" in PATH through create. Property reads all go through
 * getProperty(name, fallback), which tries System properties, then the loaded file, then a System
 * property named by a ".fallback" entry, then the caller's default. The chosen value then passes
 * through replace, which expands "{name}" placeholders recursively. The typed getters parse that
 * string, so every typed read follows the same lookup order.
 */
package com.aa100.teachers.utils;

import android.content.Context;
import android.os.Environment;

import com.aa100.teachers.execption.AppException;

import java.io.File;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Configuration {
	/**
	 * Starts empty and gets its "root" and "cache" entries only after CreateDir runs; each value
	 * ends with a separator, and getRootPath returns this same map, so callers see later changes.
	 */
	public static Map<String,String> PATH = new HashMap<String,String>();
	/**
	 * Stays an empty but non-null Properties if loading fails, so lookups then fall through to
	 * System properties and caller defaults.
	 */
	private static Properties defaultProperty;

	static {
		// Runs once on first use of the class, so file entries are loaded before any getter can
		// read them.
		init();
	}
	
	public static String getCardPath(){
		// The trailing separator lets callers append a directory name directly.
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}
	
	public static Map<String,String> getRootPath(){
		return PATH;
	}
	
	/**
	 * Without an external card, the app's internal files directory becomes root instead of a
	 * subdirectory named by getShareFileName.
	 */
	public static void CreateDir(Context mContext) throws AppException{
		boolean iscard = FileUtil.isCardHave();
		String rootPath = "";
		if(iscard){
			rootPath = getCardPath();
			// mkdir creates only this last level, which relies on the storage root already
			// existing.
			File root = new File(rootPath + Configuration.getShareFileName() + File.separator);
			if(!root.exists()){
				root.mkdir();
			}		
			// Recorded with a trailing separator because create appends "cache" straight onto it.
			PATH.put("root", root.getAbsolutePath() + File.separator);
			create(root.getAbsolutePath() + File.separator);
		}else{
			try{
				// Any exception here, including one from root.list(), is caught and logged, and
				// "cache" is then never put in PATH.
				File root = mContext.getFilesDir();
				PATH.put("root", root.getAbsolutePath() + File.separator);
				int mFileSize = root.list().length;
				create(root.getAbsolutePath() + File.separator);
			}catch (Exception e) {
				e.printStackTrace();
				AppLog.e(Configuration.class, "创建手机内存目录失败:" + e.toString());
			}		
		}
		
	}

	public static void create(String rootPath) {
		// rootPath must end with a separator: for example "/sdcard/aa100/" gives
		// "/sdcard/aa100/cache".
		File catchDir = new File(rootPath + "cache");
	    if(!catchDir.exists()){
	    	catchDir.mkdir();
	    }
	    PATH.put("cache", catchDir.getAbsolutePath() + File.separator);
	}
	
    static void init() {
    	defaultProperty = new Properties();
		try {
            // Throws when not running on the Dalvik runtime, which skips the load and leaves the
            // properties empty.
            Class.forName("dalvik.system.VMRuntime");
            // A missing resource makes getResourceAsStream return null, and the resulting load
            // failure is caught below.
            defaultProperty.load(Configuration.class.getResourceAsStream("/assets/configfile.properties"));
		} catch (Exception e) {
			 AppLog.e(Configuration.class, e.toString());
			 e.printStackTrace();
		}
    }
    
    @Deprecated
    public static String getCilentVersion() {
    	return getProperty("aa100.clientVersion");
    }
    @Deprecated
    public static int getConnectionTimeout() {
    	return Configuration.getIntProperty("aa100.http.connectionTimeout");
    }
    @Deprecated
    public static int getReadTimeout() {
    	return Configuration.getIntProperty("aa100.http.readTimeout");
    }
    @Deprecated
    public static boolean getSetupIsBell() {
    	return getBoolean("aa100.setup.isBell");
    }
    public static boolean getSetupIsFlash() {
    	return getBoolean("aa100.setup.flash");
    }
    
    public static boolean getBoolean(String name) {
        String value = getProperty(name);
        // Missing keys give null, which Boolean.valueOf turns into false; only "true" in any
        // letter case gives true.
        return Boolean.valueOf(value).booleanValue();
    }
    
    /**
     * get int value
     */
    public static int getIntProperty(String name) {
        String value = getProperty(name);
        // -1 is returned both for a missing key and for a non-numeric value, so callers cannot
        // tell these apart from a stored -1.
        int ret = -1;
        try {
        	ret = Integer.parseInt(value);
        } catch (NumberFormatException ne) {
        }
        return ret;
    }
    
    public static int getIntProperty(String name, int fallbackValue) {
        // The fallback is used only when neither a System property nor a file entry supplies a
        // value. A non-numeric stored value yields -1, not the fallback.
        String value = getProperty(name, String.valueOf(fallbackValue));
        int ret = -1;
        try {
        	ret = Integer.parseInt(value);
        } catch (NumberFormatException ne) {
        }
        return ret;
    }

    /**
     * get long value
     */
    public static long getLongProperty(String name) {
        String value = getProperty(name);
        // Same -1 convention as the int getter, here for long values.
        long ret = -1;
        try {
        	ret = Long.parseLong(value);
        } catch (NumberFormatException ne) {
        }
        return ret;
    }

    /**
     * get value
     */
    public static String getProperty(String name) {
        // A null default means an absent key returns null, not an empty string.
        return getProperty(name, null);
    }

    /**
     * get value
     */
    public static String getProperty(String name, String fallbackValue) {
        // Lookup order: System property, then the file entry, then the System property named by
        // the file's "<name>.fallback" entry, then fallbackValue.
        String value;
        try {
            value = System.getProperty(name);
            if (null == value) {
                value = defaultProperty.getProperty(name);
            }
            if (null == value) {
                String fallback = defaultProperty.getProperty(name + ".fallback");
                if (null != fallback) {
                    value = System.getProperty(fallback);
                }
            }
            if (null == value) {
                value = fallbackValue;
            }
        } catch (AccessControlException ace) {
            value = fallbackValue;
        }
        // Defaults and file values alike are placeholder-expanded here.
        return replace(value);
    }

    /**
     * Replaces only the first "{name}" per pass by looking name up through getProperty, then
     * recurses until nothing changes; for example "{a}/x", where a resolves to "/data", becomes
     * "/data/x".
     */
    private static String replace(String value) {
        if (null == value) {
            return value;
        }
        String newValue = value;
        int openBrace = 0;
        openBrace = value.indexOf("{", openBrace);
        if(-1!= openBrace) {
            int closeBrace = value.indexOf("}", openBrace);
            // An empty pair "{}" at the first brace leaves the string unchanged, which ends
            // expansion even if later placeholders exist.
            if (closeBrace > openBrace + 1) {
                String name = value.substring(openBrace + 1, closeBrace);
                if (name.length() > 0) {
                    newValue = value.substring(0, openBrace)
                            + getProperty(name)
                            + value.substring(closeBrace + 1);
                }
            }
        }
        // An unchanged string stops the recursion.
        if (newValue.equals(value)) {
            return value;
        } else {
            return replace(newValue);
        }
    }
    
    public static String aa100_im_host = "chat.example";
    /**
     * The leading colon lets callers append this directly after the host from getIMHost.
     */
    public static String aa100_im_post = ":9124";
    
    public static String HOST = "http://www.school-portal.example/"; //正式站
    
    public static String UPLOADVOICEURL="http://media.example/push_talk/upload_audio.php";
    public static String UPLOADIMG = "http://media.example/push_talk/upload_images.php";
    /**
     * Joined into the two member note URLs below when the class initializes.
     */
    public static String uri = "querycenter";
    public static String DOWNLOADVOICEURL="http://media.example/push_talk/audios/";
    /**
     * This and the other HOST-based fields are built once when the class initializes, so assigning
     * HOST later does not change them.
     */
    public static String aa100_host_avater = HOST+"mobile/api/User_thumb?aa_user_sn=";
    public static String aa100_avater_direct = HOST+"pc/default/userthumbimg/?aa_user_sn=";
    public static String aa100_upload_imimgH = "http://media.example/push_talk/Images/";
    public static String aa100_upload_imimg = HOST+"statics/upload/imimg/";
    public static String aa100_host_iphonepush = HOST+"mobile/api/iphonepush/";
    public static String aa100_search_host="http://search.example:8080/impage/cli/searchu?";
    
    /**
     * 获取好友备注信息接口调用地址
     */
    public static String im_data_member_beizhu = "http://media.example/index.php/"+uri+"/member_beizhu/";
    public static String im_data_room_member_beizhu = "http://media.example/index.php/"+uri+"/room_member_beizhu/";
    
    public static boolean isTrue=true;
    public static String getImDataMemberBeizhu(){
    	return im_data_member_beizhu;
    }
    public static String getImDataRoomMemberBeizhu(){
    	return im_data_room_member_beizhu;
    }
    public static boolean getDebug() {
    	return getBoolean("aa100.debug");
    }
    public static String getShareFileName() {
    	// Used by CreateDir as the directory name under the external storage root.
    	return"aa100";
    }
    public static String getHost(){
    	return HOST;
    }
    public static String getIMHost(){
        return aa100_im_host;
    }
    @Deprecated
    public static String getIMNHost(){
    	// Unlike getIMHost, this reads from the property lookup chain and not from a field.
    	return getProperty("aa100.imn.host");
    }
    public static String getIMPort(){
    	return aa100_im_post;
    }
    public static String getAvater(){
    	return aa100_host_avater;
    }
    
    public static String getAvaterDirect(){
    	return aa100_avater_direct;
    }
    
    public static String getIphonePush(){
    	return aa100_host_iphonepush;
    }
    
    public static String getUploadIMimg(){
    	 return aa100_upload_imimg;
    }
   
    /**
     * Same result as getProperty(name), including null for an absent key.
     */
    public static String getConfigValue(String name){
    	return getProperty(name);
    }
    
    /**
     * These are public non-final arrays, so any caller can replace elements, and the index order
     * is what callers rely on.
     */
    public static String[] TYPE_OF_SCHOOLING = new String[]{ "小学", "初中", "高中", "中专", "大专", "大学" };
    public static String[] LENGTH_OF_SCHOOLING = new String[]{ "三年制", "四年制", "五年制", "六年制" };
    /**
     * Index 0 is Monday here, unlike Calendar.DAY_OF_WEEK, where Sunday is 1.
     */
    public static String[] WEEKS_OF_SCHOOLING = new String[]{ "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    public static String[] COURSE_OF_SCHOOLING = new String[]{ "早自习", "第一节", "第二节", "第三节", "第四节", "第五节", "第六节", "第七节", "第八节", "第九节", "第十节", "晚自习一", "晚自习二", "晚自习三" };
    public static String[] ROLE_OF_SCHOOLING = new String[]{ "部署管理员", "校长", "教务负责人", "总务负责人", "部门负责人", "年级主任", "班主任", "任课教师", "教职工", "家长", "学生" };
}
