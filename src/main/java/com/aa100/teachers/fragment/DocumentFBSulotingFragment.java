/*
 * Shows a list of documents that is held in one static list shared by every instance of this
 * fragment, and binds each row to a mark icon, a title and a status label. Data enters only
 * through the static setList, which swaps the list reference. The adapter reads that same list on
 * every call, so rows show whatever list was set last once the ListView refreshes. Tapping a row
 * starts the detail activity and passes it that row's doc_id.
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

public class DocumentFBSulotingFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Static, so it is shared by every instance and outlives any one fragment. setList replaces
	 * the reference and does not copy the contents.
	 */
	public static List<DocumentFBItemObject> list = new ArrayList<DocumentFBItemObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		view = inflater.inflate(R.layout.fb_document_solute_list, null);
		// Must come after view is assigned, because initView looks the ListView up inside it.
		initView();
		return view;
	}

	public void initView() {
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * A null inputList throws at isEmpty. When the list is not empty, the first item's status is
	 * logged. The adapter is not notified here, so a list already on screen changes only on its
	 * next refresh.
	 */
	static public void setList(List<DocumentFBItemObject> inputList) {
		list = inputList;
		if (!list.isEmpty()) {
			Log.i("list\u7ed3\u679c\u96c6", list.get(0).getDoc_status());
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Read from the static list on every call, so a list swapped in by setList is picked
			// up on the next layout pass.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the item layout and caches its three child views in the tag. A
			// recycled row reuses the cached views, which skips the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fb_document_list_item, null);
				holder.mark = (ImageView) convertView
						.findViewById(R.id.document_mark_img);
				holder.status = (TextView) convertView
						.findViewById(R.id.document_status);
				holder.title = (TextView) convertView
						.findViewById(R.id.document_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Mark "1", "2" or "3" picks the drawable with the same number. Any other value,
			// including null, falls back to mark 1; for example, "5" shows mark 1.
			if ("1".equals(list.get(position).getDoc_mark())) {
				holder.mark.setImageResource(R.drawable.ducument_mark_1);
			} else if ("2".equals(list.get(position).getDoc_mark())) {
				holder.mark.setImageResource(R.drawable.ducument_mark_2);
			} else if ("3".equals(list.get(position).getDoc_mark())) {
				holder.mark.setImageResource(R.drawable.ducument_mark_3);
			} else {
				holder.mark.setImageResource(R.drawable.ducument_mark_1);
			}
			holder.title.setText(list.get(position).getDoc_title());
			// Status "4", "3", and "0", "1" or "2" map to three fixed labels. Any other status
			// leaves the text as it was, so a recycled row keeps the label of the item it showed
			// before.
			if ("4".equals(list.get(position).getDoc_status())) {
				holder.status.setText("\u5df2\u6279\u51c6");
			} else if ("3".equals(list.get(position).getDoc_status())) {
				holder.status.setText("\u88ab\u62d2\u7edd");
			} else if ("0".equals(list.get(position).getDoc_status())
					|| "1".equals(list.get(position).getDoc_status())
					|| "2".equals(list.get(position).getDoc_status())) {
				holder.status.setText("\u5904\u7406\u4e2d");
			}
			return convertView;
		}

	}

	class ViewHolder {
		ImageView mark;
		TextView status, title;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position and indexes the static list, so the list must not have
		// shrunk since the rows were drawn.
		Intent openDocumentDetailIntent = new Intent(getActivity(),
				DocumentDetailActivity.class);
		openDocumentDetailIntent
				.putExtra("doc_id", list.get(arg2).getDoc_id());
		getActivity().startActivity(openDocumentDetailIntent);
	}

}
