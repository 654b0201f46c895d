/*
 * Lists one day's homework in an expandable list and lets the user move between days. getViews
 * wires the pull-to-refresh container, its footer and the list, and sets the date to today.
 * setViews shows the date and starts GetShowBeanTask, which fetches the day's homework for the
 * stored number, token and monitor flag. When it finishes, it stops the loading indicators,
 * rebuilds the adapter and expands every group. The date changes by one day with the arrows, or by
 * the value the picker sends back, and each change reloads through setViews.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.HomeWorkExpandableAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.HomeWorkShowBean;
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
 * 作业列表界面
 * 
 */
public class HomeWorkListActivity extends Activity implements
		InitViews, OnClickListener,OnTabActivityResultListener {

	private Context context;
	private TextView dateText;
	private ImageView selectDate;
	private ImageView pre,nxt;
	private HomeWorkExpandableAdapter expAdapter = null;
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null;
	
	BaseFileDao baseFileDao;
	public int mLastItem = 0;
	public int offset = 1;
	boolean isFirst = true;
	public final int pageSize = 10;
	private TryRefreshableView rv;
	private AAExpandableListView expCourseListView;	
	private ScrollView sv;
	/**
	 * Stays true until the first load that returns null; while true, error toasts are suppressed.
	 * So a failed first load shows no toast and clears the flag, and later failures do show one.
	 */
	private boolean isInitData = true;
	private LinearLayout loadingLinearLayout;
	private HomeWorkShowBean showBean;
	public String date="";
	/**
	 * Blocks further arrow taps while a load runs; set before setViews and cleared at the end of
	 * onPostExecute.
	 */
	private boolean isDoing=false;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);		
		context = this;
		setContentView(R.layout.maintab_studentattendance_list);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		
		((Button) findViewById(R.id.manulAttendance)).setVisibility(View.INVISIBLE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);
		loadingLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loadlayout, null);
		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) findViewById(R.id.trymyRV);
		// The refresh container is given its footer, footer text and scroll view directly through
		// its fields.
		rv.mfooterView = findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);
		dateText=(TextView) findViewById(R.id.date);
		selectDate=(ImageView)findViewById(R.id.selectDate);
		pre=(ImageView)findViewById(R.id.pre);
		nxt=(ImageView)findViewById(R.id.nxt);
		expCourseListView = (AAExpandableListView) findViewById(R.id.lay5_list);
		expCourseListView.addFooterView(loadingLinearLayout);
		expCourseListView.setGroupIndicator(null);
		// Today's date as yyyy-MM-dd, the form passed to the day-shifting helper and the request.
		date = FormatUtil.getDate("yyyy-MM-dd");
	}

	@Override
	public void setViews() {
		dateText.setText(date);
		new GetShowBeanTask().execute();
	}

	@Override
	public void setListeners() {
		rv.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh in state 4 from the header or from the footer reloads the same date;
				// other states do nothing.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			if (!isDoing) {
				isDoing = true;
			// Moves the date back one day from its current value, then reloads.
			date = TimeUtils.getLeaveDayFormat(date, -1 );
			setViews();
			}else{
				ShowMessage.ShowToast(this, R.string.isDoing,Toast.LENGTH_LONG);
			}
			break;
		case R.id.nxt:
			if (!isDoing) {
				isDoing = true;
				date = TimeUtils.getLeaveDayFormat(date, 1 );
				setViews();
			}else{
				ShowMessage.ShowToast(this, R.string.isDoing,Toast.LENGTH_LONG);
			}
			break;
		case R.id.selectDate:
			// The chosen date comes back as the "SHOW_VALUE" extra through onActivityResult or
			// onTabActivityResult.
			DatePickerActivity.action(this, date,"");
			break;
		}
	}

	// 修改界面日期，并加载出日期对应的信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data, such as a cancelled picker, the date and list stay as they are.
		if (data == null) {
			return;
		}
		// Unlike onTabActivityResult, this path does not check for an empty value or an unchanged
		// date before reloading.
		date=data.getStringExtra("SHOW_VALUE");
		setViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes this screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	class GetShowBeanTask extends AsyncTask<Void, Void, HomeWorkShowBean> {
		WisdomNetLib service = null;
		private int errorCode = 0;
		@Override
		protected void onPreExecute() {
			// The DAO is built here, on the UI thread, before doInBackground reads the number,
			// token and monitor flag.
			service = WisdomNetLib.getService(HomeWorkListActivity.this);
			baseFileDao=new BaseFileDao(context);
			Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
			loading.startAnimation(loadingAnimation);
		}

		@Override
		protected HomeWorkShowBean doInBackground(Void... params) {
			HomeWorkShowBean result = null;
			try {
				// Page "1" with size "500" asks for the whole day in a single request.
				result = service.getHomeWorkShowBean(baseFileDao.getAANumber(), baseFileDao.getToken(),date,
						 baseFileDao.getIsMotitor(), "1", "500");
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
		protected void onPostExecute(HomeWorkShowBean result) {
			rv.finishRefresh();
			loadingLayout.setVisibility(View.GONE);
			loading.clearAnimation();
			loadingLinearLayout.setVisibility(View.GONE);
			if(!isInitData&&errorCode!=0){
				ShowMessage.ShowToast(HomeWorkListActivity.this, errorCode, Toast.LENGTH_SHORT);
			}
			if (result != null) {
				// Groups are expanded only when there are titles; with no titles the adapter is
				// still replaced, so the previous day's rows are cleared.
				if(result.titleList.size()>0){
					expAdapter = new HomeWorkExpandableAdapter(context, result);
					expCourseListView.setAdapter(expAdapter);
					int count = expAdapter.getGroupCount();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							expCourseListView.expandGroup(i);
						}
					}
				}else{
					expAdapter = new HomeWorkExpandableAdapter(context, result);
					expCourseListView.setAdapter(expAdapter);
				}
			} else {
				if (isInitData) {
					isInitData = false;
				}
			}
			// Cleared on every path, including failures, so the arrows work again.
			isDoing=false;
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String today = data.getStringExtra("SHOW_VALUE");
		if(!StringUtil.isEmptyString(today)){
			// Picking the date already shown does not trigger a reload.
			if(today.equals(date)){
				
			}else{
				date=today;
				setViews();
			}
		}
	}
}
