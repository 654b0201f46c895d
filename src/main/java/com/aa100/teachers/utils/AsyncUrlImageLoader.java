/*
 * Loads a bitmap for an ImageView off the UI thread. doInBackground resolves the URL, then tries a
 * static soft-reference memory cache, then LocalMemory under the given path, then a network
 * download, storing a downloaded bitmap in both caches. onPostExecute reshapes the bitmap by thumb
 * style and sets it on the view. execute expects the view, the path, the URL and an Integer style,
 * in that order, while getBitMapForIm uses the same memory cache synchronously for bitmaps loaded
 * through PictureUtil.
 */
package com.aa100.teachers.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncUrlImageLoader extends AsyncTask<Object, Void, Bitmap> implements Handler.Callback {
	/**
	 * Shared by all tasks and by getBitMapForIm, keyed by the resolved URL. Soft references let
	 * the garbage collector clear bitmaps under memory pressure, so get() may return null.
	 */
	public static LinkedHashMap<String, SoftReference<Bitmap>> imageCache = new LinkedHashMap<String, SoftReference<Bitmap>>();
	private Activity activity;
	private String imageURL;
	private ImageView gView;
	private int mThumbStype;
	private View view = null;
	private String TAG = "AsyncUrlImageLoader";
	private boolean isCheck = false;
	String path;

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap localDrawable = null;
		gView = (ImageView) params[0];
		path = (String) params[1];
		String imgURL = (String) params[2];
		try {
			AppLog.i("aa-im", " url---------------+"+(String) params[2]);
			if (imgURL.indexOf("useravater") == 0) {
				// 头像地址需先请求接口获取实际图片地址
				if (imgURL.indexOf("User_thumb") != 0) {
					String result = HttpConnectionHelper.get(imgURL, null, null);
					imageURL = this.parseJsonGetAvater(result);
				} else if (imgURL.indexOf("imimg") != 0) {
					imageURL = imgURL;
				} else {
					imageURL = imgURL;
				}
			} else {
				imageURL = imgURL;
			}
		} catch (Exception e1) {

			// On failure imageURL keeps its earlier value, which is null for a new task, so no
			// load is attempted.
			e1.printStackTrace();
		}

		AppLog.d(TAG, "imageURL=" + imageURL);
		mThumbStype = (Integer) params[3];
		if (params.length > 4) {
			((Boolean) params[4]).booleanValue();
		}

		if (null != imageURL) {
			if (imageCache.containsKey(imageURL)) {
				SoftReference<Bitmap> softreference = imageCache.get(imageURL);
				// A cleared reference gives null, and the code falls through to the disk and
				// network steps.
				localDrawable = softreference.get();
				if (null != localDrawable) {
					return localDrawable;
				}
			}

			try {
				LocalMemory localMemory = new LocalMemory();
				localDrawable = localMemory.getDrawable(imageURL, path);
			} catch (Exception e) {

			}

			if (null != localDrawable) {
				imageCache.put(imageURL, new SoftReference<Bitmap>(
						localDrawable));

			} else {
				InputStream in = null;
				try {
					in = new URL(URLDecoder.decode(imageURL))
							.openStream();
					localDrawable = BitmapFactory.decodeStream(in);

					if (null != localDrawable) {

						imageCache.put(imageURL, new SoftReference<Bitmap>(
								localDrawable));

						LocalMemory localMemory = new LocalMemory();
						localMemory.saveDrawable(localDrawable, imageURL, path);

					}

					return localDrawable;
				}catch(Exception e){

					// Any failure here yields null, which onPostExecute ignores.
					return null;
				}catch (Throwable e) {
					throw e;
				} finally {
					if (null != in) {
						try {
							in.close();
						} catch (Exception ex) {
						}
					}
				}
			}
		}
		return localDrawable;
	}
	/**
	 * Runs on the caller's thread. It does the same cache lookup as doInBackground, then calls
	 * PictureUtil.getSmallBitmapForShow instead of the disk and network steps, swallowing its
	 * exceptions.
	 */
	public static Bitmap getBitMapForIm(String imageURL ){
		Bitmap localDrawable = null;
		if (null != imageURL) {
			if (imageCache.containsKey(imageURL)) {
				SoftReference<Bitmap> softreference = imageCache.get(imageURL);
				localDrawable = softreference.get();
				if (null != localDrawable) {
					return localDrawable;
				}
			}
			try {
				localDrawable=PictureUtil.getSmallBitmapForShow(imageURL);
			}catch(Exception e){

			}
			if (null != localDrawable) {
				imageCache.put(imageURL, new SoftReference<Bitmap>(
						localDrawable));

			} 
		}
	
	return localDrawable;
}


	@Override
	protected void onPostExecute(Bitmap result) {

		Message message = new Message();
		if (null != result) {
			if (null != gView) {
				gView.clearAnimation();

				// For example, style 1 gives a colour image rounded with radius 180. Styles 0 and
				// 4 give grayscale with radius 10, style 2 grayscale with 180 and style 3 colour
				// with 10. Any other style is left unchanged.
				switch (mThumbStype) {
				case 0:
				case 4:
					result = PhotoUtil.toRoundCorner(PhotoUtil.toGrayscale(result), 10);
					break;

				case 1:
					result = PhotoUtil.toRoundCorner(result, 180);
					break;
				case 2:
					result = PhotoUtil.toRoundCorner(PhotoUtil.toGrayscale(result), 180);
					break;
				case 3:
					result = PhotoUtil.toRoundCorner(result, 10);
					break;

				default:
					break;
				}
				BitmapDrawable drawable = new BitmapDrawable(result);

				gView.setImageDrawable(drawable);

				message.what = 0;
				message.obj = result;

			} else {
				message.what = -1;
			}
			// The message is passed straight to handleMessage, which here returns false; no
			// Handler is involved.
			handleMessage(message);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Expects {"allinfo":[{"thumb":...}]} and returns the first entry's thumb. Malformed JSON
	 * gives "", and a missing thumb field also gives "" through optString.
	 */
	public static String parseJsonGetAvater(String jsontest) {
		String avaterThumb = "";
		try {
			JSONObject json = new JSONObject(jsontest);
			JSONArray jsonArray = json.optJSONArray("allinfo");
			JSONObject jsonUserInfo = jsonArray.optJSONObject(0);
			avaterThumb = jsonUserInfo.optString("thumb");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return avaterThumb;
	}
}
