/*
 * Each server address is the base AppInfo.URL followed by an endpoint name.
 */
package a.b.f;

import a.b.d.AppInfo;

/**
 * 积分墙服务器地址（取自 AppInfo.URL）
 */
public class AdOnUrlUtil {

	public static String getIntegralWall() {
		return AppInfo.URL + "integralwall";
	}

	public static String getIsCloseWall() {
		return AppInfo.URL + "isclosewall";
	}
}
