/*
 * Shows one child's course entry: the name and time come from the launching Intent, while the
 * completion status and homework text are fetched from the network. getViews reads the extras and
 * builds the BaseFileDao, and setViews starts GetHomeworkTask, whose background call uses the
 * stored user serial number and token. onPostExecute posts a code to mHandler, which fills the
 * views on the main thread. The shared homework field carries the fetched result from the task to
 * the handler.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.MyChildrenHomework;
import com.aa100.teachers.net.WisdomNetLib;

public class MyChildrenCourseDetailActivity extends Activity implements InitViews, View.OnClickListener {

	private Context context;
	private BaseFileDao baseFileDao;
	private ImageView course_close;
	private TextView course_name;
	private TextView course_time;
	private TextView course_status;
	private TextView course_content;
	private String name;
	private String time;
	private String content;
	private String status;
	private MyChildrenHomework homework = null;
	private String subject_id;
	private String teacher_id;
	/**
	 * Message codes passed from GetHomeworkTask to mHandler; only GETDATA_SUCCESS changes the
	 * screen.
	 */
	private final int GETDATA_FAILED = -1;
	private final int GETDATA_SUCCESS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_children_course_detail);
		this.getViews();
		this.setViews();
		this.setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		course_close = (ImageView) findViewById(R.id.course_close);
		course_name = (TextView) findViewById(R.id.course_name);
		course_time = (TextView) findViewById(R.id.course_time);
		course_content = (TextView) findViewById(R.id.course_content);
		course_status = (TextView) findViewById(R.id.course_status);
		name = this.getIntent().getStringExtra("name");
		time = this.getIntent().getStringExtra("time");
		content = this.getIntent().getStringExtra("content");
		status = this.getIntent().getStringExtra("status");
		subject_id = this.getIntent().getStringExtra("subject_id");
		teacher_id = this.getIntent().getStringExtra("teacher_id");
	}

	@Override
	public void setViews() {
		new GetHomeworkTask().execute();
	}

	@Override
	public void setListeners() {
		course_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_close:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	class GetHomeworkTask extends AsyncTask<Void, Void, MyChildrenHomework> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(MyChildrenCourseDetailActivity.this);
		}

		@Override
		protected MyChildrenHomework doInBackground(Void... params) {
			try {
				// The time, subject_id and teacher_id from the Intent are sent along with the user
				// serial number and token.
				homework = service.getMyChildrenHomework(
						baseFileDao.getAAUserSn(), time,
						subject_id, teacher_id,
						baseFileDao.getToken());
			} catch (Exception e) {
				// On an exception, homework keeps its previous value, which is null for a fresh
				// activity, and the task then reports failure.
				e.printStackTrace();
			}
			return homework;
		}

		@Override
		protected void onPostExecute(MyChildrenHomework result) {
			Message message = new Message();
			// The field is checked rather than result; both hold the same object once
			// doInBackground returns.
			if (homework != null) {
				message.what = GETDATA_SUCCESS;
			} else {
				message.what = GETDATA_FAILED;
			}
			mHandler.sendMessage(message);
		}
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				course_name.setText(name);
				course_time.setText(time);
				// A finish flag of "1" shows the completed label; any other value, including null,
				// shows the not-completed label.
				if("1".equals(homework.getFinish_desc())){
					course_status.setText("已完成");
				} else {
					course_status.setText("未完成");
				}
				course_content.setText(homework.getCourse_work_desc());
				break;
			default:
				break;
			}
		}
	};
}
