/*
 * Holds only the AudioState enum, whose sole value is Paused.
 */
package com.minolia.com;

public class AudioService
{
	public enum AudioState
	{
		Paused
	}
}
