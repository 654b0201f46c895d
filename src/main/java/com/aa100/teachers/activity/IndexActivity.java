/*
 * Drives the teacher home screen: it looks up its widgets, fills in the user's name, number, role
 * line and avatar, starts a background count fetch, and sends each tile click to its target screen
 * or to a tab of the parent screen. Badge counts arrive by three paths: UpdateNumbersTask's
 * service call, the UPDATE_ALL broadcast (received only while resumed), and the POST in getRedNum
 * (repeated on each homepage-update broadcast). The first two end in updateNumber and the POST
 * ends in setPushNum. A chosen avatar is handed in through the static bitmap2/picByte2 pair,
 * uploaded by PicTaskUpload when a result arrives, then cleared. Background results reach views
 * through mHandler.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.aa100.teachers.model.MessageAnnouncement;
import com.aa100.teachers.model.PushNumCallBackEntity;
import com.aa100.teachers.model.PushNumEntity;
import com.aa100.teachers.model.PushNumber;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.DateUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PhotoUtil;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.Utilly;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页Index
 */
public class IndexActivity extends Activity implements InitViews, View.OnClickListener, OnTabActivityResultListener {

	/**
	 * Holds this activity; set first in onCreate because getViews, the tasks and mHandler's toasts
	 * all use it.
	 */
	private Context context;
	private RelativeLayout mychildrenTab1Button;
	private RelativeLayout mychildrenTab2Button;
	private RelativeLayout mychildrenTab3Button;
	private RelativeLayout mychildrenTab4Button;
	private RelativeLayout mychildrenTab5Button;
	private RelativeLayout mychildrenTab6Button;
	private RelativeLayout mychildrenTab7Button;
	private RelativeLayout mychildrenTab8Button;
	/**
	 * Badge buttons; updateNumber maps push types 1 to 4 onto number2 to number5, and types 7 and
	 * 8 onto number7 and number8, while number6 is only looked up.
	 */
	private Button number2;
	private Button number3;
	private Button number4;
	private Button number5;
	private Button number6;
	private Button number7;
	private Button number8;
	private ImageView img2;
	private LinearLayout head;
	private LinearLayout footer;
	private TextView childName;
	private TextView aaNum;
	private TextView desc;
	private ImageView childAvatar;
	private TextView text1;
	private TextView index_lay1;
	private TextView tab2name;
	private TextView week;
	private TextView day;
	private TextView doc_num;//单证 提醒数
	private TextView attend_number;//考勤  提醒数
	private TextView contact_number;//记录信息  提醒数
	/**
	 * Role string read in setViews; an empty value selects the recent-contacts layout for tile 2,
	 * and any other value selects the attendance calendar.
	 */
	private String isMotitor = null;
	
	private BaseFileDao baseFileDao;

	private MyBroadcastReciver reciver;
	private Gson gson;
	/**
	 * Dereferenced by the GETANN_SUCCESS branch of mHandler, so it must be set before that message
	 * is sent.
	 */
	private MessageAnnouncement announement = null;
	/**
	 * Codes for mHandler's single switch; they must stay distinct from USER_IMG_GET_MSG and
	 * CLEAN_STATIC_BITMAP. The GETDATA codes carry their toast text in Message.obj.
	 */
	private final int GETANN_FAILED = -1;
	private final int GETANN_SUCCESS = 0;
	private final int GETDATA_FAILED = 2;
	private final int GETDATA_SUCCESS = 3;
	private static final int USER_IMG_GET_MSG = 0x5B;
	private static final int CLEAN_STATIC_BITMAP = 0x58;
	/**
	 * Static handoff of a selected avatar, filled by setSelectBitmap. An upload starts only when
	 * both halves are non-null, and both are cleared after a successful upload and on every pause.
	 */
	public static byte[] picByte2=null;
	public static Bitmap bitmap2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before getViews, which passes it to BaseFileDao.
		context = this;
		
		setContentView(R.layout.my_children_index);
		System.out.println("启动测试： 首页IndexActivity 进入");
		// The order matters: setViews and setListeners use the fields that getViews assigns.
		getViews();
		System.out.println("启动测试： IndexActivity getViews完成");
		setViews();
		System.out.println("启动测试： IndexActivity setViews完成");
		setListeners();
		System.out.println("启动测试： IndexActivity setListeners完成");
		gson = new Gson();
		IntentFilter myFilter = new IntentFilter();
		// Sent when the avatar changes elsewhere; handled by redrawing childAvatar through
		// mHandler.
		myFilter.addAction("index_user_img_update");
		// 注册广播接收者
		registerReceiver(myGetMsgBroadCast, myFilter);
		initBroadcast(); //初始化homepage广播
		
        // Initial fetch of the badge counts; MyBroadcastReciver repeats it on each homepage-update
        // broadcast.
        getRedNum();
 
	}
	/*
	 * 初始化homepage广播
	 */
	public void initBroadcast() {
		// Registered once per creation and unregistered in onDestroy.
		reciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("com.aa100.teachers.homepageupdate");
		registerReceiver(reciver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// 解除广播接收者
		unregisterReceiver(myGetMsgBroadCast);
		// Only the two receivers from onCreate are released here; the UPDATE_ALL receiver is
		// paired with onResume and onPause.
		unregisterReceiver(reciver);
		super.onDestroy();
	}

	/**
	 * Turns the avatar-update action into a USER_IMG_GET_MSG message so upDateView runs from
	 * mHandler.
	 */
	private BroadcastReceiver myGetMsgBroadCast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("index_user_img_update".equals(action)) {
				mHandler.sendEmptyMessage(USER_IMG_GET_MSG);
			}
		}
	};

	@Override
	public void getViews() {
		
		// This field is used later by onClick, PicTaskUpload and getRedNum, so all of them depend
		// on getViews having run.
		baseFileDao = new BaseFileDao(context);
		
		mychildrenTab1Button = (RelativeLayout)findViewById(R.id.mychildren_tab1_button);
		mychildrenTab2Button = (RelativeLayout)findViewById(R.id.mychildren_tab2_button);
		mychildrenTab3Button = (RelativeLayout)findViewById(R.id.mychildren_tab3_button);
		mychildrenTab4Button = (RelativeLayout)findViewById(R.id.mychildren_tab4_button);
		mychildrenTab5Button = (RelativeLayout)findViewById(R.id.mychildren_tab5_button);
		mychildrenTab6Button = (RelativeLayout)findViewById(R.id.mychildren_tab6_button);
		mychildrenTab7Button = (RelativeLayout)findViewById(R.id.mychildren_tab7_button);
		mychildrenTab8Button = (RelativeLayout)findViewById(R.id.mychildren_tab8_button);
		
		number2 = (Button)findViewById(R.id.number2);
		number3 = (Button)findViewById(R.id.number3);
		number4 = (Button)findViewById(R.id.number4);
		number5 = (Button)findViewById(R.id.number5);
		number6 = (Button)findViewById(R.id.number6);
		number7 = (Button)findViewById(R.id.number7);
		number8 = (Button)findViewById(R.id.number8);
		img2 = (ImageView)findViewById(R.id.img2);
		doc_num = (TextView)findViewById(R.id.doc_number); //单证 提醒数
		attend_number = (TextView)findViewById(R.id.attend_number); //考勤 提醒数
		contact_number = (TextView)findViewById(R.id.contact_number); //记录信息 提醒数
		head = (LinearLayout) findViewById(R.id.head);
		footer = (LinearLayout) findViewById(R.id.index_lay4);
		childName = (TextView) findViewById(R.id.child_name);
		aaNum = (TextView) findViewById(R.id.aa_num);
		desc = (TextView) findViewById(R.id.desc);
		text1 = (TextView) findViewById(R.id.text1);
		childAvatar = (ImageView) findViewById(R.id.child_avatar);
		index_lay1 = (TextView) findViewById(R.id.index_lay1);
		tab2name = (TextView) findViewById(R.id.tab2name);
		week = (TextView) findViewById(R.id.week);
		day= (TextView) findViewById(R.id.day);
		
	}
	
	/**
	 * @discription 启动线程
	 */
	class UpdateNumbersTask extends AsyncTask<Void, Void, Boolean>{
		/**
		 * Stays null if the service call throws; updateNumber then returns early, so a failed
		 * fetch leaves every badge unchanged.
		 */
		List<PushNumber> numberList;
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Runs off the main thread, using the user identifiers held in Globals.
				numberList = WisdomNetLib.getService(context).getAllNumber(Globals.AA_USER_SN, Globals.AANumber, Globals.TOKEN);
			} catch (Exception e) {
			}
			// onPostExecute ignores this value and reads numberList instead.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread, so updating the badge views here is allowed.
			updateNumber(numberList);
		
		}
	}
	
	@Override
	public void setViews() {
		// The task is started first and its counts are applied later, on the UI thread.
		new UpdateNumbersTask().execute();
		// This local hides the field for the rest of the method.
		BaseFileDao baseFileDao=new BaseFileDao(this);
		
		isMotitor = baseFileDao.getIsMotitor();
		// An empty role shows the contacts icon and label on tile 2. Otherwise tile 2 shows the
		// attendance label plus today's weekday and day of month; for example, on the 5th, day
		// reads "5".
		if(isMotitor.equals("")){
			
			img2.setBackgroundResource(R.drawable.menu18);
			tab2name.setText(R.string.recentlyContactor);
		}else{
			Calendar c=Calendar.getInstance();
			//级主任 考勤 日历
			tab2name.setText(R.string.attendances);
			 week.setText(DateUtil.getWeekDay(c));
			 day.setText(c.get(Calendar.DAY_OF_MONTH)+"");
		}
		
		
		childName.setText(Globals.USERNAME);
		aaNum.setText(Globals.AANumber);
		String subName=baseFileDao.getSubName();
		baseFileDao.getClassName();
		String isM=baseFileDao.getIsMotitor();
		String descStr = "";
		// Concatenating a null subName produces the text "null", which replaceAll removes. For
		// example, subName null and isM "" give "null老师    ", which becomes "老师    ".
		if(!isM.equals("")){
			descStr = subName+"老师"+"    "+isM;
		}else{
			descStr = subName+"老师"+"    ";
		}
		desc.setText((descStr).replaceAll("null", ""));
		// Makes text1 and the user name look bold by setting fake bold on their paints, without
		// changing the typeface.
		TextPaint tp = text1.getPaint();
		tp.setFakeBoldText(true);
		TextPaint tp2 = childName.getPaint();
		tp2.setFakeBoldText(true);
		
		// Loads the parent image path into childAvatar, using the configured cache directory.
		new AsyncUrlImageLoader().execute(childAvatar,Configuration.PATH.get("cache"), baseFileDao.getParentsImg(), 1);
		AppLog.i("imr", "ParentsImg---------"+baseFileDao.getParentsImg());
		
	}
	public void upDateView(){
		// Called for USER_IMG_GET_MSG; it redraws the avatar from SetupActivity's static bitmap
		// with corner radius 120.
		childAvatar.setImageBitmap(PhotoUtil
				.toRoundCorner2(SetupActivity.bitmap, 120));
	}
	@Override
	public void setListeners() {
		
		// All eight tiles, the avatar and the announcement strip share onClick, which tells them
		// apart by view id.
		mychildrenTab1Button.setOnClickListener(this);
		mychildrenTab2Button.setOnClickListener(this);
		mychildrenTab3Button.setOnClickListener(this);
		mychildrenTab4Button.setOnClickListener(this);
		mychildrenTab5Button.setOnClickListener(this);
		mychildrenTab6Button.setOnClickListener(this);
		mychildrenTab7Button.setOnClickListener(this);
		mychildrenTab8Button.setOnClickListener(this);
		childAvatar.setOnClickListener(this);
		index_lay1.setOnClickListener(this); //消息滚动文件
	}
 
	@Override
	public void onClick(View v) {
		AppLog.i("jump","url---------------------"+v.getId());
		
		//区分是家长...老师
		String isMotitor = baseFileDao.getIsMotitor();
			 
		switch (v.getId()) {
		
		case R.id.index_lay1: //消息滚动文件
			Intent intent9 = new Intent();
			intent9.setClass(this, MessageCenterActivity.class);
			// The flag is set before the parent switches to the message-center tab. toDestination2
			// clears the parent's container and checks its third tab button.
			Globals.isIndexToAnnounce = 1;
			toDestination2(intent9);
			break;
			
		case R.id.mychildren_tab1_button 	: 												//我的课表
			Intent intent = new Intent();
			intent.setClass(this, TeachingActivity2.class);
			goTo(intent);
		
			break;
				
		case R.id.mychildren_tab5_button 	: //单证审批
			doc_num.setVisibility(View.INVISIBLE);
			Intent intent4 = new Intent();
			intent4.setClass(this, DocumentApproval3.class);
			startActivity(intent4);
			
			break;
			
		case R.id.mychildren_tab3_button:	 //学生出勤
			// Role-dependent tab index for TeachingManagementActivity: with a role set, tile 3
			// sends 3 and tile 4 sends 4; with an empty role they send 2 and 3.
			int tab3Num = 3;
			if (isMotitor.equals("")) {
				tab3Num = 2;
			}
			Intent intent2 = new Intent();
			intent2.setClass(this, TeachingManagementActivity.class);
			Globals.isShowTabNumMC = 3;
			intent2.putExtra("type", tab3Num);
			goTo(intent2);
			
			break;

		case R.id.mychildren_tab4_button 	: 				//成绩管理
			int tab4Num = 4;
			if (isMotitor.equals("")) {
				tab4Num = 3;
			}
			Intent intent3 = new Intent();
			intent3.setClass(this, TeachingManagementActivity.class);
			Globals.isShowTabNumMC = 4;
			intent3.putExtra("type", tab4Num);
			goTo(intent3);
			
			break;
			
		case R.id.mychildren_tab2_button 	: //久零通讯录、 最近联系人
			
			// The attendance badge is hidden on every tap, whichever branch follows.
			attend_number.setVisibility(View.INVISIBLE);
			
			// With a non-empty role, tile 2 opens TeachingManagementActivity with type 2. The
			// break inside the if ends the case, so the TabHost switch below runs only for an
			// empty role.
			if (!isMotitor.equals("")) { //不是校级 显示考勤信息
				int tab2Num = 2;
				if (isMotitor.equals("")) {
					tab2Num = 1;
				}
				Intent intent1 = new Intent();
				intent1.setClass(this, TeachingManagementActivity.class);
				intent1.putExtra("type", tab2Num);
				goTo(intent1);		
				break;
			}
			Intent intent6 = new Intent();
			intent6.setClass(this, TeacherAndStudentActivity.class);
			Globals.isShowTabNumTS = 2;
			toDestination(2);
			
			break;
		
		case R.id.mychildren_tab6_button: 	//联系人
			
			contact_number.setVisibility(View.INVISIBLE);
			
			Intent intent5 = new Intent();
			intent5.setClass(this, ContactListActivity.class);
			startActivity(intent5);
			
			break;
			
		case R.id.mychildren_tab7_button : 										//师生友情分享圈
			// Opens the share screen, then resets the interaction screen's sub-tab to 0.
			Utilly.startActivity(this,FriendShareActivity.class);

			Globals.isShowTabNumTS = 0;	 //发表公告，回到师生交流首页
			break;
			
		case R.id.mychildren_tab8_button:  	//师生互动
			Intent intent7 = new Intent();
			intent7.setClass(this, TeacherAndStudentActivity.class);
			// Tile 8 switches to the same host tab as tile 2 but preselects sub-tab 1.
			Globals.isShowTabNumTS = 1;
			toDestination(2);
			
			break; 
				
		default 		  	: 
			break;
		}
	}
	
	// 启动Activity,返回码1
	private final static int SELECT_1 = 0x01;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode; result code SELECT_1 triggers an upload only
		// when the static handoff holds both a bitmap and bytes.
		switch (resultCode) {
		case SELECT_1:
				if (picByte2 != null && bitmap2 != null) {
					new PicTaskUpload().execute(); //在这里不能直接弹出框
				} 
			break;
		}
	}
	
	/**
	 * Static so another screen can fill the handoff without holding this instance; both arguments
	 * are needed for an upload to start.
	 */
	static public void setSelectBitmap(Bitmap bitmap,byte[] picByte) {
		bitmap2 = bitmap;
		picByte2 = picByte;
	}

	/***
	 * 添加图片异步任务类
	 */
	class PicTaskUpload extends AsyncTask<Void, Void, Boolean> {
		WisdomNetLib service = null;
		/**
		 * Snapshots the statics at construction, so clearing them later does not affect a running
		 * upload.
		 */
		private final Bitmap bitmap = bitmap2;
		private final byte[] picByte = picByte2;
		@Override
		protected void onPreExecute() {
			 // The service is built on the main thread before doInBackground uses it.
			 service = new WisdomNetLib(context);
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean flag = false;
			try {
				// If the call throws, a failure toast with the exception text is posted and flag
				// stays false, so onPostExecute also posts the "上传失败" toast.
				flag = service.toUploadAvatar(picByte, baseFileDao.getAANumber(), baseFileDao.getToken());  //传空格的话头像不会上传
			} catch (Exception e) {
				final Message message = new Message();
				message.what = GETDATA_FAILED;
				message.obj = e.getMessage();
				mHandler.sendMessage(message);
			}
			return flag;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			final Message message = new Message();
			if (!result) {
				message.obj = "上传失败";
				message.what = GETDATA_FAILED; 
			} else {
				// On success the avatar is redrawn with radius 180, and setup_user_img_update is
				// broadcast so other screens can refresh.
				childAvatar.setImageBitmap(PhotoUtil
						.toRoundCorner(bitmap, 180));

				Intent intent = new Intent();
				intent.setAction("setup_user_img_update");
				sendBroadcast(intent);
				message.obj = "上传成功";
				message.what = GETDATA_SUCCESS;
				// Clears the static handoff one second after a successful upload.
				mHandler.sendEmptyMessageDelayed(CLEAN_STATIC_BITMAP, 1000); // 内存泄露
			}
			mHandler.sendMessage(message);
		}
	}
	
	
	
	/**
	 * Created during activity construction, so it runs on the main thread; tasks and receivers
	 * route view updates and toasts through it.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETANN_FAILED:
				index_lay1.setVisibility(View.GONE);
				break;
			case GETANN_SUCCESS:
				// The announcement text is replaced only when the abbreviated content is
				// non-empty; Html.fromHtml turns its markup into styled text before concatenation.
				if (announement.getContentBreviary() != null 
						&& !"".equals(announement.getContentBreviary())) {
					index_lay1.setText("[公告]"+Html.fromHtml(announement.getContentBreviary()));
				}
				break;
			case GETDATA_FAILED:
				ShowMessage.ShowToast(context, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
			case GETDATA_SUCCESS:
				ShowMessage.ShowToast(context, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
				case USER_IMG_GET_MSG:
					upDateView();
				break;
				case CLEAN_STATIC_BITMAP:
					bitmap2 = null;
					picByte2 = null;
					break;
			default:
				break;
			}
		}

	};
	
	
	/**
	 * Null or empty input changes nothing. Types outside 1 to 8 are ignored, and a count of 0 or
	 * less hides the badge. For example, type 3 with number 12 shows "12" on number4. A later
	 * entry of the same type overwrites an earlier one.
	 */
	public void updateNumber(final List<PushNumber> numberList) {
		if(numberList == null || numberList.size() == 0){
			return;
		}
		for(PushNumber push : numberList){
			int type = push.getType();
			int number = push.getNumber();
			switch (type) {
			case 1:
				if(number > 0){
					number2.setVisibility(View.VISIBLE);
					number2.setText(""+number);
				}else{
					number2.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(number > 0){
					number3.setVisibility(View.VISIBLE);
					number3.setText(""+number);
				}else{
					number3.setVisibility(View.GONE);
				}
				break;
			case 3:
				if(number > 0){
					number4.setVisibility(View.VISIBLE);
					number4.setText(""+number);
				}else{
					number4.setVisibility(View.GONE);
				}
				break;
			case 4:
				if(number > 0){
					number5.setVisibility(View.VISIBLE);
					number5.setText(""+number);
				}else{
					number5.setVisibility(View.GONE);
				}
				break;
			case 5:
				// Types 5 and 6 both broadcast the same action with the same extra, so receivers
				// cannot tell them apart.
				Intent intent = new Intent(Globals.UPDATE_NUMBER);
				intent.putExtra("number", number);
				context.sendBroadcast(intent);
				break;
			case 6:
				Intent intent6 = new Intent(Globals.UPDATE_NUMBER);
				intent6.putExtra("number", number);
				context.sendBroadcast(intent6);
				break;
			case 7:
				if(number > 0){
					number7.setVisibility(View.VISIBLE);
					number7.setText(""+number);
				}else{
					number7.setVisibility(View.GONE);
				}
				break;
			case 8:
				if(number > 0){
					number8.setVisibility(View.VISIBLE);
					number8.setText(""+number);
				}else{
					number8.setVisibility(View.GONE);
				}
				break;
			}
			
		}
		
	}
	
	/**
	 * Takes the whole count list from the "numberList" serializable extra; the cast to
	 * List<PushNumber> is unchecked.
	 */
	public class UpdateAllNumberReceiver extends BroadcastReceiver{

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Globals.UPDATE_ALL.equals(intent.getAction())){
				List<PushNumber> numberList =  (List<PushNumber>) intent.getSerializableExtra("numberList");
				updateNumber(numberList);
			}
		}
		
	}
	/**
	 * Recreated and registered in every onResume, then unregistered in onPause.
	 */
	UpdateAllNumberReceiver updateNumberReceiver;

	public void goTo(Intent intent) {
		
		startActivity(intent);
		
	}

	public void toDestination(int tabNum) {
		
		// Requires this activity to run inside a parent whose window holds the TabHost and the tab
		// buttons. tabNum picks the host tab, while the radio button checked is always
		// main_tab2_button.
		TabHost mHost= (TabHost) getParent().getWindow().findViewById(android.R.id.tabhost);
		mHost.setCurrentTab(tabNum);
		
		int tabButtonid = R.id.main_tab2_button;
		RadioButton btn = (RadioButton)getParent().getWindow().findViewById(tabButtonid);
		btn.setChecked(true);
	}
	public void toDestination2(Intent intent) {
		LinearLayout container = (LinearLayout) getParent().getWindow()
				.findViewById(R.id.container);
		// Empties the parent's container, adds FLAG_ACTIVITY_CLEAR_TOP to the intent and checks
		// main_tab3_button.
		container.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RadioButton btn = (RadioButton)getParent().getWindow().findViewById(R.id.main_tab3_button);
		btn.setChecked(true);
	}
	
	@Override
	protected void onResume() {
		// Registered here and released in onPause, so UPDATE_ALL counts apply only while this
		// screen is in the foreground.
		IntentFilter filterwork = new IntentFilter();
		filterwork.addAction(Globals.UPDATE_ALL);
		updateNumberReceiver = new UpdateAllNumberReceiver();
		registerReceiver(updateNumberReceiver, filterwork);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(updateNumberReceiver);
		super.onPause();
		// A pending avatar selection is dropped on every pause.
		bitmap2 = null;
		picByte2 = null;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClose=false;
		// The back key shows ExitDialog and returns false (isClose is never set on this path);
		// every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.i("jump", "------------"+getClass());
			ExitDialog dialog = new ExitDialog(this);
			dialog.show();	
			}else{
				isClose= super.onKeyDown(keyCode, event);
			}
		return isClose;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Same upload trigger as onActivityResult, but without checking any request or result
		// code.
		if (picByte2 != null && bitmap2 != null) {
			new PicTaskUpload().execute(); //在这里不能直接弹出框
		}
	}
	
	 /**
     * 主页红点推送
     */
    public void getRedNum () {
    	// The request uses a 10 s connection timeout and a 5 s HTTP cache expiry, and posts the
    	// user's number as "taa".
    	HttpUtils http = new HttpUtils(10000);
    	http.configCurrentHttpCacheExpiry(1000 * 5);
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("taa", baseFileDao.getAANumber());
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()+"/mobile/apiteacher/getpushdata", params,new RequestCallBack<String>() {
    	 @Override
    	 public void onFailure(HttpException error, String msg) {
    	 }
    	@Override
    	public void onSuccess(ResponseInfo<String> responseInfo) {
    		Log.i("结果集",responseInfo.result);
    		if (null == responseInfo || "".equals(responseInfo)) {
    			return;
    		}
			String resultCode = "";
			try {
				JSONObject jsonObject = new JSONObject(
						responseInfo.result.toString());
				// resultCode must be "1". A JSON parse error leaves it empty, so nothing is shown,
				// and request failures are ignored.
				resultCode = jsonObject.getString("resultCode");
				jsonObject.getString("resultInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("1".equals(resultCode)) {
			   // The same text is parsed a second time, this time into the typed entity.
			   PushNumCallBackEntity entity = gson.fromJson(responseInfo.result.toString(),
						PushNumCallBackEntity.class);
					if (null != entity && entity.getResultInfo() != null) {
						PushNumEntity entity2 = entity.getResultInfo();
						setPushNum(entity2); //返回4种推送
					}
			}
 	}
    });
	
    }
    /**
     * GS8000主页推送红点
     *   docNum  attendNum contactNum noticeNum
     *   单证电子档案   考勤  联系人  消息中心
     * @param entity
     */
    public void setPushNum(PushNumEntity entity){
    	
    	// Each count hides its badge when it is null, "" or "0"; otherwise it shows the string as
    	// given, so "3" shows "3". A zero notice count sends no broadcast, so listeners keep their
    	// last value.
    	String docNum = entity.getDocNum();
    	String attendNum = entity.getAttendNum();
    	String contactNum = entity.getContactNum();
    	String noticeNum = entity.getNoticeNum();
    	
    	if(null==docNum||"".equals(docNum)||"0".equals(docNum)) { //返回推送为空
    		doc_num.setVisibility(View.INVISIBLE);
    	}
    	else {
    		doc_num.setText(docNum);
    		doc_num.setVisibility(View.VISIBLE);
    	}
    	if(null==attendNum||"".equals(attendNum)||"0".equals(attendNum)) { //返回推送为空
    		attend_number.setVisibility(View.INVISIBLE);
    	}
    	else {
    		attend_number.setText(attendNum);
    		attend_number.setVisibility(View.VISIBLE);
    	}
    	
    	if(null==contactNum||"".equals(contactNum)||"0".equals(contactNum)) { //返回推送为空
    		contact_number.setVisibility(View.INVISIBLE);
    	}
    	else {
    		contact_number.setText(contactNum);
    		contact_number.setVisibility(View.VISIBLE);
    	}
    	
    	if(null!=noticeNum&&!"".equals(noticeNum)&&!"0".equals(noticeNum)) {
    		//发送广播
    		Intent intent = new Intent();
    		intent.setAction("com.aa100.teachers.noticeupdate");
    	    intent.putExtra("noticeNum", noticeNum);
    	    sendBroadcast(intent); 
    	}
    	
    }
    
	/*
	 * homepage 广播
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{ 
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any homepage-update broadcast causes a new POST for the counts.
			String action = intent.getAction();
			if("com.aa100.teachers.homepageupdate".equals(action)){
				getRedNum();
			}
		}
	}
	
}
