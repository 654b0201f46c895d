/*
 * The TabHost only tracks the selected index; its tabs hold empty views. The real screens are
 * child activities started through the LocalActivityManager, and their decor views are swapped
 * into container whenever a bottom radio button is checked. onTabChanged keeps the radio group in
 * step with the host. Results and back keys are forwarded to the current child. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, drives the unread badge.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.service.OnTabActivityResultListener;
import com.aa100.teachers.utils.Globals;

/**
 * 登录后的主界面：底部按钮切换 首页 / 师生 / 消息 / 设置，子界面放在container中。
 * TabHost的第N个tab对应按钮main_tabN_button（0和4没有按钮）。
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Index i is both the TabHost tab and the TAB_CLASSES entry; a 0 button pairs with a null
	 * class.
	 */
	private static final int[] TAB_BUTTONS = { 0, R.id.main_tab1_button, R.id.main_tab2_button, R.id.main_tab3_button, 0,
			R.id.main_tab5_button };
	private static final Class<?>[] TAB_CLASSES = { null, IndexActivity.class, TeacherAndStudentActivity.class,
			MessageCenterActivity.class, null, SetupActivity.class };

	private TabHost mHost;
	private LinearLayout container;
	private RadioGroup mainTab;
	private TextView number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		mHost = getTabHost();
		container = (LinearLayout) findViewById(R.id.container);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		number = (TextView) findViewById(R.id.number);
		// One placeholder tab per slot, tagged "tab0" to "tab5", so tab indexes line up with the
		// arrays.
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			mHost.addTab(mHost.newTabSpec("tab" + i).setIndicator("").setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return new View(MainActivity.this);
				}
			}));
		}
		mHost.setOnTabChangedListener(this);
		mainTab.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.main_tab1_button)).setChecked(true);

		IntentFilter filter = new IntentFilter(Globals.UPDATE_NUMBER);
		filter.addAction("com.aa100.teachers.noticeupdate");
		registerReceiver(numberReceiver, filter);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tabs 0 and 4 have no button, so the radio state is left alone for them.
		int button = TAB_BUTTONS[mHost.getCurrentTab()];
		if (button != 0) {
			mainTab.check(button);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			if (TAB_BUTTONS[i] == checkedId) {
				mHost.setCurrentTab(i);
				container.removeAllViews();
				Intent intent = new Intent(this, TAB_CLASSES[i]);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The class's simple name is the id under which the LocalActivityManager keeps
				// each child.
				View view = getLocalActivityManager().startActivity(TAB_CLASSES[i].getSimpleName(), intent).getDecorView();
				container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * 交给当前子界面处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity child = getLocalActivityManager().getCurrentActivity();
		if (child instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) child).onTabActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回键交给当前子界面处理（触摸模式下子界面没有焦点，按键会到这里）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Activity child = getLocalActivityManager().getCurrentActivity();
		// Other keys, or the case with no child, fall back to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && child != null) {
			return child.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消息数提醒
	 */
	private BroadcastReceiver numberReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// UPDATE_NUMBER carries an int "number", where a missing extra reads as 0; the notice
			// action carries a string "noticeNum". For example, number 3 shows "3", while 0, empty
			// or null hides the badge.
			String num = Globals.UPDATE_NUMBER.equals(intent.getAction()) ? String.valueOf(intent.getIntExtra("number", 0))
					: intent.getStringExtra("noticeNum");
			if (num == null || "".equals(num) || "0".equals(num)) {
				number.setVisibility(View.GONE);
			} else {
				number.setText(num);
				number.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(numberReceiver);
		super.onDestroy();
	}
}
