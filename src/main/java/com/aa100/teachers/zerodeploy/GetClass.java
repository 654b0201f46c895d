/*
 * Lists the classes of one grade, fetched from the deploy service, and passes the choice on to the
 * next screen. onCreate reads the mode, type, grade and school identifiers from the launching
 * intent. It then wires the list, the confirm text and pull-to-refresh, and starts GetClasesTask.
 * That task's onPostExecute fills MyAdapter, the shared state that both click handlers read. In
 * add_class mode the check boxes are hidden and a row tap opens AddClassRoom for that class. In
 * the other modes the confirm text collects the checked classes and opens AddStudent or AddCourse.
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
import com.aa100.teachers.utils.Globals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择专属班级
 */
public class GetClass extends Activity {

	private ListView allTask;
	private RefreshableView refreshableView;
	private MyAdapter myAdapter;
	private TextView selectClass;
	/**
	 * Mode chosen by the caller: add_class, add_student and add_course select the branches below,
	 * and any other value leaves the confirm action without a target screen.
	 */
	private String taskType;
	/**
	 * Identifiers arrive as string extras. typeId and gradeId are sent as request parameters,
	 * while gradeId, gradeName and schoolAA are forwarded to the next screen.
	 */
	private String typeId;
	private String gradeId;
	private String gradeName;
	private String schoolAA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_class);

		allTask = (ListView) findViewById(R.id.ll_all_task);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		selectClass = (TextView) findViewById(R.id.select_class);

		myAdapter = new MyAdapter();
		allTask.setAdapter(myAdapter);

		taskType = getIntent().getStringExtra("task_type");
		typeId = getIntent().getStringExtra("typeId");
		gradeId = getIntent().getStringExtra("gradeId");
		gradeName = getIntent().getStringExtra("gradeName");
		schoolAA = getIntent().getStringExtra("schoolAA");

		// The confirm text only appears outside add_class mode, where rows carry check boxes; in
		// add_class mode a single row tap decides instead.
		if (!"add_class".equals(taskType)) {
			selectClass.setVisibility(View.VISIBLE);
			selectClass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myAdapter != null && myAdapter.getmTaskArrs() != null) {
						List<MyClass> sendLsit = new ArrayList<MyClass>();
						List<MyClass> newLsit = new ArrayList<MyClass>();
						// This is null until the first successful load, so confirm does nothing
						// before the list arrives.
						List<MyClass> lsit = myAdapter.getmTaskArrs();
						newLsit.addAll(lsit);
						// Selection state lives on each MyClass object, set by
						// MyOnCheckedChangeListener, so this walks the model rather than the
						// views. An empty selection still launches the next screen with an empty
						// list.
						for (MyClass gr : lsit) {
							if (gr.isSelect()) {
								sendLsit.add(gr);
							}
						}
						Intent it = new Intent();
						it.putExtra("serializable", (Serializable) sendLsit);
						it.putExtra("schoolAA", schoolAA);
						it.putExtra("gradeId", gradeId);
						it.putExtra("gradeName", gradeName);
						// The forwarded task_type is the same mode that picked the target screen.
						if ("add_student".equals(taskType)) {
							it.setClass(GetClass.this, AddStudent.class);
							it.putExtra("task_type", "add_student");
							startActivity(it);
						} else if ("add_course".equals(taskType)) {
							it.setClass(GetClass.this, AddCourse.class);
							it.putExtra("task_type", "add_course");
							startActivity(it);
						}
					}
				}
			});
		}

		allTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps only act in add_class mode. The class id goes out as a string extra,
				// e.g. id 12 becomes "12".
				if (myAdapter != null && "add_class".equals(taskType)) {
					MyClass myClass = (MyClass) myAdapter.getItem(position);
					if (myClass != null) {
						Intent it = new Intent();
						int classId = myClass.getClassId();
						String className = myClass.getClassName();
						it.putExtra("classId", classId + "");
						it.putExtra("className", className);
						it.putExtra("gradeName", gradeName);
						if ("add_class".equals(taskType)) {
							it.setClass(GetClass.this, AddClassRoom.class);
							it.putExtra("task_type", "add_class");
							startActivity(it);
						} else if ("add_student".equals(taskType)) {
							it.setClass(GetClass.this, AddStudent.class);
							it.putExtra("task_type", "add_student");
							startActivity(it);
						} else if ("add_course".equals(taskType)) {
							it.setClass(GetClass.this, AddCourse.class);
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
				// Each pull starts a fresh request, and a successful result replaces the adapter's
				// list rather than appending to it.
				new GetClasesTask().execute();
			}
		}, 0);
		
		// When no school identifier came with the intent, GetInfoTask fetches and stores one in
		// the background. The request below still sends the value held in the field, which is not
		// read back from storage here.
		if (schoolAA == null || "".equals(schoolAA) || schoolAA.length() == 0) {
			new GetInfoTask(GetClass.this).startAsy();
		}
		new GetClasesTask().execute();
	}

	/**
	 * 异步获取专属班级
	 */
	class GetClasesTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/classlist";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// Globals.AANumber is sent alongside the values taken from the intent.
			postParams.add(new BasicNameValuePair("AA", Globals.AANumber));
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			postParams.add(new BasicNameValuePair("typeID", typeId));
			postParams.add(new BasicNameValuePair("gradeID", gradeId));
			String result = DeployUtils.getDeployString(url, postParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A new list of new MyClass objects is built for each result, so a successful reload
			// drops any previous check box selections.
			List<MyClass> taskArrs = new ArrayList<MyClass>();
			JSONObject jObj;
			try {
				if (result != null) {
					jObj = new JSONObject(result);
					String rCode = jObj.get("resultCode").toString();
					// resultCode is compared as text. "0" only shows a toast and leaves the list
					// as it was; "1" parses resultInfo as an array of objects holding classID and
					// className.
					if ("0".equals(rCode)) {
						JSONArray gradeArrs = (JSONArray) jObj.get("resultInfo");
						if (gradeArrs.length() == 0) {
							Toast.makeText(GetClass.this, "暂无班级", 0).show();
						} else {
							Toast.makeText(GetClass.this, "获取任务信息失败", 0).show();
						}
					} else if ("1".equals(rCode)) {
						JSONArray gradeArrs = (JSONArray) jObj.get("resultInfo");
						for (int i = 0; i < gradeArrs.length(); i++) {
							JSONObject clases = (JSONObject) gradeArrs.get(i);
							// toString followed by parseInt accepts classID sent as either a JSON
							// number or a numeric string. A non-numeric value throws
							// NumberFormatException, which the JSONException catch does not
							// handle.
							int classId = Integer.parseInt(clases.get("classID").toString());
							String className = clases.get("className").toString();
							MyClass myClass = new MyClass(className, classId);
							taskArrs.add(myClass);
						}
						myAdapter.setlist(taskArrs);
						myAdapter.notifyDataSetChanged();
					}
				}
				// Reached for a null result and for either result code. A JSONException jumps past
				// it, so finishRefreshing is not called for malformed responses.
				refreshableView.finishRefreshing();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flat adapter over the fetched classes: each position is directly the list index.
	 */
	class MyAdapter extends BaseAdapter {

		private List<MyClass> mTaskArrs;

		public void setlist(List<MyClass> taskArrs) {
			this.mTaskArrs = taskArrs;
		}

		public List<MyClass> getmTaskArrs() {
			return mTaskArrs;
		}

		@Override
		public int getCount() {
			// Reports zero rows until setlist has been called, so getItem and getView are not
			// reached before data arrives.
			return mTaskArrs == null ? 0 : mTaskArrs.size();
		}

		@Override
		public Object getItem(int position) {
			MyClass task = mTaskArrs.get(position);
			return task;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyClass task = mTaskArrs.get(position);
			// A new row view is inflated on every call and convertView is not reused, so each
			// row's state must come from the MyClass object, not from the view.
			View inflate = View.inflate(GetClass.this, R.layout.get_grade_item, null);
			TextView taskName = (TextView) inflate.findViewById(R.id.tv_name);
			CheckBox tvOk = (CheckBox) inflate.findViewById(R.id.tv_ok);
			taskName.setText(task.getClassName());
			// The checked state is restored before the listener is attached, so restoring it does
			// not fire the listener.
			tvOk.setChecked(task.isSelect());
			tvOk.setOnCheckedChangeListener(new MyOnCheckedChangeListener(task));
			if ("add_class".equals(taskType)) {
				tvOk.setVisibility(View.GONE);
			}
			return inflate;
		}
	}

	/**
	 * Writes the box state straight into the bound MyClass, which the confirm handler later reads
	 * to build its selection.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private MyClass mTask;

		public MyOnCheckedChangeListener(MyClass task) {
			mTask = task;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mTask.setSelect(isChecked);
		}
	}
}
