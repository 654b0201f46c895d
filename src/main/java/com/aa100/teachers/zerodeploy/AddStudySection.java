/*
 * Lets the user build a list of study sections, each a pair of spinner choices for section type
 * and schooling system, and posts them to a deploy endpoint. Rows live in MyAdapter as
 * StudySection objects. Each row's two spinners write their choices back into that row's object
 * through MyOnItemSelectedListener. The deploy click turns the rows into a JSON array and hands it
 * to AddStudentSectionTask, which sends it with the stored account values. On success it returns
 * to Tasking.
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
 * 增加学段
 *
 */
public class AddStudySection extends Activity {
	private ListView lvClass;
	private TextView addClass, startDeploy;
	private MyAdapter myAdapter;
	//网络信息参数
	private String schoolAA, aaNumber, aaMobile, aaRoleId;
	/**
	 * Rebuilt from the adapter's rows on each deploy tap, so it always reflects the current list;
	 * each element holds only the row's type and system strings.
	 */
	private JSONArray studentSections;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_room);
		//标题属性设置
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("添加学段");
		lvClass = (ListView) findViewById(R.id.lv_class);
		addClass = (TextView) findViewById(R.id.add_class);
		startDeploy = (TextView) findViewById(R.id.deploy);
		addClass.setText("添加学段");
		//获取网络信息参数
		BaseFileDao dao = new BaseFileDao(AddStudySection.this);
		// Read once here and used as POST form fields by AddStudentSectionTask.doInBackground.
		schoolAA = dao.getSchoolAA();
		aaNumber = dao.getAANumber();
		aaMobile = dao.getParentsMobile();
		aaRoleId = dao.getRoleId();
		//添加学段操作
		myAdapter = new MyAdapter();
		lvClass.setAdapter(myAdapter);
		addClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Labels follow the current row count, so with two rows the new one is named 学段3.
				int index = myAdapter.getCount() + 1;
				String sectionName =  "学段"+ index;
				StudySection item = new StudySection();
				item.setNumber(sectionName);
				myAdapter.addItem(item);
			}
		});
		//开始部署
		startDeploy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDeploy.setFocusable(true);
				startDeploy.setFocusableInTouchMode(true);
				startDeploy.requestFocus();
				startDeploy.requestFocusFromTouch();
				if(myAdapter != null) {
					// These are the same StudySection objects the spinner listeners have been
					// updating, so the serialized values are the latest selections.
					List<StudySection> list = myAdapter.getmClassList();
					studentSections = new JSONArray();
		            for (int i = 0; i < list.size(); i++) {
		                StudySection item = list.get(i);
		                JSONObject jObj = new JSONObject();
		                try {
							jObj.put("type",item.getType());
							jObj.put("system",item.getSystem());
						} catch (JSONException e) {
							e.printStackTrace();
						}
		                studentSections.put(jObj);
		            }
		            // The array arrives in doInBackground as params[0]; the network call runs off
		            // the UI thread.
		            new AddStudentSectionTask().execute(studentSections);
				}
			}
		});
	}
	
	class AddStudentSectionTask extends AsyncTask<JSONArray, Void, String> {
		@Override
		protected void onPreExecute() {
			// 显示加载框
			ShowProgress.ShowProgressOn(AddStudySection.this, "", "正在部署");
		}
		
		@Override
		protected String doInBackground(JSONArray... params) {
			// Relative path handed to DeployUtils.getDeployString with the form pairs; its return
			// value becomes result in onPostExecute.
			String url = "apideploy/semester";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("mobile", aaMobile));
	        postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
	        postParams.add(new BasicNameValuePair("roleID", aaRoleId));
	        postParams.add(new BasicNameValuePair("AA", aaNumber));
	        // The whole section list travels as the array's JSON text under the schoolClassesInfo
	        // key.
	        postParams.add(new BasicNameValuePair("schoolClassesInfo", params[0].toString()));
			return DeployUtils.getDeployString(url, postParams);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result is treated as a network failure.
				if (result == null) {
					Toast.makeText(AddStudySection.this, "网络信息获取失败", Toast.LENGTH_SHORT).show(); 
					ShowProgress.ShowProgressOff();
				} else {
					JSONObject userJsonObject = new JSONObject(result);
					// Compared as text, so a numeric 1 and a string "1" in the response both match
					// the success branch.
					String rCode = userJsonObject.get("resultCode").toString();
					if("0".equals(rCode)) {
						Toast.makeText(AddStudySection.this, "增加学段失败", Toast.LENGTH_SHORT).show(); 
						ShowProgress.ShowProgressOff();
					} else if("1".equals(rCode)) {
						Toast.makeText(AddStudySection.this, "增加学段成功", Toast.LENGTH_SHORT).show();
						ShowProgress.ShowProgressOff();
						Intent intent = new Intent();
						// CLEAR_TOP brings back an existing Tasking in the back stack and removes
						// the activities above it; finish then closes this screen as well.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(AddStudySection.this, Tasking.class);
						startActivity(intent);
						finish();
					}
				}
			} catch (JSONException e) {
				// An unparsable body or a missing resultCode ends here; the progress dialog is
				// still dismissed.
				e.printStackTrace();
				ShowProgress.ShowProgressOff();
			}
		}
	}
	
	/**
	 * Holds the section rows in mClassList and builds one row view per entry; rows are added and
	 * removed only through addItem and delItem, which both refresh the list.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * 学段实体类的集合
		 */
		private List<StudySection> mClassList = new ArrayList<StudySection>();

		public MyAdapter() {
		}

		/**
		 * 向bean类中添加一个对象，并刷新适配器
		 * 
		 * @param item
		 */
		public void addItem(StudySection item) {
			mClassList.add(item);
			notifyDataSetChanged();
		}
		
		public List<StudySection> getmClassList() {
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
		 * 移除bean类中的某个对象
		 * @param position
		 */
		public void delItem(int position) {
			// Later rows shift up by one; notifyDataSetChanged rebinds the views so each delete
			// listener captures its new position.
			mClassList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call, with both spinners filled from array
			// resources.
			final StudySection myClass = mClassList.get(position);
			View view = View.inflate(AddStudySection.this, R.layout.add_study_section_item, null);
			TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
			TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
			//学段
			Spinner etClassName = (Spinner) view.findViewById(R.id.et_class_name);
			//学制
			Spinner etClassFloor = (Spinner) view.findViewById(R.id.et_class_floor);
			// 由数组资源创建数据适配器
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddStudySection.this, R.array.study_section_arry, android.R.layout.simple_spinner_item);
			// 为这个适配器设置下拉列表下拉时的菜单样式。
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将适配器添加到下拉列表上
			etClassName.setAdapter(adapter);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(AddStudySection.this, R.array.length_of_schooling_arry, android.R.layout.simple_spinner_item);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			etClassFloor.setAdapter(adapter2);
			//设置序号
			tvNum.setText(myClass.getNumber());
			tvDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delItem(position);
				}
			});
			//按type，system设置当前选项
			etClassName.setSelection(Integer.parseInt(myClass.getType()) -1);
			etClassFloor.setSelection(Integer.parseInt(myClass.getSystem()) -1);
			//设置spinner选项改变监听器
			etClassName.setOnItemSelectedListener(new MyOnItemSelectedListener(myClass,0));
			etClassFloor.setOnItemSelectedListener(new MyOnItemSelectedListener(myClass,1));
			return view;
		}
	}

	/**
	 * 学段、学制选择监听器
	 */
	class MyOnItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
		private StudySection mStudySection;
		/**
		 * 0 routes the chosen position to setType for the 学段 spinner, 1 to setSystem for the 学制
		 * spinner.
		 */
		private int mType;

		public MyOnItemSelectedListener(StudySection studySection, int type) {
			mStudySection = studySection;
			mType = type;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			switch (mType) {
			case 0:
				// The inverse of the minus one in getView: position 0 is stored as "1".
				mStudySection.setType(pos+1+"");
				break;
			case 1:
				mStudySection.setSystem(pos+1+"");
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
