/*
 * Shows one student's profile. The name, title, class, avatar URL and student id are read from
 * static fields of StudentTabActivity, so those must be set before this activity is created.
 * getViews binds the views and must run before setViews. setViews fills the header, loads the
 * avatar, and starts StudentTask. That task fetches a StudentInfoBean in the background using the
 * stored token, and onPostExecute passes it to addData to fill the labelled detail rows.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.StudentInfoBean;
import com.aa100.teachers.net.WisdomNetLib;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class StudentDetailActivity extends Activity implements InitViews,
		View.OnClickListener {

	private Context context;
	private BaseFileDao baseFileDao = null;
	private ImageView loadingTop = null;
	private TextView name;
	private TextView title;
	private TextView className;
	private TextView sex;
	private TextView age;
	private TextView address;
	private TextView brithday;
	private TextView constellation;
	public int mLastItem = 0;
	public int offset = 1;
	boolean isFirst = true;
	public final int pageSize = 10;
	private ImageView headImage;
	private LinearLayout loading;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_stu_detail);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(this);
		// This layout is inflated with no parent. loadingTop is the image inside it whose
		// animation StudentTask starts and stops.
		loading = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadlayout, null);
		loadingTop = (ImageView) loading.findViewById(R.id.loading);// 载入中的动画图片
		name = (TextView) findViewById(R.id.name);
		title = (TextView) findViewById(R.id.title);
		className = (TextView) findViewById(R.id.className);
		headImage = (ImageView) findViewById(R.id.headView);
		sex = (TextView)findViewById(R.id.studentInfo_sex);
		age = (TextView)findViewById(R.id.studentInfo_age);
		address = (TextView)findViewById(R.id.studentInfo_address);
		brithday = (TextView)findViewById(R.id.studentInfo_birthday);
		constellation = (TextView)findViewById(R.id.studentInfo_constellation);
		((TextView)findViewById(R.id.tabInfo)).setText(R.string.baseInfo);
	}

	@Override
	public void setViews() {
		name.setText(StudentTabActivity.sName);
		// INVISIBLE keeps the title's space in the layout, so the other header views do not shift
		// when there is no title.
		if(!TextUtils.isEmpty(StudentTabActivity.title)){
			title.setText(StudentTabActivity.title);
		}else{
			title.setVisibility(View.INVISIBLE);
		}
		className.setText(StudentTabActivity.className);
		// 设置图片显示options
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		// 加载头像
		if(!TextUtils.isEmpty(StudentTabActivity.headUrl)){
			// The image loader is called only for a non-empty URL. Otherwise headImage keeps
			// whatever image its layout gives it.
			imageLoader.displayImage(StudentTabActivity.headUrl, headImage, options);
		}
		
		// The fetch starts last, after every view it will write to has been bound in getViews.
		new StudentTask().execute();
	}

	/**
	 * Decoding options passed to the image loader: ARGB_4444 is the preferred pixel format, and
	 * the purgeable and input-shareable flags let the platform reclaim decoded pixel memory.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	class StudentTask extends AsyncTask<Void, Void, StudentInfoBean> {

		WisdomNetLib service = null;

		@Override
		protected void onPreExecute() {
			service = WisdomNetLib.getService(StudentDetailActivity.this);
			// 开始载入动画
			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.loading);
			loadingTop.startAnimation(loadingAnimation);
		}

		@Override
		protected StudentInfoBean doInBackground(Void... params) {
			// Any exception is printed and swallowed, so a failed fetch returns null. addData then
			// shows every label with an empty value.
			StudentInfoBean stuBean = null;
			try{
				stuBean = service.getStudentInfoBean(StudentTabActivity.saa, baseFileDao.getToken());
			}catch(Exception e){
				e.printStackTrace();
			}
			return stuBean;
		}

		@Override
		protected void onPostExecute(StudentInfoBean result) {
			// loading.findViewById(R.id.loading) is the same view as loadingTop, so this stops the
			// animation started in onPreExecute.
			loading.findViewById(R.id.loading).clearAnimation();// 停止载入动画
			loading.setVisibility(View.GONE);
			addData(result);
		}

	}
	
	private void addData(StudentInfoBean result){
		String sexStr = "";
		String ageStr = "";
		String addStr = "";
		String birStr = "";
		String consStr = "";
		if(result != null){
			// Removes the literal text null that a field may contain. For example, "null" becomes
			// "" and "12null" becomes "12".
			sexStr = result.getSex().replace("null", "");
			ageStr = result.getAge().replace("null", "");
			addStr = result.getAddress().replace("null", "");
			birStr = result.getBirthday().replace("null", "");
			consStr = result.getConstellation().replace("null", "");
		}
		// The labels are written even when result is null, so the rows always show their captions.
		sex.setText("性别:"+sexStr);
		age.setText("年龄:"+ageStr);
		address.setText("住址:"+addStr);
		brithday.setText("生日:"+birStr);
		constellation.setText("星座:"+consStr);
	}

}
