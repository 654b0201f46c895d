/*
 * Shows a list of Student rows, each with a thumbnail image, an honour image and the user name,
 * and opens a FormClient screen for the tapped student. getView recycles rows through a ViewHolder
 * kept in the view's tag. It starts one AsyncUrlImageLoader per image and attaches a fresh click
 * listener that carries the row's Student into the launched Intent.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.model.Student;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生信息
 * 
 */

public class StudentListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Student> listStudent = new ArrayList<Student>();

	public StudentListAdapter(Context context, List<Student> listStudent) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Replaces the empty default list with the caller's list, so later changes to that list
		// show up once the adapter is notified.
		this.listStudent = listStudent;
	}

	public int getCount() {
		return listStudent.size();
	}

	public Object getItem(int position) {
		return listStudent.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_studet_item, null);
			holder = new ViewHolder();
			holder.studentImg = (ImageView) convertView
					.findViewById(R.id.student_img);
			holder.studentName = (TextView) convertView
					.findViewById(R.id.student_name);
			holder.statdentHonor=(ImageView)convertView.findViewById(R.id.s_medal_img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Student student = listStudent.get(position);

		if (student != null) {
			// A loader failure is only logged; the user name below is still set.
			try {
				AsyncUrlImageLoader asyncUrlImageLoader = new AsyncUrlImageLoader();
				asyncUrlImageLoader.execute(holder.studentImg,
						Configuration.PATH.get("cache"), student.getThumb(), 0);
				AsyncUrlImageLoader anAsyncUrlImageLoader = new AsyncUrlImageLoader();
				anAsyncUrlImageLoader.execute(holder.statdentHonor,Configuration.PATH.get("cache"),student.getHonour(),0);
			} catch (Exception e) {
				Log.e("studentListAdapter", e.toString());
			}
			holder.studentName.setText(student.getUsername());
		}

		// A new listener is bound on every call so a recycled row opens the student now at this
		// position, not the one it first showed.
		convertView.setOnClickListener(new OnClickListenerListener(student));
		return convertView;
	}

	/**
	 * 点击每一行跳转到FormClient
	 *
	 */
	class OnClickListenerListener implements View.OnClickListener {
		private Student student = null;

		public OnClickListenerListener(Student student) {
			this.student = student;
		}

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, FormClient.class);
			// The id, the name and the literal type friend are passed as extras under these keys.
			intent.putExtra("USERID", student.getAa_user_sn());
			intent.putExtra("nickname", student.getUsername());
			intent.putExtra("type", "friend");
			
			Log.d("StudentListAdapterLog", "click" + student.getAa_user_sn()+" "+student.getUsername()+" typefriend");
			mContext.startActivity(intent);
		}

	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView studentImg = null;
		TextView studentName = null;
		ImageView statdentHonor=null;
	}
}
