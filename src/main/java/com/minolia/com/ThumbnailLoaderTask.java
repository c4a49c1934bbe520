/*
 * ImageCache.get starts this task on a miss. doInBackground sizes the decode from the view's
 * layout width, and decodeAsset handles the stream; the photo screen uses decodeAsset too.
 * onPostExecute fills the cache whenever a bitmap was decoded. It checks the view's tag first
 * because a recycled view may show another path by then.
 */
package com.minolia.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset to about the size of its ImageView off the main thread, sets it on the view
 * if the view's tag still names that asset, and caches it.
 */
public class ThumbnailLoaderTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String filePath;

	public ThumbnailLoaderTask(ImageView imageView, String filePath)
	{
		this.imageView = imageView;
		this.filePath = filePath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		// Only an explicit layout width counts. MATCH_PARENT and WRAP_CONTENT are negative, so
		// they disable subsampling.
		int size = imageView.getLayoutParams().width;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeAsset(imageView.getContext(), filePath, options);
			options.inJustDecodeBounds = false;
			// Example: a 400x300 source with size 100 passes once (200 and 150 are both at least
			// 100) but not twice (75 < 100), so it decodes at inSampleSize 2, giving 200x150.
			options.inSampleSize = 1;
			// halve while both sides stay at least the tile size
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size)
				options.inSampleSize *= 2;
			Bitmap bitmap = decodeAsset(imageView.getContext(), filePath, options);
			// A null result makes onPostExecute do nothing, so nothing is cached.
			return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	static Bitmap decodeAsset(Context context, String filePath, BitmapFactory.Options options) throws IOException
	{
		InputStream in = context.getAssets().open(filePath);
		try
		{
			// The stream is closed in finally, so a decode failure still releases the asset.
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable bitmap)
	{
		if (bitmap == null)
			return;
		ImageCache.getInstance(imageView.getContext()).put(filePath, bitmap);
		// Compared with equals, so the caller must have tagged the view with this exact path
		// string.
		if (filePath.equals(imageView.getTag()))
			imageView.setImageDrawable(bitmap);
	}
}
