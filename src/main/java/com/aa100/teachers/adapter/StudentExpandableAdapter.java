/*
 * Feeds an expandable list from one StudentShowBean, where titleList gives the group headers and
 * detailList gives each group's child list at the same index. Group rows show the title text.
 * Child rows are bound from a HomeWorkBean, with the head image fetched through
 * AsyncUrlImageLoader into the cache path. Both row kinds recycle views through holders stored
 * under separate keyed tags, so a group view and a child view never read each other's holder.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.model.HomeWorkBean;
import com.aa100.teachers.model.StudentShowBean;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;

public class StudentExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference from the constructor; titleList and detailList must stay the same length,
	 * because group position i reads both titleList.get(i) and detailList.get(i).
	 */
	private StudentShowBean showBean;

	public StudentExpandableAdapter(Context context,StudentShowBean sBean) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		showBean=sBean;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return showBean.detailList.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are only unique within a group, for example child 0 of group 0 and child 0 of group 1
	 * both get 0, and hasStableIds returns false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_child_item,
						null);

				holder = new ViewHolder();
				try {
				    holder.headView=(ImageView) convertView.findViewById(R.id.headView);
					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.desc = (TextView) convertView.findViewById(R.id.desc);
					holder.call=(Button) convertView.findViewById(R.id.call);
					// Stored under tag_first so the else branch can read it back when this view is
					// recycled.
					convertView.setTag(R.id.tag_first, holder);
				} catch (Exception e) {
					// If any lookup or cast fails, the freshly inflated row is returned with no
					// data bound.
					return convertView;
				}

			} else {
			
					holder = (ViewHolder) convertView.getTag(R.id.tag_first);
				
			}
		 
			// Each detailList entry must be a HomeWorkBean; any exception while binding is caught
			// by the outer handler and the view is returned as it stands.
			HomeWorkBean data=(HomeWorkBean) getChild(groupPosition,childPosition);
			if (data!=null) {
				
				AsyncUrlImageLoader asyncUrlImageLoader = new AsyncUrlImageLoader();
				// Loads asynchronously, so the image may appear after this method has returned.
				asyncUrlImageLoader.execute(holder.headView, Configuration.PATH.get("cache"), data.getHeadURL(), 3);
				
				// The subject name is shown with a fixed suffix appended.
				holder.title.setText(data.getSubName()+"老师");
				holder.date.setText(data.getDate());
			
				// The name field displays the mobile number.
				holder.name.setText(data.getMobile());
				holder.desc.setText(data.getContent());
			}
	        
		} catch (Exception e) {
		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return showBean.detailList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return showBean.titleList.get(groupPosition);
	}

	public int getGroupCount() {
		return showBean.titleList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup = null;
		// With an empty titleList nothing is inflated or bound and convertView is returned as
		// passed in.
		if(showBean.titleList.size()!=0){
		if (convertView != null) {
			holderGroup = (ViewHolderGroup) convertView
					.getTag(R.id.tag_second);
		} else {
			convertView = mInflater.inflate(R.layout.listview_group_item2,
					null);
			holderGroup = new ViewHolderGroup();
			holderGroup.groupName = (TextView) convertView
					.findViewById(R.id.group_title);
			holderGroup.groupLateNum=(TextView) convertView.findViewById(R.id.late_number);
			holderGroup.groupLeaveNum=(TextView) convertView.findViewById(R.id.leave_number);
			convertView.setTag(R.id.tag_second, holderGroup);
		}

		String title=showBean.titleList.get(groupPosition);
		holderGroup.groupName.setText(title);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolderGroup {
		TextView groupName = null;
		TextView groupLateNum=null;
		TextView groupLeaveNum=null;
	}

	class ViewHolder {
		TextView title = null;
		TextView date = null;
		TextView name = null;
		TextView desc = null;
		ImageView headView=null;
		Button call=null;
	}

}
