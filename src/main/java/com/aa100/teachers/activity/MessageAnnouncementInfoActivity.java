/*
 * Shows one announcement or system message from the fields the list screen puts in the Intent
 * extras. getViews must run before setViews, because it binds the views and copies the extras into
 * the fields that setViews reads. setViews trims the title, formats the time only for the
 * "typeOne" type and hands the HTML body to GetPicTask. GetPicTask downloads inline images off the
 * UI thread and then sets the rendered text. The delete icon sends a Globals.DEL_MESSGE broadcast
 * carrying the type and position, then closes the screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.TimeUtils;

import java.io.IOException;
import java.net.URL;

/**
 * 说明：公告详细页
 *
 */

public class MessageAnnouncementInfoActivity extends Activity implements
		InitViews,View.OnClickListener {

	private LinearLayout announce_back;
	private ImageView del;//删除
	private TextView title;
	private TextView info_title;
	private TextView info_from;
	private TextView info_from_content;
	private TextView info_time;
	private TextView info_content;
	private String infoTitle;
	private String infoFrom;
	private String infoTime;
	private String infoContent;
	private String type;
	/**
	 * Row index from the "position" extra, defaulting to 0; the delete broadcast sends it back
	 * unchanged so the list side can find the row.
	 */
	private int position;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_announcement_info);

		// The order matters: setViews reads infoTitle, info_title and the other fields that
		// getViews sets, so swapping the calls would dereference null views.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		del = (ImageView) findViewById(R.id.delete);
		title = (TextView) findViewById(R.id.title);
		announce_back = (LinearLayout) findViewById(R.id.announce_back);

		info_title = (TextView) findViewById(R.id.info_title);
		info_from = (TextView) findViewById(R.id.info_from);
		info_from_content = (TextView) findViewById(R.id.info_from_content);
		info_time = (TextView) findViewById(R.id.info_time);
		info_content = (TextView) findViewById(R.id.info_content);
		
		infoTitle = getIntent().getStringExtra("title");
		infoFrom = getIntent().getStringExtra("from");
		infoTime = getIntent().getStringExtra("time");
		infoContent = getIntent().getStringExtra("content");
		type = getIntent().getStringExtra("type");
		position = getIntent().getIntExtra("position",position);

	}

	@Override
	public void setViews() {
		//制去标题字数
		if(infoTitle!=null){
			// Keeps only the first 10 characters, so a 15-character title shows characters 0 to 9;
			// a null title skips the check.
			if(infoTitle.length()>10){
				infoTitle = infoTitle.substring(0,10);
			}
		}
		info_title.setText(infoTitle);
		// A sender field holding the literal text "null" is shown as empty.
		info_from.setText("null".equals(infoFrom) ? "" : infoFrom);
		// Announcements ("typeOne") pass the time in seconds; system messages pass it already
		// formatted.
		info_time.setText("typeOne".equals(type) && infoTime != null && infoTime.length() > 0 ? TimeUtils
				.getStandardTime(Long.valueOf(infoTime) * 1000L) : infoTime);
		// The image getter opens network streams, so parsing runs in doInBackground and only the
		// finished Spanned is set on the TextView.
		new GetPicTask(infoContent,info_content).execute();
		// Any type other than "typeOne", including null, gets the system-message heading.
		if("typeOne".equals(type)){
			title.setText(R.string.notifyAndAnnounce);
		}else{
			title.setText(R.string.systemMsg);
		}
	}

	@Override
	public void setListeners() {
		del.setOnClickListener(this);
		announce_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			//删除
			Intent intent = new Intent(Globals.DEL_MESSGE);
			// type and position together identify the row; finish() follows the send, so this
			// screen never shows the outcome.
			intent.putExtra("type", type);
			intent.putExtra("position", position);
			sendBroadcast(intent);
			finish();
			break;
		case R.id.announce_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Renders an HTML string into a Spanned in the background and sets it on the given TextView
	 * when done; the String params of execute() are not used.
	 */
	class GetPicTask extends AsyncTask<String , String, Spanned> {
		
		String contentStr = "";
		TextView content ;
		
		public GetPicTask(String contentStr,TextView content){
			this.contentStr = contentStr;
			this.content = content;
		}
		
		@Override
		protected Spanned doInBackground(String... params) {
			Html.ImageGetter imgGetter = new Html.ImageGetter() {   
		            @Override    
		            public Drawable getDrawable(String source) {    
		                Drawable drawable = null;   
		                try {   
		                        URL url = new URL(source);    
		                        drawable = Drawable.createFromStream(url.openStream(), "");    
		                } catch (IOException e) {   
		                        e.printStackTrace();    
		                }    
		                if(drawable != null){
		                    // Html only draws a Drawable inside its bounds, so without this an
		                    // image that loaded would take no space; the intrinsic size shows it
		                    // unscaled.
		                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());    
		                }
		                return drawable;    
		            }
			};
		    // No tag handler is passed, so tags that Html does not recognise are dropped and their
		    // text is kept.
		    Spanned htmlSpan = Html.fromHtml(contentStr,imgGetter,null);   
		    return htmlSpan; 
		}
		
		@Override
		protected void onPostExecute(Spanned result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, which is why the TextView is touched here and
			// not in doInBackground.
			content.setText(result);   
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly and reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
