/*
 * Shows images in ImageViews by trying three sources in order: a high-resolution bitmap from the
 * shared in-memory cache, then a cached fallback bitmap, then a default drawable. It also
 * schedules a delayed asynchronous load of the high-resolution URL. Each view is keyed by its
 * hashCode(), and the key maps to the last requested URL, a weak reference to the view and one
 * reusable ImageRequest. A Handler message with what 1 starts AsyncImageLoader, and a message with
 * what 0 carries an ImageResponse to updateImage. updateImage applies the bitmap only while the
 * key's URL still matches, and styles it with AvaterHelper unless a listener is set.
 */
package com.aa100.teachers.utils.downimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AvaterHelper;

import java.lang.ref.WeakReference;

public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static ImageLoader mImageLoader;
	public static interface IImageActivity {
		void showImage(ImageView imageview, String hdurl, String lowurl, Drawable resource, boolean fdownload);
	}

	private Object obj = new Object();

	private final AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private final SparseArray<WeakReference<ImageView>> images = new SparseArray<WeakReference<ImageView>>();
	/**
	 * Holds the URL most recently requested for each key. updateImage compares a response's URL
	 * against it and drops responses that no longer match.
	 */
	private final SparseArray<String> urls = new SparseArray<String>();
	/**
	 * Holds one ImageRequest per key, reused so that removeMessages can find the pending message
	 * by the identity of that object.
	 */
	private final SparseArray<ImageRequest> cache = new SparseArray<ImageRequest>();

	public static interface OnImageUpdatedListener {
		public void onImageUpated(ImageView imgView, Bitmap bmp);

		public void onDefaultResourceDisplay(ImageView imgView, int defautId);

		public void onDefaultResourceDisplay(ImageView imgView,
				Drawable defauledDrawable);
	}

	/**
	 * When set, the listener replaces both the default-drawable display and the styling of loaded
	 * bitmaps.
	 */
	private OnImageUpdatedListener imgUpdateListener = null;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ImageLoader.this.handleMessage(msg)) {
				return;
			}

			super.handleMessage(msg);
		}
	};

	public static ImageLoader getInstance() {
		// The instance is created on the first call, and later calls share it along with its maps.
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader();
		}
		return mImageLoader;
	}

	public ImageRequest getImageRequest(int key, String url, boolean download,
			boolean preScale, int style) {
		synchronized (cache) {
			// An existing request is updated in place. Only url, download and preScale change, and
			// style keeps the value from the first call for that key.
			ImageRequest imageRequest = cache.get(key);
			if (imageRequest == null) {
				imageRequest = new ImageRequest(key, url, download, preScale,
						style);
				cache.put(key, imageRequest);
			} else {
				imageRequest.reset(url, download, preScale);
			}
			return imageRequest;
		}
	}

	public void setOnImageUpdatedListener(OnImageUpdatedListener listener) {
		this.imgUpdateListener = listener;
	}

	public void showImage(ImageView imgView, String ahdurl, String hdurl,
			int defaultResourceId, boolean download, boolean prescale, int style) {
		Resources resources = imgView.getResources();
		Drawable defaultResource = resources.getDrawable(defaultResourceId);
		this.showImage(imgView, ahdurl, hdurl, defaultResource, download,
				prescale, style);
	}

	public void showImage(ImageView imgView, String ahdurl, String hdurl,
			int defaultResourceId, boolean download, int style) {
		Resources resources = imgView.getResources();
		Drawable defaultResource = resources.getDrawable(defaultResourceId);
		// Same as the overload above, with prescale fixed to false.
		this.showImage(imgView, ahdurl, hdurl, defaultResource, download,
				false, style);
	}

	public void showImage(ImageView imgView, String ahdurl, String hdurl,
			Drawable defaultResource, boolean download, boolean prescale, int style) {
		if (imgView == null) {
			return;
		}
		try {
			Bitmap hdbitmap = imageLoader.imageCache.getCachedImage(hdurl);
			if (hdbitmap != null) {
				setImageViewBitmap(imgView, hdbitmap, false, style);
				synchronized (images) {
					// Recording hdurl here means a pending load for an older URL on this view is
					// ignored when it returns.
					this.urls.put(imgView.hashCode(), hdurl);
				}
			} else {
				Bitmap abitmap = imageLoader.imageCache.getCachedImage(ahdurl);
				if (abitmap != null) {
					setImageViewBitmap(imgView, abitmap, false, style);
				} else {
					if (imgUpdateListener != null) {
						imgUpdateListener.onDefaultResourceDisplay(imgView,
								defaultResource);
					} else {
						imgView.setImageDrawable(defaultResource);
					}
				}

				// An empty hdurl leaves the fallback or the default in place and queues no load.
				if (!TextUtils.isEmpty(hdurl)) {
					int key = imgView.hashCode();

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = this.getImageRequest(key, hdurl, download,
							prescale, style);
					// Removing the queued message that holds the same ImageRequest collapses
					// repeated calls for one view into a single load, sent 200 ms after the last
					// call.
					handler.removeMessages(msg.what, msg.obj);
					handler.sendMessageDelayed(msg, 200);

					synchronized (images) {
						this.urls.put(key, hdurl);
						this.images.put(key, new WeakReference<ImageView>(
								imgView));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				ImageRequest imageRequest = (ImageRequest) msg.obj;
				// Passing handler makes the loader's result come back to this class as a message.
				this.imageLoader.asyncLoadImage(imageRequest.key,
						imageRequest.url, handler, imageRequest.download,
						false, imageRequest.preScale, imageRequest.style);
				return true;
			} else if (msg.what == 0) {
				AsyncImageLoader.ImageResponse resp = (AsyncImageLoader.ImageResponse) msg.obj;
				this.updateImage(msg.arg1, resp.url, resp.image,
						resp.preScale, resp.style);
				// The response is handed to recycle once its fields are read, and it is not
				// touched after that.
				AsyncImageLoader.ImageResponse.recycle(resp);
				return true;
			}
		}

		return false;
	}

	protected void updateImage(int key, String url, Bitmap bmp, boolean preScale, int style) {
		ImageView imgView = null;

		synchronized (this.images) {
			String oldUrl = this.urls.get(key);

			// Suppose a view asked for A and is then rebound to B. When A's response arrives,
			// oldUrl is B, so no view is found and the bitmap is dropped.
			if (oldUrl != null && url != null && url.equals(oldUrl)) {
				WeakReference<ImageView> ref = this.images.get(key);
				imgView = ref == null ? null : ref.get();
			}

			if (imgView != null && bmp != null) {
				if (preScale) {
					int w = imgView.getWidth();
					int pl = imgView.getPaddingLeft();
					int pr = imgView.getPaddingRight();
					// This is the content width without padding, so a width of 120 with padding of
					// 10 on each side gives 100.
					w = w - pl - pr;

					int h = imgView.getHeight();
					int pt = imgView.getPaddingTop();
					int pb = imgView.getPaddingBottom();

					h = h - pt - pb;

					// A view that has not been laid out yet reports a size of 0, so the bitmap
					// stays unscaled. Scaling is also skipped when the bitmap already matches.
					if (w > 0 && h > 0 && (bmp.getHeight() != h || bmp.getWidth() != w)) {
						bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
					}
				}
				// The memory cache stores the scaled bitmap before any styling, and later
				// showImage calls restyle it.
				this.imageLoader.imageCache.setImageCache(url, bmp);
				setImageViewBitmap(imgView, bmp, true, style);
				imgView = null;
			}
		}
	}

	/**
	 * Synchronized on this, which is a different lock from the images lock that updateImage holds
	 * while calling it.
	 */
	protected synchronized void setImageViewBitmap(ImageView imgView, Bitmap bmp, boolean openAnim, int style) {
		if (imgView == null || bmp == null) {
			return;
		}
		if (imgUpdateListener == null) {
			Bitmap tbmp = null;
			AppLog.d(TAG, "style="+style);
			// Style 0 and unknown styles both give grayscale with corner radius 5. Styles 1 and 3
			// keep colour with radius 180 and 5, and styles 2 and 4 are the grayscale versions of
			// those.
			switch (style) {
			case 0:
				tbmp = AvaterHelper.toGrayscale(bmp);// default setting, use gray and rectangle avatar
				tbmp = AvaterHelper.toRoundCorner(tbmp, 5);
				break;
			case 1:
				tbmp = AvaterHelper.toRoundCorner(bmp, 180);
				break;
			case 2:
				bmp = AvaterHelper.toGrayscale(bmp);
				tbmp = AvaterHelper.toRoundCorner(bmp, 180);
				break;
			case 3:
				tbmp = AvaterHelper.toRoundCorner(bmp, 5);
				break;
			case 4:
				bmp = AvaterHelper.toGrayscale(bmp);
				tbmp = AvaterHelper.toRoundCorner(bmp, 5);
				break;
			default:
				bmp = AvaterHelper.toGrayscale(bmp);
				tbmp = AvaterHelper.toRoundCorner(bmp, 5);
				break;
			}
			imgView.setImageBitmap(tbmp);

		} else {
			// The listener receives the unstyled bitmap, so style is ignored on this path.
			imgUpdateListener.onImageUpated(imgView, bmp);
		}
	}

	public void cancel() {
		this.imageLoader.cancel();
	}

	public void clear() {
		// Once the maps are cleared, responses still in flight find no URL for their key and are
		// dropped.
		synchronized (this.images) {
			this.urls.clear();
			this.images.clear();
			this.cache.clear();
		}
	}

	public static class ImageRequest {
		public ImageRequest(int key, String url, boolean download,
				boolean preScale, int style) {
			this.key = key;
			this.url = url;
			this.download = download;
			this.preScale = preScale;
			this.style = style;
		}

		/**
		 * style is left unchanged when the request is reused.
		 */
		public void reset(String url, boolean download, boolean preScale) {
			this.url = url;
			this.download = download;
			this.preScale = preScale;
		}
		
		public int key;
		public String url;
		public boolean download;
		public boolean preScale;
		public int style;
	}
}
