/*
 * Backs a list view of chat rooms: each row shows one room's name, and tapping a row opens
 * FormClient with that Room and chat type 2. The adapter keeps the caller's list itself rather
 * than a copy, so add() appends to that same list and then tells the list view to redraw.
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
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室列表适配器
 */
public class MyRoomAdapter extends BaseAdapter {
	
	private List<Room> listRoom = new ArrayList<Room>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	WisdomDao wisdomDao;
	/**
	 * @param context
	 * @param listRoom
	 */
	public MyRoomAdapter(Context context, List<Room> listRoom) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The caller's list is stored as-is, so later changes to it appear after the next
		// notifyDataSetChanged, and a null list would make getCount throw.
		this.listRoom = listRoom;
		wisdomDao=new WisdomDao(
				context);
	}
	
	/**
	 * 添加新的聊天室
	 * @param newRoom
	 */
	public void add(Room newRoom) {
		this.listRoom.add(newRoom);
		
		// Without this the list view keeps the old row count until something else refreshes it.
		this.notifyDataSetChanged();
		
	}
	
	public int getCount() {
		return this.listRoom.size();
	}

	public Room getItem(int position) {
		return this.listRoom.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when a room is inserted before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Room userFriend = listRoom.get(position);
		// A fresh row is inflated on every call, so any recycled convertView passed in is replaced
		// and its ViewHolder tag is rebuilt.
		convertView = mInflater.inflate(R.layout.tab_class_item, null);
		viewHolder = new ViewHolder();
		
		viewHolder.teacherImg = (ImageView)convertView.findViewById(R.id.teacher_img);
		viewHolder.teacherName = (TextView)convertView.findViewById(R.id.teacher_name);	
		
		viewHolder.teacherName.setText(userFriend.getRoomname());
        
      
        convertView.setTag(viewHolder);
        // Each row gets a listener bound to the Room at this position, replacing any listener the
        // view already had.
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
		
		private Room rm = null;
		
		public OnClickListenerListener(Room rm){
			this.rm = rm;
		}

		public void onClick(View v) {	
			
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// The room is put under this key, and the chat type extra below marks it as type 2.
			intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", rm);
			intent.putExtra("AA_MSG_CHAT_TYPE", 2);
			mContext.startActivity(intent);
		}
		
	}
}
