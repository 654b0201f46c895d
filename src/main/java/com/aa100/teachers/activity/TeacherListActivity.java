/*
 * Displays a teacher list in an expandable list inside a pull-to-refresh container, loading the
 * data from WisdomNetLib.getTeacherShowBean on an AsyncTask. onCreate starts
 * ClearZeroIntentService with type 3, then looks up views, starts loading and installs the refresh
 * listener, in that order. Each completed load hides the loading indicators and ends the refresh
 * gesture. On success it also rebuilds the adapter from the returned bean with every group
 * expanded. The isInitData flag keeps error toasts quiet until a load has come back null.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.ClassTeacherExpandableAdapter;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.TeacherShowBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.ClearZeroIntentService;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.AAExpandableListView;
import com.aa100.teachers.view.TryRefreshableView;

import java.io.IOException;

import org.json.JSONException;

public class TeacherListActivity extends Activity implements InitViews, View.OnClickListener {
    /**
     * 全局Cotext上下文
     */
    private Context context;
    /**
     * 被拖拽下来显示的ExpandableListView
     */
    private AAExpandableListView expAttendListView;
    /**
     * 自定义的下拉刷新View
     */
    private TryRefreshableView rv;
    /**
     * 自定义的下拉刷新View内置的ScrollView
     */
    private ScrollView sv;

    private TextView week;
    /**
     * 显示日期的TextView
     */
    private TextView day;
    /**
     * 加载界面
     */
    private LinearLayout loadingLinearLayout;
    /**
     * 失败载界面
     */
    private LinearLayout downFailLayout;
    /**
     * 缓存
     */
    private BaseFileDao baseFileDao = null;
    /**
     * ExpandableListView直接显示数据的适配器
     */
    private ClassTeacherExpandableAdapter attendExpAdapter = null;
    /**
     * 加载界面的相对布局
     */
    private RelativeLayout loadingLayout = null;
    /**
     * 加载界面的图标
     */
    private ImageView loading = null;
    /**
     * The tracked task; doTask cancels it before replacing it, and a cancelled AsyncTask does not
     * reach onPostExecute.
     */
    private AttendanceTask mTask;
    /**
     * 当前为第几页面
     */
    private int page = 1;

    public int mLastItem = 0;

    public int offset = 1;
    boolean isFirst = true;

    /**
     * Sent as the page-size parameter, so with page 1 the request carries the strings "1" and
     * "10".
     */
    public final int pageSize = 10;

    /**
     * True until a load returns null; while true, failures show no toast and a success leaves the
     * failure layout as it is.
     */
    private boolean isInitData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts ClearZeroIntentService with extra type 3 before the layout is set.
        Intent it = new Intent();
        it.putExtra("type", 3);
        it.setClass(this, ClearZeroIntentService.class);
        startService(it);

        context = this;
        setContentView(R.layout.maintab_teacher_list);

        // getViews must run before setViews and setListeners, which use the views it looks up.
        getViews();
        setViews();
        setListeners();

    }

    @Override
    public void getViews() {
        baseFileDao = new BaseFileDao(TeacherListActivity.this);
        downFailLayout = (LinearLayout) findViewById(R.id.downFail_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loading = (ImageView) loadingLayout.findViewById(R.id.loading);
        expAttendListView = (AAExpandableListView) findViewById(R.id.lay5_list);

        loadingLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loadlayout, null);

        sv = (ScrollView) findViewById(R.id.trymySv);
        rv = (TryRefreshableView) findViewById(R.id.trymyRV);
        // Hands the footer views and the ScrollView to the refresh view, which works with them
        // directly.
        rv.mfooterView = findViewById(R.id.tryrefresh_footer);
        rv.sv = sv;
        rv.mfooterViewText = (TextView) findViewById(R.id.tryrefresh_footer_text);
    }

    @Override
    public void setViews() {
        baseFileDao = new BaseFileDao(TeacherListActivity.this);
        // This task is not kept in mTask, so doTask cannot cancel it; doTask then starts a second,
        // tracked request.
        new AttendanceTask().execute();
        doTask();
    }

    /**
     * Cancels any previous tracked load before starting a new one, so at most one tracked task
     * delivers results.
     */
    private void doTask() {
        if (mTask != null) {
            mTask.cancel(true);
        }

        mTask = new AttendanceTask();
        mTask.execute();
    }

    @Override
    public void setListeners() {
        rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
            public void onRefresh() {
                // Both refresh state fields are compared against 4; in the footer case the footer
                // is made visible before reloading. Both cases request the same page, since page
                // is never changed here.
                if (rv.mRefreshState == 4) {
                    doTask();
                } else if (rv.mfooterRefreshState == 4) {
                    rv.mfooterView.setVisibility(View.VISIBLE);
                    doTask();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes the activity directly and reports the key as handled; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * 教师列表信息异步加载
     */
    class AttendanceTask extends AsyncTask<Void, Void, TeacherShowBean> {
        WisdomNetLib service = null;
        private int errorCode = 0;//网络请求中会发生异常

        @Override
        protected void onPreExecute() {
            service = WisdomNetLib.getService(TeacherListActivity.this);
            Animation am = AnimationUtils.loadAnimation(context, R.anim.loading);
            loading.startAnimation(am);
        }

        @Override
        protected TeacherShowBean doInBackground(Void... params) {
            TeacherShowBean showBean = null;
            // isMotitor becomes "0" only when the stored value is exactly the empty string; any
            // other value, null included, sends "1".
            String taa = baseFileDao.getAANumber();
            String isM = baseFileDao.getIsMotitor();
            String isMotitor;
            if ("".equals(isM)) {
                isMotitor = "0";
            } else {
                isMotitor = "1";
            }
            // Exception types map to codes 1 to 4 (JSON, App, IO, disconnect), and showBean stays
            // null.
            try {
                showBean = service.getTeacherShowBean("" + page, "" + pageSize, taa, isMotitor);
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
            return showBean;
        }

        @Override
        protected void onPostExecute(TeacherShowBean result) {
            // The loading views and the refresh gesture are reset whether the load succeeded or
            // not.
            loadingLayout.setVisibility(View.GONE);
            loadingLinearLayout.findViewById(R.id.loading).clearAnimation();
            loadingLinearLayout.setVisibility(View.GONE);
            rv.mfooterView.setVisibility(View.GONE);
            rv.finishRefresh();
            if (!isInitData && errorCode != 0) {
                ShowMessage.ShowToast(TeacherListActivity.this, errorCode, 0);
            }
            if (result != null) {
                if (!isInitData) {
                    downFailLayout.setVisibility(View.INVISIBLE);
                }
                // A new adapter is built for every result, so rows from the previous load are
                // replaced rather than merged.
                attendExpAdapter = new ClassTeacherExpandableAdapter(context, result);
                expAttendListView.setAdapter(attendExpAdapter);

                int groupCount = attendExpAdapter.getGroupCount();
                // Every group is expanded; for example, a result with three groups expands indices
                // 0, 1 and 2.
                for (int i = 0; i < groupCount; i++) {
                    expAttendListView.expandGroup(i);
                }
                expAttendListView.setGroupIndicator(null);
                attendExpAdapter.notifyDataSetChanged();
            } else {
                // The first null result flips isInitData, so later failures show a toast and later
                // successes hide the failure layout.
                if (isInitData) {
                    downFailLayout.setVisibility(View.INVISIBLE);
                    isInitData = false;
                }
            }
        }
    }
}
