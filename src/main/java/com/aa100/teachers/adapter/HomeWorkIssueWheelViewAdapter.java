/*
 * Supplies wheel-picker text for homework sections, each item showing the class, subject and
 * section names. It keeps its own list, which callers fill or replace through addDate.
 */
package com.aa100.teachers.adapter;

import android.content.Context;

import com.aa100.teachers.R;
import com.aa100.teachers.model.Section;
import com.aa100.teachers.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkIssueWheelViewAdapter extends AbstractWheelTextAdapter {

	private List<Section> dateList = new ArrayList<Section>();

	public HomeWorkIssueWheelViewAdapter(Context context) {
		super(context, R.layout.item_wheel_text);
		setItemTextResource(R.id.question_wheel_textView);
	}

	/**
	 * Clears first when isClear is true, appends every given section, then tells the wheel to
	 * redraw; a null list throws in the loop.
	 */
	public void addDate(List<Section> datas, boolean isClear) {
		if (isClear) {
			dateList.clear();
		}
		for (Section str : datas) {
			dateList.add(str);
		}
		notifyDataChangedEvent();
	}
	
	/**
	 * Returns null rather than throwing when the position is past the end; a negative position
	 * still throws.
	 */
	public Section getItem(int postion) {
		Section section = null;
		if (dateList.size() > postion) {
			section = dateList.get(postion);
		}
		return section;
	}

	@Override
	public int getItemsCount() {

		return dateList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {

		Section bean = dateList.get(index);
		String className = bean.getClass_name();
		String subName = bean.getSubject_name();
		String sectionName = bean.getSectionName();
		// Three spaces follow the class name and two the subject, e.g. Class 1, Math, Unit 2 gives
		// "Class 1   Math  Unit 2".
		return className + "   " + subName + "  " + sectionName;
	}
}
