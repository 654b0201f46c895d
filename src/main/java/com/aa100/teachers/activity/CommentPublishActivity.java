/*
 * Publishes a comment typed by the user for an item. Intent extras supply the type, item and
 * comment ids, plus the poster's name and head URL, which are used to build a local copy of the
 * new comment. Submitting starts SendTask, which posts through WisdomNetLib and reads a reply of
 * the form "status,message". On status "1" it builds a ShareCommentBean from the typed text and
 * the current time. That bean goes back through setResult when type is 1, or is broadcast with
 * action "AddShareBeanAction" otherwise, and the screen then finishes.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.TimeUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * 评论发布页面
 * 
 */
public class CommentPublishActivity extends IWisdomActivity implements
		View.OnClickListener {
	private ImageView backImage;
	private Button subBtn;
	private EditText content;
	/**
	 * Used only to fill the locally built bean after a successful post.
	 */
	private String name, headUrl;
	/**
	 * Copied unchanged into the result bundle alongside the bean.
	 */
	int adapterType;
	private BaseFileDao baseFileDao;
	private String itemId;
	private String commentId;
	private ImageView headImage;
	/**
	 * Sent to the server, and also decides delivery: 1 returns the bean with setResult, and any
	 * other value broadcasts it.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_comment_publisui);
	}

	@Override
	protected void initView() {
		backImage = (ImageView) this.findViewById(R.id.title_leftImage);
		subBtn = (Button) this.findViewById(R.id.title_rightBtn);
		((TextView) findViewById(R.id.title_midleText)).setText("发评论");
		content = (EditText) this.findViewById(R.id.content);
	}

	@Override
	protected void initData() {
		baseFileDao = new BaseFileDao(this);
		adapterType = getIntent().getIntExtra("adapterType", 0);
		type = getIntent().getIntExtra("type", 0);
		itemId = getIntent().getStringExtra("itemId");
		commentId = getIntent().getStringExtra("commentId");
		name = getIntent().getStringExtra("name");
		headUrl = getIntent().getStringExtra("headUrl");
	}

	@Override
	protected void setListener() {
		backImage.setOnClickListener(this);
		subBtn.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftImage:
			finish();
			break;

		case R.id.title_rightBtn:
			String contentStr = content.getText().toString();
			// Empty text shows a prompt and no request is sent.
			if (!TextUtils.isEmpty(contentStr)) {
				new SendTask(this, contentStr).execute();
			} else {
				Toast.makeText(getApplicationContext(), "请填写评论内容", 100).show();
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
	class SendTask extends IWisdomAsyncTask<String, String, String> {
		WisdomNetLib lib;
		private int errorCode = 0;
		/**
		 * Holds the text captured at click time, so edits made while the request runs are not
		 * posted. This field shadows the activity's EditText of the same name.
		 */
		private String content;
		private Activity context;

		public SendTask(Activity activity, String content) {
			super(activity);
			this.content = content;
			this.context = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			lib = new WisdomNetLib(context);
			String result = null;
			try {
				String taa = baseFileDao.getAANumber();
				result = lib.SendCommentPublishData(type, content, itemId,
						commentId, taa);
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The reply is split on commas. For "1,评论成功", arr[1] is toasted and arr[0] "1" takes
			// the success path. A reply without a comma yields only arr[0], and any text after a
			// second comma is dropped.
			if (!TextUtils.isEmpty(result)) {
				String[] arr = result.split(",");
				if (arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
					Toast.makeText(context, arr[1], Toast.LENGTH_LONG).show();
				}
				if (arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
					if (arr[0].equals("1")) {
						
						// 将发表后的评论或转发返回显示到列表里
						Intent data = new Intent();
						ShareCommentBean resultBean = new ShareCommentBean();
						resultBean.setContent(content);
						resultBean
								.setDateTime(TimeUtils.getTimeForPatten("MM月dd日 HH:mm"));
						resultBean.setName(name);
						resultBean.setHeadURL(headUrl);

						Bundle bundle = new Bundle();
						bundle.putInt("adapterType", adapterType);
						bundle.putSerializable("bean", resultBean);
						data.putExtras(bundle);
						// Result code 1 carries the bundle back to the caller that started this
						// screen.
						if (type == 1) {
							CommentPublishActivity.this.setResult(1, data);
						} else {
							
							data.setAction("AddShareBeanAction");
							sendBroadcast(data);
						}

						// Finishes only on status "1"; otherwise the screen stays open with its
						// text so the user can retry.
						CommentPublishActivity.this.finish();
						
					}
				}
			}
			// Runs after reply parsing, so an exception shows its error code even though result is
			// null.
			if (errorCode != 0) {
				ShowMessage.ShowToast(context, errorCode, Toast.LENGTH_SHORT);
			}
		}
	}
}
