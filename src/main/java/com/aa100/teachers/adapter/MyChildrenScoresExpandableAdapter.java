/*
 * Feeds an expandable list of exam scores, where each group is a list of subjects and each child
 * row shows one subject's name, teacher and points. The listScores outer list sets the group count
 * and child rows, while listGroup supplies the header time and name at the same index, so it needs
 * an entry for every group once it is non-empty. Row and header views are recycled through holders
 * stored under separate tag ids. Tapping a child row opens the line chart screen for that subject,
 * passing its id and name as extras.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MyChildrenScoresLineChartActivity;
import com.aa100.teachers.model.ExamBean.Subject;
import com.aa100.teachers.model.ScoresGroupItem;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenScoresExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Outer index is the group position and each inner list holds that group's subjects; the
	 * constructor replaces this default with the caller's list, so both sides share the same list
	 * object.
	 */
	private List<List<Subject>> listScores = new ArrayList<List<Subject>>();
	/**
	 * Header data read by position, in parallel with listScores.
	 */
	private List<ScoresGroupItem> listGroup = new ArrayList<ScoresGroupItem>();

	public MyChildrenScoresExpandableAdapter(Context context,
			List<List<Subject>> listScores, List<ScoresGroupItem> listGroup) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listScores = listScores;
		this.listGroup = listGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listScores.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Appends only when the group already exists: with two groups, groupPosition 1 passes the size
	 * check (2 >= 2) and groupPosition 2 is silently ignored.
	 */
	public void addItem(int groupPosition,Subject mSubject) {
		if (listScores != null && listScores.size() >= groupPosition + 1) {
			listScores.get(groupPosition).add(mSubject);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_children_scores_item,
					null);
			holder = new ViewHolder();
			holder.scoresName = (TextView) convertView
					.findViewById(R.id.scores_name);
			holder.scoresTeacher = (TextView) convertView
					.findViewById(R.id.scores_teacher);
			holder.scoresFraction = (TextView) convertView
					.findViewById(R.id.scores_fraction);
			// Child and group holders use different tag keys, tag_first here and tag_second for
			// headers.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		Subject data = (Subject) getChild(groupPosition, childPosition);
		holder.scoresName.setText(data.getEdu_subject_name());
		if (data != null && data.getEdu_subject_teacher() != null
				&& !"".equals(data.getEdu_subject_teacher())) {
			holder.scoresTeacher.setText("老师:" + data.getEdu_subject_teacher());
		} else {
			// clear text left over from a recycled view
			holder.scoresTeacher.setText("");
		}
		// The point value is shown with a unit suffix appended.
		holder.scoresFraction.setText(data.getEdu_subject_point() + "分");

		// A new listener is attached on every bind so a recycled row opens the subject it
		// currently shows, not the one it was first inflated for.
		convertView.setOnClickListener(new OnClickItemListener(data
				.getEdu_subject_id(), data.getEdu_subject_name()));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int n = 0;
		// Positions past the end of listScores report zero children instead of throwing.
		if (listScores.size() > groupPosition) {
			n = listScores.get(groupPosition).size();
		}
		return n;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's subject list, not its ScoresGroupItem header.
		return listScores.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listScores.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// With no header data the incoming view is returned unchanged and nothing is bound.
		if (listGroup.size() != 0) {
			ViewHolderGroup holderGroup = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_group_item3,
						null);
				holderGroup = new ViewHolderGroup();
				holderGroup.groupTime = (TextView) convertView
						.findViewById(R.id.group_time);
				holderGroup.groupName = (TextView) convertView
						.findViewById(R.id.group_name);
				convertView.setTag(R.id.tag_second, holderGroup);
			} else {
				holderGroup = (ViewHolderGroup) convertView
						.getTag(R.id.tag_second);
			}
			ScoresGroupItem item = listGroup.get(groupPosition);
			if (item != null) {
				holderGroup.groupTime.setText(item.getGroupTime());
				holderGroup.groupName.setText(item.getGroupName());
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when subjects are added, so they are not declared
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolderGroup {
		TextView groupTime = null;
		TextView groupName = null;
	}

	class ViewHolder {
		TextView scoresName = null;
		TextView scoresTeacher = null;
		TextView scoresFraction = null;
	}
	
	/**
	 * Holds the subject id and name captured at bind time, which onClick sends as extras to the
	 * chart activity started from mContext.
	 */
	class OnClickItemListener implements OnClickListener{
		
		private String subject_id;
		private String subName;

		public OnClickItemListener(String subject_id,String subName){
			this.subject_id = subject_id;
			this.subName = subName;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,MyChildrenScoresLineChartActivity.class);
			intent.putExtra("eduSubjectId", subject_id);
			intent.putExtra("subName", subName);
			mContext.startActivity(intent);
		}
		
	}

}
