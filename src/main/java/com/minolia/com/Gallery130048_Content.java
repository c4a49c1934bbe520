/*
 * Shows one gallery photo. onCreate maps the index extra through the photo-file array to an asset
 * path, then decodes it in two passes with ThumbnailLoaderTask.decodeAsset; the first pass reads
 * only the bounds. The other methods answer AndromoActivity's hooks: the photo_content layout, the
 * toolbar on, and Up decided by NavigationHelper against the navigation array.
 */
package com.minolia.com;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;

// This is the detail activity for a photo gallery: one photo, at the index the gallery passes

public class Gallery130048_Content extends AndromoActivity
{

	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery130048_activity_title);

		// A missing extra falls back to the first photo. An index past the array's end throws
		// before the try.
		int index = getIntent().getIntExtra("index_position", 0);
		String filePath = "Gallery130048/gallery_750635_544672_130048/" + getResources().getStringArray(R.array.Gallery130048_photo_files)[index];
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
			// same options object is reused for the real decode.
			ThumbnailLoaderTask.decodeAsset(this, filePath, options);
			options.inJustDecodeBounds = false;
			// halve until the photo fits the texture limits, where they are known
			options.inSampleSize = 1;
			// When both limits are 0 the photo decodes at full size. Example: a 96-pixel-wide
			// photo with maxWidth 40 goes 96 > 40, then 48 > 40, then 24, so inSampleSize ends at
			// 4.
			while ((TextureLimits.maxWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxWidth) || (TextureLimits.maxHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxHeight))
				options.inSampleSize *= 2;
			((ImageView) findViewById(R.id.photo)).setImageBitmap(ThumbnailLoaderTask.decodeAsset(this, filePath, options));
		}
		catch (IOException e)
		{
			// If the asset fails to open, the ImageView stays empty and the screen still opens.
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery130048_activity_title);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content);
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
