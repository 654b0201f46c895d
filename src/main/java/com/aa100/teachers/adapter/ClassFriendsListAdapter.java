/*
 * Drives an expandable friends list whose groups come from listGroupUser and whose children are
 * looked up in userFriendMap by each group's id, not its position. resetUserFriendMap adds a
 * group's friends only when that id is absent, then redraws. Child rows show an avatar, the name
 * with an optional description, and a feeling text, and the chat icon is hidden for the
 * empty-group placeholder row. The class also implements AAListView's pinned-header contract:
 * getQQHeaderState tells the list how to draw the floating group header, configureQQHeader fills
 * it, and a map remembers each group's click status.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.downimage.ImageLoader;
import com.aa100.teachers.view.AAListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassFriendsListAdapter extends BaseExpandableListAdapter implements
		AAListView.AAHeaderAdapter {
	private static final String TAG = "AAListAdapter";
	private Context mContext;
	 /**
	  * Keyed by group id; a missing key means that group shows no children.
	  */
	 public Map<Integer, ArrayList<UserFriend>> userFriendMap = new HashMap<Integer, ArrayList<UserFriend>>();
	private List<UserGroup> listGroupUser = new ArrayList<UserGroup>();
	private LayoutInflater mInflater;
	private AAListView listView;
	/**
	 * Click status per group position, set and read through AAListView's header callbacks; absent
	 * positions read as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
	private ImageLoader mImageLoader ;	

	public ClassFriendsListAdapter(Context context,
			Map<Integer, ArrayList<UserFriend>> userFriendMap, List<UserGroup> listGroupUser,
			AAListView listView ) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listGroupUser = listGroupUser;
		this.userFriendMap = userFriendMap;
		this.listView = listView;
		mImageLoader = new ImageLoader() ;
	}

	public Map<Integer, ArrayList<UserFriend>> getAllUserFriendMap(){
		return userFriendMap;
	}
	
	/**
	 * Autoboxes key and checks for it; a key mapped to null still counts as present.
	 */
	public boolean isHas(int key){
		return userFriendMap.keySet().contains(key);
	}
	
	/**
	 * Existing entries are never overwritten, so calling again for a group that is already loaded
	 * changes nothing and triggers no redraw.
	 */
	public void resetUserFriendMap(int key,ArrayList<UserFriend> userList){
		if (!isHas(key)) {
			userFriendMap.put(key, userList);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public UserFriend getChild(int groupPosition, int childPosition) {
		UserFriend uf = null;
		UserGroup ug = getGroup(groupPosition);
		ArrayList<UserFriend> ufl = null;
		if (userFriendMap != null) {
			ufl = userFriendMap.get(ug.getGroupid());
		}
		if (ufl != null) {
			uf = ufl.get(childPosition);
		}
		return uf;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
			holder = new ViewHolder();
			holder.teacherImg = (ImageView) convertView
					.findViewById(R.id.teacher_img);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.teacher_name);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.course_name);
			holder.dialogueImg = (ImageView) convertView
					.findViewById(R.id.into_dialogue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserFriend userFriend = this.getChild(groupPosition, childPosition);
		if (userFriend != null) {
			userFriend.getUserLineData();
			String desc = "";
			// The avatar URL is the configured avatar prefix followed by getFriend_aa().
			String aaurl = Configuration.getAvater() + userFriend.getFriend_aa();
			mImageLoader.showImage(holder.teacherImg, aaurl, aaurl, R.drawable.default_user_img_bg1, true, 3);
			
			// An empty description adds nothing; otherwise it is appended in parentheses, e.g.
			// username X with desc Y shows "X(Y)". A null desc fails the equals test and yields
			// "(null)".
			if ("".equals(userFriend.getDesc())) {
				desc = "";
			} else {
				desc = "(" + userFriend.getDesc() + ")";
			}
			String displayName = userFriend.getUsername() + desc ;
			
			holder.teacherName.setText(displayName);
			AppLog.d(TAG, userFriend.getUsername() +userFriend.getFriend_aa()+"  在线");
			// The test is whether the placeholder text ends with the username, so the exact
			// placeholder, any trailing part of it, or an empty name hides the chat icon.
			if ("该组暂无好友".endsWith(userFriend.getUsername())) {
				holder.dialogueImg.setVisibility(View.GONE);
			} else {
				holder.dialogueImg.setVisibility(View.VISIBLE);
			}
			holder.courseName.setText(userFriend.getFeeling());
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<UserFriend> ufl = null;
		UserGroup ug = getGroup(groupPosition);
		// ug is null for an out-of-range position, which gives 0 children.
		if (userFriendMap != null && ug != null) {
			ufl = userFriendMap.get(ug.getGroupid());
		}
		return ufl != null ? ufl.size() : 0;
	}

	@Override
	public UserGroup getGroup(int groupPosition) {
		// Returns null instead of throwing for positions outside 0..size-1.
		return listGroupUser.size() <= groupPosition
				|| groupPosition <= -1 ? null : listGroupUser.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroupUser != null ? listGroupUser.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.teacher_group_item, null);
			holder = new ViewHolderGroup();
			holder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.onlineCount = (TextView) convertView
					.findViewById(R.id.group_online_and_off_line_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		UserGroup ug = getGroup(groupPosition);
		if (ug != null) {
			holder.groupName.setText(ug.getGroupname());
			holder.onlineCount.setText("");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 0: header hidden, 1: header visible, 2: header pushed up
	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {
		// Traced with 3 children: childPosition 2 returns 2, while 0 or 1 returns 1. Group 0 with
		// no children is hidden. Any other empty group has childCount - 1 = -1, so childPosition
		// -1 returns 2 before the collapsed check is reached.
		final int childCount = getChildrenCount(groupPosition);
		if (groupPosition == 0 && childCount == 0) {
			return 0;
		} else if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Fills the pinned header with the group's name and clears the count text; alpha is not
	 * applied here.
	 */
	@Override
	public void configureQQHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		UserGroup ug = getGroup(groupPosition);
		((TextView) header.findViewById(R.id.group_name)).setText(ug
				.getGroupname());
		((TextView) header.findViewById(R.id.group_online_and_off_line_count))
				.setText("");
	}

	/**
	 * Later calls for the same position overwrite the stored status.
	 */
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);

	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	/**
	 * Opens FormClient with the friend as a serializable extra and chat type 1.
	 */
	class OnClickListenerListener implements View.OnClickListener {
		private UserFriend userFriend = null;

		public OnClickListenerListener(UserFriend userFriend) {
			this.userFriend = userFriend;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE",
					userFriend);
			intent.putExtra(
					"AA_MSG_CHAT_TYPE",
					1);
			mContext.startActivity(intent);
		}
	}

	class ViewHolder {
		ImageView teacherImg = null;
		TextView teacherName = null;
		TextView courseName = null;
		ImageView dialogueImg = null;

	}

	class ViewHolderGroup {
		TextView groupName = null;
		TextView onlineCount = null;
	}
}
