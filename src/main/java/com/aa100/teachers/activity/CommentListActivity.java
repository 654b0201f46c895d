/*
 * Loads the comments or transmits for one shared item and lists them in a pull-to-refresh view.
 * The item id and type come from the launching Intent. initData builds the adapter and starts
 * MyTask, which fetches on a background thread and hands the results to the adapter in
 * onPostExecute. initView must run before initData, because initData reads listView.
 */
package com.aa100.teachers.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.CommentListAdapter;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class CommentListActivity extends IWisdomActivity {
	private String itemID;
	private int type;
	private BaseFileDao baseFileDao;
	private PullToRefreshListView listView;
	private CommentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.commentlist);
	}

	@Override
	protected void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.share_comment_listview);
	}

	@Override
	protected void initData() {
		baseFileDao = new BaseFileDao(this);
		// type defaults to 0 when the extra is absent, and itemID is null when "itemid" is
		// missing.
		type = getIntent().getIntExtra("type", 0);
		itemID = getIntent().getStringExtra("itemid");
		adapter = new CommentListAdapter(CommentListActivity.this, 1);
		ListView list = listView.getRefreshableView();
		list.setDividerHeight(1);
		list.setDivider(getResources().getDrawable(R.drawable.line2));
		list.setAdapter(adapter);
		// The first load passes isClear false; adapter.addItem receives that flag.
		new MyTask(type, false).execute();
	}

	@Override
	protected void setListener() {

	}

	class MyTask extends AsyncTask<String, String, List<ShareCommentBean>> {
		WisdomNetLib lib;
		/**
		 * Records which exception occurred: 1 JSON, 2 AppException, 3 IO, 4 network disconnected,
		 * and 0 when none did.
		 */
		private int errorCode = 0;
		int type;
		boolean isClear;

		public MyTask(int type, boolean isClear) {
			this.type = type;
			this.isClear = isClear;
		}

		@Override
		protected List<ShareCommentBean> doInBackground(String... params) {
			lib = new WisdomNetLib(CommentListActivity.this);
			List<ShareCommentBean> list = null;
			try {
				String taa = baseFileDao.getAANumber();
				list = lib.getCommnetOrTransmitList(type, itemID, taa);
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
			return list;
		}

		@Override
		protected void onPostExecute(List<ShareCommentBean> result) {
			super.onPostExecute(result);
			// A null or empty list toasts requestFailed, so a successful request with no comments
			// shows that toast too. When an exception also occurred, a second toast shows the
			// errorCode.
			if (result != null && !result.isEmpty()) {
				adapter.addItem(result, isClear);
			} else {
				ShowMessage.ShowToast(CommentListActivity.this,
						R.string.requestFailed, Toast.LENGTH_SHORT);
			}

			if (errorCode != 0) {
				ShowMessage.ShowToast(CommentListActivity.this, errorCode,
						Toast.LENGTH_SHORT);
			}
		}
	}
}
