/*
 * Checks that DragButton, given a background layout and tab views, sends each tapped tab's tag to
 * its click listener in tap order, repeats included, and gives the background a drawable.
 */
package a.b.g;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragButtonTest {
	@Test
	public void tabsSendTheirTag() {
		Context c = RuntimeEnvironment.getApplication();
		DragButton db = new DragButton(c, null);
		LinearLayout bg = new LinearLayout(c);
		View[] tabs = new View[3];
		for (int i = 0; i < 3; i++) {
			tabs[i] = new View(c);
			tabs[i].setTag(i);
		}
		db.setView(bg, tabs);
		List<Integer> got = new ArrayList<Integer>();
		// got::add records each tag as it arrives, so the list shows order and duplicates.
		db.setClickListener(got::add);
		tabs[2].performClick();
		tabs[2].performClick();
		tabs[0].performClick();
		assertEquals(Arrays.asList(2, 2, 0), got);
		assertNotNull(bg.getBackground());
	}
}
