/*
 * Lets a teacher pick a course homework entry on a wheel, mark students of its class in a paged
 * grid, and send the marked students to the server. GetTask loads the homework list for the
 * teacher's AA number into the wheel, then starts GetStudentListTask for the selected entry;
 * turning the wheel starts that task again for the new class. The student task splits the class
 * into pages of ten for ImagePagerAdapter, and page swipes and dot taps keep the dot row and the
 * ViewPager in step. Taps on a student flip its entry in paramMap, which SendTask reads when OK is
 * pressed; a reply whose code is 1 closes the screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.HomeWorkNotCompleteWheelViewAdapter;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.CourseHomeWorkBean;
import com.aa100.teachers.model.HomeWorkStudentBean;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.view.wheelview.OnWheelChangedListener;
import com.aa100.teachers.view.wheelview.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 未交作业查看
 */
public class HomeWorkNotCompletetivity extends IWisdomActivity implements
		OnPageChangeListener, OnClickListener {

	private WheelView wheelView;
	
	private HomeWorkNotCompleteWheelViewAdapter wheelAdapter ;
	
	private Button button_ok,button_cancel;

	private ViewPager viewPager; // 滑动的图片集合
	
	private LocalActivityManager manager;

	private LinearLayout dot_layout; // 圆点容器

	/**
	 * One dot per pager page, built by initDots; the disabled dot marks the current page.
	 */
	private ImageView[] dots; // 圆点数组

	/**
	 * Index of the dot that is currently disabled, so setCurrentDot knows which dot to enable
	 * again.
	 */
	private int currentIndex; // 当前图片的索引号

	private Context context;

	private LayoutInflater inflater;

	private ImagePagerAdapter pagerAdapter;
	
	private GetStudentListTask getStudentListTask;
	
	private Map<String, Boolean> switchMap ;  //开关
	
	/**
	 * Selection state keyed by student saa, where true means marked. It is cleared on every
	 * student-list load, so marks never carry over to another class, and SendTask sends only keys
	 * whose value is true.
	 */
	private Map<String, Boolean> paramMap ;  //用户ID 
	
	private TextView text,text2;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homework_nohand_menu);
		manager = new LocalActivityManager(this,true);
		manager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		context = this;
		inflater = getLayoutInflater();
		wheelView = (WheelView) findViewById(R.id.datewheelView_view1);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
		text = (TextView) findViewById(R.id.text);
		text2 = (TextView) findViewById(R.id.text2);
	}

	@Override
	protected void initData() {
		// A fully transparent ARGB colour clears any background on the two close targets.
		text.setBackgroundColor(0x00000000);
		text2.setBackgroundColor(0x00000000);
		switchMap = new HashMap<String, Boolean>();
		paramMap = new HashMap<String, Boolean>();
		wheelAdapter = new HomeWorkNotCompleteWheelViewAdapter(context);
		wheelView.setViewAdapter(wheelAdapter);
		// The homework list arrives asynchronously, so the wheel stays empty until GetTask posts
		// its result.
		new GetTask(this).execute();
	}

	@Override
	protected void setListener() {
		text2.setOnClickListener(this);
		text.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		button_ok.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
		
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				// The bean is read at the wheel's current item, which is the new position. A
				// request runs only when the index actually changed, and any request held in
				// getStudentListTask is cancelled first.
				CourseHomeWorkBean bean = wheelAdapter.getItem(wheelView.getCurrentItem());
				String baa = bean.getAa_class_sn();
				if(oldValue != newValue){
					if(getStudentListTask != null){
						getStudentListTask.cancel(true);
					}
					getStudentListTask = new GetStudentListTask(HomeWorkNotCompletetivity.this,baa);
					getStudentListTask.execute();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both text views and the cancel button close the screen without sending.
		case R.id.text:
			case R.id.button_cancel:
			case R.id.text2:
				finish();
				
			break;
		case R.id.button_ok:
			// An empty wheel means no homework entries were loaded, so nothing can be sent and a
			// notice is shown instead.
			int num =wheelAdapter.getItemsCount();
			if(num > 0){
			CourseHomeWorkBean bean = wheelAdapter.getItem(wheelView.getCurrentItem());
			String baa = bean.getAa_class_sn();
			String wid = bean.getCourse_id();
			new SendTask(HomeWorkNotCompletetivity.this,wid,baa).execute();
			}else{
				WisdomToast.show(HomeWorkNotCompletetivity.this, R.string.HomeWorkNotIssue, Toast.LENGTH_SHORT);
			}
			break;

		}
		
	}

	/**
	 * 初始化小圆点
	 * @param length
	 */
	private void initDots(int length) {

		// Rebuilds the dot row for a new student list. Length must be at least 1 because the first
		// dot is disabled as the current one.
		dot_layout.removeAllViews();
		dots = new ImageView[length];

		for (int i = 0; i < dots.length; i++) {

			ImageView dot = new ImageView(this);
			dot.setLayoutParams(new LayoutParams(15, 15));
			dot.setPadding(5, 1, 5, 1);
			dot.setImageResource(R.drawable.guid_dot);
			// Each dot's tag is its page index, so tapping a dot moves both the pager and the dot
			// state to that page.
			dot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					setCurrentView(position);
					setCurrentDot(position);
				}
			});
			dot.setTag(i);
			dots[i] = dot;
			dot_layout.addView(dot);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置当前view
	 * @param position
	 */
	private void setCurrentView(int position) {
		// Ignores positions outside the dot range.
		if (position < 0 || position >= dots.length) {
			return;
		}
		viewPager.setCurrentItem(position);

	}

	/**
	 * 设置当前的小圆点
	 * @param positon
	 */
	private void setCurrentDot(int positon) {
		// Does nothing for an out-of-range position or when that page is already current;
		// otherwise it swaps which dot is disabled.
		if (positon < 0 || positon > dots.length - 1 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int positon) {
		// Keeps the dots in step when the user swipes the pager.
		setCurrentDot(positon);
	}

	/**
	 * Serves one page per list element. Each page is built fresh from the student beans, and a
	 * student's mark state is read from and written to the activity's paramMap.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ImageLoader imageLoader = ImageLoader.getInstance();
		private LayoutInflater inflater = getLayoutInflater();
		/**
		 * Each element is one page of up to ten students.
		 */
		List<List<HomeWorkStudentBean>> list;
		
		public ImagePagerAdapter() {
			list = new ArrayList<List<HomeWorkStudentBean>>();
		}
		
		/**
		 * Avatars show default_user while loading, for an empty URL and on failure. They are
		 * cached in memory and on disk and drawn with corners rounded by 5.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user)
		.showImageForEmptyUri(R.drawable.default_user).showImageOnFail(R.drawable.default_user)
		.cacheInMemory().cacheOnDisc()
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		
		/**
		 * Decode settings passed to the loader. This is called from the field initializer above,
		 * which runs before the constructor body.
		 */
		public BitmapFactory.Options getOptions(){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			return opt;
		}
		
		public void clear(){
			list.clear();
			notifyDataSetChanged();
		}
		
		public void addItem(List<HomeWorkStudentBean> data){
			// Null or empty pages are dropped, so the paging loop in GetStudentListTask can pass a
			// null list without adding a blank page.
			if(data != null && !data.isEmpty()){
				list.add(data);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			
			// Each page has two rows: the first five students go in layout1 and the rest go in
			// layout2.
			LinearLayout parentView = (LinearLayout) inflater.inflate(R.layout.item_gridview, view,false);
			LinearLayout layout1 =(LinearLayout) parentView.findViewById(R.id.layout1);
			LinearLayout layout2 = (LinearLayout) parentView.findViewById(R.id.layout2);
			List<HomeWorkStudentBean> itemList = list.get(position);
			for (int i = 0; i < itemList.size(); i++) {
				final HomeWorkStudentBean bean = itemList.get(i);
				LinearLayout gridItemLayout = (LinearLayout) inflater.inflate(R.layout.gridview_item_image, null);
				RelativeLayout gridItem = (RelativeLayout) gridItemLayout.findViewById(R.id.gridItem);
				ImageView bottomView = (ImageView) gridItemLayout.findViewById(R.id.headImage);
				final ImageView topView = (ImageView) gridItemLayout.findViewById(R.id.clickImage);
				TextView name = (TextView) gridItemLayout.findViewById(R.id.name);
				gridItemLayout.setPadding(3, 0, 3, 0);
				name.setText(bean.getName());
				Boolean selected = paramMap.get(bean.getSaa());
				// The overlay image shows the mark. It is restored from paramMap, so a recreated
				// page keeps earlier taps.
				topView.setVisibility(selected != null && selected ? View.VISIBLE : View.INVISIBLE);
				String url =bean.getHeadURL();
				// With no URL the loader is not called, and the layout's own image stays.
				if(!TextUtils.isEmpty(url)){
					imageLoader.displayImage(url, bottomView, options);
				}
				if(i < 5){
					layout1.addView(gridItemLayout);
				}else{
					layout2.addView(gridItemLayout);
				}
				// The toggle state is read from paramMap by the student's saa, so a page that is
				// created again shows and toggles the same selection that is sent to the server.
				final String hashCode = gridItemLayout.hashCode() + "";
				gridItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						Boolean b = paramMap.get(bean.getSaa());
						if(b != null && b){
							topView.setVisibility(View.INVISIBLE);
							paramMap.put(bean.getSaa(), false);
							switchMap.put(hashCode, false);
						}else{
							topView.setVisibility(View.VISIBLE);
							switchMap.put(hashCode, true);
							paramMap.put(bean.getSaa(), true);
						}
					}
				});
			}
			((ViewPager) view).addView(parentView, 0);
			return parentView;
		}

		
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the key and the view
			// compare directly.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
	
	private class GetTask extends IWisdomAsyncTask<String, String, List<CourseHomeWorkBean>> {

		/**
		 * Set in doInBackground from the exception type (1 JSON, 2 AppException, 3 IO, 4
		 * disconnected) and shown as a toast after the result; 0 means no error.
		 */
		private int errorCode = 0 ;
		private WisdomNetLib lib ;
		String errorLog;
		public GetTask(Activity activity) {
			super(activity);
		}

		@Override
		protected List<CourseHomeWorkBean> doInBackground(String... params) {
			List<CourseHomeWorkBean> list = null;
			lib = new WisdomNetLib(HomeWorkNotCompletetivity.this);
			BaseFileDao baseFileDao = new BaseFileDao(HomeWorkNotCompletetivity.this);
			try{
				// The teacher's AA number, read from local storage, selects whose homework entries
				// are fetched.
				String taa = baseFileDao.getAANumber();
				list = lib.getCoutseHomeWorkList(taa);
			}catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2 ;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3 ;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4 ;
			}
			// Stays null when any of the caught exceptions occurred.
			return list;
		}

		@Override
		protected void onPostExecute(List<CourseHomeWorkBean> result) {
			super.onPostExecute(result);
			if(result != null && !result.isEmpty()){
				// Once the wheel has entries, students for the entry at the wheel's current
				// position are loaded right away, since no wheel change event has fired yet.
				wheelAdapter.addDate(result, false);
				CourseHomeWorkBean bean = wheelAdapter.getItem(wheelView.getCurrentItem());
				String baa = bean.getAa_class_sn();
				GetStudentListTask getStudentListTask = new GetStudentListTask(HomeWorkNotCompletetivity.this,baa);
				getStudentListTask.execute();
			}
			if(errorCode != 0){
				ShowMessage.ShowToast(HomeWorkNotCompletetivity.this, errorCode, Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	private class GetStudentListTask extends IWisdomAsyncTask<String, String, List<HomeWorkStudentBean>> {

		String baa;
		private WisdomNetLib lib ;
		/**
		 * Same codes as in GetTask: 1 JSON, 2 AppException, 3 IO, 4 disconnected, 0 none.
		 */
		private int errorCode = 0;
		
		public GetStudentListTask(Activity activity,String baa) {
			super(activity);
			this.baa = baa;
		}

		@Override
		protected List<HomeWorkStudentBean> doInBackground(String... params) {
			List<HomeWorkStudentBean> list = null;
			lib = new WisdomNetLib(HomeWorkNotCompletetivity.this);
			try{
				list = lib.getClassStudentList(baa);
			}catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2 ;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3 ;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4 ;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<HomeWorkStudentBean> result) {
			super.onPostExecute(result);
			if(result != null && !result.isEmpty()){
				// Marks from the previous class are discarded, and a fresh adapter replaces the
				// old pages.
				paramMap.clear();
				switchMap.put(baa, true);
				pagerAdapter = new ImagePagerAdapter();
				viewPager.setAdapter(pagerAdapter);
				// c is the number of pages started plus one; once it passes pageSize, the page
				// being filled is the last, partial one, which is added at the final student.
				// Example: 23 students give pageSize 2. Two pages of 10 are added when full, c
				// reaches 4 on the third page, and its 3 students are added at i 22.
				int c = 1;
				List<HomeWorkStudentBean> itemList = null;
				// 每页显示10个学生
				int pageSize = result.size()/10;
				for (int i = 0; i < result.size(); i++) {
					HomeWorkStudentBean bean = result.get(i);
					if(i % 10 == 0){
						itemList = new ArrayList<HomeWorkStudentBean>();
						c++;
					}
					itemList.add(bean);
					if(itemList.size() == 10){
						pagerAdapter.addItem(itemList);
						itemList = null;
					}
					// When the list size is a multiple of ten, itemList is already null here, and
					// addItem ignores it.
					if(c > pageSize){
						if(i == result.size() -1){
							pagerAdapter.addItem(itemList);
							itemList = null;
						}
					}
				}
				// Dot count is size/10 plus one; for example, 23 students give 3 dots.
				initDots(pageSize + 1);
			}
			if(errorCode != 0){
				ShowMessage.ShowToast(HomeWorkNotCompletetivity.this, errorCode, Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	private class SendTask extends IWisdomAsyncTask<String, String, String> {

		private int errorCode = 0 ;
		private WisdomNetLib lib ;
		String wid;
		String baa;
		public SendTask(Activity activity,String wid,String baa) {
			super(activity);
			this.wid = wid;
			this.baa = baa;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			lib = new WisdomNetLib(HomeWorkNotCompletetivity.this);
			try{
				StringBuffer buffer = new StringBuffer();
				// Builds a comma-joined list of marked saa values with a trailing comma, in the
				// map's iteration order. For example, marks on a1 and a2 give a1,a2, with a final
				// comma.
				for(String key : paramMap.keySet()){
					Boolean b = paramMap.get(key);
					if(b != null && b){
						buffer.append(key+",");
					}
				}
				// Sends the class sn, the marked students and the course id of the chosen wheel
				// entry.
				result = lib.sendCheckCourseWork(baa, buffer.toString(),wid);
			}catch (JSONException e) {
				e.printStackTrace();
				errorCode = 1;
			} catch (AppException e) {
				e.printStackTrace();
				errorCode = 2 ;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = 3 ;
			} catch (NetDisconnectException e) {
				e.printStackTrace();
				errorCode = 4 ;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!TextUtils.isEmpty(result)){
				// The reply is read as a code and a message separated by a comma. A non-empty
				// message is shown as a toast and code 1 closes the screen; for example, 1,done
				// shows done and finishes.
				String[] arr = result.split(",");
				if(arr.length > 1 && !TextUtils.isEmpty(arr[1])){
					WisdomToast.show(HomeWorkNotCompletetivity.this, arr[1], Toast.LENGTH_SHORT);
				}
				if(!TextUtils.isEmpty(arr[0])){
					if(arr[0].equals("1")){
						finish();
					}
				}
			}else{
				// A null or empty reply shows message 5. An exception also sets errorCode, so a
				// second toast follows.
				ShowMessage.ShowToast(HomeWorkNotCompletetivity.this, 5, Toast.LENGTH_SHORT);
			}
			if(errorCode != 0){
				ShowMessage.ShowToast(HomeWorkNotCompletetivity.this, errorCode, Toast.LENGTH_SHORT);
			}
		}
		
	}

}
