/*
 * Backs the recent-conversations list, kept newest first in the adapter's own LinkedList.
 * reSetNewData moves an updated contact to the top, matched by room id, and setmNcl replaces the
 * whole list. Each row shows the contact name, a shortened last message with media markers
 * replaced by string resources, and an unread badge. Tapping a row hides the badge and opens
 * FormClient with the NewContact and chat type 3.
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
import com.aa100.teachers.model.NewContact;
import com.aa100.teachers.utils.AppLog;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 最近联系人列表适配器
 */
public class RecentContactAdapter extends BaseAdapter {
	

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private LinkedList<NewContact> mNcl = null;
	/**
	 * @param context
	 * @param ncl
	 */
	public RecentContactAdapter(Context context, List<NewContact> ncl) {
		this.mContext = context;
		
		this.mInflater = LayoutInflater.from(context);
		this.mNcl = new LinkedList<NewContact>();
		// The entries are copied into a new list, so later changes to the caller's list do not
		// affect this adapter.
		this.mNcl.addAll(ncl);
	}	
	
	public void reSetNewData(NewContact nc2) {
		
		for(NewContact nc:mNcl){
			 // Both userroomid values must be non-null; a null on the stored contact would throw
			 // here.
			 if(nc.getUserroomid().equals(nc2.getUserroomid())){
				 mNcl.remove(nc);
				 AppLog.d("RecentContactAdapter","mNcl.remove(nc);");
				 // Stopping right after the removal keeps the loop from stepping on through the
				 // modified list.
				 break;
			 }
		}
		
		AppLog.d("RecentContactAdapter","mNcl.addFirst");
		
		// For example [A, B, C] with an update for B becomes [B', A, C]; an unmatched contact is
		// put first and the list grows by one.
		mNcl.addFirst(nc2);
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * 替换为新的联系人列表
	 * @param newUserFriendList
	 */
	public void setmNcl(List<NewContact> newUserFriendList) {
		
		// Clearing first means a contact missing from the new list disappears instead of
		// lingering.
		mNcl.clear();
		
		for(int i=0;i<newUserFriendList.size();i++){
			NewContact newContact = newUserFriendList.get(i);
			mNcl.add(newContact);
		}
		
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.mNcl.size();
	}
	
	public NewContact getItem(int position) {
		return this.mNcl.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//判断是不是缓存图
		if (convertView == null) {
			// Only new views are inflated; recycled rows reuse the ViewHolder stored in the tag.
			convertView = mInflater.inflate(R.layout.tab_teacher_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.teacherImg = (ImageView)convertView.findViewById(R.id.teacher_img);
			viewHolder.teacherName = (TextView)convertView.findViewById(R.id.teacher_name);	
			viewHolder.msCount = (TextView)convertView.findViewById(R.id.msg_un_read_nums);
			viewHolder.message = (TextView)convertView.findViewById(R.id.course_name);			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}		
        
		NewContact nc = (NewContact)mNcl.get(position);
        if(nc!=null) {
        	String msg = nc.getMsg();
        	// Markers are checked in order, so a message holding both "/c[" and "/v[" shows the
        	// R.string.pic text.
        	if (msg.contains("/c[")) {    			
    			msg = mContext.getResources().getString(R.string.pic);
        	} else if (msg.contains("/v[")) {   
    			msg = mContext.getResources().getString(R.string.voice);
    		} else if (msg.contains("/f[")) {
    			msg = mContext.getResources().getString(R.string.brow);
    		} 
        	// Messages over 24 characters are cut to their first 23; a 30-character message shows
        	// 23, and one of 24 stays whole.
        	if(msg.length()>24)msg = msg.substring(0, 23);
            viewHolder.teacherName.setText(nc.getName());
            viewHolder.message.setText(msg);
            // A count of 3 shows "3" and is visible; 0 gives empty text and hides the badge.
            viewHolder.msCount.setText(nc.getNums()==0?"":nc.getNums()+"");
            if(nc.getNums()<=0){
            	viewHolder.msCount.setVisibility(View.GONE);
            }else{
            	viewHolder.msCount.setVisibility(View.VISIBLE);
            }
            
            // The listener is rebound each time so a recycled row opens the contact it now shows.
            convertView.setOnClickListener(new OnClickListenerListener1(nc,nc.getType()));
        }
        
		return convertView;
	}
	
	/**
	 * 视图缓存
	 */
	class ViewHolder {
		TextView message;
		ImageView teacherImg = null;
		TextView teacherName = null;
		TextView msCount = null;
	}
	
	/**
	 * 列表选择
	 */
	@Deprecated
	class OnClickListenerListener implements View.OnClickListener {
		
		private String id = "";
		
		public OnClickListenerListener(String id){
			this.id = id;
		}
		
		public void onClick(View v) {			
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// Only the id string goes under USERID; no chat type is sent.
			intent.putExtra("USERID", id);
			mContext.startActivity(intent);
		}
		
	}
	
	/**
	 * 列表选择
	 */
	class OnClickListenerListener1 implements View.OnClickListener {
		
		private Serializable serializable = null;
		private int chattype;
		public OnClickListenerListener1(Serializable serializable,int chattype){
			this.serializable = serializable;
			this.chattype = chattype;
		}

		public void onClick(View v) {	
			
			// Only this row's view is hidden; the NewContact count is unchanged, so a later
			// getView shows the badge again while getNums() is above zero.
			v.findViewById(R.id.msg_un_read_nums).setVisibility(View.GONE);
			
				Intent intent = new Intent();
				intent.setClass(mContext, FormClient.class);
				
				intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE", serializable);
				// This listener sends chat type 3 with the contact under
				// AA_BUNDLE_SERIALIZABLE_TYPE.
				intent.putExtra("AA_MSG_CHAT_TYPE", 3);
				mContext.startActivity(intent);
			
		}
		
	}
}
