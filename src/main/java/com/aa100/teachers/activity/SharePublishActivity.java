/*
 * Compose screen for sharing text with an optional picture. Text starts from the launching
 * intent's EXTRA_TEXT, and a watcher keeps it at 140 characters while updating a remaining-count
 * label. Tapping the image saves the typed text and opens UserAvatarSetupActivity with "4". The
 * chosen picture reaches this screen through the static setPic, which stores it in static fields,
 * and onResume puts the saved text back. Submitting runs SendTask, which posts the text, the
 * stored picture bytes and the AA number through WisdomNetLib. It closes the screen with result 2
 * when the server code is "1".
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowMessage;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePublishActivity extends IWisdomActivity implements View.OnClickListener{

	private ImageView backImage;
	private Button subBtn;
	private TextView textNum;
	private EditText content;
	private Gson gson;
	private BaseFileDao baseFileDao;
	/**
	 * Static so that setPic can deliver the picture without an instance. onCreate clears the
	 * statics only on a fresh start, so a recreated instance keeps a picture already picked.
	 */
	private static ByteArrayOutputStream stream;
	private static byte[] selectPicArray;
	private static Bitmap btmp;
	private static ImageView headImage;
	/**
	 * Character limit used both for the counter text and the trim in afterTextChanged.
	 */
	int num = 140;
	/**
	 * Holds the text while the picture picker is open; onResume restores it once and resets it to
	 * null.
	 */
	private String tempString = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			stream = null;
			selectPicArray = null;
			btmp = null;
		}
		setContentView(R.layout.sharepublisui);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(tempString != null){
			content.setText(tempString);
			tempString = null;
		}
	}
	@Override
	protected void initView() {
		backImage = (ImageView) findViewById(R.id.title_leftImage);
		subBtn = (Button)findViewById(R.id.title_rightBtn);
		TextView title = (TextView)findViewById(R.id.title_midleText);
		textNum = (TextView)findViewById(R.id.textNum);
		title.setText(R.string.share);
		content = (EditText)findViewById(R.id.content);
		headImage = (ImageView)findViewById(R.id.image);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String shareContent = intent.getStringExtra(Intent.EXTRA_TEXT);
		content.setText(shareContent);
		baseFileDao = new BaseFileDao(SharePublishActivity.this);
		gson = new Gson();
	}

	@Override
	protected void setListener() {
		backImage.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		headImage.setOnClickListener(this);
		
		content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;//监听前的文本    
			private int selectionStart;    
			private int selectionEnd;   
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;    
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 130 characters leaves 10, shown as "微时光10字".
				int number = num-s.length();
				textNum.setText("微时光"+number+"字");
				selectionStart = content.getSelectionStart();
				selectionEnd = content.getSelectionEnd();
				
				// When over the limit, the character just before the cursor is removed (or, with the
				// cursor at the start, the text past the limit) and the text is reset. setText
				// triggers this watcher again, so the trim repeats until the text fits.
				if (temp.length() > num) {
	                // Example: 141 characters with the cursor at 141 deletes range 140 to 141 and
	                // puts the cursor at 140. With the cursor at 0, the range from 140 to the end
	                // is deleted and the cursor stays at 0.
	                int delStart = selectionStart > 0 ? selectionStart - 1 : num;
	                s.delete(delStart, selectionStart > 0 ? selectionEnd : s.length());   
	                int tempSelection = delStart;   
	                content.setText(s);   
	                content.setSelection(Math.min(tempSelection, content.length()));//恢复光标位置     
	            }   
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftImage:
			finish();
			break;
			case R.id.image:
				// Trimmed before saving, so leading and trailing spaces are lost when the text is
				// restored in onResume.
				tempString = content.getText().toString().trim();
				UserAvatarSetupActivity.action(SharePublishActivity.this,"4");
				break;
			case R.id.title_rightBtn:
				
				String con= content.getText().toString();
				// Only an empty string is rejected; whitespace-only text is still sent.
				if (!TextUtils.isEmpty(con)) {
					new SendTask(SharePublishActivity.this, con).execute();
				}else{
					WisdomToast.show(getApplicationContext(), R.string.addTransmitContent, Toast.LENGTH_SHORT);
				}
				break;
		}
		
	}
	
	
	/**
	 * Writes the static headImage view, so it needs an instance that has already run initView. The
	 * picture shown and the bytes later uploaded both come from this call.
	 */
	public static void setPic(Bitmap bitmap,byte[] data, ByteArrayOutputStream stream1){
		stream = stream1;
		selectPicArray = data;
		headImage.setImageBitmap(bitmap);
		btmp = bitmap;
	}

	/**
	 * Builds a multipart POST to sendsharearticle with the AA number, token and URL-encoded
	 * content in the path, and the picture bytes as the "file" part. Only the first response line
	 * is parsed as JSON; resultCode "1" sets result 2 and finishes. Every exception is caught and
	 * logged, so callers never see one despite the throws clause.
	 */
	public void sendData(String content) throws Exception{
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			
			String contentEncode = null;
			try {
				contentEncode = URLEncoder.encode(content,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String url  =  Configuration.getHost()+"mobile/apiteacher/sendsharearticle"+"/taa/"+
					baseFileDao.getAANumber()+"/Token/"+baseFileDao.getToken()+"/content/"+contentEncode+
					"/type/photo";
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// selectPicArray is whatever setPic stored since the last post was sent.
			ByteArrayBody bab = new ByteArrayBody(selectPicArray, "temp.jpg");
			entity.addPart("file", bab);
			
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost, localContext);
			BufferedReader reader = new BufferedReader(
	                new InputStreamReader(
	                        response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			sResponse = reader.readLine();
			String resultCode = "";
			try {
				JSONObject jsonObject = new JSONObject(sResponse);
				resultCode = jsonObject.getString("resultCode");
				jsonObject.getString("resultInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if("1".equals(resultCode)){
				setResult(2);
				finish();
			}
		} catch (Exception e) {
			Log.v("myApp", "Some error came up");
		}
	}
	
	class SendTask extends IWisdomAsyncTask<String, String, String>{
		/**
		 * Maps the caught exception type to a code: 1 JSON, 2 AppException, 3 IO, 4 network
		 * disconnect. onPostExecute passes the code to ShowMessage.ShowToast.
		 */
		private int errorCode =0;
		 WisdomNetLib lib;
		private String content;
		private Activity context;
		public SendTask(Activity activity,String content){
			super(activity);
			this.context = activity;
			this.content = content;
		}
		@Override
		protected String doInBackground(String... params) {
			lib = new WisdomNetLib(context);
			String result = null;
			try {
				String taa = baseFileDao.getAANumber();
				Log.i("发布参数", content+"---"+"selectPicArray="+selectPicArray);
				result = lib.sendSharePublicData(context, content, selectPicArray,taa);
			} catch (JSONException e) {
				errorCode = 1;
				e.printStackTrace();
			} catch (AppException e) {
				errorCode = 2;
				e.printStackTrace();
			} catch (IOException e) {
				errorCode = 3;
				e.printStackTrace();
			} catch (NetDisconnectException e) {
				errorCode = 4;
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty result shows message code 5. After an exception both that toast and
			// the errorCode toast appear, because result is still null.
			if(!TextUtils.isEmpty(result)){
				// Expects the result in the form "code,message". Example: "1,ok" shows "ok" and
				// finishes. Without a message part, nothing is shown.
				String[] arr = result.split(",");
				if(arr.length > 1 && !TextUtils.isEmpty(arr[1])){
					WisdomToast.show(getApplicationContext(), arr[1], Toast.LENGTH_SHORT);
				}
				if(!TextUtils.isEmpty(arr[0])){
					if(arr[0].equals("1")){
						// Clears the picked picture on success so the next share starts without
						// it; stream is left as set by setPic.
						selectPicArray = null;
						btmp = null;
						setResult(2);
						finish();
					}
				}
			}else{
				ShowMessage.ShowToast(SharePublishActivity.this, 5, Toast.LENGTH_SHORT);
			}
			if(errorCode!=0){
				ShowMessage.ShowToast(SharePublishActivity.this, errorCode, Toast.LENGTH_SHORT);
			}
		}
	}
	
}
