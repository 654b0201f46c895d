/*
 * Backs a list of friend groups: each row shows one group's name, and tapping it opens FormClient
 * with the group's id, its name and the type string "group". The caller's list is held directly,
 * so add() grows that list and redraws.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器
 */
public class MyUserGroupListAdapter extends BaseAdapter {
	
	private List<UserGroup> listUserGroup = new ArrayList<UserGroup>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	
	/**
	 * @param context
	 * @param listUserGroup
	 */
	public MyUserGroupListAdapter(Context context, List<UserGroup> listUserGroup) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// Held by reference, so outside changes to the list show after the next
		// notifyDataSetChanged.
		this.listUserGroup = listUserGroup;
	}
	
	/**
	 * 添加新的分组
	 * @param newUserGroup
	 */
	public void add(UserGroup newUserGroup) {
		
		this.listUserGroup.add(newUserGroup);
		
		// Without this the list view would not draw the new group.
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.listUserGroup.size();
	}

	public UserGroup getItem(int position) {
		return this.listUserGroup.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions and change if groups are inserted ahead.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		UserGroup userGroup = listUserGroup.get(position);
		// A new row is inflated each call; convertView is never reused.
		convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
		viewHolder = new ViewHolder();
		
		viewHolder.teacherImg = (ImageView)convertView.findViewById(R.id.teacher_img);
		viewHolder.teacherName = (TextView)convertView.findViewById(R.id.teacher_name);			      
        viewHolder.courseName = (TextView)convertView.findViewById(R.id.course_name);
        
        // Only the name is filled in; the image and course_name views keep whatever the layout
        // gives them.
        viewHolder.teacherName.setText(userGroup.getGroupname());
        convertView.setTag(viewHolder);
        // Each row's listener holds its own UserGroup, so the click sends that group's data.
        convertView.setOnClickListener(new OnClickListenerListener(userGroup));
        
		return convertView;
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
		
		private UserGroup userGroup = null;
		
		public OnClickListenerListener(UserGroup userGroup){
			this.userGroup = userGroup;
		}

		public void onClick(View v) {	
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// The group id and name travel as separate extras next to the type string.
			intent.putExtra("groupid",userGroup.getGroupid());
			intent.putExtra("groupname", userGroup.getGroupname());
			intent.putExtra("type", "group");
			// The log line also records getAa_user_sn(), which is not put into the intent.
			Log.d("StudentListAdapterLog", "click"+userGroup.getAa_user_sn()+" "+userGroup.getGroupid()+" "+userGroup.getGroupname()+" typegroup");
			mContext.startActivity(intent);
		}
		
	}
}
