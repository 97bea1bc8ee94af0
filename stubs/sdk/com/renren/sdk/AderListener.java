/*
 * Stand-in (stubs/) for the Ader (renren) ad SDK's listener: the answer to one ad request.
 */
package com.renren.sdk;

public interface AderListener {
	void onReceiveAd(int code);

	void onFailedToReceiveAd(int errorCode, String errorMessage);
}
