/*
 * Lets a teacher mark students for manual attendance and send the marks to the server. One wheel
 * lists the classes the teacher monitors and the other lists attendance types. Choosing a class
 * runs GetStudentListTask, which fills a ViewPager with pages of ten student tiles and builds one
 * dot per page. Tapping a tile flips that student's flag in paramMap. The OK button runs SendTask,
 * which posts every flagged student with the chosen class and type. On success it notifies the
 * context saved by action() and closes the screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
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

import com.aa100.teachers.R;
import com.aa100.teachers.adapter.VacateReasonAdapter;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.HomeWorkStudentBean;
import com.aa100.teachers.net.IWisdomAsyncTask;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.net.WisdomToast;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.Globals;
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

public class ManualAttendanceAtivity extends IWisdomActivity implements
		OnPageChangeListener, OnClickListener {
	private ViewPager viewPager;
	private LocalActivityManager manager;
	private LayoutInflater inflater;
	private Context context;

	private ImagePagerAdapter pagerAdapter;
	private WheelView wheelView1,wheelView2;
	private VacateReasonAdapter wheelAdapter1,wheelAdapter2;

	private Button button_ok, button_cancel;

	private TextView text, text2, time;

	private LinearLayout dot_layout;
	private ImageView[] dots;
	/**
	 * Index of the dot that is currently disabled; a disabled dot marks the page on screen.
	 */
	private int currentIndex;

	/**
	 * Lets only the first monitored class found in initData start the first student load.
	 */
	private short isInitWheelView=0;
	private GetStudentListTask getStudentListTask;
	/**
	 * paramMap maps a student's getSaa() key to whether that student is marked, and SendTask reads
	 * it. switchMap records the loaded class key and each tile's state under its layout's hash
	 * string.
	 */
	private Map<String, Boolean> switchMap, paramMap;
	/**
	 * Static, so the caller of action() can be reached when SendTask succeeds. That context must
	 * implement OnTabActivityResultListener, because the success path casts it.
	 */
	static Context mContext;
	public static void action(Context context, String time, String aaClassSn) {
		Intent intent = new Intent(context, ManualAttendanceAtivity.class);
		intent.putExtra("time", time.trim());
		context.startActivity(intent);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manul_attendance_ui);
		// The LocalActivityManager receives the same saved state as this activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		context = this;
		inflater = getLayoutInflater();

		wheelView1 = (WheelView) findViewById(R.id.wheelView1);
		wheelView2 = (WheelView) findViewById(R.id.wheelView2);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		time = (TextView) findViewById(R.id.time);

	}

	@Override
	protected void initData() {
		String timeStr = getIntent().getStringExtra("time");
		time.setText(timeStr);

		switchMap = new HashMap<String, Boolean>();
		paramMap = new HashMap<String, Boolean>();

		wheelAdapter1 = new VacateReasonAdapter(context);
		wheelView1.setViewAdapter(wheelAdapter1);
		// A class appears on the first wheel only when its "isMotitor" entry is exactly "1"; other
		// classes are skipped.
		for (String className : Globals.classInfoMap.keySet()) {
			Map<String, String> map = Globals.classInfoMap.get(className);
			String isMotitor=map.get("isMotitor");
			if (!TextUtils.isEmpty(isMotitor)&&isMotitor.equals("1")) {
				wheelAdapter1.addItem(map.get("className"), false);
				if (isInitWheelView==0) {
					isInitWheelView++;
					String aaClass = map.get("aa_class_sn");
					// Any load still running is cancelled before a new one starts, so two lists
					// don't race to fill the pager.
					if (getStudentListTask != null) {
						getStudentListTask.cancel(true);
					}
					getStudentListTask = new GetStudentListTask(this,
							aaClass);
					getStudentListTask.execute();
				}
			}
		}
		wheelAdapter2 = new VacateReasonAdapter(context);
		wheelView2.setViewAdapter(wheelAdapter2);
		// Types come from a string-array resource, and a type's wire value is its position plus
		// one.
		String[] arr=getResources().getStringArray(R.array.manulAttendanceArray);
		wheelAdapter2.addDate(arr,false);	
	}

	@Override
	protected void setListener() {
		viewPager.setOnPageChangeListener(this);
		button_ok.setOnClickListener(this);
		button_cancel.setOnClickListener(this);

		wheelView1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				// Globals.classInfoMap is looked up by the wheel's display text, so each key there
				// must equal that class's "className" value.
				String className = wheelAdapter1.getItem(wheelView1
						.getCurrentItem());
				String aaClass = Globals.classInfoMap.get(className).get(
						"aa_class_sn");
				if (oldValue != newValue) {
					// Marks from the previous class are dropped, so a send never mixes students
					// from two classes.
					paramMap.clear();
					if (getStudentListTask != null) {
						getStudentListTask.cancel(true);
					}
					getStudentListTask = new GetStudentListTask(
							ManualAttendanceAtivity.this, aaClass);
					getStudentListTask.execute();
				}
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			Intent intent = new Intent();
			// The result is set before sending; SendTask closes the screen on success and reports
			// through the toasts and mContext.
			setResult(2, intent);

			String aaClass = "";
			String type = "";

			// If no class is listed, aaClass stays empty. If no type is listed, type stays empty.
			int count = wheelAdapter1.getItemsCount();
			if (count > 0) {
				String className = wheelAdapter1.getItem(wheelView1
						.getCurrentItem());
				aaClass = Globals.classInfoMap.get(className).get("aa_class_sn");
			}

			
			int count2=wheelAdapter2.getItemsCount();
			if (count2>0) {
				// For example, the third entry on the type wheel (index 2) gives type "3".
				type=(wheelView2.getCurrentItem()+1)+"";
				wheelAdapter2.getItem(wheelView2
						.getCurrentItem());
			}

			new SendTask(this, aaClass, type).execute();
			break;
		case R.id.button_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	private class GetStudentListTask extends
			IWisdomAsyncTask<String, String, List<HomeWorkStudentBean>> {
		private WisdomNetLib lib;
		/**
		 * 0 means no error. 1 is a JSON failure, 2 an AppException, 3 an IOException and 4 no
		 * network connection; ShowMessage shows the code as a toast.
		 */
		private int errorCode = 0;
		String baa; 
		public GetStudentListTask(Activity activity,String baa) {
			super(activity);
			this.baa = baa;
		}
		
		@Override
		protected List<HomeWorkStudentBean> doInBackground(String... params) {
			List<HomeWorkStudentBean> list = null;
			lib = new WisdomNetLib(ManualAttendanceAtivity.this);
			try {
				list = lib.getClassStudentList(baa);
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
			return list;
		}

		@Override
		protected void onPostExecute(List<HomeWorkStudentBean> result) {
			super.onPostExecute(result);
			// A null or empty list leaves the current pages in place, and only the error toast, if
			// any, is shown.
			if (result != null && !result.isEmpty()) {
				switchMap.put(baa, true);
				int c = 1;
				List<HomeWorkStudentBean> itemList = null;
				pagerAdapter = new ImagePagerAdapter();
				viewPager.setAdapter(pagerAdapter);
				// students are shown ten per page
				int pageSize = result.size() / 10;
				for (int i = 0; i < result.size(); i++) {
					HomeWorkStudentBean bean = result.get(i);
					if ((i % 10) == 0) {
						itemList = new ArrayList<HomeWorkStudentBean>();
						c++;
					}
					itemList.add(bean);
					if (itemList.size() == 10) {
						pagerAdapter.addItem(itemList);
						itemList = null;
					}
					// When the last student completes a page of ten, itemList is already null
					// here, and addItem's null check ignores it.
					if (c > pageSize && i == (result.size() - 1)) {
						pagerAdapter.addItem(itemList);
						itemList = null;
					}
				}
				// One more than the count of full pages, so even fewer than ten students get one
				// dot.
				initDots(pageSize + 1);
			}
			if (errorCode != 0) {
				ShowMessage.ShowToast(ManualAttendanceAtivity.this, errorCode,
						0);
			}
		}

	}

	private class SendTask extends IWisdomAsyncTask<String, String, String> {
		private WisdomNetLib lib;
		private int errorCode = 0;
		String baa,type;
		public SendTask(Activity activity,String baa,String type) {
			super(activity);
			this.baa = baa;
			this.type=type;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			lib = new WisdomNetLib(ManualAttendanceAtivity.this);
			try {
				StringBuffer buffer = new StringBuffer();
				for (String key : paramMap.keySet()) {
					Boolean b = paramMap.get(key);
					// Only students whose flag is true are joined, each followed by a comma, for
					// example "s1,s2,". Unmarked or toggled-off students are skipped.
					if (b != null && b) {
						buffer.append(key + ",");
					}
				}
				if (buffer.length() > 0) {
					result = lib.sendManulAttendanceRequest(buffer.toString(),
							baa, Globals.SCHOOLAANUMBER, "", "",
							"",
							type);
				} else {
					// A sentinel meaning nobody was marked; onPostExecute turns it into a prompt
					// to select students and sends nothing.
					return "PleaseSelect";
				}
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
			if(!TextUtils.isEmpty(result)){
				if("PleaseSelect".equals(result)){
					ShowMessage.ShowToast(ManualAttendanceAtivity.this, "请选择学生", 0);
				}else{
					// The reply is read as comma-separated text: field 0 is the status and field 1
					// an optional message shown as a toast.
					String arr[] = result.split(",");
					if(arr.length > 1 && !TextUtils.isEmpty(arr[1])){
						WisdomToast.show(ManualAttendanceAtivity.this, arr[1], 0);					
					}
					// Status "1" counts as success: the caller gets onTabActivityResult(3, 3,
					// null) and this screen closes. Any other status leaves the screen open.
					if(!TextUtils.isEmpty(arr[0])&&arr[0].equals("1")){
						((OnTabActivityResultListener) ManualAttendanceAtivity.mContext).onTabActivityResult(3,3, null);
						finish();
					}
				}
			}else{
				// A null or empty reply shows code 5. After an exception the result is also null,
				// so the code-5 toast and the error-code toast both appear.
				ShowMessage.ShowToast(ManualAttendanceAtivity.this, 5,0);
			}
			if (errorCode != 0) {
				ShowMessage.ShowToast(ManualAttendanceAtivity.this, errorCode,0);
			}
		}

	}
	
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Each element of list is one page of up to ten students, in the order GetStudentListTask
		 * added them.
		 */
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private LayoutInflater inflater = getLayoutInflater();
		List<List<HomeWorkStudentBean>> list = new ArrayList<List<HomeWorkStudentBean>>();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_user)
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		/**
		 * Decoding options for the head images. ARGB_4444 and the purgeable and shareable flags
		 * trade image quality for less memory per bitmap.
		 */
		public BitmapFactory.Options getOptions() {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			return opt;
		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		public void addItem(List<HomeWorkStudentBean> data) {
			// Null and empty pages are ignored, so a page only exists if it has at least one
			// student.
			if (data != null && !data.isEmpty()) {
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

		/**
		 * Builds a page from item_gridview. Students 0–4 of the page go into the top row and 5–9
		 * into the bottom row. The page view itself is returned as the page's key object.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			LinearLayout parentView = (LinearLayout) inflater.inflate(
					R.layout.item_gridview, view, false);

			LinearLayout layout1 = (LinearLayout) parentView
					.findViewById(R.id.layout1);
			LinearLayout layout2 = (LinearLayout) parentView
					.findViewById(R.id.layout2);

			List<HomeWorkStudentBean> itemList = list.get(position);

			for (int i = 0; i < itemList.size(); i++) {
				final HomeWorkStudentBean bean = itemList.get(i);
				LinearLayout gridItemLayout = (LinearLayout) inflater.inflate(
						R.layout.gridview_item_image, null);
				RelativeLayout gridItem = (RelativeLayout) gridItemLayout
						.findViewById(R.id.gridItem);
				final ImageView bottomView = (ImageView) gridItemLayout
						.findViewById(R.id.headImage);
				final ImageView topView = (ImageView) gridItemLayout
						.findViewById(R.id.clickImage);

				TextView name = (TextView) gridItemLayout
						.findViewById(R.id.name);

				gridItemLayout.setPadding(3, 0, 3, 0);

				name.setText(bean.getName());

				String url = bean.getHeadURL();
				if (!TextUtils.isEmpty(url)) {
					imageLoader.displayImage(url, bottomView, options);
				}

				if (i < 5) {
					layout1.addView(gridItemLayout);
				} else {
					layout2.addView(gridItemLayout);
				}

				// The tap state follows paramMap, so a page built again shows the earlier choice.
				final String hashCode = new StringBuilder().append(
						gridItemLayout.hashCode()).toString();
				// A page rebuilt after being scrolled off reads the mark from paramMap, so its
				// tiles show the marks set earlier.
				Boolean marked = paramMap.get(bean.getSaa());
				if (marked != null && marked) {
					topView.setVisibility(View.VISIBLE);
				}

				// Each tap flips the student's flag in paramMap and shows or hides the check
				// overlay to match.
				gridItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Boolean b = paramMap.get(bean.getSaa());
						if (b != null && b) {
							topView.setVisibility(View.INVISIBLE);
							paramMap.put(bean.getSaa(), false);
							switchMap.put(hashCode, false);
						} else {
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
			// Matches by identity, because instantiateItem returns the very view it added to the
			// pager.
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

	/**
	 * Rebuilds the page indicator. Each dot's tag holds its page index, so tapping a dot moves the
	 * pager to that page and disables that dot. Callers pass at least 1, because dots[0] is used
	 * right away.
	 */
	private void initDots(int pageSize) {
		dot_layout.removeAllViews();
		dots = new ImageView[pageSize];
		for (int i = 0; i < pageSize; i++) {
			ImageView dot = new ImageView(this);
			dot.setLayoutParams(new LayoutParams(15, 15));
			dot.setPadding(5, 1, 5, 1);
			dot.setImageResource(R.drawable.guid_dot);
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
		dots[0].setEnabled(false);
	}

	/**
	 * 设置当前第几页
	 * */
	private void setCurrentView(int position) {
		// Out-of-range positions are ignored rather than passed to the pager.
		if (position < 0 || position >= dots.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurrentDot(int positon) {
		// Returns early for out-of-range positions or for the page already shown. Otherwise it
		// disables the new dot and re-enables the old one.
		if (positon < 0 || positon > (dots.length - 1)
				|| currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int positon) {
		// Swiping keeps the dots in step with the pager, just as tapping a dot does.
		setCurrentDot(positon);
	}
}
