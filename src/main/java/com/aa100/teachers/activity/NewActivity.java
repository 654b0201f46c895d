/*
 * Lets a teacher write and submit a class log for one lesson. onCreate reads the class, school,
 * section and subject from the intent, converts the section number to a Chinese numeral with
 * Number(), then init() shows a date, section and subject heading. Number() must run before init()
 * because the heading uses the converted value. A submit tap POSTs the text, the raw ids,
 * Globals.AANumber and today's date to "mobile/apiteacher/Teacherlogcreate" with xUtils HttpUtils.
 * Success opens TeachingActivity, and a failure shows a network toast.
 */
package com.aa100.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class NewActivity extends AutoLayoutActivity implements View.OnClickListener{
	private ImageView img_back;
	private TextView tijiao;
	private EditText edit;
	private HttpUtils http;
	private TextView data_tiem;
	private String data="";
    private String clas;
    private String schoo;
    private String sectio;
    private String subjec;
    private String sectio_2;
    private String sj_name;
    private String time;
    private String time1="";
    private String jx;
    private String tijiao1;
    private String sk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_state);
		Intent it=getIntent();
		clas=it.getStringExtra("aa_class_sn");
		schoo=it.getStringExtra("aa_school_sn");
		sectio=it.getStringExtra("section_id");
		subjec=it.getStringExtra("subject_id");
		sj_name=it.getStringExtra("subject_name");
		Log.i("aaa", clas+schoo+sectio+subjec);
		// A separate copy is kept so `sectio` still holds the numeric id sent to the server, while
		// `sectio_2` is rewritten for display.
		sectio_2=sectio;
		Number();
		init();
		
	}

	
      /**
       * 显示日期、节次和科目
       */
	private void init(){
		
		data=FormatUtil.getDate("yyyy年MM月dd日");
		// The heading joins date, section and subject; for example, section "3" and subject "数学"
		// give the date followed by "第三节数学".
		time=data+"第"+sectio_2+"节"+sj_name;
		
		tijiao=(TextView) findViewById(R.id.class_state_bt_tijiao);
		edit=(EditText) findViewById(R.id.class_edit);
		
		img_back=(ImageView) findViewById(R.id.class_state_img_back);
		data_tiem=(TextView) findViewById(R.id.data_tiem);
		data_tiem.setText(time);
		tijiao.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
	}
    /**
     * 将节次数字转换为中文
     */
	private void Number(){
		// Only "1" to "8" are converted; any other value is shown as given.
		if(sectio_2.equals("1")){
			sectio_2="一";
		}else if(sectio_2.equals("2")){
			sectio_2="二";
		}else if(sectio_2.equals("3")){
			sectio_2="三";
		}else if(sectio_2.equals("4")){
			sectio_2="四";
		}else if(sectio_2.equals("5")){
			sectio_2="五";
		}else if(sectio_2.equals("6")){
			sectio_2="六";
		}else if(sectio_2.equals("7")){
			sectio_2="七";
		}else if(sectio_2.equals("8")){
			sectio_2="八";
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_state_img_back:
			finish();
			break;
        case R.id.class_state_bt_tijiao:
			
			 // A new client and request are made on every tap, so each repeated tap sends another
			 // log.
			 http=new HttpUtils();
			String url=Configuration.getHost()+"mobile/apiteacher/Teacherlogcreate";
			// The server date uses the yyyy-MM-dd pattern, separate from the Chinese display
			// format in `data`.
			time1= FormatUtil.getDate("yyyy-MM-dd");
			String taa = Globals.AANumber;
			RequestParams params=new RequestParams();
			// The log text is sent under "sk_content", and the section under its numeric id, not
			// the Chinese display form.
			params.addBodyParameter("sk_content", edit.getText().toString());
			params.addBodyParameter("aa_class_sn", clas);
			params.addBodyParameter("aa_school_sn", schoo);
			params.addBodyParameter("section_id", sectio);
			params.addBodyParameter("subject_id", subjec);
			params.addBodyParameter("taa", taa);
			params.addBodyParameter("time", time1);
			Log.i("aaa",url+"?jx_content="+edit.getText().toString()+"&aa_class_sn="+clas+"&aa_school_sn="+schoo+"&subject_id="+subjec+"&section_id="+sectio+"&taa="+taa+"&time="+time1);
			http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>(){

				@Override
				public void onFailure(HttpException exception, String msg) {
					// On failure the screen stays open with the text kept, so the teacher can tap
					// submit again.
					Toast.makeText(NewActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> in) {
					     // The response body is only logged; any success response opens
					     // TeachingActivity, and this screen is not finished.
					     String result = in.result;
					     Log.i("TAG", "-----------"+result);
					     Intent in1 = new Intent(NewActivity.this,TeachingActivity.class);
					     startActivity(in1);
		           
				}
			});
			break;

		default:
			break;
		}
		
	}

}
