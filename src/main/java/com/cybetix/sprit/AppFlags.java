package com.cybetix.sprit;

public class AppFlags {
	public static boolean enabled = true;
	public static boolean debugMode = false;
}
