/*
 * Stand-in (stubs/) for the Ader (renren) ad SDK's request mode.
 */
package com.renren.sdk;

public enum AderDevMode {
	RELEASE_MODE
}
