package com.minolia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** The app's first screen, as the launcher starts it. */
	static Gallery130048 startGallery()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minolia.com");
		assertEquals(Gallery130048.class.getName(), launch.getComponent().getClassName());
		Gallery130048 gallery = Robolectric.buildActivity(Gallery130048.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	@Test
	public void startShowsTitleAndOneThumbnailPerPhoto()
	{
		Gallery130048 gallery = startGallery();
		assertEquals("Wallpapers", gallery.getTitle().toString());

		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		int[] colours = { Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200) };
		assertEquals(colours.length, recycler.getChildCount());
		for (int i = 0; i < colours.length; i++)
		{
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals("Gallery130048/gallery_750635_544672_130048/" + gallery.getResources().getStringArray(R.array.Gallery130048_photo_index_files)[i], thumbnail.getTag());
			assertColour(colours[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
		}
	}

	/** The photo's solid colour, give or take JPEG's rounding. */
	static void assertColour(int expected, Bitmap bitmap)
	{
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
	}
}
