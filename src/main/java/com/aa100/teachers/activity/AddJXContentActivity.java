/*
 * Shows a text editor in which a teacher writes a log entry for the class, subject, date and
 * section passed in the Intent extras, then posts it to the server. onCreate copies the extras
 * into fields, and initView shows the date and section. Save rejects empty text and otherwise
 * calls submit, which builds a form POST with the user's AA number and token. A resultCode of "1"
 * returns result 0x0b with the time extra and closes the screen; any other outcome shows a failure
 * toast.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.ShowProgress;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AddJXContentActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private EditText et;
	private TextView time_tv;
	private String time;
	private TextView save;
	private BaseFileDao baseFileDao;
	private Gson gson;
	private Intent intent;
	private String class_sn;
	private String school_sn;
	private String subject_id;
	/**
	 * "0" sends the text as jx_content and "1" as sk_content; any other value posts no content
	 * field. The extra must be present, because submit calls flag.equals.
	 */
	private String flag;
	private String section_id;
	private String section;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_jxcontent);
		baseFileDao = new BaseFileDao(this);
		gson = new Gson();
		intent = getIntent();
		school_sn = intent.getStringExtra("school_sn");
		class_sn = intent.getStringExtra("class_sn");
		subject_id = intent.getStringExtra("subject_id");
		time = intent.getStringExtra("time");
		section_id = intent.getStringExtra("section_id");
		section = intent.getStringExtra("section");
		flag = intent.getStringExtra("flag");
		initView();
	}
	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		et = (EditText) findViewById(R.id.et_content);
		time_tv = (TextView) findViewById(R.id.time_tv);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		// Date and section are joined with three spaces in the header.
		time_tv.setText(time+"   "+section);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			String content = et.getText().toString();
			// Only a fully empty string is rejected; whitespace-only text is not trimmed and is
			// submitted.
			if(content== null || "".equals(content)){
				Toast.makeText(this, "内容为空", 200).show();
			}else{
				//准备提交数据
				submit(content);
			}
			break;
		default:
			break;
		}
	}
/**
 * 提交数据
 * @param content 输入的内容
 */
	public void submit(String content) {
		// Both callbacks dismiss this progress indicator, whether the request succeeds or fails.
		ShowProgress.ShowProgressOn(this, "", "正在保存...");
		// Connection timeout of 10000 ms; responses are cached for 5000 ms.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("aa_school_sn", school_sn);
		params.addBodyParameter("aa_class_sn", class_sn);
		params.addBodyParameter("section_id", section_id);
		params.addBodyParameter("subject_id", subject_id);
		params.addBodyParameter("time", time);
		if(flag.equals("0")){//教学日志
			params.addBodyParameter("jx_content", content);
		}else if(flag.equals("1")){//授课改进记录
			params.addBodyParameter("sk_content", content);
		}
		params.addBodyParameter("Token", baseFileDao.getToken());
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()+"/mobile/apiteacher/Teacherlogcreate",
				params, new RequestCallBack<String>() {

					// On failure only the progress indicator is removed; the user sees no message.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowProgress.ShowProgressOff();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						ShowProgress.ShowProgressOff();
						Log.i("结果集",result.result+"反馈编号=");
						if(result == null || "".equals(result)){
							return;
						}else{
							String resultCode = "";
							try {
								// If parsing fails or resultCode is missing, resultCode stays ""
								// and the failure toast is shown. resultInfo is read only after
								// resultCode, so a missing resultInfo leaves the code already set.
								JSONObject job = new JSONObject(result.result.toString());
								resultCode = job.getString("resultCode");
								job.getString("resultInfo");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if("1".equals(resultCode)){
								Intent intent = new Intent();
								intent.putExtra("resultCode",resultCode);
								intent.putExtra("SHOW_VALUE", time);
								// The caller receives request result 0x0b (11) plus the saved time
								// under SHOW_VALUE.
								AddJXContentActivity.this.setResult(0x0b, intent);
								AddJXContentActivity.this.finish();
							}else{
								ShowMessage.ShowToast(AddJXContentActivity.this, "创建失败", 1);
							}
						}
					}
				});
	}
}
