/*
 * Shows one day's attendance records in an expandable list, with previous/next arrows, a date
 * picker, a manual-attendance button and pull-to-refresh. Every load goes through setViews, which
 * cancels any running GetShowBeanTask and starts a new one for the current date. The whole day
 * arrives in one reply, so header and footer refreshes both simply reload it. Each reply installs
 * a fresh adapter built from its title and attendance lists, and the isInitData flag decides
 * whether load errors are shown as toasts.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.AttendanceExpandableAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.AttendanceShowBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.AAExpandableListView;
import com.aa100.teachers.view.TryRefreshableView;
import com.aa100.teachers.view.TryRefreshableView.RefreshListener;

import java.io.IOException;

import org.json.JSONException;

/**
 * 签到管理Activity
 *
 */
public class AttendanceListActivity extends Activity implements InitViews,
		OnClickListener,OnTabActivityResultListener {

	private Context context;
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null;
	// 日历view
	private TextView dateText;
	private ImageView selectDate, pre, nxt;
	private Button manulAttendanceBtn;
	
	private ScrollView sv;
	private TryRefreshableView rv;
	//签到列表
	private AAExpandableListView expCourseListView;
	private AttendanceExpandableAdapter expAdapter = null;
	private AttendanceShowBean showBean;
	
	public int mLastItem = 0;

	public int offset = 1;

	boolean isFirst = true;

	/**
	 * Stays true until some load returns null; while it is true, load errors are not toasted.
	 */
	private boolean isInitData = true;

	public final int pageSize = 10;

	/**
	 * Day shown and queried, in yyyy-MM-dd form, starting as today in getViews.
	 */
	public String date = "";// 当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// getViews looks views up in this layout, so it must follow setContentView.
		setContentView(R.layout.maintab_studentattendance_list);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		loadingLayout = (RelativeLayout)this.findViewById(R.id.loading_layout);
		loading = (ImageView)loadingLayout.findViewById(R.id.loading);
		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) this.findViewById(R.id.trymyRV);
		rv.mfooterView = findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);
		dateText = (TextView) findViewById(R.id.date);
		selectDate = (ImageView) findViewById(R.id.selectDate);
		pre = (ImageView) findViewById(R.id.pre);
		nxt = (ImageView) findViewById(R.id.nxt);

		manulAttendanceBtn = (Button)findViewById(R.id.manulAttendance);
		
		expCourseListView = (AAExpandableListView) this.findViewById(R.id.lay5_list);
		// Set once on the list view itself, which keeps the setting while adapters are replaced on
		// each reply.
		expCourseListView.setGroupIndicator(null);

		date = FormatUtil.getDate("yyyy-MM-dd");
	}

	@Override
	public void setViews() {
		// Acts as the reload for the current date and also refreshes the label.
		dateText.setText(date);

		// Cancelling with interrupt means the old task's onPostExecute never runs, so a slow reply
		// for a previous date cannot overwrite the list.
		if (task != null) {
			task.cancel(true);
		}
		task = new GetShowBeanTask();
		task.execute();
	}
	
	
	GetShowBeanTask task;

	@Override
	public void setListeners() {
		// A finished pull-down and a footer pull both reload the same day. There is no paging, so
		// the footer fetches nothing new.
		rv.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				//刷新
				if (rv.mRefreshState == 4) {
					setViews();	
				} else if (rv.mfooterRefreshState == 4) {
					setViews();	
				}
			}
		});
		
		selectDate.setOnClickListener(this);
		pre.setOnClickListener(this);
		nxt.setOnClickListener(this);
		manulAttendanceBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pre:
			date = TimeUtils.getLeaveDayFormat(date, -1);
			setViews();
			break;
		case R.id.nxt:
			date = TimeUtils.getLeaveDayFormat(date, 1);
			setViews();
			break;
		case R.id.selectDate:
			DatePickerActivity.action(this, date, "");
			break;
		case R.id.manulAttendance:
			// Passes the date as displayed. setViews writes date into dateText on every reload, so
			// the two match.
			ManualAttendanceAtivity.action(this, dateText.getText().toString(), "");
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly and consumes the event; other keys take the default
		// path.
		if(keyCode ==  KeyEvent.KEYCODE_BACK)  
        {  
            this.finish();  
            return true;  
        }else{  
            return super.onKeyDown(keyCode, event);  
        } 
	}
	
	class GetShowBeanTask extends AsyncTask<Void, Void, AttendanceShowBean> {
		WisdomNetLib service = null;
		private int errorCode = 0;

		@Override
		protected void onPreExecute() {
			// service is fetched on the UI thread before the background call, and the loading
			// overlay is shown.
			service = WisdomNetLib.getService(AttendanceListActivity.this);
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,R.anim.loading);
			loading.startAnimation(loadingAnimation);
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected AttendanceShowBean doInBackground(Void... params) {
			AttendanceShowBean showBean = null;
			// Reads the date field at the moment the task runs, not a copy taken at creation.
			BaseFileDao baseFileDao = new BaseFileDao(AttendanceListActivity.this);
			String taa = baseFileDao.getAANumber();
			try {
				showBean = service.getAttendanceShowBean(date, taa);
				
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException ae) {
				ae.printStackTrace();
				errorCode = 2;
			} catch (IOException ioex) {
				ioex.printStackTrace();
				errorCode = 3;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4;
			}
			return showBean;
		}

		@Override
		protected void onPostExecute(AttendanceShowBean result) {
			
			rv.finishRefresh();
			loadingLayout.setVisibility(View.GONE);
			loading.clearAnimation();
			// Error toasts depend on isInitData, which flips only further down, on a null result,
			// after this check. If the first load fails, no toast appears and the flag turns
			// false; a second failure then shows one. A successful load leaves the flag unchanged.
			if (!isInitData && errorCode != 0) {// 如果不是第一次初始化数据
				ShowMessage.ShowToast(AttendanceListActivity.this, errorCode, Toast.LENGTH_SHORT);
			}
			// A non-empty title list gets a new adapter with all groups expanded. An empty one
			// still installs a new adapter built from the empty lists, replacing the previous
			// day's.
			if(null != result){
				//展示签到数据
				if(result.titleList.size() >0){
					expAdapter = new AttendanceExpandableAdapter(context,result.titleList,result.attList);
					expCourseListView.setAdapter(expAdapter);
					int size = expAdapter.getGroupCount();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						expCourseListView.expandGroup(i);
						}
					}
				}else{
					expAdapter = new AttendanceExpandableAdapter(context,result.titleList,result.attList);
					expCourseListView.setAdapter(expAdapter);
				}
			}else{
				if (isInitData) {
					isInitData = false;
				}
			}
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 with a new non-empty date switches days and reloads through setViews. Code 3
		// starts a load directly, bypassing setViews: the task is not stored in task, so a later
		// setViews cannot cancel it, and the date label is not rewritten.
		if(resultCode == 2) {
			String checkDate = data.getStringExtra("SHOW_VALUE");
			if(!StringUtil.isEmptyString(checkDate)) {
				if(!checkDate.equals(date)) {
					date = checkDate;
					setViews();
				}
			}
		} else if(resultCode == 3) {
			new GetShowBeanTask().execute();
		}
	}
	
}
