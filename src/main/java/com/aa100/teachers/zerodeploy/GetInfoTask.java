/*
 * Fetches the current user's school identifier and role using the mobile number kept in
 * BaseFileDao, and saves both back to BaseFileDao. startAsy returns at once: the request runs on a
 * background thread and the save happens in onPostExecute. Callers that start it therefore cannot
 * read the new values straight away.
 */
package com.aa100.teachers.zerodeploy;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.aa100.teachers.dao.BaseFileDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoTask {
	private Context mContext;

	public GetInfoTask(Context context) {
		mContext = context;
	}
	
	public void startAsy() {
		new GetInfoAsy().execute();
	}

	class GetInfoAsy extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = "apideploy/Userinfo";
			BaseFileDao main = new BaseFileDao(mContext);
			// The stored mobile number is the only request parameter.
			String mobile = main.getParentsMobile();
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("mobile", mobile));
			String result = DeployUtils.getDeployString(url, postParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			JSONObject jObj;
			try {
				if (result != null) {
					jObj = new JSONObject(result);
					String rCode = jObj.get("resultCode").toString();
					// resultCode "0" shows a toast, while "1" carries a resultInfo object whose
					// schoolAA and roleID are saved. Any other code, a null result or a
					// JSONException leaves storage unchanged.
					if ("0".equals(rCode)) {
						Toast.makeText(mContext, "获取角色信息失败", 0).show();
					} else if ("1".equals(rCode)) {
						JSONObject info = (JSONObject) jObj.get("resultInfo");
						String schoolAA = info.get("schoolAA").toString();
						String roleId = info.get("roleID").toString();
						BaseFileDao main = new BaseFileDao(mContext);
						main.saveSchoolAA(schoolAA);
						main.saveRoleId(roleId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
