/*
 * Backs a plain list of friends: each row shows a friend's username and feeling text, and tapping
 * a row opens FormClient with that friend's ids and names as string extras. Rows come from the
 * caller's own list, which add() extends before asking the list view to redraw.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.UserFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器
 */
@Deprecated
public class MyUserFriendListAdapter extends BaseAdapter {
	
	private List<UserFriend> listUserFriend = new ArrayList<UserFriend>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	
	/**
	 * @param context
	 * @param listUserFriend
	 */
	public MyUserFriendListAdapter(Context context, List<UserFriend> listUserFriend) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// No copy is made: add() and any outside change act on the same list object.
		this.listUserFriend = listUserFriend;
	}
	
	/**
	 * 添加新的好友
	 * @param newUserFriend
	 */
	public void add(UserFriend newUserFriend) {
		
		this.listUserFriend.add(newUserFriend);
		
		// Needed so the list view picks up the new count and draws the added friend.
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.listUserFriend.size();
	}

	public UserFriend getItem(int position) {
		return this.listUserFriend.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are added before them.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		UserFriend userFriend = listUserFriend.get(position);
		// Every call inflates a new row from tab_teacher_item, so the convertView argument is
		// never reused.
		convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
		viewHolder = new ViewHolder();
		
		viewHolder.teacherImg = (ImageView)convertView.findViewById(R.id.teacher_img);
		viewHolder.teacherName = (TextView)convertView.findViewById(R.id.teacher_name);			      
        // The layout must contain course_name; it is filled with the friend's feeling text below.
        viewHolder.courseName = (TextView)convertView.findViewById(R.id.course_name);
        
        viewHolder.teacherName.setText(userFriend.getUsername());
        convertView.setTag(viewHolder);
        
        viewHolder.teacherName.setText(userFriend.getUsername());
        viewHolder.courseName.setText(userFriend.getFeeling());
        // A new listener per row ties the click to this exact UserFriend.
        convertView.setOnClickListener(new OnClickListenerListener(userFriend));
        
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
		
		private UserFriend userFriend = null;
		
		public OnClickListenerListener(UserFriend userFriend){
			this.userFriend = userFriend;
		}

		public void onClick(View v) {	
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// USERID and friendAA both carry getFriend_aa(), and nickname and friendName both
			// carry getUsername(), so a reader of either key gets the same value.
			intent.putExtra("USERID", userFriend.getFriend_aa());
			intent.putExtra("nickname", userFriend.getUsername());
			intent.putExtra("friendAA", userFriend.getFriend_aa());
			intent.putExtra("friendName", userFriend.getUsername());
			// The type string "friend" goes with these extras to FormClient.
			intent.putExtra("type", "friend");
			mContext.startActivity(intent);
		}
		
	}
}
