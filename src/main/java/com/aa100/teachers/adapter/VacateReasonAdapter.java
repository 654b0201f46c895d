/*
 * Supplies a wheel view with text items from a string list that callers fill with addDate or
 * addItem, optionally clearing it first. Each change is followed by notifyDataChangedEvent.
 */
package com.aa100.teachers.adapter;

import android.content.Context;

import com.aa100.teachers.R;
import com.aa100.teachers.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *请假事由adapter
 */
public class VacateReasonAdapter extends AbstractWheelTextAdapter {

	private List<String> dateList=new ArrayList<String>();
	public VacateReasonAdapter(Context context) {
		super(context, R.layout.item_wheel_text);
		
		// Each item's text is placed in this view inside the item layout.
		setItemTextResource(R.id.question_wheel_textView);
		
	}
	
	/**
	 * 添加数据
	 * @param isClear true 清空已有list 
	 */
	public void addDate(String[] datas,boolean isClear){
		if(isClear){
			dateList.clear();
		}
		for (String string : datas) {
			dateList.add(string);
		}
		notifyDataChangedEvent();
	}

	public void addItem(String item,boolean isClear){
		if (isClear) {
			dateList.clear();
		}
		dateList.add(item);
		notifyDataChangedEvent();
	}
	
	public String getItem(int postion){
		return dateList.get(postion);
	}
	
	@Override
	public int getItemsCount() {

		int count=0;
		if (dateList.size()>0) {
			count=dateList.size();
		}
		return count;
	}


	@Override
	protected CharSequence getItemText(int index) {
		// An index outside 0 to getItemsCount()-1 throws IndexOutOfBoundsException from the list.
		return getItem(index);
	}

}
