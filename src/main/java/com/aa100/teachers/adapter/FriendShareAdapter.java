/*
 * Backs a one-column waterfall list of shared posts held as ShareBean objects. Callers add posts
 * with addItem or addFirst and bump counters with setShareNum. getView binds each bean to a
 * recycled row: the avatar and up to four thumbnails go through Universal Image Loader, the post
 * text is shown plain or as HTML whose images are fetched in a GetPicTask, and a like button is
 * wired up. Tapping like posts to the server in setLike, whose reply updates both the row's views
 * and the matching beans before the list is redrawn.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.PictureShowActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.model.ShareLikeObject;
import com.aa100.teachers.model.ShareLikedCallBackEntity;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.view.wateview.AbsWaterAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendShareAdapter extends AbsWaterAdapter {

	private LayoutInflater inflater;
	List<ShareBean> list;
	DisplayImageOptions options;
	private static final int columns = 1; // 1列
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private Gson gson;
	private BaseFileDao baseFileDao;

	public FriendShareAdapter(Context con) {
		this.context = con;
		inflater = LayoutInflater.from(con);
		list = new ArrayList<ShareBean>();
		// Loading, empty-URI and failed images all show icon_default. Decoded bitmaps are cached
		// in memory and on disk and drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory()
				.cacheOnDisc().decodingOptions(getOptions())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		baseFileDao=new BaseFileDao(context);
		gson = new Gson();
	}

	/**
	 * 优化图片的内存使用；
	 */
	public BitmapFactory.Options getOptions() {
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
		// bitmap memory. inPurgeable and inInputShareable let older Android versions reclaim
		// decoded pixels.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	/**
	 * 添加一组；
	 * 
	 * @param lists
	 */
	public void addItem(List<ShareBean> lists, boolean type) {
		// type true replaces the current content and false appends after it. A null or empty list
		// still triggers a redraw, which with type true leaves the list empty.
		if (type) {
			list.clear();
		}
		if (lists != null && lists.size() > 0) {
			for (ShareBean shareBean : lists) {
				list.add(shareBean);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 删除；
	 * 
	 * @param bean
	 */
	public void remove(ShareBean bean) {
		if (list != null && list.size() > 0) {
				// List.remove matches by equals, so a bean that equals none in the list is
				// ignored.
				list.remove(bean);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 添加到顶部；
	 * 
	 * @param lists
	 */
	public void addFirst(List<ShareBean> lists, boolean type) {
		if (lists != null && lists.size() > 0) {
			for (ShareBean shareBean : lists) {
				// Each bean is inserted at index 0 in turn, so the batch ends up reversed at the
				// top: adding [a, b, c] to [x] gives [c, b, a, x].
				list.add(0, shareBean);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置分享和评论的数量；
	 */
	public void setShareNum(int count, int type) {
		// count is a list index, not a quantity. type 0 bumps the relay count, 1 the discussion
		// count, and any other value does nothing. No redraw is requested here, so the new number
		// appears when the row is next bound.
		if (type == 0) {
			list.get(count).setRelayNum(increment(list.get(count).getRelayNum()));
		} else if (1 == type) {
			list.get(count).setDiscussNum(increment(list.get(count).getDiscussNum()));
		}
	}

	// 数字加一；无法解析时保持原来的拼接结果
	private String increment(String num) {
		// Trims before parsing, so " 12 " gives "13". A value that does not parse gets "1"
		// appended, so "abc" gives "abc1".
		if (num != null) {
			try {
				return "" + (Integer.parseInt(num.trim()) + 1);
			} catch (NumberFormatException e) {
			}
		}
		return num + 1;
	}

	@Override
	public int getColumns() {
		return columns;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friendshare_item,null);
			holder.headImage = (ImageView)
			convertView.findViewById(R.id.share_headView);
			holder.name =(TextView)convertView.findViewById(R.id.share_name);
			holder.content = (TextView)convertView.findViewById(R.id.share_content);
			holder.transmitCount = (TextView) convertView.findViewById(R.id.share_transimit);
			holder.commentCount = (TextView) convertView.findViewById(R.id.share_comment);
			holder.type = (TextView) convertView.findViewById(R.id.share_type);
			holder.title = (TextView) convertView.findViewById(R.id.share_title);
			holder.time = (TextView) convertView.findViewById(R.id.share_time);
			holder.onLineState = (TextView) convertView.findViewById(R.id.share_online_state);
			holder.gridView = (LinearLayout) convertView.findViewById(R.id.share_item_gridView);
			holder.like_Btn = (TextView) convertView.findViewById(R.id.like_btn);
			holder.like_num = (TextView) convertView.findViewById(R.id.like_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The thumbnail container is cleared first because a recycled row still holds the
		// ImageViews of the post it showed before.
		holder.gridView.removeAllViews();

		final ShareBean info = getItem(position);
		holder.name.setText(info.getName());
		holder.title.setText(info.getTitle());
		holder.time.setText(info.getDateTime());

		String shareType = info.getShareType();
		holder.type.setText(getType(shareType));
		holder.transmitCount.setText(info.getRelayNum());
		holder.commentCount.setText(info.getDiscussNum());
		String url = info.getHeadURL();

		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, holder.headImage, options);
		}

		String likeStatus = info.getLidedStatus();
		// Only "1" shows the liked icon; "0", null and any other value show the plain icon, so
		// every recycled row gets its icon reset.
		if("0".equals(likeStatus)){
			holder.like_Btn.setBackgroundResource(R.drawable.like);
		}else if("1".equals(likeStatus)){
			holder.like_Btn.setBackgroundResource(R.drawable.liked);
		}else{
			holder.like_Btn.setBackgroundResource(R.drawable.like);

		}
		holder.like_num.setText(info.getLikedNum());
		final ViewHolder finalHolder = holder;
		// The listener captures this row's bean and holder views; setLike updates those views from
		// the reply.
		holder.like_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLike(info.getMsgId(), finalHolder.like_Btn,finalHolder.like_num);
			}
		});
		final String contentUrl = info.getContentURL();
		if (!TextUtils.isEmpty(contentUrl)) {
			// Only indexes 0 to 3 of the comma-split URLs are used, and empty pieces are skipped
			// but still count toward the four. So "a,,b,c,d" shows a, b and c.
			String[] arr = contentUrl.split(",");

			for (int i = 0; i < arr.length; i++) {
				if (i < 4) {
					String url1 = arr[i];
					if (!TextUtils.isEmpty(url1)) {
						int padding = 4;
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
						imageView.setPadding(padding, padding, padding,
								padding);
						// Every backslash is removed before loading; the viewer intent below still
						// gets the whole unmodified contentUrl.
						imageLoader.displayImage(url1.replace("\\", ""),
								imageView, options);
						final int index = i;
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context,
										PictureShowActivity.class);
								// Opens the viewer at the tapped thumbnail, with the full URL list.
								intent.putExtra("position", index);
								intent.putExtra("photos", contentUrl);
								context.startActivity(intent);
							}
						});
						holder.gridView.addView(imageView);
					}
				}
			}
		}

		 String conMsg = info.getConMsg();
		holder.content.setTag(conMsg);

		if (conMsg.contains("http://")) {
			// The task keeps this TextView; its result is applied only while the row still shows
			// this message.
			new GetPicTask(conMsg, holder.content).execute();
		} else {
			holder.content.setText(conMsg);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView headImage;
		TextView name;
		TextView title;
		TextView content;
		TextView time;
		TextView type;
		TextView transmitCount;
		TextView commentCount;
		TextView onLineState;
		LinearLayout gridView;
		TextView like_Btn;
		TextView like_num;
	}

	@Override
	public ShareBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Renders an HTML message off the UI thread; the ImageGetter downloads each img source
	 * synchronously inside doInBackground.
	 */
	class GetPicTask extends AsyncTask<String, String, Spanned> {
		String contentStr;
		TextView content;

		public GetPicTask(String contentStr, TextView content) {
			this.contentStr = contentStr;
			this.content = content;
		}

		@Override
		protected Spanned doInBackground(String... params) {
			Html.ImageGetter imageGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					URL url;
					try {
						url = new URL(source);
						// A failed download is logged and returns null for that image. A loaded
						// one gets bounds equal to its intrinsic size, because a Drawable without
						// bounds draws at zero size.
						drawable = Drawable.createFromStream(url.openStream(),
								""); // 获取网络图片
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (drawable != null)
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
					return drawable;
				}
			};
			Spanned spanned = Html.fromHtml(contentStr, imageGetter, null);
			return spanned;
		}

		@Override
		protected void onPostExecute(Spanned result) {
			super.onPostExecute(result);
			if (contentStr.equals(content.getTag())) {
				content.setText(result);
			}
		}

	}

	/**
	 * Maps the share type code to a label: "0" text, "1" picture, "2" video, "3" with link. Null,
	 * empty or other codes give just the prefix, so "1" yields "分享图片" and "9" yields "分享".
	 */
	private String getType(String shaeType) {
		String tag = "";
		if (!TextUtils.isEmpty(shaeType)) {
			if (shaeType.equals("0"))
				tag = "文字";
			if (shaeType.equals("1"))
				tag = "图片";
			if (shaeType.equals("2"))
				tag = "视频";
			if (shaeType.equals("3"))
				tag = "带链接的...";
		}
		return "分享" + tag;
	}

	public void setLike(String msg_id,final TextView likeStatus,final TextView likeNum) {
		// A new client is built on each tap, with a 10-second connection timeout and a 5-second
		// HTTP cache expiry.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// The user is identified by the number from BaseFileDao; item_id is the post's msgId.
		params.addBodyParameter("taa", baseFileDao.getAANumber());
		params.addBodyParameter("item_id", msg_id);
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()
				+ "/mobile/apiteacher/sendshareliked",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("结果集", arg0.result);
						if (arg0 != null && !"".equals(arg0)) {
							// If the body is not JSON or has no resultCode, the exception is
							// logged and resultCode stays empty. That falls through to the failure
							// toast.
							String resultCode = "";
							try {
								JSONObject jsonObject = new JSONObject(
										arg0.result.toString());
								resultCode = jsonObject.getString("resultCode");
								jsonObject.getString("resultInfo");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ("1".equals(resultCode)) {
								// Parsed a second time with Gson to read the typed resultInfo; the
								// button icon and count come from the server reply.
								ShareLikedCallBackEntity entity= gson.fromJson(arg0.result,
										ShareLikedCallBackEntity.class);
								ShareLikeObject object = entity.getResultInfo();
								if(object!=null){
									String status = object.getStatus();
									if("liked".equals(status)){
										likeStatus.setBackgroundResource(R.drawable.liked);
									}else{
										likeStatus.setBackgroundResource(R.drawable.like);
									}
									likeNum.setText(object.getLikednum()+"");
									// The post's bean keeps the reply too, and the list is redrawn
									// from the beans, so a recycled row shows its own post.
									for (ShareBean bean : list) {
										if (msg_id.equals(bean.getMsgId())) {
											bean.setLidedStatus("liked".equals(status) ? "1" : "0");
											bean.setLikedNum(object.getLikednum() + "");
										}
									}
									notifyDataSetChanged();
								}
							} else {
								// 界面弹出错误提示信息
								Toast.makeText(context, "请求失败", 200).show();
							}
						}
					}
				});
	}
}
