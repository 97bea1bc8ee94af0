/*
 * Callback given a loaded bitmap, its URL and a success flag.
 */
package com.zl.m.sprit.adpower;

import android.graphics.Bitmap;

public abstract interface ImageCallback
{
  public abstract void onImageLoaded(Boolean success, String url, Bitmap bitmap);
}
