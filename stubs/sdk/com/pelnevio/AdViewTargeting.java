/*
 * Stand-in (stubs/) for the AdView mediation SDK's targeting settings. getRunMode() tells the
 * adapters whether to log (TEST); the SDK runs in NORMAL mode here.
 */
package com.pelnevio;

public class AdViewTargeting {

	public enum RunMode {
		NORMAL, TEST
	}

	private static RunMode runMode = RunMode.NORMAL;

	public static RunMode getRunMode() {
		return runMode;
	}
}
