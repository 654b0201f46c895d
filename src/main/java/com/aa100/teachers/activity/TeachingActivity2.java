/*
 * Shows one teacher's lesson log for a single day as an expandable list, with one group per class
 * and one row per lesson section. The day is held in dateNow, and the header, the
 * previous/next/date controls, results returned from other screens and the POST request in getData
 * all read or change it. Each change goes through setViews, which relabels the header and reloads.
 * getData turns the response into an ExpandableInfoAdapter, which binds each row's icon and text
 * and opens a detail or add screen for that row. At most one group stays open, kept so by the
 * expand listener together with onGroupClick.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.TeachingListCallBackEntity;
import com.aa100.teachers.model.TeachingListItemObject;
import com.aa100.teachers.model.TeachingObject;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.ShowMessage;
import com.aa100.teachers.utils.ShowProgress;
import com.aa100.teachers.utils.StringUtil;
import com.aa100.teachers.utils.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingActivity2 extends Activity implements OnClickListener,
		OnTabActivityResultListener, OnChildClickListener,
		OnGroupClickListener {
	private ExpandableListView ex;
	private ExpandableInfoAdapter adapter;
	private TextView dateTV;
	private ImageView pre,date,next,back;
	/**
	 * Current day as "yyyy-MM-dd", sent as the request's time parameter and passed to the row
	 * screens; it moves by whole days through TimeUtils or is replaced from returned extras.
	 */
	public String dateNow = "";
	private Gson gson;
	/**
	 * Guards against overlapping loads: the pre and next buttons refuse while it is set and set it
	 * themselves, and both request callbacks clear it; the date picker and result paths neither
	 * check nor set it.
	 */
	private boolean isDoing = false;
	private BaseFileDao baseFileDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teaching_activity2);
		// Created before getData runs, since the request reads the account number and token from
		// it.
		baseFileDao=new BaseFileDao(this);
		// initView must run before getData because it creates the Gson used in onSuccess and sets
		// dateNow, which the request sends.
		initView();
		initExpandableListView();
		getData();
	}

	public void initView() {
		gson = new Gson();
		dateTV = (TextView) findViewById(R.id.date_tv);
		pre=(ImageView) findViewById(R.id.pre);
		next=(ImageView) findViewById(R.id.next);
		date=(ImageView) findViewById(R.id.date);
		back=(ImageView) findViewById(R.id.back);
		pre.setOnClickListener(this);
		next.setOnClickListener(this);
		date.setOnClickListener(this);
		back.setOnClickListener(this);
		dateNow = FormatUtil.getDate("yyyy-MM-dd");
		dateTV.setText(dateNow);
	}

	public void initExpandableListView() {
		ex = (ExpandableListView) findViewById(R.id.expandablelist);
		ex.setGroupIndicator(null);
		ex.setVerticalScrollBarEnabled(false);
		ex.setOnChildClickListener(this);
		ex.setOnGroupClickListener(this);
		ex.setCacheColorHint(0);
		ex.setDividerHeight(0);
		ex.setGroupIndicator(null);
		// Expanding any group collapses every other one, so no more than one class is open at a
		// time.
		ex.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int count = ex.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						ex.collapseGroup(i);
					}
				}
			}
		});
	}
	public void getData(){
		ShowProgress.ShowProgressOn(this,"", "正在加载...");
		// Both the timeout and the cache expiry are given in milliseconds: 10 s and 5 s.
		HttpUtils http = new HttpUtils(10*1000);
		http.configCurrentHttpCacheExpiry(5*1000); // 设置缓存时间
		RequestParams  params = new RequestParams(); // 这里只上传普通文本
		// The request identifies the teacher by the stored account number and token and asks for
		// the log of dateNow.
		params.addBodyParameter("taa",baseFileDao.getAANumber());
		params.addBodyParameter("Token",baseFileDao.getToken());
		params.addBodyParameter("time",dateNow);
		Log.i("taa", baseFileDao.getAANumber());
		Log.i("time", dateNow);
		http.send(HttpRequest.HttpMethod.POST,
		Configuration.getHost() + "/mobile/apiteacher/teacherloglist",
		params,
		new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0,String arg1) {
				isDoing=false;
				ShowProgress.ShowProgressOff();
			}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.i("结果集", responseInfo.result);
			if (responseInfo != null
			&& !"".equals(responseInfo)) {
			// Both stay empty strings when the body is not valid JSON or lacks the key; a missing
			// resultCode then leads to the else branch below with whatever resultInfo holds.
			String resultCode = "";
			String resultInfo="";
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result.toString());
					resultCode=jsonObject.getString("resultCode");
					resultInfo=jsonObject.getString("resultInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only resultCode "1" is parsed as a list. When the list comes back null or empty,
				// an empty adapter replaces the old one, so the previous day's rows are cleared.
				if ("1".equals(resultCode)) {
					// The whole body is parsed a second time with Gson into the typed entity,
					// whose own resultCode must be non-empty and not "-1" before its resultInfo
					// list is used.
					TeachingListCallBackEntity entity= gson.fromJson(responseInfo.result,
					TeachingListCallBackEntity.class);
					if (null!= entity
							&& !entity.getResultCode().equals("")
							&& !entity.getResultCode().equals("-1")) {
						List<TeachingListItemObject>  list=entity.getResultInfo();
						if (null!=list &&list.size()>0) {
							initExpandableListViewData(list);
						}else{
							adapter = new ExpandableInfoAdapter(new ArrayList<TeachingListItemObject>());
							ex.setAdapter(adapter);
						}
					}else{
						// Reached when Gson yields null or the entity's code is empty or "-1"; the
						// previous adapter stays in place and the list is still made visible.
						Toast.makeText(TeachingActivity2.this, "暂无数据", 200).show();
					}
					ex.setVisibility(View.VISIBLE);
				}else{
					// Any code other than "1" shows the server's resultInfo text and hides the
					// list.
					ShowMessage.ShowToast(TeachingActivity2.this,resultInfo, 1);
					ex.setVisibility(View.GONE);	
				}
			}
				// Runs after every success branch, so the progress dialog closes and the pre/next
				// buttons unlock whatever the response held.
				isDoing=false;
				ShowProgress.ShowProgressOff();
			}
		});
	}
	public void initExpandableListViewData(
			List<TeachingListItemObject> list) {
		// The caller only passes a non-empty list, so expanding group 0 is in range here.
		adapter = new ExpandableInfoAdapter(list);
		ex.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ex.expandGroup(0);// 默认展开第一组

	}

	/**
	 * Adapter over the day's list: each TeachingListItemObject is a group headed by its class
	 * name, and the entries of its getList() are the child rows; binding reads the activity's
	 * dateNow and section helpers.
	 */
	class ExpandableInfoAdapter extends BaseExpandableListAdapter {
		private List<TeachingListItemObject> list;
		public ExpandableInfoAdapter(List<TeachingListItemObject> list) {
			this.list = list;
		}
		/**
		 * 返回指定组位置、指定子列表项处的子列表项数据
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子列表项位置
		 * @return 位置索引处的子列表项的数据
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getList().get(childPosition);
		}

		/**
		 * 返回指定组位置、指定子列表项处的id
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子列表项位置
		 * @return 位置索引处的子列表项的id
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, matching hasStableIds returning false.
			return childPosition;
		}

		/**
		 * 获取在给定组位置处显示给定子项的视图
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子项位置
		 * @param isLastChild
		 *            如果是最后的子项返回True
		 * @param convertView
		 *            old view to reuse
		 * @param parent
		 *            返回此视图的父类ViewGroup
		 * @return 组位置、子项位置索引处的子项视图
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflated rows keep their ViewHolder in the tag, so recycled views skip the
			// findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TeachingActivity2.this)
						.inflate(R.layout.child_item, null);
				viewHolder.section_number = (TextView) convertView
						.findViewById(R.id.section_number);
				viewHolder.section_des = (TextView) convertView
						.findViewById(R.id.section_des);
				viewHolder.section_imgNum = (ImageView) convertView
						.findViewById(R.id.section_img);
				viewHolder.state_img = (ImageView) convertView
						.findViewById(R.id.state_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final String section_id = list
					.get(groupPosition).getList()
					.get(childPosition).getSection_id();//获取节数
			// A null or empty section id shows class_03_06, the same image getSectionImgNum gives
			// for "2".
			if (null != section_id && !"".equals(section_id)) {
				int section_id_img = getSectionImgNum(section_id);
				viewHolder.section_imgNum.setImageResource(section_id_img);
			} else {
				viewHolder.section_imgNum
						.setImageResource(R.drawable.class_03_06);
			}
			final String subject_name = list
					.get(groupPosition)
					.getList()
					.get(childPosition)
					.getSubject_name();//获取课程名字
			viewHolder.section_number.setText(subject_name);
			final String jx_content = list
					.get(groupPosition).getList()
					.get(childPosition).getJx_content();//获取教学内容
			final String sk_content = list
					.get(groupPosition).getList()
					.get(childPosition).getSk_content();//获取随课内容
			
			// Row state follows two fields in priority order: a non-empty sk_content wins and
			// becomes the description, otherwise a non-empty jx_content, otherwise an empty
			// description with the third state icon.
			if (null != sk_content && !"".equals(sk_content)) {// 如果随课不为空
				viewHolder.state_img
						.setImageResource(R.drawable.state_012122x);
				viewHolder.section_des
						.setText(sk_content);
			} else {//否则
				if (null != jx_content && !"".equals(jx_content)) {//如果教学内容不为null
					viewHolder.state_img
							.setImageResource(R.drawable.state_0122x);
					viewHolder.section_des
							.setText(jx_content);
				} else {//否则设置没有数据
					viewHolder.state_img
							.setImageResource(R.drawable.state_0122x3);
					viewHolder.section_des.setText("");
				}
			}
			// Captured on each bind because the listener below is replaced every time a view is
			// bound, so a recycled view launches the screen for the row it currently shows.
			final String school_sn=list.get(groupPosition).getAa_school_sn();
			final String class_sn=list.get(groupPosition).getAa_class_sn();
			final String subject_id=list.get(groupPosition).getList()
					.get(childPosition).getSubject_id();
			final String time=dateNow;
			// Only the state icon reacts to taps; isChildSelectable returns false and onChildClick
			// consumes nothing.
			viewHolder.state_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same test as the display choice above: rows with sk_content open the detail
					// screen with request code 1, all others open the add screen with request code
					// 0.
					if (null != sk_content && !"".equals(sk_content)) {// 如果随课不为空
						Intent intent=new Intent(TeachingActivity2.this,TeachingLogDetailActivity.class);
						intent.putExtra("school_sn",school_sn);
						intent.putExtra("class_sn",class_sn);
						intent.putExtra("subject_id",subject_id);
						intent.putExtra("time", time);
						intent.putExtra("section_id",section_id);
						intent.putExtra("section",getSectionText(section_id, subject_name));
						startActivityForResult(intent,1);
					}else{
						Intent intent=new Intent(TeachingActivity2.this,AddJXContentActivity.class);
						intent.putExtra("school_sn",school_sn);
						intent.putExtra("class_sn",class_sn);
						intent.putExtra("subject_id",subject_id);
						intent.putExtra("time", time);
						intent.putExtra("section_id",section_id);
						intent.putExtra("section",getSectionText(section_id, subject_name));
						// flag "1" tells the add screen that jx_content already exists for this
						// row, "0" that it is blank.
						if (null != jx_content && !"".equals(jx_content)) {
							intent.putExtra("flag","1");
						}else{
							intent.putExtra("flag","0");
						}
						startActivityForResult(intent,0);
					}
				}
			});
			return convertView;
		}

		/**
		 * 返回指定组位置的子列表项个数
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 给定组位置的子列表项数
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getList().size();
		}

		/**
		 * 返回给定组位置的数据
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 给定组位置的列表项数据
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		/**
		 * 返回列表组项个数
		 * 
		 * @return 列表组项的总个数
		 */
		@Override
		public int getGroupCount() {
			return list.size();
		}

		/**
		 * 获取指定位置的组id
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 组位置的索引id
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 获取一个视图，显示给定组的数据
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param isExpanded
		 *            组是开着的还是关着的
		 * @param convertView
		 *            如果可能使用该view来填充改变的数据
		 * @param parent
		 *            返回此视图的父类
		 * @return 组位置索引的组内容
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// No holder here: the arrow and class-name views are looked up on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(TeachingActivity2.this)
						.inflate(R.layout.group_item, null);
			}
			ImageView stateimg = (ImageView) convertView
					.findViewById(R.id.stateimg);
			// The arrow follows isExpanded, so it flips whenever the single open group moves.
			if (isExpanded) {
				stateimg.setImageResource(R.drawable.group_unfold_arrow);
			} else {
				stateimg.setImageResource(R.drawable.group_fold_arrow);
			}
			TextView txt_group = (TextView) convertView
					.findViewById(R.id.classname);
			txt_group.setText(list.get(groupPosition)
					.getClass_name());
			return convertView;
		}

		/**
		 * 是否稳定的id,及对于相同的id是否总是数据相同
		 * 
		 * @return 如果id有相同的返回True false如果不相同
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * 是否指定组与子项是可选中的。
		 * 
		 * @param groupPosition
		 *            组的位置
		 * @param childPosition
		 *            子的位置
		 * @return 始终返回false
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		class ViewHolder {
			TextView section_number;
			TextView section_des;
			ImageView state_img;
			ImageView section_imgNum;
		}
		
	}
	/**
	 * 获取显示的图片
	 * @param section_id 节数
	 * @return img 对应的图片
	 */
	public int getSectionImgNum(String section_id){
		
		// Maps section ids "1" to "9" to their icons; any other value, null included, returns 0.
		return "1".equals(section_id) ? R.drawable.class_00_00 : ("2"
				.equals(section_id) ? R.drawable.class_03_06 : ("3"
				.equals(section_id) ? R.drawable.class_03_20 : ("4"
				.equals(section_id) ? R.drawable.class_03_11 : ("5"
				.equals(section_id) ? R.drawable.class_03_15 : ("6"
				.equals(section_id) ? R.drawable.class_03_18 : ("7"
				.equals(section_id) ? R.drawable.class_03_22 : ("8"
				.equals(section_id) ? R.drawable.class_01272 : ("9"
				.equals(section_id) ? R.drawable.class_04
				: 0))))))));
	}
	public String getSectionText(String section_id,String subject_name){
		// Builds the section label passed to the row screens: "1" is 早自习 and "2" to "9" are 第一节 to
		// 第八节, each followed by the subject name, so "3" with 数学 gives "第二节数学"; any other id gives
		// "无课" with no subject.
		return "1".equals(section_id) ? "早自习"+subject_name : ("2"
				.equals(section_id) ? "第一节"+subject_name : ("3"
				.equals(section_id) ? "第二节"+subject_name : ("4"
				.equals(section_id) ? "第三节"+subject_name : ("5"
				.equals(section_id) ? "第四节"+subject_name : ("6"
				.equals(section_id) ? "第五节"+subject_name : ("7"
				.equals(section_id) ? "第六节"+subject_name : ("8"
				.equals(section_id) ? "第七节"+subject_name : ("9"
				.equals(section_id) ? "第八节"+subject_name
				: "无课"))))))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			if (!isDoing) {
			isDoing=true;
			// Steps dateNow back one day before reloading; the flag is cleared again by the
			// request callbacks.
			dateNow=TimeUtils.getLeaveDayFormat(dateNow, -1);
			setViews();
		}else{
			ShowMessage.ShowToast(this,R.string.isDoing,1);
		}
			break;
		case R.id.date:
			// Opens the date picker with the current day; this path does not set isDoing.
			DatePickerActivity.action(this, dateNow, "");
			break;
		case R.id.back:
			finish();
			break;
		case R.id.next:
			if (!isDoing) {
			isDoing=true;
			dateNow=TimeUtils.getLeaveDayFormat(dateNow, 1);
			setViews();
		}else{
			ShowMessage.ShowToast(this,R.string.isDoing,1);
		}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 11 carries the new day in SHOW_VALUE and 12 carries it in time; any other
		// code leaves the day unchanged. Both handled codes expect data to be non-null.
		if (resultCode == 11) {
			dateNow = data.getStringExtra("SHOW_VALUE");
			setViews();
		}else if (resultCode==12) {
			dateNow= data.getStringExtra("time");
			setViews();
		}
	}
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches days only when the extra is non-empty and differs from dateNow, so choosing the
		// same day again does not reload.
		String checkDate = data.getStringExtra("SHOW_VALUE");
		if (!StringUtil.isEmptyString(checkDate)
				&& !checkDate.equals(dateNow)) {
			dateNow = checkDate;
			setViews();
		}
	}
	/**
	 * Every change of day passes through here, keeping the header and the loaded list in step with
	 * dateNow.
	 */
	public void setViews(){
		dateTV.setText(dateNow);
		//重新获取数据
		getData();
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the tap, so tapping an open group leaves it open, while tapping
		// a closed one expands it and the expand listener closes the rest.
		return ex.isGroupExpanded(groupPosition);// 防止用户自己把组收缩起来
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		return false;
	}
}
