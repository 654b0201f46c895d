/*
 * Shows the details of one document whose id comes from the "doc_id" intent extra. onCreate reads
 * the id, creates the DAO and Gson, binds the views in initView and then calls getData. getData
 * posts the user's number, token and the document id to the server. When the reply's resultCode is
 * "0", setData fills the header views and, if the reply lists workflow users, stores them in
 * workflow_user. It then attaches MyAdapter, which reads that shared list on every call, and
 * stretches the ListView to the full height of its rows.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.DocumentDetailCallBackEntity;
import com.aa100.teachers.model.DocumentDetailDetailObject;
import com.aa100.teachers.model.DocumentDetailListItemObject;
import com.aa100.teachers.utils.Configuration;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentDetailActivity extends Activity implements View.OnClickListener{
private ImageView back;//返回
private ImageView icon;//头像
private TextView name;
private TextView document_status;
private TextView document_title;
private ImageView document_mark_img;
private ListView listView;
private TextView time;
private String doc_id;//文档id
private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
/**
 * One shared loader instance serves both the header avatar and every row avatar, all with the same
 * options.
 */
private ImageLoader imageLoader = ImageLoader.getInstance();
private BaseFileDao baseFileDao;
private MyAdapter adapter;
private Gson gson;
/**
 * Set only in setData, before MyAdapter is created. The adapter reads this field directly and
 * keeps no copy of its own.
 */
private List<DocumentDetailListItemObject> workflow_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_detail);
		doc_id = getIntent().getStringExtra("doc_id");
		baseFileDao= new BaseFileDao(this);
		gson = new Gson();
		initView();
		// Must follow initView, because the request callback writes into the views and uses
		// options, which initView sets.
		getData();
		
	}

	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.icon);
		name = (TextView) findViewById(R.id.name1);
		document_mark_img = (ImageView) findViewById(R.id.document_mark_img);
		document_title = (TextView) findViewById(R.id.document_title);
		document_status = (TextView) findViewById(R.id.document_status);
		listView = (ListView) findViewById(R.id.listView1);
		time = (TextView) findViewById(R.id.time);
		// The default_user image is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disc and decoded with the options from getOptions.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user)
		.showImageForEmptyUri(R.drawable.default_user)
		.showImageOnFail(R.drawable.default_user)
		.cacheInMemory()
		.cacheOnDisc()
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	/**
	 * Decoding options that prefer ARGB_4444. The purgeable and input-shareable flags let the
	 * system reclaim the decoded pixel memory.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}
	
	public void getData(){
		// 10000 ms timeout for this client; its HTTP cache entries expire after 5000 ms.
		HttpUtils http= new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// Credentials come from BaseFileDao. doc_id is null if the launching intent had no
		// "doc_id" extra.
		params.addBodyParameter("aa_user_sn", baseFileDao.getAANumber());
		params.addBodyParameter("Token", baseFileDao.getToken());
		params.addBodyParameter("doc_id", doc_id);
		http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()+"/mobile/apiteacher/docdetial", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(DocumentDetailActivity.this, "请求失败", 200).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("结果集", responseInfo.result);
				if(responseInfo!=null&&!"".equals(responseInfo)){
					String resultCode = "";
					String resultInfo = "";
					try {
						// If parsing fails or a key is absent, resultCode stays "" and control
						// falls to the else branch, which toasts whatever resultInfo holds.
						JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
						resultCode = jsonObject.getString("resultCode");
						resultInfo = jsonObject.getString("resultInfo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if("0".equals(resultCode)){
						// The same body is parsed a second time, with Gson, into the typed entity.
						// Only a non-null payload reaches setData.
						DocumentDetailCallBackEntity entity= gson.fromJson(responseInfo.result, DocumentDetailCallBackEntity.class);
						if(entity!=null&&entity.getResultInfo()!=null&&!"".equals(entity.getResultInfo())){
							setData(entity.getResultInfo());
						}
						
					}else{
						// Any code other than "0" shows the server's resultInfo text.
						Toast.makeText(DocumentDetailActivity.this, resultInfo, 200).show();
					}
				}
			}
		});
	}
	public void setData(DocumentDetailDetailObject resultInfo) {
		// With no thumb URL, the icon keeps the image it had in the layout.
		if(!TextUtils.isEmpty(resultInfo.getThumb())){
			imageLoader.displayImage(resultInfo.getThumb(), icon, options);
		}
		name.setText(resultInfo.getUsername());
		// "1", "2" and "3" select the three mark drawables. Any other value, null included, falls
		// back to the first.
		if("1".equals(resultInfo.getDoc_mark())){//未读
			document_mark_img.setImageResource(R.drawable.ducument_mark_1);
		}else if("2".equals(resultInfo.getDoc_mark())){//已读
			document_mark_img.setImageResource(R.drawable.ducument_mark_2);
		}else if("3".equals(resultInfo.getDoc_mark())){//已归档
			document_mark_img.setImageResource(R.drawable.ducument_mark_3);
		}else{//默认是未读
			document_mark_img.setImageResource(R.drawable.ducument_mark_1);
		}
		document_title.setText(resultInfo.getDoc_title());
		document_status.setText(resultInfo.getArchive_content());
		time.setText(resultInfo.getTime_created());
		workflow_user = resultInfo.getWorkflow_user();
		// With a null or empty list no adapter is set, so the list stays empty.
		if(workflow_user!=null&&workflow_user.size()>0){
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
			// Runs after setAdapter because it measures rows through the adapter.
			setListViewHeightBasedOnChildren(listView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		
		}
	}
	/**
	 * 动态设置ListView的高度
	 */
	public  void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {

			return;
		}

		int totalHeight = 0;

		// Each row is built fresh, with null convertView, and measured with unspecified specs (0,
		// 0). For example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
		for (int i = 0; i < listAdapter.getCount(); i++) {

			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();

		}

		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();

		// A list of n rows has n − 1 dividers between them.
		params.height = totalHeight
		+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);

	}
	/**
	 * Rows are built from workflow_user: position indexes straight into the list, and the item id
	 * equals the position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return workflow_user.size();
		}

		@Override
		public Object getItem(int position) {
			return workflow_user.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The first inflation stores a ViewHolder in the view's tag. A recycled view reuses
			// that holder instead of looking up its children again.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DocumentDetailActivity.this).inflate(R.layout.document_detail_list_item, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				viewHolder.status_img = (ImageView) convertView.findViewById(R.id.status_img);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.status_text = (TextView) convertView.findViewById(R.id.status_text);
				viewHolder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The avatar is loaded only when the row has a thumb URL.
			if(!TextUtils.isEmpty(workflow_user.get(position).getThumb())){
				imageLoader.displayImage(workflow_user.get(position).getThumb(), viewHolder.icon, options);
			}
			viewHolder.name.setText(workflow_user.get(position).getUsername());
			viewHolder.status_text.setText(workflow_user.get(position).getCheck_status_text());
			viewHolder.reply_content.setText(workflow_user.get(position).getReply_content());
			// "4" and "3" select the accept and refuse drawables, and "0" to "2" select the
			// in-progress drawable. Any other value leaves status_img as it was.
			String check_status = workflow_user.get(position).getCheck_status();
			if("4".equals(check_status)){//同意
				viewHolder.status_img.setImageResource(R.drawable.accept_img);
			}else if("3".equals(check_status)){//拒绝
				viewHolder.status_img.setImageResource(R.drawable.refuse_img);
			}else if("0".equals(check_status)||"1".equals(check_status)||"2".equals(check_status)){//解决中
				viewHolder.status_img.setImageResource(R.drawable.soluting_img);
			}
			return convertView;
		}
		
	}
	/**
	 * Caches a row's five child views so getView can skip findViewById on reuse.
	 */
	class ViewHolder{
		ImageView icon,status_img;
		TextView name,status_text,reply_content;
	}
	
}
