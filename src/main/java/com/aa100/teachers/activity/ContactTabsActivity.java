/*
 * Shows the user's friends grouped under their groups in an expandable AAListView, with links to
 * the verification-message and add-friend screens. setViews runs on create and again on every
 * search text change. Each run queries WisdomNetLib for friends whose name matches the search
 * text, groups them by group id, rebuilds the adapter, and shows a red marker if any unread
 * VerifyMsg exists. mObserver, registered with RealTimeDataTool.onAADataChanged, updates one
 * friend's line data in place, regroups a new friend list, or shows the marker. mHandler carries
 * those updates and StudentListTask results to the views. The observer is removed in onDestroy.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.RealTimeDataTool;
import com.aa100.teachers.model.Student;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.UserLineData;
import com.aa100.teachers.model.VerifyMsg;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.AAListAdapter;
import com.aa100.teachers.view.AAListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 联系人(二级tab)
 */
public class ContactTabsActivity extends Activity implements InitViews,
		View.OnClickListener {

	private static final String TAG = "ContactTabsActivity";

	private BaseFileDao baseFileDao;
	// 学生listview控件
	private AAListView studentListview = null;
	private Context context;
	// 定义存储分页的数据的List
	private List<Student> studentList = new ArrayList<Student>();

	// 加载提示
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null;
	/**
	 * Message.what codes handled by mHandler.
	 */
	private final int NETWORK_FAILED = -1;
	private final int GETSUCCESS_SUCCESS = 1;
	private final int GETSUCCESS_NULL = 2;
	private final int GETSUCCESS_NOTIFY = 3;
	private final int IMAGE_VISIBLE = 4;

	private TextView newFriend;
	private ImageView imgRed;

	private AAListAdapter userFriendAdapter = null;
	private TextView searchFriend;
	private List<UserFriend> userFriendList = null;
	private List<UserGroup> mUserGroupList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.aa_contact_tabs);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		studentListview = (AAListView) findViewById(R.id.student_listview);
		studentListview.setGroupIndicator(getResources().getDrawable(
				R.drawable.group_icon_selector)); // 自定义分组指示图标
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		clearButton = (Button) findViewById(R.id.button_clear);
		// MyListener returns false, so long presses are not consumed.
		studentListview.setOnItemLongClickListener(new MyListener());
		newFriend = (TextView) findViewById(R.id.newFriend);
		newFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ContactTabsActivity.this,
						VerifyMsgActivity.class);
				startActivity(it);
				// The marker is hidden as soon as the verification screen is opened.
				imgRed.setVisibility(View.GONE);
			}
		});
		searchFriend = (TextView) findViewById(R.id.searchFriend);
		searchFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ContactTabsActivity.this,
						AddFriendActivity.class);
				startActivity(it);
			}

		});
		// Assigned after the click listener is created, which works because the listener reads
		// imgRed only when clicked.
		imgRed = (ImageView) findViewById(R.id.newFriend_red);
	}

	class MyListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return false;
		}

	}

	@Override
	public void setViews() {
		// Filters by the current search text, so an empty box returns the unfiltered friend list.
		// The query runs synchronously in setViews on every call.
		userFriendList = WisdomNetLib
				.getService(this)
				.listUserFriendLikeByUserName(Globals.AANumber.toString(),
						searchEditText.getText().toString());
		AppLog.i("aa-im", "++++==========" + userFriendList.size());
		mUserGroupList = WisdomNetLib.getService(ContactTabsActivity.this)
				.listUserGroup(Globals.AANumber.toString());
		// The adapter takes the friends grouped by group id, the group list, and the list view
		// itself.
		userFriendAdapter = new AAListAdapter(ContactTabsActivity.this,
				parseUserGroupsData(userFriendList), mUserGroupList,
				studentListview);
		studentListview.setAdapter(userFriendAdapter);
		// Inflated against the list view without attaching, so it gets matching layout params but
		// is added only as the header.
		studentListview.setHeaderView(getLayoutInflater().inflate(
				R.layout.teacher_group_item, studentListview, false));

		studentListview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						AppLog.d(TAG, "onChildClick=" + groupPosition + ":"
								+ childPosition);
						Intent intent = new Intent();
						intent.setClass(ContactTabsActivity.this,
								FormClient.class);
						// Passes the tapped child object from the adapter to FormClient, with chat
						// type 1.
						intent.putExtra(
								"AA_BUNDLE_SERIALIZABLE_TYPE",
								userFriendAdapter.getChild(groupPosition,
										childPosition));
						// 设置聊天类型
						intent.putExtra("AA_MSG_CHAT_TYPE", 1);
						startActivity(intent);
						return false;
					}
				});
		// 注册数据变化的观察者
		RealTimeDataTool.onAADataChanged.addObserver(mObserver);
		boolean isNewFriendMsg = false;
		List<VerifyMsg> verMsgList = WisdomNetLib.getService(this)
				.getVerMsgById(Globals.AANumber, false);
		// Any message with isRead == 0 is enough, so the loop stops at the first one. The marker
		// is only shown here, never hidden.
		for (VerifyMsg verMsg : verMsgList) {
			if (verMsg.getIsRead() == 0) {
				isNewFriendMsg = true;
				break;
			}
		}
		if (isNewFriendMsg) {
			imgRed.setVisibility(View.VISIBLE);
		}
	}

	// 定义Handler异步处理服务器端返回的状态
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading overlay is hidden for every message code.
			loadingLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case GETSUCCESS_SUCCESS:
				// ClearZeroIntentService is started with type 7 only when students were actually
				// loaded.
				if (studentList.size() > 0) {
					// 向Intent添加要传递给Service的数据
					Intent i = new Intent();
					i.putExtra("type", 7);
					i.setClass(ContactTabsActivity.this,
							ClearZeroIntentService.class);
					// 启动Service
					startService(i);
				}
				break;
			case GETSUCCESS_NULL:
				ShowMessage.ShowToast(ContactTabsActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT);
				break;
			// 重置userFriendMap
			case GETSUCCESS_NOTIFY:
				// The grouped map put in the Bundle by mObserver is swapped into the adapter.
				Serializable ser = msg.getData().getSerializable("maps");
				userFriendAdapter
						.resetUserFriendMap((HashMap<Integer, ArrayList<UserFriend>>) ser);
				break;
			case IMAGE_VISIBLE:
				imgRed.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	EditText searchEditText;
	Button clearButton;
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!(searchEditText.getText().toString() == null || searchEditText
					.getText().toString().equals(""))) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
			// Every edit reruns the whole of setViews, repeating both queries and rebuilding the
			// adapter and header.
			setViews();
		}
	};

	@Override
	public void setListeners() {
		searchEditText.addTextChangedListener(mTextWatcher);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_clear:
			// Setting null empties the box and fires the watcher, so setViews then queries with an
			// empty search string.
			searchEditText.setText(null);
			break;
		}
	}

	class StudentListTask extends AsyncTask<Object, Void, List<Student>> {
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(context);
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loading.startAnimation(loadingAnimation);
		}

		@Override
		protected List<Student> doInBackground(Object... params) {
			try {
				// If the call throws, studentList keeps its previous value, and that value is
				// returned.
				studentList = service.getStudentList(
						baseFileDao.getAAUserSn(),
						baseFileDao.getToken());
			} catch (Exception e) {
				Message message = new Message();
				message.what = NETWORK_FAILED;
				message.obj = e.getMessage();
			}
			return studentList;
		}

		@Override
		protected void onPostExecute(List<Student> listStudentBean) {
			Message message = new Message();
			// A null result gives "获取数据异常" and an empty list gives "学生数据为空". Both go out as
			// GETSUCCESS_NULL and are shown as toasts.
			if (listStudentBean == null) {
				message.what = GETSUCCESS_NULL;
				message.obj = "获取数据异常";
			} else if (listStudentBean != null && studentList.size() == 0) {
				message.what = GETSUCCESS_NULL;
				message.obj = "学生数据为空";
			} else {
				message.what = GETSUCCESS_SUCCESS;
			}
			mHandler.sendMessage(message);
		}
	}

	// 响应back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling super, so this activity skips the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 关闭窗口
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer so the shared Observable stops calling into a destroyed
		// activity.
		RealTimeDataTool.onAADataChanged.deleteObserver(mObserver);
	}

	Observer mObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			// The List and VerifyMsg cases reach the views through mHandler. The UserLineData case
			// calls updateUserFriend directly.
			if (data instanceof UserLineData) {
				updateUserFriend((UserLineData) data);
			} else if (data instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<UserFriend> listGroupUser = (List<UserFriend>) data;
				// 解析数据
				Map<Integer, ArrayList<UserFriend>> maps = parseUserGroupsData(listGroupUser);
				Message msg = new Message();
				msg.what = GETSUCCESS_NOTIFY;
				Bundle bundle = msg.getData();
				// The cast holds because parseUserGroupsData builds a HashMap, and the Bundle
				// needs a Serializable value.
				bundle.putSerializable("maps", (HashMap<Integer, ArrayList<UserFriend>>) maps);
				mHandler.sendMessage(msg);
			} else if (data instanceof VerifyMsg) {
				mHandler.sendEmptyMessage(IMAGE_VISIBLE);
			}
		}

	};

	/**
	 * Scans every group for the first friend whose friend_aa matches uld.getFriendAa(), attaches
	 * the new line data and stops. It then hands the same map back to the adapter so the list
	 * redraws. If no friend matches, the map is unchanged but still reset.
	 */
	private void updateUserFriend(UserLineData uld) {
		Map<Integer, ArrayList<UserFriend>> oldUFM = userFriendAdapter
				.getAllUserFriendMap();
		if (oldUFM != null) {
			Set<Map.Entry<Integer, ArrayList<UserFriend>>> set = oldUFM.entrySet();
			Iterator<Map.Entry<Integer, ArrayList<UserFriend>>> it = set.iterator();
			boolean isFind = false;
			while (it.hasNext()) {
				Map.Entry<Integer, ArrayList<UserFriend>> entry = it.next();
				ArrayList<UserFriend> ufl = entry.getValue();
				for (UserFriend uf : ufl) {
					if (uld.getFriendAa() == uf.getFriend_aa()) {
						uf.setUserLineData(uld);
						isFind = true;
						break;
					}
				}
				if (isFind) {
					break;
				}
			}
		}
		userFriendAdapter.resetUserFriendMap(oldUFM);
	}

	/**
	 * Groups friends by group id, keeping input order within each group. For example, friends a,
	 * b, c with group ids 1, 2, 1 give {1: [a, c], 2: [b]}. An empty list gives an empty map.
	 */
	private Map<Integer, ArrayList<UserFriend>> parseUserGroupsData(
			List<UserFriend> listGroupUser) {
		Map<Integer, ArrayList<UserFriend>> userFriendMap = new HashMap<Integer, ArrayList<UserFriend>>();
		for (UserFriend uf : listGroupUser) {
			int gid = uf.getGroupid();
			ArrayList<UserFriend> sfl = userFriendMap.get(gid);
			if (sfl == null) {
				sfl = new ArrayList<UserFriend>();
			}
			sfl.add(uf);
			// The put is needed for a newly created list. For an existing one it stores the same
			// list again.
			userFriendMap.put(gid, sfl);
		}
		return userFriendMap;
	}
}
