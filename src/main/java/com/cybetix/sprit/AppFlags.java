package com.cybetix.sprit;

/**
 * Two mutable static boolean switches shared app-wide, the first defaulting on and the second off.
 */
public class AppFlags {
	public static boolean useExternalStorage = true;
	public static boolean musicEnabled = false;
}
