/*
 * Backs an expandable contact list in which each group row is a UserGroup and its children are the
 * UserFriend entries stored under that group's id in a shared map. Group positions come from the
 * group list, and each child is found by looking up the group's id in the map and then indexing by
 * child position. Rows show a name with optional desc and mark, a status suffix, an avatar and the
 * friend's feeling text. Tapping a row opens FormClient for that friend, and a long press offers a
 * one-item delete menu. The same "[online/all]" count is built for group rows and for the pinned
 * header that AAListView asks for through the AAHeaderAdapter callbacks.
 */
package com.aa100.teachers.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.UserLineData;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.downimage.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AAListAdapter extends BaseExpandableListAdapter implements
		AAListView.AAHeaderAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Keyed by group id, not group position; a group with no entry here is shown with zero
	 * children.
	 */
	private Map<Integer, ArrayList<UserFriend>> mUserFriendMap = new LinkedHashMap<Integer, ArrayList<UserFriend>>();

	/**
	 * The order of this list is the group position order used by every position-based method.
	 */
	private List<UserGroup> mlistGroupUser = new ArrayList<UserGroup>();

	private ImageLoader mImageLoader;

	private AAListView mListView;

	/**
	 * Per-group-position status set and read by the header view; any position that was never set
	 * reads as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	private static final String TAG = "AAListAdapter";

	private IM im;

	/**
	 * Stores the caller's map and list by reference, so edits made to them elsewhere appear after
	 * notifyDataSetChanged.
	 */
	public AAListAdapter(Context context,
			Map<Integer, ArrayList<UserFriend>> userFriendMap,
			List<UserGroup> listGroupUser, AAListView listView) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlistGroupUser = listGroupUser;
		this.mUserFriendMap = userFriendMap;
		this.mListView = listView;
		this.mImageLoader = new ImageLoader();
		this.im = IM.CreateIM(mContext);
		im.SetEventObject(im);
	}

	public Map<Integer, ArrayList<UserFriend>> getAllUserFriendMap() {
		return this.mUserFriendMap;
	}

	/**
	 * Swaps in a whole new map and refreshes the list right away; the group list is left as it is.
	 */
	public void resetUserFriendMap(
			Map<Integer, ArrayList<UserFriend>> userFriendMap) {
		this.mUserFriendMap = userFriendMap;
		notifyDataSetChanged();
	}

	/**
	 * Returns null when the map is null or holds no list for the group's id; an out-of-range
	 * childPosition still throws from ArrayList.get.
	 */
	@Override
	public UserFriend getChild(int groupPosition, int childPosition) {
		UserGroup ug = getGroup(groupPosition);
		ArrayList<UserFriend> ufl = null;
		if (mUserFriendMap != null) {
			ufl = mUserFriendMap.get(ug.getGroupid());
		}
		UserFriend uf = null;
		if (ufl != null) {
			uf = ufl.get(childPosition);
		}
		return uf;
	}

	/**
	 * Ids are only positions, which fits hasStableIds returning false: an id moves whenever the
	 * data shifts.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		UserFriend userFriend = getChild(groupPosition, childPosition);
		// Reuses the recycled row's ViewHolder so findViewById runs only once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
			holder = new ViewHolder();
			holder.teacherImg = (ImageView) convertView
					.findViewById(R.id.teacher_img);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.teacher_name);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (userFriend != null) {

			// Listeners are set again on every bind because a recycled row would otherwise keep
			// the previous friend's handlers.
			convertView.setOnClickListener(new OnClickListenerListener(
					userFriend));

			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {
					String strs[] = { "删除" };
					// Requires mContext to be an Activity; the dialog is attached to that
					// activity's parent.
					Activity activity = (Activity) mContext;
					new AlertDialog.Builder(activity.getParent())
							.setTitle(userFriend.getUsername())
							.setItems(strs,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Choosing the single item calls im.DelFriendFromGroup
											// and then the WisdomNetLib service with the friend's
											// id as a string; the adapter data is not changed
											// here.
											im.DelFriendFromGroup(userFriend
													.getFriend_aa());
											WisdomNetLib dbservice = WisdomNetLib
													.getService(mContext);
											dbservice.delFriendToGroup(""
													+ userFriend.getFriend_aa());
										}
									}).show();
					// Returning true consumes the long press, so the click listener does not
					// also fire.
					return true;
				}
			});

			UserLineData uld = userFriend.getUserLineData();
			// The avatar URL is the configured prefix plus the friend's id, and it is passed both
			// as the address and as the key.
			String aaurl = Configuration.getAvater()
					+ userFriend.getFriend_aa();
			// Only status 1 is counted as online; every other value takes the second branch, which
			// differs only in the suffix and the log text.
			if (uld.getLineAtatus() == 1) {
				mImageLoader.showImage(holder.teacherImg, aaurl, aaurl,
						R.drawable.default_user_img_bg1, true, 3);

				// For example, username "T1" with desc "math" and an empty mark gives "T1(math)"
				// followed by the suffix.
				String desc = "";
				if (!"".equals(userFriend.getDesc()))
					desc = "(" + userFriend.getDesc() + ")";

				String mark = "";
				if (!"".equals(userFriend.getMark()))
					mark = "(" + userFriend.getMark() + ")";

				String un = userFriend.getUsername() + desc + mark + "[在线]";

				holder.teacherName.setText(un);

				AppLog.d(TAG, userFriend.getUsername()
						+ userFriend.getFriend_aa() + "  在线");
			} else {
				String desc = "";
				if (!"".equals(userFriend.getDesc()))
					desc = "(" + userFriend.getDesc() + ")";

				String mark = "";
				if (!"".equals(userFriend.getMark()))
					mark = "(" + userFriend.getMark() + ")";

				String un = userFriend.getUsername() + desc + mark + "[离线]";
				holder.teacherName.setText(un);

				mImageLoader.showImage(holder.teacherImg, aaurl, aaurl,
						R.drawable.default_user_img_bg1, true, 3);

				AppLog.d(TAG, userFriend.getUsername()
						+ userFriend.getFriend_aa() + "  离线");
			}

			holder.courseName.setText(userFriend.getFeeling());
		}

		return convertView;
	}

	/**
	 * Unlike getChild, this checks for a null group, so an out-of-range position reports 0
	 * children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		UserGroup ug = getGroup(groupPosition);
		ArrayList<UserFriend> ufl = null;
		if (mUserFriendMap != null && ug != null) {
			ufl = mUserFriendMap.get(ug.getGroupid());
		}
		return ufl != null ? ufl.size() : 0;
	}

	@Override
	public UserGroup getGroup(int groupPosition) {
		// Returns null for any position outside 0..size-1 instead of throwing.
		return mlistGroupUser.size() > groupPosition && groupPosition > -1 ? mlistGroupUser
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mlistGroupUser != null ? mlistGroupUser.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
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
			ArrayList<UserFriend> groupUserFrineds = null;
			if (mUserFriendMap != null) {
				groupUserFrineds = mUserFriendMap.get(ug.getGroupid());
			}
			// Null entries add to the total but never to the online count, so 5 entries with 2 at
			// status 1 show as "[2/5]".
			int groupOnlineNum = 0;
			int groupAllNum = 0;
			if (groupUserFrineds != null) {
				groupAllNum = groupUserFrineds.size();
				for (UserFriend uf : groupUserFrineds) {
					if (uf != null) {
						UserLineData uld = uf.getUserLineData();
						if (uld.getLineAtatus() == 1)
							groupOnlineNum += 1;
					}
				}
			}

			holder.groupName.setText(ug.getGroupname());
			holder.onlineCount.setText("[" + groupOnlineNum + "/" + groupAllNum
					+ "]");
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

	/**
	 * With 3 children, childPosition 2 returns 2. If the group has no children, childCount-1 is
	 * -1, so childPosition -1 returns 2 before the collapsed check can give 0. Every other case
	 * returns 1.
	 */
	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {
		int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !mListView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureQQHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		UserGroup ug = getGroup(groupPosition);

		ArrayList<UserFriend> groupUserFrineds = null;
		if (mUserFriendMap != null) {
			groupUserFrineds = mUserFriendMap.get(ug.getGroupid());
		}
		int groupOnlineNum = 0;
		int groupAllNum = 0;
		if (groupUserFrineds != null) {
			groupAllNum = groupUserFrineds.size();
			for (UserFriend uf : groupUserFrineds) {
				if (uf != null) {
					UserLineData uld = uf.getUserLineData();
					if (uld.getLineAtatus() == 1)
						groupOnlineNum += 1;
				}
			}
		}
		((TextView) header.findViewById(R.id.group_name)).setText(ug
				.getGroupname());
		((TextView) header.findViewById(R.id.group_online_and_off_line_count))
				.setText("[" + groupOnlineNum + "/" + groupAllNum + "]");
	}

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

	class ViewHolderGroup {
		TextView groupName = null;
		TextView onlineCount = null;
	}

	class ViewHolder {
		ImageView teacherImg = null;
		TextView teacherName = null;
		TextView courseName = null;
	}

	class OnClickListenerListener implements View.OnClickListener {

		private UserFriend userFriend = null;

		public OnClickListenerListener(UserFriend userFriend) {
			this.userFriend = userFriend;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// This putExtra overload needs UserFriend to be Serializable or Parcelable; chat type
			// 1 is passed along with it.
			intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", userFriend);
			intent.putExtra("AA_MSG_CHAT_TYPE", 1);
			mContext.startActivity(intent);
		}
	}
}
