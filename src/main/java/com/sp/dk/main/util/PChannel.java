package com.sp.dk.main.util;

/**
 * The channel an update check goes through; UpdateFactory answers each with its IRemoteUpdate.
 */
public enum PChannel {
	UMENG
}
