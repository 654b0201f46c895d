/*
 * Lists ApproveBean entries, each row showing the requester's avatar, name, reason and time. Each
 * row also has an approve button that opens ApproveMenuActivity for that entry's id. Avatars load
 * through Universal Image Loader with options built once in the constructor. addItem and
 * removeItemById change the list and redraw straight away.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.ApproveMenuActivity;
import com.aa100.teachers.model.ApproveBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ApproveListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ApproveBean> approveList = new ArrayList<ApproveBean>();
	private Context mContext;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ApproveListAdapter(Context context, List<ApproveBean> listMessage) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The caller's list replaces the default ArrayList and is kept by reference, so addItem
		// and removeItemById change the caller's list too. It must be non-null, because getCount
		// calls size on it.
		this.approveList = listMessage;

		// Stub, empty-URL and failure cases all show default_user. Loaded images are cached in
		// memory and on disk, decoded as RGB_565 and drawn with corners of radius 5.
		options = new DisplayImageOptions.Builder()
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
	 * Decoding options handed to the loader; inPurgeable and inInputShareable let the system
	 * reclaim and share decoded pixel data on platforms that honour them.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	@Override
	public int getCount() {
		return approveList.size();
	}

	@Override
	public ApproveBean getItem(int position) {
		return approveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public void addItem(ApproveBean approve) {
		approveList.add(approve);
		notifyDataSetChanged();
	}

	/**
	 * The argument is a list position and is removed by index; an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItemById(int position) {
		approveList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.maintab_approvelist_child_item, null);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.approveList_item_headView);
			holder.name = (TextView) convertView.findViewById(R.id.approveList_item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.approveList_item_desc);
			holder.date = (TextView) convertView.findViewById(R.id.approveList_item_date);
			holder.fullContent = (TextView) convertView.findViewById(R.id.fullContent);
			holder.btn = (Button) convertView.findViewById(R.id.approveList_item_approve_btn);
			holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.hiddenlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApproveBean approve = getItem(position);
		// Captured per bind so the click handler below opens the entry shown in this row, even
		// after the view is recycled.
		final String approveId = approve.getApproveId();
		holder.name.setText(approve.getName());
		holder.desc.setText(approve.getReason());
		holder.date.setText(approve.getTime());

		// The four leading spaces indent the full reason text.
		holder.fullContent.setText("    " + approve.getReason());

		String url = approve.getHeadURL();
		// With an empty URL any pending load is cancelled and the default image is shown.
		if (!TextUtils.isEmpty(url)) {
			this.imageLoader.displayImage(url, holder.headView, options);
		} else {
			// Cancelling matters for recycled rows, where a load started for an earlier entry
			// could otherwise finish later and replace the default image.
			this.imageLoader.cancelDisplayTask(holder.headView);
			holder.headView.setImageResource(R.drawable.default_user);
		}

		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id travels to ApproveMenuActivity as the "approveId" extra.
				Intent intent = new Intent(mContext, ApproveMenuActivity.class);
				intent.putExtra("approveId", approveId);
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views in its tag; getView fills every field except status.
	 */
	class ViewHolder {

		ImageView headView;

		TextView date;

		TextView name;

		TextView desc;

		TextView status;

		TextView fullContent;

		LinearLayout hiddenLayout;

		Button btn;

	}

}
