/*
 * Callback target for push events: login, reconnect and offline events are only logged, while each
 * received notice is also forwarded as a Message to the Handler given to setHandler, when one has
 * been set.
 */
package com.aa100.im;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * im push 事件回调接口
 *
 */
public class PushEvent{
	
	public String Log_Tag = "im_push_event";
	/**
	 * Message.what for forwarded notices; code receiving messages on the Handler switches on this
	 * value.
	 */
	public static final int PUSH_MSG = 666;
	private Handler mHandler = null;
	
	public PushEvent(){
		
	}
	
	/**
	 * push登录回调接口
	 * @param error
	 */
	public void OnPushLogin(int error){
		
		Log.d(Log_Tag, "OnPushLogin  " + error);

		System.out.println("OnPushLogin : " + error);

	}
	
	/**
	 *  push重连回调接口
	 * @param index
	 * @param time
	 */
	public void OnPushReLogin(int index, long time){

		Log.d(Log_Tag, "OnPushReLogin  index :" + index + " time :" + time);
	}
	
	/**
	 *  push被踢下线回调
	 */
	public void OnPushOffline(){
		
		Log.d(Log_Tag, "OnPushOffline");
	}
	
	/**
	 * push接受消息
	 * @param notice
	 * @param arg
	 */
	public void OnPushNotice(String notice ,int arg){
		
		Log.d(Log_Tag, "OnPushNotice : notice:" + notice);
		System.out.println("notice : " + notice);
		if(mHandler != null){
			// The notice text travels in the message's data Bundle under the key "notice", not in
			// obj.
			Message msg = new Message();
			msg.what = PUSH_MSG;
			msg.getData().putString("notice", notice);
			mHandler.sendMessage(msg);
		}
	}

	public void setHandler(Handler handler){
		this.mHandler = handler;
	}
}
