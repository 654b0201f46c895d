/*
 * Shows a paged feed of shared posts in a pull-to-refresh list and opens a post's detail screen
 * when its row is tapped. Every load is a GetDataTask that fetches page pageNum off the main
 * thread; its onPostExecute hides the loading overlay, ends the refresh gesture, hands a non-empty
 * page to the adapter and only then advances pageNum. First creation, pull-down and result 2 from
 * the detail screen restart at page 1 with isLoad true, while pull-up keeps pageNum and passes
 * false. A pull cancels the task held in mTask before starting another, and delBean keeps the
 * tapped row so that result 100 can remove it.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.FriendShareAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshBase;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FriendShareActivity extends Activity implements View.OnClickListener {
	private ImageView backImage;
	private Button subBtn;

	private PullToRefreshListView waterView;
	private ListView listview;

	private FriendShareAdapter adapter;
	private BaseFileDao baseFileDao;
	private ShareBean delBean;//需要删除的对象
	private int currentPos;//当前listview里点击的位置

	private LinearLayout downFailLayout;
	/**
	 * Next page to request, starting at 1. Example: the first load returns rows, so pageNum
	 * becomes 2 and a pull-up then asks for page 2.
	 */
	private int pageNum = 1;
	/**
	 * Stays true until the first load that returns null shows downFailLayout. While it is true,
	 * error toasts are suppressed and the fail layout is not hidden after a success.
	 */
	private boolean isInitData = true;
	private RelativeLayout loadingLayout = null;

	private GetDataTask mTask;
	private ImageView loading = null;
	/**
	 * Request code for the detail screen; onActivityResult branches on the result code, not on
	 * this value.
	 */
	private final int SHAER = 2;
	private List<ShareBean> list = null;
	private List<ShareBean> allList = new ArrayList<ShareBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendshare_listui);
		initView();
		initData();
		setListener();
	}

	protected void initView() {
		backImage = (ImageView) findViewById(R.id.title_leftImage);
		subBtn = (Button) findViewById(R.id.title_rightBtn);
		TextView titleText = (TextView) findViewById(R.id.title_midleText);
		titleText.setText(R.string.communityShared);

		waterView = (PullToRefreshListView) findViewById(R.id.waterview);
		downFailLayout = (LinearLayout) findViewById(R.id.downFail_layout);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);
	}

	protected void initData() {
		baseFileDao = new BaseFileDao(this);
		adapter = new FriendShareAdapter(this);
		listview = waterView.getRefreshableView();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adatperView, View view, int pos, long id) {
				currentPos = pos;
				// The bean is kept in delBean so that a result of 100 from the detail screen
				// removes this same object from the adapter.
				ShareBean bean = (ShareBean) (((Adapter) adatperView.getAdapter()).getItem(pos));
				delBean = bean;
				Intent intent = new Intent(FriendShareActivity.this, FriendShareDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShareBean", bean);
				intent.putExtras(bundle);
				startActivityForResult(intent, SHAER);
			}
		});
		// 刷新
		mTask = new GetDataTask(this, 1, true);
		// First load of page 1 with isLoad true, the same request a pull-down makes.
		mTask.execute();
	}

	protected void setListener() {
		waterView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// Cancelling with interrupt means a superseded task's onPostExecute is not run, so
				// it can neither add a stale page nor bump pageNum.
				if (mTask != null) {
					mTask.cancel(true);
				}
				// Reset before the task starts, because doInBackground reads pageNum when it runs.
				pageNum = 1;
				mTask = new GetDataTask(FriendShareActivity.this, 1, true);
				mTask.execute();
			}

			@Override
			public void onPullUpToRefresh() {
				if (mTask != null) {
					mTask.cancel(true);
				}
				// pageNum is not reset here, so this requests the page after the last non-empty
				// one, and isLoad is false, unlike pull-down.
				mTask = new GetDataTask(FriendShareActivity.this, 1, false);
				mTask.execute();
			}
		});
		backImage.setOnClickListener(this);
		subBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftImage:
			finish();
			break;
		case R.id.title_rightBtn:
			Intent intent = new Intent(FriendShareActivity.this, SharePublishActivity.class);
			// Request code 1; whatever the publish screen returns passes through onActivityResult,
			// where only result codes 2 and 100 have an effect.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 comes from the detail screen after a comment or forward was added; the feed
		// reloads from page 1, as a pull-down does.
		if (resultCode == 2) {
			pageNum = 1;
			mTask = new GetDataTask(this, 1, true);
			mTask.execute();
		} else if (resultCode == 100) {
			// delBean is the row tapped last, which is the post whose detail screen set result 100
			// after deleting it.
			adapter.remove(delBean);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetDataTask extends AsyncTask<String, String, List<ShareBean>> {
		int type;
		private boolean isLoad;
		private Context context;
		private int errorCode = 0;

		/**
		 * Built on the UI thread by every caller, so the loading animation can start here before
		 * execute().
		 */
		public GetDataTask(Context context, int type, boolean isLoad) {
			this.type = type;
			this.context = context;
			this.isLoad = isLoad;

			Animation loadingAnimation = AnimationUtils.loadAnimation(FriendShareActivity.this, R.anim.loading);
			loading.startAnimation(loadingAnimation);
		}

		@Override
		protected List<ShareBean> doInBackground(String... params) {
			String taa = baseFileDao.getAANumber();
			WisdomNetLib lib = new WisdomNetLib(FriendShareActivity.this);
			// list is an activity field; it is cleared first so that a caught exception returns
			// null instead of the previous page.
			list = null;
			try {
				list = lib.getShareList(pageNum, taa);
				for (int i = 0; list != null && i < list.size(); i++) {
					ShareBean bean = list.get(i);
					allList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Codes 1 to 4 map each exception type to a message that ShowMessage.ShowToast
				// shows in onPostExecute.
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
			// On any caught failure list stays null, so result is null rather than an older page.
			return list;
		}

		@Override
		protected void onPostExecute(List<ShareBean> result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			waterView.onRefreshComplete();
			// No error toast while isInitData is true; the first failure is shown through
			// downFailLayout instead.
			if (!isInitData && errorCode != 0) {
				ShowMessage.ShowToast(FriendShareActivity.this, errorCode, Toast.LENGTH_SHORT);
			}
			if (type == 1) {
				if (result != null) {
					if (result.size() > 0) {
						// Only a non-empty page advances pageNum. An empty page shows the "newest
						// data" toast and the same page is requested again on the next pull-up.
						pageNum++;
						adapter.addItem(result, isLoad);
						if (!isInitData) {
							downFailLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						ShowMessage.ShowToast(FriendShareActivity.this, R.string.isNewestData, Toast.LENGTH_SHORT);
					}
				} else {
					// A null result on the first failure shows the fail layout and clears
					// isInitData, so later failures only toast.
					if (isInitData) {
						//提示加载失败
						downFailLayout.setVisibility(View.VISIBLE);
						isInitData = false;
					}
				}
			}
		}
	}
}
