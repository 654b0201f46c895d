/*
 * Lets a user name a school administrator by entering a name and mobile number, either typed or
 * picked from the contacts app, and submits them to the "apideploy/assignmanager" path through
 * DeployUtils. The deploy button checks both fields and the number before starting
 * DeployAdminTask. That task reads the fields again off the UI thread, posts them with schoolAA,
 * aaNumber and a fixed roleID, and on resultCode "1" opens Tasking and closes this screen.
 * schoolAA and aaNumber are loaded from BaseFileDao in onCreate, and GetInfoTask is started when
 * schoolAA is empty. The contacts picker reports back through onActivityResult, which fills both
 * fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.ShowProgress;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeployAdmin extends Activity {

	private ImageView mailList;
	private EditText number;
	private EditText name;
	/**
	 * Request code for the contacts picker; onActivityResult acts only on results that carry this
	 * code together with RESULT_OK.
	 */
	private static final int REQUEST_CONTACT = 9;

	private TextView deploy;
	/**
	 * Both are read from BaseFileDao in onCreate; DeployAdminTask reads schoolAA again if it is
	 * still null or empty when the request is built.
	 */
	private String aaNumber;
	private String schoolAA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deploy_admin);
		mailList = (ImageView) findViewById(R.id.img_mail_list);
		number = (EditText) findViewById(R.id.tv_number);
		name = (EditText) findViewById(R.id.tv_name);
		deploy = (TextView) findViewById(R.id.deploy);
		deploy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deploy.setFocusable(true);
				deploy.setFocusableInTouchMode(true);
				deploy.requestFocus();
				deploy.requestFocusFromTouch();
				String adminName = name.getText().toString().trim();
				String adminNumber = number.getText().toString().trim();
				// trim() runs first, so input of only spaces becomes "" and takes the else branch
				// with the prompt toast.
				if (adminName != null && !"".equals(adminName)
						&& adminNumber != null && !"".equals(adminNumber)) {
					boolean flag = DeployUtils.isMobileNo(adminNumber);
					if (!flag) {
						Toast.makeText(DeployAdmin.this, "手机号输入错误",
								Toast.LENGTH_SHORT).show();
					} else {
						// doInBackground repeats the isMobileNo check and returns "" if it fails,
						// which onPostExecute treats as a failure.
						new DeployAdminTask().execute();
					}
				} else {
					Toast.makeText(DeployAdmin.this, "输入姓名和手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mailList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Picks one row from the contacts URI; the chosen contact's URI comes back as
				// data.getData() in onActivityResult.
				intent.setAction("android.intent.action.PICK");
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQUEST_CONTACT);
			}
		});
		BaseFileDao main = new BaseFileDao(this);
		schoolAA = main.getSchoolAA();
		aaNumber = main.getAANumber();
		// GetInfoTask starts only when no school identifier was stored, so DeployAdminTask can
		// look it up again before posting.
		if (schoolAA == null || "".equals(schoolAA) || schoolAA.length() == 0) {
			new GetInfoTask(this).startAsy();
		}
	}

	/**
	 * 提交管理员信息
	 */
	class DeployAdminTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Each branch of onPostExecute that handles "0", "1", an empty result or a
			// JSONException turns this progress display off.
			ShowProgress.ShowProgressOn(DeployAdmin.this, "", "正在部署");
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/assignmanager";
			String adminName = name.getText().toString().trim();
			String adminNumber = number.getText().toString().trim();
			boolean flag = DeployUtils.isMobileNo(adminNumber);
			String deployString = "";
			// With an invalid number no request is sent and "" is returned.
			if (flag) {
				if (schoolAA == null || "".equals(schoolAA)) {
					schoolAA = new BaseFileDao(DeployAdmin.this).getSchoolAA();
				}
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("mobile", adminNumber));
				postParams.add(new BasicNameValuePair("userName", adminName));
				postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
				postParams.add(new BasicNameValuePair("roleID", "1"));
				postParams.add(new BasicNameValuePair("AA", aaNumber));
				// The string returned for this path and these pairs is passed to onPostExecute as
				// its result.
				deployString = DeployUtils.getDeployString(url, postParams);
			}
			return deployString;
		}

		/**
		 * resultCode":"1"操作成功; "resultCode":"0"操作失败
		 */

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && !"".equals(result)) {
					JSONObject jObj = new JSONObject(result);
					// get() throws JSONException when resultCode is missing, and the catch below
					// then only hides the progress display.
					String rCode = jObj.get("resultCode").toString();
					if ("0".equals(rCode)) {
						Toast.makeText(DeployAdmin.this, "部署管理员失败",
								Toast.LENGTH_SHORT).show();
						ShowProgress.ShowProgressOff();
					} else if ("1".equals(rCode)) {
						Toast.makeText(DeployAdmin.this, "部署管理员成功",
								Toast.LENGTH_SHORT).show();
						ShowProgress.ShowProgressOff();
						Intent intent = new Intent();
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Tasking in
						// the back stack, and finish() also removes this screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(DeployAdmin.this, Tasking.class);
						startActivity(intent);
						DeployAdmin.this.finish();
					}
				} else {
					Toast.makeText(DeployAdmin.this, "部署管理员失败",
							Toast.LENGTH_SHORT).show();
					ShowProgress.ShowProgressOff();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ShowProgress.ShowProgressOff();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes and cancelled picks; data can still be null, so it is
		// checked next.
		if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Cursor cur = null;
			Cursor cursor = null;
			try {
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				cur = reContentResolverol.query(contactData, null, null, null,
						null);
				// The picked contact's URI returns that contact's row, which moveToFirst selects
				// before DISPLAY_NAME and _ID are read.
				cur.moveToFirst();
				String username = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String ts1 = username;
				this.name.setText(ts1);
				// The name comes from the contact row, but numbers live in the Phone table, so
				// that table is queried by the contact's _ID.
				cursor = reContentResolverol
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { contactId },
								null);
				String ts = "";
				// Every phone row is appended in cursor order with no separator; for example "111"
				// and "222" give "111222".
				while (cursor.moveToNext()) {
					String strPhoneNumber = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					ts += strPhoneNumber;
				}
				this.number.setText(ts);
			} catch (Exception e) {
				
			}finally{
				// Either cursor can still be null if a query or earlier step threw, so each is
				// closed only when it was assigned.
				if(cur!=null){
					cur.close();
				}
				if(cursor!=null){
					cursor.close();
				}
			}

		}
	}
}
