/*
 * Screen for writing one lesson's teaching plan. onCreate reads the class, school, section and
 * subject from the intent and titles the page with today's date, the section and the subject name.
 * The submit button posts the text with these ids, the user's AA number and today's date to
 * Teacherlogcreate. After a successful reply it opens TeachingActivity and closes itself.
 */
package com.aa100.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.autolayout.AutoLayoutActivity;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 填写一节课的教学计划(jx_content)，与NewActivity(sk_content)相对
 */
public class Teach_context extends AutoLayoutActivity implements View.OnClickListener {
	/**
	 * Index i holds the label for section i+1.
	 */
	private static final String[] SECTION_CN = { "一", "二", "三", "四", "五", "六", "七", "八" };
	private EditText edit;
	private String clas;
	private String schoo;
	private String sectio;
	private String subjec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teach_context);
		Intent it = getIntent();
		clas = it.getStringExtra("aa_class_sn");
		schoo = it.getStringExtra("aa_school_sn");
		sectio = it.getStringExtra("section_id");
		subjec = it.getStringExtra("subject_id");
		String sectio_2 = sectio;
		// 节次1-8显示为中文
		for (int i = 0; i < SECTION_CN.length; i++) {
			// For example, section_id "3" becomes 三; a value outside 1 to 8, or null, is shown as
			// it came.
			if (String.valueOf(i + 1).equals(sectio)) {
				sectio_2 = SECTION_CN[i];
			}
		}
		((TextView) findViewById(R.id.data_tiem1)).setText(FormatUtil.getDate("yyyy年MM月dd日") + "第" + sectio_2 + "节"
				+ it.getStringExtra("subject_name"));
		edit = (EditText) findViewById(R.id.context_edit1);
		findViewById(R.id.class_state_bt_tijiao1).setOnClickListener(this);
		findViewById(R.id.main_img_back_to).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_back_to:
			finish();
			break;
		case R.id.class_state_bt_tijiao1:
			RequestParams params = new RequestParams();
			// The text is sent as typed, empty included.
			params.addBodyParameter("jx_content", edit.getText().toString());
			params.addBodyParameter("aa_class_sn", clas);
			params.addBodyParameter("aa_school_sn", schoo);
			params.addBodyParameter("section_id", sectio);
			params.addBodyParameter("subject_id", subjec);
			params.addBodyParameter("taa", Globals.AANumber);
			params.addBodyParameter("time", FormatUtil.getDate("yyyy-MM-dd"));
			// The request runs asynchronously; this screen stays open until the success callback.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, Configuration.getHost() + "mobile/apiteacher/Teacherlogcreate",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> in) {
							// 与NewActivity相同：回到日志列表重新加载
							startActivity(new Intent(Teach_context.this, TeachingActivity.class));
							// Finishing keeps the back stack from returning to the submitted form.
							finish();
						}
					});
			break;
		default:
			break;
		}
	}
}
