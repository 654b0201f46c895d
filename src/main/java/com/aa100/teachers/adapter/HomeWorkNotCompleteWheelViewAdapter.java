/*
 * Supplies wheel-picker text for unfinished course homework, showing time, class and work for each
 * entry. addDate fills or replaces the list and notifies the wheel.
 */
package com.aa100.teachers.adapter;

import android.content.Context;

import com.aa100.teachers.R;
import com.aa100.teachers.model.CourseHomeWorkBean;
import com.aa100.teachers.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkNotCompleteWheelViewAdapter extends AbstractWheelTextAdapter{
	
	private List<CourseHomeWorkBean> dateList = new ArrayList<CourseHomeWorkBean>();

	public HomeWorkNotCompleteWheelViewAdapter(Context context) {
		super(context, R.layout.item_wheel_text);
		setItemTextResource(R.id.question_wheel_textView);
	}
	/**
	 * Clears first when isClear is true, then appends each entry in order; the wheel is notified
	 * once after the loop.
	 */
	public void addDate(List<CourseHomeWorkBean> datas, boolean isClear) {
		if (isClear) {
			dateList.clear();
		}
		for (CourseHomeWorkBean str : datas) {
			dateList.add(str);
		}
		notifyDataChangedEvent();
	}
	
	/**
	 * An out-of-range position throws IndexOutOfBoundsException rather than returning null.
	 */
	public CourseHomeWorkBean getItem(int postion){
		return dateList.get(postion);
	}

	@Override
	public int getItemsCount() {
		int count = 0;
		if(dateList.size() > 0){
			count = dateList.size();
		}
		return count;
	}
	@Override
	protected CharSequence getItemText(int index) {
		CourseHomeWorkBean bean = null;
		bean = dateList.get(index);
		String className = bean.getClass_name();
		String work = bean.getCourse_work();
		String time = bean.getTime();
		// Time comes first, then three spaces, the class, two spaces and the work, e.g. 08:00,
		// Class 3, Essay gives "08:00   Class 3  Essay".
		return time + "   " + className  + "  "+ work;
	}

}
