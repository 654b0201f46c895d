/*
 * Shows a student's header from StudentTabActivity's static fields, then loads the student's
 * parents in the background and appends one row per parent. onCreate runs getViews, setViews and
 * setListeners in that order. setViews starts StudentTask, which animates a loading image, fetches
 * parents using the stored token, and on a non-empty result inflates rows into parentInfo_layout.
 * Tapping a row's underlined phone number opens MenuActivity with that parent's details. mHandler
 * stops the loading view and shows a toast for NETWORK_FAILED messages.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ParentsInfo;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class StudentParentsActivity extends Activity implements
		InitViews,View.OnClickListener {

	private TextView chiledName;
	private Context context;
	private TextView parentName;
	private TextView parentMobileNum;
	private TextView title;
	private TextView className;
	private LinearLayout parentInfo_layout;
	private LayoutInflater inflater;
	private BaseFileDao baseFileDao = null;
	private ImageView loadingTop = null;
	public int mLastItem = 0;
	public int offset = 1; // 页码
	public final int pageSize = 10; // 每页展示信息的条数
	private LinearLayout loading;// 加载视图
	private ImageView headImage;
	private final int NETWORK_FAILED = -1;
	boolean isFirst = true;
	private final int GETDATA_SUCCESS = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 配置ImageLoader
	 */
	DisplayImageOptions options ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_stu_parents);
		// getViews must run first, because setViews writes to the found views and the task it
		// starts relies on loadingTop and baseFileDao.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		// Provides the token that StudentTask sends with the parents request.
		baseFileDao = new BaseFileDao(this);
		// Inflated standalone with no parent. Its loading image is animated by StudentTask and
		// cleared by mHandler.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadlayout, null);
		loadingTop = (ImageView) loading.findViewById(R.id.loading);
		parentInfo_layout = (LinearLayout) findViewById(R.id.parentInfo_layout);
		chiledName = (TextView) findViewById(R.id.name);
		headImage = (ImageView) findViewById(R.id.headView);
		parentName = (TextView) findViewById(R.id.parent_name);
		parentMobileNum = (TextView) findViewById(R.id.parent_mobileNum);
		title = (TextView) findViewById(R.id.title);
		className = (TextView) findViewById(R.id.className);
		((TextView) findViewById(R.id.tabInfo)).setText(R.string.homeState);
	}

	@Override
	public void setViews() {
		// StudentTask.onPostExecute uses this inflater to build the parent rows, so it has to be
		// set before that task starts.
		inflater = LayoutInflater.from(this);
		chiledName.setText(StudentTabActivity.sName);
		if(!TextUtils.isEmpty(StudentTabActivity.title)){
			title.setText(StudentTabActivity.title);
		}else{
			title.setVisibility(View.INVISIBLE);
		}
		className.setText(StudentTabActivity.className);

		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_user)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_user)       // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(5))  // 设置成圆角图片
		.build();           
		// A null or empty avatar URL skips loading, and the header keeps its layout image.
		if(!TextUtils.isEmpty(StudentTabActivity.headUrl)){
			imageLoader.displayImage(StudentTabActivity.headUrl, headImage, options);
		}
		new StudentTask().execute();
	}
	
	 /**
	  * ARGB_4444 uses 2 bytes per pixel and keeps 4 bits of alpha.
	  */
	 public  BitmapFactory.Options getOptions(){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opt.inPurgeable = true;    
			opt.inInputShareable = true;   
		 return opt;
	 }

	@Override
	public void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	class StudentTask extends AsyncTask<Void, Void, List<ParentsInfo>> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			// Both the service lookup and the animation start run on the UI thread before the
			// background fetch.
			service = WisdomNetLib.getService(StudentParentsActivity.this);
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loadingTop.startAnimation(loadingAnimation);

		}

		@Override
		protected List<ParentsInfo> doInBackground(Void... params) {
			List<ParentsInfo> list = null;

			try {

				// Any exception is only printed, leaving list null, so onPostExecute shows no
				// rows.
				list = service.getParentsInfo(StudentTabActivity.saa, baseFileDao.getToken());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ParentsInfo> result) {
			// A null or empty list leaves parentInfo_layout unchanged.
			if (result == null || result.isEmpty()) {
				return;
			}
			for (final ParentsInfo parentsInfo : result) {
				final LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.activity_parentinfo_item, null);
				final TextView parentName = (TextView) layout
						.findViewById(R.id.parent_name);
				final TextView mobileNum = (TextView) layout
						.findViewById(R.id.parent_mobileNum);
				// Shown as type, a colon, then name, for example "父亲:张三".
				parentName.setText(parentsInfo.getType() + ":"
						+ parentsInfo.getName());
				final String phoneNum = parentsInfo.getMobile();
				mobileNum.setText("电话:"+phoneNum);
				// The underline marks the number as tappable; the click is handled by the listener
				// below.
				mobileNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mobileNum.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The parent's mobile number, its id from getPaa, its name and its avatar
						// URL are passed as extras.
						Intent intent = new Intent(StudentParentsActivity.this,MenuActivity.class);
						intent.putExtra("phoneNum", parentsInfo.getMobile());
						intent.putExtra("aaNum", parentsInfo.getPaa());
						intent.putExtra("userName", parentsInfo.getName());
						intent.putExtra("headURL", parentsInfo.getHeadURL());
						startActivity(intent);
						
					}
				});
				// Rows are appended in the order of the result without clearing existing children
				// first.
				parentInfo_layout.addView(layout);
			}
		}
		
	}
	
	/**
	 * Every message hides the loading view. NETWORK_FAILED also expects a String in msg.obj, which
	 * is shown as a short toast.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View loadingView = loading.findViewById(R.id.loading);
                loadingView.clearAnimation();
                loading.setVisibility(View.GONE);
                switch (msg.what) {
                case NETWORK_FAILED:
                        ShowMessage.ShowToast(StudentParentsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                        break;

                }
        }
	};

}
