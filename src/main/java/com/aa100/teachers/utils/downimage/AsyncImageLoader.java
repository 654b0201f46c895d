/*
 * Singleton image loader. loadImage returns a memory-cached bitmap at once; otherwise it queues a
 * LoaderRunnable on a small thread pool. The runnable tries memory, then the file cache, then the
 * network, and posts MSG_IMAGE_LOADED to the caller's Handler with the request key in arg1 and a
 * pooled ImageResponse in obj. The network path first reads JSON from the given url, takes the
 * image address through AvaterHelper, and stores the image in the file cache under the original
 * url. clear shuts the pool down and drops the singleton.
 */
package com.aa100.teachers.utils.downimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.aa100.teachers.activity.AppApplication;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AvaterHelper;
import com.aa100.teachers.utils.HttpConnectionHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	public final static int MSG_IMAGE_LOADED = 0;
	public final static int MSG_IMAGE_REQUEST = 1;
	private boolean isStopped = true;
	/**
	 * Four core threads, at most five, and a queue of ten. When all five are busy and the queue is
	 * full, DiscardOldestPolicy silently drops the oldest waiting request, so the newest requests
	 * win during fast scrolling.
	 */
	private final AAmiThreadPool threadPool = new AAmiThreadPool(4, 5, 0L,
			TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	public final AABitmapCache imageCache = new AABitmapCache();
	private static AsyncImageLoader sInstance = null;
	private static FileCache fileCache;

	private AsyncImageLoader() {

	}

	/**
	 * The file cache is created together with the singleton and is shared by the static loaders
	 * below.
	 */
	public synchronized static AsyncImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new AsyncImageLoader();
			fileCache = new FileCache(AppApplication.getInstance());
		}
		return sInstance;
	}

	public boolean containImage(String imageUrl) {
		return false;
	}

	/**
	 * 异步加载图片，根据从缓存中加载的图片判断是加载阶段还是加载完成时展示，一般列表类的图片都使用，因为全部是从缓存加载的，所以根据从缓存中加载图片即可，而详情类的图片一般都是从网络加载的，所以无法判断，因此使用isLoadingPage直接指定当前展示的阶段更准确
	 * 
	 * @param key
	 *            该次请求指定的key，同步请求时要指定为唯一值，一般使用url参数的hashCode和position参数来组装为唯一值
	 * @param imageUrl
	 *            加载的图片URL
	 * @param handler
	 *            加载完成后通知的handler
	 * @param download
	 *            是否需要继续从网络下载，一般普通请求都是同步请求，大图请求都是先同步再异步下载
	 */
	public Bitmap loadImage(int key, String imageUrl, Handler handler,
			boolean download, boolean preScale, int style) {

		// Delegates with isLoadingPage set to false.
		return loadImage(key, imageUrl, handler, download, false, preScale,
				style);
	}

	/**
	 * 异步加载图片，根据从缓存中加载的图片判断是加载阶段还是加载完成时展示，一般列表类的图片都使用，因为全部是从缓存加载的，所以根据从缓存中加载图片即可，而详情类的图片一般都是从网络加载的，所以无法判断，因此使用isLoadingPage直接指定当前展示的阶段更准确
	 * 
	 * @param key
	 *            该次请求指定的key，同步请求时要指定为唯一值，一般使用url参数的hashCode和position参数来组装为唯一值
	 * @param imageUrl
	 *            加载的图片URL
	 * @param handler
	 *            加载完成后通知的handler
	 * @param download
	 *            是否需要继续从网络下载，一般普通请求都是同步请求，大图请求都是先同步再异步下载
	 * @param isLoadingPage
	 *            是否是加载阶段
	 */
	public Bitmap loadImage(int key, String imageUrl, Handler handler,
			boolean download, boolean isLoadingPage, boolean preScale,
			int style) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		// A hit returns the bitmap directly and posts no message. A miss returns null and the
		// bitmap, if found, arrives later through the handler.
		Bitmap image = imageCache.getCachedImage(imageUrl);
		if (image != null) {

			return image;
		} else {
			// put the imageUrl to the downloading queue
			return asyncLoadImage(key, imageUrl, handler, download,
					isLoadingPage, preScale, style);

		}
	}

	/**
	 * 异步加载图像，不作存储判断，默认调用者已经检查
	 */
	public Bitmap asyncLoadImage(int key, String imageUrl, Handler handler,
			boolean download, boolean isLoadingPage, boolean preScale,
			int style) {
		// After stop the pool is shut down, so tasks on this instance do nothing more. Only clear
		// followed by getInstance gives a working loader.
		isStopped = false;
		try {
			// 如果key相同，会当成同一个线程执行，之前的任务会取消
			LoaderRunnable thread = threadPool.newLoaderRunnable(key, imageUrl,
					handler, download, isLoadingPage, preScale, style);

			// 删除队列中同key的，以后来的为主
			threadPool.remove(thread);

			// remove matched by equals, which compares only key, so a still-queued request with
			// the same key was dropped. One already running still finishes and posts its own
			// message.
			threadPool.execute(thread);

		} catch (Exception e) {

			Log.e(TAG, "loadImage", e);
		}

		// Always null; callers get the bitmap only through the handler message.
		return null;
	}

	public Bitmap getLocalImage(boolean loadingPage, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		if (loadingPage) {
			return imageCache.getCachedImage(imageUrl);
		}

		return imageCache.getCachedImage(imageUrl);
	}

	public void cancel() {

	}

	/**
	 * Does nothing when the handler is null, for example when the weak reference was cleared. The
	 * message is delivered after 50 ms.
	 */
	private static void sendMsg(int key, String imageUrl, Handler handler,
			Bitmap bmp, boolean preScale, int style) {
		if (handler != null) {
			Message message = Message.obtain();
			message.what = MSG_IMAGE_LOADED;
			message.arg1 = key;
			message.obj = AsyncImageLoader.ImageResponse.obtain(imageUrl, bmp,
					preScale, style);
			handler.sendMessageDelayed(message, 50);
		}
	}

	/** 销毁资源 */
	private synchronized void stop() {
		// 设置停止状态
		isStopped = true;
		try {
			threadPool.shutdownNow();

		} catch (Exception e) {
		}
	}

	/**
	 * Also empties the memory cache. The next getInstance builds a new loader, thread pool and
	 * file cache.
	 */
	public static void clear() {
		if (sInstance != null) {
			sInstance.stop();

			sInstance.imageCache.clear();

		}
		sInstance = null;
	}

	class AAmiThreadPool extends ThreadPoolExecutor {
		/**
		 * Finished runnables are kept here and reused by newLoaderRunnable instead of being
		 * allocated again.
		 */
		Stack<LoaderRunnable> queue = new Stack<LoaderRunnable>();

		public AAmiThreadPool(int corePoolSize, int maximumPoolSize,
				long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue,
				RejectedExecutionHandler handler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
					workQueue, handler);
		}

		/**
		 * Runs on the worker thread after each task, including tasks that returned early, so every
		 * finished LoaderRunnable becomes reusable.
		 */
		@Override
		protected void afterExecute(Runnable r, Throwable t) {

			if (r instanceof LoaderRunnable) {
				queue.push((LoaderRunnable) r);

			}

		}

		public LoaderRunnable newLoaderRunnable(int key, String url,
				Handler handler, boolean download, boolean isLoadingPage,
				boolean preScale, int style) {
			LoaderRunnable objRunnable;
			if (queue.isEmpty()) {
				objRunnable = new LoaderRunnable(key, url, handler, download,
						isLoadingPage, preScale, style);
			} else {
				objRunnable = queue.pop();
				objRunnable.reset(key, url, handler, download, isLoadingPage,
						preScale, style);
			}

			return objRunnable;

		}
	}

	private class LoaderRunnable implements Runnable {
		private int key;
		public String url = null;
		/**
		 * Held weakly so a queued task does not keep the caller's Handler reachable.
		 */
		public WeakReference<Handler> handler = null;

		boolean preScale;
		boolean isLoadingPage = false;

		private int style;
		private boolean download = false;

		public LoaderRunnable(int key, String url, Handler handler,
				boolean download, boolean isLoadingPage, boolean preScale,
				int style) {
			reset(key, url, handler, download, isLoadingPage, preScale, style);
		}

		public void reset(int key, String url, Handler handler,
				boolean download, boolean isLoadingPage, boolean preScale,
				int style) {
			this.key = key;
			this.url = url;
			if (handler != null) {
				this.handler = new WeakReference<Handler>(handler);
			}
			this.isLoadingPage = isLoadingPage;
			this.download = download;
			this.preScale = preScale;
			this.style = style;
		}

		/**
		 * Identity is the request key alone, so two requests with the same key but different urls
		 * count as the same task for pool.remove.
		 */
		@Override
		public int hashCode() {
			return key;

		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LoaderRunnable other = (LoaderRunnable) obj;
			if (key != other.key)
				return false;
			return true;
		}

		@Override
		public void run() {

			// Example: with download and isLoadingPage both false, a memory miss returns without
			// any message. With isLoadingPage true, the bitmap is fetched from disk or the network
			// but never posted, which only fills the file cache.
			if (!TextUtils.isEmpty(url)) {
				// 查看本地缓存中是否有图片
				Bitmap bmp = getLocalImage(isLoadingPage, url);
				if (bmp == null) {
					// Checked only on a memory miss; a memory hit is still posted after stop.
					if (isStopped) {
						return;
					}

					if (download || isLoadingPage) {
						// 补向本地读取
						bmp = fileCache.getBitmapFromFileCache(url);
						if (bmp == null) {
							// 补向网络加载
							bmp = loadImageFromUrl(url);

							if (bmp == null) {
								return;
							}
						}
					} else {
						return;
					}

				}

				// 不处理Loading页面
				if (bmp != null && !isLoadingPage) {
					bmp.prepareToDraw();

					if (handler != null) {
						sendMsg(key, url, handler.get(), bmp, preScale, style);
					}

				}

			}
		}
	}

	/**
	 * Pooled response objects that carry the result to the handler; at most ten are kept for
	 * reuse.
	 */
	public static class ImageResponse {
		static ArrayList<ImageResponse> stack = new ArrayList<ImageResponse>(
				10);
		public String url;

		public Bitmap image;
		public boolean preScale;
		public int style;

		public ImageResponse(String imageUrl, Bitmap image, boolean preScale,
				int style) {
			this.url = imageUrl;
			this.image = image;
			this.preScale = preScale;
			this.style = style;

		}

		public ImageResponse reset(String imageUrl, Bitmap image,
				boolean preScale) {
			this.url = imageUrl;
			this.image = image;
			this.preScale = preScale;
			return this;
		}

		public static ImageResponse obtain(String imageUrl, Bitmap image,
				boolean preScale, int style) {
			synchronized (stack) {
				if (stack.isEmpty())
					return new ImageResponse(imageUrl, image, preScale, style);
				return stack.remove(stack.size() - 1).reset(imageUrl, image,
						preScale);
			}
		}

		/**
		 * Clears the bitmap reference before pooling so a pooled response does not hold the image.
		 * Once ten are pooled, further responses are not kept.
		 */
		public static void recycle(ImageResponse res) {
			res.image = null;
			synchronized (stack) {
				if (stack.size() < 10)
					stack.add(res);
			}
		}
	}

	/**
	 * 强制从网络加载图片
	 */
	protected static Bitmap loadImageFromUrl(String url) {
		InputStream is = null;
		String imageURL = null;
		Bitmap bitmap = null;
		try {

			// 取得网络连接
			String resultJson = HttpConnectionHelper.get(url, null, null);
			imageURL = AvaterHelper.parseJsonGetAvater(resultJson);
			URL u = new URL(imageURL);

			// 获取流
			is = (InputStream) u.getContent();

			// 添加到文件缓存
			fileCache.addToFileCache(url, is);

		} catch (Exception e) {
			AppLog.e(TAG, e.toString());
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		bitmap = fileCache.getBitmapFromFileCache(url);
		return bitmap;
	}

	/**
	 * Fetches the image address directly, without the JSON step or any caching. It copies the
	 * stream byte by byte into memory, decodes it with default options, and returns null on any
	 * exception.
	 */
	public static Bitmap loadImageOriental(String url) {

		Bitmap bitmap = null;
		InputStream is = null;
		BitmapFactory.Options bmpFactoryOptions = null;
		byte[] data = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;
		try {
			URL u = new URL(url);
			// 获取流
			is = (InputStream) u.getContent();

			bmpFactoryOptions = new BitmapFactory.Options();

			baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos, 1024);

			int read = -1;
			while ((read = is.read()) != -1) {
				bos.write(read);
			}
			bos.flush();
			data = baos.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					bmpFactoryOptions);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (is != null) {
					is.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return bitmap;
	}

	/**
	 * 检测Sd卡是否存在
	 */
	@SuppressWarnings("unused")
	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
