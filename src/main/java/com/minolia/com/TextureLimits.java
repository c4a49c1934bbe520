/*
 * Written by MaxTextureSizeLinearLayout and read as decode bounds by Gallery130048_Content.
 */
package com.minolia.com;

/**
 * The largest bitmap a hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout records it.
 * 0 while not known.
 */
public class TextureLimits
{
	public static int maxWidth = 0;
	public static int maxHeight = 0;
}
