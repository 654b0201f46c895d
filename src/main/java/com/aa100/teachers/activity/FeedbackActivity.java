/*
 * Sends a teacher's feedback text to the server and opens SubmitSuccessActivity when it is
 * accepted. onCreate runs getViews, setViews and setListeners in that order; getViews also creates
 * BaseFileDao and hides the home link when Globals.isOnlyOne is set. Submit starts FeedbackTask,
 * which gets a WisdomNetLib service in onPreExecute, calls feedbackSubmit with the teacher number,
 * token and text in the background, and hands the reply to onPostExecute. A reply of "0" becomes a
 * FEEDBACK_SUCCESS message and anything else a NETWORK_FAILED one, which the handler turns into
 * the next screen or a toast.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Globals;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements InitViews,
		View.OnClickListener
{

	private BaseFileDao baseFileDao = null;

	// 意见提交
	private Button feedback_submit = null;

	// 返回;
	private LinearLayout feed_back = null;

	// 首页
	private LinearLayout to_index = null;

	// 意见内容;
	private EditText feedback_content = null;

	/**
	 * Message codes for handler. Only success opens the success screen.
	 */
	private final int NETWORK_FAILED = -1;
	private final int FEEDBACK_SUCCESS = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		this.getViews();
		this.setViews();
		this.setListeners();

	}

	@Override
	public void getViews()
	{
		this.baseFileDao = new BaseFileDao(this);
		this.feedback_submit = (Button) findViewById(R.id.feedback_submit);
		this.feed_back = (LinearLayout) findViewById(R.id.feed_back);
		this.to_index = (LinearLayout) findViewById(R.id.to_index);
		// The listener is still attached in setListeners, but a GONE view takes no clicks.
		if (Globals.isOnlyOne)
		{
			to_index.setVisibility(View.GONE);
		}
		feedback_content = (EditText) findViewById(R.id.feedback_content);
	}

	@Override
	public void setViews()
	{

	}

	@Override
	public void setListeners()
	{
		this.feedback_submit.setOnClickListener(this);
		this.to_index.setOnClickListener(this);
		this.feed_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.feedback_submit:
			new FeedbackTask().execute();
			break;
		// The home link and the back link both just close this screen.
		case R.id.to_index:
			this.finish();
			break;
		case R.id.feed_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case NETWORK_FAILED:
				// A failure stays on this screen and keeps the text box content.
				Toast.makeText(FeedbackActivity.this, "提交失败",
						Toast.LENGTH_SHORT).show();
				break;
			case FEEDBACK_SUCCESS:
				// The box is cleared before the success screen opens, so returning here shows an
				// empty box.
				feedback_content.setText("");
				Intent intent = new Intent(FeedbackActivity.this,
						SubmitSuccessActivity.class);
				FeedbackActivity.this.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * 意见发送
	 * 
	 */
	class FeedbackTask extends AsyncTask<Void, Void, String>
	{
		WisdomNetLib service = null;
		/**
		 * Holds the raw reply string from feedbackSubmit.
		 */
		String feed = "";

		@Override
		protected void onPreExecute()
		{
			service = WisdomNetLib.getService(FeedbackActivity.this);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String result = "";
			try
			{
				String content = feedback_content.getText().toString();
				feed = service.feedbackSubmit(baseFileDao.getAANumber(),
						baseFileDao.getToken(), content);

				// Both branches give the same value, so result always equals the reply.
				if ("0".equals(feed))
					result = "0";
				else
				{
					result = feed;
				}
			}
			catch (Exception e)
			{
				Message msg = new Message();
				msg.what = NETWORK_FAILED;
				msg.obj = e.getMessage();
				// On an exception the result is its message, which may be null; null is not "0",
				// so it also ends as a failure.
				result = e.getMessage();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Message msg = new Message();
			if ("0".equals(result))
				msg.what = FEEDBACK_SUCCESS;
			else
			{
				msg.what = NETWORK_FAILED;
				// The failure toast uses fixed text, so this reply or error text is not shown.
				msg.obj = result;
			}
			handler.sendMessage(msg);
		}
	}
}
