/*
 * Holds the app's storage locations and exit routine as static state. createDir picks a root in
 * path, either a folder on external storage or the app's private data directory. The getters build
 * picture and cache paths from that root, so createDir must run before getHomePath, getPicPath,
 * getPicCache or fileIsExists return usable values. makeHomeDir builds the folder tree on external
 * storage, two parsers turn download links into file names, and onKeyDown and exit log out of IM,
 * stop MannagerService and kill the process.
 */
package com.aa100.teachers.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.aa100.im.IM;
import com.aa100.teachers.service.MannagerService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

public class ActivityUtil {
	public Context context;
	public HashMap<String , Object> map = new HashMap<String , Object>();
	public final static int ID_SEARCH = 1;
	public final static int ID_PHONE = 2;
	public final static int ID_SMS = 3;
	public final static int ID_EMAIL = 4;
	public final static int ID_NET = 5;
	public final static int ID_LOCATION = 6;
	public final static int ID_COLLECTION = 7;
	public final static int ID_DETAIL = 8;
	/** 重置密码 **/
	public final static int ID_RESET = 9;
	public final static int ID_COMMENT = 10;
	/**
	 * These folder names can change: when createDir falls back to private storage it prefixes
	 * PICCATCHE and the three picture folder names with "app_", so read them only after createDir
	 * has run.
	 */
	public static  String PICCATCHE  = "piccache";
	/**
	 * Read once when the class loads; every external-storage path here starts from it.
	 */
	public static File sd = Environment.getExternalStorageDirectory();
	public static String HOMEPATH = "fengzi";
	public static String PICPATH = "picFile";
	public static String CREATPICPATH = "CreatPic";
	public static String SCANPICPATH = "ScanPic";
	public static String URLPICPATH = "PrintScreenPic";
	/**
	 * Root for all derived paths, empty until createDir sets it. Once set it ends with "/", which
	 * the getters rely on when they append folder names without a separator.
	 */
	public static String path = "";
	public static Stack<Activity> allActivity = new Stack<Activity>();

	public ActivityUtil(Context context) {
		this.context = context;
	}

	/**
	 * 获取系统时间
	 * 
	 * @return
	 */
	public static String getDate() {
		Date date = new Date(System.currentTimeMillis());
		// Uses 24-hour time in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	/**
	 * 获取根目录
	 * 
	 * @return
	 */
	public static String getHomePath() {
		return path;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean fileIsExists(String filename) {

		// Before createDir runs, path is empty, so a name like "a.png" is checked as "/a.png".
		// Afterwards path's trailing slash plus this "/" gives a double slash, which File
		// collapses to one.
		File f = new File(path + "/" + filename);
		if (!f.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * 获取图片存储地址
	 * 
	 * @return
	 */
	public static String getPicPath() {
		// With a card, path ends in ".../fengzi/", so the result is ".../fengzi/picFile" with no
		// trailing slash. Without a card the private-storage root itself is returned, since
		// createDir makes no picFile folder there.
		return (isCardHave() ? getHomePath() + PICPATH : getHomePath());
	}

	/**
	 * 获取存储图片文件名
	 * 
	 * @return
	 */
	public static String getPicFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss");
		// The quoted 'IMG' is literal text. Spaces and colons become hyphens, giving names shaped
		// like IMG_yyyy-MM-dd-HH-mm-ss.png that are distinct only to the second.
		return (dateFormat.format(date).toString() + ".png").replace(" ", "-").replace(":", "-");
	}

	/**
	 * 初始化目录层次
	 * 
	 * @return
	 */
	public static boolean makeHomeDir() {
		// Builds fengzi with piccache and picFile directly below it, and CreatPic, ScanPic and
		// PrintScreenPic inside picFile. mkdir creates one level only, so each parent is made
		// before its children.
		String homePath = sd.getPath() + "/" + HOMEPATH;
		try {

			File home = new File(homePath);
			File picFile = new File(home.getPath() + "/" + PICPATH + "/");
			File creatPicFile = new File(picFile.getPath() + "/" + CREATPICPATH + "/");
			File scanPicFile = new File(picFile.getPath() + "/" + SCANPICPATH + "/");
			File urlPicFile = new File(picFile.getPath() + "/" + URLPICPATH + "/");
			File piccacheFile = new File(homePath + "/" + PICCATCHE + "/");
			// The method returns true only on this branch, where fengzi did not exist at the
			// start. When fengzi already existed the missing folders are still filled in, but the
			// method ends with false; any exception also gives false. The results of the mkdir
			// calls are not checked.
			if (!home.exists()) {
				home.mkdir();
				if (!piccacheFile.exists()) {
					piccacheFile.mkdir();
				}
				if (!picFile.exists()) {
					picFile.mkdir();
					if (!creatPicFile.exists()) {
						creatPicFile.mkdir();
					}
					if (!scanPicFile.exists()) {
						scanPicFile.mkdir();
					}
					if (!urlPicFile.exists()) {
						urlPicFile.mkdir();
					}

				}
				return true;

			} else {
				// 如果不存在picCache文件夹则创建
				if (!piccacheFile.exists()) {
					piccacheFile.mkdir();
				}
				if (!picFile.exists()) {
					picFile.mkdir();
					if (!creatPicFile.exists()) {
						creatPicFile.mkdir();
					}
					if (!scanPicFile.exists()) {
						scanPicFile.mkdir();
					}
					if (!urlPicFile.exists()) {
						urlPicFile.mkdir();
					}
				} else {
					// picFile already exists, so only its missing subfolders are created.
					if (!creatPicFile.exists()) {
						creatPicFile.mkdir();
					}
					if (!scanPicFile.exists()) {
						scanPicFile.mkdir();
					}
					if (!urlPicFile.exists()) {
						urlPicFile.mkdir();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public static boolean isCardHave() {
		try {
			// Only the mounted, writable state counts; read-only or removed media give false, as
			// does any exception.
			return (Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取图片缓存文件夹
	 * 
	 * @return
	 */
	public static String getPicCache() {
		// Relies on path's trailing slash, giving ".../fengzi/piccache", or ".../app_piccache"
		// under private storage after createDir renames the constant.
		return getHomePath() + PICCATCHE;
	}

	/**
	 * @des 解析下载连接获得文件名 跟类型
	 * @param url
	 * @return 带类型的文件名如 1.png,2.jpg
	 */
	public static String getDownloadUrlFileName(String url) {
		// With no "?" in the URL, indexOf gives -1, so the whole URL is parsed. For example,
		// "list?id=5&type=png" gives "5.png". A pair that does not split into exactly two parts is
		// skipped, and a missing id or type appears as the text "null" in the result.
		String[] strs = url.substring(url.indexOf("?") + 1, url.length()).split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int x = 0; x < strs.length; x++) {
			String[] str = strs[x].split("=");
			if (str.length == 2) {
				map.put(str[0], str[1]);
			}
		}
		String id = map.get("id");
		String type = map.get("type");
		return id + "." + type;

	}

	/**
	 * @des 解析下载连接获得文件名 跟类型
	 * @param url
	 * @return 文件名如 1.png
	 */
	public static String getDownloadFileName(String url) {
		String fileName = "";
		// split drops trailing empty parts, so "a/b/1.png" gives "1.png" but "a/b/" gives "b";
		// split never returns null.
		String[] str = url.split("/");
		if (str != null) {
			fileName = str[str.length - 1];
		}
		return fileName;
	}

	public static void createDir(Context context) {
		if (isCardHave()) {
			// This branch runs on every call while a card is mounted and resets path even after an
			// earlier private-storage fallback.
			path = sd.getPath() + "/" + HOMEPATH + "/";
			makeHomeDir();
		} else {
			// The fallback runs only while path is empty, so the "app_" prefix is added only once.
			// getDir creates each folder as "app_<name>" in the app's data directory, which is why
			// the constants are renamed; path becomes that shared parent with a trailing slash.
			if (path.equals("")) {
				File piccachePath = context.getDir(PICCATCHE, Context.MODE_PRIVATE);
				File creatpicPath = context.getDir(CREATPICPATH, Context.MODE_PRIVATE);
				File scanpicPath = context.getDir(SCANPICPATH, Context.MODE_PRIVATE);
				File urlpicPath = context.getDir(URLPICPATH, Context.MODE_PRIVATE);
				String filePath = creatpicPath.getAbsolutePath();
				path = filePath.substring(0, filePath.lastIndexOf("/")) + "/";
				CREATPICPATH = "app_" + CREATPICPATH;
				SCANPICPATH = "app_" + SCANPICPATH;
				URLPICPATH = "app_" + URLPICPATH;
				PICCATCHE = "app_" + PICCATCHE;
			}

		}
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event, final Activity context) {
		boolean exit = false;
		// Only the back key is consumed: it shows the confirm dialog and returns true so the
		// activity does not handle it itself. Other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 弹出提示框
			AlertDialog exitDlg = new AlertDialog.Builder(context).setTitle("")
					.setMessage("确定要退出智慧教育客户端吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("退出", new DialogInterface.OnClickListener() {
						// Same shutdown sequence as exit(): log out of IM if logged in, stop the
						// service, then kill this process.
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							if (IM.IM_IS_LOGIN) {
								IM.CreateIM(context).Logout();
							}
							// 垃圾回收
							System.gc();
							// runFlag is cleared before stopService, so the flag is off even if
							// stopService throws; those exceptions are ignored.
							if (MannagerService.runFlag) {
								MannagerService.runFlag = false;// 用来控制服务循环
								Intent intent = new Intent();
								// 消息线程
								try {
									intent.setClass(context, MannagerService.class);
									context.stopService(intent);
								} catch (Exception e) {
								}
							}
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);
						}

					}).show();
			return true;
		}
		return exit;
	}

	/**
	 * Shuts down without asking; killProcess ends the whole app process, including its other
	 * activities and threads.
	 */
	public static void exit(Context context) {
		if (IM.IM_IS_LOGIN) {
			IM.CreateIM(context).Logout();
		}
		// 垃圾回收
		System.gc();
		if (MannagerService.runFlag) {
			MannagerService.runFlag = false;// 用来控制服务循环
			Intent intent = new Intent();
			// 消息线程
			try {
				intent.setClass(context, MannagerService.class);
				context.stopService(intent);
			} catch (Exception e) {
			}
		}
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);

	}

}
