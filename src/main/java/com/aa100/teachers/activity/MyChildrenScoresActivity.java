/*
 * Shows a child's exam scores as a bar chart of subject averages above an expandable list of
 * exams, loaded one page at a time. onCreate starts ClearZeroIntentService with type 2, finds the
 * views, and starts ScoresTask. The task fetches page `offset` in the background, stores it in
 * `showBean`, and posts a Message to mHandler. On success, the handler builds the chart and
 * adapter for the first page (`isFirst`), or appends groups for later pages. The shared state is
 * `offset`, `isFirst`, `showBean` and the two parallel lists; a pull or footer load in
 * TryRefreshableView reruns the task.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.MyChildrenScoresExpandableAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ChildrenSoresShowBean;
import com.aa100.teachers.model.ExamBean;
import com.aa100.teachers.model.ScoresGroupItem;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.ConfigChartView;
import com.aa100.teachers.view.TryRefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的孩子成绩,成绩分析图
 */
public class MyChildrenScoresActivity extends Activity implements InitViews,
		View.OnClickListener {
	public static final int HEIGHT = 250;
	public static final int WIDTH = 280;
	private Context context;
	private ExpandableListView expScoresListView;
	private HorizontalScrollView layoutSores = null;
	private LinearLayout linearLayout = null;
	private BaseFileDao baseFileDao = null;
	// 添加一个成绩的二维List，里面的一维存储每一科的与分数信息，二维表示每一场考试的情况
	private List<List<ExamBean.Subject>> expListScores = null;
	// 添加一个成绩组List
	private List<ScoresGroupItem> listGroup = null;
	/**
	 * The two codes ScoresTask sends to mHandler; only GETDATA_SUCCESS advances paging.
	 */
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;
	private LinearLayout loadingLinearLayout;
	public int mLastItem = 0;
	// 请求数据第几页计数
	public int offset = 1;
	// 是否刚开始进入
	boolean isFirst = true;
	// 每页显示记录数
	public final int pageSize = 10;
	private MyChildrenScoresExpandableAdapter expScoresAdapter = null;
	private ConfigChartView view;
	private TryRefreshableView rv;
	private ScrollView sv;
	private ChildrenSoresShowBean showBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i=new Intent();
		i.putExtra("type", 2);
		i.setClass(this, ClearZeroIntentService.class);
		startService(i);
		context = this;
		setContentView(R.layout.my_children_scores);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		//获取列表控件
		expScoresListView = (ExpandableListView) findViewById(R.id.lay3_list);
		
		//向列表添加头部，用来显示各科成绩
		layoutSores = (HorizontalScrollView) LayoutInflater.from(context)
				.inflate(R.layout.layout_bar_chart, null).findViewById(
						R.id.ScrollView);
		linearLayout = (LinearLayout) layoutSores
				.findViewById(R.id.layout_scores);
		
		loadingLinearLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		// The loading overlay stays up until mHandler receives its first message, whether that
		// message is a success or a failure.
		loadingLinearLayout.setVisibility(View.VISIBLE);
		// 读进动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		((ImageView) loadingLinearLayout.findViewById(R.id.loading))
				.startAnimation(loadingAnimation);
		
		sv=(ScrollView) findViewById(R.id.trymySv);

		rv=(TryRefreshableView)findViewById(R.id.trymyRV);
		// The footer views and scroll view must be handed to `rv` here, before setListeners,
		// because refresh callbacks use them.
		rv.mfooterView=findViewById(R.id.tryrefresh_footer);
		rv.sv=sv;
		rv.mfooterViewText=(TextView) findViewById(R.id.tryrefresh_footer_text);
	}

	@Override
	public void setViews() {
	
		// Each call starts a new task that requests the page held in `offset`, so repeated calls
		// fetch successive pages.
		new ScoresTask().execute();
	}

	
	@Override
	public void setListeners() {
		rv.setRefreshListener(new TryRefreshableView.RefreshListener() {

			@Override
			public void onRefresh() {
				// A header refresh and a footer load both call setViews when their state equals 4;
				// both fetch the next page rather than reloading page 1.
				if(rv.mRefreshState==4){//如果刷新
					setViews();
				}else{
					if(rv.mfooterRefreshState==4){  //加载
						setViews();
					}
				}
			}
		});
		
		
	}

	/**
	 * Runs the network call off the UI thread and hands a status Message to mHandler instead of
	 * touching views directly.
	 */
	class ScoresTask extends AsyncTask<Void, Void, ChildrenSoresShowBean> {
		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			// The service is obtained on the UI thread before doInBackground uses it.
			service = WisdomNetLib.getService(context);
		}

		@Override
		protected ChildrenSoresShowBean doInBackground(Void... params) {
			try {
				// 初始化二维listexp; later pages add to the lists the adapter shows
				if (isFirst) {
					expListScores = new ArrayList<List<ExamBean.Subject>>();
					listGroup = new ArrayList<ScoresGroupItem>();
				}
				// The page number is sent as a string, for example offset 3 gives "3". `showBean`
				// is written on the background thread and read later by mHandler.
				showBean = service.getChildrenSoresShowBean(baseFileDao
						.getAAUserSn(), String.valueOf(offset),
						baseFileDao.getToken());

			} catch (Exception e) {
				e.printStackTrace();
				// This Message is built but never sent, so the toast comes from onPostExecute: a
				// failed request leaves showBean null.
				showBean = null;
				Message message = new Message();
				message.what = GETDATA_FAILED;
				message.obj = e.getMessage();
			}
			return showBean;
		}

		@Override
		protected void onPostExecute(ChildrenSoresShowBean result) {
			Message message = new Message();
			// 如果请求到的数据不为null
			if (result != null && result.examList.size() > 0) {
				message.what = GETDATA_SUCCESS;
			} else if (result != null && result.examList.size() == 0&&offset > 1) {
				// offset>1保证了在第一装入的时候不会提示”木有数据”
				message.what = GETDATA_FAILED;
				message.obj = "没有新数据了";
			} else {
				message.what = GETDATA_FAILED;
				message.obj = "获取数据失败";
			}
			// The refresh indicator is stopped before dispatch, so it also stops on failure.
			rv.finishRefresh();
			mHandler.sendMessage(message);
		}
	
	}

	/**
	 * The Handler is created during field initialisation on the main thread, so handleMessage can
	 * change views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingLinearLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case GETDATA_FAILED:
				ShowMessage.ShowToast(context, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
			case GETDATA_SUCCESS:
				// `offset` only advances on success, so a failed page is requested again with the
				// same number.
				offset++;
				if (isFirst) {
					// 如果成绩图部分数据不为空，才显示
					if (showBean != null
							&& showBean.averageInfoList.size() > 0) {
						List<ExamBean.Subject> listSub = showBean.averageInfoList;
						for (ExamBean.Subject sub : listSub) {
							 // Each average string is parsed with Double.valueOf. The label is cut
							 // to its first two characters, so "English" is shown as "En".
							 view = new ConfigChartView(
									context,
									Double.valueOf(sub.getEdu_subject_point())
											.doubleValue(),
									sub.getEdu_subject_name().length() > 2 ? sub
											.getEdu_subject_name().substring(0,
													2) : sub
											.getEdu_subject_name(), true);
							view.setTag(sub.getEdu_subject_id());
							linearLayout
									.addView(view,
											new ViewGroup.LayoutParams(70, 200));
							// These final copies are what the click listener captures for its own
							// subject.
							final String eduSubjectId = sub.getEdu_subject_id();
							final String subName = sub.getEdu_subject_name();
							// Only subjects with a positive average open the line chart; a zero
							// bar is drawn but is not clickable.
							if (Double.valueOf(sub.getEdu_subject_point()) > 0) {
								view
										.setOnClickListener(new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														context,
														MyChildrenScoresLineChartActivity.class);
												intent.putExtra("eduSubjectId",
														eduSubjectId);
												intent.putExtra("subName",
														subName);
												startActivity(intent);
											}
										});
							}
						}
					}
					// 图形添加完数据
					// 向二维list写数据
					for (ExamBean scores : showBean.examList) {
						expListScores
								.add(scores.getExam_subject_array());
						ScoresGroupItem item = new ScoresGroupItem();
						item.setGroupName(scores.getExam_type_name());
						item.setGroupTime(scores.getStart_time());
						listGroup.add(item);
					}

					if (layoutSores != null) {
						// The header is removed first so it is never added twice, and it is
						// attached before setAdapter, which older ListView versions require for
						// headers.
						expScoresListView.removeHeaderView(layoutSores);
						expScoresListView.addHeaderView(layoutSores, null,
								true);
					}

				
					// The adapter receives the same list objects that later pages append to.
					expScoresAdapter = new MyChildrenScoresExpandableAdapter(
							context, expListScores, listGroup);
					expScoresListView.setAdapter(expScoresAdapter);
					expScoresListView.setGroupIndicator(null);
					expScoresAdapter.notifyDataSetChanged();
					// Every group is expanded so the subject scores show without a tap.
					int size = expScoresAdapter.getGroupCount();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							expScoresListView.expandGroup(i);
						}
					}
					loadingLinearLayout.setVisibility(View.GONE);
					// This flag is cleared only after a successful first page, so a failed first
					// load builds the chart again on the next attempt.
					isFirst = false;
				} else {
					// `first` is the index of the first new group; for example, with 10 groups and
					// 10 new exams, groups 10 to 19 are expanded.
					int first = listGroup.size();
					for (ExamBean scores : showBean.examList) {
						expListScores.add(scores
								.getExam_subject_array());
						ScoresGroupItem item = new ScoresGroupItem();
						item.setGroupName(scores.getExam_type_name());
						item.setGroupTime(scores.getStart_time());
						listGroup.add(item);
					}
					// The lists are the adapter's own, so the new exams show as new groups,
					// expanded like the first page's.
					expScoresAdapter.notifyDataSetChanged();
					for (int i1 = first; i1 < listGroup.size(); i1++) {
						expScoresListView.expandGroup(i1);
					}
				}
				break;
			default:
				break;
			}

		}
	};



	@Override
	public void onClick(View v) {

	}
	/**
	 * 监听手机上的返回键
	 */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back always opens MainActivity and finishes this screen; returning true stops the
	        // default back handling.
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	        	Log.i("jump", "------------"
						+ MyChildrenScoresActivity.this.getClass());
				//跳转
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				finish();
	        	
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
