/*
 * Tests the navigation menu and the store links under each value of the static StoreLinks.store.
 * The @After method puts the store back to Google Play, so one test's store cannot carry into the
 * next. nextViewedLink takes the next activity the application was asked to start and returns its
 * data URI, or null when nothing was started.
 */
package com.minolia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void backToGooglePlay()
	{
		StoreLinks.store = StoreLinks.GOOGLE_PLAY;
	}

	private String nextViewedLink()
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void menuOffersTheGalleryAndTheStoreLinks()
	{
		Gallery130048 gallery = GalleryTest.startGallery();
		// The gallery is itself in the navigation array, so it offers no Up.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		Menu menu = shadowOf(gallery).getOptionsMenu();
		// Nine entries, one per class name: entry 1 is a store link and entry 0 is the gallery
		// itself.
		assertEquals(9, menu.size());
		assertEquals("Wallpaper app", menu.getItem(1).getTitle().toString());

		// A non-activity class runs its runIntent, which here views a market: link. The gallery
		// entry instead starts Gallery130048 through the interstitial.
		shadowOf(gallery).clickMenuItem(menu.getItem(1).getItemId());
		assertEquals("market://details?id=com.example.wallpapers", nextViewedLink());
		shadowOf(gallery).clickMenuItem(menu.getItem(0).getItemId());
		assertEquals(Gallery130048.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAStoreAppPlayLinksFallBackToTheWebByTheirForm()
	{
		// checkActivities makes startActivity fail when nothing resolves, so market: links fall
		// back. Only http and https resolve, through the browser component registered below.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		Gallery130048 gallery = GalleryTest.startGallery();

		// Each Play link falls back to its web form, keeping the original path and query. The
		// scheme depends on the kind of link: dev uses https, the others http.
		new Market226672().runIntent(gallery);
		assertEquals("http://play.google.com/store/apps/details?id=com.example.wallpapers", nextViewedLink());
		new Market226674().runIntent(gallery);
		assertEquals("http://play.google.com/store/apps/developer?id=Example+Studio", nextViewedLink());
		new Market226675().runIntent(gallery);
		assertEquals("https://play.google.com/store/apps/dev?id=1234567890123456789", nextViewedLink());
		new Market226676().runIntent(gallery);
		assertEquals("http://play.google.com/store/search?q=wallpapers&c=apps", nextViewedLink());
	}

	@Test
	public void amazonBuildOpensAmazonLinksAndHasNoWallpaper()
	{
		StoreLinks.store = StoreLinks.AMAZON;
		Gallery130048 gallery = GalleryTest.startGallery();
		new Market226672().runIntent(gallery);
		assertEquals("amzn://apps/android?p=com.example.wallpapers", nextViewedLink());

		new Market226674().runIntent(gallery);
		assertNull(nextViewedLink());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		// disablesWallpaper is true for Amazon, so Set as wallpaper starts nothing.
		GalleryTest.chooseFromContextMenu(gallery, 0, "Set as wallpaper");
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void otherStoreWithoutALinkDoesNothing()
	{
		// On the alternate store, with no alt_store_link set in this build, runIntent starts
		// nothing and shows no toast.
		StoreLinks.store = StoreLinks.ALT;
		Gallery130048 gallery = GalleryTest.startGallery();
		new Market226672().runIntent(gallery);
		assertNull(nextViewedLink());
		assertNull(ShadowToast.getLatestToast());
	}
}
