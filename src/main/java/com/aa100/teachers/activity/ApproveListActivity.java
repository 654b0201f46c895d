/*
 * Shows one day's leave requests for approval in an expandable list, and pulling the footer loads
 * further pages. onCreate runs getViews, setViews and setListeners in that order. setViews also
 * reloads the screen whenever the date changes, through the previous/next arrows or a picker
 * result: it rebuilds the adapter and expand-state map, then starts a first-page load. Each load
 * is an ApproveListTask whose reply is applied only while it is still the newest task, and a
 * successful reply advances the shared page counter offset. A broadcast receiver removes an
 * approved item from the list.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.ApproveListExpandableAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ApproveShowBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.AAExpandableListView;
import com.aa100.teachers.view.TryRefreshableView;
import com.aa100.teachers.view.TryRefreshableView.RefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 请假列表
 */
public class ApproveListActivity extends Activity implements InitViews,
		OnClickListener, OnTabActivityResultListener {

	private Context context;

	private ApproveListExpandableAdapter expAdapter = null;

	private AAExpandableListView expListView;

	private ImageView backImage;

	private RelativeLayout loadingLayout = null;

	private LinearLayout loading = null;

	private ImageView loadingTop = null;

	public int mLastItem = 0;

	/**
	 * Page number sent with the next request. A clearing load resets it to 1, and each reply with
	 * result code 1 or 2 raises it by one, so a load-more asks for the page after the last one
	 * received.
	 */
	public int offset = 1;

	private BaseFileDao baseFileDao;

	boolean isFirst = true;

	/** The newest load; a reply of an older one is dropped. */
	private ApproveListTask task;

	/**
	 * Holds the shown/hidden state of each child's detail layout, keyed by the layout object's
	 * hash code. It is recreated on every setViews, so toggle state from a previous date is
	 * forgotten.
	 */
	private Map<Integer, Boolean> clickMap;

	// 日历view
	private TextView dateText;

	private ImageView selectDate, pre, nxt;

	/**
	 * Day shown and queried, in yyyy-MM-dd form. It starts as today in getViews and then moves
	 * with the arrows or a picker result.
	 */
	public String date = "";// 当前时间

	private TryRefreshableView rv;

	private ScrollView sv;

	private Button subBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts ClearZeroIntentService with type 6 on every creation of this screen, before any
		// view work.
		Intent i = new Intent();
		i.putExtra("type", 6);
		i.setClass(this, ClearZeroIntentService.class);
		startService(i);

		context = this;
		// The custom title feature has to be requested before setContentView, and the title layout
		// is set after it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_approve_list);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.main_twobtn_title);

		// getViews must come first, because setViews writes into dateText and reads date, and both
		// are set there.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		expListView = (AAExpandableListView) this.findViewById(R.id.lay5_list);
		// Inflated with no parent and never added, so this layout is not on screen; the visible
		// spinner is loadingTop inside loadingLayout.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadlayout, null);

		loadingLayout = (RelativeLayout) this
				.findViewById(R.id.loading_layout);
		loadingTop = (ImageView) loadingLayout.findViewById(R.id.loading);

		backImage = (ImageView) this.findViewById(R.id.title_leftImage);
		subBtn = (Button) this.findViewById(R.id.title_rightBtn);
		subBtn.setVisibility(View.INVISIBLE);
		TextView title = (TextView) this.findViewById(R.id.title_midleText);
		title.setText(R.string.leaveApproval);

		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) this.findViewById(R.id.trymyRV);
		// The refreshable view gets its footer, footer text and scroll view here. This happens
		// before setListeners registers the refresh callback, which shows rv.mfooterView.
		rv.mfooterView = findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);

		dateText = (TextView) findViewById(R.id.date);
		selectDate = (ImageView) findViewById(R.id.selectDate);

		pre = (ImageView) findViewById(R.id.pre);
		nxt = (ImageView) findViewById(R.id.nxt);

		date = FormatUtil.getDate("yyyy-MM-dd");
	}

	@Override
	public void setViews() {
		// Acts as a full reload for the current date: each call replaces the DAO, the click map
		// and the adapter, then starts a first-page load.
		dateText.setText(date);

		baseFileDao = new BaseFileDao(this);
		clickMap = new HashMap<Integer, Boolean>();

		IntentFilter filterwork = new IntentFilter();
		filterwork.addAction(Globals.DEL_MESSGE);

		// A new adapter on each call drops the previous date's rows before the new load replies.
		expAdapter = new ApproveListExpandableAdapter(context);
		expListView.setAdapter(expAdapter);

		doTask(true);
	}

	/**
	 * isClear true means a reload from page 1, and false continues from the current offset. An
	 * earlier task is not cancelled; assigning the new one to task makes the earlier reply stale,
	 * and onPostExecute discards it.
	 */
	private void doTask(boolean isClear) {
		this.isFirst = isClear;
		if (isClear) {
			offset = 1;
		}

		task = new ApproveListTask(date, isClear);
		task.execute();
	}

	@Override
	public void setListeners() {
		selectDate.setOnClickListener(this);
		pre.setOnClickListener(this);
		nxt.setOnClickListener(this);

		rv.setRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				// A finished pull-down (header state 4) reloads from the first page. Otherwise, a
				// footer state of 4 shows the footer and fetches the next page.
				if (rv.mRefreshState == 4) {// 刷新 end

					/** 刷新请假列表 **/
					doTask(true);

				} else if (rv.mfooterRefreshState == 4) {// 加载更多

					rv.mfooterView.setVisibility(View.VISIBLE);

					/** 加载更多数据 */
					doTask(false);
				}
			}
		});

		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ApproveListActivity.this.finish();
			}
		});

		expListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Toggles the row's hidden detail layout. The state belongs to this view object,
				// not to a group/child position. A missing entry counts as hidden, so the first
				// tap shows the layout. Returning false leaves the click unconsumed.
				LinearLayout layout = ((LinearLayout) view
						.findViewById(R.id.hiddenlayout));
				int hashCode = layout.hashCode();
				Boolean b = clickMap.get(hashCode);
				if (b != null && b) {
					layout.setVisibility(View.GONE);
					clickMap.put(hashCode, false);
				} else {
					layout.setVisibility(View.VISIBLE);
					clickMap.put(hashCode, true);
				}
				return false;
			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RemoveAction");
		// The receiver listens for "RemoveAction", which ApproveMenuActivity broadcasts after an
		// approval succeeds, and drops that item from this list. It is registered once per
		// creation and unregistered in onDestroy, so the broadcast sent while ApproveMenuActivity
		// covers this screen still arrives.
		this.registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onPostCreate, and the two must stay matched:
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			// Moves the date one day back (or one day forward in the next case) and reloads
			// through setViews, which also rebuilds the adapter.
			date = TimeUtils.getLeaveDayFormat(date, -1);
			setViews();
			break;
		case R.id.nxt:
			date = TimeUtils.getLeaveDayFormat(date, 1);
			setViews();
			break;
		case R.id.selectDate:
			// Opens the date picker seeded with the current date; this branch itself does not
			// reload.
			DatePickerActivity.action(this, date, "");
			break;

		default:
			break;
		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a non-empty approveId is looked up. The list is redrawn only when the adapter
			// reports that it actually removed a matching item.
			if (intent.getAction().equals("RemoveAction")) {
				String approveId = intent.getStringExtra("approveId");
				if (!TextUtils.isEmpty(approveId)) {
					boolean b = expAdapter.removeItem(approveId);
					if (b) {
						expAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * 异步加载请假数据
	 */
	class ApproveListTask extends
			AsyncTask<Void, Void, ApproveShowBean> {
		WisdomNetLib service = null;

		/**
		 * Stays 0 on success. A failure sets 1 for JSON, 2 for AppException, 3 for IO and 4 for a
		 * lost connection, and onPostExecute passes the value to ShowMessage.ShowToast.
		 */
		private int errorCode = 0;

		/**
		 * The date is captured when the task is built, so a later date change does not alter this
		 * request.
		 */
		String nowDate;
		private boolean isClear;

		public ApproveListTask(String classIndentifier, boolean isClear) {
			this.nowDate = classIndentifier;
			this.isClear = isClear;
		}

		@Override
		protected void onPreExecute() {

			// Starts the spinner animation on loadingTop before the background call.
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loadingTop.startAnimation(loadingAnimation);

		}

		@Override
		protected ApproveShowBean doInBackground(Void... params) {
			ApproveShowBean bean = null;
			try {
				// Requests the page that offset holds at this moment, on the background thread,
				// for the captured date and the account number from BaseFileDao. Any of the four
				// caught exceptions leaves bean null and records errorCode.
				WisdomNetLib service = WisdomNetLib.getService(ApproveListActivity.this);
				String taa = baseFileDao.getAANumber();
				bean = service.getApproveBeanList(nowDate, offset,
						taa);

			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4;
			}

			return bean;
		}

		@Override
		protected void onPostExecute(ApproveShowBean result) {
			// Returning here also keeps a stale reply from advancing offset or adding its rows to
			// the adapter.
			if (this != task) {
				return;
			}
			// The footer and refresh indicator are reset on every applied reply, whether it
			// succeeded or not.
			rv.mfooterView.setVisibility(View.GONE);
			rv.finishRefresh();

			loading.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);

			// A failed call shows an error toast. Its result is null, so nothing below runs.
			if (errorCode != 0) {
				ShowMessage.ShowToast(ApproveListActivity.this, errorCode,
						Toast.LENGTH_SHORT);
			}
			if (null != result) {
				// Code 0 leaves offset and the list unchanged. Codes 1 and 2 add rows and raise
				// offset: a first load sends page 1 and leaves offset at 2, the next load-more
				// sends 2 and leaves 3, and a pull-down resets it to 1. Any other code is ignored.
				if (result.resultCode.equals("0")) {// 没有最新数据
					WisdomToast.show(getApplicationContext(),
							R.string.isNewestData, Toast.LENGTH_SHORT);
				} else if (result.resultCode.equals("1")
						|| result.resultCode.equals("2")) {
					offset++;

					expAdapter.addData(result, isClear);
					int size = expAdapter.getGroupCount();
					if (size > 0) {
						// Every group is expanded after each update, including groups that were
						// already shown.
						for (int i = 0; i < size; i++) {
							expListView.expandGroup(i);
						}
					}
					expListView.setGroupIndicator(null);
					expAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 with a non-empty SHOW_VALUE that differs from the current date switches to
		// that date and reloads. The same date is ignored, so no needless reload runs.
		if (resultCode == 2) {
			String checkDate = data.getStringExtra("SHOW_VALUE");
			if (!StringUtil.isEmptyString(checkDate)) {
				if (!checkDate.equals(date)) {
					date = checkDate;
					setViews();
				}
			}
		}
	}

}
