/*
 * Stores the running Application in a static field during onCreate, so code without a Context,
 * such as WallpaperSupport, can reach it. The field is null before then.
 */
package com.minolia.com;

import android.app.Application;

public class AndromoApplication extends Application
{
	private static AndromoApplication instance;

	public static AndromoApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}
}
