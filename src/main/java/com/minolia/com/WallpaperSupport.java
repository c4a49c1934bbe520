/*
 * useChooser is fixed to true. hasCustomHandler asks the package manager through the application
 * singleton, so it needs AndromoApplication.onCreate to have run. openCustomHandler starts that
 * same action, so call it only when hasCustomHandler is true.
 */
package com.minolia.com;

import android.app.Activity;
import android.content.Intent;

/**
 * How the app sets a wallpaper: through the "Set as" chooser, else through the device's own
 * wallpaper picker where it has one.
 */
public class WallpaperSupport
{
	public static boolean useChooser()
	{
		return true;
	}

	public static boolean hasCustomHandler()
	{
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}

	public static void openCustomHandler(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
