/*
 * Shows a paged list of system messages fetched from the server, where each pull-to-refresh loads
 * the next page and appends it. onCreate starts ClearZeroIntentService with type 6, then setViews
 * registers a delete broadcast receiver and launches the first MessageSystemTask. Each task
 * fetches the page at offset in the background, stores it in listMessageSystem and posts a Message
 * to mHandler. The handler builds the adapter on the first success and appends rows on later ones.
 * The task and the handler share offset, isFirst and the list field.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.MessageSystemListAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.MessageSystem;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.PullToRefreshListView;

import java.util.List;

public class MessageSystemListActivity extends Activity implements InitViews,
		View.OnClickListener {
	private Context context;
	// 消息列表
	private PullToRefreshListView messageSystemListview;
	private LinearLayout loading;
	// 本地文件工具目录
	private BaseFileDao baseFileDao = null;
	private List<MessageSystem> listMessageSystem = null;
	// 第一次加载
	private RelativeLayout loadingLayout = null;
	private ImageView loadingTop = null;
	public int mLastItem = 0;
	/**
	 * Page number sent to the server. It starts at 1 and rises by one only after a non-empty page
	 * arrives, so an empty or failed fetch asks for the same page next time.
	 */
	public int offset = 1;
	/**
	 * True until the first non-empty page arrives; it decides whether handleMessage builds the
	 * adapter and footer or appends to the existing adapter.
	 */
	boolean isFirst = true;
	public final int pageSize = 10;
	private final int NETWORK_FAILED = -1;
	private final int GETDATA_SUCCESS = 1;
	private MessageSystemListAdapter messageSystemListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.putExtra("type", 6);
		intent.setClass(this, ClearZeroIntentService.class);
		startService(intent);
		context = this;
		setContentView(R.layout.message_system);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(this);
		messageSystemListview = (PullToRefreshListView) findViewById(R.id.message_system_listview);
		// Inflated without a parent. It becomes the list footer only on the first successful load,
		// and handleMessage hides it after every result.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadlayout, null);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingTop = (ImageView) loadingLayout.findViewById(R.id.loading);
	}

	@Override
	public void setViews() {
		IntentFilter filterwork = new IntentFilter();
		filterwork.addAction(Globals.DEL_MESSGE);
		delMessageReceive = new DelMessageReceive();
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(delMessageReceive, filterwork);
		new MessageSystemTask().execute();
	}

	@Override
	public void setListeners() {
		messageSystemListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each pull requests the page at the current offset, so after a first load (offset
				// now 2) it fetches page 2 and appends it rather than reloading page 1.
				new MessageSystemTask().execute();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	class MessageSystemTask extends AsyncTask<Void, Void, List<MessageSystem>> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(MessageSystemListActivity.this);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loadingTop.startAnimation(animation);

		}

		@Override
		protected List<MessageSystem> doInBackground(Void... params) {
			try {
				// Writes the shared field that handleMessage reads later; on an exception the
				// field is cleared, so a failure returns null and no old list is shown again.
				listMessageSystem = service.getSystemList(baseFileDao.getAAUserSn(), String.valueOf(offset), baseFileDao.getToken());
			} catch (Exception e) {
				listMessageSystem = null;
				Message message = new Message();
				message.what = NETWORK_FAILED;
				message.obj = e.getMessage();

			}
			return listMessageSystem;
		}

		@Override
		protected void onPostExecute(List<MessageSystem> result) {
			Message message = new Message();
			messageSystemListview.onRefreshComplete();
			// There are three outcomes. A non-empty list is a success; an empty list toasts that
			// there are no new messages; null, which comes from an exception, toasts a retry
			// prompt. Only the success path advances offset, in the handler.
			if (result != null && result.size() > 0) {
				message.what = GETDATA_SUCCESS;
			} else if (result != null && result.size() == 0) {
				message.what = NETWORK_FAILED;
				message.obj = "没有最新消息！";
			} else {
				message.what = NETWORK_FAILED;
				message.obj = "获取数据失败，请重试";
			}
			mHandler.sendMessage(message);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the first-load spinner layout and the footer are hidden
			// whether or not the fetch succeeded.
			loadingLayout.setVisibility(View.GONE);
			loading.findViewById(R.id.loading).clearAnimation();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case GETDATA_SUCCESS:
				offset++;
				if (isFirst) {
					messageSystemListview.addFooterView(loading);
					messageSystemListAdapter = new MessageSystemListAdapter(
							MessageSystemListActivity.this,
							listMessageSystem);
					messageSystemListview.setAdapter(messageSystemListAdapter);
					isFirst = false;
				} else {
					// Reads the shared field written by doInBackground rather than msg.obj;
					// success messages carry no payload. For example, a second page of 10 items
					// adds 10 rows and then refreshes the list once.
					for (MessageSystem cMessage : listMessageSystem) {
						messageSystemListAdapter.addItem(cMessage);
					}
					messageSystemListAdapter.notifyDataSetChanged();

				}
				break;
			case NETWORK_FAILED:
				ShowMessage.ShowToast(MessageSystemListActivity.this,
						(String) msg.obj, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means this activity does not handle the back key
		// itself and reports it as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(delMessageReceive);
		super.onDestroy();
	}

	DelMessageReceive delMessageReceive;

	public class DelMessageReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Globals.DEL_MESSGE.equals(action)) {
				int position = -1;
				String type = intent.getStringExtra("type");
				// Only broadcasts whose type is typeTwo remove a row here. The position extra
				// defaults to -1, which counts as no row.
				if ("typeTwo".equals(type)) {
					//删除系统消息
					position = intent.getIntExtra("position", -1);
					if (position != -1) {
					    messageSystemListAdapter.removeItemById(position);
					}
				}
			}
		}
	}
}
