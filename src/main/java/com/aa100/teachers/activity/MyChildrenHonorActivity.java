/*
 * Lists a child's honours in three sections loaded from the network, laid out in rows of four
 * icons. onCreate first starts ClearZeroIntentService with type 4. getViews then shows a spinning
 * loading view and wires the TryRefreshableView, and setViews starts HonorTask; a header refresh
 * can rerun setViews. HonorTask stores the fetched bean in showBean and posts a code to mHandler,
 * which rebuilds the sections on the main thread. Tapping an icon opens
 * MyChildrenHonorDetailActivity, and the back key returns to MainActivity.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ChildrenHonorShowBean;
import com.aa100.teachers.model.MyChildrenHonor;
import com.aa100.teachers.model.SchoolHonor;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowProgress;
import com.aa100.teachers.view.TryRefreshableView;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenHonorActivity extends Activity implements InitViews,
		View.OnClickListener {
	private Context context;
	private LinearLayout layoutHonor = null;
	private LinearLayout layoutSchoolHonor = null;
	private LinearLayout layoutMoral = null;
	private ImageView honorIcon;
	private TextView honorName;
	private BaseFileDao baseFileDao = null;
	private List<SchoolHonor> schoolHonorList = new ArrayList<SchoolHonor>();
	private ChildrenHonorShowBean showBean;
	/**
	 * Message codes from HonorTask to mHandler. Both codes hide the loading view, and only
	 * GETHONOR_SUCCESS redraws the sections.
	 */
	private final int GETHONOR_FAILED = -1;
	private final int GETHONOR_SUCCESS = 0;
	private TryRefreshableView rv;
	private LinearLayout loadingLinearLayout;
	private ScrollView sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent();
		i.putExtra("type", 4);
		i.setClass(this, ClearZeroIntentService.class);
		this.startService(i);

		context = this;
		setContentView(R.layout.my_children_honor);
		this.getViews();
		this.setViews();
		this.setListeners();
	}

	@Override
	public void getViews() {
		layoutHonor = (LinearLayout) findViewById(R.id.layout_honor);
		layoutSchoolHonor = (LinearLayout) findViewById(R.id.layout_school_honor);
		layoutMoral = (LinearLayout) findViewById(R.id.layoutMoral);
		loadingLinearLayout = (LinearLayout) findViewById(R.id.loadingLout);
		loadingLinearLayout.setVisibility(View.VISIBLE);
		Animation loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		ImageView loading = (ImageView) loadingLinearLayout
				.findViewById(R.id.loading);
		loading.startAnimation(loadingAnimation);
		baseFileDao = new BaseFileDao(this);
		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) findViewById(R.id.trymyRV);
		// rv gets its footer and scroll view through public fields rather than setters, and the
		// footer starts hidden with isShowFooter false.
		rv.mfooterView = (View) findViewById(R.id.tryrefresh_footer);
		rv.mfooterView.setVisibility(View.GONE);
		rv.sv = sv;
		rv.isShowFooter = false;

	}

	@Override
	public void setViews() {
		new HonorTask().execute();
	}

	@Override
	public void setListeners() {
		rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onRefresh() {
				// reload only when the header refresh is triggered
				if (rv.mRefreshState == 4) {
					setViews();

				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	class HonorTask extends AsyncTask<Void, Void, ChildrenHonorShowBean> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(context);
		}

		@Override
		protected ChildrenHonorShowBean doInBackground(Void... params) {
			try {
				// showBean is shared with mHandler. On an exception it keeps its previous value:
				// null on the first load, or the last successful bean on a refresh.
				showBean = service.getChildrenHonorShowBean(
						baseFileDao.getAAUserSn(), baseFileDao.getToken());

			} catch (Exception e) {
				Message message = new Message();
				message.what = GETHONOR_FAILED;
				message.obj = e.getMessage();
			}
			return showBean;
		}

		@Override
		protected void onPostExecute(ChildrenHonorShowBean result) {
			Message message = new Message();
			if (result != null) {
				// Success needs a non-null bean with a non-empty commiteList. An empty commiteList
				// is reported as failure even if the other lists have entries, and then nothing is
				// redrawn.
				if (showBean.commiteList.size() > 0) {
					message.what = GETHONOR_SUCCESS;
				} else {
					message.what = GETHONOR_FAILED;
				}

			} else {
				message.what = GETHONOR_FAILED;
			}
			// finishRefresh runs on both outcomes, so a pull-to-refresh gesture always ends.
			rv.finishRefresh();
			mHandler.sendMessage(message);
		}

	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			ShowProgress.ShowProgressOff();
			switch (msg.what) {
			case GETHONOR_FAILED:
				loadingLinearLayout.setVisibility(View.GONE);
				break;
			case GETHONOR_SUCCESS:
				// Each section is cleared before it is refilled, so a refresh replaces icons
				// instead of appending them.
				layoutHonor.removeAllViews();
				showChildrenHonorsByList(showBean.honourList, layoutHonor);
				
				layoutSchoolHonor.removeAllViews();
				showChildrenHonorsByList(showBean.commiteList,
						layoutSchoolHonor);
				
				layoutMoral.removeAllViews();
				showChildrenHonorsByList(showBean.moralList,
						layoutMoral);
				
				loadingLinearLayout.setVisibility(View.GONE);

				break;
			default:
				break;
			}

		}

		private void showChildrenHonorsByList(List<MyChildrenHonor> honorList, LinearLayout parentView){
			LinearLayout layoutMy = null;
			boolean isAdd = true;
			// i runs from 1 to size so that i % 4 == 1 opens a row and i % 4 == 0 closes it. With
			// 6 honours: i=1 starts row A, i=4 adds A to parentView, i=5 starts row B, i=6 leaves
			// isAdd true, and B is added after the loop.
			for (int i = 1; i < honorList.size() + 1; i++) {
				MyChildrenHonor honor = honorList.get(i - 1);
				AppLog.i("honor", "showChildrenHonorsByList----------------"
						+ honor.getHonourname());
				if (i % 4 == 1) {
					layoutMy = new LinearLayout(context);
					layoutMy.setOrientation(LinearLayout.HORIZONTAL);
				}
				View view = getLayoutInflater().inflate(R.layout.honor, null);
				honorIcon = (ImageView) view.findViewById(R.id.honor_icon);
				honorName = (TextView) view.findViewById(R.id.honor_name);

				// AsyncUrlImageLoader receives the target ImageView, the cache directory from
				// Configuration.PATH, the image URL and the number 3.
				Object[] params = { honorIcon,
						Configuration.PATH.get("cache"),
						honor.getHonourimg(), 3 };
				AsyncUrlImageLoader task = new AsyncUrlImageLoader();
				task.execute(params);

				honorName.setText(honor.getHonourname());
				// Each listener captures this honour's own name, image URL and issued date,
				// because honorIcon and honorName are overwritten on every iteration.
				view.setOnClickListener(new OnClickHonorListener(honor.getHonourname(),honor.getHonourimg(),honor.getIssuedDate()));
				layoutMy.addView(view);
				if (i % 4 == 0 && i > 0) {
					parentView.addView(layoutMy);
					isAdd = false;
				} else {
					isAdd = true;
				}
			}
			// isAdd is false only when the last honour filled a row that was already added, as
			// with 8 honours. An empty list leaves layoutMy null, so nothing is added.
			if (isAdd) {
				if (layoutMy != null)
					parentView.addView(layoutMy);
			}
		}
		
	};

	class OnClickHonorListener implements View.OnClickListener {
		String name = "";
		String url = "";
		String date = "";
		public OnClickHonorListener(String name,String url,String date){
			this.name = name;
			this.url = url;
			this.date = date;
		}
		@Override
		public void onClick(View v) {
			// The detail screen reads these three extras by the same keys.
			Intent intent = new Intent(MyChildrenHonorActivity.this,MyChildrenHonorDetailActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("url", url);
			intent.putExtra("date", date);
			MyChildrenHonorActivity.this.startActivity(intent);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("jump","------------"+this.getClass());
		boolean result = false;
		// The back key is consumed here: MainActivity is started and this activity finished, in
		// place of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context,
					MainActivity.class);
			this.startActivity(intent);
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
