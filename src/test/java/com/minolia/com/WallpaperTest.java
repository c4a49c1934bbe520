/*
 * Tests Set as wallpaper from a tile's context menu along three paths. With storage permission,
 * the photo is copied to a public Pictures folder, scanned, and offered through an ATTACH_DATA
 * chooser. Without permission, a rationale and a request come first. When the chooser cannot
 * start, WallpaperManager or the system picker sets the wallpaper, with one success toast.
 * exported and assertHoldsPhoto find an exported copy and compare it byte for byte with the
 * bundled asset.
 */
package com.minolia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static File exported(String name)
	{
		// Exports go into a fixed subfolder of the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Minions Wallpapers/" + name);
	}

	private static void assertHoldsPhoto(String photo, File file) throws Exception
	{
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("Gallery130048/gallery_750635_544672_130048/" + photo))
		{
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void setAsWallpaperExportsThePhotoAndOffersItsMediaStoreRow() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Gallery130048 gallery = GalleryTest.startGallery();

		GalleryTest.chooseFromContextMenu(gallery, 1, "Set as wallpaper");
		// The first export is named wallpaper.jpg and holds tile 1's photo unchanged.
		assertHoldsPhoto("photo_green.jpg", exported("wallpaper.jpg"));
		// The first broadcast asks the media scanner to index the exported file, which gives it a
		// MediaStore row.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// ATTACH_DATA points at a MediaStore images row, not at the file path.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// A second export does not overwrite the first: it takes the next name, wallpaper1.jpg,
		// and wallpaper.jpg keeps the green photo.
		GalleryTest.chooseFromContextMenu(gallery, 2, "Set as wallpaper");
		assertHoldsPhoto("photo_blue.jpg", exported("wallpaper1.jpg"));
		assertHoldsPhoto("photo_green.jpg", exported("wallpaper.jpg"));
	}

	@Test
	public void withoutPermissionItIsAskedForAndADenialDoesNothing() throws Exception
	{
		Gallery130048 gallery = GalleryTest.startGallery();
		// With the rationale flag set, the app shows its explanation dialog first and requests
		// nothing until the user agrees.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
		GalleryTest.chooseFromContextMenu(gallery, 0, "Set as wallpaper");

		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		// Agreeing in the dialog makes the real permission request.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(PERMISSIONS, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);

		int requestCode = shadowOf(gallery).getLastRequestedPermission().requestCode;
		// Clears earlier starts, so the assertion below sees only what the denial caused.
		shadowOf(gallery).clearNextStartedActivities();
		// A denial exports and starts nothing. A later grant with the same request code exports
		// tile 0's red photo, so the pending choice survives the request.
		gallery.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(exported("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		gallery.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED });
		assertHoldsPhoto("photo_red.jpg", exported("wallpaper.jpg"));
	}

	@Test
	public void withoutAChooserThePickerOrWallpaperManagerSetsItAndOnlyThatSetIsToasted() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// With checkActivities on, the chooser cannot resolve, so the app has to set the wallpaper
		// itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery130048 gallery = GalleryTest.startGallery();
		// A wallpaper change that the app did not make shows no toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		GalleryTest.chooseFromContextMenu(gallery, 2, "Set as wallpaper");
		// The system wallpaper now holds the blue photo, read back through WallpaperManager.
		try (ParcelFileDescriptor wallpaper = WallpaperManager.getInstance(gallery).getWallpaperFile(WallpaperManager.FLAG_SYSTEM))
		{
			GalleryTest.assertColour(Color.rgb(40, 80, 200), BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor()));
		}
		// Two change broadcasts after the app's own set produce only one toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "Picker";
		// Once a picker resolves ACTION_SET_WALLPAPER, hasCustomHandler is true and the app opens
		// the picker instead.
		shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		GalleryTest.chooseFromContextMenu(gallery, 0, "Set as wallpaper");
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}
}
