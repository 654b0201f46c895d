/*
 * Keeps one process-wide map from friend id to UserLineData and announces changes through a shared
 * AAObservable. Both are static, so every caller and the static methods see the same map and
 * observer list. Updates go through addAndUpdateUserLineData, which stores the entry and then
 * notifies observers with it. Friend lists and verify messages are not stored; they are only
 * passed on to observers. loginOut marks online friends as offline and notifies for each one,
 * while clereAllUserLineDatas empties the map without notifying anyone.
 */
package com.aa100.teachers.model;

import android.annotation.SuppressLint;

import com.aa100.teachers.observer.AAObservable;
import com.aa100.teachers.utils.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint suggestion to use SparseArray for the Integer-keyed HashMap below.
 */
@SuppressLint("UseSparseArrays")
public class RealTimeDataTool {
	/**
	 * Every notification in this class goes out through this one static observable, so any
	 * observer registered on it receives line-data objects, friend lists and verify messages
	 * alike.
	 */
	public static AAObservable onAADataChanged = new AAObservable();
	public static Map<Integer, UserLineData> mUserLineMap = new HashMap<Integer, UserLineData>();
	public static RealTimeDataTool mRealTimeDataTool;

	/**
	 * Creates the instance on first call; it carries no state of its own, since all data lives in
	 * the static fields.
	 */
	public static RealTimeDataTool getInstance() {
		if (mRealTimeDataTool == null) {
			mRealTimeDataTool = new RealTimeDataTool();
		}
		return mRealTimeDataTool;
	}

	public void addAndUpdateUserLineData(UserLineData uld) {
		// An incoming record with online status -1 takes over the status already stored for that
		// friend, so an update without a status does not wipe a known one; with no stored entry it
		// keeps -1.
		if (uld.getOnlineAtatus() == -1) {// 添加
			UserLineData oldUld = mUserLineMap.get(uld.getFriendAa());
			if (oldUld != null) {
				uld.setOnlineAtatus(oldUld.getOnlineAtatus());
			}
		}
		// The stored object is replaced rather than updated in place, so earlier references to the
		// old object no longer reflect the map.
		mUserLineMap.put(uld.getFriendAa(), uld);// 要么添加，要么覆盖好友信息
		onAADataChanged.notifyObservers(uld);
	}
	
	public void upDateFriends(List<UserFriend> list) {
		
		onAADataChanged.notifyObservers(list);
	}
	
	public void upDateNewFriends(VerifyMsg msg) {
		
		onAADataChanged.notifyObservers(msg);
	}

	// 登出清除列表
	public void clereAllUserLineDatas() {
		mUserLineMap.clear();
	}

	/**
	 * Returns the live shared map, not a copy, so changes made by the caller are visible to every
	 * other user of this class.
	 */
	public Map<Integer, UserLineData> getAllUserLineDatas() {
		return mUserLineMap;
	}

	/**
	 * Returns the existing entry untouched if present; otherwise it stores and returns a new
	 * UserLineData(userid, 2, -1). No observer is notified either way.
	 */
	public UserLineData createDefaultUserLineData(int userid) {
		UserLineData olduld = mUserLineMap.get(userid);
		if (olduld == null) {
			olduld = new UserLineData(userid, 2, -1);
			mUserLineMap.put(olduld.getFriendAa(), olduld);
		}
		return olduld;
	}
	
	/**
	 * 退出登陆
	 */
	public static void loginOut(){
		Iterator iter = mUserLineMap.values().iterator();
		while (iter.hasNext()) {
			UserLineData uld = (UserLineData) iter.next();
			AppLog.i("aa-im", "IM login event code:"+uld.getFriendAa()+"---"+uld.getOnlineAtatus());
			// Only entries with online status 1 are switched to 2 and announced; all others,
			// including -1, are only logged.
			if (uld.getOnlineAtatus() == 1) {
				uld.setOnlineAtatus(2);
				AppLog.i("aa-im", "IM login event code:"+uld.getFriendAa()+"---");
				onAADataChanged.notifyObservers(uld);
			}
		}
	}
	
	/**
	 *  根据好友 id 判断该好友是否在线
	 * @param friendAA
	 * @return
	 */
	public static boolean isOnlineByFriendAA(int friendAA){
		// Reads getLineAtatus, not getOnlineAtatus, and returns true only when it is 1; an unknown
		// id returns false.
		boolean isOline = false;
		if(mUserLineMap.containsKey(friendAA)){
			UserLineData userData = mUserLineMap.get(friendAA);
			if (userData.getLineAtatus() == 1) {
				isOline = true;
			}
		}else{
			// A query for an unknown friend inserts the same default record that
			// createDefaultUserLineData builds, without notifying observers.
			mUserLineMap.put(friendAA, new UserLineData(friendAA, 2, -1));
		}
		return isOline ;
	}

}
