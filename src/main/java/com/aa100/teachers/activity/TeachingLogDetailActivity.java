/*
 * Shows one teaching log entry for the school, class, subject, date and lesson section passed in
 * by the launching Intent. onCreate copies the extras into fields, builds the views, then posts a
 * query to the server. A successful reply fills the two content views and stores the entry id. The
 * edit button forwards all of this, including the loaded text and id, to EditTeachingLogActivity.
 * A result code of 12 from that screen is passed on to this screen's caller.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.TeachingLogDetailCallBackEntity;
import com.aa100.teachers.model.TeachingLogDetailObject;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowMessage;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingLogDetailActivity extends Activity implements View.OnClickListener{
	private TextView time_tv;
	private TextView jx_content_tv;
	private TextView sk_content_tv;
	private ImageView back;
	private TextView edit;
	private Intent intent;
	/**
	 * Request keys copied from the launching Intent. They are sent both in the server query and to
	 * the editor, and any missing extra stays null.
	 */
	private String school_sn;
	private String class_sn;
	private String subject_id;
	private String time;
	private String section_id;
	private String section;
	private Gson gson;
	private BaseFileDao baseFileDao;
	/**
	 * These three are filled only by setData after a successful reply, so an edit click before
	 * then passes null for each of them.
	 */
	private String jx_content;
	private String sk_content;
	private String data_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teaching_log_detail);
		// Extras must be read before initView, which prints time and section, and before getData,
		// which sends them.
		intent = getIntent();
		school_sn = intent.getStringExtra("school_sn");
		class_sn = intent.getStringExtra("class_sn");
		subject_id = intent.getStringExtra("subject_id");
		time = intent.getStringExtra("time");
		section_id = intent.getStringExtra("section_id");
		section = intent.getStringExtra("section");
		baseFileDao = new BaseFileDao(this);
		gson = new Gson();
		initView();
		getData();
	}
	public void initView(){
		jx_content_tv = (TextView)findViewById(R.id.jx_content);
		sk_content_tv = (TextView)findViewById(R.id.sk_content);
		time_tv = (TextView)findViewById(R.id.time_tv);
		edit = (TextView)findViewById(R.id.edit);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		time_tv.setText(time+"   "+section);
	}
	public void getData()
	{
		// The request gets a 10000 ms timeout, and replies are cached for 5000 ms.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("aa_school_sn", school_sn);
		params.addBodyParameter("aa_class_sn", class_sn);
		params.addBodyParameter("section_id", section_id);
		params.addBodyParameter("subject_id", subject_id);
		params.addBodyParameter("time", time);
		params.addBodyParameter("Token", baseFileDao.getToken());
		// The callback runs after onCreate has returned, so the views start out empty. The failure
		// callback does nothing, so on a network error they stay empty.
		http.send(HttpRequest.HttpMethod.POST,Configuration.getHost()+"/mobile/apiteacher/teacherloginfo",params,new RequestCallBack<String>(){
			public void onFailure(HttpException arg0, String arg1) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("结果集", responseInfo.result);	
				if(responseInfo !=null && !"".equals(responseInfo)){
					String resultCode = "";
					String resultInfo = "";
					try {
						// If the reply is not JSON or lacks either key, the exception is only
						// printed and resultCode stays "". The else branch then shows resultInfo,
						// which may also be "".
						JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					    resultCode = jsonObject.getString("resultCode");
					    resultInfo = jsonObject.getString("resultInfo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only "1" counts as success. The same text is then parsed a second time, by
					// Gson, into the typed entity whose resultInfo holds the log.
					if(resultCode.equals("1")){
						TeachingLogDetailCallBackEntity entity = gson.fromJson(responseInfo.result, TeachingLogDetailCallBackEntity.class);
						TeachingLogDetailObject object = entity.getResultInfo();
						setData(object);
					}
					else{
						ShowMessage.ShowToast(TeachingLogDetailActivity.this, resultInfo, Toast.LENGTH_LONG);
					}
				}
			}
		});
	}
	public void setData(TeachingLogDetailObject object){
		// Keeps the id and both texts in fields so that a later edit click can forward them.
		data_id = object.getId();
		jx_content = object.getJx_content();
		sk_content = object.getSk_content();
		jx_content_tv.setText(jx_content);
		sk_content_tv.setText(sk_content);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			Intent intent = new Intent(this,EditTeachingLogActivity.class);
			intent.putExtra("school_sn",school_sn);
			intent.putExtra("class_sn",class_sn);
			intent.putExtra("subject_id",subject_id);
			intent.putExtra("time",time);
			intent.putExtra("section_id",section_id);
			intent.putExtra("section",section);
			intent.putExtra("jx_content",jx_content);
			intent.putExtra("sk_content",sk_content);
			intent.putExtra("data_id",data_id);
			// Request code 1 is sent, but onActivityResult looks only at the result code.
			startActivityForResult(intent,1);			
			break;

		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 12 means the editor saved. The date is handed back with the same code and this
		// screen closes, so the caller learns which date changed. Any other code, including a
		// cancel, leaves this screen open and unchanged.
		if(resultCode == 12){
			Intent intent = new Intent();
			intent.putExtra("time", time);
			setResult(12, intent);
			finish();
		}
	}
}
