/*
 * Shows the teacher's published documents in a three-page ViewPager. onCreate wires the tab labels
 * and asks Frag_Initiating_document.load for the list. The callback passes the list to show, which
 * splits it by status, hands each part to a fragment class through static fields, and only then
 * sets the pager adapter. The pager therefore stays empty until data arrives.
 */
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
import com.aa100.teachers.fragment.Frag_Initiating_document;
import com.aa100.teachers.model.DocumentFBItemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的公文：已批准 / 被拒绝 / 处理中
 */
public class DocumentPublishActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Order matches the pages array in show: the tab at index i selects page i.
	 */
	private static final int[] TABS = { R.id.tv_accept, R.id.tv_refuse, R.id.tv_solute };
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_publish);
		viewPager = (ViewPager) findViewById(R.id.fb_document_vp);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		Frag_Initiating_document.load(this, "1", new Frag_Initiating_document.OnLoaded() {
			@Override
			public void onLoaded(List<DocumentFBItemObject> docs) {
				show(docs);
			}
		});
	}

	/** 按状态分到三页(4 已批准, 3 被拒绝, 其余处理中)，页面在数据到达后建立 */
	private void show(List<DocumentFBItemObject> docs) {
		List<DocumentFBItemObject> accepted = new ArrayList<DocumentFBItemObject>();
		List<DocumentFBItemObject> refused = new ArrayList<DocumentFBItemObject>();
		List<DocumentFBItemObject> soluting = new ArrayList<DocumentFBItemObject>();
		for (DocumentFBItemObject doc : docs) {
			("4".equals(doc.getDoc_status()) ? accepted : "3".equals(doc.getDoc_status()) ? refused : soluting).add(doc);
		}
		// The lists are set before the fragments are created below.
		DocumentFBAcceptFragment.list = accepted;
		DocumentFBRefuseFragment.setList(refused);
		DocumentFBSulotingFragment.setList(soluting);
		// Fragments are made once per load and returned by position; getItem does not recreate
		// them.
		final Fragment[] pages = { new DocumentFBAcceptFragment(), new DocumentFBRefuseFragment(),
				new DocumentFBSulotingFragment() };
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
	}

	@Override
	public void onClick(View v) {
		// A click selects the page at the tab's index.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
