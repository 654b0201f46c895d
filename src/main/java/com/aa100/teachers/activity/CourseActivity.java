/*
 * Shows one or more timetables in a pull-to-refresh list: initData builds the lists, adapter and
 * broadcast receiver, then doTask starts background loads whose results onPostExecute hands to
 * WaterAdapter. For each bound item the adapter calls initTable to build a grid of CourseTextView
 * cells. For type 1 tables, updateTable then grays today's column and setCurrentCourse marks the
 * current period red. Type 1 tables go to the front of the adapter list and type 2 tables to the
 * back. A "CourseAction" broadcast rebuilds the adapter from the cached monitorCourseList and
 * instructorCourseList without a network call.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dialog.CourseDetailDialog;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.CourseBean;
import com.aa100.teachers.model.CourseTableBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.view.CourseTextView;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshBase;
import com.aa100.teachers.view.pullToRefresh.PullToRefreshWaterView;
import com.aa100.teachers.view.wateview.AbsWaterAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * 课程表界面
 * 
 */
public class CourseActivity extends IWisdomActivity {

	private BaseFileDao baseFileDao = null;
	/**
	 * Each successful type 1 load appends its whole result here as one inner list; doTask empties
	 * it before loading again.
	 */
	private List<List<CourseTableBean>> monitorCourseList;// 班干部的bean的集合
	private List<CourseTableBean> instructorCourseList;// 班主任课程表bean的集合
	private PullToRefreshWaterView waterView;
	/**
	 * Stays true until a load returns null while it is still true; after that, load errors are
	 * shown as toasts.
	 */
	private boolean isInitData = true;
	private WaterAdapter waterAdapter;
	private LinearLayout downFailLayout;
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.courseui);
	}

	@Override
	protected void initView() {
		waterView = (PullToRefreshWaterView) findViewById(R.id.waterview);
		downFailLayout = (LinearLayout) findViewById(R.id.downFail_layout);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);

	}

	@Override
	protected void initData() {
		monitorCourseList = new ArrayList<List<CourseTableBean>>();
		instructorCourseList = new ArrayList<CourseTableBean>();
		baseFileDao = new BaseFileDao(this);
		waterAdapter = new WaterAdapter(this);

		waterView.setAdapter(waterAdapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("CourseAction");
		registerReceiver(receiver, filter);
		// Must run after the lists and waterAdapter exist, since doTask clears all of them first.
		doTask(false);
	}

	/**
	 * 执行任务
	 */
	private void doTask(boolean isClear) {
		// Clearing before the tasks start keeps the caches and the adapter from holding tables of
		// an earlier load.
		monitorCourseList.clear();
		instructorCourseList.clear();
		waterAdapter.clear();
		// 班干部课程表
		String isMonitor = baseFileDao.getIsMotitor();
		// A type 1 task runs only when the stored value is non-empty, while a type 2 task always
		// runs, so the two may finish in either order.
		if (!"".equals(isMonitor)) {
			new MotitorCourseBeanTask(1, isClear).execute();
		}
		// 班主任的课程表
		new MotitorCourseBeanTask(2, isClear).execute();
	}

	@Override
	protected void setListener() {
		waterView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Both pull directions reload everything the same way, with isClear false.
						doTask(false);
					}

					@Override
					public void onPullUpToRefresh() {
						doTask(false);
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

	/**
	 * 加载课程表的任务
	 * 
	 */
	class MotitorCourseBeanTask extends
			AsyncTask<Void, Void, List<CourseTableBean>> {
		WisdomNetLib service = null;
		private int errorCode = 0;
		/** 1班干部，2班主任 **/
		int type;
		private boolean isClear;

		public MotitorCourseBeanTask(int type, boolean isClear) {
			this.type = type;
			this.isClear = isClear;
			// The animation starts on the calling thread as each task is built, so every doTask
			// call restarts it once per task.
			Animation loadingAnimation = AnimationUtils.loadAnimation(
					CourseActivity.this, R.anim.loading);
			loading.startAnimation(loadingAnimation);
		}

		@Override
		protected List<CourseTableBean> doInBackground(Void... params) {
			List<CourseTableBean> result = null;
			service = WisdomNetLib.getService(CourseActivity.this);
			String taa = baseFileDao.getAANumber();
			// Only types 1 and 2 fetch anything; any other type returns null. Each caught failure
			// leaves result null and records a code: 1 for JSON, 2 for AppException, 3 for IO, 4
			// for a lost connection.
			try {
				if (type == 1) {
					result = service.getMotitorCourseTable(taa);
				}
				if (type == 2) {
					result = service.getInstructorCourseTable(taa);
				}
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
		protected void onPostExecute(List<CourseTableBean> res) {
			loadingLayout.setVisibility(View.GONE);
			waterView.onRefreshComplete();
			// Example: the first load returns null, so the null branch below sets isInitData
			// false; a later refresh failing with IOException then toasts code 3.
			if (!isInitData) {
				// 如果不是第一次加载,提示网络异常.第一次加载时候,木有网络就显示加载失败
				if (errorCode != 0) {
					ShowMessage.ShowToast(CourseActivity.this, errorCode, 0);
				}

			}
			// A non-null result hides the failure view only once isInitData is false, then goes to
			// the adapter and is cached for the broadcast rebuild.
			if (res != null) {
				if (!isInitData) {
					downFailLayout.setVisibility(View.INVISIBLE);
				}
				// 刷新数据
				waterAdapter.addItem(res, isClear, type);
				if (type == 1) {
					monitorCourseList.add(res);
				} else {
					instructorCourseList = res;
				}
			} else {
				// Only a null result while isInitData is true shows the failure view; later nulls
				// only toast.
				if (isInitData) {
					downFailLayout.setVisibility(View.VISIBLE);
					isInitData = false;
				}

			}
		}

	}

	/**
	 * Builds a grid of (periods + 1) rows by (weekdays + 1) columns, where row 0 holds weekday
	 * headers and column 0 holds period names. Period names, times and weekdays come from
	 * '#'-separated bean strings. If reading them throws, the built-in defaults stay, and a blank
	 * day string keeps the default weekdays. The chosen arrays are written back to the bean.
	 */
	public void initTable(LinearLayout table, CourseTableBean tableBean,
			String[] subName, int type) {

		String[] courses = { "早自习", "第一节", "第二节", "第三节", "第四节", "第五节", "第六节", "第七节",
				"第八节" };
		String[] weekDays = { "周一", "周二", "周三", "周四", "周五" };
		String[] times = {};

		try {
			times = tableBean.getTime().split("#");// 时间段
			courses = tableBean.getColumn().split("#");

			if (!StringUtil.isEmptyString(tableBean.getDay())) {
				weekDays = tableBean.getDay().split("#");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tableBean.names = courses;
		tableBean.weekDays = weekDays;

		// hang counts rows and lie counts columns, each with one extra for the header row or the
		// label column.
		int hang = courses.length + 1;
		int lie = weekDays.length + 1;
		int height = 55;
		// Each cell's width is the screen width split across the columns, minus 5 px, with a 50 px
		// floor. For example, 720 px and 5 days give 720 / 6 - 5 = 115, while 300 px and 5 days
		// give 45, which is raised to 50.
		int width = AppApplication.getInstance().getWidthPixels()
				/ (weekDays.length + 1) - 5;
		if (width < 50)
			width = 50;
		for (int i = 0; i < hang; i++) {
			LinearLayout row = (LinearLayout) getLayoutInflater().inflate(
					R.layout.course_iteml_layout, null);
			// Each cell gets isShowRight true on the last row and isShowBottom true on the last
			// column.
			boolean isShowRight = (i == hang - 1) ? true : false;
			for (int j = 0; j < lie; j++) {
				boolean isShowBottom = (j == lie - 1) ? true : false;
				CourseTextView childs = new CourseTextView(this, width, height,
						isShowRight, isShowBottom, i, j, type);
				if (i == 0) {
					if (j == 0) {
						childs.setData("", "");
					} else if (j <= tableBean.weekDays.length) {
						childs.setData(tableBean.weekDays[j - 1], "");
					}
				} else {
					if (j == 0) {
						childs.setData(courses[i - 1], "");
					} else {
						CourseBean course;
						try {
							// courseList is indexed by day, then period, so column j and row i
							// read get(j - 1).get(i - 1). A null list or any failed lookup gives
							// an empty CourseBean, which leaves the cell blank.
							if (tableBean.courseList == null) {
								course = new CourseBean();
							} else {
								course = tableBean.courseList.get(j - 1).get(
										i - 1);
							}
						} catch (Exception e) {
							course = new CourseBean();
						}
						String subNames = course.getSubName();
						if (!StringUtil.isEmptyString(subNames)) {
							// Any cell that has a subject reads its time by row; a row without a
							// time entry uses an empty time.
							String timeStr = i - 1 < times.length ? times[i - 1] : "";
							String tech = "老师："
									+ course.getTechName();
							String className = "班级:"
									+ course.getClassName();
							String detail;
							// Type 1 cells show the start time under the subject and pass the
							// teacher to the dialog; other types show the class name and pass it
							// to the dialog.
							if (type == 1) {
								detail = course.getStartTime();
								childs.setOnClickListener(new ClickListener(
										timeStr, subNames, tech));
							} else {
								detail = course.getClassName();
								childs.setOnClickListener(new ClickListener(
										timeStr, subNames, className));
							}
							// Names longer than two characters show only their first two
							// characters plus "..", while the dialog still gets the full name.
							if (subNames.length() > 2) {
								childs.setData(
										subNames.subSequence(0, 2) + "..",
										detail);
							} else {
								childs.setData(subNames, detail);
							}
						}
					}
				}
				row.addView(childs, j);
			}
			table.addView(row);
		}
	}

	/**
	 * Grays today's column across the header row and every period row, then marks the current
	 * period.
	 */
	void updateTable(LinearLayout table, CourseTableBean tableBean) {
		int hang = tableBean.getColumn().split("#").length;

		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so today is 0 on Sunday and 1 to 6 from
		// Monday to Saturday. That also matches the day's column, since column 0 holds labels;
		// Wednesday gives 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

		int len = tableBean.getDay().split("#").length;
		// The method returns without highlighting on Sunday, when today lies past the last listed
		// weekday, or when today is greater than the number of periods.
		if (today > len || today == 0) {
			return;
		} else if (today >= hang && today != hang) {
			return;
		}
		// g runs from 0 to hang inclusive, covering the header row plus each period row.
		for (int g = 0; g < hang + 1; g++) {
			LinearLayout l = (LinearLayout) table.getChildAt(g);
			l.getChildAt(today).setBackgroundResource(R.color.gray);
		}
		setCurrentCourse(table, tableBean, today);
	}

	private void setCurrentCourse(LinearLayout table, CourseTableBean tableBean,
			int today) {
		// A time such as "14:05" becomes 1405, so times compare as plain integers.
		String currentTime = TimeUtils.getTimeForPatten("HH:mm");

		int time = Integer.parseInt(currentTime.replace(":", ""));

		int i = 1;
		String[] timeStr = tableBean.getTime().split("#");
		int end = 0;
		if (tableBean.courseList == null) {
			return;
		}
		// Only the first day's list is walked, just to count periods, and i is the table row,
		// starting at 1 below the header. timeStr needs at least that many "start-end" entries.
		for (CourseBean bean : tableBean.courseList.get(0)) {

			String[] startEnd = timeStr[i - 1].split("-");
			int start;

			// After the first period, each period starts where the previous one ended, so a break
			// counts as part of the following period. Example with "08:00-08:45#08:55-09:40": at
			// 08:50, period 1 spans 800 to 845 and misses, period 2 spans 845 to 940 and hits, so
			// row 2 turns red.
			if (end == 0) {
				start = Integer.parseInt(startEnd[0].replace(":", ""));
				end = Integer.parseInt(startEnd[1].replace(":", ""));
			} else {
				start = end;
				end = Integer.parseInt(startEnd[1].replace(":", ""));
			}
			// Both bounds are strict, so exactly 08:00 or 08:45 marks nothing, and only the first
			// match is marked.
			if (start < time && time < end) {
				LinearLayout l = (LinearLayout) table.getChildAt(i);
				l.getChildAt(today).setBackgroundResource(R.color.red);
				break;
			}
			i++;
		}
	}

	/**
	 * Keeps the strings a cell shows in its detail dialog; each click builds and shows a new
	 * dialog.
	 */
	private class ClickListener implements View.OnClickListener {

		String time, subName, info;

		public ClickListener(String time, String subName, String info) {
			this.time = time;
			this.subName = subName;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			CourseDetailDialog dialog = new CourseDetailDialog(
					CourseActivity.this);
			dialog.setMessage(time, subName, info);
			dialog.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reslut;
		// Back finishes the activity and consumes the key, while other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			reslut = true;
		} else {
			reslut = super.onKeyDown(keyCode, event);
		}
		return reslut;
	}

	/**
	 * @see AbsWaterAdapter
	 */
	private class WaterAdapter extends AbsWaterAdapter {

		/** 数据源 **/
		private List<CourseTableBean> list = new ArrayList<CourseTableBean>();
		private LayoutInflater mInflater;
		private Activity mContext;
		private final int COLUMNS = 1;

		public WaterAdapter(Activity activity) {
			mContext = activity;
			mInflater = LayoutInflater.from(mContext);
		}

		public void clear() {
			list.clear();
			this.notifyDataSetChanged();
		}

		/**
		 * With isClear true, the old items are dropped first. Type 1 inserts each item at index 0,
		 * so [A, B] lands as B, A ahead of all current items, while other types append in order.
		 * Setting each bean's type tells getView which table to build.
		 */
		public void addItem(List<CourseTableBean> fromList, boolean isClear, int type) {
			if (isClear) {

				list.clear();
			}
			if (type == 1) {
				if (fromList != null) {
					for (int i = 0; i < fromList.size(); i++) {
						CourseTableBean bean = fromList.get(i);
						bean.type = type;
						list.add(0, bean);
					}
				}
			} else {
				if (fromList != null) {
					for (int i = 0; i < fromList.size(); i++) {
						CourseTableBean bean = fromList.get(i);
						bean.type = type;
						list.add(bean);
					}
				}
			}

			this.notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder caches the title and the table container on a reused row view.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.course_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.className);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.courseTable);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CourseTableBean bean = (CourseTableBean) getItem(position);
			// Rows are reused, so the old grid is removed before initTable adds a new one;
			// otherwise cells of several tables would pile up in one row.
			holder.layout.removeAllViews();
			// Type 1 items get the class name as their title plus today's highlighting. Type 2
			// items get a fixed title, split their subName on '#', and are not highlighted.
			if (bean.type == 1) {
				holder.name.setText(bean.getClassName());
				initTable(holder.layout, bean, null, 1);
				updateTable(holder.layout, bean);
			} else if (bean.type == 2) {
				holder.name.setText(R.string.instructorCourse);
				String[] array = bean.subName.split("#");
				initTable(holder.layout, bean, array, 2);
			}

			return convertView;
		}

		/** 条目的相关控件 **/
		class ViewHolder {

			/** 条目的标题 **/
			TextView name;
			/** 课程的布局 **/
			LinearLayout layout;
		}
	}

	/**
	 * On a "CourseAction" broadcast, rebuilds the adapter from the cached lists with no network
	 * call. Each monitor list goes to the front in turn, and the instructor list is appended last.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CourseAction")) {
				if (waterAdapter != null) {
					waterAdapter.clear();
				}
				if (monitorCourseList != null) {
					for (int i = 0; i < monitorCourseList.size(); i++) {
						waterAdapter.addItem(monitorCourseList.get(i), false,
								1);
					}
					waterAdapter.addItem(instructorCourseList, false, 2);
				}

			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(receiver);
	}
}
