/*
 * Shows a student's header (name, title, class, avatar) from static fields of StudentTabActivity,
 * then loads the student's honors in the background and lays them out in three sections, four per
 * row. initData builds the image options and starts HonorTask. HonorTask stores its result in the
 * shared showBean field and posts only a status code to mHandler. On success the handler rebuilds
 * each section from showBean. Tapping an honor opens MyChildrenHonorDetailActivity, while
 * MedalTask, updateView and ImageAdapter fill per-category medal grids whose items open a
 * StudentMedalDialog.
 */
package com.aa100.teachers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dialog.StudentMedalDialog;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.model.ChildrenHonorShowBean;
import com.aa100.teachers.model.Medal;
import com.aa100.teachers.model.MyChildrenHonor;
import com.aa100.teachers.net.NetDisconnectException;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.ShowProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class StudentMedalActivity extends IWisdomActivity{

	private TextView studentName;
	private  Context context;
	private TextView  className;
	private TextView title;
	private  ImageView headImage;
	/**
	 * Shared ImageLoader singleton, used for the avatar here and for medal images in ImageAdapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BaseFileDao baseFileDao = null;
	private LayoutInflater inflater;
	/**
	 * 配置ImageLoader
	 */
	DisplayImageOptions options ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_studentmedal);
		context = this;
	}

	@Override
	protected void initView() {
		studentName = (TextView) findViewById(R.id.name);
		title = (TextView) findViewById(R.id.title);
		className = (TextView) findViewById(R.id.className);
		headImage = (ImageView) findViewById(R.id.headView);
		((TextView) findViewById(R.id.tabInfo)).setText(R.string.studentMedal);
		// These three containers are cleared and refilled by mHandler each time a successful honor
		// result arrives.
		layoutHonor = (LinearLayout) findViewById(R.id.layout_honor);
		layoutSchoolHonor = (LinearLayout) findViewById(R.id.layout_school_honor);
		layoutMoral = (LinearLayout) findViewById(R.id.layoutMoral);
	}

	@Override
	protected void initData() {
		// The header reads static fields of StudentTabActivity, so they must be set before this
		// screen initialises its data.
		studentName.setText(StudentTabActivity.sName);
		if(!TextUtils.isEmpty(StudentTabActivity.title)){
			title.setText(StudentTabActivity.title);
		}else{
			// INVISIBLE keeps the title's space in the layout, so the header keeps its shape when
			// there is no title.
			title.setVisibility(View.INVISIBLE);
		}
		className.setText(StudentTabActivity.className);
		// ImageAdapter.getView also uses these options, so they must be built before any medal
		// grid is filled.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_user)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_user)       // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(5))  // 设置成圆角图片
		.build();           
		// A null or empty URL skips loading, and the avatar view keeps the image from its layout.
		if(!TextUtils.isEmpty(StudentTabActivity.headUrl)){
			imageLoader.displayImage(StudentTabActivity.headUrl, headImage, options);
		}
		// The result reaches the UI through mHandler rather than directly through a return value.
		new HonorTask().execute();
	}
	
	 /**
	  * RGB_565 decodes at 2 bytes per pixel with no alpha, which halves memory compared with
	  * ARGB_8888.
	  */
	 public  BitmapFactory.Options getOptions(){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;    
			opt.inInputShareable = true;   
		 return opt;
	 }

	@Override
	protected void setListener() {
		
	}
	
	/*
	 * 学生荣誉动态显示的布局、值、监听
	 */
	/*
	 * 存放荣誉项
	 */
	private  ChildrenHonorShowBean showBean;
	
	/*
	 * 荣誉项布局
	 */
	private LinearLayout layoutHonor;
	private LinearLayout layoutSchoolHonor;
	private LinearLayout layoutMoral;
	
	/**
	 * These fields are overwritten for every inflated honor item, so afterwards they only point at
	 * the last item's views.
	 */
	private ImageView honorIcon;
	private TextView honorName;
	
	/**
	 * Status codes sent in Message.what and matched by mHandler.
	 */
	private final int GETHONOR_FAILED = -1;
	private final int GETHONOR_SUCCESS = 0;
	
	class HonorTask extends AsyncTask<Void,Void,ChildrenHonorShowBean>{

		WisdomNetLib service = null;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the service is ready when the
			// background work starts.
			service = WisdomNetLib.getService(context);
		}

		@Override
		protected ChildrenHonorShowBean doInBackground(Void... params) {
			try {
				// The shared field is assigned as well as returned because mHandler reads
				// showBean, not the message. If an exception is thrown, showBean keeps its earlier
				// value, which is null on the first run.
				showBean = service.getChildrenHonorShowBean(StudentTabActivity.saa, "");
			} catch (Exception e) {
				//访问网络失败
				Message message = new Message();
				message.what = GETHONOR_FAILED;
				message.obj = e.getMessage();
			}
			return showBean;
		}
		
		@Override
		protected void onPostExecute(ChildrenHonorShowBean result) {		
			
			// On a non-null result, all three lists are dereferenced, so they must not be null.
			// Example: sizes 0, 2 and 0 give GETHONOR_SUCCESS, while three empty lists give
			// GETHONOR_FAILED.
			Message message = new Message();
			// Success requires at least one of commiteList, honourList or moralList to be
			// non-empty.
			message.what = result == null || (result.commiteList.size() <= 0 && result.honourList.size() <= 0 && result.moralList.size() <= 0) ? GETHONOR_FAILED : GETHONOR_SUCCESS;
			// The message carries no payload. The handler was created on the activity's thread and
			// runs handleMessage there, so the views can be touched safely.
			mHandler.sendMessage(message);
			
		}
		
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// The progress indicator is turned off for every status, and a failure does nothing
			// beyond this.
			ShowProgress.ShowProgressOff();
			
			switch (msg.what) {
			case GETHONOR_SUCCESS:
				//奖惩情况 -> 小红花
				layoutHonor.removeAllViews();
				// Each container is emptied before it is refilled, so running the task again does
				// not duplicate items. honourList goes to layoutHonor, commiteList to
				// layoutSchoolHonor and moralList to layoutMoral.
				showChildrenHonorsByList(showBean.honourList,layoutHonor);
				//奖惩情况 -> 校级荣誉
				layoutSchoolHonor.removeAllViews();
				showChildrenHonorsByList(showBean.commiteList,layoutSchoolHonor);
				//奖惩情况 -> 品德评价
				layoutMoral.removeAllViews();
				showChildrenHonorsByList(showBean.moralList,layoutMoral);
				break;		
			}		
		}
		
	    /*
	     * 获取每类荣誉项，即展开项中的所有TextView
	     */
	    private void showChildrenHonorsByList(final List<MyChildrenHonor> honorList,final LinearLayout parentView) {
			
				// 每行最多显示4个荣誉项
				LinearLayout layoutMy = null;
				// isAdd tracks whether the current row is still unattached, so the trailing
				// partial row is added exactly once after the loop.
				boolean isAdd = true;
				// The index is 1-based so that i % 4 == 1 starts a row and i % 4 == 0 closes it.
				// Example with 6 honors: rows start at i=1 and i=5, the first row is attached at
				// i=4, and the second row, holding items 5 and 6, is attached after the loop.
				for (int i = 1; i < honorList.size() + 1; i++) {
					MyChildrenHonor honor = honorList.get(i - 1);
					AppLog.i("honor", "showChildrenHonorsByList----------------" + honor.getHonourname());
					if(i % 4 == 1) {
						layoutMy = new LinearLayout(context);
						layoutMy.setOrientation(LinearLayout.HORIZONTAL);
					}
					
					View view = getLayoutInflater().inflate(R.layout.honor, null);
					honorIcon = (ImageView)view.findViewById(R.id.honor_icon);
					honorName = (TextView)view.findViewById(R.id.honor_name);
					new AsyncUrlImageLoader().execute(honorIcon, Configuration.PATH.get("cache"), honor.getHonourimg(), 3);
					honorName.setText(honor.getHonourname());
					// The listener captures the honor's name, image and date now, so each click
					// sends its own item's values.
					view.setOnClickListener(new OnClickHonorListener(honor.getHonourname(), honor.getHonourimg(), honor.getIssuedDate()));
					layoutMy.addView(view);
					
					if(i % 4 == 0 && i > 0) {
						parentView.addView(layoutMy);
						isAdd = false;
					} else {
						isAdd = true;
					}					
				}
				
				// With a multiple of 4 items, isAdd is false and nothing more is added. With an
				// empty list, layoutMy stays null and nothing is added.
				if(isAdd && layoutMy != null) {
					parentView.addView(layoutMy);
				}
	    	}
		
	};
	/*
	 * 展开项的TextView监听
	 */
	class OnClickHonorListener implements View.OnClickListener {

		/**
		 * Empty-string defaults, replaced by the constructor arguments.
		 */
		String name = "";
		String url = "";
		String date = "";
		
		public OnClickHonorListener(String name, String url, String date) {
			super();
			this.name = name;
			this.url = url;
			this.date = date;
		}
		
		@Override
		public void onClick(View v) {
			// The honor is handed over as three string extras under the keys name, url and date.
			Intent intent = new Intent(StudentMedalActivity.this, MyChildrenHonorDetailActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("url", url);
			intent.putExtra("date", date);
			startActivity(intent);
		}
		
	}
	/*
	 * 学生徽章
	 */
	private List<LinearLayout> layoutList;
	/**
	 * Category i of result is paired with layoutList entry i, so layoutList needs at least as many
	 * entries as result. A null or empty category leaves its layout untouched.
	 */
	private void updateView(List<List<Medal>> result) {
		for (int i = 0; i < result.size(); i++) {
			List<Medal> list = result.get(i);
			LinearLayout layout = layoutList.get(i);
			if (list != null && !list.isEmpty()) {
				GridView gridView = (GridView) layout.findViewById(R.id.gridview);
				gridView.setAdapter(new ImageAdapter(list));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked Medal comes from the adapter attached to this grid, so it
						// matches the tapped cell.
						Medal medal = (Medal) parent.getAdapter().getItem(position);
						StudentMedalDialog dialog = new StudentMedalDialog(
								StudentMedalActivity.this);
						dialog.setMesage(medal);
						dialog.show();
					}
				});
			}
		}

	}

	public class ImageAdapter extends BaseAdapter {

		private List<Medal> list;

		public ImageAdapter(List<Medal> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Medal getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored in the tag, which skips repeated
			// inflation and findViewById calls.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image,
						parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.text);
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Medal medal = getItem(position);
			holder.text.setText(medal.getHonourName());
			String url = medal.getHonourImgURL();
			if(!TextUtils.isEmpty(url))
			imageLoader.displayImage(url, holder.image, options);

			return view;
		}

		private class ViewHolder {
			public TextView text;
			public ImageView image;
		}

	}

	private class MedalTask extends AsyncTask<String, String, List<List<Medal>>> {

		/**
		 * 0 means success; 1 to 4 mark a JSON, AppException, IO or disconnect failure
		 * respectively, in which case the list stays null.
		 */
		private int errorCode = 0;

		@Override
		protected List<List<Medal>> doInBackground(String... params) {
			WisdomNetLib service = WisdomNetLib.getService(StudentMedalActivity.this);
			List<List<Medal>> list = null;
			try {
				
				list = service.getStudentMedalList(StudentTabActivity.saa, baseFileDao.getToken());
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
		protected void onPostExecute(List<List<Medal>> result) {
			super.onPostExecute(result);
			// A null or empty result leaves every grid as it was.
			if (result != null && !result.isEmpty()) {
				updateView(result);
			}
		}
	}	
}
