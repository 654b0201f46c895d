/*
 * Hosts the teaching management pages in a ViewPager whose pages are the decor views of child
 * activities started through a LocalActivityManager. getViews builds the page list once: four
 * pages, or five with AttendanceListActivity at index 1 when the stored monitor value is
 * non-empty. The radio tabs, the title button and startUpdate all translate between tabs and page
 * indices by checking that size. onCreate must call dispatchCreate before getViews installs the
 * adapter that starts the children, and onDestroy tears them down. switchMap remembers the last
 * page, so returning to page 0 broadcasts CourseAction.
 */
package com.aa100.teachers.activity;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dialog.HomeWorkDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教学管理页面
 */
public class TeachingManagementActivity extends TabActivity implements
		InitViews, View.OnClickListener {
	/**
	 * There are five tabs for at most five pages. With four pages courseTab2 is hidden, and the
	 * tabs after it each select one index lower.
	 */
	private RadioButton timelineTab1, courseTab2, scoresTab3, honorTab4,
			attendanceTab5;
	private LinearLayout lin = null;
	private LinearLayout tab_back = null;
	private Button titleRightBtn;
	private View dividerView;
	private BaseFileDao baseFileDao;
	/**
	 * Read once from BaseFileDao. An empty string marks a teacher who gets neither the attendance
	 * page nor courseTab2.
	 */
	private String isMotitor;
	/**
	 * One-based page number from the launching Intent. getViews selects index type - 1, so type 3
	 * opens index 2.
	 */
	public int type;
	private ViewPager viewPager;
	private LocalActivityManager manager;
	/**
	 * Holds one key, "old": the page index stored by the last startUpdate or sendBraocast.
	 */
	private Map<String, Integer> switchMap;
	private static String TAB_TAG_IN = "tab_tag_in";
	private ArrayList<String> list;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 使用自定义Title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_teaching_manageui);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.maintab_title);
		// 管理viewPager中的Activity
		manager = new LocalActivityManager(this, true);
		// The manager has to be created before getViews installs the adapter, because the adapter
		// starts child activities through it.
		manager.dispatchCreate(savedInstanceState);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(this);
		tab_back = (LinearLayout) findViewById(R.id.tab_back);
		titleRightBtn = (Button) findViewById(R.id.right_btn);
		dividerView = findViewById(R.id.course_tab_2_divider);
		timelineTab1 = (RadioButton) findViewById(R.id.timeline_tab_1);
		courseTab2 = (RadioButton) findViewById(R.id.course_tab_2);
		scoresTab3 = (RadioButton) findViewById(R.id.scores_tab_3);
		honorTab4 = (RadioButton) findViewById(R.id.honor_tab_4);
		attendanceTab5 = (RadioButton) findViewById(R.id.attendance_tab_5);
		type = getIntent().getIntExtra("type", 0);
		isMotitor = baseFileDao.getIsMotitor();
		// 此处的值为空或者非空， 区别是否是班级老师
		if (isMotitor.equals("")) {
			courseTab2.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		// With five entries the index order is 0 Course, 1 Attendance, 2 HomeWork, 3 Teacher, 4
		// Student. Without Attendance, every entry after index 0 moves down by one. onClick and
		// startUpdate both depend on this order.
		list = new ArrayList<String>();
		list.add("CourseActivity");
		// 班级老师
		if (!(isMotitor.equals("")))
			list.add("AttendanceListActivity");
		list.add("HomeWorkListActivity");
		list.add("TeacherListActivity");
		list.add("StudentListActivity");
		TeachingManageAdapter pagerAdapter = new TeachingManageAdapter(list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(type - 1);
		// Keeps one page on each side of the current one. Pages further away are removed through
		// destroyItem.
		viewPager.setOffscreenPageLimit(1);
	}

	@Override
	public void setViews() {
		switchMap = new HashMap<String, Integer>();
		// Starts at 0, so the first time page 0 is shown no broadcast is sent.
		switchMap.put("old", 0);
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
		int id = v.getId();
		switch (id) {
		case R.id.timeline_tab_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.course_tab_2:
			viewPager.setCurrentItem(1);
			break;
		// Tab 3 selects HomeWork: index 2 with five pages, index 1 with four. Tabs 4 and 5 below
		// follow the same one-step shift.
		case R.id.scores_tab_3:
			int col = 2;
			// 此处的值为空或者非空， 区别是否是班级老师
			if (isMotitor.equals("")) {
				col = 1;
			}
			viewPager.setCurrentItem(col);
			break;
		case R.id.honor_tab_4:
			int col1 = 3;
			if (isMotitor.equals("")) {
				col1 = 2;
			}
			viewPager.setCurrentItem(col1);
			break;
		case R.id.attendance_tab_5:
			int col5 = 4;
			if (isMotitor.equals("")) {
				col5 = 3;
			}
			viewPager.setCurrentItem(col5);
			break;
		case R.id.tab_back:
			finish();
			break;
		case R.id.right_btn:
			// The action depends on the page index. With five pages, index 2 (HomeWork) opens the
			// add dialog and index 1 (Attendance) opens leave approval. With four pages, only
			// index 1 (HomeWork) opens the dialog. On other pages startUpdate keeps the button
			// invisible.
			int currentView1 = viewPager.getCurrentItem();
			if (list.size() == 5) {
				if (currentView1 == 2) {
					// 作业，试题添加按钮
					HomeWorkDialog dialog = new HomeWorkDialog(this);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else if (currentView1 == 1) {
					// 请假审批
					Intent intent = new Intent(this, ApproveListActivity.class);
					startActivity(intent);
				}
			} else {
				if (currentView1 == 1) {
					HomeWorkDialog dialog = new HomeWorkDialog(this);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes directly and returns false, so the key is not passed on to super.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void setCurrentViewByTag(String tag) {
		// Writes a static field, so the tag is shared by every instance of this activity.
		TAB_TAG_IN = tag;
	}

	/**
	 * 通过从Activity得到View
	 */
	private View getView(String id, Intent intent) {
		// Starts, or returns to, the child activity registered under id, and uses its window's
		// decor view as the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * viewPager填充类
	 */
	private class TeachingManageAdapter extends PagerAdapter {
		private List<String> list;

		public TeachingManageAdapter(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Intent i = null;
			// The entry text serves both to choose the activity class and as its manager id, so
			// each page type has a single id in the manager.
			String str = list.get(position);
			View v = null;
			if (str.equals("CourseActivity")) {
				i = new Intent(TeachingManagementActivity.this,
						CourseActivity.class);
				v = getView(str, i);
			} else if (str.equals("AttendanceListActivity")) {
				i = new Intent(TeachingManagementActivity.this,
						AttendanceListActivity.class);
				v = getView(str, i);
			} else if (str.equals("HomeWorkListActivity")) {
				i = new Intent(TeachingManagementActivity.this,
						HomeWorkListActivity.class);
				v = getView(str, i);
			} else if (str.equals("TeacherListActivity")) {
				i = new Intent(TeachingManagementActivity.this,
						TeacherListActivity.class);
				v = getView(str, i);
			} else if (str.equals("StudentListActivity")) {
				i = new Intent(TeachingManagementActivity.this,
						StudentListActivity.class);
				v = getView(str, i);
			}
			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

			// Runs at the start of each ViewPager update. It syncs the checked tab and the title
			// button with the current page, then records that page in switchMap. For example, with
			// four pages item 1 is HomeWork, so scoresTab3 is checked and the button reads
			// homeWorkManage.
			int item = viewPager.getCurrentItem();
			int size = list.size();
			if (size == 5) {
				if (item == 4) {
					attendanceTab5.setChecked(true);
				} else if (item == 3) {
					honorTab4.setChecked(true);
				} else if (item == 2) {
					scoresTab3.setChecked(true);
				} else if (item == 1) {
					courseTab2.setChecked(true);
				} else if (item == 0) {
					// Only page 0 triggers the broadcast check, and it runs before "old" is
					// overwritten below.
					sendBraocast(item);
					timelineTab1.setChecked(true);
				}
				if (item == 1 || item == 2) {
					titleRightBtn.setVisibility(View.VISIBLE);
					if (item == 1) {
						titleRightBtn.setText(R.string.leaveApproval);
					} else if (item == 2) {
						Log.i("ada", System.currentTimeMillis() + "");
						titleRightBtn.setText(R.string.homeWorkManage);
					}
				} else {
					titleRightBtn.setVisibility(View.INVISIBLE);
				}
			} else if (size == 4) {
				if (item == 3) {
					attendanceTab5.setChecked(true);
				} else if (item == 2) {
					honorTab4.setChecked(true);
				} else if (item == 1) {
					scoresTab3.setChecked(true);
				} else if (item == 0) {
					timelineTab1.setChecked(true);
					sendBraocast(item);
				}
				if (item == 1) {
					titleRightBtn.setVisibility(View.VISIBLE);
					titleRightBtn.setText(R.string.homeWorkManage);
				} else {
					titleRightBtn.setVisibility(View.INVISIBLE);
				}
			}
			// Stored after the checks above, so sendBraocast still sees the previous index.
			switchMap.put("old", item);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The pages' own manager is not the TabActivity's, so it is torn down here.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	private void sendBraocast(int item) {
		// Compares against the index stored by the previous update. For example, old 2 and item 0
		// sends CourseAction and stores 0, while repeated updates on page 0 send nothing more.
		int oldItem = switchMap.get("old");
		if (oldItem != item) {
			Intent intent = new Intent();
			intent.setAction("CourseAction");
			sendBroadcast(intent);
			switchMap.put("old", item);
		}
	}
}
