/*
 * Lists system messages with a shortened title, HTML-rendered content and the creation time as
 * stored. It keeps the caller's list by reference. Tapping a row opens the same detail screen used
 * for announcements, tagged typeTwo, with the message category id carried in the img extra.
 * addItem changes the list without notifying the view; removeItemById notifies.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MessageAnnouncementInfoActivity;
import com.aa100.teachers.model.MessageSystem;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageSystem> listMessage = new ArrayList<MessageSystem>();

	public MessageSystemListAdapter(Context context, List<MessageSystem> list){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listMessage = list;
	}
	@Override
	public int getCount() 
	{
		return listMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends without notifying the view, so callers call notifyDataSetChanged afterwards.
	 */
	public void addItem(MessageSystem list){
		listMessage.add(list);
	}
	
	/**
	 * The argument is a list index: later items shift up one place before the view is notified.
	 */
	public void removeItemById(int id){
		listMessage.remove(id);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.message_system_item, null);
			holder = new ViewHolder();
			holder.systemIcon = (ImageView) convertView.findViewById(R.id.system_icon);
			holder.systemTitle = (TextView) convertView.findViewById(R.id.system_title);
			holder.systemContent = (TextView) convertView.findViewById(R.id.system_content);
			holder.systemTime = (TextView) convertView.findViewById(R.id.system_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MessageSystem system = listMessage.get(position);
		if(system != null){
			// Titles over five characters show their first five plus three dots, e.g. a
			// seven-character title shows five characters and "...".
			if(system.getMessage_title().length() > 5){
				holder.systemTitle.setText(system.getMessage_title().substring(0, 5)+"...");
			}else{
				holder.systemTitle.setText(system.getMessage_title());
			}
			// Content is parsed as HTML with no image getter or tag handler, so basic markup is
			// styled but images and unknown tags get no custom handling.
			holder.systemContent.setText(Html.fromHtml(system.getMessage_content(), null, null));
			// Unlike announcements, the time string is shown as stored, without formatting.
			holder.systemTime.setText(system.getTime_created());
		}
		// The listener is replaced on each bind, so a recycled row opens its current message. The
		// category id travels under the img key, and type is fixed to typeTwo.
		convertView.setOnClickListener(new OnClickListenerListener(system.getMessage_title(), system.getTypename(),system.getTime_created(), system.getMessage_cat_id(),system.getMessage_content(), "typeTwo", position));
		return convertView;
	}
	
	class ViewHolder{
		ImageView systemIcon = null;
		TextView systemTitle = null;
		TextView systemContent = null;
		TextView systemTime = null;
	}
	
	/**
	 * Same shape as the announcement adapter's listener, holding the row's values captured at bind
	 * time for the detail screen.
	 */
	class OnClickListenerListener implements View.OnClickListener {

		private String title = "";
		private String from = "";
		private String time = "";
		private String img = "";
		private String content = "";
		private String type = "";
		private int position;

		public OnClickListenerListener(String title, String from, String time,
				String img, String content, String type, int position) {
			this.title = title;
			this.from = from;
			this.time = time;
			this.img = img;
			this.content = content;
			this.type = type;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext,
					MessageAnnouncementInfoActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("from", from);
			intent.putExtra("time", time);
			intent.putExtra("img", img);
			intent.putExtra("content", content);
			intent.putExtra("type", type);
			intent.putExtra("position", position);
			mContext.startActivity(intent);
		}

	}
}
