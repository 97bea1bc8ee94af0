/*
 * Plain data holder for one ad's app listing: identity, text, rating, package and version details,
 * icon bitmap and URLs, and the permission list; getAdId returns adId.
 */
package com.zl.m.sprit.adpower;

import android.graphics.Bitmap;

public class AdInfo
{
  public String adId;
  public String title;
  public String description;
  public int score;
  public String category;
  public String appName;
  public String packageName;
  public Bitmap icon;
  public String version;
  public String size;
  public int versionCode;
  public String desc;
  public String[] permissions;
  public String downloadUrl;
  public String iconUrl;

  public String getAdId()
  {
    return this.adId;
  }
}
