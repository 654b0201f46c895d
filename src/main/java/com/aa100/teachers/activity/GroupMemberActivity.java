/*
 * Shows the members of one chat room in a grid and lets the user delete their own messages in that
 * room. onCreate looks up the views, then setViews reads the room id from the launching intent and
 * starts GetGroupMemberTask. That task loads members from the local database and, if the first
 * member has no description, fetches info beans from the network, writes their descriptions
 * locally and reloads. The clear button starts ClearGroupMemberMsg, which asks the server to
 * delete the messages and reports the outcome in the button's own text.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.GroupMemberAdapter;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.InfoBean;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.ShowProgress;
import com.aa100.teachers.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 群聊成员
 * 
 */
public class GroupMemberActivity extends Activity implements InitViews,
		OnClickListener {

	private Context context;

	private WisdomDao wisdomDao = null;

	private WisdomNetLib wisdomNet;
	/**
	 * Replaced by GetGroupMemberTask in the background and read in its onPostExecute; it starts
	 * empty, so the grid gets an empty list when no room id was passed.
	 */
	private List<UserFriend> listStudent = new ArrayList<UserFriend>();

	private GroupMemberAdapter groupMemberAdapter;

	private GridView groupMember = null;

	/**
	 * Taken from the "roomId" intent extra; when null or empty both tasks skip their database and
	 * network work.
	 */
	public String roomId = "";
	
	private LinearLayout le_back = null;
	
	private Button clearMsg;

	private final static int GET_SUCCESS = 0;
	private final static int GET_FAILED = 1;

	/**
	 * Only GET_FAILED produces output: msg.obj is cast to String and shown as a short toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				break;
			case GET_FAILED:
				// 发送失败提示
				ShowMessage.ShowToast(GroupMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before getViews, which builds the DAO and network helper from this context.
		context = GroupMemberActivity.this;
		setContentView(R.layout.group_member);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		wisdomDao = new WisdomDao(context);
		wisdomNet = new WisdomNetLib(context);
		groupMember = (GridView) findViewById(R.id.grid_view);
		clearMsg = (Button) findViewById(R.id.clear_msg);
		le_back = (LinearLayout) findViewById(R.id.le_back);
	}

	@Override
	public void setViews() {
		roomId =this.getIntent().getStringExtra("roomId");
		AppLog.i("groupMember", "roomId----------"+roomId);
		// Started only after roomId has been read, because the task checks it.
		new GetGroupMemberTask().execute();
	}

	@Override
	public void setListeners() {
		clearMsg.setOnClickListener(this);
		le_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.le_back:
			GroupMemberActivity.this.finish();
			break;
		case R.id.clear_msg:
			new ClearGroupMemberMsg().execute();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * 加载群成员
	 */
	class GetGroupMemberTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			ShowProgress.ShowProgressOn(GroupMemberActivity.this, "", "加载中... ");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (roomId != null && !"".equals(roomId)) {
					listStudent = wisdomDao.getUserFriendListByRoomId(roomId);
					// Only the first member's description is checked; for example, with five
					// members and an empty first description, all descriptions are fetched from
					// the network.
					if(listStudent.size() > 0 && StringUtil.isEmptyString(listStudent.get(0).getDesc())){
						WisdomNetLib ser = new WisdomNetLib(context);
						List<InfoBean> l = ser.getInfoBeanListByRoomId(roomId);
						for(InfoBean i:l){
							wisdomDao.updateUserFriend(i.desc,i.aa);
						}
						// Reload so the list carries the descriptions just written by
						// updateUserFriend.
						listStudent = wisdomDao.getUserFriendListByRoomId(roomId); 
					}
				}
			} catch (Exception e) {
				// An exception with a message returns that message; one without a message falls
				// through to "0". onPostExecute ignores the result and binds whatever listStudent
				// holds.
				if (e.getMessage() != null && !"".equals(e.getMessage())) {
					return e.getMessage();
				}
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String results) {
			// A new adapter is built on each run rather than updating an existing one.
			groupMemberAdapter = new GroupMemberAdapter(GroupMemberActivity.this, listStudent);
			groupMember.setAdapter(groupMemberAdapter);
			groupMemberAdapter.notifyDataSetChanged();
			ShowProgress.ShowProgressOff();
		}
	}
	
	class ClearGroupMemberMsg extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			clearMsg.setText("信息删除中...");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (roomId != null && !"".equals(roomId)) {
					wisdomNet.delRoomMsgByUserId(Globals.AANumber, roomId);
				} else {
					// "1" marks a missing room id, and below, an exception without a message; any
					// value other than "0" shows the failure text.
					return "1";
				}
			} catch (Exception e) {
				if (e.getMessage() != null && !"".equals(e.getMessage())) {
					return e.getMessage();
				}
				return "1";
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String results) {
			// Success text only when doInBackground returned "0"; anything else is a failure.
			if ("0".equals(results)) {
				clearMsg.setText("信息删除成功！");
			} else {
				clearMsg.setText("信息删除失败！");
			}
		}
	}
}
