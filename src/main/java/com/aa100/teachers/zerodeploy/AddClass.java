/*
 * Builds a list of classes, each tied to a grade picked from a spinner, and posts them to the
 * deploy service. onCreate turns the grade list from the launching intent into parallel arrays
 * that share the spinner's indexes. The add button appends numbered rows to MyAdapter. Each row's
 * spinner and name field write straight into that row's MyClassInfo through
 * MyOnItemSelectedListener and MyOnFocusChangeListener. The deploy button serializes those objects
 * into myClases, and AddClassTask sends them, returning to Tasking when resultCode is "1".
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.ShowProgress;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加班级
 */
public class AddClass extends Activity {

	private ListView lvClass;
	private TextView addClass;
	private MyAdapter myAdapter;
	private List<Grade> gradeList;

	private String typeId;
	private String gradeId;
	private String gradeName;
	private String systemId;

	private TextView startDeploy;
	private String[] gradeNames;
	private String[] gradeIds;
	private String[] gradeTypes;
	private String[] gradeSystemId;
	private String aaNumber;
	private String schoolAA;
	private JSONArray myClases;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_room);
		TextView topName = (TextView) findViewById(R.id.tv_title);
		topName.setText("添加班级");
		lvClass = (ListView) findViewById(R.id.lv_class);
		addClass = (TextView) findViewById(R.id.add_class);
		startDeploy = (TextView) findViewById(R.id.deploy);
		addClass.setText("添加班级");

		myAdapter = new MyAdapter();
		lvClass.setAdapter(myAdapter);

		// 收集年级信息
			typeId = getIntent().getStringExtra("typeId");
			gradeId = getIntent().getStringExtra("gradeId");
			gradeName = getIntent().getStringExtra("gradeName");
			systemId = getIntent().getStringExtra("systemId");
			schoolAA = getIntent().getStringExtra("schoolAA");
			// The launcher must supply this list, because the size() calls just below throw if the
			// extra is missing.
			gradeList = (List<Grade>) getIntent().getSerializableExtra(
					"serializable");

			gradeNames = new String[gradeList.size()];
			gradeIds = new String[gradeList.size()];
			gradeTypes = new String[gradeList.size()];
			gradeSystemId = new String[gradeList.size()];
			String [] typeIds=getResources().getStringArray(R.array.study_section_arry);
			for (int i = 0; i < gradeList.size(); i++) {
				// typeId is 1-based into study_section_arry, so a grade with typeId 2 takes the
				// array's second entry, followed by a space and the grade name.
				gradeNames[i] = typeIds[gradeList.get(i).getTypeId() - 1]+" "
						+ gradeList.get(i).getGradeName();
				gradeIds[i] = gradeList.get(i).getGradeId() + "";
				gradeTypes[i] = gradeList.get(i).getTypeId() + "";
				gradeSystemId[i] = gradeList.get(i).getTypeId() + "";
			}
			// The account number sent as the AA parameter is read once here from BaseFileDao.
			BaseFileDao main = new BaseFileDao(this);
			aaNumber = main.getAANumber();


		//添加班级按钮
		addClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Labels come from the current row count and are not renumbered on delete: with
				// rows 班级1 and 班级2, deleting the first and adding again gives a second 班级2.
				int count = myAdapter.getCount() + 1;
				String number = "班级" + count;
				MyClassInfo mClass = new MyClassInfo();
				mClass.setNumber(number);
				myAdapter.addItem(mClass);
			}
		});

		//提交班级，走部署
		startDeploy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving focus onto the deploy button takes it from any row's EditText, so
				// MyOnFocusChangeListener saves the text being typed before the list is read.
				startDeploy.setFocusable(true);  
				startDeploy.setFocusableInTouchMode(true);  
				startDeploy.requestFocus();
				startDeploy.requestFocusFromTouch();

				if (myAdapter != null) {
					// The array is rebuilt on every tap, so a retry after a failed upload does not
					// send duplicate classes.
					myClases = new JSONArray();
					List<MyClassInfo> list = myAdapter.getmClassList();
					for (int i = 0; i < list.size(); i++) {
						MyClassInfo myClass = list.get(i);
						// Number, grade id, class name, type id and system id are copied by the
						// constructor; the selected grade name is then set on the copy.
						MyClassInfo c = new MyClassInfo(myClass.getNumber(),
								myClass.getGradeID(), myClass.getClassName(),
								myClass.getTypeID(), myClass.getSystemID());
						c.setGradeName(myClass.getGradeName());
						JSONObject jObi = new JSONObject();
						try {
							jObi.put("gradeName", c.getGradeName());
							jObi.put("gradeID", c.getGradeID());
							jObi.put("className", c.getClassName());
							jObi.put("typeID", c.getTypeID());
							jObi.put("systemID", c.getSystemID());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						myClases.put(jObi);
					}
					// The task reads myClases, aaNumber and schoolAA from these fields on its
					// background thread.
					new AddClassTask().execute();
				}
			}
		});
	}

	class AddClassTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Every path through onPostExecute hides this dialog again: the null branch before it
			// returns, and the others at the end.
			ShowProgress.ShowProgressOn(AddClass.this, "", "正在增加班级");
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/addclass";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("AA", aaNumber));
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			postParams.add(new BasicNameValuePair("classInfo", myClases
					.toString()));
			// A null result is treated as a failed request in onPostExecute.
			String replaceString = DeployUtils.getDeployString(url, postParams);
			return replaceString;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					Toast.makeText(AddClass.this, "新增班级失败", Toast.LENGTH_SHORT)
							.show();
					ShowProgress.ShowProgressOff();
					return;
				}
				JSONObject jsonObject = new JSONObject(result);
				String rCode = jsonObject.get("resultCode").toString();
				// Only "0" and "1" are handled; any other resultCode shows no message and just
				// hides the progress dialog.
				if ("0".equals(rCode)) {
					Toast.makeText(AddClass.this, "新增班级失败",
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(rCode)) {

					Toast.makeText(AddClass.this, "新增班级成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// CLEAR_TOP removes the activities above Tasking if it is already in the back
					// stack, so this screen and the ones before it are dropped.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(AddClass.this, Tasking.class);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ShowProgress.ShowProgressOff();
		}
	}

	/**
	 * Holds the rows being edited; getItem and getItemId are placeholders, so the list only uses
	 * getCount and getView.
	 */
	class MyAdapter extends BaseAdapter {
		private List<MyClassInfo> mClassList = new ArrayList<MyClassInfo>();

		public MyAdapter() {
		}

		public void addItem(MyClassInfo MyClassInfo) {
			mClassList.add(MyClassInfo);
			// This makes the ListView call getView again, so the new row appears.
			notifyDataSetChanged();
		}
		
		/**
		 * Returns the adapter's own list, so the deploy handler reads the objects the row
		 * listeners have been editing.
		 */
		public List<MyClassInfo> getmClassList(){
			return mClassList;
		}

		@Override
		public int getCount() {
			return mClassList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void delItem(int position) {
			// Later rows move up one index but keep their number labels.
			mClassList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored, so typed values
			// must live in the MyClassInfo and are restored from it below.
			MyClassInfo myClass = mClassList.get(position);
			View view = View.inflate(AddClass.this,
					R.layout.add_grade_item, null);
			TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
			TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
			Spinner etClassName = (Spinner) view
					.findViewById(R.id.et_class_name);
			EditText etClassFloor = (EditText) view
					.findViewById(R.id.et_class_floor);
			// The spinner shows gradeNames, so a spinner index i picks entry i of every parallel
			// array in MyOnItemSelectedListener.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AddClass.this,
					android.R.layout.simple_spinner_item, gradeNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			etClassName.setAdapter(adapter);
			tvNum.setText(myClass.getNumber());
			tvDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured position is only valid until the next change; delItem's
					// notifyDataSetChanged rebuilds every row, so the listeners get current
					// positions again.
					myAdapter.delItem(position);
				}
			});
			etClassFloor.setText(myClass.getClassName());
			// The saved position is a decimal string holding the spinner index; it is parsed to
			// restore the chosen grade.
			etClassName.setSelection(Integer.parseInt(myClass.getPosition()));
			etClassFloor
					.setOnFocusChangeListener(new MyOnFocusChangeListener(
							myClass));
			etClassName.setOnItemSelectedListener(new MyOnItemSelectedListener(
					myClass));
			return view;
		}
	}

	class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		private MyClassInfo mClass;

		public MyOnFocusChangeListener(MyClassInfo myClass) {
			mClass = myClass;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if (!hasFocus) {
				// Text is only saved when the field loses focus, which is why the deploy click
				// first pulls focus onto itself.
				mClass.setClassName(et.getText().toString().trim());
			}
		}
	}

	class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		MyClassInfo mClass;

		public MyOnItemSelectedListener(MyClassInfo myClass) {
			mClass = myClass;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int i,
				long l) {
			// Copies the chosen grade's fields from the parallel arrays and stores the index as
			// text for getView; choosing the third entry stores "2".
			mClass.setGradeID(gradeIds[i]);
			mClass.setGradeName(gradeNames[i]);
			mClass.setTypeID(gradeTypes[i]);
			mClass.setSystemID(gradeSystemId[i]);
			mClass.setPosition(i + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
