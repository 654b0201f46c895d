/*
 * Shows student attendance records as an expandable list. Each group is a date string from
 * dateList, and its children are the AttendanceBean rows at the same index in attList. Both lists
 * are kept by reference from the constructor, and addGroupDate swaps in a new date list. The group
 * count follows dateList, while child counts come from attList and fall back to zero when a group
 * has no list. Each child row shows name, date, type and avatar, plus a button that opens
 * AttendanceDialog with the record's parent contacts. OnClickItemListener opens
 * MyChildrenCourseDetailActivity with course details unless homework is not yet assigned.
 */
package com.aa100.teachers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MyChildrenCourseDetailActivity;
import com.aa100.teachers.dialog.AttendanceDialog;
import com.aa100.teachers.model.AttendanceBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AttendanceExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Replaced wholesale by the constructor and addGroupDate; its indexes define the groups.
	 */
	private List<String> dateList = new ArrayList<String>();
	/**
	 * attList.get(i) holds the children of group i. The list is not copied, so changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	private List<ArrayList<AttendanceBean>> attList = new ArrayList<ArrayList<AttendanceBean>>();
	DisplayImageOptions options;

	public AttendanceExpandableAdapter(Context context,
			List<String> dateList, List<ArrayList<AttendanceBean>> attList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_user) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_user) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build(); // 设置圆角显示
		this.dateList = dateList;
		this.attList = attList;
	}

	/**
	 * Decode hints: RGB_565 pixels, with purgeable and shareable input so the system may reclaim
	 * decoded bitmaps.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}
	
	/**
	 * Only looks up the group's list, which throws IndexOutOfBoundsException for a bad groupPos,
	 * then redraws; childListData is not stored.
	 */
	public void addChildData(int groupPos, ArrayList<AttendanceBean> childListData){
		ArrayList<AttendanceBean> list = attList.get(groupPos);
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return attList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and swallowed. The row is returned as far as it
		// got, or null if inflating failed.
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.maintab_studentattendance_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.headView);
				holder.callBtn = (Button) convertView.findViewById(R.id.call);
				// The holder is kept under R.id.tag_first, and the recycled branch must read the
				// same key.
				convertView.setTag(R.id.tag_first, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}

			holder.callBtn.setText("联系家长");
			final AttendanceBean data = (AttendanceBean) getChild(groupPosition,
					childPosition);
			// A null record leaves the recycled row's previous name, date, type and avatar in
			// place.
			if (data != null) {
				holder.name.setText(data.getName());
				holder.date.setText(data.getDate());
				holder.title.setText("[" + data.getType() + "]");
				String url = data.getHeadURL();
				// Without a URL no load is started, so the ImageView keeps whatever it showed
				// before.
				if (!TextUtils.isEmpty(url)) {
					imageLoader.displayImage(url, holder.headView,
							options);
				}
			}

			// A new listener is set on every bind so it captures this row's data. The cast
			// requires mContext to be an Activity, otherwise the click throws ClassCastException.
			holder.callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AttendanceDialog dialog = new AttendanceDialog(
							(Activity) mContext, data.getParentsInfoList());
					dialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {
			// Returns 0 for a null or empty attList. The catch also turns an index past the end of
			// attList into 0, since groups are counted from dateList and may outnumber child
			// lists.
			if (attList != null && !attList.isEmpty()) {
				count = attList.get(groupPosition).size();
			}
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dateList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dateList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Swaps the reference, not the contents; attList is untouched, so it must still line up with
	 * the new dates.
	 */
	public void addGroupDate(List<String> dateList) {
		this.dateList = dateList;
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// When there are no dates, returns convertView as given, which may be null.
		if (dateList.size() != 0) {
			ViewHolderGroup holderGroup = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_group_item2, null);
				holderGroup = new ViewHolderGroup();
				holderGroup.groupName = (TextView) convertView
						.findViewById(R.id.group_title);
				convertView.setTag(R.id.tag_second, holderGroup);
			} else {
				holderGroup = (ViewHolderGroup) convertView
						.getTag(R.id.tag_second);
			}
			String item = dateList.get(groupPosition);
			holderGroup.groupName.setText(item);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		TextView title = null, date = null, name = null, desc = null;
		ImageView headView = null;
		Button callBtn = null;

		public ViewHolder() {
			title = null;
			date = null;
			name = null;
			desc = null;
			headView = null;
			callBtn = null;
		}
	}

	class ViewHolderGroup {
		TextView groupName = null;

		public ViewHolderGroup() {
			groupName = null;
		}
	}

	/**
	 * Click handler that holds one course's fields and passes them as extras to
	 * MyChildrenCourseDetailActivity.
	 */
	class OnClickItemListener implements View.OnClickListener {
		private String name, time, content, status = "";
		private String subject_id, teacher_id;

		public OnClickItemListener(String name, String time, String content,
				String status, String subject_id, String teacher_id) {
			super();
			this.name = name;
			this.time = time;
			this.content = content;
			this.status = status;
			this.subject_id = subject_id;
			this.teacher_id = teacher_id;
		}

		@Override
		public void onClick(View arg0) {
			Log.i("jump", "-----" + status);
			// status must be non-null. The not-yet-assigned homework marker shows a toast and
			// returns before any activity is started.
			if (status.equals("未布置作业")) {
				Toast.makeText(mContext, "作业还未布置，不能查看哦", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent intent = new Intent(mContext,
					MyChildrenCourseDetailActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			intent.putExtra("status", status);
			intent.putExtra("subject_id", subject_id);
			intent.putExtra("teacher_id", teacher_id);
			mContext.startActivity(intent);
		}

	}

}
