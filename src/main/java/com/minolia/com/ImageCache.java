/*
 * A process-wide LruCache of decoded thumbnails keyed by asset path and sized in kilobytes. get
 * also triggers loading: a miss starts the caller's ThumbnailLoaderTask, whose onPostExecute later
 * puts the result back here.
 */
package com.minolia.com;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's thumbnails, by asset path. One cache serves the whole app.
 */
public class ImageCache
{
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	/**
	 * With a 64 MB heap limit, the capacity is 67108864 / 4096 = 16384 KB.
	 */
	private ImageCache()
	{
		// a quarter of the memory the app may use, in KB
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 4096))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				// Cost is in KB to match the capacity's unit. For example, a 100x100 ARGB_8888
				// bitmap costs 40000 / 1024 = 39.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	/**
	 * Returns the cached thumbnail, or null after starting the task that loads it.
	 */
	public BitmapDrawable get(String filePath, ThumbnailLoaderTask task)
	{
		// A task passed for a path that is already cached is never executed.
		BitmapDrawable bitmap = cache.get(filePath);
		if (bitmap == null)
			task.execute();
		return bitmap;
	}

	public void put(String filePath, BitmapDrawable bitmap)
	{
		cache.put(filePath, bitmap);
	}
}
