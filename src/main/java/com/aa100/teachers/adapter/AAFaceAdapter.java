/*
 * Adapter for a paged face picker in which each item is one page of FaceModel entries laid out in
 * the item's table of TableRows holding TextView cells. getView fills the cells in row-major
 * order, assuming eight per row, and hides cells past the page's size. Clicks are reported to
 * IAdapterOnClick with a face number derived from page, row and column.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.model.FaceModel;

import java.util.List;

public class AAFaceAdapter extends BaseAdapter {
	public static final String TAG = "AAFaceAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<List<FaceModel>> cFmll;
	private IAdapterOnClick iOnClick;

	public AAFaceAdapter(Context context,
			List<List<FaceModel>> facesListList, IAdapterOnClick iOnClick) {
		super();
		this.cFmll = facesListList;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.iOnClick = iOnClick;
	}

	@Override
	public int getCount() {
		return cFmll != null ? cFmll.size() : 0;
	}

	@Override
	public List<FaceModel> getItem(int position) {
		return cFmll != null ? cFmll.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.aa_face_chose_item, null);
		}
		List<FaceModel> fml = getItem(position);
		if (fml != null) {
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// Only pages 0 to 2 get an indicator drawable here.
			if (position == 0) {
				img.setBackgroundResource(R.drawable.dian);
			} else if (1 == position) {
				img.setBackgroundResource(R.drawable.dian2);
			} else if (2 == position) {
				img.setBackgroundResource(R.drawable.dian3);
			}
			ViewGroup deliciousFoodViewGroup = (ViewGroup) convertView
					.findViewById(R.id.table);
			int icount = deliciousFoodViewGroup.getChildCount();
			for (int i = 0; i < icount; i++) {
				View v = deliciousFoodViewGroup.getChildAt(i);
				if (v instanceof TableRow) {
					TableRow row = (TableRow) v;
					int jcount = row.getChildCount();
					for (int j = 0; j < jcount; j++) {
						View item = row.getChildAt(j);
						if (item instanceof TextView) {
							final TextView textView = (TextView) item;
							final int columnIndex = j;
							final int rowIndex = i;
							// Index within the page: row 2, column 3 gives 19, so that cell is
							// hidden when the page has 19 or fewer faces.
							int currentPageid = rowIndex * 8 + columnIndex;
							if (fml.size() > currentPageid) {
								FaceModel fm = fml.get(currentPageid);
								textView.setBackgroundResource(fm.filepath);
								textView.setVisibility(View.VISIBLE);
							} else {
								textView.setVisibility(View.GONE);
							}
							textView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Assumes 24 faces per page and counts from 1, so page 1, row
									// 2, column 3 gives 24 + 16 + 3 + 1 = 44.
									int faceid = position * 24 + rowIndex * 8
											+ columnIndex + 1;
									// With a null listener, clicks do nothing.
									if (null != iOnClick) {
										iOnClick.onOneFaceClick(faceid);
									}
								}
							});
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Receives the 1-based face number computed in getView.
	 */
	public interface IAdapterOnClick {
		public void onOneFaceClick(int faceId);
	}
}
