/*
 * Callback for ad list loads: a list on success, a string on error.
 */
package com.zl.m.sprit.adpower;

import java.util.List;

public interface DataCallback {
  public abstract void onListReceived(List ads);

  public abstract void onStringReceived(String error);
}
