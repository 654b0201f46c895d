/*
 * Collects a teacher's personal details on a single form, posts them to the deploy service, and
 * returns to the task list when the post succeeds. onCreate binds every field, fills the read-only
 * AA number from Globals and the mobile number from BaseFileDao, and wires up the save button.
 * Saving first requires a non-blank real name, then runs PerfectInfoTask. The task shows a
 * progress dialog, reads the text of every field and sends it as 18 form pairs. If the result code
 * is "1", it opens Tasking and closes this screen.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowProgress;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息界面
 *
 */
public class PerfectInfo extends Activity {
	private EditText eTname;//姓名
	private EditText eTnickName;//昵称
	private EditText eToldName;//曾用名
	private EditText eTSex;//性别
	private EditText eTidentity;//身份证号
	private EditText eTbirthDate;//出生年月
	private EditText eTplace;//籍贯
	private EditText eTAddress;//在校地址
	private EditText eTAddressEmail;//通讯地址邮编
	private EditText eTpolitics;//政治面貌
	/**
	 * This is a TextView, not an EditText, so the mobile number loaded from local storage is sent
	 * unchanged and cannot be edited here.
	 */
	private TextView eTmobile;//手机
	private EditText eTtel;//电话
	private EditText eTtelExtension;//分机
	private EditText eTemail;//mail
	private EditText eTqqNumber;//QQ
	private EditText eThomePage;//主页
	private EditText eTntroduction;//个人介绍
	/**
	 * Shows Globals.AANumber, and doInBackground reads it back from this view to fill the "AA"
	 * parameter.
	 */
	private TextView aaNumber;//AA号
	private TextView perfectInfoSave;//完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		BaseFileDao baseFileDao=new BaseFileDao(this);
		aaNumber = (TextView) findViewById(R.id.tv_aa_number);
		aaNumber.setText(Globals.AANumber);
		
		eTname=(EditText) findViewById(R.id.tv_name);
		eTnickName=(EditText) findViewById(R.id.tv_nickname);
		eToldName=(EditText) findViewById(R.id.tv_oldname);
		eTSex=(EditText) findViewById(R.id.tv_sex);
		eTidentity=(EditText) findViewById(R.id.tv_identity);
		eTbirthDate=(EditText) findViewById(R.id.tv_birth_date);
		eTplace=(EditText) findViewById(R.id.tv_place);
		eTAddress=(EditText) findViewById(R.id.tv_address);
		eTAddressEmail=(EditText) findViewById(R.id.tv_address_email);
		eTpolitics=(EditText) findViewById(R.id.tv_politics);
		eTmobile=(TextView) findViewById(R.id.tv_mobile);
		eTmobile.setText(baseFileDao.getParentsMobile());
		
		eTtel=(EditText) findViewById(R.id.tv_tel);
		eTtelExtension=(EditText) findViewById(R.id.tv_tel_extension);
		eTemail=(EditText) findViewById(R.id.tv_email);
		eTqqNumber=(EditText) findViewById(R.id.tv_qq_number);
		eThomePage=(EditText) findViewById(R.id.tv_home_page);
		eTntroduction=(EditText) findViewById(R.id.tv_ntroduction);
		perfectInfoSave=(TextView) findViewById(R.id.perfect_info_save);
		
		//提交表单
		perfectInfoSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is trimmed first, so a name made only of spaces counts as empty and
				// blocks the upload. All other fields are sent even when blank.
				String name=eTname.getText().toString().trim();
				if(null==name||"".equals(name)||name.length()==0){
					Toast.makeText(PerfectInfo.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
				}else{
					// A new task object is created on each click because an AsyncTask instance can
					// be executed only once.
					new PerfectInfoTask().execute();
				}
			}
		});
	}
	class PerfectInfoTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			// The dialog stays up until onPostExecute calls ShowProgressOff. That happens whether
			// the code is "0", "1" or something else, and also when parsing throws a
			// JSONException.
			ShowProgress.ShowProgressOn(PerfectInfo.this, "", "正在完善个人信息");
		}

		@Override
		protected String doInBackground(String... params) {
			// This is a relative endpoint path. DeployUtils.getDeployString receives it with the
			// pairs, and its returned string goes to onPostExecute unchanged.
			String url="apideploy/updateinfor";
			String number=aaNumber.getText().toString().trim();
			String name=eTname.getText().toString().trim();
			String nickName=eTnickName.getText().toString().trim();
			String oldName=eToldName.getText().toString().trim();
			String sex=eTSex.getText().toString().trim();
			String identity=eTidentity.getText().toString().trim();
			String birthDate=eTbirthDate.getText().toString().trim();
			String place=eTplace.getText().toString().trim();
			String address=eTAddress.getText().toString().trim();
			String addressMail=eTAddressEmail.getText().toString().trim();
			String politics=eTpolitics.getText().toString().trim();
			String mobile=eTmobile.getText().toString().trim();
			String tel=eTtel.getText().toString().trim();
			String telExtension=eTtelExtension.getText().toString().trim();
			String email=eTemail.getText().toString().trim();
			String qqNumber=eTqqNumber.getText().toString().trim();
			String homePage=eThomePage.getText().toString().trim();
			String ntroduction=eTntroduction.getText().toString().trim();
			
			List<NameValuePair> postParams=new ArrayList<NameValuePair>();
			// The keys are the server's field names and do not all match the widgets: the
			// former-name field is sent as "username", the postal-code field as "post", the phone
			// as "homeNumber" and the introduction as "introducation".
			postParams.add(new BasicNameValuePair("AA",number));
			postParams.add(new BasicNameValuePair("realName",name));
			postParams.add(new BasicNameValuePair("nickname",nickName));
			postParams.add(new BasicNameValuePair("username",oldName));
			postParams.add(new BasicNameValuePair("sex",sex));
			postParams.add(new BasicNameValuePair("idCard",identity));
			postParams.add(new BasicNameValuePair("birthDate",birthDate));
			postParams.add(new BasicNameValuePair("nativePlace",place));
			postParams.add(new BasicNameValuePair("nowPlace",address));
			postParams.add(new BasicNameValuePair("post",addressMail));
			postParams.add(new BasicNameValuePair("politicsStatus",politics));
			postParams.add(new BasicNameValuePair("mobileNumber",mobile));
			postParams.add(new BasicNameValuePair("homeNumber",tel));
			postParams.add(new BasicNameValuePair("extensionNumber",telExtension));
			postParams.add(new BasicNameValuePair("email",email));
			postParams.add(new BasicNameValuePair("qq",qqNumber));
			postParams.add(new BasicNameValuePair("homePage",homePage));
			postParams.add(new BasicNameValuePair("introducation",ntroduction));
			
			String result = DeployUtils.getDeployString(url,postParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject responseObj= new JSONObject(result);
				// The code is compared as text after toString, so a JSON number 1 and a string "1"
				// both match. Any value other than "0" or "1" shows no message and leaves the form
				// open.
				String rCode=responseObj.get("resultCode").toString();
				if("0".equals(rCode)){
					Toast.makeText(PerfectInfo.this, "完善信息未成功", Toast.LENGTH_SHORT).show();
				}else if("1".equals(rCode)){
					Toast.makeText(PerfectInfo.this,"完善信息已成功", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					// With CLEAR_TOP, if a Tasking screen is already below this one in the back
					// stack, the activities above it are removed instead of a second list being
					// stacked on top. finish then closes this form in either case.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(PerfectInfo.this, Tasking.class);
					startActivity(intent);
					PerfectInfo.this.finish();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This call sits after the try block, so the progress dialog is dismissed even when
			// the response is not valid JSON.
			ShowProgress.ShowProgressOff();
		}
	}
}
