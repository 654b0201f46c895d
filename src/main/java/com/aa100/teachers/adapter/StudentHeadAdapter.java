/*
 * Adapter for a class's students that shows each avatar and name. getView reuses rows through the
 * ViewHolder stored as the view tag. It loads the avatar with Universal Image Loader, using
 * options that show default_user while loading, for an empty URL and on failure. Each row gets a
 * click that opens StudentTabActivity for that student.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.StudentTabActivity;
import com.aa100.teachers.model.StudentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 班级学生头像；点击进入学生详情(StudentTabActivity)
 */
public class StudentHeadAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<StudentBean> list;
	private String classTitle;
	/**
	 * Images are cached in memory and on disk, so revisits do not reload them.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_user)
			.showImageForEmptyUri(R.drawable.default_user)
			.showImageOnFail(R.drawable.default_user).cacheInMemory()
			.cacheOnDisc().build();

	public StudentHeadAdapter(Context context, ArrayList<StudentBean> list, String classTitle) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.classTitle = classTitle;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row position serves as the id; rows have no stable ids.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is offered.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_stu_list_head_item, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StudentBean student = list.get(position);
		holder.userName.setText(student.getName());
		ImageLoader.getInstance().displayImage(student.getHeadURL(), holder.headImg, options);
		// Set on every bind, because a recycled view must open the student it now shows, not the
		// one it was made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StudentTabActivity.class);
				intent.putExtra("saa", student.getSaa());
				intent.putExtra("sName", student.getName());
				// className and title both carry classTitle; type is 1.
				intent.putExtra("className", classTitle);
				intent.putExtra("title", classTitle);
				intent.putExtra("headUrl", student.getHeadURL());
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView headImg;
		TextView userName;
	}
}
