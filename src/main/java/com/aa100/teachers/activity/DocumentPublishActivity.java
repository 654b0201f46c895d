package com.aa100.teachers.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aa100.teachers.R;
import com.aa100.teachers.fragment.DocumentFBAcceptFragment;
import com.aa100.teachers.fragment.DocumentFBRefuseFragment;
import com.aa100.teachers.fragment.DocumentFBSulotingFragment;

/**
 * 我发布的公文：已批准 / 被拒绝 / 处理中
 */
public class DocumentPublishActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] TABS = { R.id.tv_accept, R.id.tv_refuse, R.id.tv_solute };
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_publish);
		final Fragment[] pages = { new DocumentFBAcceptFragment(), new DocumentFBRefuseFragment(),
				new DocumentFBSulotingFragment() };
		viewPager = (ViewPager) findViewById(R.id.fb_document_vp);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
