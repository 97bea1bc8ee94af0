/*
 * Every call builds a new UmengUpdate; the pChannel argument is not read.
 */
package com.sp.dk.main.update;

import android.content.Context;

import com.sp.dk.main.util.PChannel;

public class UpdateFactory {

	public static IRemoteUpdate getUpdate(Context ctx, PChannel pChannel){
		return new UmengUpdate(ctx);
	}
	
}
