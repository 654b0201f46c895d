/*
 * Shows the splash layout, then after 2.5 seconds opens LoginActivity and closes itself. A nested
 * AsyncTask can gather device and app details (stored number, network type, app version, SDK
 * level, screen size, model) into one parameter string and send it through WisdomNetLib from a
 * background thread.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.NetUtil;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		// A Handler created here is bound to the main thread's looper, so the delayed runnable
		// runs on the UI thread where starting an activity is allowed.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this,
						LoginActivity.class);
				SplashActivity.this.startActivity(intent);
				// Finishing after the start removes the splash from the back stack, so Back on the
				// login screen does not return here.
				SplashActivity.this.finish();
			}
		}, 2500);
		
	}

	
	class AnalyticsTask extends AsyncTask<Void, Void, String>{
		WisdomNetLib service = null;
		@Override
		protected void onPreExecute() {
			// The service is obtained in onPreExecute, on the UI thread, so it is set before
			// doInBackground reads it.
			service = WisdomNetLib.getService(SplashActivity.this);
			
		}

		@Override
		protected String doInBackground(Void... params) {
			StringBuilder parameter = new StringBuilder();
			BaseFileDao baseFileDao = new BaseFileDao(SplashActivity.this);
			// If the package lookup fails, versionname stays empty and the version value is sent
			// blank.
			String versionname="";
			try{
			PackageManager pm = getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
	        versionname=pi.versionName;
			}catch(PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
	        
	        DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Example: a 1080 by 1920 screen gives the text 1080*1920.
	        String display=dm.widthPixels+"*"+dm.heightPixels;
			parameter.append("aa").append("=").append(baseFileDao.getAANumber()).
					append("net_type").append("=").append(NetUtil.getAPNType(SplashActivity.this)).
					append("app_type").append("=").append(2).append("app_version").append("=").
					append(versionname).append("os_version").append("=").append(Build.VERSION.SDK).
					append("display").append("=").append(display).append("mobile_type").append(Build.MODEL);
			service.analytics(parameter.toString());
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
		
	}
}
