/*
 * Lets the user forward a shared post with a comment. The ShareBean in the Intent extras supplies
 * the quoted text, the author name and the avatar. The submit button runs SendTask only when the
 * comment is non-empty. SendTask posts the comment with the post's message id and the account
 * number off the main thread, then reads a "code,message" reply. Code 1 closes the screen with
 * result 2 and a ShareCommentBean describing the new comment.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;

import org.json.JSONException;

public class TransmitPublishActivity extends IWisdomActivity implements
		View.OnClickListener {
	private ImageView backImage;
	private ShareBean bean;
	private EditText contentEdt;
	private Button subBtn;
	private TextView shareContent;
	private TextView name;
	private ImageView headImage;
	/**
	 * Shared loader instance; the avatar is fetched through it with options.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharetransmit);
	}

	@Override
	protected void initView() {
		backImage = (ImageView) findViewById(R.id.title_leftImage);
		subBtn = (Button) findViewById(R.id.title_rightBtn);
		TextView title = (TextView) findViewById(R.id.title_midleText);
		title.setText(R.string.transmit);
		contentEdt = (EditText) findViewById(R.id.contentEdt);
		headImage = (ImageView) findViewById(R.id.headView);
		shareContent = (TextView) findViewById(R.id.shaerContent);
		name = (TextView) findViewById(R.id.name);
	}

	@Override
	protected void initData() {
		// Requires a serialized ShareBean under the key "ShareBean" in the extras. initData also
		// uses the views that initView looks up, so initView has to run first.
		bean = (ShareBean) getIntent().getExtras().getSerializable("ShareBean");
		// Uses the default avatar while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk, decoded as RGB_565 and drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		shareContent.setText(bean.getConMsg());
		name.setText(bean.getName());
		String url = bean.getHeadURL();
		// No load starts for a null or empty URL, so the view keeps whatever image the layout
		// gives it.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, headImage, options);
		}
	}

	public BitmapFactory.Options getOptions() {
		// RGB_565 uses two bytes per pixel instead of four. The purgeable and input-shareable
		// flags let older Android releases reclaim the decoded pixels under memory pressure.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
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
			String con = contentEdt.getText().toString();
			// Empty input only shows a hint, and nothing is sent.
			if (!TextUtils.isEmpty(con)) {
				SendTask task = new SendTask(this, con);
				task.execute();
			} else {
				ShowMessage.ShowToast(this, R.string.addTransmitContent,
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Builds a result of code 2 holding an empty ShareCommentBean. This is the same code a
		// successful forward uses.
		ShareCommentBean resultBean = new ShareCommentBean();
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", resultBean);
		data.putExtras(bundle);
		setResult(2, data);
		finish();
	}

	class SendTask extends IWisdomAsyncTask<String, String, String> {
		private String content;
		private Activity context;
		WisdomNetLib lib;
		/**
		 * 0 means no exception. Values 1 to 4 record JSON, app, I/O and network-disconnect
		 * failures in doInBackground.
		 */
		private int errorCode = 0;

		/**
		 * 将转发内容提交到服务器
		 * 
		 * @param context
		 * @param content
		 */
		public SendTask(Activity context, String content) {
			super(context);
			this.content = content;
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			lib = new WisdomNetLib(context);
			String str = null;
			BaseFileDao baseFileDao = new BaseFileDao(context);
			try {
				String taa = baseFileDao.getAANumber();
				// Runs off the main thread. On any caught exception str stays null and only
				// errorCode reports the failure. bean here is the outer activity's field.
				str = lib.SendTransmitPublishData(content, bean.getMsgId(), taa);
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
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply skips directly to the error check below.
			if (!TextUtils.isEmpty(result)) {
				// The reply is expected as "code,message"; a reply without a comma shows no
				// message.
				String[] arr = result.split(",");
				// Only the text between the first and second comma is shown, so a message that
				// itself contains commas is cut short.
				if (arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
					ShowMessage.ShowToast(TransmitPublishActivity.this,
							arr[1], Toast.LENGTH_SHORT);
				}
				if (!TextUtils.isEmpty(arr[0])) {
					// For example, "1,ok" shows ok and closes the screen, while "0" shows nothing
					// and leaves the screen open.
					if (arr[0].equals("1")) {
						Intent data = new Intent();
						ShareCommentBean resultBean = new ShareCommentBean();
						resultBean.setContent(content);
						// The new comment gets the current time in the "MM月dd日 HH:mm" pattern plus
						// the stored user name and image, giving the caller a complete comment to
						// display.
						resultBean.setDateTime(TimeUtils
								.getTimeForPatten("MM月dd日 HH:mm"));
						BaseFileDao baseFileDao = new BaseFileDao(context);
						resultBean.setName(baseFileDao.getUserName());
						resultBean.setHeadURL(baseFileDao.getParentsImg());
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", resultBean);
						data.putExtras(bundle);
						setResult(2, data);
						finish();
					}
				}
			}
			// A non-zero code means str was null, so none of the reply handling above ran. The int
			// is passed to ShowToast with duration 0.
			if (errorCode != 0) {
				ShowMessage
						.ShowToast(TransmitPublishActivity.this, errorCode, 0);
			}
		}

	}
}
