package com.minolia.com;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad network, which can't be had here: an ad is "loaded" at once,
 * and "showing" it closes it at once, so showAd's action runs at the point getState() gives.
 */
public class InterstitialHelper extends InterstitialHelperBase
{
	private boolean loaded;

	@Override
	protected int getState()
	{
		return AdState.ON_CLOSE;
	}

	@Override
	protected boolean canShow(Activity activity)
	{
		return loaded;
	}

	@Override
	protected boolean showInterstitial()
	{
		if (!loaded)
			return false;
		loaded = false;
		onAdFinished();
		return true;
	}

	@Override
	protected void loadAd()
	{
		loaded = true;
	}

	@Override
	protected boolean isAdLoaded()
	{
		return loaded;
	}
}
