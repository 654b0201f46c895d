/*
 * Shows one honour's detail from the name, image URL and date extras that MyChildrenHonorActivity
 * passes. The screen closes on the close button or on a touch-down that the activity itself
 * receives. setViews fills the name, an info line built from the name, the image when a URL is
 * present, and an award line built from the date.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;

public class MyChildrenHonorDetailActivity extends Activity implements InitViews,View.OnClickListener{

	private Context context;
	private ImageView honor_close;
	private ImageView honor_img;
	private TextView honor_name;
	private TextView honor_info;
	private TextView honor_award;
	private String name;
	private String url;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_children_honor_detail);
		this.getViews();
		this.setViews();
		this.setListeners();
	}

	@Override
	public void getViews() {
		honor_close = (ImageView) findViewById(R.id.honor_close);
		honor_img = (ImageView) findViewById(R.id.honor_img);
		honor_name = (TextView) findViewById(R.id.honor_name);
		honor_info = (TextView) findViewById(R.id.honor_info);
		honor_award = (TextView) findViewById(R.id.honor_award);
		
		name = this.getIntent().getStringExtra("name");
		url = this.getIntent().getStringExtra("url");
		date = this.getIntent().getStringExtra("date");
	}

	@Override
	public void setViews() {
		honor_name.setText(name);
		honor_info.setText("加入"+name+"获得该荣誉");
		// The loader starts only for a non-null, non-empty URL; otherwise honor_img keeps its
		// layout image.
		if(url!=null&&!"".equals(url)){
			Object[] params = { honor_img,
					Configuration.PATH.get("cache"),
					url, 3 };
			AsyncUrlImageLoader task = new AsyncUrlImageLoader();
			task.execute(params);
		}
		
		try {
			// The date is expected to have three dash-separated parts: a value a-b-c becomes b月c日.
			// A null date, or one with fewer parts, throws, and the catch leaves honor_award with
			// its layout text.
			String[] str = date.split("-");
			date = str[1]+"月"+str[2]+"日";
			honor_award.setText("已于"+date+"获得该勋章");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by a child view reach this method, so taps on such views do
		// not close the screen.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			this.finish();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setListeners() {
		honor_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.honor_close:
			this.finish();
			break;

		default:
			break;
		}
	}

}
