/*
 * Lets a teacher edit or delete one teaching log entry whose details arrive as intent extras.
 * onCreate reads school, class, subject, section, time, the two content texts and the entry id,
 * then initView puts them into the screen. Save posts both texts with the teacher number and token
 * from BaseFileDao to the create endpoint. Delete first asks for confirmation through the inner
 * MyDialog, then posts the entry id to the delete endpoint. When either request returns resultCode
 * "1", the activity sets result 12 and finishes so the caller can react; any other reply leaves
 * the screen open.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Configuration;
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

public class EditTeachingLogActivity extends Activity implements View.OnClickListener{
	/**
	 * These strings are filled once from the intent in onCreate and never reassigned, so both
	 * requests send exactly the values the caller passed.
	 */
	private String jx_content;
	private String sk_content;
	private String subject_id;
	private String school_sn;
	private String class_sn;
	private String section_id;
	private String time;
	private TextView save;
	private ImageView back;
	/**
	 * Used only in the time label; it is never sent to the server.
	 */
	private String section;
	private EditText jx_content_tv;
	private EditText sk_content_tv;
	private TextView time_tv;
	private Intent intent;
	private BaseFileDao baseFileDao;
	private Gson gson;
	/**
	 * Only the delete request sends this id; save identifies the entry by school, class, section,
	 * subject and time instead.
	 */
	private String data_id;
	private View delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_teaching_log);
		intent = getIntent();
		school_sn = intent.getStringExtra("school_sn");
		class_sn = intent.getStringExtra("class_sn");
		subject_id = intent.getStringExtra("subject_id");
		time = intent.getStringExtra("time");
		section_id=intent.getStringExtra("section_id");
		section=intent.getStringExtra("section");
		jx_content=intent.getStringExtra("jx_content");
		sk_content=intent.getStringExtra("sk_content");
		data_id=intent.getStringExtra("data_id");
		baseFileDao = new BaseFileDao(this);
		gson=new Gson();
		initView();
	}
	/**
	 * Must run after setContentView and after the extras are read, because it looks up the views
	 * and copies those extras into them.
	 */
	public void initView(){
		time_tv = (TextView)findViewById(R.id.time_tv);
		jx_content_tv = (EditText)findViewById(R.id.jx_content);
		sk_content_tv=(EditText)findViewById(R.id.sk_content);
		back = (ImageView)findViewById(R.id.back);
		delete=findViewById(R.id.delete);
		save = (TextView)findViewById(R.id.save);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		delete.setOnClickListener(this);
		jx_content_tv.setText(jx_content);
		sk_content_tv.setText(sk_content);
		// Joins time and section with three spaces; a missing extra appears as the text "null"
		// through string concatenation.
		time_tv.setText(time+"   "+section);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// These locals shadow the fields, so the intent's original text is kept and only the
			// edited text goes to submit.
			String jx_content = jx_content_tv.getText().toString();
			String sk_content = sk_content_tv.getText().toString();
			// Both boxes must be non-empty; text of only spaces passes this check and is sent.
			if(jx_content==null||"".equals(jx_content)||sk_content==null||"".equals(sk_content)){
				Toast.makeText(this, "内容为空", 200).show();
				break;
			}
			submit(jx_content,sk_content);
			break;
		case R.id.delete:
			// Nothing is deleted here; delete() runs only from the dialog's confirm button.
			MyDialog dialog=new MyDialog(this, "确定删除");
			dialog.showDialog();
			break;
		}
	}
	public void submit(String jx_content,String sk_content){
		// The progress view opened here is closed in both callbacks, so every reply, success or
		// failure, removes it.
		ShowProgress.ShowProgressOn(this, "", "正在保存...");
		// xUtils takes the timeout in milliseconds, so 1000*10 is 10 seconds and the cache expiry
		// 5*1000 is 5 seconds.
		HttpUtils http = new HttpUtils(1000*10);  //设置超时时间10秒
		http.configCurrentHttpCacheExpiry(5*1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("aa_school_sn",school_sn);
		params.addBodyParameter("aa_class_sn", class_sn);
		params.addBodyParameter("section_id", section_id);
		params.addBodyParameter("subject_id", subject_id);
		params.addBodyParameter("time", time);
		params.addBodyParameter("jx_content", jx_content);
		params.addBodyParameter("sk_content", sk_content);
		params.addBodyParameter("Token", baseFileDao.getToken());
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()+"/mobile/apiteacher/Teacherlogcreate", 
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure only hides the progress; the edited text stays on screen with
						// no message.
						ShowProgress.ShowProgressOff();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("结果集", arg0.result);
						ShowProgress.ShowProgressOff();
						if(arg0!=null&&!"".equals(arg0)){
							String resultCode="";
							try {
								// If the body is not JSON or lacks resultCode, the exception
								// leaves resultCode as "" and the screen stays open. resultInfo is
								// read but not used; if only it is missing, resultCode is already
								// set and "1" still finishes.
								JSONObject jsonObject=new JSONObject(arg0.result.toString());
								resultCode=jsonObject.getString("resultCode");
								jsonObject.getString("resultInfo");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if("1".equals(resultCode))
							{
								// 12 is the result code the calling screen receives after a
								// successful save or delete.
								setResult(12);
								finish();
							}
						}
					}
		});
	}
	/**
	 * Unlike submit, no progress view is shown before this request, and its failure callback does
	 * nothing.
	 */
	public void delete(){
		HttpUtils http = new HttpUtils(1000*10);  //设置超时时间10秒
		http.configCurrentHttpCacheExpiry(5*1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("aa_school_sn",school_sn);
		params.addBodyParameter("Token", baseFileDao.getToken());
		params.addBodyParameter("id", data_id);
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()+"/mobile/apiteacher/teacherlogdel", 
				params, new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("结果集", arg0.result);
						if(arg0!=null&&!"".equals(arg0)){
							String resultCode="";
							try {
								JSONObject jsonObject=new JSONObject(arg0.result.toString());
								resultCode=jsonObject.getString("resultCode");
								jsonObject.getString("resultInfo");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if("1".equals(resultCode))
							{
								// The success text is shown and hidden at once, just before the
								// activity finishes.
								ShowProgress.ShowProgressOn(EditTeachingLogActivity.this, "", "删除成功");
								ShowProgress.ShowProgressOff();
								
								setResult(12);
								finish();
							}
						}
					}
		});
	}
	
	/**
	 * Inner (non-static) class so the confirm button can call the outer activity's delete().
	 */
	public class MyDialog {
		private String title;
		private Activity activity;
		private AlertDialog dialog;
		public MyDialog(Activity activity, String title) {
			super();
			this.activity = activity;
			this.title = title;
		}

		public void showDialog() {
			// The custom layout is set on the window after show(), and the title and both buttons
			// are then looked up in that window.
			dialog=new AlertDialog.Builder(activity).create();
			dialog.setCanceledOnTouchOutside(false);//点击对话框外部时不关闭
			dialog.setOnKeyListener(keylistener);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.my_dialog);
			TextView tv_title = (TextView)window.findViewById(R.id.dialog_title);
			tv_title.setText(title);
			TextView tv_confirm = (TextView)window.findViewById(R.id.tv_confirm);
			TextView tv_cancel = (TextView)window.findViewById(R.id.tv_cancel);
			tv_confirm.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before delete() starts its request.
					dialog.dismiss();
					delete();
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Stretches the dialog to the full width and centres it vertically.
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		}

		// 屏蔽返回键，对话框只能通过按钮关闭
		public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() { 
			public boolean onKey(DialogInterface dialog, int keyCode, 
									KeyEvent event) { 
				// Returning true consumes the back key event, but only when its repeat count is 0;
				// repeated back events return false.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		};
	}
}
