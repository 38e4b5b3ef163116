/*
 * Finds the launcher activity the way the system does, from the package's launch intent, and
 * builds it through Robolectric so that tests start where a user would. The single test draws the
 * decor view into a bitmap and writes target/launcher.png, relative to the working directory.
 */
package com.nortetec.valentinephotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: opens the activity that the manifest marks MAIN/LAUNCHER, as a phone's
 * launcher does, and saves a picture of its screen. Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so changing the MAIN/LAUNCHER entry changes the screen every
		// test starts on.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The relative path lands under the directory the test runs in.
		File file = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the launcher screen: " + file.getAbsolutePath());
	}
}
