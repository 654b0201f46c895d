/*
 * Feeds a one-column AbsWaterAdapter list of ShareCommentBean comments, with each row showing the
 * commenter's name, time, text and rounded avatar. addItem replaces the whole list, addOne inserts
 * at the top, and both refresh the view. Tapping a row's comment icon or its time opens
 * CommentPublishActivity with the comment id, the current share item id, and the signed-in user's
 * name and avatar read from BaseFileDao.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.CommentPublishActivity;
import com.aa100.teachers.activity.FriendShareDetailActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.view.wateview.AbsWaterAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends AbsWaterAdapter {
	private LayoutInflater inflater;
	private Context context;
	List<ShareCommentBean> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private static final int columns = 1;
	DisplayImageOptions options;
	int type;
	/**
	 * type is kept only to pass back as the "adapterType" extra when a row is tapped.
	 */
	public CommentListAdapter(Context context,int type) {
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<>();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	/**
	 * isClear empties the current list first. A non-empty lists then replaces the contents instead
	 * of being appended, and a null or empty lists keeps what remains.
	 */
	public void addItem(List<ShareCommentBean> lists, boolean isClear) {
		if (isClear) {
			list.clear();
		}
		if (lists != null && lists.size() > 0) {
			// The adapter keeps the caller's list object itself, so a later addOne also inserts
			// into that caller's list.
			list = lists;
		}
		notifyDataSetChanged();
	}
	public void addOne(ShareCommentBean bean){
		// Inserting at index 0 puts the new comment above all existing rows.
		list.add(0,bean);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShareCommentBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commentlist_item, null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.share_headView);
			holder.commentImage = (ImageView) convertView
					.findViewById(R.id.share_comment);
			holder.name = (TextView) convertView.findViewById(R.id.share_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.share_content);
			holder.time = (TextView) convertView.findViewById(R.id.share_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Throws if list holds a null entry at this position, since the getters are called
		// directly.
		ShareCommentBean info = getItem(position);
		holder.name.setText(info.getName());
		holder.time.setText(info.getDateTime());
		holder.content.setText(info.getContent());
		String url = info.getHeadURL();
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, holder.headImage, options);
		} else {
			// Cancelling first stops an earlier load on this recycled view from later replacing
			// the default avatar.
			imageLoader.cancelDisplayTask(holder.headImage);
			holder.headImage.setImageResource(R.drawable.default_user);
		}
		// A fresh listener is created per bind, so both clickable views always carry the comment
		// currently shown in the row.
		holder.commentImage.setOnClickListener(new ClickListener(info));
		holder.time.setOnClickListener(new ClickListener(info));
		return convertView;
	}

	class ViewHolder {
		ImageView headImage;
		TextView name;
		TextView content;
		TextView time;
		ImageView commentImage;
	}

	@Override
	public int getColumns() {
		// A single column, so rows stack in one vertical list.
		return 1;
	}
	class ClickListener implements  View.OnClickListener{
		ShareCommentBean info;
		public ClickListener(ShareCommentBean info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,CommentPublishActivity.class);
			intent.putExtra("adapterType", type);
			intent.putExtra("type", 2);
			// The static item id is read when the tap happens, so it reflects whichever detail
			// screen last set it.
			intent.putExtra("itemId", FriendShareDetailActivity.itemId);
			intent.putExtra("commentId", info.getMsgId());
			// A new DAO is built on each tap, so the name and avatar are whatever it returns at
			// that moment.
			BaseFileDao baseFileDao = new BaseFileDao(context);
			intent.putExtra("name", baseFileDao.getUserName());
			intent.putExtra("headUrl", baseFileDao.getParentsImg());
			context.startActivity(intent);
		}
		
	}

}
