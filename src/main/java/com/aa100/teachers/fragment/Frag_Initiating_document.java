/*
 * Shows a list of documents fetched from the server's doclist endpoint and opens a document's
 * detail screen when a row is tapped. onActivityCreated builds a row adapter, attaches it, then
 * calls the static load with the value of getType(). load posts the stored user number, token and
 * type, and parses the reply. On result code "1" it hands the parsed list to an OnLoaded callback,
 * which here replaces the adapter's contents; any other code, or a failed request, shows a toast
 * instead. A subclass can override getType to request another kind of list through the same code.
 */
package com.aa100.teachers.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.DocumentDetailActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.DocumentFBCallBackEntity;
import com.aa100.teachers.model.DocumentFBItemObject;
import com.aa100.teachers.utils.Configuration;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起的公文：我发起的公文列表，点击查看详情
 */
public class Frag_Initiating_document extends ListFragment {

	/**
	 * Receives the parsed list only when the server reports success; on failure or an unparsable
	 * reply it is never called.
	 */
	public interface OnLoaded {
		void onLoaded(List<DocumentFBItemObject> docs);
	}

	/**
	 * Created in onActivityCreated and null before that, so both the loaded callback and row
	 * clicks depend on that method having run.
	 */
	private ArrayAdapter<DocumentFBItemObject> adapter;

	/** 1 我发起的公文, 2 收到的公文 */
	protected String getType() {
		// Sent unchanged as the "type" body parameter of the doclist request.
		return "1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because ListFragment adds the returned view itself; the layout
		// must hold a ListView with the android list id for ListFragment to find it.
		return inflater.inflate(R.layout.frag_initiating_document, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is overridden, so ArrayAdapter's own binding, which would put the item's
		// toString into a TextView, is never used.
		adapter = new ArrayAdapter<DocumentFBItemObject>(getActivity(), R.layout.fb_document_list_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is passed in, and inflates a new one only when
				// there is none.
				View view = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.fb_document_list_item, parent, false);
				DocumentFBItemObject doc = getItem(position);
				((TextView) view.findViewById(R.id.document_title)).setText(doc.getDoc_title());
				((TextView) view.findViewById(R.id.document_status)).setText(doc.getStatus_msg());
				((ImageView) view.findViewById(R.id.document_mark_img)).setImageResource("2".equals(doc.getDoc_mark()) ? R.drawable.ducument_mark_2
						: "3".equals(doc.getDoc_mark()) ? R.drawable.ducument_mark_3 : R.drawable.ducument_mark_1);
				return view;
			}
		};
		setListAdapter(adapter);
		load(getActivity(), getType(), new OnLoaded() {
			@Override
			public void onLoaded(List<DocumentFBItemObject> docs) {
				// Clearing before adding makes each load replace the list, so a repeated load does
				// not duplicate rows.
				adapter.clear();
				adapter.addAll(docs);
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), DocumentDetailActivity.class);
		// No header views are added, so the click position indexes the adapter directly.
		intent.putExtra("doc_id", adapter.getItem(position).getDoc_id());
		startActivity(intent);
	}

	/** 获取公文列表(doclist)；失败时提示服务器返回的信息 */
	public static void load(final Context context, String type, final OnLoaded onLoaded) {
		// Reads the signed-in account number and token from stored app data; both go into every
		// list request.
		BaseFileDao baseFileDao = new BaseFileDao(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("aa_user_sn", baseFileDao.getAANumber());
		params.addBodyParameter("Token", baseFileDao.getToken());
		params.addBodyParameter("type", type);
		// The HttpUtils constructor argument sets a 10000 ms (10 s) timeout; the reply callbacks
		// run later, after load has returned.
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Configuration.getHost() + "mobile/apiteacher/doclist", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only a generic message is shown, and the list keeps
						// whatever it showed before.
						Toast.makeText(context, R.string.requestFailed, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The body is parsed twice: first as a plain JSONObject to check the
							// code, and then through Gson into the typed entity that holds the
							// list.
							JSONObject json = new JSONObject(responseInfo.result);
							if ("1".equals(json.getString("resultCode"))) {
								onLoaded.onLoaded(new Gson().fromJson(responseInfo.result, DocumentFBCallBackEntity.class).getResultInfo());
							} else {
								// For any code other than "1", the server's own message in
								// resultInfo is shown.
								Toast.makeText(context, json.getString("resultInfo"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Raised when the body is not JSON or lacks resultCode or resultInfo;
							// the user sees the same message as for a network failure.
							Toast.makeText(context, R.string.requestFailed, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
