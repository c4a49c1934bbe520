/*
 * Tests InterstitialHelperBase through a subclass that logs each call, so the order of show,
 * action, close and error reads straight off the log string. The second test sends a real
 * broadcast to AudioServiceReceiver and watches the base class's static currentItem and
 * waitingForItem.
 */
package com.minolia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
	/** An ad that logs what happens to it; whether it shows is the test's. */
	private static class LoggingAd extends InterstitialHelperBase
	{
		final StringBuilder log = new StringBuilder();
		final int state;
		final boolean shows;

		LoggingAd(int state, boolean shows)
		{
			this.state = state;
			this.shows = shows;
		}

		/**
		 * canShow and isAdLoaded always answer true, so showAd always reaches showInterstitial,
		 * whose result is the test's shows flag.
		 */
		@Override protected int getState() { return state; }
		@Override protected boolean canShow(Activity activity) { return true; }
		@Override protected boolean showInterstitial() { log.append("show "); return shows; }
		@Override protected void loadAd() { }
		@Override protected boolean isAdLoaded() { return true; }
	}

	/** Shows the ad, then delivers the events ('c': closed, 'e': error), and returns the log. */
	private static String run(int state, boolean shows, String events)
	{
		final LoggingAd ad = new LoggingAd(state, shows);
		// The action logs run, so its position next to show and the events shows when it ran.
		ad.showAd(() -> ad.log.append("run "));
		for (char event : events.toCharArray())
		{
			// Each event is logged before it is delivered, so an action run in response appears
			// after it.
			ad.log.append(event == 'c' ? "close " : "error ");
			if (event == 'c')
				ad.onAdFinished();
			else
				ad.onAdError();
		}
		return ad.log.toString().trim();
	}

	@Test
	public void showAdRunsTheActionOnceWhereTheStateSays()
	{
		// BEFORE_SHOW runs the action before showing and AFTER_SHOW right after. ON_CLOSE waits
		// for the first close, runs only once across two closes, and does not run on an error.
		// ON_CLOSE_OR_ERROR runs on the error and not again on the later close.
		assertEquals("run show close", run(AdState.BEFORE_SHOW, true, "c"));
		assertEquals("show run close", run(AdState.AFTER_SHOW, true, "c"));
		assertEquals("show close run close", run(AdState.ON_CLOSE, true, "cc"));
		assertEquals("show error", run(AdState.ON_CLOSE, true, "e"));
		assertEquals("show error run close", run(AdState.ON_CLOSE_OR_ERROR, true, "ec"));
		// When showInterstitial reports no ad, the action runs at once even under ON_CLOSE, and a
		// later close does not repeat it.
		assertEquals("show run close", run(AdState.ON_CLOSE, false, "c"));
	}

	@Test
	public void audioReceiverKeepsTheFirstPausedItemOnly()
	{
		Context context = RuntimeEnvironment.getApplication();
		// The intent is addressed to the receiver class directly, so delivery does not depend on
		// its action; the extra carries the Paused state.
		Intent paused = new Intent("").setClass(context, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", "Paused");
		AudioItem earlier = new AudioItem();
		InterstitialHelperBase.currentItem = earlier;
		InterstitialHelperBase.waitingForItem = true;
		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		// While waitingForItem is set, a Paused broadcast clears the flag and replaces currentItem
		// with the item the intent carries.
		assertFalse(InterstitialHelperBase.waitingForItem);
		assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentItem);

		// The flag is now false, so a second Paused broadcast leaves currentItem as it is.
		InterstitialHelperBase.currentItem = earlier;
		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(earlier, InterstitialHelperBase.currentItem);
	}
}
