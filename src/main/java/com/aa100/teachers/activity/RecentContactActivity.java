/*
 * Lists recent contacts, filled from WisdomNetLib.getNewContactList for Globals.AANumber. An
 * Observer on the shared WisdomNetLib.onAADataChanged keeps the list current. The observer is
 * added in onCreate and removed in onDestroy, so updates reach the adapter only while the activity
 * exists.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.RecentContactAdapter;
import com.aa100.teachers.model.NewContact;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RecentContactActivity extends Activity implements InitViews,View.OnClickListener {

	private ListView mListView = null;
	private final int NETWORK_FAILED = -1;
	private final int GETSUCCESS_SUCCESS = 1;
	private WisdomNetLib mWisdomService;
	private RecentContactAdapter mRecentContactAdapter = null;
	/**
	 * Only NETWORK_FAILED is handled, showing msg.obj as a toast, so msg.obj must be a String.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_FAILED:
				ShowMessage.ShowToast(RecentContactActivity.this, (String) msg.obj, 0);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_teacher_dialog);
		WisdomNetLib.onAADataChanged.addObserver(mObserver);
		mWisdomService = WisdomNetLib.getService(this);
		getViews();
		setListeners();
		showViews();
	}
	
	/**
	 * A single NewContact updates one entry in the adapter, a List replaces the whole list, and
	 * any other payload is ignored. The adapter it uses is created in showViews during onCreate.
	 */
	public Observer mObserver = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			// 当本地数据改变后（通知可能来自后台线程，列表在界面线程上改）
			runOnUiThread(new Runnable() {
				public void run() {
					if(data instanceof NewContact){
						NewContact nc = (NewContact) data;
						mRecentContactAdapter.reSetNewData(nc);
					}else if (data instanceof List) {
						List<NewContact> ncList = (List<NewContact>) data;
						mRecentContactAdapter.setmNcl(ncList);
					}
				}
			});
		}
	};
	
	private void showViews()
	{
		List<NewContact> ncl = mWisdomService.getNewContactList(Globals.AANumber);
		mRecentContactAdapter = new RecentContactAdapter(this,ncl);
		mListView .setAdapter(mRecentContactAdapter);
	}
	
	@Override
	public void getViews() {
		mListView = (ListView) findViewById(R.id.message_teacher_dialog_listview);
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the static observable would keep referring to this activity through
		// mObserver after it is destroyed.
		WisdomNetLib.onAADataChanged.deleteObserver(mObserver);
	}
}
