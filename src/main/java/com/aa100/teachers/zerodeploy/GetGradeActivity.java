/*
 * Shows the school's grades grouped under primary, junior middle and high school headers, then
 * routes the teacher to the next step. The school identifier and other user values are read from
 * BaseFileDao. GetGradesTask posts the school identifier and sorts the returned grades into three
 * groups by typeID. It then hands MyAdapter the combined list together with each group's size, and
 * MyAdapter interleaves three header rows with the grades using those sizes. In add_class mode
 * grades are picked with check boxes and the confirm text opens AddClass with the checked grades.
 * In other modes a tap on a grade opens GetClass with that grade's identifiers.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择年级，小学、中学
 */
public class GetGradeActivity extends Activity {

	private ListView allTask;
	private RefreshableView refreshableView;
	private MyAdapter myAdapter;
	private TextView selectGrade;
	private String taskType;
	private String schoolAA;
	private String aaNumber;
	private String aaMobile;
	private String aaRoleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_grade);
		allTask = (ListView) findViewById(R.id.ll_all_task);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		selectGrade = (TextView) findViewById(R.id.select_grade);
		myAdapter = new MyAdapter();
		allTask.setAdapter(myAdapter);

		taskType = getIntent().getStringExtra("task_type");
		BaseFileDao main = new BaseFileDao(GetGradeActivity.this);
		schoolAA = main.getSchoolAA();
		aaNumber = main.getAANumber();
		aaMobile = main.getParentsMobile();
		aaRoleId = main.getRoleId();

		// Only add_class mode picks several grades at once, so only that mode shows the confirm
		// text; MyAdapter shows the check boxes in the same mode.
		if ("add_class".equals(taskType)) {
			selectGrade.setVisibility(View.VISIBLE);
			selectGrade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myAdapter != null) {
						List<Grade> sendLsit = new ArrayList<Grade>();
						List<Grade> newLsit = new ArrayList<Grade>();
						List<Grade> lsit = myAdapter.getmTaskArrs();
						// Before the first load the adapter's list is null, and this guard turns
						// that into an empty selection instead of an exception.
						if (lsit != null) {
							newLsit.addAll(lsit);
						}
						// Selection flags live on the Grade objects, set by
						// MyOnCheckedChangeListener. Header rows have no Grade, so only real
						// grades can end up in sendLsit.
						for (Grade gr : newLsit) {
							if (gr.isSelect()) {
								sendLsit.add(gr);
							}
						}
						Intent it = new Intent();
						it.putExtra("serializable", (Serializable) sendLsit);
						it.putExtra("schoolAA", schoolAA);
						it.setClass(GetGradeActivity.this, AddClass.class);
						it.putExtra("task_type", "add_class");
						startActivity(it);
					}
				}
			});
		}

		allTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single taps act only outside add_class mode. For add_student and add_course, the
				// grade's type and grade ids, its name and the value from getSchoolId (sent as
				// systemId) go to GetClass as string extras, e.g. gradeId 7 becomes "7".
				if (myAdapter != null && !"add_class".equals(taskType)) {
					Grade grade = (Grade) myAdapter.getItem(position);
					// Header positions return null from getItem, so taps on headers do nothing.
					if (grade != null) {
						Intent it = new Intent();
						int typeId = grade.getTypeId();
						int gradeId = grade.getGradeId();
						String gradeName = grade.getGradeName();
						int systemId = grade.getSchoolId();
						it.putExtra("typeId", typeId + "");
						it.putExtra("gradeId", gradeId + "");
						it.putExtra("gradeName", gradeName);
						it.putExtra("schoolAA", schoolAA);
						it.putExtra("systemId", systemId + "");
						if ("add_class".equals(taskType)) {
							it.setClass(GetGradeActivity.this, AddClass.class);
							it.putExtra("task_type", "add_class");
							startActivity(it);
						} else if ("add_student".equals(taskType)) {
							it.setClass(GetGradeActivity.this, GetClass.class);
							it.putExtra("task_type", "add_student");
							startActivity(it);
						} else if ("add_course".equals(taskType)) {
							it.setClass(GetGradeActivity.this, GetClass.class);
							it.putExtra("task_type", "add_course");
							startActivity(it);
						}
					}
				}
			}
		});
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull re-requests the grades and replaces both the grouped list and the
				// group sizes.
				new GetGradesTask().execute();
			}
		}, 0);
		
		// GetInfoTask saves schoolAA to storage asynchronously; an empty value is read again from
		// storage before each request, but can still be empty for this first request.
		if (schoolAA == null || "".equals(schoolAA) || schoolAA.length() == 0) {
			new GetInfoTask(GetGradeActivity.this).startAsy();
		}
		new GetGradesTask().execute();
	}

	/**
	 * 到学校获取年级
	 */
	class GetGradesTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Re-reads storage so a value saved by GetInfoTask after onCreate is used on later
			// requests. This runs on the background thread and also overwrites the field.
			if (schoolAA == null || schoolAA.length() == 0) {
				schoolAA = new BaseFileDao(GetGradeActivity.this).getSchoolAA();
			}
			String url = "apideploy/Gradelist";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			String result = DeployUtils.getDeployString(url, postParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty body counts as failure: the toast is shown and the refresh is
			// finished without touching the list.
			if (result != null && !"".equals(result)) {
				List<Grade> taskArrs = new ArrayList<Grade>();
				List<Grade> primaryTaskArrs = new ArrayList<Grade>();
				List<Grade> juniorMiddleTaskArrs = new ArrayList<Grade>();
				List<Grade> highTaskArrs = new ArrayList<Grade>();
				JSONObject jObj;
				try {
					if (result != null) {
						jObj = new JSONObject(result);
						String rCode = jObj.get("resultCode").toString();
						// resultCode "0" only shows the failure toast. "1" carries an array of
						// school types, each with typeID, systemID, typeName and a typeGrade array
						// of objects holding gradeID and gradeName.
						if ("0".equals(rCode)) {
							Toast.makeText(GetGradeActivity.this, "获取任务信息失败", 0).show();
						} else if ("1".equals(rCode)) {
							JSONArray gradeArrs = (JSONArray) jObj.get("resultInfo");
							for (int i = 0; i < gradeArrs.length(); i++) {
								JSONObject gradeArr = (JSONObject) gradeArrs.get(i);
								int typeId = Integer.parseInt(gradeArr.get("typeID").toString());
								int systemId = Integer.parseInt(gradeArr.get("systemID").toString());
								// typeName is stored in the Grade field named schoolName, and each
								// row shows it before the grade name.
								String schoolName = gradeArr.get("typeName").toString();
								JSONArray arr = (JSONArray) gradeArr.get("typeGrade");
								for (int j = 0; j < arr.length(); j++) {
									JSONObject grade = (JSONObject) arr.get(j);
									int gradeId = Integer.parseInt(grade.get("gradeID").toString());
									String gradeName = grade.get("gradeName").toString();
									Grade gradeItem = new Grade(typeId, systemId, schoolName, gradeName, gradeId, false);
									// typeID 1, 2 and 3 map to the primary, junior middle and high
									// groups. A grade under any other typeID is parsed but never
									// added, so it is neither shown nor selectable.
									if (typeId == 1) {
										primaryTaskArrs.add(gradeItem);
									} else if (typeId == 2) {
										juniorMiddleTaskArrs.add(gradeItem);
									} else if (typeId == 3) {
										highTaskArrs.add(gradeItem);
									}
								}
							}
							// The sizes must be set together with the list, and the list must
							// follow the same group order, because MyAdapter places headers and
							// maps indexes from these sizes. For example, sizes 2, 1 and 3 put
							// headers at positions 0, 3 and 5.
							myAdapter.setPrimarySchool(primaryTaskArrs.size());
							myAdapter.setJuniorMiddleSchool(juniorMiddleTaskArrs.size());
							myAdapter.setHighSchool(highTaskArrs.size());
							taskArrs.addAll(primaryTaskArrs);
							taskArrs.addAll(juniorMiddleTaskArrs);
							taskArrs.addAll(highTaskArrs);
							myAdapter.setlist(taskArrs);
							myAdapter.notifyDataSetChanged();
							Toast.makeText(GetGradeActivity.this, "获取任务信息成功", 0).show();
						}
					}
					// A JSONException jumps past this, so finishRefreshing is not called for
					// malformed JSON.
					refreshableView.finishRefreshing();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(GetGradeActivity.this, "获取任务信息失败", 0).show();
				refreshableView.finishRefreshing();
			}
		}
	}

	/**
	 * Lays out a header row before each of the three groups, over one flat list ordered by group.
	 * primarySchool, juniorMiddleSchool and highSchool hold the group sizes that drive the
	 * position mapping.
	 */
	class MyAdapter extends BaseAdapter {

		private List<Grade> mTaskArrs;
		private int primarySchool = 0;
		private int juniorMiddleSchool = 0;
		private int highSchool = 0;

		public void setlist(List<Grade> taskArrs) {
			this.mTaskArrs = taskArrs;
		}

		public List<Grade> getmTaskArrs() {
			return mTaskArrs;
		}

		public void setPrimarySchool(int primarySchool) {
			this.primarySchool = primarySchool;
		}

		public void setJuniorMiddleSchool(int juniorMiddleSchool) {
			this.juniorMiddleSchool = juniorMiddleSchool;
		}

		public void setHighSchool(int highSchool) {
			this.highSchool = highSchool;
		}

		@Override
		public int getCount() {
			// Always three rows more than there are grades. With no data, only the three headers
			// show, each with count 0.
			return mTaskArrs == null || mTaskArrs.size() == 0 ? 3 : mTaskArrs.size() + 3;
		}

		@Override
		public Object getItem(int position) {
			Grade task = null;
			// Positions map to list indexes by subtracting the headers above them. With sizes 2, 1
			// and 3, positions 1–2 give indexes 0–1, position 4 gives index 2, positions 6–8 give
			// indexes 3–5, and header positions 0, 3 and 5 return null.
			if (position == 0 || position == primarySchool + 1 || position == primarySchool + juniorMiddleSchool + 2) {
				task = null;
			} else if (position > 0 && position <= primarySchool) {
				task = mTaskArrs.get(position - 1);
			} else if (position > primarySchool + 1 && position < primarySchool + juniorMiddleSchool + 2) {
				task = mTaskArrs.get(position - 2);
			} else if (mTaskArrs.size() > position - 3) {
				task = mTaskArrs.get(position - 3);
			}
			return task;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is not reused, so a row's
			// checked state comes only from its Grade.
			View inflate;
			Grade task = null;
			CheckBox tvOk = null;
			if (position == 0) {
				inflate = View.inflate(GetGradeActivity.this, R.layout.all_task_title_item, null);
				TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
				tvName.setText("小学 : " + primarySchool);
			} else if (position == primarySchool + 1) {
				inflate = View.inflate(GetGradeActivity.this, R.layout.all_task_title_item, null);
				TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
				tvName.setText("初中 : " + juniorMiddleSchool);
			} else if (position == primarySchool + juniorMiddleSchool + 2) {
				inflate = View.inflate(GetGradeActivity.this, R.layout.all_task_title_item, null);
				TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
				tvName.setText("高中 : " + highSchool);
			} else {
				inflate = View.inflate(GetGradeActivity.this, R.layout.get_grade_item, null);
				TextView taskName = (TextView) inflate.findViewById(R.id.tv_name);
				tvOk = (CheckBox) inflate.findViewById(R.id.tv_ok);
				// Uses the same position-to-index mapping as getItem; task stays null for header
				// rows.
				if (position > 0 && position < primarySchool + 1) {
					task = mTaskArrs.get(position - 1);
				} else if (position > primarySchool + 1 && position < primarySchool + juniorMiddleSchool + 2) {
					task = mTaskArrs.get(position - 2);
				} else if (position > primarySchool + juniorMiddleSchool + 2 && position < mTaskArrs.size() + 3) {
					task = mTaskArrs.get(position - 3);
				}
				if (task != null) {
					taskName.setText(task.getSchoolName() + " " + task.getGradeName());
				}
			}
			// Only grade rows have a check box, and it is hidden outside add_class mode, where a
			// tap opens the next screen instead.
			if (tvOk != null && !"add_class".equals(taskType)) {
				tvOk.setVisibility(View.GONE);
			}
			if (tvOk != null && task != null) {
				// The checked state is restored before the listener is attached, so restoring it
				// does not fire the listener.
				tvOk.setChecked(task.isSelect());
				tvOk.setOnCheckedChangeListener(new MyOnCheckedChangeListener(task));
			}
			return inflate;
		}
	}

	/**
	 * Stores the box state on the bound Grade, which the confirm handler reads when it builds the
	 * selection.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private Grade mTask;

		public MyOnCheckedChangeListener(Grade task) {
			mTask = task;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mTask.setSelect(isChecked);
			System.out.println("");
		}
	}
}
