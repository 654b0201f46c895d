/*
 * Shows a school's deployment progress as two grids of people, activated and not activated.
 * onCreate attaches an empty MyAdapter to each GridView and starts GetTaskSpeed. GetTaskSpeed
 * posts Globals.AANumber and the stored schoolAA to "apideploy/deployprogress". It parses the
 * "activate" and "notActivate" arrays into DeploySpeedRole lists, writes the two counts into
 * TextViews and hands each list to its adapter. MyAdapter draws each role's name and head image,
 * reusing row views through ViewHolder and loading remote images with the shared ImageLoader. The
 * into_main button sets result 0 and finishes.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.downimage.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeploySpeed extends Activity {

	private TextView tvActivation;
	private TextView tvNoActivation;
	private GridView gvActivation;
	private GridView gvNoActivation;

	private TextView intoMain;

	/**
	 * One adapter instance per grid; each starts with a null list, so both grids show nothing
	 * until GetTaskSpeed calls setmRoles.
	 */
	private MyAdapter activationAdapter;
	private MyAdapter noActivationAdapter;

	/**
	 * Shared by both adapters and used in getView for every head image that is long enough to
	 * load.
	 */
	private ImageLoader mImageLoader;

	private String schoolAA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deploy_speed);
		tvActivation = (TextView) findViewById(R.id.tv_activation);
		tvNoActivation = (TextView) findViewById(R.id.tv_no_activation);
		gvActivation = (GridView) findViewById(R.id.gv_activation);
		gvNoActivation = (GridView) findViewById(R.id.gv_no_activation);
		BaseFileDao main = new BaseFileDao(this);
		schoolAA = main.getSchoolAA();
		activationAdapter = new MyAdapter();
		noActivationAdapter = new MyAdapter();
		gvActivation.setAdapter(activationAdapter);
		gvNoActivation.setAdapter(noActivationAdapter);
		intoMain = (TextView) findViewById(R.id.into_main);
		mImageLoader = new ImageLoader();
		intoMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns result code 0 to an activity that started this one for a result.
				setResult(0);
				finish();
			}
		});
		// Started after both adapters are attached, so onPostExecute can pass them the parsed
		// lists.
		new GetTaskSpeed().execute();
	}

	/**
	 * 获取部署进度
	 */
	class GetTaskSpeed extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/deployprogress";
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The user identifier comes from Globals here, while schoolAA was read from
			// BaseFileDao in onCreate.
			postParams.add(new BasicNameValuePair("AA", Globals.AANumber));
			postParams.add(new BasicNameValuePair("schoolAA", schoolAA));
			return DeployUtils.getDeployString(url, postParams);
		}

		@Override
		protected void onPostExecute(String result) {
			List<DeploySpeedRole> activateRoles = new ArrayList<DeploySpeedRole>();
			List<DeploySpeedRole> noActivateRoles = new ArrayList<DeploySpeedRole>();
			try {
				// A null result leaves both grids and count labels unchanged; a resultCode other
				// than "0" or "1" does the same.
				if (result != null) {
					JSONObject jObj = new JSONObject(result);
					String rCode = jObj.get("resultCode").toString();
					if ("0".equals(rCode)) {
						Toast.makeText(DeploySpeed.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
					} else if ("1".equals(rCode)) {
						// resultInfo must be an object holding both arrays; a missing key makes
						// get() throw JSONException, which is caught below and leaves the grids
						// empty.
						JSONObject gradeArrs = (JSONObject) jObj
								.get("resultInfo");
						JSONArray activate = (JSONArray) gradeArrs
								.get("activate");
						JSONArray noActivate = (JSONArray) gradeArrs
								.get("notActivate");
						// Every element must carry each key read below as a string value, or
						// parsing stops at that element.
						for (int i = 0; i < activate.length(); i++) {
							JSONObject aObj = (JSONObject) activate.get(i);
							String username = (String) aObj.get("username");
							String mobile = (String) aObj.get("mobile");
							String aa_user_sn = (String) aObj.get("aa_user_sn");
							String current_active = (String) aObj
									.get("current_active");
							String headURL = (String) aObj.get("headURL");
							String isActivate = (String) aObj.get("headURL");
							DeploySpeedRole role = new DeploySpeedRole(
									username, mobile, aa_user_sn,
									current_active, headURL, isActivate);
							activateRoles.add(role);
						}
						for (int i = 0; i < noActivate.length(); i++) {
							JSONObject aObj = (JSONObject) noActivate.get(i);
							String username = (String) aObj.get("username");
							String mobile = (String) aObj.get("mobile");
							String aa_user_sn = (String) aObj.get("aa_user_sn");
							String current_active = (String) aObj
									.get("current_active");
							String headURL = (String) aObj.get("headURL");
							String isActivate = (String) aObj.get("headURL");
							DeploySpeedRole role = new DeploySpeedRole(
									username, mobile, aa_user_sn,
									current_active, headURL, isActivate);
							noActivateRoles.add(role);
						}
						// The counts are list sizes; for example 4 entries in "activate" put 4
						// into the first label.
						tvActivation.setText("本校已经有" + activateRoles.size()
								+ "人激活。");
						// setmRoles replaces the list and calls notifyDataSetChanged, so the grid
						// redraws with the new entries.
						activationAdapter.setmRoles(activateRoles);
						tvNoActivation.setText("本校有" + noActivateRoles.size()
								+ "人未激活。");
						noActivationAdapter.setmRoles(noActivateRoles);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class MyAdapter extends BaseAdapter {
		private List<DeploySpeedRole> mRoles;

		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(DeploySpeed.this);
		}

		public MyAdapter(List<DeploySpeedRole> roles) {
			mRoles = roles;
			mInflater = LayoutInflater.from(DeploySpeed.this);
		}

		public List<DeploySpeedRole> getmRoles() {
			return mRoles;
		}

		public void setmRoles(List<DeploySpeedRole> mRoles) {
			this.mRoles = mRoles;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which keeps getView from being called before data
			// arrives.
			return mRoles == null ? 0 : mRoles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Safe to index here because getCount is zero while mRoles is null.
			DeploySpeedRole role = mRoles.get(position);
			ViewHolder holder;
			// A new row is inflated only when none is offered for reuse; reused rows carry their
			// ViewHolder as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activion_item, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String userName = role.getUsername();
			String iconUrl = role.getHeadURL();
			holder.tvName.setText(userName);
			// A head URL shorter than 5 characters, such as "", shows the launcher icon instead of
			// starting a load.
			if (iconUrl.length() < 5) {
				holder.imgIcon.setImageResource(R.drawable.ic_launcher);
			} else {
				mImageLoader.showImage(holder.imgIcon, iconUrl, iconUrl,
						R.drawable.ic_launcher, true, 3);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's two views so that reused rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView imgIcon;
		TextView tvName;
	}
}
