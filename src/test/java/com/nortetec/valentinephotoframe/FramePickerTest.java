/*
 * Tests of the launcher's frame picker, plus helpers that the editor tests reuse. frame finds a
 * picker view by building its id name at run time, resourceOf reads back which drawable a view was
 * given, and pickFrame goes from launch to a running editor exactly as a tap does. Each test
 * enables the camera feature first, because the editor closes at once without one.
 */
package com.nortetec.valentinephotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {

	@Before
	public void phoneWithCamera() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/** Frame N of the picker: the view with id ivN. */
	static ImageView frame(Activity picker, int n) {
		// getIdentifier looks the id up by its name, so "iv17" resolves with no table here. A name
		// that does not exist gives 0.
		return (ImageView) picker.findViewById(picker.getResources().getIdentifier("iv" + n,
				"id", picker.getPackageName()));
	}

	static int resourceOf(ImageView view) {
		// Robolectric records which resource id a drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Taps frame N on the launcher and opens the editor with the intent that the tap sent. */
	static MainActivity pickFrame(int n) throws Exception {
		Activity picker = Start.launch();
		frame(picker, n).performClick();
		// The shadow records the started intent instead of launching it. The editor is then built
		// from that same intent, pass extra included.
		Intent sent = shadowOf(picker).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, sent).setup().get();
	}

	@Test
	public void launcherShowsTheTwentySixFrames() throws Exception {
		Activity picker = Start.launch();
		assertEquals(Background_Frame_Activity.class, picker.getClass());
		// Resource entry names frame1 to frame26 must line up with views iv1 to iv26.
		for (int n = 1; n <= 26; n++) {
			assertEquals("frame" + n,
					picker.getResources().getResourceEntryName(resourceOf(frame(picker, n))));
		}
	}

	@Test
	public void tappingFrameNOpensTheEditorWithFrameN() throws Exception {
		MainActivity first = pickFrame(1);
		assertEquals(1, first.getIntent().getIntExtra("pass", 0));
		assertEquals(R.drawable.frame1, resourceOf((ImageView) first.findViewById(R.id.ivframe)));

		MainActivity seventeenth = pickFrame(17);
		assertEquals(17, seventeenth.getIntent().getIntExtra("pass", 0));
		assertEquals(R.drawable.frame17,
				resourceOf((ImageView) seventeenth.findViewById(R.id.ivframe)));
	}
}
