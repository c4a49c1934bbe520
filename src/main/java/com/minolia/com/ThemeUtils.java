/*
 * Resolves colorPrimary through the context's theme, following references, and returns the
 * TypedValue's raw data field.
 */
package com.minolia.com;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils
{
	/**
	 * The theme's primary colour.
	 */
	public static int getThemeColor(Context context)
	{
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
