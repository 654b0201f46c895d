/*
 * Reads and writes the chat app's local database tables through the db handle inherited from
 * BaseDBDao. The tables cover one-to-one messages, room messages, contacts, friends, friend groups
 * and their friend links, rooms and room members, recent conversations and verification messages.
 * Writers copy model getters into ContentValues and insert or update a row. Readers run one query,
 * walk the cursor from first row to last, copy columns by name into new model objects and close
 * the cursor in a finally block. Most methods catch exceptions, log them and return an empty list,
 * null, 0 or -1, so a caller sees a failure the same way as no data.
 */
package com.aa100.teachers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.aa100.teachers.model.ContactsBean;
import com.aa100.teachers.model.GroupToFriend;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.NewContact;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.RoomToUser;
import com.aa100.teachers.model.Teacher;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.VerifyMsg;
import com.aa100.teachers.utils.AAFaceUtil;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Globals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WisdomDao extends BaseDBDao{
	private static final String TAG = "WisdomDao";

	/**
	 * The db handle used by every method is not declared in this class, so it comes from
	 * BaseDBDao, which gets this context.
	 */
	public WisdomDao(Context context) {
		super(context);
	}

	/**
	 * 插入与好友聊天数据
	 */
	public void saveMsgUser(MsgUser msg){
	  // Inserts one row into dbmsg. The userid/fromid pair written here is the key that getCount,
	  // both getUserMessageList methods, getHistoryList and delMsgByUserId later filter on. Any
	  // exception is only logged, so the caller cannot tell whether the row was stored.
	  try {
		AppLog.d("insertdb","存离线消息5");
		ContentValues values = new ContentValues();
        values.put("createtime", msg.getCreatetime());
        values.put("fromid", msg.getFromid());
        values.put("msg", msg.getMsg());
        values.put("type", msg.getType());
        values.put("userid", msg.getUserid());//用户Id
        db.insert("dbmsg", null, values);
        AppLog.d("insertdb","存离线消息6 Createtime="+msg.getCreatetime()+" Fromid="+msg.getFromid()+" getMsg="+msg.getMsg()+" msg.getType()="+msg.getType()+" msg.getUserid()="+msg.getUserid());
        AppLog.d(WisdomDao.class, "WisdomDao saveMsgUser(MsgUser mu) 成功 msg "+msg.getMsg());
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"单聊天信息写入表 出错："+e.toString());
	  }
	}
	
	/**
	 * 插入通信录一条数据
	 */
	public void saveContacts(ContactsBean cb){
	  // No existence check is made before the insert, so saving the same contact twice stores two
	  // rows. getContactsListLikeName's select distinct then folds rows that are identical in
	  // every selected column.
	  try {
		AppLog.d("insertdb","saveContacts");
        ContentValues values = new ContentValues();
        values.put("user_aa", cb.getUserAA());
        values.put("name", cb.getName());
        values.put("sex", cb.getSex());
        values.put("office", cb.getOffice());
        values.put("title", cb.getTitle());
        values.put("headURL", cb.getHeadURL());
        values.put("mobile", cb.getMobile());
        db.insert("dbcontact", null, values);
        AppLog.d("insertdb","saveContacts =end");
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"saveContacts："+e.toString());
	  }
		
	}
	
	/**
	 * 通过姓名匹配查询匹配所有联系人
	 */
	public List<ContactsBean> getContactsListLikeName(String name){
		List<ContactsBean> userfriendList = new ArrayList<ContactsBean>();
		Cursor cursor = null;
		try {
			// Matches the search text against either the name or the office column, so one search
			// box finds people by name or by department text.
			String sql = "select distinct name,mobile,office,title,headURL,user_aa,sex from dbcontact where name like ? or office like ?;";
			AppLog.i("WisdomDao","++++=========="+sql );
			// The same wrapped pattern fills both placeholders; for example "Li" becomes "%Li%"
			// and matches any name or office containing "Li". An empty string gives "%%", which
			// matches every non-null value.
			String pattern = "%"+name+"%";
			cursor = db.rawQuery(sql, new String[]{pattern, pattern});
			if(cursor.moveToFirst()){
				do{
					ContactsBean cb = new ContactsBean();
					// Columns are read by position, not by name, so the setter order below must
					// follow the column order in the select list above. Inserting or reordering a
					// column in the SQL shifts every later value into the wrong field.
					int index = 0;
					cb.setName(cursor.getString(index++));
					cb.setMobile(cursor.getString(index++));
					cb.setOffice(cursor.getString(index++));
					cb.setTitle(cursor.getString(index++));
					cb.setHeadURL(cursor.getString(index++));
					cb.setUserAA(cursor.getString(index++));
					userfriendList.add(cb);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "getContactsListLikeName 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return userfriendList;
		
	}
	
	/**
	 * 插入与房间聊天数据
	 */
	public void saveMsgRoom(MsgRoom mr){
	  // Room messages have no type column, unlike dbmsg; only time, room id, text and sender are
	  // stored. Errors are logged and swallowed.
	  try {
		ContentValues values = new ContentValues();
        values.put("createtime", mr.getCreatetime());
        values.put("room_id", mr.getRoomid());
        values.put("msg", mr.getMsg());
        values.put("userid", mr.getUserid());//用户Id
        db.insert("dbmsgroom", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"群聊天信息写入表 出错："+e.toString());
	  }
	}
	
	/**
	 * 根据房间ID查询某间房间详情
	 */
	public Room getRoomById(int roomid){
		Room room = null;
		Cursor cursor = null;
		try {
			// A negative room id skips the query entirely and returns null, the same result as a
			// room that is not stored.
			if(roomid>=0){
				// Only the first matching row is used, so if the same room_id was saved more than
				// once the earliest row returned wins.
				cursor = db.queryALL(true, "dbroom", null, "room_id='"+roomid+"'", null, null, null, null, null);
				if(cursor.moveToFirst()){
					room = new Room();
					room.setId(cursor.getInt(cursor.getColumnIndex("id")));
					room.setRoomid(cursor.getInt(cursor.getColumnIndex("room_id")));
					room.setRoomname(cursor.getString(cursor.getColumnIndex("room_name")));
				}
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return room;
	}

	/**
	 * 根据好友的ID查询好友详情
	 */
	public UserFriend getUserFriendById(String userid){
		UserFriend uf = null;
		Cursor cursor = null;
		try {
			// A null or empty id returns null without touching the database.
			if(!TextUtils.isEmpty(userid)){
				cursor = db.queryALL(true, "dbuserfriend", null, "friend_aa=?", new String[]{userid}, null, null, null, null);
				if(cursor.moveToFirst()){
					uf = new UserFriend();
					uf.setId(cursor.getInt(cursor.getColumnIndex("id")));
					uf.setFeeling(cursor.getString(cursor.getColumnIndex("feeling")));
					uf.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
					uf.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					uf.setFriend_aa(cursor.getInt(cursor.getColumnIndex("friend_aa")));
					uf.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				}
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return uf;
	}
	
	/**
	 * 与当前用户聊天总条数
	 */
	public int getCount(String userid,String formid){
		Cursor cursor = null;
		int count = 0;
		try {
			// Only the id column is fetched because only the row count is needed. On an exception
			// the catch returns 0 straight away without logging, and the finally block still
			// closes the cursor.
			cursor = db.queryALL(true, "dbmsg", new String[]{"id"}, "userid= ? and fromid=?", new String[]{userid,formid}, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			return count;
		}
		finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 获取群聊天消息
	 */
	public List<Serializable> getRoomMessageList(String roomid){
		List<Serializable> msgList = new ArrayList<Serializable>();
		Cursor cursor = null;
		try {
			// The first query fetches every row for the room so that its count can decide whether
			// a windowed query is needed. With 1500 rows or fewer this cursor is the one read
			// below.
			cursor = db.queryALL(true, "dbmsgroom", null, "room_id = ?", new String[]{roomid}, null, null, null, null);
			int counts = cursor.getCount();
			// Over 1500 rows, only a window of the room's history is loaded. With 2000 rows the
			// surplus 500 is at least 200, so the offset is max(1500, 500) = 1500 and rows
			// 1500–1999 are read. With 1600 rows the surplus is 100, so the offset is 1600 − 200 =
			// 1400 and the last 200 rows are read.
			if(counts > 1500){
				String sql = "";
				if(counts - 1500 >= 200){
					sql = "select * from dbmsgroom where room_id = ? limit 1500 offset "+ Math.max(1500, counts-1500);
					cursor = db.rawQuery(sql, new String[]{roomid});
				}
				else{
					sql = "select * from dbmsgroom where room_id = ? limit 1500 offset "+ (counts-200);
					cursor = db.rawQuery(sql, new String[]{roomid});
				}
				cursor = db.rawQuery(sql, new String[]{roomid});
			}
			// Rows come back in the table's natural order, and each becomes one MsgRoom; the room
			// text is not split into pieces as the one-to-one messages are.
			if(cursor.moveToFirst()){
				do{
					MsgRoom mu = new MsgRoom();
					mu.setId(cursor.getInt(cursor.getColumnIndex("id")));
					mu.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					mu.setRoomid(cursor.getInt(cursor.getColumnIndex("room_id")));
					mu.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
					mu.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
					msgList.add(mu);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户id查询群聊天记录 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return msgList;
	}
	
	/**
	 * 获取聊天消息
	 */
	public List<Serializable> getUserMessageList(String formid,String userid){
		List<Serializable> msgList = new ArrayList<Serializable>();
		Cursor cursor = null;
		try {
			// Loads the whole conversation between userid and fromid first, only to learn its
			// size. At 1500 rows or fewer this cursor is read as it is.
			cursor = db.queryALL(true, "dbmsg", null, "userid = ? and fromid = ?", new String[]{userid, formid}, null, null, null, null);
			int counts = cursor.getCount();
			// Larger conversations are cut to a window the same way as room messages. With 3500
			// rows the offset is max(1500, 2000) = 2000 and the last 1500 rows are read. With 1650
			// rows the surplus of 150 is under 200, so the offset is 1450 and the last 200 rows
			// are read.
			if(counts > 1500){
				String sql = "";
				if(counts - 1500 >= 200){
					sql = "select * from dbmsg where userid = ? and fromid = ? limit 1500 offset "+ Math.max(1500, counts-1500);
				}
				else{
					sql = "select * from dbmsg where userid = ? and fromid = ? limit 1500 offset "+ (counts-200);
				}
				cursor = db.rawQuery(sql, new String[]{userid, formid});
			}
			if(cursor.moveToFirst()){
				do{
					MsgUser mu = new MsgUser();
					mu.setId(cursor.getInt(cursor.getColumnIndex("id")));
					mu.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					mu.setFromid(cursor.getString(cursor.getColumnIndex("fromid")));
					mu.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
					mu.setType(cursor.getString(cursor.getColumnIndex("type")));
					mu.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
					// A message whose text contains "/c[" is handed to packMsgList, which adds one
					// entry per piece, so the returned list can hold more entries than there were
					// rows.
					if (mu.getMsg().contains("/c[")) {
						packMsgList(msgList,mu);
					} else {
						msgList.add(mu);
					}
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户id查询聊天记录 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return msgList;
	}
	
	
	/**
	 * 获取聊天消息(分页)
	 */
	public List<Serializable> getUserMessageList(String formid,String userid,int counts){
		List<Serializable> msgList = new ArrayList<Serializable>();
		Cursor cursor = null;
		try {
			
			// One page of 25 messages, newest first by id. counts is the number of rows to skip,
			// so 0 gives the newest 25 and 50 gives rows 51–75 counting back from the newest.
			// After splitting by packMsgList a page can hold more than 25 entries.
			String sql = "select * from dbmsg where userid = ?" +
					" and fromid = ? order by id desc limit 25 offset "+counts;
			cursor = db.rawQuery(sql, new String[]{userid, formid});
			
			if(cursor.moveToFirst()){
				do{
					MsgUser mu = new MsgUser();
					mu.setId(cursor.getInt(cursor.getColumnIndex("id")));
					mu.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					mu.setFromid(cursor.getString(cursor.getColumnIndex("fromid")));
					mu.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
					mu.setType(cursor.getString(cursor.getColumnIndex("type")));
					mu.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
					// Same splitting rule as the unpaged query, so both views show a message's
					// pieces the same way.
					if (mu.getMsg().contains("/c[")) {
						packMsgList(msgList,mu);
					} else {
						msgList.add(mu);
					}
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户id查询聊天记录 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return msgList;
	}
	
	/**
	 * msg里面包含表情图标处理
	 */
	public static void packMsgList(List<Serializable>msgCModels,MsgUser msgUser){
		// AAFaceUtil.parseMsgByImg splits the text into strings, and each string becomes its own
		// MsgUser. If it returns an empty list, nothing is added for this message.
		List<String> strList = AAFaceUtil.parseMsgByImg(msgUser.getMsg());
		MsgUser msg = null;
		for (String str : strList) {
			msg = new MsgUser();
			// Every piece copies id, time, sender, type and user from the source row, so pieces of
			// one message share the same id and only their text differs.
			msg.setId(msgUser.getId());
			msg.setCreatetime(msgUser.getCreatetime());
			msg.setFromid(msgUser.getFromid());
			msg.setMsg(str);
			msg.setType(msgUser.getType());
			msg.setUserid(msgUser.getUserid());
			msgCModels.add(msg);
		}
	}
	
	/**
	 * 查询是否与这个人聊过天
	 */
	public List<Teacher> getHistoryList(String userid){
		List<Teacher> teachers = new ArrayList<Teacher>();
		Cursor cursor = null;
		try {
			// Grouping on fromid gives one row per distinct chat partner of this user. Each
			// Teacher in the result carries only that partner id in its user field, with no other
			// details filled in.
			cursor = db.queryALL(true, "dbmsg", new String[]{"fromid"}, "userid= ?", new String[]{userid}, "fromid", null, null, null);
			if(cursor.moveToFirst()){
				do{
					Teacher t = new Teacher();
					t.setUser(cursor.getString(cursor.getColumnIndex("fromid")));
					teachers.add(t);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "getHistoryList 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return teachers;
		
	}
	
	
	/**
	 * 添加一条好友信息
	 */
	public void saveUserFriend(UserFriend uf){
	  try {
		// Stores sex, mark and desc as well as the display fields. Nothing checks for an existing
		// friend_aa first; getUserFriendCount can be used to check before inserting.
		ContentValues values = new ContentValues();
        values.put("feeling", uf.getFeeling());
        values.put("friend_aa", uf.getFriend_aa());
        values.put("thumb", uf.getThumb());
        values.put("username", uf.getUsername());
        values.put("sex", uf.getSex());
        values.put("mark", uf.getMark());
        values.put("desc", uf.getDesc());
        db.insert("dbuserfriend", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"用户好友信息写入表 出错"+e.toString());
	  }
	}
	
	/**
	 * 修改好友信息
	 */
	public void updateUserFriend(UserFriend uf){
		// There is no try/catch here, unlike the insert methods, so a database error reaches the
		// caller.
		ContentValues values = new ContentValues();
		// Thumb and username are always written, even when null, so passing a UserFriend without
		// them clears those columns.
		values.put("thumb", uf.getThumb());
        values.put("username", uf.getUsername());
        String desc = uf.getDesc();
        // desc, mark and sex are written only when non-null and non-empty, so an empty value keeps
        // what the row already holds rather than blanking it.
        if (desc != null && !desc.equals("")) {
        	values.put("desc", uf.getDesc());
		}
        String mark = uf.getMark();
        if (mark != null && !mark.equals("")) {
        	values.put("mark", uf.getMark());
		}
        String sex = uf.getSex();
        if (sex != null && !sex.equals("")) {
        	values.put("sex", uf.getSex());
		}
        // Every row with this friend_aa is updated, and the id is written into the clause as a
        // quoted literal.
        db.update("dbuserfriend", values, "friend_aa='"+uf.getFriend_aa()+"'", null);
	}
	
	/**
	 * 修改好友信息
	 */
	public void updateUserFriend(String desc,String aa){
		// Changes only the desc column of the rows whose friend_aa equals aa. Exceptions are not
		// caught here.
		ContentValues values = new ContentValues();
		values.put("desc", desc);
        db.update("dbuserfriend", values, "friend_aa=?", new String[]{aa});
	}
	
	/**
	 * 获取用户好友数
	 */
	public int getUserFriendCount(UserFriend uf){
		Cursor cursor = null;
		int count = 0;
		try {
			// The count is of stored rows for this friend_aa; 0 means the friend is not stored
			// yet, and 0 is also returned when the query fails.
			cursor = db.queryALL(true, "dbuserfriend", null, "friend_aa='"+uf.getFriend_aa()+"'", null, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "获取用户好友数 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据用户的RoomId查询获取好友信息满足的RoomId
	 */
	public List<UserFriend> getUserFriendListByRoomId(String roomId){
		List<UserFriend> userfriendList = new ArrayList<UserFriend>();
		Cursor cursor = null;
		try {
			// Returns friends who are members of the room: a dbroomuser row for the room must
			// exist whose aa_user_sn equals a stored friend's friend_aa. Room members who are not
			// stored as friends are left out.
			String sql = "select distinct a.*  from dbuserfriend a,dbroomuser b " +
					" where a.friend_aa == b.aa_user_sn and b.room_id = ?;";
			cursor = db.rawQuery(sql, new String[]{roomId});
			if(cursor.moveToFirst()){
				do{
					UserFriend uf = new UserFriend();
					uf.setId(cursor.getInt(cursor.getColumnIndex("id")));
					uf.setFriend_aa(cursor.getInt(cursor.getColumnIndex("friend_aa")));
					uf.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					uf.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
					uf.setFeeling(cursor.getString(cursor.getColumnIndex("feeling")));
					uf.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					userfriendList.add(uf);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return userfriendList;
		
	}
	
	/**
	 * 用户群成员数
	 */
	public int getUserFriendCountByRoomId(int roomId){
		Cursor cursor = null;
		int count = 0;
		try {
			// Uses the same join as getUserFriendListByRoomId but only counts rows, so it counts
			// room members who are also stored friends, not all members of the room.
			String sql = "select distinct a.*  from dbuserfriend a,dbroomuser b " +
					" where a.friend_aa == b.aa_user_sn and b.room_id = '"+roomId+"';";
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据用户AA号查询用户的好友（分组查询）
	 */
	public List<UserFriend> getUserFriendList(String user_aa){
		List<UserFriend> userfriendList = new ArrayList<UserFriend>();
		Cursor cursor = null;
		try {
			// Joins the user's own groups (dbusergroup with aa_user_sn equal to user_aa) to that
			// user's group links (dbgrouptofriend) and then to the friend rows. A friend linked
			// into two groups appears twice, each time with that group's groupid.
			String sql = "select distinct * from dbuserfriend a,dbusergroup b,dbgrouptofriend c"
					+" where b.groupid = c.groupid and c.user_aa = ?"
					+" and b.aa_user_sn = ? and c.friend_aa = a.friend_aa;";
			AppLog.i("aa-im","++++=========="+sql );
			cursor = db.rawQuery(sql, new String[]{user_aa, user_aa});
			if(cursor.moveToFirst()){
				do{
					UserFriend uf = new UserFriend();
					uf.setId(cursor.getInt(cursor.getColumnIndex("id")));
					uf.setFriend_aa(cursor.getInt(cursor.getColumnIndex("friend_aa")));
					uf.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					uf.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
					uf.setFeeling(cursor.getString(cursor.getColumnIndex("feeling")));
					uf.setGroupid(cursor.getInt(cursor.getColumnIndex("groupid")));
					uf.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					userfriendList.add(uf);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return userfriendList;
		
	}
	
	/**
	 * 根据用户AA号和好友的姓名匹配查询好友信息（分组查询）
	 */
	public List<UserFriend> getUserFriendListLikeName(String user_aa,String friendName){
		List<UserFriend> userfriendList = new ArrayList<UserFriend>();
		Cursor cursor = null;
		try {
			// Same three-table join as getUserFriendList, with an added condition that the
			// friend's username contains friendName. An empty name gives "%%" and matches every
			// friend with a non-null username.
			String sql = "select distinct * from dbuserfriend a,dbusergroup b,dbgrouptofriend c"
					+" where b.groupid = c.groupid and c.user_aa = ?"
					+" and b.aa_user_sn = ? and c.friend_aa = a.friend_aa"
					+" and a.username like ?;";
			AppLog.i("aa-im","++++=========="+sql );
			cursor = db.rawQuery(sql, new String[]{user_aa, user_aa, "%"+friendName+"%"});
			if(cursor.moveToFirst()){
				do{
					UserFriend uf = new UserFriend();
					uf.setId(cursor.getInt(cursor.getColumnIndex("id")));
					uf.setFriend_aa(cursor.getInt(cursor.getColumnIndex("friend_aa")));
					uf.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					uf.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
					uf.setFeeling(cursor.getString(cursor.getColumnIndex("feeling")));
					uf.setGroupid(cursor.getInt(cursor.getColumnIndex("groupid")));
					uf.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					// Unlike getUserFriendList, this also fills mark and sex from the joined row.
					uf.setMark(cursor.getString(cursor.getColumnIndex("mark")));
					uf.setSex(cursor.getString(cursor.getColumnIndex("sex")));
					userfriendList.add(uf);
					
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return userfriendList;
		
	}
	
	/**
	 * 查询AA号和GroupId在用户群组表里面是否存在
	 */
	public int checkGroupIsHas(String user_aa,String groupid){
		Cursor cursor = null;
		int count = 0;
		try {
			// The result is a row count rather than a boolean: 0 means the user has no group with
			// this id, or that the query failed.
			cursor = db.queryALL(true, "dbusergroup", new String[]{"id"}, 
					"aa_user_sn=? AND groupid=?", new String[]{user_aa, groupid}, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "checkGroupIsHas 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 添加一条群组信息
	 */
	public void saveUserGroup(UserGroup ug){
	  try {
		// Stores a group under its owner's AA number. No duplicate check is made; checkGroupIsHas
		// can be called first.
		ContentValues values = new ContentValues();
        values.put("groupname", ug.getGroupname());
        values.put("groupid", ug.getGroupid());
        values.put("aa_user_sn", ug.getAa_user_sn());
        db.insert("dbusergroup", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"用户群组信息写入表 出错"+e.toString());
	  }
	}
	
	/**
	 * 根据用户AA号查询获取用户群数目
	 */
	public int getUserGroupsCount(String user_aa){
		Cursor cursor = null;
		int count = 0;
		try {
			// Counts the user's groups; it is called by getUserGroupList to size the window it
			// reads.
			cursor = db.queryALL(true, "dbusergroup", new String[]{"id"}, "aa_user_sn=?", new String[]{user_aa}, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "获取用户群组数 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据用户AA号查询获取用户群组
	 */
	public List<UserGroup> getUserGroupList(String user_aa){
		List<UserGroup> userGroupList = new ArrayList<UserGroup>();
		Cursor cursor = null;
		// This count is taken by a separate query before the list query, so rows added between the
		// two calls are not reflected in the window.
		int size = getUserGroupsCount(user_aa);
		// The window string uses SQLite's "offset,count" form. With 100 groups or fewer it is
		// "0,100". With 150 groups it becomes "50,150", which skips the 50 lowest ids and, since
		// only 100 rows remain, returns the 100 highest.
		String MSIZE = "0,"+100;
		if(size > 100){
			MSIZE = size-100+","+size;
		}
		try {
			// Rows are ordered by id so the window above keeps the most recently inserted groups.
			cursor = db.queryALL(true, "dbusergroup", null, "aa_user_sn=?", new String[]{user_aa}, null, null, "id", MSIZE);
			if(cursor.moveToFirst()){
				do{
					UserGroup ug = new UserGroup();
					ug.setId(cursor.getInt(cursor.getColumnIndex("id")));
					ug.setAa_user_sn(cursor.getInt(cursor.getColumnIndex("aa_user_sn")));
					ug.setGroupname(cursor.getString(cursor.getColumnIndex("groupname")));
					ug.setGroupid(cursor.getInt(cursor.getColumnIndex("groupid")));
					userGroupList.add(ug);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询获取用户群组 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return userGroupList;
		
	}
	
	/**
	 * 添加一个房间
	 */
	public void saveRoom(Room rm){
	  try {
		ContentValues values = new ContentValues();
        // Saves only the server room id and name; the row's own id comes from the table.
        values.put("room_id", rm.getRoomid());
        values.put("room_name", rm.getRoomname());
        db.insert("dbroom", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"房间:房间信息写入表，出错！！！"+e.toString());
	  }
	}
	
	/**
	 * 获取房间数
	 */
	public int getRoomCount(Room rm){
		Cursor cursor = null;
		int count = 0;
		try {
			// The room id is written into the clause as a quoted literal; the count of matching
			// rows is returned, with 0 meaning not stored or a failed query.
			cursor = db.queryALL(true, "dbroom", new String[]{"id"}, "room_id = '"+rm.getRoomid()+"'", null, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "获取房间数，出错！！！"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据用户AA号查询获取房间数组
	 */
	public List<Room> getRoomList(String user_aa){
		List<Room> roomList = new ArrayList<Room>();
		Cursor cursor = null;
		try {
			
			// Joins rooms to membership rows and keeps the rooms where user_aa is a member. A room
			// saved twice in dbroom yields one entry per copy.
			String sql = "select * from dbroom a,dbroomuser b" +
					" where a.room_id = b.room_id"+
					" and aa_user_sn = ?;";
			cursor = db.rawQuery(sql, new String[]{user_aa});
			if(cursor != null && cursor.moveToFirst()){
				do{
					Room rm = new Room();
					rm.setId(cursor.getInt(cursor.getColumnIndex("id")));
					rm.setRoomid(cursor.getInt(cursor.getColumnIndex("room_id")));
					rm.setRoomname(cursor.getString(cursor.getColumnIndex("room_name")));
					roomList.add(rm);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询获取房间数组，出错！！！"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return roomList;
		
	}
	
	/**
	 * 添加一个房间成员
	 */
	public void saveRoomUser(RoomToUser ru){
	  try {
		// Records that one AA number belongs to one room. getRoomToUserCount can be used
		// beforehand to avoid storing the same pair twice.
		ContentValues values = new ContentValues();
        values.put("room_id", ru.getRoomid());
        values.put("aa_user_sn", ru.getAa_user_sn());
        db.insert("dbroomuser", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"执行 房间成员 出错"+e.toString());
	  }
	}

	/**
	 * 查询房间成员好友对应表
	 */
	public int getRoomToUserCount(RoomToUser rtu){
		Cursor cursor = null;
		int count = 0;
		try {
			// Both ids are turned into strings for the bound arguments; the count returned is 0
			// when the pair is absent or the query fails.
			cursor = db.queryALL(true, "dbroomuser", null,
					"aa_user_sn=? and room_id =?", 
					new String[]{String.valueOf(rtu.getAa_user_sn()), String.valueOf(rtu.getRoomid())}, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "查询房间成员好友对应表 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 添加一条群组与好友关系信息
	 */
	public void saveGroupToFriendInfo(GroupToFriend gtf){
	  try {
		// Links a friend into one of the owner's groups; the same friend can be linked into
		// several groups, and each link shows up as its own entry in getUserFriendList.
		ContentValues values = new ContentValues();
        values.put("groupid", gtf.getGroupid());
        values.put("friend_aa", gtf.getFriend_aa());
        values.put("user_aa", gtf.getUser_aa());
        db.insert("dbgrouptofriend", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"执行 好友组与好友关系：存储 , 出错"+e.toString());
	  }
	}
	
	public void delFriendToGroup(String friendId){
		// Removes the friend from every group of the user held in Globals.AANumber. Both values
		// pass through DatabaseUtils.sqlEscapeString, which quotes them and escapes any quotes
		// they contain. There is no try/catch, so errors reach the caller.
		String sqlStr = "delete from dbgrouptofriend where "+
				"user_aa="+DatabaseUtils.sqlEscapeString(String.valueOf(Globals.AANumber))+" and friend_aa ="+DatabaseUtils.sqlEscapeString(friendId);
		AppLog.i("groupMember", "sql----------"+sqlStr);
		db.execSQL(sqlStr);
	}
	
	public void delMsgByRoomId(String userId,String roomId){
		// Deletes every stored message for the room, whichever user saved it; the userId only
		// narrows the second delete.
		String sqlStr = "delete from dbmsgroom where "+
				"room_id="+DatabaseUtils.sqlEscapeString(roomId);
		AppLog.i("groupMember", "sql----------"+sqlStr);
		db.execSQL(sqlStr);
		
		// Also removes this user's recent-conversation entry for the room, so the conversation
		// leaves the recent list along with its messages.
		String sqlStr2 = "delete from dbnew_contact where "+
				"userid="+DatabaseUtils.sqlEscapeString(userId)+" and user_or_room_id ="+DatabaseUtils.sqlEscapeString(roomId);
		AppLog.i("groupMember", "sql----------"+sqlStr2);
		db.execSQL(sqlStr2);
	}
	
	public void delMsgByUserId(String userId,String fromId){
		// Deletes the one-to-one history between userId and fromId; the recent-conversation entry
		// for fromId is removed next.
		String sqlStr = "delete from dbmsg where "+
				"userid="+DatabaseUtils.sqlEscapeString(userId)+" and fromid ="+DatabaseUtils.sqlEscapeString(fromId);
		AppLog.i("groupMember", "sql----------"+sqlStr);
		db.execSQL(sqlStr);
		
		String sqlStr2 = "delete from dbnew_contact where "+
				"userid="+DatabaseUtils.sqlEscapeString(userId)+" and user_or_room_id ="+DatabaseUtils.sqlEscapeString(fromId);
		AppLog.i("groupMember", "sql----------"+sqlStr2);
		db.execSQL(sqlStr2);
	}
	
	/**
	 * 查询群组与好友关系
	 */
	public int getGroupToFriendCount(GroupToFriend gtf){
		Cursor cursor = null;
		int count = 0;
		try {
			// All three ids are converted to strings for the bound arguments; 0 means this link
			// does not exist yet, and it is also the value returned when the query fails.
			cursor = db.queryALL(true, "dbgrouptofriend", null, 
					"friend_aa=? and groupid=? and user_aa=?",
					new String[]{String.valueOf(gtf.getFriend_aa()), String.valueOf(gtf.getGroupid()), String.valueOf(gtf.getUser_aa())}, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "获取用户群组数 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据id查询新联系人
	 */
	public NewContact getNewContactById(String userroomId,String userid){
		NewContact newContact = null;
		Cursor cursor = null;
		try {
			// Both ids must be non-empty; otherwise null is returned without a query, the same as
			// when no row exists.
			if(!TextUtils.isEmpty(userroomId) && !TextUtils.isEmpty(userid)){
				cursor = db.queryALL(true, "dbnew_contact", null, "user_or_room_id=? and userid = ?", new String[]{userroomId, userid}, null, null, null, null);
				if(cursor.moveToFirst()){
					newContact = new NewContact();
					newContact.setId(cursor.getInt(cursor.getColumnIndex("id")));
					newContact.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					newContact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
					newContact.setNums(cursor.getInt(cursor.getColumnIndex("nums")));
					newContact.setType(cursor.getInt(cursor.getColumnIndex("type")));
					newContact.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
					newContact.setUserroomid(cursor.getString(cursor.getColumnIndex("user_or_room_id")));
				}
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询好友 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return newContact;
	}
	
	/**
	 * 插入一条最近联系人数据
	 */
	public void saveNewContact(NewContact nc){
	  try {
		// Inserts a new recent-conversation row. updateNewContact changes an existing one, and
		// getNewContactById can tell which of the two applies.
		ContentValues values = new ContentValues();
		values.put("userid", nc.getUserid());
		values.put("user_or_room_id", nc.getUserroomid());
		values.put("type", nc.getType());
		values.put("nums", nc.getNums());
		values.put("msg", nc.getMsg());
		values.put("createtime", nc.getCreatetime());
		db.insert("dbnew_contact", null, values);
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"插入一条最近联系人数据 出错："+e.toString());
	  }
	}
	
	/**
	 * 修改一条最近联系人数据
	 */
	public void updateNewContact(NewContact nc){
	  try {
		ContentValues values = new ContentValues();
		// userid is not put into the values, so it never changes; it and user_or_room_id together
		// choose which row is updated.
		values.put("user_or_room_id",nc.getUserroomid());
		values.put("type", nc.getType());
		values.put("nums", nc.getNums());
		values.put("msg", nc.getMsg());
		values.put("createtime", nc.getCreatetime());
		// Both keys pass through String.valueOf, so a null key becomes the text "null" and matches
		// no stored row rather than failing.
		db.update("dbnew_contact", values, "user_or_room_id = ?" +" and userid = ?",
				new String[]{String.valueOf(nc.getUserroomid()), String.valueOf(nc.getUserid())});
	  }catch (Exception e) {
		AppLog.e(WisdomDao.class,"更新一条最近联系人数据 出错："+e.toString());
	  }
	}
	
	/**
	 * 查询所有的最近联系人
	 */
	public List<NewContact> getNewContactList(String userid){
		List<NewContact> ncl = null;
		// An empty or null userid returns null rather than an empty list, so callers must check
		// for null.
		if(!TextUtils.isEmpty(userid)){
			ncl = new ArrayList<NewContact>();
			Cursor cursor = null;
			try {
				// Each recent entry is joined to both the friend table and the room table on the
				// same id. Newest entries come first by createtime.
				String sql_user2 = "select * from dbnew_contact LEFT JOIN dbuserfriend"+
						" ON dbnew_contact.user_or_room_id = dbuserfriend.friend_aa"+
						" LEFT JOIN dbroom ON dbnew_contact.user_or_room_id = dbroom.room_id"+
						" WHERE dbnew_contact.userid = ?"+
						"  ORDER BY dbnew_contact.createtime DESC";
				cursor = db.rawQuery(sql_user2, new String[]{userid});
				if(cursor.moveToFirst()){
					do{
						NewContact newContact = new NewContact();
						
						newContact.setId(cursor.getInt(cursor.getColumnIndex("id")));
						newContact.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
						newContact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
						newContact.setNums(cursor.getInt(cursor.getColumnIndex("nums")));
						newContact.setType(cursor.getInt(cursor.getColumnIndex("type")));
						newContact.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
						newContact.setUserroomid(cursor.getString(cursor.getColumnIndex("user_or_room_id")));
						// The display name is taken from the friend's username, falling back to
						// the room name when the entry matched no friend with a username.
						String friendOrRoomName = cursor.getString(cursor.getColumnIndex("username"));
						if(TextUtils.isEmpty(friendOrRoomName)){
							friendOrRoomName = cursor.getString(cursor.getColumnIndex("room_name"));
						}
						newContact.setName(friendOrRoomName);
						ncl.add(newContact);
					}
					while(cursor.moveToNext());
				}
			} catch (Exception e) {
				AppLog.e(WisdomDao.class, " 查询所有的最近联系人 出错"+e.toString());
			}finally{
				if(cursor !=null){
					cursor.close();
				}
			}
		}
		return ncl;
	}
	
	/**
	 * id查询验证信息列表
	 */
	public int getVerMsgById(int friendId){
	  int counts = -1;
	  // The decimal text of an int is never empty, so the lookup always runs. -1 is returned only
	  // when the query throws; otherwise the count of rows found is returned.
	  String fId = friendId+"";
	  if(!TextUtils.isEmpty(fId)){
		Cursor cursor = null;
		try {
			cursor = db.getById("verify_msg", friendId);
			counts = cursor.getCount();
		} catch (Exception e) {
			counts = -1;
			AppLog.e(WisdomDao.class, " 查询验证消息出错"+e.toString());
		}
		finally{
			if(cursor !=null){
				cursor.close();
			}
		}
	  }
	  return counts;
	}
	
	/**
	 * 添加 验证消息列表
	 */
	public void saveVerifyMsg(VerifyMsg vMsg){
		 try {
		     	// Copies every field of the message into a new verify_msg row; errors are logged
		     	// and swallowed.
		     	ContentValues values = new ContentValues();
				values.put("msg_id", vMsg.getMsgId());
				values.put("user_id", vMsg.getUserId());
				values.put("friend_id", vMsg.getFriendId());
				values.put("group_id", vMsg.getGroupId());
				values.put("friend_name", vMsg.getFriendName());
				values.put("img_url", vMsg.getImgUrl());
				values.put("time", vMsg.getTime());
				values.put("msg_text", vMsg.getMsgText());
				values.put("msg_status", vMsg.getMsgStatus());
				values.put("is_read", vMsg.getIsRead());
				values.put("msg_remarks", vMsg.getMsgRemarks());
		        db.insert("verify_msg", null, values);
		       
	      }catch (Exception e) {
		    AppLog.e(WisdomDao.class, "添加 验证消息 出错"+e.toString());
	     }
	}
	
	/**
	 * id查询验证信息列表
	 */
	public List<VerifyMsg> getVerMsgById(String userId){
		List<VerifyMsg> msgList = new ArrayList<VerifyMsg>();
		Cursor cursor = null;
		try {
			// Returns every verification message stored for this user, in the table's natural
			// order.
			cursor = db.queryALL(false, "verify_msg", null,
					"user_id= ?",new String[]{userId} , null, null, null, null);
			if(cursor.moveToFirst()){
				do{
					
					VerifyMsg verMsg = new VerifyMsg();
					verMsg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
					verMsg.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					verMsg.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
					verMsg.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
					verMsg.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
					verMsg.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
					verMsg.setTime(cursor.getString(cursor.getColumnIndex("time")));
					verMsg.setMsgText(cursor.getString(cursor.getColumnIndex("msg_text")));
					verMsg.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
					verMsg.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
					verMsg.setMsgRemarks(cursor.getString(cursor.getColumnIndex("msg_remarks")));
					msgList.add(verMsg);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询 验证信息 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return msgList;
		
	}
	
	/**
	 * id查询验证信息列表
	 */
	public List<VerifyMsg> getVerMsgById(String userId,String friendId){
		List<VerifyMsg> msgList = new ArrayList<VerifyMsg>();
		Cursor cursor = null;
		try {
			// Narrows the list to one user's messages about one friend.
			cursor = db.queryALL(false, "verify_msg", null,
					"user_id= ?and friend_id= ?",new String[]{userId,friendId} , null, null, null, null);
			if(cursor.moveToFirst()){
				do{
					
					VerifyMsg verMsg = new VerifyMsg();
					int msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
					verMsg.setMsgId(msgId);
					verMsg.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					verMsg.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
					verMsg.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
					verMsg.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
					verMsg.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
					verMsg.setTime(cursor.getString(cursor.getColumnIndex("time")));
					verMsg.setMsgText(cursor.getString(cursor.getColumnIndex("msg_text")));
					verMsg.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
					verMsg.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
					verMsg.setMsgRemarks(cursor.getString(cursor.getColumnIndex("msg_remarks")));
					msgList.add(verMsg);
				}
				while(cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "根据用户AA号查询 验证信息 出错"+e.toString());
		}finally{
			if(cursor !=null){
				cursor.close();
			}
		}
		return msgList;
		
	}
	
	/**
	 * 修改一条验证消息
	 */
	public void updateVerifyMsg(VerifyMsg vMsg){
		try {
			ContentValues values = new ContentValues();
			values.put("msg_id", vMsg.getMsgId());
			values.put("user_id", vMsg.getUserId());
			values.put("friend_id", vMsg.getFriendId());
			values.put("group_id", vMsg.getGroupId());
			values.put("friend_name", vMsg.getFriendName());
			values.put("img_url", vMsg.getImgUrl());
			values.put("time", vMsg.getTime());
			values.put("msg_text", vMsg.getMsgText());
			values.put("msg_status", vMsg.getMsgStatus());
			values.put("is_read", vMsg.getIsRead());
			values.put("msg_remarks", vMsg.getMsgRemarks());
	        // The row is chosen by friend_id alone, so every verify_msg row with that friend_id,
	        // for any user or msg_id, is overwritten with these values.
	        String[] whereArgs = {vMsg.getFriendId()};  
			db.update("verify_msg", values, 
					"friend_id = ?", whereArgs);
		} catch (Exception e) {
			AppLog.e(WisdomDao.class, "更新验证消息 出错"+e.toString());
		}
	}
	
	/**
	 * 查询验证消息列表
	 */
	public int getVerMsgById(String friendId,int msgId){
	  // Returns the number of rows with this friend_id and msg_id, so 0 means the message is not
	  // stored yet; -1 means the query threw.
	  int counts = -1;
	  String fId = friendId+"";
	  if(!TextUtils.isEmpty(fId)){
		Cursor cursor = null;
		try {
			cursor = db.queryALL(false, "verify_msg", null,
					"friend_id= ?and msg_id= ?",new String[]{friendId,msgId+""} , null, null, null, null);
			counts = cursor.getCount();
		} catch (Exception e) {
			counts = -1;
			AppLog.e(WisdomDao.class, "根据用户AA号查询 验证信息 出错"+e.toString());
		}
		finally{
			if(cursor !=null){
				cursor.close();
			}
		}
	  }
	  return counts;
	}
	
	public void delFriendToGroup(int groupId){
		String sqlStr = "delete from dbgrouptofriend where "+
				"user_aa="+DatabaseUtils.sqlEscapeString(String.valueOf(Globals.AANumber))+" and groupid ='"+groupId+"'";
		AppLog.i("groupMember", "sql----------"+sqlStr);
		db.execSQL(sqlStr);
	}
	
}
