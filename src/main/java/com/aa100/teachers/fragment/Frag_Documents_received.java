/*
 * Reuses the whole load, list and click flow of the initiated-documents fragment, changing only
 * the request type to "2" and the inflated layout.
 */
package com.aa100.teachers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aa100.teachers.R;

/**
 * 收到的公文：发给我审批的公文列表
 */
public class Frag_Documents_received extends Frag_Initiating_document {

	@Override
	protected String getType() {
		return "2";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_documents_received, container, false);
	}
}
