/*
 * Shows one student's exam scores as a header of per-subject average bars above an expandable list
 * with one group per exam, loaded a page at a time. setViews fills in the student details from
 * StudentTabActivity's static fields and starts a ScoresTask. The task fetches page offset with
 * the stored token in the background, and onPostExecute turns the result into a message for
 * mHandler, which builds the chart and list on a first load or appends groups on later ones. The
 * refresh listener, the task and the handler share isFirst and offset: a pull-down refresh resets
 * both, and a footer refresh fetches the next page.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.aa100.teachers.model.ExamBean.Subject;
import com.aa100.teachers.model.ScoresGroupItem;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.ConfigChartView;
import com.aa100.teachers.view.TryRefreshableView;
import com.aa100.teachers.view.TryRefreshableView.RefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class StudentsScoresActivity extends Activity implements InitViews,OnClickListener {

	private ExpandableListView expScoresListView;
	private MyChildrenScoresExpandableAdapter expScoresAdapter;
	private HorizontalScrollView layoutSores = null;
	private LinearLayout linearLayout = null;
	private Context context;
	private ConfigChartView view;
	public static final int WIDTH = 280;
	public static final int HEIGHT = 250;
	private BaseFileDao baseFileDao = null;
	private List<List<Subject>> expListScores = null;
	private List<ScoresGroupItem> listGroup = null;
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;
	private TextView title;
	private TextView chiledName;
	private ImageView headImage;
	private TextView className;
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public int offset;
	private ChildrenSoresShowBean showBean;
	private LinearLayout loadingLinearLayout;
	public int mLastItem = 0;
	private TryRefreshableView rv;
	private ScrollView sv;
	boolean isFirst = true;
	public final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts ClearZeroIntentService with type 2 each time this page is created, before the
		// layout is set.
		Intent i = new Intent();
		i.putExtra("type", 2);
		i.setClass(this, ClearZeroIntentService.class);
		startService(i);
		// Pages are numbered from 1; the handler adds one after each successful load.
		offset = 1;
		context = this;
		setContentView(R.layout.activity_stu_scores);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		expScoresListView = (ExpandableListView) findViewById(R.id.lay3_list);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The chart layout is inflated without a parent; its scroll view later becomes the list's
		// header.
		View chartView = inflater.inflate(R.layout.layout_bar_chart, null);
		layoutSores = (HorizontalScrollView) chartView
				.findViewById(R.id.ScrollView);
		linearLayout = (LinearLayout) layoutSores
				.findViewById(R.id.layout_scores);
		loadingLinearLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		// The loading indicator shows from creation until the handler receives the first result,
		// success or failure.
		loadingLinearLayout.setVisibility(LinearLayout.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		ImageView loading = (ImageView) loadingLinearLayout
				.findViewById(R.id.loading);
		loading.startAnimation(animation);
		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) findViewById(R.id.trymyRV);
		// The refresh view is wired to its footer and scroll view through its public fields, so
		// these must be set before any refresh runs.
		rv.mfooterView = findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);
		title = (TextView) findViewById(R.id.title);
		chiledName = (TextView) findViewById(R.id.name);
		headImage = (ImageView) findViewById(R.id.headView);
		className = (TextView) findViewById(R.id.className);

		TextView titleText = (TextView) findViewById(R.id.tabInfo);
		titleText.setText(R.string.studentRecord);
	}

	@Override
	public void setViews() {
		chiledName.setText(StudentTabActivity.sName);
		if (!TextUtils.isEmpty(StudentTabActivity.title)) {
			title.setText(StudentTabActivity.title);
		} else {
			title.setVisibility(View.INVISIBLE);
		}
		className.setText(StudentTabActivity.className);
		// Avatar requests show default_user while loading, for an empty URL and on failure; images
		// are cached in memory and on disk and drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		// An empty head URL skips the request entirely.
		if (!TextUtils.isEmpty(StudentTabActivity.headUrl)) {
			imageLoader.displayImage(StudentTabActivity.headUrl, headImage,
					options);
		}

		// Each call starts a new task; the refresh listener calls setViews again, which also
		// reapplies the student fields.
		new ScoresTask().execute();

	}

	/**
	 * Returns fresh decode options on each call, preferring ARGB_4444 with purgeable,
	 * input-shareable pixels.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	@Override
	public void setListeners() {
		rv.setRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				// 4 is the refreshing state of the header or the footer
				if (rv.mRefreshState == 4) {
					offset = 1;
					isFirst = true;
					setViews();
				} else if (rv.mfooterRefreshState == 4) {
					setViews();
				}
			}
		});

	}

	class ScoresTask extends AsyncTask<Void, Void, ChildrenSoresShowBean> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before doInBackground uses it.
			service = WisdomNetLib.getService(context);
		}

		@Override
		protected ChildrenSoresShowBean doInBackground(Void... params) {

			try {
				// Both lists are recreated for a first load, in the background thread; later pages
				// add to the lists the adapter shows.
				if (isFirst) {
					expListScores = new ArrayList<List<Subject>>();
					listGroup = new ArrayList<ScoresGroupItem>();
				}
				showBean = service.getChildrenSoresShowBean(
						StudentTabActivity.saa, offset + "",
						baseFileDao.getToken());
			} catch (Exception e) {
				e.printStackTrace();
				showBean = null;
				// This message is never sent. On failure, showBean is cleared, so onPostExecute
				// reports the failure.
				Message message = new Message();
				message.what = GETDATA_FAILED;
				message.obj = e.getMessage();

			}
			return showBean;
		}

		@Override
		protected void onPostExecute(ChildrenSoresShowBean result) {
			Message message = new Message();
			// E.g. page 1 with exams succeeds; page 2 with none reports no new data; page 1 with
			// none, or a null result after an exception, reports the general failure text.
			if (result != null && result.examList.size() > 0) {
				message.what = GETDATA_SUCCESS;
			} else if (result != null && result.examList.size() == 0
					&& offset > 1) {
				message.what = GETDATA_FAILED;
				message.obj = "没有新数据了";
			} else {
				message.what = GETDATA_FAILED;
				message.obj = "获取数据失败";
			}
			// The refresh spinner is closed before the handler runs, whatever the outcome.
			rv.finishRefresh();
			mHandler.sendMessage(message);

		}

	}

	@Override
	public void onClick(View v) {
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// 8 is View.GONE, so the loading layout hides on success and failure alike.
			loadingLinearLayout.setVisibility(8);
			switch (msg.what) {
			// Failure keeps offset as it is, so the next footer refresh asks for the same page
			// again.
			case GETDATA_FAILED:
				ShowMessage.ShowToast(context, (String) msg.obj,
						Toast.LENGTH_SHORT);
				break;
			case GETDATA_SUCCESS:
				// Advanced before the views are built, so the next footer refresh asks for the
				// following page.
				offset++;
				if (isFirst) {
					// A first load rebuilds the chart from scratch, so a pull-down refresh does
					// not stack bars on the old ones.
					linearLayout.removeAllViews();
					if (showBean != null
							&& showBean.averageInfoList.size() > 0) {
						List<Subject> listSub = showBean.averageInfoList;
						for (Subject sub : listSub) {
							// Subject names longer than two characters are cut to their first two,
							// e.g. a four-character name shows only its first two characters.
							view = new ConfigChartView(context,
									Double.valueOf(sub.getEdu_subject_point()),
									sub.getEdu_subject_name().length() > 2 ? sub
											.getEdu_subject_name().substring(0,
													2) : sub.getEdu_subject_name(),
									true);
							view.setTag(sub.getEdu_subject_id());
							// Each bar gets a fixed 70 by 200 slot in the horizontal row.
							linearLayout.addView(view, new ViewGroup.LayoutParams(70,
									200));
                        final String eduSubjectId = sub.getEdu_subject_id();
            			final String subName = sub.getEdu_subject_name();
						// Only subjects with a positive average open the line chart for that
						// subject on click; a bar with a zero average does nothing when tapped.
						if (Double.valueOf(sub.getEdu_subject_point()) > 0) {
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            MyChildrenScoresLineChartActivity.class);
                                    intent.putExtra("eduSubjectId", eduSubjectId);
                                    intent.putExtra("subName", subName);
                                    startActivity(intent);
							}
							});
						}
						}
					}
					for (ExamBean scores : showBean.examList) {
						expListScores.add(scores.getExam_subject_array());
						ScoresGroupItem item = new ScoresGroupItem();
						item.setGroupName(scores.getExam_type_name());
						item.setGroupTime(scores.getStart_time());
						listGroup.add(item);
					}
					if (layoutSores != null) {
						// Removing before adding keeps a single chart header after repeated first
						// loads; the header goes on before setAdapter, the order older list views
						// require.
						expScoresListView.removeHeaderView(layoutSores);
						expScoresListView.addHeaderView(layoutSores, null, true);
					}
					// A first load gets a new adapter, because doInBackground replaced both lists
					// with new ones.
					expScoresAdapter = new MyChildrenScoresExpandableAdapter(
							context, expListScores, listGroup);
					expScoresListView.setAdapter(expScoresAdapter);
					expScoresListView.setGroupIndicator(null);
					expScoresAdapter.notifyDataSetChanged();
					// Every exam group starts expanded.
					int size = expScoresAdapter.getGroupCount();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							expScoresListView.expandGroup(i);
						}
					}
					loadingLinearLayout.setVisibility(LinearLayout.GONE);
					// Later successes take the append branch until a pull-down refresh sets
					// isFirst again.
					isFirst = false;
				} else {
					// Index of the first new group, e.g. with 10 existing groups and 3 new ones,
					// groups 10 to 12 are expanded.
					int first = listGroup.size();
					for (ExamBean scores : showBean.examList) {
						expListScores.add(scores.getExam_subject_array());
						ScoresGroupItem item = new ScoresGroupItem();
						item.setGroupName(scores.getExam_type_name());
						item.setGroupTime(scores.getStart_time());
						listGroup.add(item);
					}
					// The lists are the adapter's own, so the new exams show as new groups,
					// expanded like the first page's.
					expScoresAdapter.notifyDataSetChanged();
					for (int i = first; i < listGroup.size(); i++) {
						expScoresListView.expandGroup(i);
					}
				}
				break;
			}
		}
	};

}
