/*
 * Lazy singleton that stores whether initialization has finished as a boolean preference under the
 * key taskInitCompleteStatus via AdConfig. getInstance is synchronized, so concurrent first calls
 * share one instance.
 */
package com.zl.m.sprit.adpower.action;

import android.content.Context;

import com.zl.m.sprit.adpower.util.AdConfig;

public class InitStatusAction
{
  private static final String TAG = "----->";
  private static InitStatusAction instance = null;
  private final String initStatusKey = "taskInitCompleteStatus";

  public static final synchronized InitStatusAction getInstance()
  {
    if (instance == null)
      instance = new InitStatusAction();
    return instance;
  }

  public void setInitComplete(Context context, boolean complete)
  {
    AdConfig.getInstance().putBoolPref(context, this.initStatusKey, Boolean.valueOf(complete));
  }
}
