/*
 * Holds the target store as a mutable static string and answers store questions from it. The other
 * methods turn Play-style sublinks into other stores' links. packageOf pulls the package name out
 * of a details?id= sublink. amazonIdFor and findAltLink build on it and return an empty string
 * when no app is named, so callers can test the length.
 */
package com.minolia.com;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The store the app is built for, and links into the stores.
 */
public class StoreLinks
{
	public static final String GOOGLE_PLAY = "google";
	public static final String AMAZON = "amazon";
	public static final String ALT = "alt";

	/**
	 * The store the app is built for.
	 */
	public static String store = GOOGLE_PLAY;

	public static boolean isAmazonStore()
	{
		// The constant comes first in equals, so a null store reads as not Amazon.
		return AMAZON.equals(store);
	}

	public static boolean isAltStore()
	{
		return ALT.equals(store);
	}

	/**
	 * Amazon's devices don't let apps set the wallpaper.
	 */
	public static boolean disablesWallpaper()
	{
		return isAmazonStore();
	}

	/**
	 * Views link, or fallback when no activity takes link.
	 */
	public static void openLink(Context context, String link, String fallback)
	{
		try
		{
			// Only a missing handler for link falls back. The fallback call is not caught, so it
			// throws if nothing handles it either.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (ActivityNotFoundException e)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
		}
	}

	/**
	 * Amazon's id for the app a details?id= sublink names, or "".
	 */
	public static String amazonIdFor(String sub)
	{
		String packageName = packageOf(sub);
		// Example: details?id=com.example.app&hl=en gives android?p=com.example.app.
		return packageName.length() > 0 ? "android?p=" + packageName : "";
	}

	/**
	 * The other store's link for the app a details?id= sublink names, or "" where that store has
	 * no link setting or the sublink names no app.
	 */
	public static String findAltLink(Context context, String sub)
	{
		String link = context.getString(R.string.alt_store_link);
		String packageName = packageOf(sub);
		// Both parts must be non-empty. The package name is appended directly, so the link setting
		// has to end exactly where the package name belongs.
		return link.length() > 0 && packageName.length() > 0 ? link + packageName : "";
	}

	private static String packageOf(String sub)
	{
		// Any sublink without exactly this prefix, such as developer?id=..., names no app.
		if (!sub.startsWith("details?id="))
			return "";
		String packageName = sub.substring("details?id=".length());
		int end = packageName.indexOf('&');
		// Parameters after the id are dropped; with no '&', the whole remainder is the package
		// name.
		return end < 0 ? packageName : packageName.substring(0, end);
	}
}
