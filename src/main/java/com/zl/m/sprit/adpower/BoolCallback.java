/*
 * Single-method callback that reports a boxed Boolean result.
 */
package com.zl.m.sprit.adpower;

public interface BoolCallback {
    public abstract void onResult(Boolean result);
}
