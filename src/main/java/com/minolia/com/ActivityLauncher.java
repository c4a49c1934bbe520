/*
 * Starts an activity only by way of the interstitial. The intent is launched from inside the
 * action that showAd runs, so the ad's state decides when the screen opens.
 */
package com.minolia.com;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher
{
	/**
	 * Starts the intent through the app's interstitial ad, at the point its state gives.
	 */
	public static void start(final Activity activity, final Intent intent)
	{
		AdManager.getInterstitial().showAd(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}
}
