/*
 * Lists documents in a ListView built from a static list that other code replaces through setList.
 * The adapter, the ListView and the list are all static, so setList can be called without an
 * instance. It needs onCreateView to have run first, because it re-sets the adapter on the stored
 * ListView so rows are redrawn from the new list. Each row maps codes to a mark image, a title and
 * status text, and tapping a row opens DocumentDetailActivity with that document's doc_id.
 */
package com.aa100.teachers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.DocumentDetailActivity;
import com.aa100.teachers.model.DocumentFBItemObject;

import java.util.ArrayList;
import java.util.List;

public class DocumentFBAcceptFragment extends Fragment implements AdapterView.OnItemClickListener{

	private static MyAdapter adapter;
	private static ListView listView;
	public static List<DocumentFBItemObject> list = new ArrayList<DocumentFBItemObject>();
	private View view;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fb_document_accept_list, null);
		adapter = new MyAdapter();
		initView();
		return view;
	}

	public void initView() {
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}
	
	public static void setList(List<DocumentFBItemObject> newList){
		list = newList;
		if (!list.isEmpty()) {
			// Logs the first entry's status only when there is one. newList must not be null,
			// since isEmpty is called on it.
			Log.i("list结果集", list.get(0).getDoc_status());
		}
		listView.setAdapter(adapter);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already holds its ViewHolder in the tag, so inflating and
			// findViewById run only for new rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fb_document_list_item, null);
				
				viewHolder.mark = (ImageView) convertView.findViewById(R.id.document_mark_img);
				viewHolder.status = (TextView) convertView.findViewById(R.id.document_status);
				viewHolder.title = (TextView) convertView.findViewById(R.id.document_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Mark codes "1", "2" and "3" each choose their own image; null or any other code
			// falls back to the first image.
			if("1".equals(list.get(position).getDoc_mark())){
				viewHolder.mark.setImageResource(R.drawable.ducument_mark_1);
			} else if("2".equals(list.get(position).getDoc_mark())){
				viewHolder.mark.setImageResource(R.drawable.ducument_mark_2);
			} else if("3".equals(list.get(position).getDoc_mark())){
				viewHolder.mark.setImageResource(R.drawable.ducument_mark_3);
			} else {
				viewHolder.mark.setImageResource(R.drawable.ducument_mark_1);
			}
			
			viewHolder.title.setText(list.get(position).getDoc_title());
			
			// Status "4" reads as approved, "3" as refused, and "0" to "2" as in progress. Any
			// other code sets no text, so a recycled row keeps the status it showed before.
			if("4".equals(list.get(position).getDoc_status())){
				viewHolder.status.setText("已批准");
			}else if("3".equals(list.get(position).getDoc_status())){
				viewHolder.status.setText("被拒绝");
			}else if("0".equals(list.get(position).getDoc_status()) || "1".equals(list.get(position).getDoc_status()) || "2".equals(list.get(position).getDoc_status())){
				viewHolder.status.setText("处理中");
			}

			return convertView;
		}
	}

	class ViewHolder {
		ImageView mark;
		TextView status;
		TextView title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),DocumentDetailActivity.class);
		intent.putExtra("doc_id", list.get(position).getDoc_id());
		getActivity().startActivity(intent);
	}
}
