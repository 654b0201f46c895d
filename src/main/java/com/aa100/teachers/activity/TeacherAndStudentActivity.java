/*
 * Hosts one of three child activities in the ll layout. The page index lives in
 * Globals.isShowTabNumTS, which both the clicks here and entries elsewhere set. onResume and
 * clicks both go through showPage, which checks the radio button and swaps in the child's decor
 * view.
 */
package com.aa100.teachers.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Globals;

/**
 * 师生(第二个Tab)：0 联系人，1 班级成员，2 最近联系人；显示哪一页由Globals.isShowTabNumTS决定
 */
public class TeacherAndStudentActivity extends ActivityGroup implements View.OnClickListener {

	private static final int[] TAB_BUTTONS = { R.id.teacher_tab_btn, R.id.im_tab_btn_classfriends, R.id.im_tab_btn_history };
	private static final Class<?>[] TAB_CLASSES = { ContactTabsActivity.class, ClassFriendsActivity.class,
			RecentContactActivity.class };

	private LinearLayout lin;
	/**
	 * -1 matches no page, so the first showPage always loads a child.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_student_index);
		lin = (LinearLayout) findViewById(R.id.ll);
		for (int id : TAB_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首页的"最近联系人"、"师生互动"等入口先设置isShowTabNumTS再切到本Tab
		showPage(Globals.isShowTabNumTS);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			if (TAB_BUTTONS[i] == v.getId()) {
				// Saved so the next onResume shows the same page.
				Globals.isShowTabNumTS = i;
				showPage(i);
			}
		}
	}

	/**
	 * page must be 0 to 2. The button is checked even when the page is unchanged, but the same
	 * page is not started again.
	 */
	private void showPage(int page) {
		((RadioButton) findViewById(TAB_BUTTONS[page])).setChecked(true);
		if (page == current) {
			return;
		}
		current = page;
		lin.removeAllViews();
		Intent intent = new Intent(this, TAB_CLASSES[page]);
		View view = getLocalActivityManager().startActivity(TAB_CLASSES[page].getSimpleName(), intent).getDecorView();
		lin.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
