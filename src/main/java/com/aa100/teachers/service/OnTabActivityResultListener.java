package com.aa100.teachers.service;

import android.content.Intent;

/**
 * 选项卡界面回调监听器
 */
public interface OnTabActivityResultListener {
	/**
	 * 回调方法
	 */
	public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
