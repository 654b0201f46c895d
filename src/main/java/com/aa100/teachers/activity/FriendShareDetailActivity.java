/*
 * Shows one shared post, received as a serialized ShareBean, with its forwards (type 1) and
 * comments (type 2) as two adapters swapped into the same MyListView by the count tabs. initData
 * fills the header, renders the HTML body with network images in GetPicTask and starts both list
 * loads through doTask. New forwards or comments arrive either as activity results from the
 * publish screens or as the "AddShareBeanAction" broadcast; both paths append to the matching
 * adapter and rewrite that tab's count. The activity sets result 2 after such an addition and
 * result 100 after a confirmed delete, and the feed screen acts on both codes. The delete button
 * is visible only when the stored account number equals the post author's number.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.CommentListAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class FriendShareDetailActivity extends Activity implements View.OnClickListener {
	private Button reLoadTab, commentTab, forwordTab, transmitNumTab, commentNumTab;
	private ImageView backImage;
	private Button subBtn;
	private LocalActivityManager manager;
	private BaseFileDao baseFileDao;
	private ImageView headImage;
	private TextView name;
	private TextView onlineState;
	private TextView content;
	private TextView time;
	private ScrollView scrollView;
	/**
	 * Static and overwritten by initData with the post's message id, so it holds the id of the
	 * most recently opened post.
	 */
	public static String itemId;

	//界面显示用
	private CommentListAdapter transmitAdapter;
	private CommentListAdapter commentAdapter;
	private MyListView listView;
	private MyTask myTask1;
	private MyTask myTask2;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ShareBean bean;
	String contentStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendsharetabui);
		manager = new LocalActivityManager(FriendShareDetailActivity.this, true);
		manager.dispatchCreate(savedInstanceState);
		baseFileDao = new BaseFileDao(this);
		// The Gson field is declared further down, near onDestroy.
		gson = new Gson();
		initView();
		initData();
		setListener();
	}

	protected void initView() {
		reLoadTab = (Button) findViewById(R.id.share_reload_tab1);
		commentTab = (Button) findViewById(R.id.share_comment_tab2);
		forwordTab = (Button) findViewById(R.id.share_forword_tab3);

		transmitNumTab = (Button) findViewById(R.id.tab_1);
		commentNumTab = (Button) findViewById(R.id.tab_2);

		backImage = (ImageView) findViewById(R.id.title_leftImage);
		subBtn = (Button) findViewById(R.id.title_rightBtn);
		TextView titleText = (TextView) findViewById(R.id.title_midleText);
		titleText.setText(R.string.share);
		headImage = (ImageView) findViewById(R.id.share_headView);
		name = (TextView) findViewById(R.id.share_name);
		onlineState = (TextView) findViewById(R.id.share_online_state);
		content = (TextView) findViewById(R.id.share_detail_content);
		time = (TextView) findViewById(R.id.share_time);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		listView = (MyListView) findViewById(R.id.listview);
		listView.setView(scrollView);
	}

	protected void initData() {
		// The caller must put the post under the "ShareBean" extra; without extras this line
		// throws.
		bean = (ShareBean) getIntent().getExtras().getSerializable("ShareBean");
		subBtn.setText("删除");
		subBtn.setOnClickListener(this);
		// equals is called on the stored account number, so that value must be non-null here.
		if (baseFileDao.getAANumber().equals(bean.getAa_user_sn())) {
			subBtn.setVisibility(View.VISIBLE);
		} else {
			subBtn.setVisibility(View.INVISIBLE);
		}
		transmitAdapter = new CommentListAdapter(this, 1);
		commentAdapter = new CommentListAdapter(this, 2);
		
		 // Missing, empty or failed head images fall back to default_user. Images are cached in
		 // memory and on disc, decoded as RGB_565 and drawn with a corner radius of 5.
		 options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user)   
		.showImageForEmptyUri(R.drawable.default_user)     
		.showImageOnFail(R.drawable.default_user)          
		.cacheInMemory() 
		.cacheOnDisc()
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(5))
		.build(); 
		 
		itemId = bean.getMsgId();

		String url = bean.getHeadURL();
		// An empty URL leaves the layout's own image in place.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, headImage, options);
		}
		time.setText(bean.getDateTime());
		
		name.setText(bean.getName());

		contentStr = bean.getContent();

		// Initial counts come from the bean; a loaded list replaces them with its size, and each
		// addition replaces them with the adapter count.
		transmitNumTab.setText("转发" + bean.getRelayNum());
		commentNumTab.setText("评论" + bean.getDiscussNum());

		// Parsed in the background because the image getter opens network streams for every image
		// in the content.
		new GetPicTask(contentStr).execute();
		doTask();
	}

	/**
	 * 提取配置信息
	 * @return
	 */
	public BitmapFactory.Options getOptions(){
	   // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, and the purgeable and
	   // shareable flags let older platforms reclaim decoded pixel memory.
	   BitmapFactory.Options opt = new BitmapFactory.Options();
	   opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	   opt.inPurgeable = true;
	   opt.inInputShareable = true;
	   return opt;
	}
	
	protected void setListener() {
		reLoadTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		forwordTab.setOnClickListener(this);
		backImage.setOnClickListener(this);
		transmitNumTab.setOnClickListener(this);
		commentNumTab.setOnClickListener(this);
	}

	/**
	 * Cancels any running load of each type and restarts both with isClear false; the reload tab
	 * calls this too.
	 */
	private void doTask() {
		if (myTask1 != null) {
			myTask1.cancel(true);
		}
		myTask1 = new MyTask(1, false);
		myTask1.execute();

		if (myTask2 != null) {
			myTask2.cancel(true);
		}
		myTask2 = new MyTask(2, false);
		myTask2.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:
			btnSwitch(R.id.tab_1);
			listView.setAdapter(transmitAdapter);
			transmitAdapter.notifyDataSetChanged();
			break;
		case R.id.tab_2:
			btnSwitch(R.id.tab_2);
			listView.setAdapter(commentAdapter);
			commentAdapter.notifyDataSetChanged();
			break;
		case R.id.title_leftImage:
			finish();
			break;
		case R.id.share_reload_tab1:
			doTask();
			break;
		case R.id.share_comment_tab2:
			Intent intent = new Intent(FriendShareDetailActivity.this, CommentPublishActivity.class);
			// The publish screen receives the post id, an empty commentId and the current user's
			// name and head image, and its result code 1 is handled as a new comment.
			intent.putExtra("type", 1);
			intent.putExtra("itemId", bean.getMsgId());
			intent.putExtra("commentId", "");
			intent.putExtra("name", baseFileDao.getUserName());
			intent.putExtra("headUrl", baseFileDao.getParentsImg());
			startActivityForResult(intent, 1);
			break;
		case R.id.share_forword_tab3:
			Intent intent2 = new Intent(FriendShareDetailActivity.this, TransmitPublishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ShareBean", bean);
			intent2.putExtras(bundle);
			// The forward screen gets the whole post, and its result code 2 is handled as a new
			// forward.
			startActivityForResult(intent2, 2);
			break;
		case R.id.title_rightBtn:
			delete();
			break;
		default:
			break;
		}
	}

	public void delete() {
		// Connection timeout of 10000 ms; responses for this request are cached for 5 seconds.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(1000 * 5);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("item_id", bean.getMsgId());
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost() + "/mobile/apiteacher/shareitemdel",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("结果集", responseInfo.result);
						if (responseInfo == null || "".equals(responseInfo))
							return;
						// Stays "" if the JSON cannot be parsed, which leads to the failure toast.
						// Example: {"resultCode":"1"} sets result 100 and closes the screen.
						String resultCode = "";
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
							resultCode = jsonObject.getString("resultCode");
							jsonObject.getString("resultInfo");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("1".equals(resultCode)) {
							setResult(100);
							finish();
						} else {
							Toast.makeText(FriendShareDetailActivity.this, "删除失败", 200).show();
						}
					}
				});
	}

	/**
	 * Appends a forward when adapterType is 1 and a comment for any other value. It checks the
	 * outer post bean, not resultBean, before adding.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AddShareBeanAction")) {
				Bundle bundle = intent.getExtras();
				int adapterType = bundle.getInt("adapterType");
				ShareCommentBean resultBean = (ShareCommentBean) bundle.getSerializable("bean");
				if (bean != null) {
					if (adapterType == 1) {
						transmitAdapter.addOne(resultBean);
						transmitNumTab.setText("转发" + transmitAdapter.getCount());
					} else {
						commentAdapter.addOne(resultBean);
						commentNumTab.setText("评论" + commentAdapter.getCount());
					}
				}
			}
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("AddShareBeanAction");
		// Registered once per creation and unregistered in onDestroy, so a broadcast sent while
		// the comment screen covers this one still arrives, and only once.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// Result code 1 comes back from the comment screen, and data must be non-null here.
			ShareCommentBean bean = (ShareCommentBean) data.getExtras().getSerializable("bean");
			if (bean != null) {
				commentAdapter.addOne(bean);
				commentNumTab.setText("评论" + commentAdapter.getCount());
				// Result 2 tells the feed screen to reload from page 1 when this screen closes.
				setResult(2);
			}
		} else if (resultCode == 2){
			ShareCommentBean bean = (ShareCommentBean) data.getExtras().getSerializable("bean");
			if (bean != null) {
				transmitAdapter.addOne(bean);
				transmitNumTab.setText("转发" + transmitAdapter.getCount());
				setResult(2);
			}
		}
	}

	/**
	 * The chosen tab's text turns black and the other turns gray; any id other than tab_1 selects
	 * comments.
	 */
	private void btnSwitch(int id) {
		if (id == R.id.tab_1) {
			commentNumTab.setTextColor(Color.GRAY);
			transmitNumTab.setTextColor(Color.BLACK);
		} else {
			commentNumTab.setTextColor(Color.BLACK);
			transmitNumTab.setTextColor(Color.GRAY);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onPostCreate.
		unregisterReceiver(receiver);
	}

	private Gson gson;

	/**
	 * Fetches the forward (type 1) or comment (type 2) list of the shown post for the current
	 * account number.
	 */
	class MyTask extends AsyncTask<String, String, List<ShareCommentBean>> {
		int type;
		boolean isClear;
		WisdomNetLib lib;
		private int errorCode = 0;

		public MyTask(int type, boolean isClear) {
			this.type = type;
			this.isClear = isClear;
		}

		@Override
		protected List<ShareCommentBean> doInBackground(String... params) {
			lib = new WisdomNetLib(FriendShareDetailActivity.this);
			List<ShareCommentBean> result = null;
			// This local BaseFileDao shadows the activity's field.
			BaseFileDao baseFileDao = new BaseFileDao(FriendShareDetailActivity.this);
			try {
				String taa = baseFileDao.getAANumber();
				result = lib.getCommnetOrTransmitList(type, bean.getMsgId(), taa);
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
			return result;
		}

		@Override
		protected void onPostExecute(List<ShareCommentBean> result) {
			super.onPostExecute(result);
			if (errorCode != 0) {
				ShowMessage.ShowToast(FriendShareDetailActivity.this, errorCode, Toast.LENGTH_SHORT);
			}
			// A null or empty result leaves the adapter and the tab text as they were.
			if (result != null && result.size() > 0) {
				if (type == 1) {
					listView.setAdapter(transmitAdapter);
					transmitAdapter.addItem(result, isClear);
					// The tab shows the loaded list's size, replacing the count taken from the
					// bean.
					transmitNumTab.setText("转发" + result.size());
				} else if (type == 2) {
					listView.setAdapter(commentAdapter);
					commentAdapter.addItem(result, isClear);
					commentNumTab.setText("评论" + result.size());
					btnSwitch(R.id.tab_2);
				}
				// Whichever list loads last, the forwards tab is reselected whenever it has rows.
				// Example: forwards hold 3 rows and comments load afterwards, so the comments
				// briefly shown are swapped back to forwards.
				if (transmitAdapter.getCount() > 0) {
					btnSwitch(R.id.tab_1);
					listView.setAdapter(transmitAdapter);
					transmitAdapter.notifyDataSetChanged();
				}
			}
			// Returns the scroll view to the top after the list's height changes.
			scrollView.scrollTo(0, 0);
		}
	}

	class GetPicTask extends AsyncTask<String, String, Spanned> {

		String contentStr;

		public GetPicTask(String contentStr) {
			this.contentStr = contentStr;
		}

		@Override
		protected Spanned doInBackground(String... params) {
			// Each img source is downloaded synchronously. A failed download yields null, and the
			// bounds are set to the intrinsic size because a drawable with empty bounds draws
			// nothing.
			Html.ImageGetter imageGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					URL url;
					try {
						url = new URL(source);
						drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
					return drawable;
				}
			};
			Spanned spanned = Html.fromHtml(contentStr, imageGetter, null);
			return spanned;
		}

		@Override
		protected void onPostExecute(Spanned result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the parsed text with its images can be set on the view
			// here.
			content.setText(result);
		}
	}
}
