/*
 * Lets a teacher pick a course section from a wheel and send homework text for it. initData builds
 * the wheel adapter and starts GetTask, which fetches the syllabus list for the stored number and
 * hands each syllabus's sections to the adapter. The OK button checks the chosen section and the
 * text, then starts SendTask, whose reply decides whether the screen closes. Both tasks map the
 * four caught exception types to error codes 1 to 4 and show the code as a toast after the work
 * ends.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.HomeWorkIssueWheelViewAdapter;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.Section;
import com.aa100.teachers.model.SyllabusBean;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.wheelview.WheelView;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class HomeWorkIssueActivity extends IWisdomActivity implements OnClickListener{
	private TextView text,text2;
	private Context context;	
	private WheelView view1;
	private HomeWorkIssueWheelViewAdapter adapter;
	BaseFileDao baseFileDao;
	private Button button_ok, button_cancel;
	private EditText contentEdt;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homework_issue_menu);
	}
@Override
protected void initView() {
	// initData builds the wheel adapter from this context.
	context = this;
	text = (TextView)findViewById(R.id.text);
	text2 = (TextView)findViewById(R.id.text2);	
	view1 = (WheelView)findViewById(R.id.datewheelView_view1);
	button_ok =(Button) findViewById(R.id.button_ok);
	button_cancel = (Button) findViewById(R.id.button_cancel);
	contentEdt = (EditText) findViewById(R.id.content);
}

@Override
protected void initData() {
	baseFileDao = new BaseFileDao(this);
	// A color of 0 is fully transparent.
	text.setBackgroundColor(0);
	text2.setBackgroundColor(0);
	adapter =new HomeWorkIssueWheelViewAdapter(context);	
	view1.setViewAdapter(adapter); 	
	new GetTask(this).execute();
}

@Override
protected void setListener() {
	text.setOnClickListener(this);
	text2.setOnClickListener(this);
	button_ok.setOnClickListener(this);
	button_cancel.setOnClickListener(this);
}

@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.button_ok:
		// An empty wheel, with no sections loaded, only shows the "not issued" toast.
		if(adapter.getItemsCount()>0){
			//选择的是哪一个科目
			int index = view1.getCurrentItem();
			Section sec = adapter.getItem(index);			
			if(sec !=null){
				//获取到的作业内容
				String content = contentEdt.getText().toString();
				String sectionId=sec.getSectionId();
				//判断是否当前被选的课程是被允许发送作业的 
				if(TextUtils.isEmpty(sectionId)){
					ShowMessage.ShowToast(HomeWorkIssueActivity.this, R.string.notHomeWork, 0);
				}else if(!TextUtils.isEmpty(content)){
					// Section id, subject id and class number come from the selected Section; the
					// content is read at click time.
					new SendTask(HomeWorkIssueActivity.this,content,sectionId,sec.getSubject_id(),sec.getAa_class_sn()).execute();
				}else{
					ShowMessage.ShowToast(HomeWorkIssueActivity.this, R.string.addHomeWorkContent, 0);
				}
			}else{
				ShowMessage.ShowToast(HomeWorkIssueActivity.this, R.string.HomeWorkNotIssue, 0);
			}
		}else{
			ShowMessage.ShowToast(HomeWorkIssueActivity.this, R.string.HomeWorkNotIssue, 0);
		}
		break;
	case R.id.button_cancel:
	case R.id.text:
	case R.id.text2:
		HomeWorkIssueActivity.this.finish();
		break;
	}
}

private class GetTask extends IWisdomAsyncTask<String, String, List<SyllabusBean>>{
	private WisdomNetLib lib;
	/**
	 * 0 means no error; 1 JSON, 2 AppException, 3 IO, 4 network disconnect. On any error the list
	 * stays null.
	 */
	private int errorCode=0;
	public GetTask(Activity context) {
		super(context);
	}
	@Override
	protected List<SyllabusBean> doInBackground(
			String... arg0) {
		List<SyllabusBean> list = null;
		lib = new WisdomNetLib(HomeWorkIssueActivity.this);
		try {
			String  aaNumber = baseFileDao.getAANumber();
			list = lib.getSyllBusList(aaNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode =1;
		} catch (AppException e) {
			e.printStackTrace();
			errorCode =2;
		} catch (IOException e) {
			e.printStackTrace();
			errorCode =3;
		} catch (NetDisconnectException e) {
			e.printStackTrace();
			errorCode =4;
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<SyllabusBean> result) {
		super.onPostExecute(result);
		// A null or empty result adds nothing, but a set error code is still reported below.
		if(result==null||result.isEmpty()){
			
		}else{
			for(int i=0;i<result.size();i++){
				SyllabusBean b = result.get(i);
				List<Section> slist = b.getSectionList();
				// Sections are passed to addDate one syllabus at a time, in list order.
				adapter.addDate(slist, false);
			}
		}
		if(errorCode!=0){
			// The numeric error code itself is passed to ShowToast.
			ShowMessage.ShowToast(HomeWorkIssueActivity.this, errorCode, 0);
		}
	}
	
}

private class SendTask extends IWisdomAsyncTask<String, String, String>{
	private WisdomNetLib lib;
	private int errorCode=0;
	String content;
	String sectionId;
	String subjectId;
	String aaClassSn;
	public SendTask(Activity context,String content,String sectionId,String subjectId,String aaClassSn) {
		super(context);
		this.content = content;
		this.sectionId=sectionId;
		this.subjectId=subjectId;
		this.aaClassSn=aaClassSn;
	}
	@Override
	protected String doInBackground(
			String... arg0) {		
		String result = null;
		lib = new WisdomNetLib(HomeWorkIssueActivity.this);
		try {
			String  aaNumber = baseFileDao.getAANumber();	
			// Argument order is class number, section id, subject id, content, then the stored
			// number.
			result = lib.sendHomeWorkTask(aaClassSn,sectionId,subjectId,content,aaNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode =1;
		} catch (AppException e) {
			e.printStackTrace();
			errorCode =2;
		} catch (IOException e) {
			e.printStackTrace();
			errorCode =3;
		} catch (NetDisconnectException e) {
			e.printStackTrace();
			errorCode =4;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(!TextUtils.isEmpty(result)){
			// sendHomeWorkTask returns "code,message", e.g. "1,ok".
			String []arr =  result.split(",", 2);
			// A non-empty message is shown and closes the screen; a code of "1" also closes it.
			if(!TextUtils.isEmpty(arr[1])){
				Toast.makeText(HomeWorkIssueActivity.this, arr[1], Toast.LENGTH_LONG).show();
				HomeWorkIssueActivity.this.finish();
			}
			if(!TextUtils.isEmpty(arr[0])&&arr[0].equals("1")){
				HomeWorkIssueActivity.this.finish();
			}
		}
		// The error toast still runs when the screen has just been finished.
		if(errorCode!=0){
			ShowMessage.ShowToast(HomeWorkIssueActivity.this, errorCode, 0);
		}
	}
}	
}
