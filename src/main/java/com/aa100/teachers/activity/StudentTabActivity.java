/*
 * Hosts five student pages in a swipeable pager below a row of five tab radio buttons; each page
 * is an embedded activity started through the activity group's local manager. The launching
 * intent's extras are copied into public static fields that child pages such as the scores page
 * read, so getViews sets them before the pager adapter exists. Tab clicks move the pager, and the
 * adapter's update hook re-checks the matching tab when the page changes. The title's right button
 * shows only on page 3 and opens an evaluation dialog.
 */
package com.aa100.teachers.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dialog.TeacherEvaluatelDialog;
import com.aa100.teachers.view.WisdomViewPager;

import java.util.ArrayList;
import java.util.List;

public class StudentTabActivity extends ActivityGroup implements InitViews,OnClickListener{
	private RadioButton timelineTab1;
	private RadioButton courseTab2;
	private RadioButton scoresTab3;
	private RadioButton honorTab4;
	private RadioButton attendanceTab5;
	private LocalActivityManager manager ;
	private Button titleRightBtn;
	private Context context;
	/**
	 * Student data shared through statics: set from the intent on each creation and read by the
	 * child pages, so a second instance of this screen overwrites the first one's values.
	 */
	public static String headUrl;
	public static String sName;
	public static String saa;
	public static String className;
	public static String title;
	/**
	 * Initial page selector from the "type" extra, 0 when the extra is absent; setViews uses it.
	 */
	public int type;
	private WisdomViewPager viewPager;
	private static String TAB_TAG_IN = "tab_tag_in";
	private TextView titleText;
	private LinearLayout tab_back = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;
		// The custom title feature is requested before setContentView and filled with its layout
		// after it, the order the window needs for a custom title.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_student_tab);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.maintab_title);
		manager =getLocalActivityManager();
		// Gives the local manager the saved state before the pager starts any child page.
		manager.dispatchCreate(savedInstanceState);
		getViews();
		setViews();
		setListeners();
	}
	/**
	 * Starts the child activity under this id through the local manager and returns its window's
	 * root view, which the pager shows as the page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}
	@Override
	public void getViews() {
		saa =getIntent().getStringExtra("saa");
		sName =getIntent().getStringExtra("sName");
		// Stored after a fixed label prefix, so child pages show it as it is; a missing extra
		// shows as the text null after the label.
		className ="班级:"+getIntent().getStringExtra("className");
		title =getIntent().getStringExtra("title");
		headUrl =getIntent().getStringExtra("headUrl");
		titleRightBtn = (Button) findViewById(R.id.right_btn);
		tab_back = (LinearLayout) findViewById(R.id.tab_back);
		timelineTab1 =(RadioButton) findViewById(R.id.timeline_tab_1);
		courseTab2 =(RadioButton) findViewById(R.id.course_tab_2);
		scoresTab3 =(RadioButton) findViewById(R.id.scores_tab_3);
		honorTab4 =(RadioButton) findViewById(R.id.honor_tab_4);
		attendanceTab5 =(RadioButton) findViewById(R.id.attendance_tab_5);
		
		type =getIntent().getIntExtra("type",0);
		titleText =(TextView) findViewById(R.id.m_ch_name);
		// Entry order fixes page order, so positions 0 to 4 map to these five names, and each name
		// is also the manager id of its embedded activity.
		List<String> list =new ArrayList<String>();
		list.add("StudentDetailActivity");
		list.add("StudentParentsActivity");
		list.add("StudentsScoresActivity");
		list.add("TeacherEvaluateActivity");
		list.add("StudentMedalActivity");
		
		viewPager =(WisdomViewPager) findViewById(R.id.viewpage);
		studentTabAdapter pagerAdapter =new studentTabAdapter(list);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the shown one alive, so neighbouring embedded activities
		// keep their views attached.
		viewPager.setOffscreenPageLimit(1);
		
		
	}
	/**
	 * Builds pages on demand from the name list; the returned page object is the view itself,
	 * which isViewFromObject matches by identity.
	 */
	private class studentTabAdapter extends PagerAdapter{
		private List<String> list;
		public studentTabAdapter(List<String> list){
			this.list =list;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View view, int positioin) {
			// E.g. position 2 gives "StudentsScoresActivity", which starts the scores activity; a
			// name outside these five would leave tagView null.
			String item =list.get(positioin);
			View tagView =null;
			if(item.equals("StudentDetailActivity")){
				final Intent intent =new Intent(StudentTabActivity.this,StudentDetailActivity.class);
				tagView =getView(item, intent);
			}else if(item.equals("StudentParentsActivity")){
				final Intent intent =new Intent(StudentTabActivity.this,StudentParentsActivity.class);
				tagView =getView(item, intent);
			}else if(item.equals("StudentsScoresActivity")){
				final Intent intent =new Intent(StudentTabActivity.this,StudentsScoresActivity.class);
				tagView =getView(item, intent);
			}else if(item.equals("TeacherEvaluateActivity")){
				final Intent intent =new Intent(StudentTabActivity.this,TeacherEvaluateActivity.class);
				tagView =getView(item, intent);
			}else if(item.equals("StudentMedalActivity")){
				Intent intent =new Intent(StudentTabActivity.this,StudentMedalActivity.class);
				tagView =getView(item, intent);
			}
			((ViewPager) view).addView(tagView, 0);
			return tagView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 ==arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it gets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			// Keep the checked tab and the evaluate button in sync with the shown page
			final int currentItem =viewPager.getCurrentItem();
			// Only page 3 shows the evaluate button; the else below hides it on every other page,
			// including page 4 handled just above.
			if(currentItem ==4){
				attendanceTab5.setChecked(true);
			}
			if(currentItem ==3){
				honorTab4.setChecked(true);
				btnVisiable(titleRightBtn);
			}else {
				btnInvisiable(titleRightBtn); 
			}
			if(currentItem ==2){
				scoresTab3.setChecked(true);
			}
			if(currentItem ==1){
				courseTab2.setChecked(true);
			}
			if(currentItem ==0){
				timelineTab1.setChecked(true);
			}
		}
	}
	@Override
	public void setViews() {
		titleText.setText(sName);
		titleRightBtn.setText("评价");
		// type 1 to 5 checks tab 1 to 5 and opens page 0 to 4.
		if(type ==0){
		}else if(type ==1){
			timelineTab1.setChecked(true);
		}else if(type ==2){
			courseTab2.setChecked(true);
		}else if(type ==3){
			scoresTab3.setChecked(true);
		}else if(type ==4){
			honorTab4.setChecked(true);
		}else if(type ==5){
			attendanceTab5.setChecked(true);
		}
		viewPager.setCurrentItem(type -1);
	}

	@Override
	public void setListeners() {
		timelineTab1.setOnClickListener(this);
		courseTab2.setOnClickListener(this);
		scoresTab3.setOnClickListener(this);
		honorTab4.setOnClickListener(this);
		attendanceTab5.setOnClickListener(this);
		tab_back.setOnClickListener(this);
		titleRightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab click sets the evaluate button itself, checks its own tab and moves the pager;
		// startUpdate then repeats the same sync when the page changes.
		switch (v.getId()) {
		case R.id.timeline_tab_1:
			btnInvisiable(titleRightBtn);
			timelineTab1.setChecked(true);
			viewPager.setCurrentItem(0);
			break;
		case R.id.course_tab_2:
			btnInvisiable(titleRightBtn);
			courseTab2.setChecked(true);
			viewPager.setCurrentItem(1);
			break;
		case R.id.scores_tab_3:	
			btnInvisiable(titleRightBtn);
			scoresTab3.setChecked(true);			
			viewPager.setCurrentItem(2);
			break;
		case R.id.honor_tab_4:
			btnVisiable(titleRightBtn);
			honorTab4.setChecked(true);
			viewPager.setCurrentItem(3);
			break;
		case R.id.attendance_tab_5:
			btnInvisiable(titleRightBtn);
			attendanceTab5.setChecked(true);			
			viewPager.setCurrentItem(4);
			break;
		case R.id.tab_back:
			finish();
			break;
		case R.id.right_btn:
			// A new dialog is built on each click, bound to this activity.
			final TeacherEvaluatelDialog dialog =new TeacherEvaluatelDialog(StudentTabActivity.this);
			dialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Only an INVISIBLE button is made VISIBLE; a GONE one stays gone.
	 */
	private void btnVisiable(Button btn) {
		if(btn.getVisibility()==View.INVISIBLE){
			btn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Only a VISIBLE button becomes INVISIBLE, so it keeps its space in the title.
	 */
	private void btnInvisiable(Button btn) {
		if(btn.getVisibility()==View.VISIBLE){
			btn.setVisibility(View.INVISIBLE);
		}
	}
	public static void setCurrentViewByTag(String currentViewTag) {
		TAB_TAG_IN = currentViewTag;
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}

}
