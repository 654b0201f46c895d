/*
 * Shows a student's header (name, title, class, avatar) and a list of teacher evaluation entries
 * fetched from the network. The header fields come from static fields of StudentTabActivity. The
 * list comes from WisdomNetLib.getTeacherEvaluateBean, run on a background AsyncTask whose result
 * is handed to the inner adapter. initData creates the adapter and the shared DisplayImageOptions,
 * and both the header avatar and each row avatar use those options. A broadcast receiver is
 * registered in onPostCreate and removed in onDestroy; it reruns the same load, replacing the
 * list, whenever a RefreshAction broadcast arrives.
 */
package com.aa100.teachers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.TeacherEvaluateBean;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 老师寄语
 */
public class TeacherEvaluateActivity extends IWisdomActivity {
    private ListView listView;
    private TextView studentName, title, className;
    private ImageView headImage;
    private MyAdapter adapter;
    /**
     * Shared singleton loader used for both the header avatar and the row avatars.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * getView passes these options to the loader, so they must exist before any row is displayed;
     * initData builds them before it starts the first load.
     */
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_teachereavluate);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.teacherEvaluate_listview);
        studentName = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        className = (TextView) findViewById(R.id.className);
        headImage = (ImageView) findViewById(R.id.headView);
        ((TextView) findViewById(R.id.tabInfo)).setText(R.string.teacherEvaluate);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);

        studentName.setText(StudentTabActivity.sName);
        // An empty or null title hides the view with INVISIBLE, which keeps its space in the
        // layout instead of collapsing it.
        if (!TextUtils.isEmpty(StudentTabActivity.title)) {
            title.setText(StudentTabActivity.title);
        } else {
            title.setVisibility(View.INVISIBLE);
        }

        className.setText(StudentTabActivity.className);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_user)
                .showImageForEmptyUri(R.drawable.default_user)
                .showImageOnFail(R.drawable.default_user)
                .cacheInMemory().cacheOnDisc()
                .decodingOptions(getOptions())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        // No image request is made for an empty avatar URL, so the view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(StudentTabActivity.headUrl)) {
            imageLoader.displayImage(StudentTabActivity.headUrl, headImage, options);
        }

        // isClear is true, so a successful result replaces any rows already shown.
        new TeachaerEvaluateTask(true).execute();
    }

    /**
     * Decoding options handed to the image loader: prefer 4-bit-per-channel ARGB and mark bitmaps
     * purgeable with shareable input, so decoded pixel memory can be reclaimed under memory
     * pressure.
     */
    public BitmapFactory.Options getOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return opt;
    }

    @Override
    protected void setListener() {

    }

    /**
     * Holds the evaluation rows in its own list; addData is the only method that changes it, and
     * it also notifies the list view.
     */
    private class MyAdapter extends BaseAdapter {
        List<TeacherEvaluateBean> list;
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            list = new ArrayList<TeacherEvaluateBean>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * With isClear true the old rows are dropped first; with false the beans are appended
         * after them. Example: with 3 rows shown and 2 beans arriving, the list ends with 2 rows
         * when clearing and 5 when appending.
         */
        public void addData(List<TeacherEvaluateBean> beans, boolean isClear) {
            if (isClear) {
                list.clear();
            }

            for (TeacherEvaluateBean t : beans) {
                list.add(t);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public TeacherEvaluateBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the ViewHolder stored as the view tag, so the child lookups happen only when a
         * new row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_stu_teachereavluate_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.teacherEvaluate_item_name);
                holder.time = (TextView) convertView.findViewById(R.id.teacherEvaluate_item_time);
                holder.evaluateContent = (TextView) convertView.findViewById(R.id.teacherEvaluate_item_content);
                holder.headImage = (ImageView) convertView.findViewById(R.id.teacherEvaluate_item_headView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeacherEvaluateBean bean = getItem(position);
            holder.name.setText(bean.getName());
            holder.time.setText(bean.getTime());
            holder.evaluateContent.setText(bean.getContent());

            String imageUrl = bean.getHeadUrl();
            // Rows with an empty avatar URL skip the loader call.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, holder.headImage, options);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView name, time, evaluateContent;
        ImageView headImage;
    }

    /**
     * Loads evaluations for StudentTabActivity.saa off the UI thread; errorCode records which
     * exception type ended the request, with 0 meaning none.
     */
    private class TeachaerEvaluateTask extends AsyncTask<String, String, List<TeacherEvaluateBean>> {
        private int errorCode = 0;
        private boolean isClear;

        public TeachaerEvaluateTask(boolean isClear) {
            this.isClear = isClear;
        }

        @Override
        protected List<TeacherEvaluateBean> doInBackground(String... params) {
            WisdomNetLib service = WisdomNetLib.getService(TeacherEvaluateActivity.this);
            List<TeacherEvaluateBean> beans = null;
            try {
                // Each exception type maps to its own code: JSONException 1, AppException 2,
                // IOException 3, NetDisconnectException 4; beans stays null in each case.
                beans = service.getTeacherEvaluateBean(StudentTabActivity.saa);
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

            return beans;
        }

        @Override
        protected void onPostExecute(List<TeacherEvaluateBean> result) {
            super.onPostExecute(result);
            // The code goes to ShowMessage.ShowToast, which picks the message shown.
            if (errorCode != 0) {
                ShowMessage.ShowToast(TeacherEvaluateActivity.this, errorCode, 0);
            }
            // A null or empty result leaves the adapter untouched, so rows from an earlier load
            // stay on screen.
            if (result == null || result.isEmpty()) {
                return;
            }
            adapter.addData(result, isClear);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //注册广播，用于接收自动更新消息
        IntentFilter filter = new IntentFilter();
        filter.addAction("RefreshAction");
        // Registered once per creation and unregistered in onDestroy.
        registerReceiver(Receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(Receiver);
        super.onDestroy();
    }

    /**
     * Created with the activity instance, so it already exists when onPostCreate registers it.
     */
    private BroadcastReceiver Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tasks started this way run independently of each other; whichever finishes last with
            // data sets the rows.
            if (intent.getAction().equals("RefreshAction")) {
                new TeachaerEvaluateTask(true).execute();
            }
        }
    };
}
