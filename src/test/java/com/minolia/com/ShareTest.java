/*
 * Checks sharing a gallery photo end to end. The Share entry of a tile's context menu starts a
 * chooser that wraps an ACTION_SEND with a content URI, and the app's FileAssetProvider serves
 * that URI from the bundled assets. The second test queries the provider directly for one asset
 * that exists and one that does not.
 */
package com.minolia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * Asset path of the green photo on tile 1. The provider's URIs are its authority followed by
	 * this path.
	 */
	private static final String PHOTO = "Gallery130048/gallery_750635_544672_130048/photo_green.jpg";

	@Test
	public void shareStreamsThePhotoThroughTheProvider() throws Exception
	{
		Gallery130048 gallery = GalleryTest.startGallery();
		GalleryTest.chooseFromContextMenu(gallery, 1, "Share");

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider authority followed by the asset path, unchanged.
		assertEquals("content://com.minolia.com.provider.FileAssetProvider/" + PHOTO, stream.toString());

		ContentResolver resolver = gallery.getContentResolver();
		// Reading through the resolver must give exactly the asset's bytes, so the provider passes
		// the file through unaltered.
		try (InputStream shared = resolver.openInputStream(stream); InputStream asset = gallery.getAssets().open(PHOTO))
		{
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
		// The provider must report the same MIME type that the intent declares.
		assertEquals("image/jpeg", resolver.getType(stream));
	}

	@Test
	public void providerQueriesAnAssetAndRefusesAMissingOne() throws Exception
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try (Cursor cursor = resolver.query(Uri.parse("content://com.minolia.com.provider.FileAssetProvider/" + PHOTO), null, null, null, null))
		{
			// The column order is fixed: index 0 is the display name, 1 the size and 2 the MIME
			// type.
			assertEquals("[_display_name, _size, mime_type, _data]", java.util.Arrays.toString(cursor.getColumnNames()));
			cursor.moveToFirst();
			assertEquals("photo_green.jpg", cursor.getString(0));
			// The reported size must equal the asset's byte count, which gallerySize measures by
			// reading the whole asset.
			assertEquals(gallerySize(), cursor.getLong(1));
			assertEquals("image/jpeg", cursor.getString(2));
		}

		Uri missing = Uri.parse("content://com.minolia.com.provider.FileAssetProvider/Gallery130048/none.jpg");
		try (Cursor cursor = resolver.query(missing, null, null, null, null))
		{
			// For a missing asset the query still returns a cursor, but it has no size column.
			assertFalse(java.util.Arrays.asList(cursor.getColumnNames()).contains(OpenableColumns.SIZE));
		}
		try
		{
			// Opening the missing asset must throw FileNotFoundException with this exact message;
			// fail() catches the case where nothing is thrown.
			resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
			fail();
		}
		catch (FileNotFoundException e)
		{
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}

	private static long gallerySize() throws Exception
	{
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO))
		{
			return asset.readAllBytes().length;
		}
	}
}
