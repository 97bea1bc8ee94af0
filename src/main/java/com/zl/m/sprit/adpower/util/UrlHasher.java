/*
 * Turns any text into a fixed-length hex name through MD5.
 */
package com.zl.m.sprit.adpower.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlHasher {
	/**
	 * MD5 of the text as 32 lower-case hex digits, usable as a file name.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// b & 0xff stops negative bytes from sign-extending, so each byte gives exactly two
			// digits, e.g. -1 gives ff.
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(text.hashCode());
		} catch (UnsupportedEncodingException e) {
			return Integer.toHexString(text.hashCode());
		}
	}
}
