/*
 * Lists announcements with an icon, a title cut to 22 characters, a summary and a formatted
 * creation time. Tapping a row opens the announcement detail screen, with the row's fields passed
 * as extras. The adapter owns its list: the list form of addItem and removeItemById notify the
 * view, while the single-item addItem and addFirst do not, so callers call notifyDataSetChanged
 * after those. Icons load through the shared ImageLoader, with the default user image as fallback.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MessageAnnouncementInfoActivity;
import com.aa100.teachers.model.MessageAnnouncement;
import com.aa100.teachers.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MessageAnnouncementListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageAnnouncement> listMessageAnnouncement = new ArrayList<MessageAnnouncement>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public MessageAnnouncementListAdapter(Context context) {
		
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The default user image covers loading, an empty URI and failure. Icons are cached in
		// memory and on disk and drawn with corners rounded by 5 pixels.
		this.options = new DisplayImageOptions.Builder() 
		.showStubImage(R.drawable.default_user) 
		.showImageForEmptyUri(R.drawable.default_user) 
		.showImageOnFail(R.drawable.default_user) 
		.cacheInMemory() 
		.cacheOnDisc() 
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.displayer(new RoundedBitmapDisplayer(5)) 
		.build();
	}

	/**
	 * Decoding prefers RGB_565, the same config the display options request, with purgeable
	 * bitmaps; a fresh instance is made per call.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}
	@Override
	public int getCount() {
		return listMessageAnnouncement.size();
	}
	
	/**
	 * A null or empty list adds nothing, but the view is still notified, so calling with isClear
	 * true and an empty list blanks the display.
	 */
	public void addItem(List<MessageAnnouncement> list, boolean isClear){
		if(isClear){
			listMessageAnnouncement.clear();
		}
		if(null !=list && !list.isEmpty())
		listMessageAnnouncement.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return listMessageAnnouncement.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends without notifying the view.
	 */
	public void addItem(MessageAnnouncement list){
		listMessageAnnouncement.add(list);
	}
	
	/**
	 * Each item is inserted at index 0 in turn, so the given order is reversed at the top, e.g.
	 * [A, B] added to [C] gives [B, A, C]; the view is not notified.
	 */
	public void addFirst(List<MessageAnnouncement> list){
		for(MessageAnnouncement m : list){
			listMessageAnnouncement.add(0,m);
		}
	}
	
	/**
	 * The argument is a list index: remove(int) shifts every later item up by one before the view
	 * is notified.
	 */
	public void removeItemById(int id){
		listMessageAnnouncement.remove(id);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.message_announcement_item, null);
			holder = new ViewHolder();
			holder.announceIcon = (ImageView) convertView.findViewById(R.id.announce_icon);
			holder.announceTitle = (TextView) convertView.findViewById(R.id.announce_title);
			holder.announceContent = (TextView) convertView.findViewById(R.id.announce_content);
			holder.announceTime = (TextView) convertView.findViewById(R.id.announce_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MessageAnnouncement announcement = listMessageAnnouncement.get(position);
		if(announcement != null){
			String title = announcement.getTitle();
			// Titles longer than 22 characters are cut to their first 22 with no ellipsis, e.g. a
			// 30-character title loses its last 8.
			holder.announceTitle.setText(title.length() > 22 ? title.substring(0, 22) : title);
			holder.announceContent.setText(announcement.getContentBreviary());
			String timeStr = announcement.getTime_created();
			String time = "";
			// The creation time is parsed as a long before formatting. An empty value shows blank,
			// and a non-numeric one throws NumberFormatException.
			if(!TextUtils.isEmpty(timeStr)){
				time = TimeUtils.getStandardTime(Long.parseLong(timeStr));
			}
			holder.announceTime.setText(time);
			String url = announcement.getHeadURL();
			if(null != url && !TextUtils.isEmpty(url))
			{
				imageLoader.displayImage(url, holder.announceIcon, options);
			}
			else
			{
				// A null URI makes the loader show its empty-URI image, the default user picture,
				// replacing whatever a recycled row showed.
				imageLoader.displayImage(null, holder.announceIcon, options);
			}
		}
		
		// The type id is passed in the slot the listener names img, and a null announcement gets
		// no click listener.
		if(announcement != null){
			convertView.setOnClickListener(new OnClickListenerListener(announcement.getTitle(), announcement.getTypeName(), announcement.getTime_created(),announcement.getTypeId(),announcement.getContent(),"typeOne", position));
		}else{
			convertView.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView announceIcon = null;
		TextView announceTitle = null;
		TextView announceContent = null;
		TextView announceTime = null;
	}
	/**
	 * Captures the row's values at bind time, so a click opens the entry that was bound, not
	 * whatever that position holds later.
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
			// This adapter always sends typeOne, while the system message adapter sends typeTwo to
			// the same detail screen.
			intent.putExtra("type", type);
			intent.putExtra("content", content);
			intent.putExtra("position", position);
			mContext.startActivity(intent);
		}

	}
}
