/*
 * Lets the user compose and send a notice. The user types a title and content, then picks a type,
 * a class and a recipient group from three drop-down popups. The title-bar button checks the input
 * and starts SendNotiTask. The click handler first copies the form text into fields that the
 * background task reads, so those fields must be set before the task runs. showSpinner keeps at
 * most one popup open, tracking them in switchMap. On a reply code of "1" the task broadcasts the
 * result, shows a toast and closes the screen.
 */
package com.aa100.teachers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.ShowMessage;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificatoinPublishActivity extends IWisdomActivity implements
		View.OnClickListener {
	private ImageView backImage;
	private Button subBtn;
	private TextView lefttext;
	private TextView middletext;
	private TextView righttext;
	private EditText titleEdt;
	private EditText contentEdt;
	private LinearLayout leftLayout;
	private LinearLayout middleLayout;
	private LinearLayout rightLayout;
	/**
	 * Form values captured at submit time; SendNotiTask reads these fields from its worker thread
	 * rather than reading the views.
	 */
	private String content;
	private String title;
	private String leftTextStr;
	private String middleTextStr;
	private String rightTextStr;
	/**
	 * Open popup per anchor layout, keyed by layout.hashCode(); a null value marks that anchor's
	 * popup as closed, so the next tap on it opens a new one.
	 */
	private HashMap<Integer, PopupWindow> switchMap = new HashMap<Integer, PopupWindow>();
	private BaseFileDao baseFileDao;
	/**
	 * Every popup shown so far, in creation order; used to dismiss older popups when a new one
	 * appears.
	 */
	private List<PopupWindow> list = new ArrayList<PopupWindow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationpublishui);
	}

	@Override
	protected void initView() {
		backImage = (ImageView) findViewById(R.id.title_leftImage);
		subBtn = (Button) findViewById(R.id.title_rightBtn);
		lefttext = (TextView) findViewById(R.id.left_text);
		middletext = (TextView) findViewById(R.id.middle_text);
		righttext = (TextView) findViewById(R.id.right_text);
		TextView title = (TextView) findViewById(R.id.title_midleText);
		title.setText(R.string.notifyPublish);
		titleEdt = (EditText) findViewById(R.id.title);
		contentEdt = (EditText) findViewById(R.id.content);
		leftLayout = (LinearLayout) findViewById(R.id.left_lauout);
		middleLayout = (LinearLayout) findViewById(R.id.middle_lauout);
		rightLayout = (LinearLayout) findViewById(R.id.right_lauout);
	}

	@Override
	protected void initData() {
		baseFileDao = new BaseFileDao(this);
	}

	@Override
	protected void setListener() {
		backImage.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		lefttext.setOnClickListener(this);
		middletext.setOnClickListener(this);
		righttext.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftImage:
			finish();
			break;
		case R.id.title_rightBtn:
			content = contentEdt.getText().toString();
			title = titleEdt.getText().toString();
			leftTextStr = lefttext.getText().toString();
			middleTextStr = middletext.getText().toString();
			rightTextStr = righttext.getText().toString();
			// True while the class field's text is exactly 班级, that is, while no class name picked
			// from the popup has replaced it.
			boolean classNotNull = middleTextStr.equals("班级");
			boolean contentEmpty = TextUtils.isEmpty(content);
			boolean titleEmpty = TextUtils.isEmpty(title);
			// Both warnings can appear for one tap; the task starts only when all three checks
			// pass.
			if (classNotNull) {
				WisdomToast.show(getApplicationContext(),
						R.string.selectClass, 0);
			}
			if (contentEmpty || titleEmpty) {
				WisdomToast.show(getApplicationContext(),
						R.string.notifyContentIsEmpty, 0);
			}
			if (!classNotNull && !contentEmpty && !titleEmpty) {
				// A previous task, if any, is cancelled before a new one replaces it in task.
				if (task != null) {
					task.cancel(true);
				}
				task = new SendNotiTask(this);
				task.execute();
			}

			break;
		case R.id.left_text:
			String[] notiTypeArray = getResources().getStringArray(
					R.array.nitificationTypeArray);
			showSpinner(lefttext, notiTypeArray, leftLayout);
			break;
		case R.id.middle_text:
			// The names are the keys of Globals.classInfoMap, which doInBackground later uses to
			// look up the chosen class's details.
			String[] classArray = getAllClassName();
			showSpinner(middletext, classArray, middleLayout);
			break;
		case R.id.right_text:
			String[] peopleArray = getResources().getStringArray(
					R.array.peopleTypeArray);
			showSpinner(righttext, peopleArray, rightLayout);
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the keys with commas and splits them back, so entries follow the key set's iteration
	 * order. An empty map yields one empty string, since "" split on "," gives [""], and a key
	 * containing a comma comes back as several entries.
	 */
	private String[] getAllClassName() {
		StringBuffer sb = new StringBuffer();
		Set<String> keys = Globals.classInfoMap.keySet();
		for (String key : keys) {
			sb.append(key + ",");
		}
		return sb.toString().split(",");
	}

	/**
	 * Toggles a drop-down of array under layout. A second tap on the same anchor closes its popup;
	 * otherwise every other popup closes and a new one opens whose items write their text into
	 * tag.
	 */
	@SuppressLint("ResourceAsColor")
	public void showSpinner(final TextView tag, final String[] array,
			LinearLayout layout) {
		final int key = layout.hashCode();
		final PopupWindow existingPopup = switchMap.get(key);
		if (existingPopup == null) {
			Iterator<Integer> iterator = switchMap.keySet().iterator();
			while (iterator.hasNext()) {
				Integer next = iterator.next();
				PopupWindow popupWindow = switchMap.get(next);

				if (popupWindow != null) {
					popupWindow.dismiss();
					switchMap.put(next, null);
				}
			}
			final int size = array.length;
			LinearLayout newLayout = new LinearLayout(this);
			// Fixed 70 pixels per item, so four entries give a 280-pixel-high popup; the width
			// matches the anchor layout.
			int height = 70 * size;

			final LayoutInflater inflater = getLayoutInflater();
			LinearLayout myView = (LinearLayout) inflater.inflate(
					R.layout.notification_spinner, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			newLayout.setLayoutParams(layoutParams);
			// newLayout only satisfies the constructor; setContentView below replaces it with
			// myView, which holds the items.
			final PopupWindow popupWindow = new PopupWindow(newLayout,
					layout.getWidth(), height);
			for (int i = 0; i < size; i++) {
				final TextView textView = (TextView) inflater.inflate(
						R.layout.spinner_item, null);
				final String text = array[i];
				textView.setText(text);
				textView.setBackgroundResource(R.drawable.no_circularbead_background);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tag.setText(text);
						popupWindow.dismiss();
						// Clearing the entry marks this anchor as closed so its next tap builds a
						// fresh popup.
						switchMap.put(key, null);
					}
				});
				myView.addView(textView);
			}
			popupWindow.setContentView(myView);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(layout, 0, 0);
			// Closes any earlier popup still showing, including ones whose switchMap entry was
			// already cleared.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PopupWindow pw = list.get(i);
					if (pw != popupWindow) {
						pw.dismiss();
					}
				}
			}
			list.add(popupWindow);
			switchMap.put(key, popupWindow);
		} else {
			existingPopup.dismiss();
			switchMap.put(key, null);

		}

	}

	SendNotiTask task;

	/**
	 * Sends the notice as one HTTP GET and returns the server's resultCode. It returns "0" on any
	 * failure, or null when the chosen class has no entry in Globals.classInfoMap. errorCode
	 * records which exception occurred (1 JSON, 2 AppException, 3 IO) for onPostExecute.
	 */
	private class SendNotiTask extends IWisdomAsyncTask<String, String, String> {
		WisdomNetLib lib = null;
		private int errorCode = 0;

		public SendNotiTask(Activity activity) {
			super(activity);
		}

		@Override
		protected String doInBackground(String... params) {
			// Sent as the type segment: 通知 becomes 2, 公告 becomes 4, and any other text stays 0.
			short notifiType = 0;
			if (leftTextStr.equals("通知")) {
				notifiType = 2;
			} else if (leftTextStr.equals("公告")) {
				notifiType = 4;
			}
			// Sent as object_id: 所有 becomes 0, 老师 5, 学生 3, 家长 2, and any other text stays 0.
			short sendToWho = 0;
			if (rightTextStr.equals("所有")) {
				sendToWho = 0;
			} else if (rightTextStr.equals("老师")) {
				sendToWho = 5;
			} else if (rightTextStr.equals("学生")) {
				sendToWho = 3;
			} else if (rightTextStr.equals("家长")) {
				sendToWho = 2;
			}
			String result = null;
			Map<String, String> classInfoMap = Globals.classInfoMap
					.get(middleTextStr);
			// With no details for the selected class, no request is made and the null result makes
			// onPostExecute show nothing.
			if (classInfoMap != null) {
				lib = new WisdomNetLib(NotificatoinPublishActivity.this);
				try {
					String taa = baseFileDao.getAANumber();
					String baseUrl = Configuration.getHost()
							+ "mobile/apiteacher/sendnoticeinfo/taa/" + taa
							+ "/Token/" + baseFileDao.getToken();
					// Title and content are URL-encoded path segments, so a "/" or a space stays text.
					String url = baseUrl + "/title/" + URLEncoder.encode(title, "UTF-8") + "/content/"
							+ URLEncoder.encode(content, "UTF-8") + "/object_id/" + sendToWho
							+ "/charge_id/" + classInfoMap.get("isMotitor")
							+ "/class_id/" + classInfoMap.get("aa_class_sn")
							+ "/grade_id/" + classInfoMap.get("edu_grade_id")
							+ "/type_id/" + classInfoMap.get("edu_type_id")
							+ "/type/" + notifiType;
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// Only HTTP 200 is parsed; any other status becomes "0" without setting
					// errorCode, so only the send-failed toast appears.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject jsonObj = new JSONObject(strResult);
						// A reply without resultCode throws JSONException and lands in the first
						// catch.
						result = jsonObj.getString("resultCode");
					} else {
						result = "0";
					}
				} catch (JSONException e) {
					result = "0";
					e.printStackTrace();
					errorCode = 1;
				} catch (AppException e) {
					result = "0";
					e.printStackTrace();
					errorCode = 2;
				} catch (IOException e) {
					result = "0";
					e.printStackTrace();
					errorCode = 3;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// After an exception this error toast shows, and then, because result is "0", the
			// send-failed toast shows as well.
			if (errorCode != 0) {
				ShowMessage.ShowToast(NotificatoinPublishActivity.this,
						errorCode, 0);
			}
			if (!TextUtils.isEmpty(result)) {
				// Flag carried by the broadcast: 通知 gives 2, 公告 gives 1, otherwise 0; these differ
				// from the type codes sent to the server.
				int uiFlag = 0;
				if (leftTextStr.equals("通知")) {
					uiFlag = 2;
				} else if (leftTextStr.equals("公告")) {
					uiFlag = 1;
				}
				// Only the reply "1" counts as success; it broadcasts action "Action" with the
				// flag, then closes the screen.
				if (result.equals("1")) {
					Intent intent = new Intent();
					intent.setAction("Action");
					intent.putExtra("flag", uiFlag);
					sendBroadcast(intent);
					ShowMessage.ShowToast(NotificatoinPublishActivity.this,
							R.string.sendSuccess, 0);
					finish();
				} else {
					ShowMessage.ShowToast(NotificatoinPublishActivity.this,
							R.string.sendFail, 0);
				}
			}

		}
	}
}
