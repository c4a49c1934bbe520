/*
 * Keeps one interstitial for the whole app, created lazily on the first getInterstitial call. That
 * call also asks update for an ad straight away, and any later update loads again whenever the
 * helper reports that none is loaded.
 */
package com.minolia.com;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Holds the app's interstitial and keeps an ad loaded for it.
 */
public class AdManager
{
	private static InterstitialHelperBase interstitial;

	public static synchronized InterstitialHelperBase getInterstitial()
	{
		if (interstitial == null)
		{
			interstitial = new InterstitialHelper();
			// update reads the static field, so it must run after the assignment above; called
			// earlier it would see null and load nothing.
			update();
		}
		return interstitial;
	}

	/**
	 * Prepares the screen's ads. No banner network is built in, so adLayout stays empty.
	 */
	public static void setupAds(Activity activity, LinearLayout adLayout)
	{
		getInterstitial();
	}

	/**
	 * Loads the next interstitial when none is loaded.
	 */
	public static void update()
	{
		if (interstitial != null && !interstitial.isAdLoaded())
			interstitial.loadAd();
	}
}
