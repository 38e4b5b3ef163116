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

	static final int[] FRAMES = { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4,
			R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9, R.id.iv10,
			R.id.iv11, R.id.iv12, R.id.iv13, R.id.iv14, R.id.iv15, R.id.iv16,
			R.id.iv17, R.id.iv18, R.id.iv19, R.id.iv20, R.id.iv21, R.id.iv22,
			R.id.iv23, R.id.iv24, R.id.iv25, R.id.iv26 };

	@Before
	public void phoneWithCamera() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	static int resourceOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Taps frame N on the launcher and opens the editor with the intent that the tap sent. */
	static MainActivity pickFrame(int n) throws Exception {
		Activity picker = Start.launch();
		picker.findViewById(FRAMES[n - 1]).performClick();
		Intent sent = shadowOf(picker).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, sent).setup().get();
	}

	@Test
	public void launcherShowsTheTwentySixFrames() throws Exception {
		Activity picker = Start.launch();
		assertEquals(Background_Frame_Activity.class, picker.getClass());
		for (int i = 0; i < FRAMES.length; i++) {
			ImageView frame = (ImageView) picker.findViewById(FRAMES[i]);
			assertEquals("frame" + (i + 1),
					picker.getResources().getResourceEntryName(resourceOf(frame)));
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
