/*
 * Draws a line chart of one subject's average scores, opened with "eduSubjectId" and "subName"
 * extras from a score bar click. setViews reads the extras, sets the title, and starts
 * SubjectLineChartDataTask. The task fetches averages for StudentTabActivity.saa and that subject,
 * then posts a status Message to mHandler. The handler draws a RouletteView into the scroller,
 * explains that a single result can't be charted, or toasts the error and closes. A touch-down the
 * views don't consume closes the screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.SubjectAverage;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.RouletteView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyChildrenScoresLineChartActivity extends Activity implements
		InitViews, View.OnClickListener {
	private HorizontalScrollView view;
	private TextView title;
	private Context context;
	private BaseFileDao baseFileDao;
	/** The edu subject id. */
	// 科目ID
	private String eduSubjectId = null;

	/** The list subject averages. */
	// 一个科目的考试平均成绩
	private List<SubjectAverage> listSubjectAverages = new ArrayList<SubjectAverage>();

	private String subName;

	private final int GETDATA_FAILED = -1;

	private final int GETDATA_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_line_chart);
		getViews();
		setViews();
		setListeners();

	}

	/**
	 * 获取控件
	 */
	@Override
	public void getViews() {
		view = (HorizontalScrollView) findViewById(R.id.view);
		title = (TextView) findViewById(R.id.title);
		baseFileDao = new BaseFileDao(context);
	}

	/**
	 * 设置控件
	 */
	@Override
	public void setViews() {
		// 数据初始化
		Intent intent = getIntent();
		eduSubjectId = intent.getStringExtra("eduSubjectId");
		subName = intent.getStringExtra("subName");
		// The title keeps its layout text when the extra is missing or empty.
		if (subName != null && !"".equals(subName)) {
			title.setText(subName);
		}
		new SubjectLineChartDataTask().execute();
	}

	/**
	 * 控件设置侦听相应
	 */
	@Override
	public void setListeners() {
		getWindow().getDecorView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	class SubjectLineChartDataTask extends
			AsyncTask<Void, Void, List<SubjectAverage>> {
		WisdomNetLib service = null;
		/**
		 * Holds the exception message for the failure toast; it stays null when the service simply
		 * returns nothing.
		 */
		String error = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(context);
		}

		@Override
		protected List<SubjectAverage> doInBackground(Void... params) {
			try {

				// 获取学生考试成绩科目平均分数
				listSubjectAverages = service.getLineChartAveragesList(
						StudentTabActivity.saa, eduSubjectId, baseFileDao
								.getToken());

			} catch (Exception e) {
				error = e.getMessage();
			}

			return listSubjectAverages;
		}

		@Override
		protected void onPostExecute(List<SubjectAverage> result) {
			Message message = new Message();
			// 解析数据
			if (result != null && result.size() > 0) {
				message.what = GETDATA_SUCCESS;
			} else {
				message.what = GETDATA_FAILED;
				message.obj = error;
			}
			mHandler.sendMessage(message);
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_FAILED:
				ShowMessage.ShowToast(MyChildrenScoresLineChartActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT);
				// Every failure closes the screen after the toast.
				finish();
				break;
			case GETDATA_SUCCESS:
				// Success guarantees at least one entry, so this branch means two or more points
				// are charted; exactly one point hides the chart and shows notSuppotChart instead.
				if (listSubjectAverages.size() != 1) {
					RouletteView v = new RouletteView(MyChildrenScoresLineChartActivity.this, null);
					// 设置图表的各种参数
					v.setParams(Color.GRAY, Color.WHITE, Color.BLACK,
							Color.RED, 1, 14, 12, 14, 5F, "学期", "150");
					// 遍历data，设置图表的数据
					Iterator<SubjectAverage> it = listSubjectAverages
							.iterator();
					while (it.hasNext()) {
						SubjectAverage sa = it.next();
						// Each point string is parsed with Float.valueOf and labelled with "分"
						// appended; for example, "85.5" plots 85.5 with the label "85.5分".
						v.append(Float.valueOf(sa.getPoint()), 0xFFCDCDCD,
								Color.BLUE, Color.BLACK, sa.getPoint() + "分",
								"");
					}

					view.addView(v);
				} else {
					view.setVisibility(View.GONE);
					title.setText(R.string.notSuppotChart);
					ShowMessage.ShowToast(MyChildrenScoresLineChartActivity.this, R.string.notSuppotChart, Toast.LENGTH_SHORT);
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * 监听鼠标按下事件，退出当前Activity
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any press reaching the activity, outside views that consume it, closes the chart.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return super.onTouchEvent(event);
	}
	
	
}
