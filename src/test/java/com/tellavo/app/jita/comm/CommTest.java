/*
 * Tests Comm's text helpers, ListViewBaseAdap's row titles, and ImageUtils' sample-size math, log
 * writing, welcome-image lookup, rotation and image loading. The last test needs native graphics
 * so decoded bitmaps carry real sizes. It starts StubServer on port 80 to answer the image request
 * and stops it in finally, so the port is released even when an assert fails.
 */
package com.tellavo.app.jita.comm;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.rallevik.app.jita_two.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommTest {

	@Test
	public void textRulesAndBlankRows() {
		Comm comm = Comm.getcomm();
		// replaceBlank removes every space, tab and line break, and maps null to an empty string.
		assertEquals("abc", comm.replaceBlank(" a b\tc\r\n"));
		assertEquals("", comm.replaceBlank(null));
		assertFalse(comm.hasText(" \t\n"));
		assertTrue(comm.hasText(" x "));
		Context ctx = RuntimeEnvironment.getApplication();
		// A title made only of whitespace is shown as a dash instead of blank text.
		ListViewBaseAdap adap = new ListViewBaseAdap(new String[] { " \t", "C和弦" }, ctx);
		TextView blank = (TextView) adap.getView(0, null, null).findViewById(R.id.list_item_title);
		assertEquals("-", blank.getText().toString());
		assertEquals("C和弦", ((TextView) adap.getView(1, null, null)
				.findViewById(R.id.list_item_title)).getText().toString());
	}

	@Test
	public void imageAndFileRules() throws Exception {
		ImageUtils u = new ImageUtils();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 2000;
		o.outHeight = 1500;
		assertEquals(4, u.computeSampleSize(o, -1, 480000)); // ceil(sqrt(6.25)) = 3 -> 4
		assertEquals(8, u.computeSampleSize(o, 300, -1)); // min(6, 5) = 5 -> 8
		o.outWidth = o.outHeight = 900;
		assertEquals(16, u.computeSampleSize(o, -1, 10000)); // 9 -> 16
		assertEquals(1, u.computeSampleSize(o, -1, -1));

		File dir = Files.createTempDirectory("iu").toFile();
		String log = dir + "/log/debug.txt";
		// saveDebugLog works even though the log directory does not exist yet; both write forms
		// append, since the file ends up holding all three strings in order.
		ImageUtils.saveDebugLog(log, "a");
		ImageUtils.write(log, "b", "append");
		ImageUtils.write(log, "c");
		assertEquals("abc", new String(Files.readAllBytes(new File(log).toPath())));

		// A missing directory gives an empty name, and a .png file alone is not picked up; only
		// the .jpg is returned.
		assertEquals("", ImageUtils.getCurrentWelcomeImageName(dir + "/none"));
		new File(dir, "w.png").createNewFile();
		assertEquals("", ImageUtils.getCurrentWelcomeImageName(dir.getPath()));
		new File(dir, "w.jpg").createNewFile();
		assertEquals("w.jpg", ImageUtils.getCurrentWelcomeImageName(dir.getPath()));

		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// A zero-degree turn returns the very same bitmap object, while 90 degrees swaps the
		// sides, 40x20 to 20x40.
		assertSame(b, u.rotate(b, 0));
		Bitmap r = u.rotate(b, 90);
		assertEquals(20, r.getWidth());
		assertEquals(40, r.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadsAssetAndUrlImages() throws Exception {
		// getImage scales the asset to exactly the requested 120x75.
		ImageUtils u = ImageUtils.getInstance(RuntimeEnvironment.getApplication());
		Bitmap a = u.getImage(120, 75, "maj/2.jpg");
		assertEquals(120, a.getWidth());
		assertEquals(75, a.getHeight());
		HttpServer server = StubServer.start(80);
		try {
			// The server started above answers this request, and the decoded bitmap comes back at
			// the requested 120x90.
			Bitmap b = u.loadPhotoFromUrl("http://ads.adpower.example/adpower/img/adpower_shot_a101.png", 120, 90);
			assertEquals(120, b.getWidth());
			assertEquals(90, b.getHeight());
		} finally {
			server.stop(0);
		}
	}
}
