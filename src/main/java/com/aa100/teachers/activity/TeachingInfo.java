/*
 * Shows one lesson's log entry: the two texts and the class, school, section and subject ids
 * arrive as intent extras and appear under a heading built from today's date, the section number
 * in Chinese and the subject name. Number must run before init because init builds that heading
 * from sectio_1. Detail then asks the server for the record's id, which the edit button passes to
 * EditActivity along with the texts. Extras returned from the edit screen overwrite both text
 * views.
 */
package com.aa100.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.autolayout.AutoLayoutActivity;
import com.aa100.teachers.model.SuperTeachjson;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingInfo extends AutoLayoutActivity implements OnClickListener{
	private TextView Time_data;
	private TextView class_info;
	private TextView teach_info;
	private HttpUtils http;
	private ImageView img_back,edit_teacher_info;
	private String jx;
	private SuperTeachjson superTeachjson;
	private String data="";
	private String data1="";
	private String sk;
	private String clas;
	/**
	 * Record id from the server; it stays null until Detail's request succeeds.
	 */
	private String id;
	private String schoo;
	private String sectio;
	private String sectio_1;
	private String subjec;
	private String sj_name;
	private String teach;
	private String time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachinginfo);
		
		Intent it=getIntent();	
		jx=it.getStringExtra("jx_context");
		sk=it.getStringExtra("sk_state");
		clas=it.getStringExtra("aa_class_sn");
		schoo=it.getStringExtra("aa_school_sn");
		sectio=it.getStringExtra("section_id");
		subjec=it.getStringExtra("subject_id");
		sj_name=it.getStringExtra("subject_name");
		// Copied so that sectio stays numeric for the request while sectio_1 is turned into a
		// Chinese numeral for display.
		sectio_1=sectio;
		Number();
		Log.i("aaa",sectio_1+"*****2" );
		init();
	}
	/**
	 * 节数转中文
	 */
	private void Number() {
		// Only "1" to "8" are converted; any other value, such as "9", stays as given.
		if (sectio_1.equals("1")) {
			sectio_1="一";
			
		}else if(sectio_1.equals("2")){
			sectio_1="二";			
		}else if(sectio_1.equals("3")){
			sectio_1="三";			
		}else if(sectio_1.equals("4")){
			sectio_1="四";			
		}else if(sectio_1.equals("5")){
			sectio_1="五";			
		}else if(sectio_1.equals("6")){
			sectio_1="六";			
		}else if(sectio_1.equals("7")){
			sectio_1="七";			
		}else if(sectio_1.equals("8")){
			sectio_1="八";			
		}
		
	}
	/**
	 * 设置监听和初始值
	 */
	private void init() {
		// The heading uses the device's current date rather than a date from the intent; section
		// "3" with subject 语文 gives a heading ending in "第三节语文".
		data=FormatUtil.getDate("yyyy年MM月dd日");
		time=data+"第"+sectio_1+"节"+sj_name;
		Log.i("aaa",time);
		class_info=(TextView) findViewById(R.id.class_info);
		teach_info=(TextView) findViewById(R.id.teach_info);
		Time_data=(TextView) findViewById(R.id.data);
		edit_teacher_info=(ImageView) findViewById(R.id.edit_teacher_info);
		img_back=(ImageView) findViewById(R.id.back_to_last1);
		img_back.setOnClickListener(this);
		edit_teacher_info.setOnClickListener(this);
		
		Time_data.setText(time);
		Log.e("aaa", Time_data+"");
		// class_info shows the sk_state extra and teach_info shows the jx_context extra.
		class_info.setText(sk);
		teach_info.setText(jx);
		//获取老师详情id
		Detail();
	
	}
	/**
	 * json解析出id
	 */
	private void Detail() {
		http = new HttpUtils();// 获取详细信息的json
		String url = Configuration.getHost()+ "mobile/apiteacher/teacherloginfo";
		String taa = Globals.AANumber;// 获取全局参数
		// The request sends today's date in "yyyy-MM-dd" form along with the ids received in the
		// intent.
		data1=FormatUtil.getDate("yyyy-MM-dd");
		RequestParams params = new RequestParams(); // 这里只上传普通文本
		params.addBodyParameter("aa_class_sn", clas);
		params.addBodyParameter("aa_school_sn", schoo);	
		params.addBodyParameter("subject_id", subjec);
		params.addBodyParameter("section_id", sectio);
		params.addBodyParameter("taa", taa);
		params.addBodyParameter("time", data1);
		Log.e("aaa", "TeachingInfo-详情"+data1);
		 Log.e("aaa",url+"?aa_class_sn="+clas+"&aa_school_sn="+schoo+"&subject_id="+subjec+"&section_id="+sectio+"&taa="+taa+"&time="+"2016-05-11");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			// A failed request is ignored and id keeps its previous value.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			 String result=arg0.result;
			 Log.e("aaa",result);
			 try {
				JSONObject json=new JSONObject(result);
				// The id is read from the resultInfo object; a missing key or a non-object value
				// is caught, and id keeps its previous value.
				JSONObject Info=json.getJSONObject("resultInfo");
				id=Info.getString("id");
				Log.e("aaa",id);		         
					} catch (JSONException e) {				
						e.printStackTrace();
					}
				}
			});
		
	}
	
	/**
	 * 点击触发事件
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.edit_teacher_info:// 编辑
			Intent intent = new Intent(TeachingInfo.this,EditActivity.class);
			// Texts are read from the views, so edits already returned by EditActivity are sent
			// again; the jx extra holds the class_info text and the sk extra holds the teach_info
			// text.
			intent.putExtra("jx", class_info.getText().toString());
			intent.putExtra("sk", teach_info.getText().toString());	
			intent.putExtra("clas", clas);
			intent.putExtra("schoo", schoo);	
			intent.putExtra("sectio", sectio);
			intent.putExtra("subjec", subjec);		
			intent.putExtra("time", time);
			intent.putExtra("id", id);
			startActivityForResult(intent, 101);
			break;
		case R.id.back_to_last1://返回
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取intent回传的值
	 */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Any returned intent is applied whatever the request or result code: shangke goes to
	        // teach_info and teach to class_info, and a missing extra clears that view.
	        if (data!=null) {
	        	String shangke=data.getStringExtra("shangke");
				String teach=data.getStringExtra("teach");
				teach_info.setText(shangke);
				class_info.setText(teach);
				}
	   }  

}
