/*
 * Lists students grouped by class and lets the user filter them by name. onCreate sends type 3 to
 * ClearZeroIntentService, binds views, and starts AttendanceTask. That task fetches a
 * StudentShowBean whose titleList and detailList are matched by index, and stores it in showBean.
 * updateView rebuilds the content area with one header and one grid per group. The text watcher
 * filters showBean by name and calls updateView again. A pull refresh calls setViews, which starts
 * a new fetch.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.StudentHeadAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.StudentBean;
import com.aa100.teachers.model.StudentShowBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.Utilly;
import com.aa100.teachers.view.AAGridView;
import com.aa100.teachers.view.TryRefreshableView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class StudentListActivity extends Activity implements InitViews,
		View.OnClickListener {

	private Context context;
	private TryRefreshableView rv;
	private BaseFileDao baseFileDao = null;
	private RelativeLayout loadingLayout = null;
	private LinearLayout loadingLinearLayout;
	/**
	 * Stays true until a load returns null; it is set to false only in the null branch of
	 * onPostExecute.
	 */
	private boolean isInitData = true;
	private ImageView loading = null;
	private final int GETDATA_FAILED = -1;// 请求数据失败
	/**
	 * Holds the full, unfiltered result. The background task writes it, and the text watcher reads
	 * it on the UI thread.
	 */
	private StudentShowBean showBean;
	private LinearLayout content;
	private int page = 1;
	public int mLastItem = 0;
	public int offset = 1;
	boolean isFirst = true;
	public final int pageSize = 10;
	private ScrollView sv;
	EditText searchEditText;
	Button clearButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i =  new Intent();
		i.putExtra("type", 3);
		i.setClass(this, ClearZeroIntentService.class);
		// The type 3 extra is sent to the service each time this activity is created.
		startService(i);
		context = this;
		setContentView(R.layout.maintab_stu_list);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) loadingLayout.findViewById(R.id.loading);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		clearButton = (Button) findViewById(R.id.button_clear);
		loadingLinearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.loadlayout, null);
		sv = (ScrollView) findViewById(R.id.trymySv);
		rv = (TryRefreshableView) findViewById(R.id.trymyRV);
		// The refresh view gets its footer, scroll view and footer text as plain field
		// assignments, so these must be set before any refresh happens.
		rv.mfooterView = this.findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);
		content = (LinearLayout) findViewById(R.id.content);
		rv.isShowFooter = false;
	}

	@Override
	public void setViews() {
		new AttendanceTask().execute();
			
		searchEditText.addTextChangedListener(mTextWatcher);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void setListeners() {
		rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onRefresh() {
				// A reload happens only when the header or the footer reports state 4. Any other
				// state is ignored.
				if (rv.mRefreshState == 4) {
					setViews();
				} else if (rv.mfooterRefreshState == 4) {
					setViews();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_clear:
			searchEditText.setText("");
			break;

		default:
			break;
		}
		
	}

	class AttendanceTask extends AsyncTask<Void, Void, StudentShowBean> {

		
		WisdomNetLib service = null;
		private int errorCode = 0;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(StudentListActivity.this);
			// 开始载入动画
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loading.startAnimation(loadingAnimation);
		}

		@Override
		protected StudentShowBean doInBackground(Void... params) {
			// showBean is cleared before each fetch, so a failed load leaves it null and the
			// filter has nothing to work on until a later load succeeds.
			showBean =null;
			String isM = baseFileDao.getIsMotitor();
			try {
					// The flag argument is "0" when the stored value is empty and "1" otherwise.
					// The other arguments are fixed strings.
					showBean = service.getStudentShowBean(baseFileDao.getAANumber(), baseFileDao.getToken()
							, "1", "".equals(isM)?"0":"1", "1", "100");
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3;
			}
			catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4;
			}
			
			return showBean;
		}

		@Override
		protected void onPostExecute(StudentShowBean result) {
			// The refresh state is ended and the loading views hidden whether or not the fetch
			// succeeded.
			rv.finishRefresh();
			loadingLayout.setVisibility(View.GONE);
			loadingLinearLayout
					.findViewById(R.id.loading).clearAnimation();// 停止载入动画
			loadingLinearLayout.setVisibility(View.GONE);
			// The toast appears only once isInitData is false, that is, only after some earlier
			// load returned null. A load that succeeds leaves the flag unchanged.
			if (!isInitData && errorCode != 0) {
				ShowMessage.ShowToast(StudentListActivity.this,errorCode, 0);
			}
			if (result != null) {
				updateView(result.titleList, result.detailList);
			} else {
				if (isInitData) {
					isInitData = false;
				}
			}
		}

	}
	
	/**
	 * Clears the content, then builds one item per title, pairing titleList[i] with detailList[i].
	 * For example, titles A and B with groups of 2 and 1 students give the headers A2人 and B1人.
	 * titleList must not be longer than detailList, or get(index) fails.
	 */
	private void updateView(ArrayList<String> titleList,
			ArrayList<ArrayList<StudentBean>> detailList){
		content.removeAllViews();//先清空一次
		if(!StringUtil.isEmptyArrayList(detailList)){
			int index = 0;
			for (String title : titleList) {
				ArrayList<StudentBean> stuList = detailList.get(index);
				LinearLayout contentItem = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.activity_stu_list_item, null);
				TextView text = (TextView) contentItem
						.findViewById(R.id.title);
				// The count goes through Utilly.setTextColor and the whole string through
				// Html.fromHtml, so any markup that call returns is rendered, not shown as text.
				String str = title + Utilly.setTextColor(stuList.size() + "") +
						"人";
				text.setText(Html.fromHtml(str));
				AAGridView gridView = (AAGridView) contentItem
						.findViewById(R.id.grid_view);
				StudentHeadAdapter adapter = new StudentHeadAdapter(
						StudentListActivity.this, stuList, title);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Each group fills the width and is only as tall as its grid.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				content.addView(contentItem, p);
				index++;
			}
			
		}
		
	}
	//////////////過濾功能
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// word stays empty when the field is empty. The clear button is visible only while
			// there is text.
			String word = "";
			if (searchEditText.getText().toString() != null
					&& !searchEditText.getText().toString().equals("")) {
				clearButton.setVisibility(View.VISIBLE);
				word = searchEditText.getText().toString();
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
			// Filtering is a case-sensitive substring match on the student name. For example, "Li"
			// over class A [Li Lei, Han] and class B [Wang] gives titles [A] and groups [[Li
			// Lei]]; B is dropped because it has no match.
			if(!StringUtil.isEmptyString(word)){
				ArrayList<String> titleList = new ArrayList<String>();
				ArrayList<ArrayList<StudentBean>> detailList = new ArrayList<ArrayList<StudentBean>>();
				if(showBean != null && !StringUtil.isEmptyArrayList(showBean.detailList)){
					int index = 0;
					for(ArrayList<StudentBean> list : showBean.detailList){
						ArrayList<StudentBean> tempList = new ArrayList<StudentBean>();
						for(StudentBean stu : list){
							String name = stu.getName();
							if(name.contains(word)){
								tempList.add(stu);
								// The title is added once, on the first match in each class, so
								// titles and groups stay aligned by index.
								if(tempList.size() == 1){
									titleList.add(showBean.titleList.get(index));
								}
							}
						}
						if(tempList.size()!=0){
							detailList.add(tempList);
						}
						// index advances for every class, including those with no match, so it
						// always points at the matching entry in showBean.titleList.
						index++;
					}
					// When nothing matches, both lists are empty and updateView just clears the
					// content.
					updateView(titleList,detailList);
				}
			}else{
				// Clearing the text redraws the full unfiltered result.
				if(showBean != null && !StringUtil.isEmptyArrayList(showBean.detailList)){
					updateView(showBean.titleList,showBean.detailList);
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes this activity directly and returns true, so the event is consumed
			// here.
			finish();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
