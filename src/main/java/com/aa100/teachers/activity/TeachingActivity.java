/*
 * Shows a teacher's log list for one day in an expandable list and lets the user step the day
 * backward or forward or pick it from DatePickerActivity. Every date change goes through setViews,
 * which shows the date and starts a background thread that fetches JSON for Globals.AANumber and
 * that date. The thread posts the raw response to the handler, which parses it with Gson and
 * installs a new adapter on the UI thread.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.ExpandableAdapter;
import com.aa100.teachers.model.MyResultInfo;
import com.aa100.teachers.model.SuperClass;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.HttpWork;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.List;

public class TeachingActivity extends Activity implements InitViews,
		View.OnClickListener, OnTabActivityResultListener {

	public int mLastItem = 0;
	public int offset = 1;
	boolean isFirst = true;
	private Context context;
	private TextView dateText;
	private ImageView selectDate, nxt, pre;
	private ImageView title_leftImage;
	private List<MyResultInfo> resultInfo;
	public String date = "";
	private ExpandableListView ex;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * ex; it expects msg.obj to be the response string and replaces the adapter each time.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String data = msg.obj.toString().trim();
			Gson g = new Gson();
			SuperClass fromJson = g.fromJson(data, SuperClass.class);
			resultInfo = fromJson.getResultInfo();
			ex.setAdapter(new ExpandableAdapter(TeachingActivity.this,
					resultInfo));
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.teaching_activity);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		dateText = (TextView) findViewById(R.id.date);
		selectDate = (ImageView) findViewById(R.id.selectDate);
		pre = (ImageView) findViewById(R.id.pre);
		nxt = (ImageView) findViewById(R.id.nxt);
		title_leftImage = (ImageView) findViewById(R.id.title_leftImage);
		// Starts on today's date in yyyy-MM-dd form, the same format appended to the request and
		// compared in onTabActivityResult.
		date = FormatUtil.getDate("yyyy-MM-dd");
		ex = (ExpandableListView) findViewById(R.id.main_exp);
		ex.setGroupIndicator(null);
	}

	/**
	 * Runs the blocking HTTP call off the UI thread and sends the body as a message with what set
	 * to 1; each call starts its own thread, so overlapping requests can finish in any order.
	 */
	private void setJson(final String url) {
		new Thread() {
			public void run() {
				String str = HttpWork.setJson(url);
				handler.sendMessage(handler.obtainMessage(1, str));
			}
		}.start();
	}

	@Override
	public void setViews() {
		dateText.setText(date);
		// Resets offset to 1 and sets isFirst before each fetch.
		doTask(true);
		setJson(Configuration.getHost()
				+ "mobile/apiteacher/teacherloglist?taa=" + Globals.AANumber
				+ "&time=" + date);

	}

	private void doTask(boolean target) {

		isFirst = target;

		if (target) {
			offset = 1;
		}

	}

	@Override
	public void setListeners() {
		selectDate.setOnClickListener(this);
		pre.setOnClickListener(this);
		nxt.setOnClickListener(this);
		title_leftImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre: // 点击前一天
			// Moves the date one day back through TimeUtils and reloads; nxt does the same with
			// +1.
			date = TimeUtils.getLeaveDayFormat(date, -1);
			setViews();
			break;
		case R.id.nxt:
			date = TimeUtils.getLeaveDayFormat(date, 1);
			setViews();
			break;
		case R.id.selectDate:
			// Opens the picker with the current date; the chosen value comes back through
			// onTabActivityResult.
			DatePickerActivity.action(this, date, "");
			break;
		case R.id.title_leftImage:
			finish();
			break;
		}

	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Reloads only when resultCode is 2 and SHOW_VALUE is non-empty and differs from the
		// current date, so picking the same day makes no request.
		if (resultCode == 2) {
			String checkDate = data
					.getStringExtra("SHOW_VALUE");
			if (!StringUtil.isEmptyString(checkDate) && !checkDate.equals(date)) {
				date = checkDate;
				setViews();
			}
		}
	}

}
