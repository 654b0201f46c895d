/*
 * Feeds a two-level expandable list. Each group is one MyResultInfo, shown by its class name, and
 * its children are the MyList entries from that group's getList(). For each child row,
 * getChildView strips whitespace from the two content strings and picks a status icon and a tap
 * target from which of them are empty. Tapping opens Teach_context, NewActivity or TeachingInfo,
 * with the class, school, section and subject passed as extras. The list given to the constructor
 * is read in place, so its groups and inner lists must match the counts reported here.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.NewActivity;
import com.aa100.teachers.activity.Teach_context;
import com.aa100.teachers.activity.TeachingInfo;
import com.aa100.teachers.model.MyList;
import com.aa100.teachers.model.MyResultInfo;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter{
    private Context context;
    /**
     * Group data; getGroupCount and getChildrenCount read its sizes, and both view methods index
     * into it by position.
     */
    private List<MyResultInfo> list;
    
    public ExpandableAdapter(Context context,List<MyResultInfo> list){
    	this.context = context;
    	this.list = list;
    }
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		
		// Reuses the recycled row's holder when one is passed in. The status icon, its listener,
		// the title and the text are set again on every call, so values from another child are
		// replaced.
		ChildViewHolder vh ;
		if(view == null){
			 view = View.inflate(context, R.layout.expandable_item_two, null);
			 vh = new ChildViewHolder();
			 vh.img_state = (ImageView) view.findViewById(R.id.ex_item_two_state);
			 vh.re_laout = (RelativeLayout) view.findViewById(R.id.re_layout);
			 vh.img_class = (ImageView) view.findViewById(R.id.ex_img);
			 vh.text = (TextView) view.findViewById(R.id.ex_item_two_text);
			 vh.title = (TextView) view.findViewById(R.id.ex_item_two_title);
			 view.setTag(vh);
		}else{
			vh = (ChildViewHolder) view.getTag();
		}


		// Removes all whitespace, so content made only of spaces or line breaks counts as empty.
		// Both getJx_content and getSk_content must be non-null, since replaceAll on null throws
		// NullPointerException.
		final String regex = "\\s+";
		final List<MyList> list2 = list.get(groupPosition).getList();

		final String str1 = list2.get(childPosition).getJx_content();
		final String teach_text = str1.replaceAll(regex, "");

		final String str2 = list2.get(childPosition).getSk_content();
		final String teach_state = str2.replaceAll(regex,"");

		// The three checks below run in order, and later ones overwrite the icon and listener. If
		// jx is empty and sk is filled, the row gets state_0122x3 and Teach_context. If sk is
		// empty, whatever jx holds, it gets state_0122x and NewActivity. If both are filled, it
		// gets state_012122x and TeachingInfo.
		if (TextUtils.isEmpty(teach_text)) {
			vh.img_state.setBackgroundResource(R.drawable.state_0122x3);
			vh.img_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Extras are read at tap time through the captured group and child positions.
					Intent ints = new Intent(context, Teach_context.class);
					String aclass = list.get(groupPosition).getAa_class_sn();
					String school = list.get(groupPosition).getAa_school_sn();
					String Section = list2.get(childPosition).getSection_id();
					String Subject = list2.get(childPosition).getSubject_id();
					String Subjectname = list2.get(childPosition).getSubject_name();
					Log.i("aaa","*+*"+TextUtils.isEmpty(teach_text));
					ints.putExtra("aa_class_sn", aclass);
					ints.putExtra("aa_school_sn", school);
					ints.putExtra("section_id", Section);
					ints.putExtra("subject_id", Subject);
					ints.putExtra("subject_name",Subjectname);
					Log.i("aaa",aclass+school+Section+Subject+Subjectname);
					context.startActivity(ints);
				}
			});
		}
		// Runs after the jx check, so when both strings are empty this icon and listener replace
		// the ones set above.
		if(TextUtils.isEmpty(teach_state)){
			vh.text.setText("");
			vh.img_state.setBackgroundResource(R.drawable.state_0122x);
			vh.img_state.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(context,NewActivity.class);
					String Aa_class_sn = list.get(groupPosition).getAa_class_sn();
					String Aa_school_sn = list.get(groupPosition).getAa_school_sn();
					String Section_id = list2.get(childPosition).getSection_id();
					String Subject_id = list2.get(childPosition).getSubject_id();
					String Subject_name = list2.get(childPosition).getSubject_name();
					
					
					intents.putExtra("aa_class_sn", Aa_class_sn);
					intents.putExtra("aa_school_sn", Aa_school_sn);
					intents.putExtra("section_id", Section_id);
					intents.putExtra("subject_id", Subject_id);
					intents.putExtra("subject_name",Subject_name);
					Log.i("aaa", Aa_class_sn+Aa_school_sn+Section_id+Subject_id+Subject_name);
					context.startActivity(intents);

				}
			});

		} else if(!TextUtils.isEmpty(teach_state) || str2 != ""){
			// Reached only when the stripped sk content is non-empty; the row text is the raw jx
			// content, whitespace included.
			vh.text.setText(list2.get(childPosition).getJx_content());
		}

		if (!TextUtils.isEmpty(teach_text) && !TextUtils.isEmpty(teach_state)) { 
			vh.img_state.setBackgroundResource(R.drawable.state_012122x);
			vh.img_state.setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					True_True();

				}

				private void True_True() {
					Log.i("aaa",!TextUtils.isEmpty(teach_state)+"---------"+!TextUtils.isEmpty(teach_text));
					Log.i("aaa",TextUtils.isEmpty(teach_state)+"---------"+TextUtils.isEmpty(teach_text));
					// Only this target also receives the raw sk and jx content, under the keys
					// sk_state and jx_context.
					Intent ints = new Intent(context,TeachingInfo.class);
					String Aa_class_sn = list.get(groupPosition).getAa_class_sn();  
					String Aa_school_sn = list.get(groupPosition).getAa_school_sn();
					String Section_id = list2.get(childPosition).getSection_id();
					String Subject_id = list2.get(childPosition).getSubject_id();   
					String Sk_content = list2.get(childPosition).getSk_content();
					String Jx_content = list2.get(childPosition).getJx_content();
					String Subject_name = list2.get(childPosition).getSubject_name();
					ints.putExtra("aa_class_sn", Aa_class_sn);
					ints.putExtra("aa_school_sn", Aa_school_sn);
					ints.putExtra("section_id", Section_id);
					ints.putExtra("subject_id", Subject_id);
					ints.putExtra("sk_state", Sk_content);
					ints.putExtra("jx_context", Jx_content);
					ints.putExtra("subject_name",Subject_name);
					context.startActivity(ints);
				 	
					
				}
				
			});
		}
		vh.title.setText(list2.get(childPosition).getSubject_name());

		String section_id = list.get(groupPosition).getList().get(childPosition).getSection_id();

		// The section id must be a decimal integer; anything else throws NumberFormatException out
		// of getChildView. Values 1 to 8 each pick an icon, and any other number leaves
		// img_class's background as it was.
		int class_count = Integer.parseInt(section_id);

		if (class_count == 1) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_06);
		} else if (class_count == 2) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_20);
		} else if (class_count == 3) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_11);
		} else if (class_count == 4) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_15);
		} else if (class_count == 5) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_18);
		} else if (class_count == 6) {
			vh.img_class.setBackgroundResource(R.drawable.class_03_22);
		} else if (class_count == 7) {
			vh.img_class.setBackgroundResource(R.drawable.class_04);
		} else if (class_count == 8) {
			vh.img_class.setBackgroundResource(R.drawable.class_01272);
		}
		return view;
	}
	class ChildViewHolder{ /*二级目录中的ViewHolder内部类  */
		ImageView img_class;   //年级图标
		TextView title;   //科目
		TextView text;  //备课状态
		ImageView  img_state; //备课评价
		RelativeLayout re_laout; //布局
		 
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the size of the group's inner list, the same list getChildView indexes by
		// childPosition.
		return list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView, so no state carries
		// over between groups. The arrow resource is set only when the group is collapsed; an
		// expanded group keeps what the layout defines.
		View view = View.inflate(context, R.layout.expandable_item_one, null);
		//顶层名称 年级
		TextView title =(TextView)view.findViewById(R.id.ex_item1_text);
		 //展开的伸缩状态标记
		ImageView img = (ImageView) view.findViewById(R.id.ex_one_img);
		TextView text = (TextView) view.findViewById(R.id.ex_item_two_text);
		title.setText(list.get(groupPosition).getClass_name());
		title.getPaint().setFakeBoldText(true);//字体加粗
		
		if(!isExpanded){//判断当前状态
			img.setBackgroundResource(R.drawable.group_fold_arrow);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
