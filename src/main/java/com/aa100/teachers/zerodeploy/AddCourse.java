/*
 * Lets a teacher build a list of new course rows for one grade and submit them to the deploy
 * service. onCreate reads the grade, the current class and a serializable list of classes from the
 * launching Intent, and reads account fields from BaseFileDao. MyAdapter holds the editable
 * MyCourse rows, and the focus and spinner listeners write each edit back into those row objects.
 * The deploy button first takes focus so the subject field saves its text, then checks every row
 * has a subject, builds the courses JSON array, and runs AddCourseTask, which posts it and on
 * resultCode "1" returns to Tasking.
 */
package com.aa100.teachers.zerodeploy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
 * 新增加课程
 */
@SuppressLint("UseSparseArrays")
public class AddCourse extends Activity {
	
	private ListView lvClass;
	private TextView addClass, startDeploy;
	private List<MyClass> sendLsit;
	private MyAdapter myAdapter;
	private String aaNumber, aaMobile, schoolAA, aaRoleId, className, classId, gradeName;
	/**
	 * Parallel arrays built once in onCreate, one entry per class in sendLsit; index i in both
	 * refers to the same class, and the class spinner position indexes into them.
	 */
	private String[] classNames, classIds;
	/**
	 * Built on the UI thread by the deploy click and read by AddCourseTask in the background, so
	 * it must be filled before execute is called.
	 */
	private JSONArray courses;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_room);
		
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("添加课程");
		lvClass = (ListView) findViewById(R.id.lv_class);
		addClass = (TextView) findViewById(R.id.add_class);
		startDeploy = (TextView)findViewById(R.id.deploy);
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		gradeName = getIntent().getStringExtra("gradeName");
		// The caller must pass this extra; if it is missing the list is null and the size() call
		// below throws.
		sendLsit = (List<MyClass>) getIntent().getSerializableExtra("serializable");
		classNames = new String[sendLsit.size()];
		classIds = new String[sendLsit.size()];
		for(int i = 0; i < sendLsit.size(); i++){
			// Spinner labels pair the grade with each class name, separated by one space.
			classNames[i] = gradeName + " " + sendLsit.get(i).getClassName();
			classIds[i] = sendLsit.get(i).getClassId() + "";
		}
		addClass.setText("添加课程");
		BaseFileDao main = new BaseFileDao(this);
		schoolAA = main.getSchoolAA();
		aaNumber = main.getAANumber();
		aaMobile = main.getParentsMobile();
		aaRoleId = main.getRoleId();
		
		myAdapter = new MyAdapter();
		lvClass.setAdapter(myAdapter);
		
		addClass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is one past the current row count, e.g. with two rows the new one
				// reads 课程3; the row starts on the class passed in by the Intent.
				int number = myAdapter.getCount() +1;
				String classNum = "课程"+number;
				MyCourse myCourse = new MyCourse();
				myCourse.setNumber(classNum);
				myCourse.setClassName(gradeName + " " + className);
				myCourse.setClassID(classId);
				myAdapter.addItem(myCourse);
			}
		});
		startDeploy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving focus here makes the subject fields commit their text
				startDeploy.setFocusable(true);
				startDeploy.setFocusableInTouchMode(true);
				startDeploy.requestFocus();
				startDeploy.requestFocusFromTouch();
				if (myAdapter != null) {
					List<MyCourse> list = myAdapter.getmClassList();
					boolean flag = true;
					courses = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						MyCourse item = list.get(i);
						String s = item.getSubject();
						// A row whose subject is empty or still the placeholder text blocks
						// submission; the loop still visits every row, so the array is rebuilt in
						// full before the check.
						if ("".equals(s) || "必填".equals(s) || s.length() == 0) {
							flag = false;
						}
						// Each row becomes one object holding its subject, class name, lesson
						// time, class ID and section ID as the row stores them.
						JSONObject jObj = new JSONObject();
						try {
							jObj.put("subject", item.getSubject()) ;    
							jObj.put("className", item.getClassName()) ;    
							jObj.put("lessonTime", item.getLessonTime()) ;    
							jObj.put("classID", item.getClassID()) ;    
							jObj.put("sectionID", item.getSectionID()) ;    
						} catch (JSONException e) {
							e.printStackTrace();
						}  
						courses.put(jObj);
					}
					if (!flag) {
						Toast.makeText(AddCourse.this, "请填写课程名称", Toast.LENGTH_SHORT)
								.show();
						// Nothing is sent; the user can edit and press deploy again, which
						// rebuilds courses from scratch.
						return;
					}
					
							new AddCourseTask().execute();
						
					}
				
			}
		});
	}
	
	class AddCourseTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			// The dialog opens on the UI thread before the request, and onPostExecute closes it
			// both on the null path and at its normal end.
			ShowProgress.ShowProgressOn(AddCourse.this, "", "正在部署");
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/syllabus";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("mobile", aaMobile));
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			postParams.add(new BasicNameValuePair("roleID", aaRoleId));
			postParams.add(new BasicNameValuePair("AA", aaNumber));
			// The whole course array travels as one JSON text value in this parameter.
			postParams.add(new BasicNameValuePair("courseInfo", courses.toString()));
			return DeployUtils.getDeployString(url, postParams);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null reply from getDeployString is treated as a failed deploy.
				if(null == result){
					Toast.makeText(AddCourse.this, "增加课程失败", Toast.LENGTH_SHORT)
					.show();
					ShowProgress.ShowProgressOff();
					return;
				}
				JSONObject jsonObject = new JSONObject(result);
				// resultCode is compared as text, so "0" means failure, "1" success, and any other
				// value shows no message.
				String rCode = jsonObject.get("resultCode").toString();
				if("0".equals(rCode)){
					Toast.makeText(AddCourse.this, "增加课程失败", Toast.LENGTH_SHORT)
					.show();
				}else if("1".equals(rCode)){
					Toast.makeText(AddCourse.this, "增加课程成功", Toast.LENGTH_SHORT)
					.show();
					Intent intent = new Intent();
					// With CLEAR_TOP, an existing Tasking in the back stack is brought forward and
					// the activities above it are removed; finish also closes this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(AddCourse.this, Tasking.class);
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
	 * getmClassList returns the live list, so the deploy click sees the edits the listeners have
	 * written into the same MyCourse objects.
	 */
	class MyAdapter extends BaseAdapter{
		private List<MyCourse> mClassList;
		public MyAdapter(){
			mClassList = new ArrayList<MyCourse>();
		}
		
		public void addItem(MyCourse myCourse){
			mClassList.add(myCourse);
			notifyDataSetChanged();
		}
		
		public List<MyCourse> getmClassList(){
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
		
		/**
		 * Removing a row shifts later rows down; notifyDataSetChanged rebuilds the views so each
		 * delete button captures its new position.
		 */
		public void delItem(int position){
			mClassList.remove(position);
			notifyDataSetChanged();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyCourse myClass = mClassList.get(position);
			// A fresh view is inflated on every call, so spinner adapters and listeners are
			// rebuilt each time and row state lives only in MyCourse.
			View view = View.inflate(AddCourse.this, R.layout.add_course_item, null);
			TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
			TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
			EditText etSubject = (EditText) view.findViewById(R.id.et_class_name);
			Spinner etClassFloor = (Spinner) view.findViewById(R.id.et_class_floor);
			Spinner etDoorplate = (Spinner) view.findViewById(R.id.et_doorplate);
			Spinner etLesson = (Spinner) view.findViewById(R.id.et_lesson);
			ArrayAdapter<CharSequence> doorplateAdapter = ArrayAdapter.createFromResource(AddCourse.this, R.array.time_arry, android.R.layout.simple_spinner_item);
			doorplateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			etDoorplate.setAdapter(doorplateAdapter);
			ArrayAdapter<CharSequence> lessonAdapter = ArrayAdapter.createFromResource(AddCourse.this, R.array.lesson_arry, android.R.layout.simple_spinner_item);
			lessonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			etLesson.setAdapter(lessonAdapter);
			ArrayAdapter<String> classFloorAdapter = new ArrayAdapter<String>(AddCourse.this, android.R.layout.simple_spinner_item, classNames);
			classFloorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			etClassFloor.setAdapter(classFloorAdapter);
			
			tvNum.setText(myClass.getNumber());
			etSubject.setText(myClass.getSubject());
			etSubject.setOnFocusChangeListener(new MyOnFocusChangeListener(myClass));
			// Lesson time and section are stored 1-based, so subtracting 1 gives the spinner
			// index, e.g. lessonTime "3" selects entry 2; the class position is stored as the
			// 0-based index itself.
			etDoorplate.setSelection(Integer.parseInt(myClass.getLessonTime())-1);
			etLesson.setSelection((Integer.parseInt(myClass.getSectionID())-1));
			etClassFloor.setSelection(Integer.parseInt(myClass.getPosition()));
			// Type codes pick the branch in MyOnItemSelectedListener: 0 lesson time, 1 section, 2
			// class.
			etDoorplate.setOnItemSelectedListener(new MyOnItemSelectedListener(myClass, 0));
			etLesson.setOnItemSelectedListener(new MyOnItemSelectedListener(myClass, 1));
			etClassFloor.setOnItemSelectedListener(new MyOnItemSelectedListener(myClass, 2));
			tvDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is the one captured when this view was built.
					delItem(position);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Saves the trimmed subject into its row only when the field loses focus, which is why the
	 * deploy click moves focus before reading rows.
	 */
	class MyOnFocusChangeListener implements OnFocusChangeListener {

		private MyCourse mClass;
		
		public MyOnFocusChangeListener(MyCourse myClass){
			this.mClass = myClass;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if(!hasFocus){
				mClass.setSubject(et.getText().toString().trim());
			}
			
		}

	}
	
	class MyOnItemSelectedListener implements OnItemSelectedListener {

		private MyCourse mClass;
		private int mType;
		
		public MyOnItemSelectedListener(MyCourse myClass, int type){
			this.mClass = myClass;
			this.mType = type;
		}
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			switch (mType) {
			case 0:
				// Turns the 0-based spinner index back into the 1-based string the row stores,
				// e.g. index 0 becomes "1".
				mClass.setLessonTime((position + 1) + "");
				break;

			case 1:
				mClass.setSectionID((position + 1) + "");
				break;
			case 2:
				// The same index reads classNames and classIds so name and ID stay paired, and the
				// index is saved so getView can restore the selection.
				mClass.setClassName(classNames[position]);
				mClass.setClassID(classIds[position]);
				mClass.setPosition(position + "");
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	}
	
}
