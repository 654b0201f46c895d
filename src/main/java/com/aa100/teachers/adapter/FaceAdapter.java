/*
 * Shows a grid of face images. Each array entry is an index into AAFaceUtil.FACE_RIDS, so with an
 * array of {3, 7}, position 1 shows FACE_RIDS[7]. getItem returns that index, and each row's root
 * view is tagged with it, not with the position.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.AAFaceUtil;

public class FaceAdapter extends BaseAdapter {
	
	private int[] indexNum;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public FaceAdapter(Context img,int[] allres) { 
		mContext = img;
		mInflater = LayoutInflater.from(img);
		this.indexNum = allres;
		
	}
	class ViewHolder { 
	ImageView headImg = null;//头像
	}
     
	@Override
	public int getCount() {
		return indexNum.length;
	}

	@Override
	
	public Object getItem(int position) { 
		return indexNum[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		// A new view is inflated on each call; convertView is not reused.
		View view = mInflater.inflate(R.layout.singleexpression, null); 
		
		int index = indexNum[position];
		ImageView iv = (ImageView) view.findViewById(R.id.image);
		int idFromSC = AAFaceUtil.FACE_RIDS[index];
		iv.setImageResource(idFromSC); 
		view.setTag(index);
		return view;
	}
	
	
}
