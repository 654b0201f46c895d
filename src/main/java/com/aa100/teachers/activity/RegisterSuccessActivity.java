/*
 * Shows the result of a successful registration: the parent's AA number from the "code" extra and
 * one row per child in Globals.pChild. RegisterActivity's handler sets both before starting this
 * screen. Both buttons return to an existing LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finish
 * this screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.ParentRegister;
import com.aa100.teachers.utils.Globals;

public class RegisterSuccessActivity extends Activity implements InitViews,
		View.OnClickListener {

	private Context context;
	private LinearLayout to_index;
	private Button register_succ;
	private TextView reg_par_aacode;
	private String reg_par_aacodestr;
	private LinearLayout layout_ss4;
	private TextView reg_child_name;
	private TextView reg_child_aacode;
	private BaseFileDao baseFileDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.parents_register_success);
		getViews();
		setViews();
		setListeners();
	}

	/* 获取视图 */
	@Override
	public void getViews() {
		baseFileDao = new BaseFileDao(context);
		to_index = (LinearLayout) findViewById(R.id.to_index);
		register_succ = (Button) findViewById(R.id.register_succ);
		reg_par_aacode = (TextView) findViewById(R.id.reg_par_aacode);
		layout_ss4 = (LinearLayout) findViewById(R.id.layout_ss4);
	}

	/* 设置视图 */
	@Override
	public void setViews() {
		Intent intent = getIntent();
		// Returns null when the extra is missing.
		reg_par_aacodestr = intent.getStringExtra("code");
		reg_par_aacode.setText(reg_par_aacodestr);
		// Null entries are skipped. Each row is inflated with no parent and then appended, and
		// reg_child_name and reg_child_aacode end up pointing at the last row's views.
		if (Globals.pChild != null && Globals.pChild.size() > 0)
			for (int i = 0; i < Globals.pChild.size(); i++) {
				ParentRegister.ParentsChild child = Globals.pChild.get(i);
				if (child != null) {
					View view = getLayoutInflater().inflate(
							R.layout.reg_chid_layout, null);
					reg_child_name = (TextView) view.findViewById(R.id.reg_c_name);
					reg_child_aacode = (TextView) view.findViewById(R.id.reg_c_code);
					reg_child_name.setText(child.getUsername());
					reg_child_aacode.setText("AA号："+child.getAa_user_sn());
					layout_ss4.addView(view);
				}
			}

	}

	/* 设置监听 */
	@Override
	public void setListeners() {
		to_index.setOnClickListener(this);
		register_succ.setOnClickListener(this);
	}

	/* View重写click事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_index:
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		// Does the same as to_index: both go back to login and close this screen.
		case R.id.register_succ:
			Intent intent1 = new Intent(context, LoginActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		default:
			break;

		}
	}
}
