/*
 * Backs an expandable list of friends grouped by UserGroup: groups come in list order, and each
 * group's children are looked up in a map by the group's id. Both collections are static, so every
 * instance shares them, and the latest constructor or resetUserFriendMap call decides what all
 * instances show. Group headers count how many children are online against the total, child rows
 * start an async avatar load and show name and feeling text, and tapping a child opens FormClient
 * with that UserFriend and chat type 1. Group and child views reuse convertView through ViewHolder
 * tags.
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
import com.aa100.teachers.model.UserLineData;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUserFriendListAdapter2 extends BaseExpandableListAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * Keyed by UserGroup.getGroupid(); a group with no entry is shown with no children.
	 */
	private static Map<Integer,ArrayList<UserFriend>> userFriendMap = new HashMap<Integer,ArrayList<UserFriend>>();
	private static List<UserGroup> listGroupUser = new ArrayList<UserGroup>();
	
	public Map<Integer, ArrayList<UserFriend>> getAllUserFriendMap(){
		// Returns the shared map itself, so callers' edits change what every instance displays.
		return userFriendMap;
	}
	
	public void resetUserFriendMap(Map<Integer, ArrayList<UserFriend>> userFriendMap) {
		// Replaces the map for all instances, but only this instance is told to redraw.
		MyUserFriendListAdapter2.userFriendMap = userFriendMap;
		
		this.notifyDataSetChanged();
	}
	
	
	public MyUserFriendListAdapter2(Context context, Map<Integer,ArrayList<UserFriend>> userFriendMap,List<UserGroup> listGroupUser) {
		this.mContext = context;
		
		this.mInflater = LayoutInflater.from(context);
		
		
		// Assigning statics here means a second adapter overwrites the data of one already shown.
		MyUserFriendListAdapter2.listGroupUser = listGroupUser;
		MyUserFriendListAdapter2.userFriendMap = userFriendMap;
	}

	@Override
	public int getGroupCount() {
		// A null group list is reported as zero groups, not an error.
		return listGroupUser!=null?listGroupUser.size():0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		UserGroup ug = (UserGroup)getGroup(groupPosition);
		ArrayList<UserFriend> ufl = userFriendMap.get(ug.getGroupid());
		// A missing map entry gives 0, e.g. a group whose id has no friend list yet.
		return ufl!=null?ufl.size():0;
	}

	@Override
	public UserGroup getGroup(int groupPosition) {
		// A position past the end returns null instead of throwing.
		return listGroupUser.size()>groupPosition?listGroupUser.get(groupPosition):null;
	}

	@Override
	public UserFriend getChild(int groupPosition, int childPosition) {
		UserGroup ug = (UserGroup)getGroup(groupPosition);
		ArrayList<UserFriend> ufl = userFriendMap.get(ug.getGroupid());
		// childPosition must be below getChildrenCount for this group, or ArrayList.get throws.
		return ufl.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are declared unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolder = null;
		// 判断是不是缓存图
		if (convertView == null) {
			// Only first-use views are inflated; recycled ones keep their ViewHolder in the tag.
			convertView = mInflater.inflate(R.layout.teacher_group_item, null);
			viewHolder = new ViewHolderGroup();
			
			viewHolder.groupName = (TextView)convertView.findViewById(R.id.group_name);
			viewHolder.onlineCount = (TextView)convertView.findViewById(R.id.group_online_and_off_line_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderGroup)convertView.getTag();
		}	
		UserGroup ug = (UserGroup)getGroup(groupPosition);
        if(ug!=null){
        	ArrayList<UserFriend> groupUserFrineds = userFriendMap.get(ug.getGroupid());
			// Both counts start at zero, so a group with no friend list shows [0/0].
			int groupOnlineNum = 0;
			int groupAllNum = 0;
			if(groupUserFrineds!=null){
				groupAllNum = groupUserFrineds.size();
				// Null entries still count toward the total but never as online.
				for(UserFriend uf:groupUserFrineds){
					if(uf!=null){
						UserLineData uld = uf.getUserLineData();
						// Only a status of exactly 1 counts as online; any other value is offline.
						if(uld.getLineAtatus()==1){
							groupOnlineNum++;
						}
					}
				}
			}
			
			viewHolder.groupName.setText(ug.getGroupname());
			// For example 2 online out of 5 friends renders as [2/5].
			viewHolder.onlineCount.setText("["+groupOnlineNum+"/"+groupAllNum+"]");
					
        }
		return convertView;
	}

	private static final String TAG = "MyUserFriendListAdapter2";
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 判断是不是缓存图
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.teacherImg = (ImageView)convertView.findViewById(R.id.teacher_img);
			viewHolder.teacherName = (TextView)convertView.findViewById(R.id.teacher_name);			      
	        viewHolder.courseName = (TextView)convertView.findViewById(R.id.course_name);
	        convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
        UserFriend userFriend = (UserFriend) getChild(groupPosition, childPosition);
        if(userFriend!=null){
        	UserLineData uld = userFriend.getUserLineData();
        	if(uld.getLineAtatus()==1){

        		// Parameters are the target ImageView, the cache path from Configuration.PATH, the
        		// avatar URL made from Configuration.getAvater() plus the friend's id, and 3. Both
        		// branches start the same load and differ only in the log text.
        		Object [] params = new Object[]{viewHolder.teacherImg,Configuration.PATH.get("cache"),Configuration.getAvater()+userFriend.getFriend_aa(),3};	        		
				new AsyncUrlImageLoader().execute(params);
				AppLog.d(TAG, userFriend.getUsername()+userFriend.getFriend_aa()+"  在线");
        	}else{
        		
        		Object [] params = new Object[]{viewHolder.teacherImg,Configuration.PATH.get("cache"),Configuration.getAvater()+userFriend.getFriend_aa(),3};	        		
				new AsyncUrlImageLoader().execute(params);
				AppLog.d(TAG, userFriend.getUsername()+userFriend.getFriend_aa()+"  离线");
        	}
        	String un = userFriend.getUsername();
			viewHolder.teacherName.setText(un);
			
			viewHolder.courseName.setText(userFriend.getFeeling());
        	// The listener is set on each bind so a recycled row opens the friend it now shows.
        	convertView.setOnClickListener(new OnClickListenerListener(userFriend));
        }
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable; taps reach FormClient through the listener set on
		// each row in getChildView.
		return false;
	}
	

	/**
	 * 分组视图缓存
	 */
	class ViewHolderGroup {
		 TextView groupName = null;
		 TextView onlineCount = null;
		
	}
	
	/**
	 * 视图缓存
	 */
	class ViewHolder {
		ImageView teacherImg = null;
		TextView teacherName = null;
		TextView courseName = null;
	}
	
	/**
	 * 列表选择
	 */
	class OnClickListenerListener implements View.OnClickListener {
		
		private UserFriend userFriend = null;
		
		public OnClickListenerListener(UserFriend userFriend){
			this.userFriend = userFriend;
		}

		public void onClick(View v) {	
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", userFriend);
			// Chat type 1 goes with the UserFriend passed under AA_BUNDLE_SERIALIZABLE_TYPE.
			intent.putExtra("AA_MSG_CHAT_TYPE", 1);
			mContext.startActivity(intent);
		}
		
	}

}
