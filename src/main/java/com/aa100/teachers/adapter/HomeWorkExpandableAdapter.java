/*
 * Feeds an expandable list of homework entries grouped under titles. titleList gives the groups,
 * and detailList holds one child list per group at the same index. Child rows show the poster's
 * avatar through the shared ImageLoader, plus subject, date, name and content. A button on each
 * child opens an attendance dialog listing that entry's parents, while group rows show only the
 * title. Child and group holders are stored under separate tag keys, tag_first and tag_second.
 */
package com.aa100.teachers.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dialog.AttendanceDialog;
import com.aa100.teachers.model.HomeWorkBean;
import com.aa100.teachers.model.HomeWorkShowBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class HomeWorkExpandableAdapter  extends BaseExpandableListAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private HomeWorkShowBean showBean;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HomeWorkExpandableAdapter(Context context, HomeWorkShowBean sBean) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.showBean = sBean;
		
		// The default user image stands in while loading, for an empty URI and on failure. Avatars
		// are cached in memory and on disk, decoded with getOptions() and drawn with corners
		// rounded by 5 pixels.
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
	 * Builds avatar decoding options that prefer ARGB_4444 and mark bitmaps purgeable with
	 * shareable input; a new instance is made on every call.
	 */
	public BitmapFactory.Options getOptions(){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;  
		opt.inPurgeable = true;  
		opt.inInputShareable = true;  
		return opt;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both indexes are used directly, so a position outside either list throws
		// IndexOutOfBoundsException.
		return showBean.detailList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Any exception while binding is caught and dropped, and the row is returned in whatever
		// state it had reached.
		try {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.maintab_homework_child_item, null);
				holder = new ViewHolder();

				// If a lookup throws, the freshly inflated row is returned without a holder tag.
				try {
					holder.headView = (ImageView) convertView
							.findViewById(R.id.homeWork_headView);
					holder.title = (TextView) convertView
							.findViewById(R.id.homeWork_subject);
					holder.date = (TextView) convertView
							.findViewById(R.id.homeWork_date);
					holder.name = (TextView) convertView
							.findViewById(R.id.homeWork_name);
					holder.desc = (TextView) convertView
							.findViewById(R.id.homeWork_content);
					holder.call = (Button) convertView
							.findViewById(R.id.homeWork_contactParent);
					
					convertView.setTag(R.id.tag_first, holder);
				} catch (Exception e) {
					return convertView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
			final HomeWorkBean data = (HomeWorkBean) getChild(groupPosition, childPosition);
			// A null entry returns early, so a recycled row keeps showing whatever it held before.
			if(data == null)
			{
				return convertView;
			}
			String url = data.getHeadURL();
			// With no URL, any pending load for this row is cancelled and the default avatar is shown.
			if(null != url && !TextUtils.isEmpty(url))
			{
				imageLoader.displayImage(url, holder.headView, options);
			}
			else
			{
				imageLoader.cancelDisplayTask(holder.headView);
				holder.headView.setImageResource(R.drawable.default_user);
			}
			
			// The subject goes in square brackets, e.g. a subject name Math reads [Math].
			holder.title.setText("[" + data.getSubName() + "]");
			holder.date.setText(data.getDate());
			holder.name.setText(data.getUserName());
			holder.desc.setText(data.getContent());
			// A new listener is set on each bind, so the button always refers to this row's entry.
			// The context is cast to Activity on click, so the adapter has to be built with an
			// Activity for the dialog to open.
			holder.call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AttendanceDialog dialog = new AttendanceDialog((Activity) mContext, data.getParentsList());
					dialog.show();
				}
			});
			
		} catch (Exception e) {
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts come from detailList at the group's index, so detailList needs at least as many
		// entries as titleList.
		return showBean.detailList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return showBean.titleList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return showBean.titleList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// When titleList is empty, nothing is inflated or bound, and convertView is returned as
		// received.
		if (showBean.titleList.size() != 0) {
			ViewHolderGroup holderGroup = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_group_item2,
						null);

				holderGroup = new ViewHolderGroup();
				holderGroup.groupName = (TextView) convertView
						.findViewById(R.id.group_title);
				// The late and leave counters are looked up and kept in the holder, but no text is
				// set on them here.
				holderGroup.groupLateNum = (TextView) convertView
						.findViewById(R.id.late_number);
				holderGroup.groupLeaveNum = (TextView) convertView
						.findViewById(R.id.leave_number);
				convertView.setTag(R.id.tag_second, holderGroup);
			} else {
				holderGroup = (ViewHolderGroup) convertView
						.getTag(R.id.tag_second);
			}
			String title = showBean.titleList.get(groupPosition);
			holderGroup.groupName.setText(title);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ViewHolder {

		TextView title = null;
		TextView date = null;
		TextView name = null;
		TextView desc = null;
		ImageView headView = null;
		Button call = null;
	
	}

	class ViewHolderGroup {
		TextView groupName = null;
		TextView groupLateNum = null;
		TextView groupLeaveNum = null;
	}
	
}
