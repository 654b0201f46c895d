/*
 * Shows a class's teachers in an expandable list. Each group is a title from showBean.titleList
 * followed by its teacher count, and its children are the TeacherBean rows at the same index in
 * showBean.teaList. The two lists are read by position in parallel, so teaList needs an entry for
 * every title. Group and child rows are inflated once and reused through holders stored under
 * separate view tags. Each child row loads the teacher's avatar through the shared Universal Image
 * Loader and wires a button that opens MenuActivity with that teacher's details.
 */
package com.aa100.teachers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.model.TeacherBean;
import com.aa100.teachers.model.TeacherShowBean;
import com.aa100.teachers.utils.Utilly;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 班级老师
 */
@SuppressLint("ResourceAsColor")
public class ClassTeacherExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Process-wide loader singleton; Universal Image Loader requires it to be initialised with a
	 * configuration before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TeacherShowBean showBean;
	DisplayImageOptions options;

	public ClassTeacherExpandableAdapter(Context context, TeacherShowBean sBean) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.showBean = sBean;
		// Avatars show default_user while loading, for an empty URI and on failure, are cached in
		// memory and on disk, and are drawn with corners rounded at radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/**
	 * Decode options handed to the image loader; inPurgeable and inInputShareable let the system
	 * reclaim a decoded bitmap's pixel memory under pressure.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the teacher list for the group, then the child within it; either index out of
		// range throws IndexOutOfBoundsException.
		return showBean.teaList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Any exception while binding is caught, and the row is returned as it stands, which for a
		// recycled view may still hold the previous teacher's data.
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = (View) mInflater.inflate(
						R.layout.maintab_teacherlist_item, null);
				holder = new ViewHolder();
				holder.headView = (ImageView) convertView
						.findViewById(R.id.headView);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.title = (TextView) convertView.findViewById(R.id.subjectName);
				holder.call = (Button) convertView.findViewById(R.id.contactTeacher);
				// Child holders are stored under tag_first and group holders under tag_second, so
				// the two holder types are kept under separate keys.
				convertView.setTag(R.id.tag_first, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
			final TeacherBean data = (TeacherBean) getChild(groupPosition,
					childPosition);
			// A null entry leaves the row unbound and returns it unchanged.
			if (data == null) {
				return convertView;
			}
			String url = data.getHeadURL();
			if (!TextUtils.isEmpty(url)) {
				imageLoader.displayImage(url, holder.headView, options);
			} else {
				// An empty URI makes the loader drop any pending request and show the default image.
				imageLoader.displayImage(null, holder.headView, options);
			}
			String isM = data.getIsMotitor();
			if ("0".equals(isM)) {

			}
			// Appends a fixed suffix to the subject name, so "Math" is shown as "Math老师"; a null
			// subject name becomes the text "null老师".
			holder.title.setText(data.getSubName() + "老师");
			holder.name.setText(data.getName());
			// The listener is replaced on every bind, so a recycled row's button always uses the
			// teacher captured in data for its current position.
			holder.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MenuActivity.class);
			    	intent.putExtra("phoneNum", data.gettMobile());
			    	intent.putExtra("aaNum", data.getTaa());
			    	intent.putExtra("userName", data.getName());
			    	intent.putExtra("headURL", data.getHeadURL());	
			        mContext.startActivity(intent); 
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView title = null;
		TextView name = null;
		ImageView headView = null;
		android.widget.Button call = null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if teaList has fewer entries than titleList, because groupPosition ranges over
		// the titles.
		return showBean.teaList.get(groupPosition).size();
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
		if (showBean.titleList.size() == 0) {
			return convertView;
		}
		ViewHolderGroup holderGroup;
		if (convertView == null) {
			convertView = (View) mInflater.inflate(
					R.layout.listview_group_item2, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.groupName = (TextView) convertView
					.findViewById(R.id.group_title);
			holderGroup.groupLateNum = (TextView) convertView
					.findViewById(R.id.late_number);
			holderGroup.groupLeaveNum = (TextView) convertView
					.findViewById(R.id.leave_number);
			convertView.setTag(R.id.tag_second, holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView
					.getTag(R.id.tag_second);
		}
		// For a title "Grade 1" with 3 teachers, this builds "Grade 1   " + setTextColor("3") +
		// "位", and the result is then parsed as HTML.
		String title = showBean.titleList.get(groupPosition);
		String str = title
				+ "   "
				+ Utilly.setTextColor(showBean.teaList.get(groupPosition)
						.size() + "") + "位";
		// Html.fromHtml turns any markup returned by Utilly.setTextColor into styled spans.
		Spanned s = Html.fromHtml(str);
		holderGroup.groupName.setText(s);
		return convertView;
	}

	class ViewHolderGroup {
		TextView groupName = null;
		TextView groupLateNum = null;
		TextView groupLeaveNum = null;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the lists change order.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
