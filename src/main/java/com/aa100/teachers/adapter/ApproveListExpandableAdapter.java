/*
 * Backs an expandable list of approval requests grouped into sections. Each group has a title, a
 * time in epoch seconds and a list of ApproveBean children, held in three parallel public lists at
 * the same index. addData appends to or replaces those lists from an ApproveShowBean and refreshes
 * the view, while removeItem deletes one request by id. getGroupView builds a header of date,
 * title and child count rendered as HTML, and getChildView binds one request and styles its action
 * button by status. Only pending requests get a click handler, which opens ApproveMenuActivity
 * with the request id.
 */
package com.aa100.teachers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.ApproveMenuActivity;
import com.aa100.teachers.model.ApproveBean;
import com.aa100.teachers.model.ApproveShowBean;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.utils.Utilly;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批列表适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class ApproveListExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Group times as epoch-second strings, read by getGroupView at the same index as titleList; a
	 * shorter list throws when that group's header is drawn.
	 */
	public List<String> timeList = new ArrayList<String>();
	/**
	 * Group titles; entry i labels approveList group i, so the three lists must keep the same
	 * length and order.
	 */
	public List<String> titleList = new ArrayList<String>();
	/**
	 * Children per group; its size, not titleList's, gives getGroupCount, so every group here
	 * needs matching title and time entries.
	 */
	public ArrayList<ArrayList<ApproveBean>> approveList = new ArrayList<ArrayList<ApproveBean>>();

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ApproveListExpandableAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// Built once and shared by every child row, so all avatars use the same default image,
		// memory and disc caching, and corner radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_user) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_user) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build(); // 设置圆角显示
	}

	/**
	 * Decode hints for the image loader: ARGB_4444 as the preferred config, with purgeable and
	 * shareable input so the system may reclaim decoded pixel memory.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	/**
	 * Scans group by group and removes only the first child whose id equals approveId, returning
	 * true. Empty groups stay in place and no refresh is triggered, so the caller must call
	 * notifyDataSetChanged; a null approveId throws on equals.
	 */
	public boolean removeItem(String approveId) {
		for (int i = 0; i < approveList.size(); i++) {
			ArrayList<ApproveBean> array = approveList.get(i);
			for (int j = 0; j < array.size(); j++) {
				ApproveBean bean = array.get(j);
				if (approveId.equals(bean.getApproveId())) {
					ApproveBean removeBean = array.remove(j);
					if (removeBean != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * With isClear true the call replaces all data; otherwise new groups are appended after the
	 * existing ones. A null bean or null sub-list adds nothing, and the list is redrawn either
	 * way.
	 */
	public void addData(ApproveShowBean bean, boolean isClear) {
		if (isClear) {
			this.titleList.clear();
			this.approveList.clear();
			this.timeList.clear();
		}

		if (bean != null) {
			if (bean.titleList != null) {
				for (int i = 0; i < bean.titleList.size(); i++) {
					this.titleList.add(bean.titleList.get(i));
				}
			}
			if (bean.approveList != null) {
				for (int i = 0; i < bean.approveList.size(); i++) {
					this.approveList.add(bean.approveList.get(i));
				}
			}
			if (bean.timeList != null) {
				for (int i = 0; i < bean.timeList.size(); i++) {
					this.timeList.add(bean.timeList.get(i));
				}
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return approveList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.maintab_approvelist_child_item, null);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView
					.findViewById(R.id.approveList_item_headView);
			holder.name = (TextView) convertView
					.findViewById(R.id.approveList_item_name);
			holder.desc = (TextView) convertView
					.findViewById(R.id.approveList_item_desc);
			holder.date = (TextView) convertView
					.findViewById(R.id.approveList_item_date);
			holder.fullContent = (TextView) convertView
					.findViewById(R.id.fullContent);
			holder.btn = (Button) convertView
					.findViewById(R.id.approveList_item_approve_btn);
			holder.hiddenLayout = (LinearLayout) convertView
					.findViewById(R.id.hiddenlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ApproveBean approve = (ApproveBean) getChild(groupPosition,
				childPosition);
		final String approveId = approve.getApproveId();
		holder.name.setText(approve.getName());
		holder.desc.setText(approve.getReason());
		holder.date.setText(approve.getTime());
		// The expanded text repeats the reason, indented by four spaces.
		holder.fullContent.setText("    " + approve.getReason());

		String url = approve.getHeadURL();
		// With no URL, the pending load for this recycled ImageView is cancelled first, otherwise
		// a late download could overwrite the default avatar.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, holder.headView, options);
		} else {
			imageLoader.cancelDisplayTask(holder.headView);
			holder.headView.setImageResource(R.drawable.default_user);
		}
		// Cleared on every bind because rows are recycled: a row last used for a pending request
		// would otherwise keep a listener for another id.
		holder.btn.setOnClickListener(null);

		// Each branch tests whether the literal ends with the status, so "0" also matches an empty
		// status and a null status throws. Any other value leaves the button text and colours as
		// the recycled row had them.
		if ("0".endsWith(approve.getStatus())) {
			holder.btn.setText("审批");
			holder.btn.setTextColor(Color.WHITE);
			holder.btn.setBackgroundResource(R.drawable.btn_bg1);
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// approveId is captured as a final local, so the listener keeps this row's id
					// even after the holder is reused.
					Intent intent = new Intent(mContext,
							ApproveMenuActivity.class);
					intent.putExtra("approveId", approveId);
					mContext.startActivity(intent);
				}
			});
		} else if ("1".endsWith(approve.getStatus())) {
			holder.btn.setText("同意");
			holder.btn.setTextColor(Color.BLACK);
			holder.btn.setBackgroundResource(R.drawable.studentlist_title_bg);
		} else if ("2".endsWith(approve.getStatus())) {
			holder.btn.setText("不同意");
			holder.btn.setTextColor(Color.BLACK);
			holder.btn.setBackgroundResource(R.drawable.studentlist_title_bg);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return approveList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return approveList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// With no titles the method returns convertView unchanged, which is null on a first call.
		if (titleList.size() != 0) {
			ViewHolderGroup holderGroup = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_group_item2, null);
				holderGroup = new ViewHolderGroup();
				holderGroup.groupName = (TextView) convertView
						.findViewById(R.id.group_title);
				holderGroup.groupLateNum = (TextView) convertView
						.findViewById(R.id.late_number);
				holderGroup.groupLeaveNum = (TextView) convertView
						.findViewById(R.id.leave_number);
				// The holder is kept under the R.id.tag_second key, and the recycled branch must
				// read the same key.
				convertView.setTag(R.id.tag_second, holderGroup);
			} else {
				holderGroup = (ViewHolderGroup) convertView
						.getTag(R.id.tag_second);
			}

			String time = timeList.get(groupPosition);
			String timeStr="";
			// time is in seconds
			if (!TextUtils.isEmpty(time)) {
				// Seconds are scaled to milliseconds before formatting, e.g. "1000" becomes
				// 1000000 ms; a non-numeric time throws NumberFormatException.
				timeStr = TimeUtils.getStandardTime(
						"yyyy-MM-dd",
						Long.parseLong(time) * 1000);
			}
			String title = titleList.get(groupPosition);
			
			// E.g. a group of 3 gives date, four spaces, title, three spaces, the string
			// Utilly.setTextColor returns for "3", then 人.
			String groupText = timeStr
					+ "    "
					+ title
					+ "   "
					+ Utilly.setTextColor(approveList.get(groupPosition).size()
							+ "") + "人";
			// Removes every "null" substring, which appears when the title or date part is null,
			// but matches anywhere in the text, including inside a real title.
			if (groupText.contains("null")) {
				groupText = groupText.replaceAll("null", "");
			}
			// Html.fromHtml renders any HTML in the text, such as what Utilly.setTextColor
			// returned.
			holderGroup.groupName.setText(Html.fromHtml(groupText));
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

	/**
	 * Views of one child row, looked up once per inflated row; status and hiddenLayout are held
	 * but not set in getChildView.
	 */
	class ViewHolder {
		ImageView headView;
		TextView name, status;
		TextView fullContent;
		TextView desc;
		TextView date;
		Button btn;
		LinearLayout hiddenLayout;
	}

	class ViewHolderGroup {
		TextView groupName;
		TextView groupLateNum;
		TextView groupLeaveNum;

		public ViewHolderGroup() {
			groupName = null;
			groupLateNum = null;
			groupLeaveNum = null;
		}
	}
}
