/*
 * Native push calls for init, login, logout, connection check and exit, backed by a library loaded
 * with the class.
 */
package com.aa100.im;

public class Push{
	
	static {
		System.loadLibrary("IMPushFrame");
	}

	public native int PushInit(Object imPushEvent);
	public native int PushLogin(String strAccount,int nClientType,long nGroupID);
	public native int PushLogout();
	public native boolean PushGetConnStat();
	public native void PushExit();	
}
