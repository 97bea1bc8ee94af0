/*
 * Loads a Drawable from an asset file by path; the inner finally closes the asset stream whether
 * or not decoding returns.
 */
package lib.ui.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class Resource {

	/**
	 * assets 中的图片，找不到时为 null
	 */
	public static Drawable buttonImage(Context context, String file) {
		try {
			InputStream in = context.getAssets().open(file);
			try {
				return Drawable.createFromStream(in, file);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
