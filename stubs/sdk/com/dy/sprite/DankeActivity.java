/*
 * Stand-in (stubs/) for the Danke sprite SDK's activity base, which cannot be had here: a plain
 * Activity that an app's screen extends.
 */
package com.dy.sprite;

import android.app.Activity;

public class DankeActivity extends Activity {
}
