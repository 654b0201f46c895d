/*
 * Shows a contact list that can be pulled to refresh and filtered by name as the user types. On
 * create it starts ClearZeroIntentService with type 6. It then tries cached JSON from "cList.txt"
 * and falls back to a ContactsListTask network fetch when nothing is cached. The task writes the
 * shared contactsList field and reports an outcome code to mHandler. mHandler hides the loading
 * indicators and either rebinds a new adapter or shows a toast. Searching filters that same
 * contactsList into resutlList and swaps in a fresh adapter each time.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.ContactsListAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.json.OAJSONObject;
import com.aa100.teachers.model.ContactsBean;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 联系人
 */
public class ContactListActivity extends Activity implements InitViews,
		View.OnClickListener {
	// 联系人listview控件
	private PullToRefreshListView contactsListview;
	/**
	 * Assigned in onCreate before getViews, which needs it to inflate the footer layout.
	 */
	private Context context;
	// 定义数据库操作类
	private BaseFileDao baseFileDao = null;
	// 定义存储分页的数据的List
	private List<ContactsBean> contactsList = null;
	/**
	 * Reused buffer for search results. It is cleared at the start of each non-empty search so
	 * earlier matches do not pile up.
	 */
	private List<ContactsBean> resutlList = new ArrayList<ContactsBean>();

	// 加载提示
	private RelativeLayout loadingLayout = null;
	private ImageView loadingTop = null;

	public int mLastItem = 0;
	// 下拉偏移页码
	public int offset = 1;

	boolean isFirst = true;
	public final int pageSize = 10;

	/**
	 * Values used as Message.what between ContactsListTask and mHandler.
	 */
	private final int NETWORK_FAILED = -1;
	private final int GETDATA_SUCCESS = 1;
	/**
	 * Footer view inflated from loadlayout. It is separate from loadingLayout, the overlay found
	 * in the activity's own layout.
	 */
	private LinearLayout loading;

	// 定义联系人适配器
	private ContactsListAdapter contactsListAdapter = null;

	private LinearLayout back = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 向Intent添加要传递给Service的数据
		Intent i = new Intent();
		i.putExtra("type", 6);
		i.setClass(this, ClearZeroIntentService.class);
		// 启动Service
		startService(i);
		context = this;
		setContentView(R.layout.activity_contacts_list);
		// Order matters: setViews uses searchEditText, clearButton and the list view, which
		// getViews looks up first.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(this);
		contactsListview = (PullToRefreshListView) findViewById(R.id.listview);
		// Inflated with a null parent so it can be attached later with addFooterView.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadlayout, null);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingTop = (ImageView) loadingLayout.findViewById(R.id.loading);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		clearButton = (Button) findViewById(R.id.button_clear);
		back = (LinearLayout) findViewById(R.id.m_back);
	}

	@Override
	public void setViews() {
		IntentFilter filterwork = new IntentFilter();
		filterwork.addAction(Globals.DEL_MESSGE);
		boolean isOk = true;
		String bodyJson = AppApplication.getInstance().load("cList.txt");
		// A null or empty cache counts as no cache and sends control to the network task.
		if (bodyJson == null || "".equals(bodyJson)) {
			isOk = false;
		}
		if (isOk) {
			try {
				// Reads resultInfo.list from the cached JSON. On JSONException, contactsList stays
				// null, no adapter is set and no task is started, so searches return early until a
				// pull-to-refresh succeeds.
				contactsList = ContactsBean.constructList(new OAJSONObject(
						bodyJson).getJSONObject("resultInfo").getJSONArray(
						"list"));
				// The footer goes in before setAdapter, which ListView on older platform versions
				// requires.
				contactsListview.addFooterView(loading);
				contactsListAdapter = new ContactsListAdapter(
						ContactListActivity.this, contactsList);
				contactsListview.setAdapter(contactsListAdapter);
				// Data came from the cache, so both loading indicators are hidden right away.
				loadingLayout.setVisibility(View.GONE);
				loading.findViewById(R.id.loading).clearAnimation();
				loading.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			new ContactsListTask().execute();
		}
		searchEditText.addTextChangedListener(mTextWatcher);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void setListeners() {
		// 监听下拉刷新的回调方法开始执行异步加载
		contactsListview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Each pull starts a new task. Its onPostExecute ends the refresh
						// animation through onRefreshComplete.
						new ContactsListTask().execute();
					}
				});
		back.setOnClickListener(this);
	}

	/**
	 * Matching is a case-sensitive substring test on the name. For example, "ab" keeps "abc" and
	 * "cab" but not "AB". An empty word rebinds the full contactsList, and a null list (nothing
	 * loaded yet) does nothing.
	 */
	public void searchBykey(String word) {
		if (contactsList == null) {
			return;
		}
		if (!"".equals(word)) {
			resutlList.clear();
			for (ContactsBean item : contactsList) {
				if (item.getName().contains(word)) {
					resutlList.add(item);
				}
			}
			contactsListAdapter = new ContactsListAdapter(
					ContactListActivity.this, resutlList);
			contactsListview.setAdapter(contactsListAdapter);
		} else {
			contactsListAdapter = new ContactsListAdapter(
					ContactListActivity.this, contactsList);
			contactsListview.setAdapter(contactsListAdapter);
		}
	}

	EditText searchEditText;
	Button clearButton;
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// word stays empty when the box is empty, so clearing the text restores the whole
			// list. The clear button is shown only while there is text.
			String word = "";
			if (!(searchEditText.getText().toString() == null || searchEditText
					.getText().toString().equals(""))) {
				clearButton.setVisibility(View.VISIBLE);
				word = searchEditText.getText().toString();
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
			searchBykey(word);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_clear:
			// Setting empty text fires afterTextChanged, which hides the button and restores the
			// full list.
			searchEditText.setText("");
			break;
		case R.id.m_back:
			finish();
			break;
		}
	}

	// 关闭窗口
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 分页加载异步操作
	class ContactsListTask extends AsyncTask<Void, Void, List<ContactsBean>> {
		/**
		 * Obtained in onPreExecute on the UI thread, then used in doInBackground.
		 */
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(ContactListActivity.this);
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loadingTop.startAnimation(loadingAnimation);
		}

		@Override
		protected List<ContactsBean> doInBackground(Void... params) {
			try {
				// Assigns the shared field from the background thread. If the call throws,
				// contactsList keeps its previous value, and that value is returned.
				contactsList = service.getContactsList(baseFileDao
						.getAANumber(), String.valueOf(offset), baseFileDao
						.getToken());
			} catch (Exception e) {
				Message message = new Message();
				message.what = NETWORK_FAILED;
				message.obj = e.getMessage();
			}
			return contactsList;
		}

		@Override
		protected void onPostExecute(List<ContactsBean> contactsBeans) {
			// The result maps to an outcome. A non-empty list is success, an empty list gives the
			// "没有最新消息！" toast, and null gives the "获取数据失败，请重试" toast.
			Message message = new Message();
			// 调用onRefreshComplete回调方法
			contactsListview.onRefreshComplete();
			if (contactsBeans != null && contactsBeans.size() > 0) {
				message.what = GETDATA_SUCCESS;
			} else if (contactsBeans != null && contactsBeans.size() == 0) {
				message.what = NETWORK_FAILED;
				message.obj = "没有最新消息！";
			} else {
				message.what = NETWORK_FAILED;
				message.obj = "获取数据失败，请重试";
			}
			mHandler.sendMessage(message);
		}
	}

	// 定义Handler异步处理服务器端返回的状态
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are hidden for every outcome, success or failure.
			loadingLayout.setVisibility(View.GONE);
			loading.findViewById(R.id.loading).clearAnimation();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case GETDATA_SUCCESS:
				// The footer is added only if no adapter is set yet, meaning the first load came
				// from the network. The cache path in setViews has already added it.
				if (contactsListview.getAdapter() == null) {
					contactsListview.addFooterView(loading);
				}
				// Builds the adapter from the contactsList field, which the task has just
				// assigned, not from the message.
				contactsListAdapter = new ContactsListAdapter(
						ContactListActivity.this, contactsList);
				contactsListview.setAdapter(contactsListAdapter);
				break;
			case NETWORK_FAILED:
				ShowMessage.ShowToast(ContactListActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT);
				break;
			}
		}
	};
}
