/*
 * Two-tier in-memory bitmap cache whose sizes are counted in bytes. A bitmap that leaves the main
 * LRU moves into a smaller recycle bin. A miss in the main cache looks in the bin and promotes any
 * bitmap found there.
 */
package com.aa100.teachers.utils.downimage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class AABitmapCache
{
	private static int MAX_CACHE_SIZE = (int) Runtime.getRuntime()
			.maxMemory() / 5;

	// 回收池
	private final LruCache<String, Bitmap> cycleBin;

	// 图片缓存LRU主管理器
	private final LruCache<String, Bitmap> imageCacheMap;

	long currentBitmapSum = 0;

	public AABitmapCache()
	{

		long maxMemory = Runtime.getRuntime().maxMemory();
		// Example: a 64 MB heap gives 64/5 = 12.8 MB, capped to 5 MB, so the bin gets about 1.67
		// MB and the main map about 3.33 MB. The static is rewritten by each constructor.
		if (maxMemory < 20 * 1024 * 1024)
		{
			// 小于20M内存时
			// 限制最多1M图片缓存
			MAX_CACHE_SIZE = 1024 * 1024;
		}
		else
		{
			MAX_CACHE_SIZE = Math.min((int) (maxMemory / 5), 5 * 1024 * 1024);
		}

		cycleBin = new LruCache<String, Bitmap>(MAX_CACHE_SIZE / 3)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			// Any removal from the bin, whether overflow or the remove in getCachedImage, empties
			// the whole bin.
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue)
			{
				// evicted ==false 时触发remove和新增都会触发
				evictAll();
			}
		};

		imageCacheMap = new LruCache<String, Bitmap>(MAX_CACHE_SIZE * 2 / 3)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			// This also fires when a key is overwritten, so the replaced bitmap goes to the bin as
			// well.
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue)
			{
				// 将删除的元素存入回收站
				cycleBin.put(key, oldValue);
			}
		};
	}

	/**
	 * 加入到缓存中去
	 */
	public void setImageCache(String url, Bitmap bitmap)
	{
		if (url != null && bitmap != null)
		{
			synchronized (this.imageCacheMap)
			{
				this.imageCacheMap.put(url, bitmap);
			}
		}

	}

	/**
	 * 取缓存中的数据
	 */
	public Bitmap getCachedImage(String url)
	{
		if (url == null)
		{
			return null;
		}

		// The bin has no lock of its own; every access to it runs under this map's monitor.
		synchronized (this.imageCacheMap)
		{
			Bitmap localBitmall = this.imageCacheMap.get(url);

			if (localBitmall == null)
			{
				localBitmall = this.cycleBin.remove(url);
				if (localBitmall != null)
				{
					// 放入图片主缓存区
					this.imageCacheMap.put(url, localBitmall);
				}
			}

			return localBitmall;

		}

	}

	public void clear()
	{
		synchronized (this.imageCacheMap)
		{
			// The main map is emptied first because its evictions refill the bin, which is emptied
			// next.
			this.imageCacheMap.evictAll();
			this.cycleBin.evictAll();
		}
	}

}
