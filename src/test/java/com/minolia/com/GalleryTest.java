/*
 * Robolectric tests of the photo gallery. They start the launch activity, check the three
 * thumbnails, open a photo, and check both texture-limited decoding and how the limits are
 * recorded. startGallery and chooseFromContextMenu are shared with the other test classes, and
 * assertColour checks a photo's centre pixel. Tests that set TextureLimits put both fields back to
 * 0, because the fields are static and would carry into later tests.
 */
package com.minolia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** The app's first screen, as the launcher starts it. */
	static Gallery130048 startGallery()
	{
		// Taking the launch intent from the package manager checks that the manifest really names
		// Gallery130048 as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minolia.com");
		assertEquals(Gallery130048.class.getName(), launch.getComponent().getClassName());
		Gallery130048 gallery = Robolectric.buildActivity(Gallery130048.class, launch).setup().get();
		// Runs the work posted to the main thread, so queued results such as loaded thumbnails
		// arrive before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	/** Long-presses the tile and chooses the context menu's entry of that label. */
	static void chooseFromContextMenu(Gallery130048 gallery, int tile, String label)
	{
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		assertTrue(recycler.getChildAt(tile).performLongClick());
		// The long press is expected to open an AlertDialog titled Photo, taken as the newest
		// dialog shown.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		// Clicks every entry whose text equals the label. A label that matches nothing clicks
		// nothing, and the caller sees no effect.
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(label))
				shadowOf(menu).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTitleAndOneThumbnailPerPhoto()
	{
		Gallery130048 gallery = startGallery();
		assertEquals("Wallpapers", gallery.getTitle().toString());

		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The three bundled photos are solid red, green and blue, in the order of the photo-file
		// array.
		int[] colours = { Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200) };
		assertEquals(colours.length, recycler.getChildCount());
		for (int i = 0; i < colours.length; i++)
		{
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			assertColour(colours[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
		}
	}

	@Test
	public void tapOnTileOpensThatPhotoAndUpReturns()
	{
		Gallery130048 gallery = startGallery();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Tapping tile 1 must start the detail activity with index_position 1. That intent is then
		// built into a real activity below.
		recycler.getChildAt(1).performClick();

		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery130048_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("index_position", -1));
		Gallery130048_Content content = Robolectric.buildActivity(Gallery130048_Content.class, opened).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		assertColour(Color.rgb(40, 160, 60), ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// No texture limits are set here, so the photo decodes at its full width of 96 pixels.
		assertEquals(96, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// The detail screen is not in the navigation array, so NavigationHelper offers Up, and
		// choosing Up finishes the screen.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		assertTrue(content.isFinishing());
	}

	@Test
	public void photoIsDecodedWithinKnownTextureLimits()
	{
		// With maxWidth 40, the width goes 96, then 48, then 24, so inSampleSize ends at 4; the
		// height limit is too large to matter.
		TextureLimits.maxWidth = 40;
		TextureLimits.maxHeight = 4096;
		try
		{
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery130048_Content.class).putExtra("index_position", 2);
			ImageView photo = Robolectric.buildActivity(Gallery130048_Content.class, intent).setup().get().findViewById(R.id.photo);
			Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			assertEquals(24, bitmap.getWidth());
			assertColour(Color.rgb(40, 80, 200), bitmap);
		}
		finally
		{
			// finally clears both limits even when an assertion above fails.
			TextureLimits.maxWidth = TextureLimits.maxHeight = 0;
		}
	}

	@Test
	public void galleryLayoutRecordsTextureLimitsOnItsFirstHardwareDraw()
	{
		MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.photo_index_main, null);
		// Drawing on a software bitmap canvas records nothing, so the limits stay 0.
		layout.onDraw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(0, TextureLimits.maxWidth);

		// This canvas claims hardware acceleration and reports its maximum bitmap size. The layout
		// records both sides and then marks itself as not drawing.
		layout.onDraw(new Canvas()
		{
			@Override public boolean isHardwareAccelerated() { return true; }
			@Override public int getMaximumBitmapWidth() { return 4096; }
			@Override public int getMaximumBitmapHeight() { return 2048; }
		});
		assertEquals(4096, TextureLimits.maxWidth);
		assertEquals(2048, TextureLimits.maxHeight);
		assertTrue(layout.willNotDraw());
		// Clears the recorded limits for the tests that follow.
		TextureLimits.maxWidth = TextureLimits.maxHeight = 0;
	}

	/** The photo's solid colour, give or take JPEG's rounding. */
	static void assertColour(int expected, Bitmap bitmap)
	{
		// Only the centre pixel is sampled. The blue, green and red bytes may each differ from the
		// expected colour by up to 8, and alpha is not compared.
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
	}
}
