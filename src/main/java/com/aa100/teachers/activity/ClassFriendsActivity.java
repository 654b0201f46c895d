/*
 * Shows the teacher's classes as an expandable list in which each class in Globals.classInfoMap
 * yields three groups: students, parents and teachers. setViews builds mUserGroupList and hands
 * the adapter an empty per-group friend map. Clicking a group whose friends the adapter does not
 * yet hold starts FriendListTask, which fetches that role's members and stores them under the
 * group id through resetUserFriendMap. Tapping a child with a nonzero friend_aa opens FormClient
 * in chat mode. The back key is swallowed.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.ClassFriendsListAdapter;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.AAListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ClassFriendsActivity extends Activity implements InitViews,
		View.OnClickListener {

	private static final String TAG = "ClassFriendsActivity";
	
	private Context context;
	private BaseFileDao baseFileDao;
	
	private AAListView studentListview = null;
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null;
	
	// 错误状态
	private final int NETWORK_FAILED = -1;// 访问网络
	private final int GETSUCCESS_SUCCESS = 1;
	private final int GETSUCCESS_NULL = 2;
	
	public ClassFriendsListAdapter userFriendAdapter = null; // 班级好友列表adapter
	/**
	 * Reassigned in FriendListTask.onPostExecute to the most recently loaded group's list.
	 */
	public ArrayList<UserFriend> userFriendList = new ArrayList<UserFriend>(); // 初始用户好友对象列表
	// 班级分组对象列表 用于和用户对象一一对应关联
	public ArrayList<UserGroup> mUserGroupList = new ArrayList<UserGroup>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.aa_class_friends);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);

		studentListview = (AAListView) findViewById(R.id.student_listview);
		studentListview.setGroupIndicator(getResources().getDrawable(
				R.drawable.group_icon_selector));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);
	}

	@Override
	public void setViews() {
		String baa = null;
		String className = null;
		// Each class map must hold "aa_class_sn" and "className". Group ids append a role digit to
		// the serial as text before parsing: serial "1023" gives 10231, 10232 and 10233. A
		// non-numeric serial, or one too long for an int, throws NumberFormatException.
		for (Map<String, String> map : Globals.classInfoMap.values()) {
			baa = map.get("aa_class_sn");
			className = map.get("className");
			// 增加班级中学生列表
			UserGroup ug = new UserGroup();
			ug.setGroupid(Integer.parseInt(baa + "1"));
			ug.setAa_user_sn(Integer.parseInt(baa));
			ug.setGroupname(className + "学生");
			ug.setRoleType("1");
			mUserGroupList.add(ug);
			// 增加班级中家长列表
			UserGroup ug1 = new UserGroup();
			ug1.setGroupid(Integer.parseInt(baa + "2"));
			ug1.setAa_user_sn(Integer.parseInt(baa));
			ug1.setGroupname(className + "家长");
			ug1.setRoleType("2");
			mUserGroupList.add(ug1);
			// 增加班级中老师列表
			UserGroup ug2 = new UserGroup();
			ug2.setGroupid(Integer.parseInt(baa + "3"));
			ug2.setAa_user_sn(Integer.parseInt(baa));
			ug2.setGroupname(className + "老师");
			ug2.setRoleType("3");
			mUserGroupList.add(ug2);
		}
		// The adapter gets the same mUserGroupList, so groupPosition in the click listener indexes
		// the group the adapter shows. The map starts empty and is filled one group at a time.
		userFriendAdapter = new ClassFriendsListAdapter(this,
				new HashMap<Integer, ArrayList<UserFriend>>(), mUserGroupList,
				studentListview);
		studentListview.setAdapter(userFriendAdapter);
		studentListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				UserGroup ug = mUserGroupList.get(groupPosition);
				// 该分组的好友尚未加载时才去获取
				if (!userFriendAdapter.isHas(ug.getGroupid())) {
					new FriendListTask().execute(ug);
				}
				// Returning false leaves expand and collapse to the list itself, so the group
				// opens while its members load.
				return false;
			}
		});

		View headView = getLayoutInflater().inflate(
				R.layout.teacher_group_item, studentListview, false);
		studentListview.setHeaderView(headView);
		studentListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				AppLog.d(TAG, "onChildClick=" + groupPosition + ":"
						+ childPosition);
				UserFriend uf = userFriendAdapter.getChild(groupPosition,
						childPosition);
				// Children whose friend_aa is 0 do not open a chat.
				if (uf != null && uf.getFriend_aa() != 0) {
					Intent intent = new Intent();
					intent.setClass(ClassFriendsActivity.this, FormClient.class);

					intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE",
							userFriendAdapter.getChild(groupPosition,
									childPosition));
					// The value 1 under "AA_MSG_CHAT_TYPE" marks the session as a chat, per the
					// inline note.
					intent.putExtra("AA_MSG_CHAT_TYPE", 1);// 聊天
					startActivity(intent);
				}
				return false;
			}

		});
	}

	
	/**
	 * 获取分组好友列表
	 */
	class FriendListTask extends AsyncTask<UserGroup, Void, ArrayList<UserFriend>> {
		private UserGroup ug;

		@Override
		protected ArrayList<UserFriend> doInBackground(UserGroup... params) {
			// The group is kept in a field so that onPostExecute knows which group id to fill.
			ug = params[0];
			ArrayList<UserFriend> userFriendList = null;
			// Any of the four caught exceptions leaves the list null. onPostExecute then toasts a
			// failure and never calls resetUserFriendMap for this group.
			try {
				WisdomNetLib wisdomNetLib = WisdomNetLib
						.getService(ClassFriendsActivity.this);
				// The class serial and role type are sent as strings, along with the global school
				// number.
				userFriendList = wisdomNetLib.getFriendList(ug.getAa_user_sn()+"", Globals.SCHOOLAANUMBER, ug.getRoleType()+"");
			} catch (AppException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NetDisconnectException e) {
				e.printStackTrace();
			}
			return userFriendList;
		}

		@Override
		protected void onPostExecute(ArrayList<UserFriend> result) {
			if (result == null) {
				ShowMessage.ShowToast(ClassFriendsActivity.this, "获取好友列表失败",
						Toast.LENGTH_SHORT);
				return;
			}
			userFriendList = result;
			// An empty but successful result gets one row reading "该组暂无好友". Its group id is serial
			// plus role type, so class 1023 with role "2" gives 10232, matching the id setViews
			// gave that group.
			if(userFriendList.size() == 0){
				UserFriend uf = new UserFriend();
				uf.setGroupid(Integer.parseInt(ug.getAa_user_sn()+""+ ug.getRoleType()));
				uf.setUsername("该组暂无好友");
				userFriendList.add(uf);
			}
			userFriendAdapter.resetUserFriendMap(ug.getGroupid(),
					userFriendList);
		}
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Not calling super for the back key keeps the activity's default back handling from
		// running; other keys pass through as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理消息，隐藏加载框并显示提示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading layout is hidden for every message before the switch. A GETSUCCESS_NULL
			// message also toasts its text.
			loadingLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case GETSUCCESS_SUCCESS:
				break;
			case GETSUCCESS_NULL:
				ShowMessage.ShowToast(ClassFriendsActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT);
				break;
			}
		};
	};
}
