/*
 * Backs a list of group members, each row showing an avatar, a username and a bracketed
 * description. It keeps the caller's list by reference, so edits to that list appear once the view
 * refreshes. Binding a row starts an async avatar load for that member. Tapping the avatar opens a
 * chat screen, except when the member is the signed-in user, whose number is held in Globals.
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
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserFriend> listStudent = new ArrayList<UserFriend>();
	private WisdomDao wDao;
	
	public GroupMemberAdapter(Context context,List<UserFriend> list){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listStudent = list;
		wDao = new WisdomDao(context);
	}
	@Override
	public int getCount() {
		return listStudent.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when there is no recycled view; the holder kept as the tag lets a
		// recycled row skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_member_item, null);
			holder = new ViewHolder();

			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserFriend student = listStudent.get(position);
		try {
			// The image view is tagged with the avatar prefix plus the member number before the
			// load starts. Any exception while starting the load is only logged, and the rest of
			// the row still binds.
			holder.headImg.setTag(Configuration.getAvater() + student.getFriend_aa());
			new AsyncUrlImageLoader().execute(holder.headImg, Configuration.PATH.get("cache"),
								Configuration.getHost()
								+ "/pc/default/userthumbimg/?aa_user_sn="
								+ student.getFriend_aa(), 1);
		} catch (Exception e) {
			Log.e("studentListAdapter", e.toString());
		}

		holder.headImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Whatever type the member number has, it is appended into a string before
						// the compare. A match only shows a short toast; otherwise the member
						// object itself goes to the chat screen as an extra, with chat type 1.
						if(Globals.AANumber.equals(new StringBuilder().append(student.getFriend_aa()).toString())){
							Toast.makeText(mContext, "无法和自己聊天", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent();
							intent.setClass(mContext, FormClient.class);
							intent.putExtra("AA_BUNDLE_SERIALIZABLE_TYPE",
									student);
							intent.putExtra("AA_MSG_CHAT_TYPE", 1);
							mContext.startActivity(intent);
						}
						
					}
				});
		holder.userName.setText(student.getUsername());
		// Every occurrence of 老师 is removed before the text is wrapped in parentheses, e.g. 数学老师
		// shows as (数学).
		String abc = student.getDescFormRoom();
		if(abc.contains("老师")){
			abc = abc.replace("老师", "");
		}
		holder.desc.setText("(" + abc + ")");
		return convertView;
	}
	
	class ViewHolder {

		ImageView headImg = null;
		TextView userName = null;
		TextView desc = null;
	}

}
