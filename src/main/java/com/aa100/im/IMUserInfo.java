package com.aa100.im;

/*
 * 用户信息以及用户所加入的群组信息
 */
public class IMUserInfo {
	
	public String strAccount;		//平台的账号
	public String strFeeling;		//用户的签名
	public String strUserName;		//用户的名字
	public String headIconUrl;		//用户的头像URL
	public int headType;			//头像类型
	public int clientType;			//IM客户端类型
	public long userID;				//用户的userID
	/**
	 * Zero means the user has joined no group; the field starts at zero unless set.
	 */
	public long groupID;			//用户所加入的群组id，默认为0
}
