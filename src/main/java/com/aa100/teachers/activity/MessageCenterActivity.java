/*
 * Hosts the message centre tabs as an ActivityGroup. Each tab method empties the container lin and
 * embeds the decor view of a child activity started by the LocalActivityManager under a fixed id.
 * setViews uses Globals.isTSToAnnounce to pick the announcement tab (value 1) or the system tab
 * (any other value). onPause sets that value back to 1, so the next visit opens on announcements.
 * Horizontal flings change the value and call setViews again. The back control relies on a parent
 * activity whose window has the container and main tab views.
 */
package com.aa100.teachers.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Globals;

/**
 * 
 * 说明：消息中心 
 *
 */
public class MessageCenterActivity extends ActivityGroup implements InitViews,View.OnClickListener{
	/**
	 * Static, so every instance shares it; setCurrentViewByTag overwrites it.
	 */
	private static String TAB_TAG_IN = "tab_tag_in";
	private LinearLayout to_index = null;
	private LinearLayout lin = null;
	private RadioButton messageTeacherDialog = null;
	private RadioButton messageAnnouncement = null;
	private RadioButton messageSystem = null;
	private LinearLayout m_back = null;
	private String typeStr = null;
	private Context context;
	
	/**
	 * Fling limits in pixels: horizontal travel must exceed 50, vertical drift must stay within
	 * 250, and horizontal speed must exceed 100 per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.message_center_index);
		getViews();
		setViews();
		setListeners();
		
	}
	

	@Override
	public void getViews() {
		lin = (LinearLayout) findViewById(R.id.message_tab_content);
		messageTeacherDialog = (RadioButton) findViewById(R.id.teacher_dialog_tab_1);
		messageAnnouncement = (RadioButton) findViewById(R.id.announcement_tab_2);
		messageSystem = (RadioButton) findViewById(R.id.system_tab_3);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		// The to_index control is hidden when Globals.isOnlyOne is set.
		if(Globals.isOnlyOne){
			to_index.setVisibility(View.GONE);
		}
		m_back = (LinearLayout) findViewById(R.id.m_back);
		typeStr = getIntent().getStringExtra("type");
		// 从首页公告滚动条进入时显示公告
		if(Globals.isIndexToAnnounce==1){
			Globals.isTSToAnnounce=1;
		}
	}
	
	/**
	 * 说明:切换第一个Tab
	 */
	public void addOneView(){
		// The old child's view is removed first so that only one tab's window is shown; the fixed
		// id ties this tab to one child record in the LocalActivityManager.
		lin.removeAllViews();
		Intent intent = new Intent(this, RecentContactActivity.class);   
		Window windowTask = getLocalActivityManager().startActivity("RecentContactActivity", intent);
		lin.addView(windowTask.getDecorView());
	}
	
	/**
	 * 说明:切换第二个Tab
	 */
	public void addTwoView(){
	    lin.removeAllViews();
		Intent intent2 = new Intent(this, MessageAnnouncementListActivity.class);   
		// The list activity reads flag 1 as its uiFlag and sends it as the announcement type.
		intent2.putExtra("flag", 1);// 公告
		Window windowTask2 = getLocalActivityManager().startActivity("MessageAnnouncementActivity", intent2);
		lin.addView(windowTask2.getDecorView());
	}
	
	/**
	 * 说明:切换第三个Tab
	 */
	public void addThreeView(){
	    lin.removeAllViews();
		Intent intent3 = new Intent(this, MessageSystemListActivity.class);   
		Window windowTask3 = getLocalActivityManager().startActivity("MessageSystemActivity", intent3);
		lin.addView(windowTask3.getDecorView());
	}
	
	
	@Override
	public void setViews() {
		// The teacher-dialog tab is reached only by tapping it; this method chooses between the
		// other two tabs.
		if(Globals.isTSToAnnounce==1){
			addTwoView();
			messageAnnouncement.setChecked(true);
		}else{
			addThreeView();
			messageSystem.setChecked(true);
		}
	}

	@Override
	public void setListeners() {
		messageTeacherDialog.setOnClickListener(this);
		messageAnnouncement.setOnClickListener(this);
		messageSystem.setOnClickListener(this);
		to_index.setOnClickListener(this);
		m_back.setOnClickListener(this);
		// Gesture detection
		gestureDetector = new GestureDetector(new MyGestureDetector());
		// Both branches return true, so lin itself consumes every touch that reaches this
		// listener.
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				return true	;
			}
		};
				
			
		lin.setOnTouchListener(gestureListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every event before any child view does, so a fling over the embedded
		// list still counts. An event the detector reports as handled reaches the children as
		// ACTION_CANCEL, so they do not act on it too.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_back:
			// toDestination2 does not start this intent; it clears the parent's container and
			// checks the parent's first tab.
			Intent intent2 =new Intent(context ,IndexActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toDestination2(intent2);
			break;
		case R.id.teacher_dialog_tab_1:
			addOneView();
			break;
		case R.id.announcement_tab_2:
			addTwoView();
			break;
		case R.id.system_tab_3:
			addThreeView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 说明:清除在IndexActivity中的当前的Activity，并切回第一个Tab
	 */
	public void toDestination2(Intent intent) {
		// Requires a parent activity whose window contains R.id.container and
		// R.id.main_tab1_button; without them these lookups return null.
		LinearLayout container = (LinearLayout) getParent().getWindow().findViewById(R.id.container);
		container.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((RadioButton) getParent().getWindow().findViewById(R.id.main_tab1_button)).setChecked(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isIndexToAnnounce and setting isTSToAnnounce to 1 makes the next visit open on
		// the announcement tab.
		Globals.isIndexToAnnounce=0;
		Globals.isTSToAnnounce=1;
	}
	/**
	 * 说明:记录当前RadioButton的Tag
	 * @param currentViewTag 当前RadioButton的Tag
	 */
	public static void setCurrentViewByTag(String currentViewTag) {
		TAB_TAG_IN = currentViewTag;

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!Globals.isOnlyOne){
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A fling that drifts more than 250 pixels vertically is ignored whatever its
				// horizontal travel.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A leftward fling increments the value and then takes the remainder by 2: 1
					// becomes 0 (system tab) and 0 becomes 1 (announcement tab).
					Globals.isTSToAnnounce=++Globals.isTSToAnnounce%2;
					setViews();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A rightward fling decrements the value: 1 becomes 0 (system tab). 0 becomes
					// -1, because Java's remainder keeps the sign, so setViews still shows the
					// system tab.
					Globals.isTSToAnnounce=--Globals.isTSToAnnounce%2;
				    setViews();
				}
			} catch (Exception e) {
			}
			// Exceptions in the fling handling are ignored, and the fling is always reported as
			// unhandled.
			return false;
			
		}

	}
	
}
