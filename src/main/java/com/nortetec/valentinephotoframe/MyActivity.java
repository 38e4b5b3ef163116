/*
 * Base class holding an event-logging name and the display metrics, which stay null until
 * setMetrics runs; subclasses must supply isOnline.
 */
package com.nortetec.valentinephotoframe;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Base of the editor: names the screen for event logging and records the display metrics.
 */
public abstract class MyActivity extends Activity {

	protected String flurryEventName;
	protected DisplayMetrics metrics;

	protected void setMetrics() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public abstract boolean isOnline();
}
