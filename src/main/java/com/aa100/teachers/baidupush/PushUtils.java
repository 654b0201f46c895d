/*
 * Stores the push bind result through a new InfoManager for the given context.
 */
package com.aa100.teachers.baidupush;

import android.content.Context;

/**
 * Push绑定状态工具
 */
public class PushUtils {

	/**
	 * 保存绑定成功 or 失败
	 */
	public static void setBind(Context context, boolean flag) {
		new InfoManager(context).setIsBindSuccess(flag);
	}
}
