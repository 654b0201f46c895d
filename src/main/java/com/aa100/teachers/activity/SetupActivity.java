/*
 * Settings screen for a teacher account. It fills its rows from BaseFileDao and Globals, opens
 * other screens from row clicks, runs an app-update check and logs out. Avatar changes arrive
 * through the static bitmap and picByte fields set by setBitmap. When the hosting tab activity
 * calls onTabActivityResult, PicTaskUpload uploads them and broadcasts "index_user_img_update".
 * The statics are cleared a second after success. All UI updates from broadcasts and background
 * tasks go through mHandler, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dialog.ExitDialog;
import com.aa100.teachers.model.ListMyChildrenBean;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.ActivityUtil;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PhotoUtil;
import com.aa100.teachers.utils.ShowMessage;

import java.util.HashMap;
import java.util.Map;

public class SetupActivity extends Activity implements InitViews,View.OnClickListener,OnTabActivityResultListener
{
	private ListMyChildrenBean listMyChildrenBean = null;
	private Context context;
	private BaseFileDao baseFileDao = null;
	private LinearLayout setup_index = null;
	private LinearLayout setup_back = null;
	private UpdateManager mUpdateManager;
	
	private RelativeLayout relativeLayout2 = null;
	private TextView parents_name = null;
	private RelativeLayout child_relativeLayout = null;
	private RelativeLayout relativeLayout8 = null;
	private RelativeLayout relativeLayout9 = null;
	private RelativeLayout relativeLayout10 = null;
	private TextView mobile = null;
	private ImageView parents_img = null;
	private RelativeLayout relativeLayout4 = null;
	private RelativeLayout relativeLayout5 = null;
	private ImageView mychild_img = null;
	private Button logout = null;
	private TextView more_setup_name = null;
	private TextView more_about_us_name = null;
	private TextView AA_Number = null;
	/**
	 * Shared across instances: written by setBitmap, read by setViews and PicTaskUpload, and reset
	 * to null by the CLEAN_STATIC_BITMAP message after a successful upload.
	 */
	public static Bitmap bitmap = null;
	public static byte[] picByte = null;
	
	private ImageView userAvatar;
	private CheckBox setSounds;
	
	/**
	 * What-codes for mHandler. Only GETDATA_SUCCESS, GETVERSION_SUCCESS, USER_IMG_GET_MSG and
	 * CLEAN_STATIC_BITMAP have cases there; messages with the other codes are delivered but do
	 * nothing.
	 */
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;
	private final int GETCHILDREN_FAILED = 1;
	private final int GETCHILDREN_SUCCESS = 2;
	private final int GETVERSION_FAILED = 3;
	private final int GETVERSION_SUCCESS = 4;
	private final int USER_IMG_GET_MSG = 91;
	private final int CLEAN_STATIC_BITMAP = 88;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.setup);
		getViews();		
		setViews();
		setListeners();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("setup_user_img_update");
		registerReceiver(myGetMsgBroadCast, myFilter);
	}
	
	
	/**
	 * 消息接收broadcast
	 */
	private BroadcastReceiver myGetMsgBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("setup_user_img_update".equals(action)) {
				// Forwards to mHandler instead of touching the view directly, so the avatar swap
				// runs as a normal main-thread message.
				mHandler.sendEmptyMessage(USER_IMG_GET_MSG);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myGetMsgBroadCast);
	}
	
	@Override
	public void getViews() {
		this.baseFileDao = new BaseFileDao(this.context);
		this.relativeLayout2 = (RelativeLayout)this.findViewById(R.id.relativeLayout2);
		this.parents_img = (ImageView)relativeLayout2.findViewById(R.id.parents_avatar);
		this.parents_name = (TextView)relativeLayout2.findViewById(R.id.referral_parents_name);
		this.relativeLayout4 = (RelativeLayout)this.findViewById(R.id.relativeLayout4);
		this.relativeLayout5 = (RelativeLayout)this.findViewById(R.id.relativeLayout5);
		this.relativeLayout8 = (RelativeLayout)this.findViewById(R.id.relativeLayout8);
		this.relativeLayout9 = (RelativeLayout)this.findViewById(R.id.relativeLayout9);
		this.relativeLayout10 = (RelativeLayout)this.findViewById(R.id.relativeLayout10);
		this.logout = (Button)this.findViewById(R.id.logout);
		this.AA_Number = (TextView)this.findViewById(R.id.AA_Number);
		this.setup_index = (LinearLayout)this.findViewById(R.id.setup_index);
		// When Globals.isOnlyOne is set, the home link is hidden, but its click listener is still
		// attached in setListeners.
		if(Globals.isOnlyOne){
			this.setup_index.setVisibility(View.GONE);
		}
		this.setup_back = (LinearLayout)this.findViewById(R.id.setup_back);
		this.more_about_us_name = (TextView)this.findViewById(R.id.more_about_us_name);
		this.mobile = (TextView)this.findViewById(R.id.mobile);
		this.setSounds = (CheckBox)findViewById(R.id.setSounds);
	}

	@Override
	public void setViews() {	
		this.AA_Number.setText(Globals.AANumber);
		this.mobile.setText(baseFileDao.getParentsMobile());
		// A cached static bitmap takes priority and is drawn with corner radius 10. Otherwise the
		// avatar URL from BaseFileDao is loaded asynchronously into parents_img, using the "cache"
		// path from Configuration.PATH.
		if(bitmap != null){
			this.parents_img.setImageBitmap(PhotoUtil.getRoundedCornerBitmap(bitmap, 10));
		}else{
			Object[] params = {parents_img,Configuration.PATH.get("cache"),baseFileDao.getParentsImg(),3};
			new AsyncUrlImageLoader().execute(params);
		}	
		this.parents_name.setText("老师 "+baseFileDao.getUserName());
		// Shows "" after the prefix when getAppVersionName cannot read the version.
		this.more_about_us_name.setText("当前版本:"+this.getAppVersionName(context));
		this.setSounds.setChecked(baseFileDao.isSounds());
	}

	@Override
	public void setListeners() {

		this.relativeLayout2.setOnClickListener(this);
		this.relativeLayout4.setOnClickListener(this);
		this.relativeLayout5.setOnClickListener(this);
		this.relativeLayout8.setOnClickListener(this);
		this.relativeLayout9.setOnClickListener(this);
		this.relativeLayout10.setOnClickListener(this);
		this.logout.setOnClickListener(this);
		this.setup_index.setOnClickListener(this);
		this.setup_back.setOnClickListener(this);
		setSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The sound preference is persisted on every toggle, so setViews restores it on
				// the next creation.
				baseFileDao.saveSounds(isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
		// Both the home link and the back link switch the parent tab host instead of starting
		// IndexActivity; the intent prepared for those two cases is not started.
		case R.id.setup_index:
		case R.id.setup_back:
			intent.setClass(this.context, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toDestination2();
			break;
		case R.id.relativeLayout2:
			UserAvatarSetupActivity.action(SetupActivity.this,"1");
			break;
		case R.id.relativeLayout4:
			intent.setClass(SetupActivity.this, ChangeBindPhoneNumActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout5:
			intent.setClass(SetupActivity.this, ModifyPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout8:
			Uri uri = Uri.parse(Globals.WEB_SITE); 
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			break;
		case R.id.relativeLayout9:
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout10:
			new updateVersionTask().execute();
    		break;
		case R.id.logout:
			// The auto-login flag is written before ActivityUtil.exit and finish, so it is already
			// false when the app starts again.
			baseFileDao.saveIsAutoLogin(false);
    		ActivityUtil.exit(this);
    		finish();
			break;
	}
	}
	
	/**
	 * Requires this activity to be embedded in a parent whose window contains android.R.id.tabhost
	 * and R.id.main_tab1_button. Selects tab index 1 and checks the matching radio button so both
	 * stay in step.
	 */
	public void toDestination2(){
		TabHost mHost = (TabHost) this.getParent().getWindow().findViewById(android.R.id.tabhost);
		mHost.setCurrentTab(1);
		RadioButton rb1 = (RadioButton)getParent().getWindow().findViewById(R.id.main_tab1_button);
		rb1.setChecked(true);
	}
	
	/**
	 * Both values must be set for onTabActivityResult to start an upload; the byte array is what
	 * gets sent, and the bitmap is what gets shown.
	 */
	public static void setBitmap(Bitmap rBitmap,byte[] bytes){
			bitmap = rBitmap;
			picByte = bytes;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**用来获得程序的版本**/
	public String getAppVersionName(Context context)
	{   
	    // Returns "" when the package has no version name or the lookup throws; the exception is
	    // only logged.
	    String versionName = "";  
	    try   
	    {   
	        // ---get the package info---
	        PackageManager pm = getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
	        versionName = pi.versionName;
	        if (versionName == null || versionName.length() <= 0)   
	        {   
	            return "";  
	        }   
	    }   
	    catch (Exception e)   
	    {   
	        Log.e("VersionInfo", "Exception", e);   
	    }    
	    return versionName;  
	}

	/**
	 * 得到版本号
	 */
	public int getAppVersionCode(){
		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			PackageInfo packageinfo = getPackageManager()
					.getPackageInfo(getPackageName(),
					0);
			versionCode = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				ShowMessage.ShowToast(context, (String)msg.obj, Toast.LENGTH_SHORT);
				break;
			// Reads the map that updateVersionTask filled. Example: home_num "12" with local
			// versionCode 11 starts UpdateManager with home_url, forced only when is_must is "1";
			// home_num "11" shows the up-to-date toast.
			case GETVERSION_SUCCESS:
				//检查版本
		    	int localCode = getAppVersionCode();
		    	String serviceCode = map.get("home_num");
		    	String serviceUrl = map.get("home_url");
		    	String is_must = map.get("is_must");
		    	if(Integer.parseInt(serviceCode) > localCode){
		    		mUpdateManager = new UpdateManager(context);
		    		mUpdateManager.checkUpdateInfo(serviceUrl,"1".equals(is_must) ? true:false);
		    	}else{
		    		ShowMessage.ShowToast(context, "您当前已是最新版本", Toast.LENGTH_SHORT);
		    	}

				break;
			case USER_IMG_GET_MSG:
				// Takes the avatar from IndexActivity.bitmap2 after the "setup_user_img_update"
				// broadcast.
				parents_img.setImageBitmap(IndexActivity.bitmap2);
				break;
			case CLEAN_STATIC_BITMAP:
				// Sent with a 1000 ms delay after a successful upload, so setBitmap data is
				// dropped once it has been sent.
				bitmap = null;
				picByte = null;
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
    	// Back opens ExitDialog and returns true, so the key never reaches the default handler and
    	// the activity is not finished here.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		ExitDialog dialog = new ExitDialog(this);
    		dialog.show();
    		result = true;
    	}else{
    		result = super.onKeyDown(keyCode, event);
		}
    	return result;
	}
	

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Called by the hosting tab activity; it uploads only when setBitmap has supplied both the
		// image and its bytes.
		if(picByte != null && bitmap != null){
			new PicTaskUpload().execute();
		}
	}
	
	class PicTaskUpload extends AsyncTask<Void,Void,Boolean>{
		WisdomNetLib service = null;
		@Override
		protected void onPreExecute() {
			service = new WisdomNetLib(context);
		}
		/**
		 * On an exception, GETDATA_FAILED is sent with the message and false is returned.
		 * onPostExecute then sends a second GETDATA_FAILED with "上传失败".
		 */
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				result = service.toUploadAvatar(picByte,baseFileDao.getAANumber(),baseFileDao.getToken());
			} catch (Exception e) {
				Message mSendMsg = new Message();
				mSendMsg.what = GETDATA_FAILED;
				mSendMsg.obj = e.getMessage();
				mHandler.sendMessage(mSendMsg);
			}
			return result;
		}
		protected void onPostExecute(Boolean result) {
			Message mHandMsg = new Message();
			if(!result){
				mHandMsg.obj = "上传失败";
				mHandMsg.what = GETDATA_FAILED;
			}else{
				// On success, the local avatar is redrawn with corner radius 180, Index is told to
				// refresh via broadcast, and the statics are cleared one second later.
				parents_img.setImageBitmap(PhotoUtil.toRoundCorner(bitmap, 180));
				Intent intent = new Intent();
				intent.setAction("index_user_img_update");
				sendBroadcast(intent);
				
				mHandMsg.obj = "上传成功";
				mHandMsg.what = GETDATA_SUCCESS;
				mHandler.sendEmptyMessageDelayed(CLEAN_STATIC_BITMAP, 1000);
			}
			mHandler.sendMessage(mHandMsg);
		}
	}
	
	/**
	 * Replaced on the background thread by updateVersionTask and read on the main thread in the
	 * GETVERSION_SUCCESS case, after onPostExecute has posted that message.
	 */
	public Map<String,String> map = new HashMap<String, String>();
    
	class updateVersionTask extends AsyncTask<Void,Void,String>{

		WisdomNetLib service = null;
		protected void onPreExecute() {
			super.onPreExecute();
			WisdomToast.show(context, R.string.checkVersion, Toast.LENGTH_SHORT);
			service = WisdomNetLib.getService(SetupActivity.this);
		}
		protected String doInBackground(Void... params) {
			// Uses "1" only when the server returned a non-empty map; null, empty or an exception
			// leave "0", which maps to GETVERSION_FAILED.
			String result = "0";
			try {
				map = service.getServiceVersionInfo();
				if(map != null && map.size()>0){
					result = "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			Message mHandMsg = new Message();
			if("1".equals(result)){
				mHandMsg.what = GETVERSION_SUCCESS;
			}else{
				mHandMsg.what = GETVERSION_FAILED;
			}
			mHandler.sendMessage(mHandMsg);
		}
	}
}
