package com.aa100.teachers.baidupush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores push binding data in the private "PUSHINFO" preferences file.
 */
public class InfoManager {
	
	private Context context=null;
	private final String PUSHINFO="PUSHINFO";
	private final String userId="userId";
	private final String channelId="channelId";
	private final String isBindSuccess="isBindSuccess";
	
	public InfoManager(Context c){
		context=c;
	}
	
	/**
	 * 保存当前用户的id
	 * @param userid
	 */
	public void saveUserId(String userid){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		// Only this key is written; the channel id and bind flag saved by the other setters stay.
		edit.putString(userId, userid);
		// commit() writes synchronously on the calling thread.
		edit.commit();
	}
	
	/**
	 * 获取userid
	 * @return
	 */
	public String getUserId(){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		// Returns "" when no user id has been saved.
		return sp.getString(userId, "");
	}
	
	/**
	 * 保存channelid
	 */
	public void savechannelId(String channelid){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(channelId, channelid);
		edit.commit();
	}
	
	/**
	 * 返回channelid
	 * @return
	 */
	public String getchannelId(){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		return sp.getString(channelId, "");
	}
	
	/**
	 * 保存绑定成功 or 失败
	 * @param is
	 */
	public void setIsBindSuccess(boolean is){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.putBoolean(isBindSuccess, is);
		edit.commit();
	}
	
	/**
	 * 返回是否绑定成功
	 * @return
	 */
	public boolean getIsBindSuccess(){
		SharedPreferences sp=(SharedPreferences) context.getSharedPreferences(PUSHINFO, Context.MODE_PRIVATE);
		// Defaults to false when nothing has been saved.
		return sp.getBoolean(isBindSuccess, false);
	}
}
