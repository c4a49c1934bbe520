/*
 * Plain int codes that getState implementations return to choose when showAd runs its action.
 */
package com.minolia.com;

/**
 * When InterstitialHelperBase.showAd runs its action, as getState() gives it.
 */
public class AdState
{
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_CLOSE_OR_ERROR = 3;
}
