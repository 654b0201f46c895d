/*
 * Shows a paged announcement list for the flag given in the Intent and reloads it on pull gestures
 * and on "Action" broadcasts. On creation it starts ClearZeroIntentService with type 5. initView
 * binds the views and initData creates the DAO and adapter and starts the first load, so initView
 * must run first. Each MessageAnnouncementTask fetches page notificationPageNum through
 * WisdomNetLib. When the result is not empty, the task replaces or extends WaterAdapter's rows and
 * moves to the next page. Tapping a row opens MessageAnnouncementInfoActivity with that row's
 * fields and the fixed type "typeOne".
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.MessageAnnouncement;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshBase;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshWaterView;
import com.aa100.teachers.view.wateview.AbsWaterAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 说明：系统公告列表页
 */

public class MessageAnnouncementListActivity extends IWisdomActivity implements View.OnClickListener {
	/**
	 * Supplies getAANumber, which each background load passes to the list request.
	 */
	private BaseFileDao baseFileDao = null;
	private WaterAdapter waterAdapter;
	private PullToRefreshWaterView waterView;
	private RelativeLayout loadingLayout = null;
	private ImageView loadingTop = null;
	public int mLastItem = 0;
	/**
	 * Next page to request; it starts at 1, grows only when a non-empty page arrives and goes back
	 * to 1 on pull-down or a reload broadcast. After two loads that return rows it is 3.
	 */
	public int notificationPageNum = 1;
	private LinearLayout loading;
	private Context context;
	/**
	 * Read from the "flag" extra, defaulting to 0; MessageCenterActivity passes 1. Every task
	 * sends it to getAnouncementList as the type.
	 */
	int uiFlag;
	/**
	 * Only the pull gestures store their task here, so the initial load and the broadcast reloads
	 * cannot be cancelled through it.
	 */
	private MessageAnnouncementTask mTask;
	
	public final int pageSize = 10;
	/**
	 * Keeps error toasts hidden until a load first returns null or an empty list. Example: the
	 * first load throws NetDisconnectException, giving errorCode 4 and a null result; no toast is
	 * shown and the flag turns false, so later failures do toast.
	 */
	private boolean isInitData = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//启动一个服务，来清理小红点
		Intent intent = new Intent();
		intent.putExtra("type", 5);
		intent.setClass(this,ClearZeroIntentService.class);
		startService(intent);
		
		context = this;
		setContentView(R.layout.message_announcement);
		
	}

	
	@Override
	protected void initView() {
		uiFlag = getIntent().getIntExtra("flag", 0);
		Log.i("通知还是公告", uiFlag+"");
		waterView = (PullToRefreshWaterView) findViewById(R.id.waterview);
		// Inflated without a parent; onPostExecute clears its animation and hides it after every
		// load.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loadlayout, null);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingTop = (ImageView) loadingLayout.findViewById(R.id.loading);
	}


	@Override
	protected void initData() {
		baseFileDao = new BaseFileDao(this);
		waterAdapter = new WaterAdapter(this);
		waterView.setAdapter(waterAdapter);
		// The first load replaces the list (isClear true) and is not kept in mTask.
		new MessageAnnouncementTask(uiFlag,true).execute();
		
	}


	@Override
	protected void setListener() {
		waterView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// The page is reset before the new task starts, so its doInBackground requests
				// page 1.
				notificationPageNum = 1;
				if (mTask!=null) {
					// A cancelled AsyncTask gets onCancelled in place of onPostExecute, so a stale
					// page from the old request is not added to the list.
					mTask.cancel(true);
				}
				mTask = new MessageAnnouncementTask(uiFlag,true);
				mTask.execute();
			}

			@Override
			public void onPullUpToRefresh() {
				if (mTask!=null) {
					mTask.cancel(true);
				}
				// Pull-up appends (isClear false) and leaves notificationPageNum alone, because it
				// already points at the page after the last one loaded.
				mTask = new MessageAnnouncementTask(uiFlag,false);
				mTask.execute();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		waterView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		waterView.onResume();
	}

	class MessageAnnouncementTask extends
			AsyncTask<Void, Void, List<MessageAnnouncement>> {
		/**
		 * Fetched in onPreExecute, on the UI thread, and then used by doInBackground.
		 */
		WisdomNetLib service = null;
		private int errorCode = 0;
		int type;
		boolean isClear;

		public MessageAnnouncementTask(int type,boolean isClear) {
			this.type=type;
			this.isClear=isClear;
		}

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(MessageAnnouncementListActivity.this);

			// The top loading animation runs only until the first non-empty page arrives and sets
			// isFirst to false.
			if (isFirst) {
				Animation loadingAnimation = AnimationUtils.loadAnimation(
						context, R.anim.loading);
				loadingTop.startAnimation(loadingAnimation);
			}
		}

		@Override
		protected List<MessageAnnouncement> doInBackground(Void... params) {
			List<MessageAnnouncement> listAnnouncements = null;
			String taa = baseFileDao.getAANumber();
			// Each failure type sets its own errorCode (JSON 1, AppException 2, IO 3, disconnect
			// 4) and leaves the result null; onPostExecute passes the code to
			// ShowMessage.ShowToast.
			try {
				listAnnouncements = service.getAnouncementList(type,notificationPageNum, taa);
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
			return listAnnouncements;
		}

		@Override
		protected void onPostExecute(List<MessageAnnouncement> result) {
			// The pull indicator and both loading views are stopped whether the load succeeded or
			// not.
			waterView.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);
			loading.findViewById(R.id.loading).clearAnimation();
			loading.setVisibility(View.GONE);
			if (!isInitData && errorCode != 0) {
				ShowMessage.ShowToast(MessageAnnouncementListActivity.this, errorCode, Toast.LENGTH_SHORT);
			}

			// Only a non-empty result changes the rows or the page. A pull-down that returns an
			// empty list leaves the old rows in place, even though isClear was true.
			if (result != null && result.size() > 0) {
				waterAdapter.addItem(result, isClear);
				isFirst = false;
				notificationPageNum++;
			} else if (isInitData) {
				isInitData = false;
			}
		}
	}
	
	/**
	 * Shared with the task: true until a page with rows is added, and it controls the loading
	 * animation.
	 */
	boolean isFirst = true;
	// ListView适配器
	private class WaterAdapter extends AbsWaterAdapter {
		private final int COLUMNS = 1;
		private Context mContext;
		private LayoutInflater mInflater;
		private List<MessageAnnouncement> list = new ArrayList<MessageAnnouncement>();
		private ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;
		private int type;
		
		public WaterAdapter(Activity activity) {
			mContext = activity;
			mInflater = LayoutInflater.from(mContext);
			// The default avatar is shown while loading, for an empty URL and on failure. Images
			// are cached in memory and on disk, decoded as RGB_565 and drawn with 5-pixel rounded
			// corners.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_user)
			.showImageForEmptyUri(R.drawable.default_user)
			.showImageOnFail(R.drawable.default_user).cacheInMemory()
			.cacheOnDisc().decodingOptions(getOptions())
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
			.build(); // 创建配置过得DisplayImageOption对象
		}
		
		public BitmapFactory.Options getOptions(){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			return opt;
		}

		/**
		 * With isClear the old rows are dropped first, then any new rows are appended. Null or
		 * empty input adds nothing but still notifies the view.
		 */
		public void addItem(List<MessageAnnouncement> dataList, boolean isClear){
			if(isClear){
				list.clear();
			}
			if (dataList == null || dataList.isEmpty())
				;
			else
				list.addAll(dataList);
			notifyDataSetChanged();
		}

		/**
		 * Appends the rows one at a time; null or empty input changes nothing but still notifies
		 * the view.
		 */
		public void addLast(List<MessageAnnouncement> dataList) {
			if (dataList == null || dataList.isEmpty())
				;
			else
				for (MessageAnnouncement messageAnnouncement : dataList) {
					list.add(messageAnnouncement);
				}
			notifyDataSetChanged();
		}

		@Override
		public int getColumns() {
			return COLUMNS;
		}

		@Override
		public int getCount() {
			return list.size();
		}

    	@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids change when rows are cleared.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
			// view is first inflated.
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.message_announcement_item, null);
				holder = new ViewHolder();
				holder.announceIcon = (ImageView) view .findViewById(R.id.announce_icon);
				holder.announceTitle = (TextView) view .findViewById(R.id.announce_title);
				holder.announceContent = (TextView) view .findViewById(R.id.announce_content);
				holder.announceTime = (TextView) view .findViewById(R.id.announce_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MessageAnnouncement announcement = list.get(position);
			if (announcement != null) {
					String title = announcement.getTitle();
					// Titles longer than 22 characters are cut, so a 30-character title shows its
					// first 22.
					holder.announceTitle.setText(title.length()>22?title.substring(0,22):title);
				holder.announceContent.setText(announcement.getContentBreviary());
				String timeStr = announcement.getTime_created();
				String time = "";
				// time_created holds seconds and is multiplied by 1000 to get milliseconds, e.g.
				// "1400000000" becomes 1400000000000. An empty value leaves the time blank.
				if(!TextUtils.isEmpty(timeStr)){
					time = TimeUtils.getStandardTime(Long.parseLong(timeStr) * 1000L);
				}
				holder.announceTime.setText(time);
				String url = announcement.getHeadURL();
				// An empty URL skips the image loader call for this row.
				if(!TextUtils.isEmpty(url)){
					imageLoader.displayImage(url,holder.announceIcon ,options);
				}
			}
			// The listener is rebuilt on every bind so a recycled row opens its current item.
			// typeName is sent as "from", typeId as "img", and the fixed type "typeOne" makes the
			// detail screen treat the time as seconds.
			view.setOnClickListener(new OnClickListenerListener(announcement.getTitle()
					, announcement.getTypeName(), announcement.getTime_created(), announcement.getTypeId() ,
					announcement.getContent(),"typeOne",position));
			return view;
		}
		
		class ViewHolder {
			ImageView announceIcon = null;
			TextView announceTitle = null;
			TextView announceContent = null;
			TextView announceTime = null;
		}
		
		/**
		 * Holds one row's values and sends them as extras to MessageAnnouncementInfoActivity when
		 * the row is tapped.
		 */
		class OnClickListenerListener implements android.view.View.OnClickListener{
			private String title = "";
			private String from = "";
			private String time = "";
			private String img = "";
			private String content = "";
			private String type = "";
			private int position;
			
			public OnClickListenerListener(String title , String from , String time, String img, String content , String type, int position){
				this.title = title;
				this.from = from;
				this.time = time;
				this.img = img;
				this.content = content;
				this.type = type;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MessageAnnouncementInfoActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("from", from);
				intent.putExtra("time", time);
				intent.putExtra("img", img);
				intent.putExtra("type", type);
				intent.putExtra("content", content);	
				intent.putExtra("position", position);
				// Started from the adapter's context, which is this activity.
				mContext.startActivity(intent);
			}
			
			
		}
		
	}
	

	@Override
	public void onClick(View v) {
	}

	
	private BroadcastReceiver receiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// An "Action" broadcast with flag 1 or 2 reloads this page's own list (uiFlag) from
			// page 1, replacing the rows shown.
			if(intent.getAction().equals("Action")){
				// Flags other than 1 and 2, including the default 0, do nothing. Reload tasks
				// started here are not stored in mTask.
				int flag=intent.getIntExtra("flag", 0);
				if(flag==1){
					notificationPageNum = 1;
					new MessageAnnouncementTask(uiFlag,true).execute();
				}else if(flag==2){
					notificationPageNum = 1;
					new MessageAnnouncementTask(uiFlag,true).execute();
				}
			}
		}
	};
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("Action");
		// Registered once per creation and unregistered in onDestroy, so a broadcast sent while
		// the publish screen covers this one still arrives, and only once.
		registerReceiver(receiver, intentFilter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When Globals.isOnlyOne is set, back is swallowed and the screen stays open.
			if (!Globals.isOnlyOne) {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onPostCreate, so the receiver never
		// outlives the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
}
