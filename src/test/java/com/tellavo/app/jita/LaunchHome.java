/*
 * Resolves the launcher activity by asking the package manager for ACTION_MAIN with
 * CATEGORY_LAUNCHER inside the app's own package, then runs it through setup. Its decor view is
 * laid out at a fixed 480x800 before the visible texts are printed and the view is drawn into a
 * bitmap. Native graphics mode makes the Canvas draw produce real pixels for the PNG.
 */
package com.tellavo.app.jita;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the manifest's launcher activity as a device would, prints
 * the texts its screen shows and writes a picture of the screen to target/home.png.
 * Run with: mvn -q test -Dtest=LaunchHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchHome {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; an app with no launcher entry throws here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// Runs tasks posted during setup so the screen has settled before it is measured.
		shadowOf(activity.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		// Measure and layout with exact sizes must both come before draw; otherwise the views keep
		// zero size and the picture shows nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		System.out.println("screen of " + main.getName() + ":");
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		// The result of mkdirs is not checked, so a directory that cannot be made shows up as the
		// stream open throwing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
		// Checks only that bytes were written, not what the picture shows.
		assertTrue(png.length() > 0);
	}

	/**
	 * Walks the tree depth-first. A view that is not VISIBLE is skipped along with its whole
	 * subtree, and an empty TextView, including a button, prints nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
