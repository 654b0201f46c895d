/*
 * Drives an app update from a prompt dialog to installation. checkUpdateInfo stores the URL, and
 * "下载" opens the progress dialog, which starts downloadApk on a new thread. That thread writes the
 * file and reports through mHandler with DOWN_UPDATE, DOWN_OVER or DOWN_FAIL. The handler then
 * updates the bar, dismisses the dialog, and either installs the file or shows a toast. progress
 * and interceptFlag are the state shared between the two threads.
 */
package com.aa100.teachers.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示、下载APK、安装
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Written by the download thread before each DOWN_UPDATE and read by the handler.
	 */
	private int progress;
	// 取消下载
	private volatile boolean interceptFlag = false;
	private File apkFile;

	/**
	 * A Handler made with no Looper binds to the creating thread, so the manager must be
	 * constructed on the UI thread for these dialog and view calls.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, R.string.downloadFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * force为true时不能选择"以后再说"
	 */
	public void checkUpdateInfo(String apkUrl, final boolean force) {
		this.apkUrl = apkUrl;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包，请下载更新");
		// With force, the back key cannot dismiss the dialog and there is no negative button.
		builder.setCancelable(!force);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(force);
			}
		});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.create().show();
	}

	private void showDownloadDialog(boolean force) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setView(v);
		// The back key never dismisses the download dialog; only the cancel button, which is
		// absent when force is set, stops it.
		builder.setCancelable(false);
		if (!force) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					interceptFlag = true;
				}
			});
		}
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		apkFile = new File(Configuration.PATH.get("root"), Configuration.getShareFileName() + ".apk");
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[4096];
					int numread;
					// The flag is checked before each read, so cancelling stops within one 4 KB
					// block.
					while (!interceptFlag && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// 100L keeps the product in long, since 30,000,000 bytes times 100
							// would overflow int. For example, 512000 of 2048000 bytes gives 25.
							// An unknown length of -1 sends no progress.
							progress = (int) (count * 100L / length);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// A cancelled download is neither installed nor reported as failed.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			}
		}).start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext need not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
