/*
 * Builds the staff-and-department setup screen and posts it to the server. The user adds rows that
 * are either sub-departments (type 0) or staff members (type 1) and fills in a name, a mobile
 * number and a role, optionally taking the name and number from a contact. Each row's edits are
 * written back into its Department object by focus and spinner listeners. The deploy button checks
 * the rows and sends the staff rows and the department rows as two separate background requests.
 * The deploying counter tracks those requests, and the last one to succeed opens Tasking and
 * closes this screen.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddWorkers extends Activity{
	/**
	 * Request code for the contact picker, matched in onActivityResult to tell that result apart
	 * from any other.
	 */
	private static final int REQUEST_CONTACT = 9;
	private ListView lvDepartment;
	private TextView addSubDepartment;
	private TextView addWorker;
	private TextView startDeploy;
	/**
	 * Department rows as JSON, rebuilt on each deploy press and read later by
	 * DepartmentAndHeadTask on its background thread.
	 */
	private JSONArray ments;
	/**
	 * These four values are loaded once from BaseFileDao in onCreate and sent as the sender's
	 * identity with both deploy requests.
	 */
	private String schoolAA;
	private String aaNumber;
	private String aaMobile;
	private String aaRoleId;
	private ArrayList<Department> departments;
	private MyAdapter myAdapter;
	/**
	 * Row whose contact icon was tapped last, or -1 if none was tapped; onActivityResult fills
	 * that row with the picked contact.
	 */
	private int selectPosition = -1;
	/**
	 * Staff rows as JSON, rebuilt on each deploy press and posted by WorkersTask as teacherInfo.
	 */
	private JSONArray works;
	/** Requests of the last press not yet answered with success. */
	private int deploying;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_woorkers);
		
		lvDepartment = (ListView) findViewById(R.id.lv_department);
		addSubDepartment = (TextView) findViewById(R.id.tv_add_sub_department);
		addWorker  = (TextView) findViewById(R.id.tv_add_worker);
		startDeploy = (TextView) findViewById(R.id.deploy);
		// The adapter keeps this same list object, so departments and myAdapter.getmDepartments()
		// are one list.
		departments = new ArrayList<Department>();
		myAdapter = new MyAdapter(departments);
		lvDepartment.setAdapter(myAdapter);
		
		addSubDepartment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Department ment = new Department();
				// The label counts only the existing department rows: with two department rows and
				// any number of staff rows, the new label is 子部门3.
				String str = "子部门"+(myAdapter.getDepartmentCount()+1);
				ment.setDepartmentNum(str);
				myAdapter.addItem(ment);
				
			}
		});
		addWorker.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Department ment = new Department();
				String str = "教职工"+(myAdapter.getWorkersCount()+1);
				ment.setDepartmentNum(str);
				// Type 1 makes getView use the staff layout, which has no name field, and puts the
				// row into works at deploy time.
				ment.setType(1);
				myAdapter.addItem(ment);
			}
		});
		
		startDeploy.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Moving focus to the button makes the field being edited lose focus. Its
				// MyOnFocusChangeListener then saves the last typed text into the Department
				// before the rows are read below.
				startDeploy.setFocusable(true);
				startDeploy.setFocusableInTouchMode(true);
				startDeploy.requestFocus();
				startDeploy.requestFocusFromTouch();
				
				if(myAdapter!=null){
					ArrayList<Department> lsit = myAdapter.getmDepartments();
					boolean flag = true;
					// Both arrays are recreated on every press, so a repeated press does not send
					// rows from an earlier press twice.
					works = new JSONArray();
					ments = new JSONArray();
					for(int i = 0 ; i < lsit.size(); i++){
						Department item = lsit.get(i);
						// A row whose type is neither 1 nor 0 goes into neither array, but it is
						// still checked for a name and mobile below.
						if(item.getType()==1){
							WorkerJson wJosn = new WorkerJson(item.getDepartmentHead(),item.getPrincipalMobile(),item.getRole_id());
							JSONObject wObj = new JSONObject();
							try {
								wObj.put("name", wJosn.getName());
								wObj.put("mobile", wJosn.getMobile());
								wObj.put("role_id", wJosn.getRole_id());
							} catch (JSONException e) {
								e.printStackTrace();
							}				
							works.put(wObj);
						}else  if(item.getType()==0){
							DepartmentJson dJson = new DepartmentJson(item.getDepartmentName(),item.getDepartmentHead(),item.getPrincipalMobile(),item.getRole_id());
							JSONObject dObj = new JSONObject();
							try {
								dObj.put("departmentName", dJson.getDepartmentName());
								dObj.put("departmentHead", dJson.getDepartmentHead());
								dObj.put("principalMobile", dJson.getPrincipalMobile());
								dObj.put("role_id", dJson.getRole_id());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ments.put(dObj);
						}
						
						String headName = item.getDepartmentHead();
						String hendMobile = item.getPrincipalMobile();
						// The check runs after the row has already been added to its array. An
						// empty value or the placeholder 必填 in either field blocks the whole
						// deploy: a head of 张三 with an empty mobile sets flag to false, and
						// nothing is sent.
						if("".equals(headName)||headName.length()==0||"必填".equals(headName)||"".equals(hendMobile)||hendMobile.length()==0||"必填".equals(hendMobile)){
							flag=false;
						}
					}
					if(!flag){
						Toast.makeText(AddWorkers.this, "请填写齐全相关人员的姓名和手机号码", Toast.LENGTH_SHORT).show();
					   return;
					}
					// The two requests run independently; the screen closes once each one sent
					// has succeeded, so a failure of either stays on screen for another press.
					deploying = (works.length()>0 ? 1 : 0) + (ments.length()>0 ? 1 : 0);
					if(works.length()>0){
						new WorkersTask().execute();
					}
					if(ments.length()>0){
						new DepartmentAndHeadTask().execute();
					}
				}
			}
		});
		
		// The identity values are read once here. If a later GetInfoTask stores new values, this
		// screen does not read them again.
		BaseFileDao main = new BaseFileDao(this);
		schoolAA=main.getSchoolAA();
		aaNumber=main.getAANumber();
		aaMobile=main.getParentsMobile();
		aaRoleId = main.getRoleId();
		//如果没有schoolAA ，就再去请求一次
		if(schoolAA==null||"".equals(schoolAA)||schoolAA.length()==0){
			new GetInfoTask(this).startAsy();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code is ignored.
		if(requestCode==REQUEST_CONTACT&&resultCode==Activity.RESULT_OK&&data!=null){
			Cursor cursor = null;
			Cursor phone = null;

			// Any exception in the lookup, such as an empty cursor or a missing column, is caught
			// and ignored, and the row stays unchanged.
			try {

				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();  
		        cursor = reContentResolverol.query(contactData, null, null, null, null);  
		        cursor.moveToFirst(); 
				String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cursor  
              .getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
				// Only the first phone number of the contact is put in the mobile field.
				phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
				String usernumber = "";
				if (phone.moveToFirst()) {
					// data1 is the number column of phone data rows.
					String number = phone.getString(phone.getColumnIndex("data1"));
					usernumber += number;
				}
				// The picked values are written into the Department first. notifyDataSetChanged
				// then rebuilds the row views, and getView shows the new name and number.
				if(selectPosition>=0){
					Department partMent = (Department) myAdapter.getItem(selectPosition);
					partMent.setDepartmentHead(username);
					partMent.setPrincipalMobile(usernumber);
					myAdapter.notifyDataSetChanged();
				}
				
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (phone != null)
					phone.close();
			}
		}
	}



	/**
	 * Adapts the shared Department list to the ListView. getView inflates a new view on every call
	 * and wires listeners that write edits back into the row's Department, so those objects, not
	 * the views, hold the data used at deploy time.
	 */
	class MyAdapter extends BaseAdapter{
		private ArrayList<Department> mDepartments;
		
		public MyAdapter(ArrayList<Department> departments) {
			mDepartments = departments;
		}
		public void addItem(Department ment){
			mDepartments.add(ment);
			notifyDataSetChanged();
		}
		
		public ArrayList<Department> getmDepartments() {
			return mDepartments;
		}
		@Override
		public int getCount() {
			return mDepartments.size();
		}

		@Override
		public Object getItem(int position) {
			return mDepartments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0, so rows are told apart only by their position.
			return 0;
		}
		public void delItem(int position){
			mDepartments.remove(position);
			notifyDataSetChanged();
		}
		/**
		 * Used only to number the labels of new department rows.
		 */
		public int getDepartmentCount(){
			int count = 0;
			for(int i = 0 ; i < mDepartments.size() ; i++){
				if(mDepartments.get(i).getType()==0){
					count++;
				}
			}
			return count;
		}
		public int getWorkersCount(){
			int count = 0;
			for(int i = 0 ; i < mDepartments.size() ; i++){
				if(mDepartments.get(i).getType()==1){
					count++;
				}
			}
			return count;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EditText mentName = null;
			EditText mentHeadName;
			EditText mentHeadTel;
			Spinner role;
			ImageView imgMailList;
			TextView tvDel;
			TextView tvNum;
			View view;
			Department partMent = mDepartments.get(position);
			// The staff branch leaves mentName null, and that null is how the code below skips the
			// department-name handling.
			if(partMent.getType()==1){
				// 教职工
				view = View.inflate(AddWorkers.this, R.layout.add_worker_item, null);
				tvNum = (TextView) view.findViewById(R.id.item_tv_num);
				mentHeadName = (EditText) view.findViewById(R.id.tv_nickname);
				mentHeadTel = (EditText) view.findViewById(R.id.tv_tel);
				role = (Spinner) view.findViewById(R.id.tv_role);
				imgMailList = (ImageView) view.findViewById(R.id.img_mail_list);
				tvDel = (TextView) view.findViewById(R.id.item_tv_del);
			    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddWorkers.this, R.array.role_arry, android.R.layout.simple_spinner_item);
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    role.setAdapter(adapter);
			}else{
				// 部门
				view = View.inflate(AddWorkers.this, R.layout.add_department_item, null);
				tvNum = (TextView) view.findViewById(R.id.item_tv_num);
				mentName = (EditText) view.findViewById(R.id.tv_name);
				mentHeadName = (EditText) view.findViewById(R.id.tv_nickname);
				mentHeadTel = (EditText) view.findViewById(R.id.tv_tel);
				role = (Spinner) view.findViewById(R.id.tv_role);
				imgMailList = (ImageView) view.findViewById(R.id.img_mail_list);
				tvDel = (TextView) view.findViewById(R.id.item_tv_del);
				mentName.setText(partMent.getDepartmentName());
				// The name is put into the field and read back trimmed, so the stored name is
				// always the trimmed text.
				partMent.setDepartmentName(mentName.getText().toString().trim());
			    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddWorkers.this, R.array.role_arry, android.R.layout.simple_spinner_item);
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    role.setAdapter(adapter);
			}
			

			// The listener is attached before setSelection, so the selection made below can also
			// reach the Department through onItemSelected.
			role.setOnItemSelectedListener(new MyOnItemSelectedListener(partMent));
			// role_id is a 1-based string and the spinner index is 0-based, so role_id "3" selects
			// index 2. A role_id that is not a number throws NumberFormatException here.
			int poi = Integer.parseInt(partMent.getRole_id())-1;
			role.setSelection(poi);
			tvNum.setText(partMent.getDepartmentNum());
			mentHeadName.setText(partMent.getDepartmentHead());
			mentHeadTel.setText(partMent.getPrincipalMobile());
			// Deletes by the position captured when the view was built. delItem calls
			// notifyDataSetChanged, so every row is rebuilt with its new position.
			tvDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myAdapter.delItem(position);
				}
			});
			imgMailList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				Intent intent=new Intent();
				// The PICK action on the contacts URI opens the contact picker, and its result
				// comes back to onActivityResult with REQUEST_CONTACT.
				intent.setAction("android.intent.action.PICK");
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQUEST_CONTACT);
				// Setting the position after the start call still works, because the result is
				// delivered later on the main thread.
				selectPosition = position;
				}
			});
			// Copies the trimmed field text back, so a head or mobile with surrounding spaces is
			// stored trimmed.
			partMent.setDepartmentHead(mentHeadName.getText().toString().trim());
			partMent.setPrincipalMobile(mentHeadTel.getText().toString().trim());
			if(mentName!=null){
				partMent.setDepartmentName(mentName.getText().toString().trim());
				// Only department rows get a name listener, because staff rows have no name field.
				mentName.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 0));
			}
			mentHeadName.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 1));
			mentHeadTel.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 2));
			
			return view;
		}
		
	}
	/**
	 * Saves one field of a Department when the field loses focus: 0 is the name, 1 the head and 2
	 * the mobile. Text in a field that still has focus is not saved yet, which is why the deploy
	 * click moves focus first.
	 */
	class MyOnFocusChangeListener implements OnFocusChangeListener{
		private int mType = -1;
		private Department mPartMent;
		public MyOnFocusChangeListener(Department partMent , int type) {
			mPartMent = partMent;
			mType = type;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if(!hasFocus){
				switch (mType) {
				case 0:
					mPartMent.setDepartmentName(et.getText().toString().trim());
					break;
				case 1:
					mPartMent.setDepartmentHead(et.getText().toString().trim());
					break;
				case 2:
					mPartMent.setPrincipalMobile(et.getText().toString().trim());
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Maps the 0-based spinner position to the 1-based role_id string: position 0 is stored as
	 * "1".
	 */
	class MyOnItemSelectedListener implements OnItemSelectedListener{
		private Department mPartMent;
		public MyOnItemSelectedListener(Department partMent) {
			mPartMent = partMent;
		}
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			mPartMent.setRole_id((position+1)+"");
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * Posts the staff rows as teacherInfo. resultCode "1" means success and "0" means failure. Any
	 * other code or a JSON error closes the progress dialog.
	 */
	class WorkersTask extends AsyncTask<String, Void, String>{


		@Override
		protected void onPreExecute() {
			ShowProgress.ShowProgressOn(AddWorkers.this, "", "正在部署");
		}
		@Override
		protected String doInBackground(String... params) {
			String url= "apideploy/faculty";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("mobile",aaMobile));
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			postParams.add(new BasicNameValuePair("roleID",aaRoleId));
			postParams.add(new BasicNameValuePair("AA",aaNumber));
			// works was filled on the main thread before execute and is only read here.
			postParams.add(new BasicNameValuePair("teacherInfo", works.toString()));
			return DeployUtils.getDeployString(url, postParams);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
			
				if(result==null){
					Toast.makeText(AddWorkers.this, "部门职工部署失败", Toast.LENGTH_SHORT).show();
					ShowProgress.ShowProgressOff();
				}else {
					// A response without resultCode throws JSONException. It is logged and the
					// progress dialog is closed.
					JSONObject jsonObject = new JSONObject(result);
					String rCode = jsonObject.get("resultCode").toString();
					// A failure leaves deploying unchanged, so the other request's success cannot
					// close the screen. The next press resets the count.
					if("0".equals(rCode)){
						Toast.makeText(AddWorkers.this, "部门职工部署失败", Toast.LENGTH_SHORT).show();
						ShowProgress.ShowProgressOff();
					}else if("1".equals(rCode)){
						Toast.makeText(AddWorkers.this, "部门职工部署成功", Toast.LENGTH_SHORT).show();
						// With both requests sent, deploying starts at 2. The first success lowers
						// it to 1, closes the dialog and stays on screen. The second success
						// lowers it to 0 and moves on.
						if(--deploying>0){
							ShowProgress.ShowProgressOff();
							return;
						}
						Intent intent7 = new Intent();
						// If a Tasking activity is already in the back stack, the activities above
						// it are cleared and it comes to the front.
						intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent7.setClass(AddWorkers.this, Tasking.class);
						AddWorkers.this.startActivity(intent7);
						AddWorkers.this.finish();
						ShowProgress.ShowProgressOff();
					}else{
						ShowProgress.ShowProgressOff();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ShowProgress.ShowProgressOff();
			}
		}
		
		
	}
	/**
	 * Does the same as WorkersTask, but posts ments as departInfo to the department endpoint.
	 * Except for the early return on a null result and on a success while the other request is
	 * still pending, every outcome reaches the single ShowProgressOff at the end.
	 */
	class DepartmentAndHeadTask extends AsyncTask<String, Void, String>{


			@Override
			protected void onPreExecute() {
				ShowProgress.ShowProgressOn(AddWorkers.this, "", "正在部署");
			}
	
			@Override
			protected String doInBackground(String... params) {
				String url= "apideploy/department";
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("mobile",aaMobile));
				postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
				postParams.add(new BasicNameValuePair("roleID",aaRoleId));
				postParams.add(new BasicNameValuePair("AA",aaNumber));
				postParams.add(new BasicNameValuePair("departInfo", ments.toString()));
				return DeployUtils.getDeployString(url, postParams);
			}
	
			@Override
			protected void onPostExecute(String result) {
				try {
					if(result==null){
						Toast.makeText(AddWorkers.this, "部署部门失败", Toast.LENGTH_SHORT).show();
						ShowProgress.ShowProgressOff();
						return;
					}else {
						JSONObject jsonObject = new JSONObject(result);
						// A response without resultCode throws JSONException here. It is logged
						// below, and the dialog still closes.
						String rCode = jsonObject.get("resultCode").toString();
						if("0".equals(rCode)){
							Toast.makeText(AddWorkers.this, "部署部门失败", Toast.LENGTH_SHORT).show();
						}else if("1".equals(rCode)){
							Toast.makeText(AddWorkers.this, "部署部门成功", Toast.LENGTH_SHORT).show();
							if(--deploying>0){
								ShowProgress.ShowProgressOff();
								return;
							}
							Intent intent7 = new Intent();
							intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent7.setClass(AddWorkers.this, Tasking.class);
							AddWorkers.this.startActivity(intent7);
							AddWorkers.this.finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				// Reached after a failure code, an unknown code, a JSON error, and after the final
				// success has already finished the screen.
				ShowProgress.ShowProgressOff();
			}
				
		}
	
}
